package com.melverio.android.rourou.ui.adapter;

import android.widget.ImageView;

import com.melverio.android.rourou.ui.widget.TagImageViewLayout;

/**
 * Caches a tag image row's child views so that recycled rows skip findViewById.
 */
public class ImageAdapter$ViewHolder {

    ImageView image;

    TagImageViewLayout tagImageView;

}
