/*
 * Parses and formats numbers held as strings, mostly prices. Every parsing helper trims its input
 * first. Any failure, including null input, becomes a fixed fallback value instead of an
 * exception.
 */
package com.raltedex.hybrid.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;

public class SDNumberUtil {
    private static final String RMB = "¥";

    /**
     * 例如 "12.5" -> "¥12.50"
     */
    public static String getFormatedPrice(String price) {
        return RMB + format2(price);
    }

    /**
     * 金额符号与数字分别用不同字号(px)，symbol为null时用"¥"
     */
    public static CharSequence getFormatedPrice(int priceSize, int symbolSize, String price, String symbol) {
        // For example, with a null symbol and price "8" this builds "¥" at symbolSize px followed
        // by "8.00" at priceSize px.
        SpannableStringBuilder sb = new SpannableStringBuilder(symbol == null ? RMB : symbol);
        // EXCLUSIVE_EXCLUSIVE keeps the appended digits from taking on the symbol's size.
        sb.setSpan(new AbsoluteSizeSpan(symbolSize), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append(format2(price));
        sb.setSpan(new AbsoluteSizeSpan(priceSize), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * 保留两位小数，不是数字时原样返回
     */
    private static String format2(String value) {
        try {
            // HALF_UP rounding: "1.005" gives "1.01" and "12.5" gives "12.50". A null value throws
            // inside trim() and is handled below, returning "".
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            // Text that is not a number, such as "abc", comes back unchanged, so getFormatedPrice
            // shows "¥abc".
            return value == null ? "" : value;
        }
    }

    /**
     * 大于0的数字返回true，空或不是数字返回false
     */
    public static boolean isPositive(String value) {
        try {
            // "0", "-3", "" and null all give false.
            return new BigDecimal(value.trim()).signum() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 不是整数时返回-1
     */
    public static int string2Integer(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // -1 is also the result for "1.5" or null, and a real "-1" input looks the same as a
            // failure.
            return -1;
        }
    }

    /**
     * 不是数字时返回-1
     */
    public static float string2Float(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            // Any value that cannot be parsed returns -1, and so does a real "-1" input.
            return -1;
        }
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static double round(double value, int scale) {
        // Going through Double.toString gives BigDecimal the short decimal text. round(2.675, 2)
        // therefore gives 2.68, while new BigDecimal(2.675) would hold 2.67499... and round to
        // 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
