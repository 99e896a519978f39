package com.melverio.android.rourou.exception;

public class UnsupportedFunctionException extends Exception {

    public UnsupportedFunctionException(String message) {
        super(message);
    }
}
