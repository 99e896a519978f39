/*
 * Builds on AbsListAdapter and ties the ScoreValueListItem row type to this adapter.
 * registerDisplayListItemMap registers it with DisplayItemManager under getAdapterTag, which is
 * this class's simple name.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.view.score.ScoreValueListItem;

/**
 * 萝萝值
 */

public class ScoreValueAdapter extends AbsListAdapter {

    public ScoreValueAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getAdapterTag() {
        return ScoreValueAdapter.class.getSimpleName();
    }

    @Override
    protected void registerDisplayListItemMap() {
        DisplayItemManager.register(getAdapterTag(), ScoreValueListItem.class);
    }
}
