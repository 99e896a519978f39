package com.melverio.android.rourou.biz.type.request.base;

/**
 * Paging request of a list shown as display items
 */
public class BaseQueryDisplayItemListRequest extends BaseQueryPagingRequest {

}
