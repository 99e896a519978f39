package com.melverio.android.rourou.util;

import android.os.Environment;

import java.util.Locale;

/**
 * Helpers of the puzzle photo picker for the device's storage and image files.
 */
public class Utility {

    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True for the file names of the image types the album query asks for (jpg, jpeg, png).
     */
    public static boolean isImage(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
