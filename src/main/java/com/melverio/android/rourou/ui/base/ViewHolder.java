package com.melverio.android.rourou.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of a list: inflates its layout and looks its views up once. tag is the tag of the
 * display item the row shows now.
 */
public abstract class ViewHolder {

    public String tag;

    public View inflate(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initView(rootView);
        return rootView;
    }

    protected abstract void initView(View rootView);

    protected abstract int getLayoutId();
}
