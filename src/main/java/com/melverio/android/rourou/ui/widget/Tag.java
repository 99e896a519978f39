/*
 * A TextView that shows a data-layer Tag as a label, styled by one of four states. The constructor
 * sets padding, text size and centered gravity, and starts in the common state. setState applies
 * the padding, background and text color for a state. setTagData picks the label text from
 * whatever state is current, so set the state before the data when the display form matters. The
 * name and id getters read the data object and need setTagData to have been called first.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class Tag extends TextView {

    public enum State {
        common, input, display, recommend
    }

    private State mState;
    private com.melverio.android.rourou.biz.data.Tag mTagData;
    private Context mContext;

    private int mCommonBackground;
    private int mCommonTextColor;
    private int mInputTextColor;
    private int mDisplayTextColor;

    public Tag(Context context) {
        this(context, null);
    }

    public Tag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initVariables();
        initViews();
    }

    /**
     * The display state swaps in vertical-only padding and leaves the background as it was, while
     * every other state sets the common background.
     */
    public void setState(State state) {
        mState = state;

        switch (mState) {
            case input:
                setBackgroundResource(mCommonBackground);
                setTextColor(getResources().getColorStateList(mInputTextColor));
                break;

            case display:
                setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_5), 0,
                        getResources().getDimensionPixelOffset(R.dimen.dimen_5));
                setTextColor(getResources().getColorStateList(mDisplayTextColor));
                break;

            case recommend:
                setBackgroundResource(mCommonBackground);
                setTextColor(getResources().getColorStateList(mCommonTextColor));
                break;

            default:
                setTextColor(getResources().getColorStateList(mCommonTextColor));
                setBackgroundResource(mCommonBackground);
                break;
        }

    }

    public com.melverio.android.rourou.biz.data.Tag getTagData() {
        return mTagData;
    }

    public void setTagData(com.melverio.android.rourou.biz.data.Tag tagData) {
        mTagData = tagData;

        if (mState == State.display) {
            // In the display state the name is passed through the tag_fix format string instead of
            // being shown bare.
            setText(mContext.getString(R.string.tag_fix, mTagData.getName()));
        } else {
            setText(mTagData.getName());
        }
    }

    public String getTagDataName() {
        return mTagData.getName();
    }

    public String getTagId() {
        return mTagData.getId();
    }

    private void initViews() {
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_15),
                getResources().getDimensionPixelOffset(R.dimen.dimen_5),
                getResources().getDimensionPixelOffset(R.dimen.dimen_15),
                getResources().getDimensionPixelOffset(R.dimen.dimen_5));

        // The offset is already in pixels, so the unit is PX to avoid scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_13));

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void initVariables() {
        mState = State.common;

        // All three text color fields hold the same resource, so the states differ here only in
        // background and padding.
        mCommonBackground = R.drawable.bg_tag_common;
        mCommonTextColor = R.color.text_red;
        mInputTextColor = R.color.text_red;
        mDisplayTextColor = R.color.text_red;
    }

}
