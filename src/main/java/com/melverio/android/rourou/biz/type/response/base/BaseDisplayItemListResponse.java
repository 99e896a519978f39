/*
 * Gives list-shaped responses a lazily built, cached list of display items that subclasses produce
 * from their parsed data.
 */
package com.melverio.android.rourou.biz.type.response.base;

import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;

import java.util.List;

/**
 * 供可以显示的列表使用
 */
public abstract class BaseDisplayItemListResponse extends BaseResponse implements DisplayItemListResponse {
    /**
     * 显示列表中的Item
     */
    private List<DisplayListItem> listItems = null;

    /**
     * 得到要显示的列表中item的总量
     */
    public abstract int getTotalAmount();

    /**
     * 计算显示Item
     */
    public abstract List<DisplayListItem> generateDisplayItemList();

    /**
     * 设置显示列表集
     */
    public void setDisplayItemList(List<DisplayListItem> listItems) {
        // Replaces the cache, and passing null makes the next getDisplayItemList call rebuild it.
        this.listItems = listItems;
    }

    public List<DisplayListItem> getDisplayItemList() {
        // Built on the first call only, after parsing; if generation returns null, it reruns on
        // every call.
        if (listItems == null) {
            listItems = generateDisplayItemList();
        }
        return listItems;
    }
}
