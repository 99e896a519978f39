/*
 * Shows a list of Area objects one name per row, reusing rows and swapping the whole list through
 * setAreas.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.db.bean.Area;

import java.util.List;

/**
 * A plain list of areas (provinces or cities), one name per row; getItem returns the Area.
 */
public class AreaAdapter extends BaseAdapter {

    private List<Area> mAreas;

    private LayoutInflater mInflater;

    public AreaAdapter(Activity activity, List<Area> areas) {
        mAreas = areas;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView assume positions within the list.
        return (mAreas == null) ? 0 : mAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the area codes rather than positions, so they stay fixed when the list
        // changes.
        return mAreas.get(position).getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for its layout params but not attached, since the list adds
            // the row itself.
            convertView = mInflater.inflate(R.layout.area_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_area_name)).setText(mAreas.get(position).getName());
        return convertView;
    }

    public void setAreas(List<Area> areas) {
        mAreas = areas;
        notifyDataSetChanged();
    }
}
