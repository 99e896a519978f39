/*
 * Lists Tag objects, each row showing the tag_fix string formatted with the name. When the adapter
 * was built with isShowCount true, each row also shows a tag_use_count line with the tag's count.
 * The flag is fixed at construction, so counted and uncounted lists are separate instances, as
 * SearchTagAdapter shows by always passing true. setTags swaps the list and redraws. Rows keep a
 * ViewHolder in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Tag;

import java.util.List;

/**
 * List of tags, one row a tag: its name and, when asked for, how many posts use it.
 * getItem gives the Tag of a row.
 */
public class TagAdapter extends BaseAdapter {

    private final Activity mContext;
    /**
     * Made once from the activity and reused for every new row.
     */
    private final LayoutInflater mLayoutInflater;
    private List<Tag> mTags;
    /**
     * Final, so every row of one adapter takes the same branch in getView.
     */
    private final boolean mIsShowCount;

    public TagAdapter(Activity context, List<Tag> tags, boolean isShowCount) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTags = tags;
        mIsShowCount = isShowCount;
    }

    /**
     * The list is kept, not copied; null shows no rows.
     */
    public void setTags(List<Tag> tags) {
        mTags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTags == null ? 0 : mTags.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Tag as Object, so callers cast it. It is only valid for positions below
        // getCount.
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tag, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_tag_name);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_tag_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Tag tag = mTags.get(position);
        viewHolder.tvName.setText(mContext.getString(R.string.tag_fix, tag.getName()));
        // Visibility is set in both branches instead of being left to the layout's default.
        if (mIsShowCount) {
            viewHolder.tvCount.setVisibility(View.VISIBLE);
            viewHolder.tvCount.setText(mContext.getString(R.string.tag_use_count, tag.getCount()));
        } else {
            viewHolder.tvCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. There is one per inflated row.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvCount;
    }
}
