/*
 * Habit detail screen, which has no day picker. On a successful query it shows the brief text,
 * sizes the introduction image view to a 16:9 box across the screen width minus a margin, and
 * loads the suggestion image into it with Ion. A successful punch changes nothing here.
 */
package com.melverio.android.rourou.ui.view.task;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.koushikdutta.ion.Ion;

import pl.droidsonroids.gif.GifImageView;

public class TaskHabitDetailActivity extends TaskDetailActivity {

    private GifImageView mGifHabitIntroduction;

    private TextView mTvHabitBrief;

    @Override
    protected void initViews() {
        super.initViews();
        initHabitView();
    }

    private void initHabitView() {
        mGifHabitIntroduction = (GifImageView) findViewById(R.id.gif_habit_introduction);
        mTvHabitBrief = (TextView) findViewById(R.id.tv_habit_brief);
    }

    @Override
    protected void queryTaskDetailSuccess(QueryTaskDetailResponse.Data data) {
        mTvHabitBrief.setText(data.getBrief());
        // 0.5625 is 9/16. For example, a 1080 px screen with dimen_20 at 60 px gives (1080 − 60) ×
        // 0.5625 = 573.75, which is cast to 573 px.
        int height = (int) ((SysUtils.getScreenWidth(mApplicationContext) - getResources().getDimension(R.dimen.dimen_20)) * 0.5625);
        ViewGroup.LayoutParams layoutParams = mGifHabitIntroduction.getLayoutParams();
        layoutParams.height = height;
        mGifHabitIntroduction.setLayoutParams(layoutParams);
        Ion.with(this)
                .load(UrlUtils.getImageUrl("https://api.app.example" + data.getSuggestImage()))
                .withBitmap()
                .placeholder(R.drawable.bg_default_carousel_sport)
                .error(R.drawable.bg_default_carousel_sport)
                .intoImageView(mGifHabitIntroduction);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_single_task_habit_detail;
    }

    @Override
    protected void onPunchCardSuccess() {

    }
}
