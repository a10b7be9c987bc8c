/*
 * Checks that text is exactly an 11-digit mainland mobile number. null gives false, and matches()
 * must cover the whole input, so any surrounding spaces fail.
 */
package com.raltedex.hybrid.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
