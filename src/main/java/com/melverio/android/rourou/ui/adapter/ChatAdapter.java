/*
 * Chat list adapter that can show an indeterminate progress row at position 0, ahead of the
 * messages in mList. While showProgress is true, getCount adds one, and getItem, getItemViewType
 * and bindView shift positions by one. The progress row gets its own view type, the last one.
 * Messages are appended or prepended in batches, and each change calls notifyDataSetChanged so the
 * list redraws.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.router.DisplayItemWithDomainManager;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;

import java.util.List;

public class ChatAdapter extends ListAdapter<ChatMessageItem> {
    private Context context;
    /**
     * Number of message view types; getViewTypeCount reserves one more for the progress row.
     */
    private int typeCount = 0;
    private boolean showProgress = false;

    public boolean isDisplayIndeterminateProgress() {
        return showProgress;
    }

    public ChatAdapter(Context context, int maxItems) {
        super(context);
        this.context = context;
        typeCount = maxItems;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount + 1;
    }

    @Override
    protected void bindView(ViewHolder holder, ChatMessageItem item, int position) {
        // Marks the first message to show its time; that is adapter position 1 when progress is
        // shown and 0 when it is not.
        if (position == (showProgress ? 1 : 0)) {
            item.setIsTimeShow(true);
        }
        super.bindView(holder, item, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (showProgress && position == 0) {
            View progressBar;
            // The list reuses views by type, so a non-null convertView here is already a progress
            // row.
            if (convertView == null) {
                view = ((LayoutInflater)context.getSystemService("layout_inflater"
                ))
                        .inflate(R.layout.layout_indeterminate_progress, parent, false);
                progressBar = view.findViewById(R.id.progress);
            } else {
                view = convertView;
                progressBar = convertView.findViewById(R.id.progress);
            }
            // The spinner stays hidden until more than one message is loaded: a list size of 1
            // gives INVISIBLE and a size of 2 gives VISIBLE.
            progressBar.setVisibility((mList.size() <= 1) ?
                            View.INVISIBLE : View.VISIBLE);
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public ChatMessageItem getItem(int position) {
        ChatMessageItem ret = null;
        if (showProgress) {
            // Position 0 is the progress row and yields null; position p maps to mList index p-1.
            if (position != 0) {
                ret = mList.get(position - 1);
            }
        } else {
            if (mList != null && mList.size() != 0) {
                ret = mList.get(position);
            }
        }
        return ret;
    }

    @Override
    public int getCount() {
        return super.getCount() + (showProgress ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int ret = 0;
        if (position == 0 && showProgress) {
            // With typeCount 3, getViewTypeCount is 4 and the progress row gets type 3.
            ret = getViewTypeCount() - 1;
        } else {
            ret = DisplayItemWithDomainManager.getViewType(mList.get(position - (showProgress ? 1 : 0)).getClass(), ChatAdapter.class.getSimpleName());
        }
        return ret;
    }

    public void addChatMessage(List<ChatMessageItem> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void addChatMessageFront(List<ChatMessageItem> items){
        // Inserts the batch before the existing messages, keeping the batch's own order.
        mList.addAll(0, items);
        notifyDataSetChanged();
    }

    public void showIndeterminateProgress(boolean show) {
        // Notifies only when the flag actually changes, so setting it to its current value causes
        // no redraw.
        if (show != showProgress) {
            showProgress = show;
            notifyDataSetChanged();
        }
    }

    /**
     * The index is into mList, not an adapter position. With progress shown, adapter position p is mList
     * index p-1.
     */
    public void removeItem(int index) {
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.remove(index);
            notifyDataSetChanged();
        }
    }
}
