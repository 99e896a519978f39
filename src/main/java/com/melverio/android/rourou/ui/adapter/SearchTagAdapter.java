package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;

import com.melverio.android.rourou.biz.data.Tag;

import java.util.List;

/**
 * Tags found by a search, with how many posts use each.
 */
public class SearchTagAdapter extends TagAdapter {

    public SearchTagAdapter(Activity context, List<Tag> tags) {
        super(context, tags, true);
    }
}
