/*
 * Base adapter for lists of DisplayListItem, where each item names its own ViewHolder class and
 * binds itself through onShow. getView creates a holder by reflection for a new row or takes it
 * from the view tag. It then re-registers the holder in viewHolders under the item's display tag
 * and calls bindView, which subclasses can override around the default onShow call.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ListAdapter<T extends DisplayListItem> extends BaseAdapter {
    private Context context;
    private boolean loading = false;
    /**
     * Maps each item display tag to the holder currently showing that item.
     */
    private HashMap<String, ViewHolder> viewHolders;
    protected List<T> mList;

    public ListAdapter(Context context) {
        this.context = context;
        viewHolders = new HashMap<String, ViewHolder>();
        mList = new ArrayList<T>();
    }

    public void setList(List<T> list) {
        // Copies the given items into the existing list, so the caller's list is not kept and
        // later changes to it are not seen here.
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<T>();
        }
        if (mList != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return (mList == null || mList.size() == 0) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            try {
                // Needs an accessible no-argument constructor on the holder class; a failure is
                // only printed and leaves holder null.
                holder = (ViewHolder) item.getViewHolderClazz().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (holder != null) {
                convertView = holder.inflate(context, null);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Drops the holder's old tag entry before storing it under the new item's tag, so a
        // recycled row stops being listed for the item it showed before.
        removeHolder(holder);
        putHolder(holder, item);
        bindView(holder, item, position);
        return convertView;
    }

    protected void bindView(ViewHolder holder, T item, int position) {
        item.onShow(context, holder, position, getCount());
    }

    private void removeHolder(ViewHolder holder) {
        // The identity check keeps an entry that another holder has since claimed for the same
        // tag.
        if (viewHolders.containsKey(holder.tag) && viewHolders.get(holder.tag) == holder) {
            viewHolders.remove(holder.tag);
        }
    }

    private void putHolder(ViewHolder holder, T item) {
        holder.tag = item.getDisplayItemTag();
        viewHolders.put(holder.tag, holder);
    }

}
