/*
 * Food version of the cover-flow task detail. For each selected day it rebuilds the row of
 * suggestion labels from the day's suggested actions and loads the day's suggestion image with
 * Universal Image Loader. The sport carousel drawable is shown while the image loads and when
 * loading fails.
 */
package com.melverio.android.rourou.ui.view.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.ui.widget.flowlayout.FlowLayout;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskFoodDetailActivity extends TaskDetailCoverFlowActivity {

    private FlowLayout mFlytFoodTodaySuggestion;

    private ImageView mIvFoodTodaySuggsetion;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_single_task_food_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initFoodViews();
    }

    private void initFoodViews() {
        mFlytFoodTodaySuggestion = (FlowLayout) findViewById(R.id.fllt_food_today_recommend);
        mIvFoodTodaySuggsetion = (ImageView) findViewById(R.id.iv_food_today_suggestion);
    }

    @Override
    protected void updateTaskDetail(QueryTaskDetailResponse.Day day) {
        addSuggestionText(day.getSuggestActions(), mFlytFoodTodaySuggestion);
        // With no image for a day, no load is started, so the image view keeps whatever an earlier
        // day showed.
        if (day.getSuggestImage() != null) {
            ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(day.getSuggestImage()), mIvFoodTodaySuggsetion,
                    UilUtils.genDisplayImagesOptions(R.drawable.bg_default_carousel_sport,
                            R.drawable.bg_default_carousel_sport));
        }
    }

    /**
     * Clears the layout first so that switching days replaces the labels instead of adding to
     * them. Only the first label hides its plus icon, so three suggestions A, B and C show as A,
     * +B, +C. An empty list leaves the layout empty.
     */
    protected void addSuggestionText(List<String> suggestionList, FlowLayout flowLayout) {
        flowLayout.removeAllViews();
        for (int i = 0; i < suggestionList.size(); i++) {
            // Inflated with a null parent, so layout params on the label's root element are not
            // applied when it is added to the flow layout.
            LinearLayout llytSuggestionText = (LinearLayout) getLayoutInflater().inflate(R.layout.llyt_task_detail_sugesstion_label,
                    null);
            TextView tvSuggestion = (TextView) llytSuggestionText.findViewById(R.id.tv_suggestion);
            if (i == 0) {
                ImageView imageView = (ImageView) llytSuggestionText.findViewById(R.id.iv_plus);
                imageView.setVisibility(View.GONE);
            }
            tvSuggestion.setText(suggestionList.get(i));
            flowLayout.addView(llytSuggestionText);
        }
    }
}
