/*
 * Adds nothing to BaseResponse, so a reply of this type exposes only inherited fields.
 */
package com.melverio.android.rourou.biz.type.response;

public class SaveGroupInfoResponse extends BaseResponse {

}
