package com.melverio.android.rourou.biz.type.response;

/**
 * Response of modifying the notification settings; only the code and the message are read
 */
public class ModifyNotificationSettingsResponse extends BaseResponse {

}
