/*
 * Binds measure items to ImageCheckedView cells, one per item, setting each cell's name and
 * background image and clearing its checked state. Cells are reused through a holder on the view
 * tag, and setMeasureItemContent swaps the list and redraws.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.MeasureItemContent;
import com.melverio.android.rourou.ui.widget.ImageCheckedView;
import com.melverio.android.rourou.util.GlideUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeasureItemContentAdapter extends BaseAdapter
{

    private List<MeasureItemContent> mContents;

    private final Activity mContext;

    private final LayoutInflater mLayoutInflater;

    private final ImageLoader mImageLoader;

    private final Resources mResources;

    public MeasureItemContentAdapter(Activity context, List<MeasureItemContent> lists)
    {
        mContext = context;
        mContents = lists;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mResources = context.getResources();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return mContents == null ? 0 : mContents.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mContents == null ? null : mContents.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.item_measure_gv, parent, false);
            holder = new ViewHolder();
            holder.ivCheck = (ImageCheckedView) convertView.findViewById(R.id.iv_measure_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 重置checked的状态
        MeasureItemContent measureItemContent = mContents.get(position);
        String imgUrl = measureItemContent.getBackgroundImage();
        holder.ivCheck.setText(measureItemContent.getName());
        // Every bind unchecks the cell, so a recycled view never carries a check left over from
        // another item.
        holder.ivCheck.setChecked(false);
        // The background image is loaded through GlideUtils, tied to the activity, into the cell's
        // inner ImageView.
        GlideUtils.loadImageWithoutErrorImage(mContext, imgUrl, holder.ivCheck.getImageView());
        
        return convertView;
    }
    
    /**
     * Replaces the item list, which may be null, and rebinds the cells.
     */
    public void setMeasureItemContent(List<MeasureItemContent> contents)
    {
        this.mContents = contents;
        notifyDataSetChanged();
    }
    
    /**
     * Holds the single checkable cell view, cached on the cell's tag.
     */
    private class ViewHolder
    {
        ImageCheckedView ivCheck;
    }
}
