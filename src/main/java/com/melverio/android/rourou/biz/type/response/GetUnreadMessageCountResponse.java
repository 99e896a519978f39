package com.melverio.android.rourou.biz.type.response;

/**
 * Response of querying the count of unread messages; only the code and the message are read
 */
public class GetUnreadMessageCountResponse extends BaseResponse {

}
