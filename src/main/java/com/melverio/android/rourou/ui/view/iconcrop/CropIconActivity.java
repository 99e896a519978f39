/*
 * Lets the user crop the image at the Uri given to actionStart and returns the cropped picture to
 * the caller as compressed bytes. initViews relies on initExtraData having already read the Uri
 * from the intent data. It decodes the image to the screen size and shows it in a ClipImageLayout;
 * a null Uri or a missing file closes the screen. Tapping the action bar's right text clips and
 * compresses the image on a worker thread. mHandlerCallBack then puts the bytes in the result
 * intent and finishes, and onDestroy recycles both bitmaps.
 */
package com.melverio.android.rourou.ui.view.iconcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.SysUtils;

import java.io.FileNotFoundException;

/**
 * 选择用户头像的裁剪画面。
 *
 */
public class CropIconActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = CropIconActivity.class.getSimpleName();

    /**
     * Written by the worker thread in saveCropedImage and recycled in onDestroy.
     */
    private Bitmap mBitmapDes;// 裁剪后的图片。
    private Bitmap mBitmapSource;// 源图片。
    private ClipImageLayout mClipImageLayout;
    private Uri mSourceUri;
    /**
     * Compressed crop that the worker thread hands to mHandlerCallBack, which copies it into the
     * result intent.
     */
    private byte[] mBytes;

    /**
     * 启动该Activity。
     *
     * @param activity   上下文环境。
     * @param uriSource  源图片的Uri，为null时直接关闭画面。
     * @param requestCode 启动该Activity的请求代码。
     */
    public static void actionStart(Activity activity, Uri uriSource, int requestCode) {
        Intent intent = new Intent(activity, CropIconActivity.class);
        // The Uri travels as the intent data rather than as an extra, and initExtraData reads it
        // back with getData.
        intent.setData(uriSource);

        // The caller receives the cropped bytes in onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_crop_icon;
    }

    @Override
    protected void initExtraData() {
        mSourceUri = getIntent().getData();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        // 返回，确定。
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        // Without a Uri there is nothing to crop, so the screen finishes without calling setResult
        // and the caller gets the default RESULT_CANCELED.
        if (mSourceUri != null) {
            int screenWidth = SysUtils.getScreenWidth(this);
            int screenHeight = SysUtils.getScreenHeight(this);
            try {
                // The screen size is passed as the target size, for example 1080 by 1920 pixels on
                // such a screen.
                mBitmapSource = ImageUtils.decodeBitmapFromUri(this, mSourceUri, screenWidth, screenHeight);
                mClipImageLayout.setImageBitmap(mBitmapSource);
            } catch (FileNotFoundException e) {
                // If the file is missing, there is nothing to crop, so the screen closes without
                // setting a result.
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {
        // Only the right text saves; the left and right image callbacks do nothing.
        saveCropedImage();
    }

    private void saveCropedImage() {
        // The dialog is not dismissed in this class; it stays up until the handler finishes the
        // activity.
        mLoadingDialog.setMessage(mResources.getString(R.string.crop__saving));
        mLoadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clipping and compressing run off the main thread so the dialog keeps drawing
                // while they work.
                mBitmapDes = mClipImageLayout.clip();
                // The size argument is 100 * 1024 = 102400.
                mBytes = ImageUtils.compress(mBitmapDes, 100*1024);
                // The message code 0 is never checked; any message means the crop is ready.
                mHandlerCallBack.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The handler is created when the activity is constructed, so handleMessage runs on the main
     * thread, where setResult and finish belong.
     */
    private Handler mHandlerCallBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Intent intent = new Intent();
            // The caller must read the bytes with this same extra key.
            intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", mBytes);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBitmapDes != null) {
            mBitmapDes.recycle();
            mBitmapDes = null;
        }

        if (mBitmapSource != null) {
            mBitmapSource.recycle();
            mBitmapSource = null;
        }

        System.gc();
    }
}
