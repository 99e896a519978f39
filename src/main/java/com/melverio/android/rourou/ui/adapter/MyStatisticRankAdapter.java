/*
 * Builds a ranking list from display items. Row handling is left to AbsListAdapter; this class
 * supplies only its tag and its row types.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.MyStatisticRankMemberListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.MyStatisticRankMoreListItem;

public class MyStatisticRankAdapter extends AbsListAdapter<DisplayListItem> {

    public MyStatisticRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getAdapterTag() {
        return MyStatisticRankAdapter.class.getSimpleName();
    }

    @Override
    protected void registerDisplayListItemMap() {
        // Both item classes are registered under this class's simple name, the same string
        // getAdapterTag returns. The member item is registered first and the more item second.
        DisplayItemManager.register(MyStatisticRankAdapter.class.getSimpleName(), MyStatisticRankMemberListItem.class);
        DisplayItemManager.register(MyStatisticRankAdapter.class.getSimpleName(), MyStatisticRankMoreListItem.class);
    }

}
