/*
 * Supplies round text items to a FancyCoverFlow, by default seven labels "1" to "7", which setDays
 * can replace. getCoverFlowItem reuses or inflates a square TextView and sets a font that is
 * loaded once from assets. It styles each item by comparing its label with one fixed string and
 * its position with mCurrentPosition, which setCurrentPosition sets.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.FancyCoverFlow;
import com.melverio.android.rourou.ui.widget.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class FancyCoverAdapter extends FancyCoverFlowAdapter {

    private Context mContext;
    private final Resources mResources;
    private List<String> mDays = new ArrayList<>();
    private final Typeface mTypeFace;
    /**
     * Index of the highlighted item; it starts at 0, so the first item is highlighted until
     * setCurrentPosition is called.
     */
    private int mCurrentPosition;

    public FancyCoverAdapter(Context context) {
        this.mContext = context;
        mResources = context.getResources();
        // The font is loaded once here rather than read from assets for every item.
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Nyala.ttf");

        mDays.add("1");
        mDays.add("2");
        mDays.add("3");
        mDays.add("4");
        mDays.add("5");
        mDays.add("6");
        mDays.add("7");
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
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
        TextView customView;

        if (reuseableView != null) {
            customView = (TextView) reuseableView;
        } else {
            customView = (TextView) View.inflate(mContext, R.layout.item_circle, null);
            // Width and height both come from cover_width, so each new item is square; reused
            // views keep the params they got here.
            customView.setLayoutParams(new FancyCoverFlow.LayoutParams((int) mResources.getDimension(R.dimen.cover_width), (int) mResources.getDimension(R.dimen.cover_width)));
        }

        customView.setTypeface(mTypeFace);
        customView.setText(mDays.get(position));

        // The fixed label takes the red style even when it is at the current position, so the
        // highlight check applies only to other labels.
        if (mDays.get(position).equals("今")) {
            customView.setBackgroundResource(R.drawable.shape_circle_card_red);
            customView.setTextColor(0xFFFFFFFF);
        } else {
            // The current position gets the filled gray style with white text, and every other
            // item gets the ring style; both branches set text colour, so a reused view never
            // keeps the old one.
            if (mCurrentPosition == position) {
                customView.setBackgroundResource(R.drawable.shape_bg_gray_s);
                customView.setTextColor(mResources.getColor(R.color.white));
            } else {
                customView.setBackgroundResource(R.drawable.shape_annulus_card_gray);
                customView.setTextColor(mResources.getColor(R.color.text_forget));
            }
        }

        return customView;
    }

    /**
     * Swaps the item list, and getCount follows the new list's size; nothing here asks the view to
     * redraw.
     */
    public void setDays(List<String> days) {
        this.mDays = days;
    }

    /**
     * Sets which position gets the highlight; like setDays, it does not request a redraw.
     */
    public void setCurrentPosition(int position) {
        this.mCurrentPosition = position;
    }
}
