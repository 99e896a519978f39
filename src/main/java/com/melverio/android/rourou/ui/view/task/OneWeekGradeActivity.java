/*
 * Shows last week's result (the count of finished tasks and an expected weight-loss range, both
 * passed in by the caller) and lets the user submit a star rating for that week. actionStart packs
 * both values into the launching Intent, and initExtraData reads them back into public fields.
 * updateView then builds the report text from those fields inside initViews, so it relies on the
 * extras having been read before initViews runs. Tapping commit sends the rating through QueryBiz
 * and closes the screen when the request ends, while the close button only finishes.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.QueryBiz;
import com.melverio.android.rourou.biz.WeakReferenceDataCallback;
import com.melverio.android.rourou.biz.type.request.SaveOneWeekCompleteScoreRequest;
import com.melverio.android.rourou.biz.type.response.SaveOneWeekCompleteScoreResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * 上周总结Activity 给分
 */
public class OneWeekGradeActivity extends AbsBaseFragmentActivity{

    public static final String TAG = OneWeekGradeActivity.class.getSimpleName();

    /**
     * Extra keys shared by actionStart and initExtraData; if the two sides disagree, the values
     * fall back to their defaults (0 for the task count, null for the section).
     */
    public static final String REDUCE_WEIGHT_SECTION = "reduce_Weight_Section";
    public static final String FINISHED_TASKS = "finished_Tasks";

    private QueryBiz queryBiz;
    private TextView reportText;
    private RatingBar gradeBar;
    private TextView commitButton;
    private ImageView closeButton;
    public int finishedTasks;
    public String reduceWeightSection;

    private SaveOneWeekCompleteScoreRequest scoreRequest;

    /**
     * The section string is shown as it is, followed by a fixed "g" in updateView, so callers pass
     * only the range text.
     */
    public static void actionStart(Activity activity, String reduceWeightSection, int finishedTasks){
        Intent intent = new Intent(activity, OneWeekGradeActivity.class);
        intent.putExtra(REDUCE_WEIGHT_SECTION, reduceWeightSection);
        intent.putExtra(FINISHED_TASKS, finishedTasks);
        activity.startActivity(intent);
    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_one_week_summary;
    }

    @Override
    protected void initExtraData() {
        // A missing extra gives 0 finished tasks.
        finishedTasks = getIntent().getIntExtra(FINISHED_TASKS, 0);
        reduceWeightSection = getIntent().getStringExtra(REDUCE_WEIGHT_SECTION);
    }

    @Override
    protected void initVariables() {
        queryBiz = QueryBiz.getInstance();
    }

    @Override
    protected void initViews() {
        reportText = (TextView) findViewById(R.id.tv_complete_report);
        gradeBar = (RatingBar) findViewById(R.id.rb_one_week_grade);
        commitButton = (TextView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScore();
            }
        });

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateView();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * Builds the report from five pieces appended in order: fixed text, the task count, fixed text
     * containing a line break, the weight section, and "g". Only the count and the section get the
     * red foreground span, and each span covers its whole piece; for example, 5 tasks colours just
     * the single character "5".
     */
    public void updateView(){
        SpannableString spannable1 = new SpannableString("\u4e0a\u5468\u4f60\u4e00\u5171\u5b8c\u6210\u4e86");
        SpannableString spannable2 = new SpannableString(String.valueOf(finishedTasks));
        spannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 0, spannable2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannable3 = new SpannableString("\u4e2a\u4efb\u52a1\uff0c\n\u9884\u8ba1\u51cf\u91cd");
        SpannableString spannable4 = new SpannableString(reduceWeightSection);
        spannable4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 0, spannable4.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannable5 = new SpannableString("g");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spannable1)
                .append(spannable2)
                .append(spannable3)
                .append(spannable4)
                .append(spannable5);
        reportText.setText(builder);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A fresh request is built on each tap, carrying the page tag and the token stored in
     * preferences.
     */
    private void sendScore(){
        scoreRequest = new SaveOneWeekCompleteScoreRequest();
        scoreRequest.setTag(getPageTag());
        scoreRequest.setToken(PreferenceUtils.getToken(this));
        // getRating returns a float, and the cast drops the fraction: 3.5 stars sends 3.
        scoreRequest.setScore((int) gradeBar.getRating());
        scoreRequest.setUrl("https://api.app.example/task/saveMyLastWeekTaskScore");
        try {
            // The callback is handed the activity through WeakReferenceDataCallback. On success
            // the screen closes. On a network failure nothing happens, so the screen stays open
            // and commit can be tapped again. On a business error the week's score is first
            // recorded as committed in preferences, and then the screen closes.
            queryBiz.queryPageInfo(scoreRequest, SaveOneWeekCompleteScoreResponse.class, new WeakReferenceDataCallback<OneWeekGradeActivity, SaveOneWeekCompleteScoreResponse>(this) {
                @Override
                public void onSucceed(SaveOneWeekCompleteScoreResponse saveOneWeekCompleteScoreResponse) {
                    finish();
                }

                @Override
                public void onFailed(NetErrorInfo netError) {

                }

                @Override
                public void onFailed(BizErrorInfo bizError) {
                    PreferenceUtils.setLastWeekScoreCommited(OneWeekGradeActivity.this, true);
                    finish();
                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
