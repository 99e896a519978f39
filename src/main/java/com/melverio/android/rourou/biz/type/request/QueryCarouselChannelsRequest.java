package com.melverio.android.rourou.biz.type.request;

/**
 * 获取轮播频道请求
 *
 */
public class QueryCarouselChannelsRequest extends BaseRequest {
}
