/*
 * Crops a picture for a new post and forwards it to PostPictureActivity. The image comes from the
 * Uri given to actionStart, or from a bundled drawable when there is no Uri, and is shown in a
 * CropCanvas. Tapping the action bar's right text shows a loading dialog. A worker thread then
 * cuts the selected region and compresses it, and a handler on the main thread opens
 * PostPictureActivity with the bytes and tags. The activity is started without a result and stays
 * open after posting. onResume frees the previous crop when the user comes back, and onDestroy
 * frees whatever bitmaps remain.
 */
package com.melverio.android.rourou.ui.view.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.tag.PostPictureActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class CropImageActivityNew extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = CropImageActivityNew.class.getSimpleName();

    private CropCanvas mCropCanvas;
    private Bitmap mBitmapSource;
    private Bitmap mBitmapDes;
    private Uri mSourceUri;
    /**
     * Created at the end of initViews; if decoding fails, initViews returns before this point and
     * the screen finishes without it.
     */
    private Handler mHandlerCallBack;
    private byte[] mBytes;

    public static void actionStart(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropImageActivityNew.class);
        intent.setData(uri);

        // No result is expected; the crop leaves this screen only through PostPictureActivity.
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns from PostPictureActivity, the bytes have already been sent, so the
        // old crop is freed. Setting the field to null keeps onDestroy from recycling it a second
        // time.
        if (mBitmapDes != null) {
            mBitmapDes.recycle();
            System.gc();
            mBitmapDes = null;
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_crop_new;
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
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        mCropCanvas = (CropCanvas) findViewById(R.id.crop_image);
        if (mSourceUri != null) {
            int width = SysUtils.getScreenWidth(this);
            // The height is bounded at 570dp converted to pixels instead of the full screen
            // height.
            int height = DimenUtils.dp2px(this, 570.0f);
            try {
                mBitmapSource = ImageUtils.decodeBitmapFromUri(this, mSourceUri, width, height);
            } catch (FileNotFoundException e) {
                // If decoding fails, the screen is closed instead of cropping a missing image.
                e.printStackTrace();
                finish();
                // Returning here skips setBitmap and the handler setup for a screen that is
                // already closing.
                return;
            }
        } else {
            // Without a Uri, the screen crops a bundled drawable instead of closing.
            mBitmapSource = BitmapFactory.decodeResource(mResources, R.drawable.bg_content_text_image);
        }
        // Both branches that reach this point leave mBitmapSource set.
        mCropCanvas.setBitmap(mBitmapSource);

        mHandlerCallBack = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The tag list is empty unless the post was started from the tag page. In that
                // case it holds one Tag named by the post_content_tag_name preference.
                ArrayList<Tag> tags = new ArrayList<Tag>();
                if ("tag_page".equals(PreferenceUtils.getString(RootApp.getContext(), "post_content_from_where", false))) {
                    Tag tag = new Tag(PreferenceUtils.getString(RootApp.getContext(), "post_content_tag_name", false));
                    tags.add(tag);
                }
                PostPictureActivity.actionStart(CropImageActivityNew.this, mBytes, tags);
                // The activity stays open underneath PostPictureActivity; only the dialog is
                // closed.
                mLoadingDialog.dismiss();
            }
        };
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ActionBarSecondaryListener implementation
    ///////////////////////////////////////////////////////////////////////////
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
        mLoadingDialog.setMessage(mResources.getString(R.string.crop__saving));
        // The dialog is shown before the worker thread starts and is dismissed in mHandlerCallBack
        // after the next screen is launched.
        mLoadingDialog.show();
        saveCropedImage();
    }

    private void saveCropedImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cutting and compressing run off the main thread; the handler is used to get back
                // to it.
                mBitmapDes = mCropCanvas.getSubsetBitmap();
                // The size argument is 500 * 1024 = 512000, five times the 102400 used for the
                // profile icon crop.
                mBytes = ImageUtils.compress(mBitmapDes, 500 * 1024);
                mHandlerCallBack.sendEmptyMessage(0);
            }
        }).start();
    }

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
