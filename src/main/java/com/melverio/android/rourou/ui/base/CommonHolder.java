/*
 * Wraps an inflated row for a RecyclerView and caches child views by id in a SparseArray, so
 * findViewById runs once per id per holder. get is the only way to create one, and it inflates the
 * layout against the parent without attaching it.
 */
package com.melverio.android.rourou.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView holder of CommonAdapter; keeps the views it has looked up by id.
 */
public class CommonHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private CommonHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static CommonHolder get(Context context, ViewGroup parent, int layoutId) {
        return new CommonHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the layout gives null, which is stored, but it is looked up again on
        // every call because null reads as a miss.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
