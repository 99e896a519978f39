package com.melverio.android.rourou.biz.type.response.base;

/**
 * 供可以显示的列表使用
 */
public interface DisplayItemListResponse {
}
