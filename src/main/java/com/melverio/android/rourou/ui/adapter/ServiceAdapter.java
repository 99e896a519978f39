/*
 * An AbsListAdapter of DisplayListItem rows for services. registerDisplayListItemMap registers
 * ServiceListItem with DisplayItemManager under the tag from getAdapterTag, which is the simple
 * class name "ServiceAdapter", linking that row type to this adapter.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.service.displayItem.ServiceListItem;

/**
 * 服务
 */
public class ServiceAdapter extends AbsListAdapter<DisplayListItem> {

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getAdapterTag() {
        return ServiceAdapter.class.getSimpleName();
    }

    @Override
    protected void registerDisplayListItemMap() {
        DisplayItemManager.register(getAdapterTag(), ServiceListItem.class);
    }
}
