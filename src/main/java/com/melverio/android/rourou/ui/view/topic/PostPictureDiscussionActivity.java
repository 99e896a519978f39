/*
 * Lets the user write text for a picture and post both as a discussion on one topic. The topic id,
 * title and picture bytes arrive as intent extras. The bytes are decoded into a downsampled
 * preview and are also sent unchanged in a DiscussTopicRequest through TopicBiz. The result comes
 * back as an EventBus event, which is handed to DiscussEventRunnable 200 ms later through
 * mHandler. Both the hardware back key and the action bar's back button open a discard
 * confirmation instead of leaving directly.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.DiscussTopicForeEvent;
import com.melverio.android.rourou.biz.type.request.DiscussTopicRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.DiscussEventRunnable;
import unnamed.DiscussTextWatcher;
import unnamed.ExitCancelClickListener;
import unnamed.ExitConfirmClickListener;
import unnamed.RetryDiscussRunnable;

/**
 * @ClassName: PostPictureDiscussionActivity
 * @Description: A screen for user to input discussion text and publish the new picture discussion to the topic
 */
public class PostPictureDiscussionActivity extends BaseFragmentActivity implements View.OnClickListener,
        ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = "PostPictureDiscussionActivity";

    private TopicBiz biz;

    private String topicId;
    private String topicTitle;

    private ActionBarSecondary actionBar;

    private ImageView imageView;
    private EditText editText;
    private TextView countView;
    private Button postButton;

    /**
     * Picture bytes exactly as received in the intent, used for the upload; bitmap holds only the
     * sampled preview.
     */
    private byte[] pictureBytes;
    private Bitmap bitmap;

    private AlertDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_picture_discussion);

        // readIntentExtras has to run before initViews, which uses topicTitle and bitmap.
        readIntentExtras();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Result events reach this activity only between onStart and onStop.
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
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        biz = TopicBiz.getInstance(RootApp.getContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The back key is consumed here, so the screen is left through the exit dialog; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onBackClick(View view) {
        showExitDialog();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_post:
                submitDiscussion();
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        exitDialog.show();
    }

    private void submitDiscussion() {
        String discussionText = editText.getText().toString();

        // Both text and a non-empty picture are required. For example, text with a null or
        // zero-length byte array only shows the message.
        if (TextUtils.isEmpty(discussionText) || pictureBytes == null || pictureBytes.length == 0) {
            mToast.setText(mResources.getString(R.string.msg_discussion_needs_text_and_picture));
            mToast.show();
        } else {
            DiscussTopicRequest request = new DiscussTopicRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setTopicId(topicId);
            request.setText(discussionText);
            request.setBytes(pictureBytes);

            try {
                // The loading dialog is shown and the button disabled before the call, so a second
                // tap cannot send the request again while it is in flight.
                mLoadingDialog.setMessage(mResources.getString(R.string.topic_submit));
                mLoadingDialog.show();

                postButton.setEnabled(false);

                biz.discussTopic(request);
            } catch (ParamException e) {
                LogUtils.e(this, TAG, e.getMessage(), e);
                // On a parameter error, a RetryDiscussRunnable holding this activity is posted to
                // run after 200 ms.
                mHandler.postDelayed(new RetryDiscussRunnable(this), 200L);
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        topicId = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_ID");
        topicTitle = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_TITLE");
        pictureBytes = intent.getByteArrayExtra("com.melverio.android.rourou.extra.DISCUSSION_PICTURE");

        int maxWidth = getResources().getDimensionPixelOffset(R.dimen.discussion_preview_max_width);
        int maxHeight = getResources().getDimensionPixelOffset(R.dimen.discussion_preview_max_height);
        // Decoded against the preview size limits from the dimension resources. pictureBytes
        // itself stays unchanged for the upload.
        bitmap = ImageUtils.decodeSampledBitmapFromBytes(this, pictureBytes, maxWidth, maxHeight);

        // finish only schedules the close; onCreate still goes on through initVariables and
        // initViews.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicTitle)) {
            finish();
        }
    }

    private void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        imageView = (ImageView) findViewById(R.id.iv_full_screen_image);
        editText = (EditText) findViewById(R.id.et_discuss_topic);
        countView = (TextView) findViewById(R.id.tv_discuss_topic_count);
        postButton = (Button) findViewById(R.id.btn_post);


        actionBar.setActionBarListener(this);
        actionBar.setTitle(topicTitle);
        imageView.setImageBitmap(bitmap);
        postButton.setOnClickListener(this);
        // The button starts disabled and the count starts at zero. The text watcher receives this
        // activity, and the static accessors below expose the button and the count view.
        postButton.setEnabled(false);
        countView.setText(mResources.getString(R.string.text_photo_discussion_word_count, 0));
        editText.addTextChangedListener(new DiscussTextWatcher(this));

        // The exit dialog is built once here and reused by showExitDialog. Cancel and Discard each
        // get a listener that holds this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.text_exit_edit_discussion));
        builder.setNegativeButton(R.string.btn_cancel, new ExitCancelClickListener(this));
        builder.setPositiveButton(R.string.text_discard, new ExitConfirmClickListener(this));
        exitDialog = builder.create();
    }

    public void onEventMainThread(TopicBiz.DiscussTopicForeEvent event) {
        // Call the handler to handle the post event latter
        mHandler.postDelayed(new DiscussEventRunnable(this, event), 200L);
    }

    // for the unnamed package
    public static Button getPostButton(PostPictureDiscussionActivity activity) {
        // Give classes outside this package access to the private post button and count view.
        return activity.postButton;
    }

    public static TextView getCountView(PostPictureDiscussionActivity activity) {
        return activity.countView;
    }
}
