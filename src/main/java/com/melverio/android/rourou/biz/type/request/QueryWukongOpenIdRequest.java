package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of initializing wukong
 * 
 */
public class QueryWukongOpenIdRequest extends BaseRequest {
}
