package com.melverio.android.rourou.exception;

/**
 * 业务错误的上报载体
 */
public class BusinessException extends Exception {
}
