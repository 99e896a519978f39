package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object Of QueryMessageSetting (the older message settings screen)
 */
public class QueryMessageSettingRequest extends BaseRequest {

}
