package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of reading all repositories
 * 
 */
public class ReadRepositoryRequest extends BaseRequest {
    
}
