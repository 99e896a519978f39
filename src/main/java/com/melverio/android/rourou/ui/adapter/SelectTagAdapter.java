package com.melverio.android.rourou.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melverio.android.rourou.biz.type.response.QuerySelectTagsResponse;
import com.melverio.android.rourou.ui.view.home.SelectTagContentsFragment;

import java.util.List;

/**
 * Pages of the selected tags: one SelectTagContentsFragment a tag, titled with the tag's name.
 */
public class SelectTagAdapter extends FragmentStatePagerAdapter {

    private List<QuerySelectTagsResponse.Tag> mTags;

    public SelectTagAdapter(FragmentManager fragmentManager, List<QuerySelectTagsResponse.Tag> tags) {
        super(fragmentManager);
        mTags = tags;
    }

    /**
     * The list is kept, not copied. The pages are all made again, since each belongs to one tag.
     */
    public void setTags(List<QuerySelectTagsResponse.Tag> tags) {
        mTags = tags;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return SelectTagContentsFragment.newInstance(mTags.get(position));
    }

    @Override
    public int getCount() {
        return mTags == null ? 0 : mTags.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTags.get(position).getName();
    }
}
