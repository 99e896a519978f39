/*
 * Supplies a cover-flow widget with round text items, one per string in a list that starts with
 * six fixed labels. The item at the selected position is drawn filled red with white text, and
 * every other item gets a gray ring and a resource text color. The widget calls getCount, getItem
 * and getCoverFlowItem. Callers swap the labels with setDays and move the highlight with
 * setCurrentPosition, and the new values show up the next time items are built.
 */
package com.melverio.android.rourou.ui.view.task.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.FancyCoverFlow;
import com.melverio.android.rourou.ui.widget.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class DimFancyCoverAdapter extends FancyCoverFlowAdapter {
    private Context mContext;
    private final Resources mResources;
    private List<String> mDays;
    /**
     * Index of the highlighted item; it starts at 0, so the first label is highlighted until
     * setCurrentPosition is called.
     */
    private int mCurrentPosition;

    public DimFancyCoverAdapter(Context context) {
        super();
        mCurrentPosition = 0;
        mContext = context;
        mResources = context.getResources();
        mDays = new ArrayList<String>();
        mDays.add("腰围");
        mDays.add("胸围");
        mDays.add("臀围");
        mDays.add("手臂围");
        mDays.add("大腿围");
        mDays.add("小腿围");

    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public String getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
        TextView customView ;

        // A recycled view is reused as is and keeps its layout params; only a freshly inflated
        // view gets its square size, with cover_width used for both width and height.
        if (reuseableView != null) {
            customView=(TextView)reuseableView;
        } else {
            customView=(TextView)View.inflate(mContext, R.layout.dimension_item_circle, null);

            customView.setLayoutParams(new FancyCoverFlow.LayoutParams((int) mResources.getDimension(R.dimen.cover_width),
                    (int) mResources.getDimension(R.dimen.cover_width)));
        }
        // Text, background and text color are set on every call because a recycled view may still
        // carry the look of the item it showed before.
        customView.setText(mDays.get(position));

        if (mCurrentPosition == position) {
            customView.setBackgroundResource(R.drawable.shape_circle_card_red);
            customView.setTextColor(0xffffffff);
        } else {
            customView.setBackgroundResource(R.drawable.shape_annulus_card_gray);
            customView.setTextColor(mResources.getColor(R.color.text_forget));
        }


        return customView;
    }


    public void setDays(List<String> days) {
        this.mDays = days;
    }

    public void setCurrentPosition(int currentPosition){
        this.mCurrentPosition=currentPosition;
    }
}
