/*
 * Serves DisplayListItem rows through AbsListAdapter, registering PlanDisplayItem and
 * BespokePlanDisplayItem with DisplayItemManager under this class's simple name.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.BespokePlanDisplayItem;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;

public class PlanAdapter extends AbsListAdapter<DisplayListItem> {

    /**
     * The same key is returned as the adapter tag and used for both registrations, so the two stay
     * matched.
     */
    private static final String DOMAIN = PlanAdapter.class.getSimpleName();

    public PlanAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getAdapterTag() {
        return DOMAIN;
    }

    @Override
    protected void registerDisplayListItemMap() {
        DisplayItemManager.register(DOMAIN, PlanDisplayItem.class);
        DisplayItemManager.register(DOMAIN, BespokePlanDisplayItem.class);
    }
}
