package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of Querying the group that the user created
 * 
 */
public class QueryMyGroupRequest extends BaseRequest {

}
