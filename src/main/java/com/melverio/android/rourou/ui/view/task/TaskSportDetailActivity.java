/*
 * Sport version of the cover-flow task detail. For each selected day it sets the brief and two
 * ratings from response-level data, installs a new horizontal adapter for the day's items, and
 * shows the first item's animation. Tapping an item loads that item's image from the same day into
 * the banner through Ion. mDay keeps the shown day so click handling can reach its image list.
 */
package com.melverio.android.rourou.ui.view.task;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.ui.view.task.viewHolder.TaskSportAdapter;
import com.melverio.android.rourou.util.UrlUtils;
import com.koushikdutta.ion.Ion;

import pl.droidsonroids.gif.GifImageView;

public class TaskSportDetailActivity extends TaskDetailCoverFlowActivity
        implements TaskSportAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView mRecyclerView;

    private GifImageView mGifBanner;

    private RatingBar mItemTaskShuairou;

    private RatingBar mItemTaskNverou;

    /**
     * Set by updateTaskDetail; showCurrentGif reads it, so it must be set before any item click.
     */
    private QueryTaskDetailResponse.Day mDay;

    private TextView mTvSportIntroduction;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_single_task_sport_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initSportViews();
    }

    @Override
    protected void updateTaskDetail(QueryTaskDetailResponse.Day day) {
        mDay = day;
        mTvSportIntroduction.setText(mData.getBrief());
        // Float.parseFloat turns "3.5" into a 3.5-star rating. It throws NumberFormatException for
        // non-numeric text and NullPointerException for null.
        mItemTaskShuairou.setRating(Float.parseFloat(mData.getShuairouIndex()));
        mItemTaskNverou.setRating(Float.parseFloat(mData.getNverouIndex()));
        // A new adapter is built for each day and replaces the previous one in the list.
        TaskSportAdapter adapter = new TaskSportAdapter(day);
        mRecyclerView.setAdapter(adapter);
        // Assumes the day has at least one suggest image; get(0) on an empty list throws.
        showCurrentGif(0);
        adapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        showCurrentGif(position);
    }

    private void showCurrentGif(int position) {
        // position indexes the day's suggest images, so a clicked item shows the image at the same
        // index.
        Ion.with(this)
                .load(UrlUtils.getImageUrl(mDay.getSuggestImages().get(position)))
                .withBitmap()
                .placeholder(R.drawable.bg_default_carousel_sport)
                .error(R.drawable.bg_default_carousel_sport)
                .intoImageView(mGifBanner);
    }

    private void initSportViews() {
        mTvSportIntroduction = (TextView) findViewById(R.id.tv_sport_introduction);
        mItemTaskShuairou = (RatingBar) findViewById(R.id.item_task_shuairou);
        mItemTaskNverou = (RatingBar) findViewById(R.id.item_task_nverou);
        mGifBanner = (GifImageView) findViewById(R.id.giv_banner);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcv_sports_contents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Items are laid out horizontally; setHasFixedSize tells RecyclerView that adapter changes
        // do not change its own size.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }
}
