/*
 * Formats a byte count in the largest of B, KB, MB or GB that keeps the number under 1024,
 * dividing by powers of 1024. Sizes of 1024 GB or more stay in GB.
 */
package com.melverio.android.rourou.util;

import java.text.DecimalFormat;

/**
 * 文件大小的显示
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * 字节数转为 B/KB/MB/GB, 保留两位小数, 例如 1536 为 "1.50KB", 0 为 "0B"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        // This check is needed because the "#.00" pattern prints 0 as ".00". For comparison,
        // 2097152 bytes gives "2.00MB".
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }
}
