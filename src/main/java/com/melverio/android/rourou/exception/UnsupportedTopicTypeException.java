package com.melverio.android.rourou.exception;

public class UnsupportedTopicTypeException extends Exception {

    public UnsupportedTopicTypeException(String message) {
        super(message);
    }
}
