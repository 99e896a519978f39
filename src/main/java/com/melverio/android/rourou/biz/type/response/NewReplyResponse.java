/*
 * Adds no fields to BaseResponse; replies are read through its members.
 */
package com.melverio.android.rourou.biz.type.response;

public class NewReplyResponse extends BaseResponse {
}
