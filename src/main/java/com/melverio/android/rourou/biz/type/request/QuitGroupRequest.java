package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of quitting a certain group
 * 
 */
public class QuitGroupRequest extends BaseRequest {

}
