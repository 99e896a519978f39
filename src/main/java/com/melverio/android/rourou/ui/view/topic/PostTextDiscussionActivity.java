/*
 * Lets the user type text over a fixed background picture, renders that text into a square image
 * and posts the image as a discussion on one topic. onCreate reads the topic id and title extras,
 * gets the shared TopicBiz, then wires the views and a discard dialog. Tapping the action bar's
 * right text draws the picture into imageBytes and calls submitDiscussion, which sends the
 * request. The outcome comes back as an EventBus event while the activity is between onStart and
 * onStop, and is passed to DiscussResultRunnable after a short delay. The back key and the action
 * bar back button both go through handleBackPress.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.DiscussTopicRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.DiscardCancelListener;
import unnamed.DiscardConfirmListener;
import unnamed.ContentLengthWatcher;
import unnamed.DiscussResultRunnable;
import unnamed.RetryPostRunnable;

public class PostTextDiscussionActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener
{

    public static final String TAG = "PostTextDiscussionActivity";

    // widget
    private ActionBarSecondary actionBar;
    private ImageView photoView;
    private EditText contentEdit;
    private TextView titleView;
    private TextView wordCountView;
    /**
     * Built once in initViews; handleBackPress shows it and the two button listeners in the other
     * package decide what happens next.
     */
    private AlertDialog exitDialog;

    // bitmap
    private Bitmap backgroundBitmap;
    // image
    private byte[] imageBytes;

    // biz
    private TopicBiz topicBiz;

    // topic id
    private String topicId;

    // topic title
    private String topicTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_post_discussion);
        readIntentExtras();
        initVariables();
        initViews();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration lasts from onStart to onStop, so the discussion result is delivered to
        // onEventMainThread only while the activity is started.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop()
    {
        // Unregistered before super.onStop, as the mirror of onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    protected void initVariables()
    {
        super.initVariables();
        topicBiz = TopicBiz.getInstance(RootApp.getContext());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        switch (keyCode)
        {
            // Returning true consumes the back key, so the activity is not closed by the default
            // handling; handleBackPress chooses between the dialog and finish.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onBackClick(View view)
    {
        handleBackPress();
    }

    @Override
    public void onLeftImgClick(View view)
    {
        // not used
    }

    @Override
    public void onRightImgClick(View view)
    {
        // not used
    }

    @Override
    public void onRightTextClick(View view)
    {
        // The posted image is always 612 by 612 pixels whatever the screen size, and the
        // background is drawn at the origin without scaling, so only its top-left 612 by 612 area
        // appears.
        Bitmap bitmap = Bitmap.createBitmap(612, 612, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint bitmapPaint = new Paint();
        canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);

        // screen width
        int screenWidth = SysUtils.getScreenWidth(RootApp.getContext());

        TextPaint textPaint = new TextPaint();
        // Converts the on-screen text size into the 612-pixel image with integer math, multiplying
        // before dividing; for example 54 px on a 1080-wide screen gives 612 * 54 / 1080 = 30.
        textPaint.setTextSize(612 * getResources().getDimensionPixelOffset(R.dimen.text_18) / screenWidth);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.rgb(0x46, 0x44, 0x44));
        String content = contentEdit.getText().toString();

        // Wrap width is 612 minus the scaled margin on both sides; with a 60 px margin on a
        // 1080-wide screen that is 612 - 2 * 60 * 612 / 1080 = 612 - 68 = 544, with line spacing
        // multiplier 1 and no extra spacing.
        StaticLayout layout = new StaticLayout(content, textPaint, 612 - (2 * getResources().getDimensionPixelOffset(R.dimen.margin_20) * 612 / screenWidth), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Save, translate and restore move only the text by the scaled margin, for example 34 px
        // right and down, and leave the canvas state as before.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.translate(getResources().getDimensionPixelOffset(R.dimen.margin_20) * 612 / screenWidth, getResources().getDimensionPixelOffset(R.dimen.margin_20) * 612 / screenWidth);
        layout.draw(canvas);
        canvas.restore();

        // imageBytes must be filled here before submitDiscussion reads it into the request.
        imageBytes = ImageUtils.compress(bitmap, 1024 * 100);

        submitDiscussion();
    }

    private void handleBackPress()
    {
        // Shows the discard dialog when titleView holds any text, otherwise finishes at once.
        if (!TextUtils.isEmpty(titleView.getText().toString()))
        {
            exitDialog.show();
        }
        else
        {
            finish();
        }
    }

    private void submitDiscussion()
    {
        DiscussTopicRequest request = new DiscussTopicRequest();
        // The request carries the stored login token, the topic id from the intent and the
        // compressed image bytes.
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(topicId);
        request.setBytes(imageBytes);
        try
        {
            // The loading dialog appears before the call, and the right button is disabled only if
            // discussTopic returns without a ParamException, blocking repeat taps while the post
            // is pending.
            mLoadingDialog.setMessage(mResources.getString(R.string.topic_submit));
            mLoadingDialog.show();
            topicBiz.discussTopic(request);
            actionBar.btnRight.setEnabled(false);
        }
        catch (ParamException e)
        {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // On a rejected request the loading dialog shown above has not been dismissed here;
            // RetryPostRunnable is handed the activity after 200 ms.
            mHandler.postDelayed(new RetryPostRunnable(PostTextDiscussionActivity.this), 200);
        }
    }

    private void readIntentExtras()
    {
        // get topic id, title from intent extras
        Intent intent = getIntent();
        // Both extras are required; if either is null or empty finish is called, but finish only
        // schedules closing, so onCreate still runs initVariables and initViews.
        topicId = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_ID");
        topicTitle = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_TITLE");

        // if can't get topic id, title, finish
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicTitle))
        {
            finish();
        }
    }

    private void initViews()
    {

        actionBar = (ActionBarSecondary) findViewById(R.id.title_topic_discussion);
        photoView = (ImageView) findViewById(R.id.iv_topic_discussion_photo);
        contentEdit = (EditText) findViewById(R.id.et_topic_discussion_photo_content);
        titleView = (TextView) findViewById(R.id.tv_topic_title);
        wordCountView = (TextView) findViewById(R.id.tv_topic_word_count);

        actionBar.setActionBarListener(this);
        actionBar.setTitle(topicTitle);

        // The counter starts at 0; ContentLengthWatcher receives the activity and reaches this
        // view through getWordCountView.
        wordCountView.setText(mResources.getString(R.string.text_photo_discussion_word_count, 0));
        // set photo view's height
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        // Setting the height to the screen width makes the preview square, matching the square
        // image built in onRightTextClick.
        params.height = SysUtils.getScreenWidth(RootApp.getContext());
        photoView.setLayoutParams(params);
        // create a  bitmap
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_textimage);
        photoView.setImageBitmap(backgroundBitmap);

        // listen editor change
        contentEdit.addTextChangedListener(new ContentLengthWatcher(PostTextDiscussionActivity.this));

        // exit dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.text_exit_edit_discussion));
        builder.setNegativeButton(R.string.btn_cancel, new DiscardCancelListener(this));
        builder.setPositiveButton(R.string.text_discard, new DiscardConfirmListener(this));
        exitDialog = builder.create();

    }

    /**
     * UI Thread
     *
     * @param event result of this interaction
     */
    public void onEventMainThread(TopicBiz.DiscussTopicForeEvent event)
    {
        // EventBus calls this on the main thread; the result is processed 200 ms later by
        // DiscussResultRunnable, which gets both the activity and the event.
        mHandler.postDelayed(new DiscussResultRunnable(PostTextDiscussionActivity.this, event), 200);
    }

    // for the unnamed package
    public static ActionBarSecondary getActionBar(PostTextDiscussionActivity activity) {
        // Static accessors let helper classes in another package reach these private widgets.
        return activity.actionBar;
    }

    public static TextView getTitleView(PostTextDiscussionActivity activity) {
        return activity.titleView;
    }

    public static TextView getWordCountView(PostTextDiscussionActivity activity) {
        return activity.wordCountView;
    }
}
