package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.ui.router.DisplayItemWithDomainManager;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;

import java.util.List;

/**
 * The messages of a chat, oldest first. Its view types are the item classes registered under its
 * simple name in DisplayItemWithDomainManager.
 */
public class ChatListAdapter extends ListAdapter<ChatMessageItem> {

    private static final String DOMAIN = ChatListAdapter.class.getSimpleName();

    public ChatListAdapter(Context context) {
        super(context);
    }

    /** Adds a newer message at the end. */
    public void add(ChatMessageItem item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    /** Adds older messages before the ones shown. */
    public void addToTop(List<ChatMessageItem> items) {
        mList.addAll(0, items);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return DisplayItemWithDomainManager.getViewCount(DOMAIN);
    }

    @Override
    public int getItemViewType(int position) {
        return DisplayItemWithDomainManager.getViewType(getItem(position).getClass(), DOMAIN);
    }
}
