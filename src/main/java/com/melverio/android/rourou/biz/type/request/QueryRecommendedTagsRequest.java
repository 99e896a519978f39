package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of Querying Recommended Tags
 * 
 */
public class QueryRecommendedTagsRequest extends BaseRequest {
    
}
