/*
 * Formats a byte count as a readable size, stepping by 1024 between units.
 */
package com.belvevia.formaintenance.util;

import java.text.DecimalFormat;

/**
 * 文件大小的显示
 */
public class FileUtils {

    /**
     * 字节数转为 B/KB/M/G, 如 1536 -> 1.50KB
     */
    public static String displayFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Below 1024 the raw count is shown without decimals, e.g. 512 -> "512B". Larger sizes
        // keep two decimals, e.g. 1048576 -> "1.00M".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "M";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
