/*
 * Backs a grid of images read from the device, one cell a path in imagePaths, loaded through
 * Universal Image Loader with UilUtils' local-image options. The list is stored, not copied, so
 * changes made to the same list appear once notifyDataSetChanged is called on this adapter. A null
 * list shows no cells.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.UilUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photo wall's grid: one local image per cell, in the order of the paths list it shares with
 * its fragment.
 */
public class PhotoWallAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> imagePaths;

    public PhotoWallAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public String getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as is, and displayImage below replaces the image it
            // showed.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_puzzle_photo_wall, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_puzzle_img_photo);
        ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView, UilUtils.getLocalImagesOptions());
        return convertView;
    }
}
