/*
 * Checks that RegexUtil.isMobileExact accepts exactly eleven digits starting with 1 and a valid
 * second digit, and rejects null, empty input, other lengths, a leading 0 or 2 second digit,
 * prefixes, letters and any whitespace.
 */
package com.raltedex.hybrid.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegexUtilTest {

	@Test
	public void onlyElevenDigitMainlandMobileNumbersPass() {
		for (String ok : new String[]{"13800138000", "15011112222", "19912345678", "16600001111"}) {
			assertTrue(ok, RegexUtil.isMobileExact(ok));
		}
		for (String bad : new String[]{null, "", "12345678901", "10800138000", "23800138000", "1380013800", "138001380001",
				"+8613800138000", "1380013800a", " 13800138000", "13800138000\n", "138 0013 800"}) {
			assertFalse(bad, RegexUtil.isMobileExact(bad));
		}
	}
}
