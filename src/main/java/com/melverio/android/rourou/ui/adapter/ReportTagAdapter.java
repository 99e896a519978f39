/*
 * Shows a list of ReportTags as rows from the score_report_list_item layout, each a text label
 * beside an icon taken from the tag's right-icon resource. Rows are recycled through a holder on
 * the view tag, and setListScoreDetail swaps the backing list and refreshes. ScoreTagAdapter in
 * this package creates one instance and feeds it new tag lists.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.ReportTags;

import java.util.List;

import unnamed.ReportTagViewHolder;

public class ReportTagAdapter extends BaseAdapter {

    private List<ReportTags> tags;
    private LayoutInflater inflater;
    Context context;

    public ReportTagAdapter(List<ReportTags> tags, Context context) {
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return (tags == null) ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return (tags == null) ? null : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads tags directly rather than through getItem, so this path needs a non-null list; the
        // widget only asks for positions below getCount.
        final ReportTags tag = tags.get(position);
        ReportTagViewHolder holder;
        if (convertView == null) {
            holder = new ReportTagViewHolder(this, null);
            convertView = inflater.inflate(R.layout.score_report_list_item, parent, false);
            holder.content = (TextView) convertView.findViewById(R.id.report_tag_item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.report_tag_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ReportTagViewHolder) convertView.getTag();
        }
        holder.content.setText(tag.getContent());
        // getRightIcon must return a drawable resource id, since it goes straight to
        // setImageResource.
        holder.icon.setImageResource(tag.getRightIcon());
        return convertView;
    }

    /**
     * Set tag adapter data then update.
     */
    public void setListScoreDetail(List<ReportTags> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

}
