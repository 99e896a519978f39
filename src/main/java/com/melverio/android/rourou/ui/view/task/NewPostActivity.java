/*
 * Offers three ways to post for a task: camera, gallery picture or text. The task tag, tag type,
 * name label id and task id arrive as intent extras written by actionStart and read back in
 * initExtraData. A click joins tag and type into one comma-separated string, hands it to the
 * chosen operator's result listener or to TaskPostTextActivity, and then closes this screen.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.tag.TaskPostTextActivity;
import com.melverio.android.rourou.util.CameraOperator;
import com.melverio.android.rourou.util.PictureOperator;

import unnamed.CameraResultListener;
import unnamed.PictureResultListener;

public class NewPostActivity extends AbsBaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = NewPostActivity.class.getSimpleName();

    private RelativeLayout closeLayout;

    private TextView cameraView, pictureView, textView, tipView;

    /**
     * Filled from intent extras in initExtraData; each is null when its extra is absent from the
     * launching intent.
     */
    private String taskTag, taskType, taskNameLabelId, taskId;

    /**
     * Static accessors exposing the label id and task id to code outside this class.
     */
    public static String getTaskNameLabelId(NewPostActivity activity) {
        return activity.taskNameLabelId;
    }

    public static String getTaskId(NewPostActivity activity) {
        return activity.taskId;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_post;
    }

    @Override
    protected void initVariables() {
        
    }

    @Override
    protected void initViews() {
        cameraView = (TextView) findViewById(R.id.post_camera);
        pictureView = (TextView) findViewById(R.id.post_picture);
        textView = (TextView) findViewById(R.id.post_text);
        closeLayout = (RelativeLayout) findViewById(R.id.post_close);
        closeLayout.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        // These keys must match those written in actionStart character for character, including
        // the TASK_NAME_LABLE_ID spelling; a mismatch yields null.
        taskTag = intent.getStringExtra("com.melverio.android.rourou.TASK_TAG");
        taskType = intent.getStringExtra("com.melverio.android.rourou.TASK_TYPE");
        taskNameLabelId = intent.getStringExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID");
        taskId = intent.getStringExtra("com.melverio.android.rourou.task_id");
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Example: tag "a" and type "b" give "a,b". A missing extra appears as the text "null",
        // because Java string concatenation renders null that way.
        String tags = taskTag +","+taskType;
        switch (v.getId()) {
            case R.id.post_camera:
                CameraOperator cameraOperator = new CameraOperator();
                cameraOperator.showComponent(this);
                cameraOperator.setOnPictureOperateListener(new CameraResultListener(this, tags));
                break;
            case R.id.post_picture:
                PictureOperator pictureOperator = new PictureOperator();
                pictureOperator.showComponent(this);
                pictureOperator.setOnPictureOperateListener(new PictureResultListener(this, tags));
                break;
            case R.id.post_text:
                TaskPostTextActivity.actionStart(this, tags, taskNameLabelId, taskId);
                break;
        }
        // finish runs for every click, including the close layout, which has no case of its own.
        // The camera and picture operators are shown before this screen closes.
        finish();
    }

    public static void actionStart(Activity activity, String taskTag, String taskTagType, String taskNameLabelId, String taskId) {
        Intent intent = new Intent(activity, NewPostActivity.class);
        intent.putExtra("com.melverio.android.rourou.TASK_TAG", taskTag);
        intent.putExtra("com.melverio.android.rourou.TASK_TYPE", taskTagType);
        intent.putExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID", taskNameLabelId);
        intent.putExtra("com.melverio.android.rourou.task_id", taskId);
        activity.startActivity(intent);
        // Replaces the default opening transition with the zoom animation pair.
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }
    
}
