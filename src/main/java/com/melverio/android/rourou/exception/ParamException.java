package com.melverio.android.rourou.exception;

public class ParamException extends Exception {

    public ParamException(String message) {
        super(message);
    }
}
