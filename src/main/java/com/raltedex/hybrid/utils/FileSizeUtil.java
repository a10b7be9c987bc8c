/*
 * Turns a byte count into text with one decimal place and a B, KB, MB or GB suffix, using the
 * largest unit the value reaches.
 */
package com.raltedex.hybrid.utils;

import java.text.DecimalFormat;

public class FileSizeUtil {
    /**
     * 字节数转为可读大小，例如 12595 -> "12.3KB"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Below 1024 the count is shown whole with no decimal, for example 512 gives "512B";
        // negative sizes also take this branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            // For example, 12595 / 1024 = 12.299..., which formats as "12.3KB".
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        // Values from 1024^3 up always stay in GB, so even very large sizes give a GB figure.
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
