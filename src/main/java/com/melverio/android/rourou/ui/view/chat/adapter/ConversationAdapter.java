/*
 * Lists private letter conversations, one row per ConversationDisplayListItem. The rows are built
 * by the AbsListAdapter base class from the display item registered under this adapter's tag.
 */
package com.melverio.android.rourou.ui.view.chat.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.adapter.AbsListAdapter;
import com.melverio.android.rourou.ui.view.chat.model.ConversationDisplayListItem;

/**
 * 私信会话列表适配器, 每行是一个ConversationDisplayListItem
 */
public class ConversationAdapter extends AbsListAdapter {

    public ConversationAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerDisplayListItemMap() {
        // Registration uses the same tag that getAdapterTag returns, so the base class finds this
        // row type.
        DisplayItemManager.register(getAdapterTag(), ConversationDisplayListItem.class);
    }

    @Override
    protected String getAdapterTag() {
        return ConversationAdapter.class.getSimpleName();
    }
}
