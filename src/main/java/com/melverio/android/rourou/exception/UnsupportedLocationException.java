package com.melverio.android.rourou.exception;

/**
 * Thrown when a located place is not in the area table, so it has no area code.
 */
public class UnsupportedLocationException extends Exception {

    public UnsupportedLocationException(String message) {
        super(message);
    }
}
