package com.melverio.android.rourou.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses give the item views through getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * @param reuseableView a view of this adapter to reuse, or null
     */
    public abstract View getCoverFlowItem(int position, View reuseableView, ViewGroup parent);
}
