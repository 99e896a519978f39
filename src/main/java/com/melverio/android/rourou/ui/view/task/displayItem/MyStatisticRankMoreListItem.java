/*
 * Gives the ranking list a "more" row that has only a view holder type. It binds nothing and keeps
 * no data: setContentData drops its argument, and the tag and content data are always null.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;

import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.MyStatisticRankMoreViewHolder;

public class MyStatisticRankMoreListItem implements DisplayListItem<MyStatisticRankMoreViewHolder, Object> {

    @Override
    public void onShow(Context context, MyStatisticRankMoreViewHolder viewHolder, int itemPosition, int size) {

    }

    @Override
    public String getDisplayItemTag() {
        return null;
    }

    @Override
    public Class<MyStatisticRankMoreViewHolder> getViewHolderClazz() {
        return MyStatisticRankMoreViewHolder.class;
    }

    @Override
    public void setContentData(Object contentData) {

    }

    @Override
    public Object getContentData() {
        return null;
    }
}
