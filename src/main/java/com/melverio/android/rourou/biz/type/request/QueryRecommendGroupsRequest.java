package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of Querying Recommended Groups.
 *
 */
public class QueryRecommendGroupsRequest extends BaseRequest {
}
