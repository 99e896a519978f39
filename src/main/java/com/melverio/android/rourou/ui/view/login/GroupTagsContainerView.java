/*
 * Lays out a grid of selectable text tags in a vertical LinearLayout, with one horizontal row per
 * grid line, and records which ones the user picks. generateTags builds the rows from a GroupTag
 * list and stores each tag's list index as its view tag. onClick uses that index to flip the
 * matching slot in mSelectedMarks and to add the GroupTag to mSelectedTags or remove it. An
 * optional listener decides whether another tag may be selected, and getTagsString and getTagsSize
 * report the picks.
 */
package com.melverio.android.rourou.ui.view.login;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.GroupTag;
import com.melverio.android.rourou.util.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupTagsContainerView extends LinearLayout implements View.OnClickListener {
    /**
     * Names longer than four characters are cut to four for display only; the GroupTag keeps the
     * full name, which getTagsString uses.
     */
    private static final int TAG_NAME_MAX_LEN = 4;
    private Context mContext;
    private int mScreenWidth;
    private Resources mResources;
    private List<GroupTag> mGroupTags;//所有要显示的标签实体类
    /**
     * Holds one flag per grid cell, indexed like the tag list; it is sized by generateTags, so
     * onClick relies on that call having run.
     */
    private boolean[] mSelectedMarks;//标签被选择标记
    /**
     * These four fields hold resource IDs, not colors or drawables. They are resolved with
     * getColor or setBackgroundResource each time a tag changes state.
     */
    private int mTextColorNormal;//普通字体颜色
    private int mTextColorSelected;//点击后字体颜色
    private int mBackgroudNorml;//普通标签背景
    private int mBackGroudSelected;//点击后标签背景
    /**
     * Kept in the order the tags were picked, which is the order getTagsString joins them in.
     */
    private List<GroupTag> mSelectedTags;//被选中的标签
    private IUserSelectViewListenner mIUserSelectViewListenner;

    public GroupTagsContainerView(Context context) {
        super(context);
        initVariables(context);
    }

    public GroupTagsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(context);
    }

    public GroupTagsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(context);
    }

    private void initVariables(Context context) {
        mSelectedTags = new ArrayList<GroupTag>();//初始化选中标签容器
        mContext = context;
        mScreenWidth = SysUtils.getScreenWidth(context);
        mResources = context.getResources();
        mTextColorNormal = R.color.text_gray_2;
        mTextColorSelected = R.color.white;
        mBackgroudNorml = R.drawable.bg_text_corner_gray;
        mBackGroudSelected = R.drawable.bg_text_corner_red;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);//设置为垂直放置
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();
        TextView textView = (TextView) v;
        if (mSelectedMarks[index]) {  //如果被点击了则还原
            mSelectedMarks[index] = false;
            mSelectedTags.remove(mGroupTags.get(index));
            textView.setTextColor(mResources.getColor(mTextColorNormal));
            textView.setBackgroundResource(mBackgroudNorml);
         } else {
            // 确保个数不超过监听者允许的上限
            if (mIUserSelectViewListenner != null && mIUserSelectViewListenner.canSelectMoreTags(mSelectedTags.size())) {
                mSelectedMarks[index] = true;
                mSelectedTags.add(mGroupTags.get(index)); //添加到选中容器
                textView.setTextColor(mResources.getColor(mTextColorSelected));
                textView.setBackgroundResource(mBackGroudSelected);
             }
        }
    }

    public void setIUserSelectViewListenner(IUserSelectViewListenner listenner) {
        mIUserSelectViewListenner = listenner;
    }

    /**
     * @param rowCount    显示几行
     * @param columnCount 每行显示几列
     */
    public void generateTags(List<GroupTag> groupTags, int rowCount, int columnCount) {
        if (groupTags == null) {
            return;
        }
        // 获取所有标签
        mGroupTags = groupTags;
        //初始化标记数组
        mSelectedMarks = new boolean[rowCount * columnCount];
        final int tagSize = groupTags.size();
        final float tagMarginScale = 0.125f;
        // Each column takes the tag width plus a margin of one eighth of it on each side, so the
        // screen splits into columnCount * 1.25 parts. For example, a 1080 px screen with 4
        // columns gives tags 216 px wide and 108 px high with 27 px margins, and 4 * (216 + 54) =
        // 1080.
        final int tagWidth = (int) (mScreenWidth / (columnCount + (columnCount * tagMarginScale * 2)));
        //设定标签宽度与高度之比为2:1
        final int tagHeight = (int) (tagWidth * 0.5f);
        final int tagMargin = (int) (tagWidth * tagMarginScale);
        LayoutParams hotTagParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 水平方向的标签 条目布局参数
        LayoutParams lineParams = new LayoutParams(tagWidth, tagHeight);
        lineParams.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
        // Weight 1 shares any leftover width evenly among the tags in a row.
        lineParams.weight = 1;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout llyt = new LinearLayout(mContext);
            llyt.setLayoutParams(hotTagParam);
            llyt.setOrientation(HORIZONTAL);
            for (int j = 0; j < columnCount; j++) {
                Integer index = i * columnCount + j;
                // When the list runs out mid-grid, the current row is added only if it already
                // holds a tag, and the method returns without building later rows. Tags beyond
                // rowCount * columnCount are never shown.
                if (index >= tagSize) {
                    // the last, partial row is shown too
                    if (j > 0) {
                        addView(llyt);
                    }
                    return;
                }
                TextView tag = new TextView(mContext);
                tag.setTag(index);
                tag.setLayoutParams(lineParams);
                tag.setGravity(Gravity.CENTER);
                tag.setTextColor(mResources.getColor(mTextColorNormal));
                tag.setBackgroundResource(mBackgroudNorml);
                String tagName = groupTags.get(index).getTagName();
                if (tagName.length() > TAG_NAME_MAX_LEN) {
                    tagName = tagName.substring(0, TAG_NAME_MAX_LEN);
                }
                tag.setText(tagName);
                tag.setOnClickListener(this);
                llyt.addView(tag);
            }
            addView(llyt);
        }
    }

    /**
     * 获取符合上传要求的字符串
     * 格式：标签1,标签2,标签3
     */
    public String getTagsString() {
        StringBuilder sb = new StringBuilder();
        int size = mSelectedTags.size();
        for (int i = 0; i < size; i++) {
            sb.append(mSelectedTags.get(i).getTagName());
            // Selecting A, then B, then C gives "A,B,C"; with nothing selected the result is an
            // empty string.
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 获取挑选了的标签个数
     */
    public int getTagsSize() {
        return mSelectedTags.size();
    }


    public interface IUserSelectViewListenner {
        /**
         * Receives the number of tags already selected, before the tapped one is added; returning
         * false leaves the tapped tag unselected.
         */
        boolean canSelectMoreTags(int size);
    }
}
