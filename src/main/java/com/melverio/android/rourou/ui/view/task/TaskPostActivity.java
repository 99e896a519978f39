/*
 * Chooser for how to post to a task: camera, gallery picture, video, text or close. The tag,
 * label, label id and task id arrive as intent extras and are passed on to whichever post screen
 * is chosen. The two image paths compress the bitmap with limit 512000 before handing it over. The
 * video path reports back through onActivityResult with a Qupai editor result.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.editor.EditorResult;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.tag.TaskPostPictureActivity;
import com.melverio.android.rourou.ui.view.tag.TaskPostTextActivity;
import com.melverio.android.rourou.ui.view.tag.TaskPostVideoActivity;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.CameraOperator;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.PictureOperator;
import com.melverio.android.rourou.util.VideoOperator;

public class TaskPostActivity extends AbsBaseFragmentActivity implements View.OnClickListener {

    /**
     * Also returned by getPageTag.
     */
    public static final String TAG = TaskPostActivity.class.getSimpleName();

    private String mTag;

    private String mLable;

    private String mNameLableId;

    private String mTaskId;

    /**
     * Built from mTag and mLable on every click, before the click is dispatched.
     */
    private String mTagNames;

    private TextView mTvCamera;

    private TextView mTvPicture;

    private TextView mTvVideo;

    private TextView mTvText;


    private RelativeLayout mIvClose;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_task_post;
    }

    /**
     * The extra keys written here must match the ones initExtraData reads, or the values arrive as
     * null.
     */
    public static void actionStart(Activity activity, String tag, String lable, String nameLableId, String taskId) {
        Intent intent = new Intent(activity, TaskPostActivity.class);
        intent.putExtra("com.melverio.android.rourou.TASK_TAG", tag);
        intent.putExtra("com.melverio.android.rourou.TASK_TYPE", lable);
        intent.putExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID", nameLableId);
        intent.putExtra("com.melverio.android.rourou.task_id", taskId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mTag = intent.getStringExtra("com.melverio.android.rourou.TASK_TAG");
        mLable = intent.getStringExtra("com.melverio.android.rourou.TASK_TYPE");
        mNameLableId = intent.getStringExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID");
        mTaskId = intent.getStringExtra("com.melverio.android.rourou.task_id");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        mTvCamera = (TextView) findViewById(R.id.post_camera);
        mTvPicture = (TextView) findViewById(R.id.post_picture);
        mTvVideo = (TextView) findViewById(R.id.post_video);
        mTvText = (TextView) findViewById(R.id.post_text);
        mIvClose = (RelativeLayout) findViewById(R.id.post_close);
        mIvClose.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mTvPicture.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvText.setOnClickListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // For example, tag "A" and label "B" give "A,B", which is passed to every post screen.
        mTagNames = mTag + "," + mLable;
        switch (v.getId()) {
            case R.id.post_picture:
                PictureOperator pictureOperator = new PictureOperator();
                pictureOperator.showComponent(this);
                // The listener is set after the picker is shown. When a bitmap comes back, it is
                // compressed and passed on with the tag names and ids.
                pictureOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {
                    @Override
                    public void onOperateComplete(Bitmap bitmap) {
                        TaskPostPictureActivity.actionStart(TaskPostActivity.this, ImageUtils.compress(bitmap, 512000),
                                mTagNames, mNameLableId, mTaskId);
                    }
                });
                // The chooser finishes right after showing the picker; it does not wait for the
                // callback.
                finish();
                break;
            case R.id.post_text:
                TaskPostTextActivity.actionStart(TaskPostActivity.this, mTagNames, mNameLableId, mTaskId);
                finish();
                break;
            case R.id.post_camera:
                CameraOperator cameraOperator = new CameraOperator();
                cameraOperator.showComponent(this);
                // Same hand-off as the gallery branch, but for a photo taken with the camera.
                cameraOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {
                    @Override
                    public void onOperateComplete(Bitmap bitmap) {
                        TaskPostPictureActivity.actionStart(TaskPostActivity.this, ImageUtils.compress(bitmap, 512000),
                                mTagNames, mNameLableId, mTaskId);
                    }
                });
                finish();
                break;
            case R.id.post_video:
                VideoOperator videoOperator = new VideoOperator();
                // This branch does not finish; the edited video comes back through
                // onActivityResult.
                videoOperator.showComponent(this);
                break;
            case R.id.post_close:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as a video editor result, whatever the requestCode. Other
        // result codes leave the chooser open.
        if (resultCode == Activity.RESULT_OK) {
            EditorResult result = new EditorResult(data);
            String videoPath = result.getPath();
            TaskPostVideoActivity.actionStart(TaskPostActivity.this,
                    ImageUtils.compress(BitmapFactory.decodeFile(result.getThumbnail()[0]), 512000),
                    mTagNames, mNameLableId, mTaskId, videoPath);
            // The editor draft is deleted only after the video post screen has been started with
            // its path.
            QupaiDraftManager draftManager = new QupaiDraftManager();
            draftManager.deleteDraft(data);
            finish();
        }
    }
}
