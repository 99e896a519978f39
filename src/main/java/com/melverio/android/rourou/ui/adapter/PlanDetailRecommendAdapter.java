/*
 * Lists recommended links for a plan detail page, one title per row from
 * item_plan_detail_recommend_link, with the text view cached in a holder on each row's tag.
 * setRecommendLinks swaps the list by reference and asks for a rebind.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Module.LinkList;

import java.util.List;

public class PlanDetailRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LinkList> mRecommendLinks;

    private Resources mResources;

    public PlanDetailRecommendAdapter(Context context,List<LinkList> recommendLinks){
        mContext = context;
        mRecommendLinks = recommendLinks;
        mLayoutInflater = LayoutInflater.from(context);
        mResources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is then never called.
        return mRecommendLinks == null ? 0 : mRecommendLinks.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecommendLinks == null ? null : mRecommendLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // Only new rows inflate and look up the text view; recycled rows read it back from their
        // tag.
        if (convertView == null){
            viewHoler = new ViewHoler();
            convertView = mLayoutInflater.inflate(R.layout.item_plan_detail_recommend_link,parent,false);
            viewHoler.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // getItem returns null only for a null list, which getCount keeps from reaching here.
        LinkList linkList = (LinkList) getItem(position);
        viewHoler.tvText.setText(linkList.getTitle());
        return convertView;
    }

    class ViewHoler {
        TextView tvText;
    }

    public void setRecommendLinks(List<LinkList> links){
        mRecommendLinks = links;
        notifyDataSetChanged();
    }
}
