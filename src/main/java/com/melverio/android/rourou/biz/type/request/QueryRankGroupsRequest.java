/*
 * Declares no members, so it holds only what BaseRequest holds.
 */
package com.melverio.android.rourou.biz.type.request;

public class QueryRankGroupsRequest extends BaseRequest {
}
