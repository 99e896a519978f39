/*
 * Bottom-anchored, full-width dialog with four post-type options and a close icon; each tap
 * becomes one DIALOG_FLAG_* value for an OnPostDialogItemClickListener. onCreate binds the views,
 * registers this dialog as their click listener and positions the window. onClick records an
 * analytics event through MobclickAgent for the text, picture and camera options, then calls
 * callBack with the flag. No tap dismisses the dialog here, close included; the listener decides.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.umeng.analytics.MobclickAgent;

public class PostDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to onPostDialogItemClick, one per clickable view; the values only need to be
     * distinct.
     */
    public static final int DIALOG_FLAG_TEXT = 1001;
    public static final int DIALOG_FLAG_PICTURE = 1002;
    public static final int DIALOG_FLAG_CAMERA = 1003;
    public static final int DIALOG_FLAG_VIDEO = 1004;
    public static final int DIALOG_FLAG_CLOSE = 1005;

    private TextView mText;
    private TextView mPicture;
    private TextView mCamera;
    private TextView mPuzzle;
    private ImageView mClose;
    private OnPostDialogItemClickListener mListener;

    public PostDialog(Context context) {
        super(context, R.style.BottomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post);

        mText = (TextView) findViewById(R.id.dialog_post_text);
        mPicture = (TextView) findViewById(R.id.dialog_post_picture);
        mCamera = (TextView) findViewById(R.id.dialog_post_camera);
        // mPuzzle is bound to the dialog_post_video view, and its taps report DIALOG_FLAG_VIDEO.
        mPuzzle = (TextView) findViewById(R.id.dialog_post_video);
        mClose = (ImageView) findViewById(R.id.dialog_post_close);

        initListener();

        // The window is anchored to the bottom edge and stretched to full width, as in the other
        // bottom dialogs.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    private void initListener() {
        mText.setOnClickListener(this);
        mPicture.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mPuzzle.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_post_text:{
                // getOwnerActivity supplies the context for the analytics call; the video and
                // close taps send no event.
                MobclickAgent.onEvent(getOwnerActivity(), "PosttextVCclick");
                callBack(DIALOG_FLAG_TEXT);
                break;
            }
            case R.id.dialog_post_picture:{
                MobclickAgent.onEvent(getOwnerActivity(), "zhaopianclick");
                callBack(DIALOG_FLAG_PICTURE);
                break;
            }
            case R.id.dialog_post_camera:{
                MobclickAgent.onEvent(getOwnerActivity(), "takePhotoClick");
                callBack(DIALOG_FLAG_CAMERA);
                break;
            }
            case R.id.dialog_post_video:{
                callBack(DIALOG_FLAG_VIDEO);
                break;
            }
            case R.id.dialog_post_close:{
                callBack(DIALOG_FLAG_CLOSE);
                break;
            }
        }
    }

    /**
     * A single null check here lets every case report without guarding the listener itself; with
     * no listener, taps do nothing.
     */
    private void callBack(int flag) {
        if (mListener != null){
            mListener.onPostDialogItemClick(flag);
        }
    }

    public void setOnPostDialogItemClickListener(OnPostDialogItemClickListener listener) {
        mListener = listener;
    }

    public interface OnPostDialogItemClickListener{
        public void onPostDialogItemClick(int flag);
    }

}
