package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object Of QueryNotificationSettings
 * 
 */
public class QueryNotificationSettingsRequest extends BaseRequest {

}
