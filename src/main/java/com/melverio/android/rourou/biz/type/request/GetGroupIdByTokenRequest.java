/*
 * Adds no fields to BaseRequest, so only its type distinguishes this request.
 */
package com.melverio.android.rourou.biz.type.request;

public class GetGroupIdByTokenRequest extends BaseRequest {
}
