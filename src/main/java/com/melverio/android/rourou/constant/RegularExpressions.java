/*
 * Holds regex patterns for phone numbers, emails, passwords of 6 to 16 characters and four-digit
 * auth codes, each anchored with ^ and $ so the whole input must match.
 */
package com.melverio.android.rourou.constant;

public class RegularExpressions {

    public static final String PHONE_FORMAT = "^1[34578]\\d{9}$";
    public static final String EMAIL_FORMAT = "^[a-zA-Z0-9]+[[a-zA-Z0-9]\\_\\-\\+\\.]*@[a-zA-Z0-9]+([\\_\\-\\.][a-zA-Z0-9]+)*\\.[a-zA-Z0-9]+([\\-\\.][a-zA-Z0-9]+)*$";  //email格式
    public static final String PASSWORD_FORMAT = "^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$"; //密码格式，6-16位字母、数字、字符
    public static final String AUTH_CODE_FORMAT = "^\\d{4}$";

}
