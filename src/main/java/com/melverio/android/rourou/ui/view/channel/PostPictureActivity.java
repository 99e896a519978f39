/*
 * Lets the user add text to a picture and post both to a channel or, when the group flag is set,
 * to a group. actionStart passes the channel id, title, picture bytes and group flag as intent
 * extras; readIntentExtras reads them in onCreate, decodes a scaled preview bitmap and marks
 * whether a channel is missing. The right action-bar button then either forwards everything to the
 * channel selector or sends the post through ChannelBiz or GroupBiz, and the answer arrives as an
 * EventBus event handled on the main thread. Leaving through either back control goes through a
 * confirmation dialog. A text watcher and the dialog listeners in another package reach the views
 * through the static accessors at the end.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.request.NewGroupContentRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.ContentTextWatcher;
import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;

public class PostPictureActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener
{
    public static final String TAG = "PostPictureActivity";

    /**
     * Request code under which callers start this screen; it sets RESULT_OK after a successful
     * post or after the channel selector returns OK.
     */
    public static final int REQUEST_CODE_NEW_CONTENT = 10000;

    private InputMethodManager inputMethodManager;

    private ActionBarSecondary actionBar;

    private ImageView pictureView;

    private android.widget.EditText contentEdit;

    private TextView counterView;

    private AlertDialog exitDialog;

    private boolean isGroup;

    private String channelId;
    private String channelTitle;
    /**
     * Raw picture bytes sent unchanged with the post; pictureBitmap holds only the scaled copy
     * used for the preview.
     */
    private byte[] contentPicture;
    /**
     * True when no channel id arrived, which turns the right button into a step to the channel
     * selector.
     */
    private boolean noChannel;
    private Bitmap pictureBitmap;

    private ChannelBiz channelBiz;
    private GroupBiz groupBiz;

    public static void actionStart(Activity activity, String channelId, String channelTitle, byte[] contentPicture,
                                   boolean isGroup)
    {
        Intent intent = new Intent(activity, PostPictureActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", channelId);
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", channelTitle);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", contentPicture);
        intent.putExtra("com.melverio.android.rourou.extra.IS_GROUP", isGroup);
        activity.startActivityForResult(intent, REQUEST_CODE_NEW_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_picture);

        // The extras must be read before initViews, which uses the title, the preview bitmap and
        // noChannel.
        readIntentExtras();

        initVariables();

        initViews();
        // Registered between onCreate and onDestroy, so post results are delivered also while the
        // activity is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Drops the reference to the preview bitmap once the screen is destroyed.
        pictureBitmap = null;
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        channelBiz = ChannelBiz.getInstance(RootApp.getContext());
        groupBiz = GroupBiz.getInstance(RootApp.getContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;

        switch (keyCode)
        {
            // The hardware back key opens the confirmation dialog instead of closing; returning
            // true consumes the key.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();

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
        showExitDialog();
    }

    @Override
    public void onLeftImgClick(View view)
    {
    }

    @Override
    public void onRightTextClick(View view)
    {
        // One button with two roles: choose a channel first when none was given, otherwise post.
        if (noChannel)
        {
            goToChannelSelector();
        }
        else
        {
            postContent();
        }
    }

    @Override
    public void onRightImgClick(View view)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the channel selector started by goToChannelSelector; when it returns
        // OK, this screen passes OK on to its own caller and closes.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private void showExitDialog()
    {
        // exitDialog is created in initViews, so this must not run before onCreate has finished.
        exitDialog.show();
    }

    private void goToChannelSelector()
    {
        // Reuses this screen's own intent, so the selector receives the same extras (picture
        // bytes, title, group flag) plus the text typed so far.
        Intent intent = getIntent();
        intent.setClass(this, ChannelsSelectorActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_TEXT", contentEdit.getText().toString());
        startActivityForResult(intent, 1);
    }

    private void postContent()
    {
        String text = contentEdit.getText().toString();

        try
        {
            // The loading dialog and the disabled button block a second post while one is in
            // flight; both event handlers undo them, and they treat the showing dialog as the sign
            // that the result is theirs.
            mLoadingDialog.setMessage(mResources.getString(R.string.dialog_posting_content));
            mLoadingDialog.show();

            actionBar.btnRight.setEnabled(false);

            if (isGroup)
            {
                // Group posts set the text through setText and the id through setGroupId; channel
                // posts use setContent and setChannelId.
                NewGroupContentRequest newContentRequest = new NewGroupContentRequest();
                newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                newContentRequest.setGroupId(channelId);
                newContentRequest.setText(text);
                newContentRequest.setBytes(contentPicture);
                groupBiz.newContent(newContentRequest);
            }
            else
            {
                NewContentRequest newContentRequest = new NewContentRequest();
                newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                newContentRequest.setChannelId(channelId);
                newContentRequest.setContent(text);
                newContentRequest.setBytes(contentPicture);
                channelBiz.newContent(newContentRequest);
            }

        }
        catch (ParamException e)
        {
            // When a request rejects its parameters, the dialog is closed and the button
            // re-enabled so the user can try again.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            mLoadingDialog.dismiss();
            actionBar.btnRight.setEnabled(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChannelBiz.NewContentForeEvent event)
    {
        // Only this screen's own upload, its dialog still shown, is answered here; the channel
        // selector it opens posts the same event while this screen waits under it.
        if (!mLoadingDialog.isShowing())
        {
            return;
        }
        mLoadingDialog.dismiss();

        actionBar.btnRight.setEnabled(true);

        if (event.isSuccess())
        {
            // Only channel posts set this preference flag; the group handler below does not.
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", true);

            mToast.setText(mResources.getString(R.string.toast_content_posted));
            mToast.show();

            setResult(RESULT_OK);
            finish();
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                int errorCode = bizError.getCode();

                // Code 6 sends the user to log in and keeps this screen open; code 10008 shows the
                // user-in-group error and closes the screen without setting a result; any other
                // code shows the server's message.
                if (errorCode == 6)
                {
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.toast_need_login));
                    mToast.show();
                }
                else if (errorCode == 10008)
                {
                    mToast.setText(mResources.getString(R.string.toast_user_in_group_error));
                    mToast.show();

                    finish();
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GroupBiz.NewGroupContentForeEvent event)
    {
        // Only this screen's own upload, its dialog still shown, is answered here; the channel
        // selector it opens posts the same event while this screen waits under it.
        if (!mLoadingDialog.isShowing())
        {
            return;
        }
        mLoadingDialog.dismiss();

        actionBar.btnRight.setEnabled(true);

        // Same flow as the channel handler, without the preference flag or the 10008 case.
        if (event.isSuccess())
        {
            mToast.setText(mResources.getString(R.string.toast_content_posted));
            mToast.show();

            setResult(RESULT_OK);
            finish();
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                int errorCode = bizError.getCode();

                if (errorCode == 6)
                {
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.toast_need_login));
                    mToast.show();
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();

        isGroup = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_GROUP", false);
        channelId = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_ID");
        channelTitle = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE");
        contentPicture = intent.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");

        // The preview is decoded down to the content picture dimensions instead of at full size.
        int width = getResources().getDimensionPixelOffset(R.dimen.content_picture_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.content_picture_height);
        pictureBitmap = ImageUtils.decodeSampledBitmapFromBytes(RootApp.getContext(), contentPicture, width, height);

        // TextUtils.isEmpty is true for both null and empty text, so a missing extra and an empty
        // id both mean no channel.
        if (TextUtils.isEmpty(channelId))
        {
            noChannel = true;
        }
        else
        {
            noChannel = false;
        }
    }

    private void initViews()
    {
        actionBar = (ActionBarSecondary) findViewById(R.id.actionBar);
        pictureView = (ImageView) findViewById(R.id.iv_content_picture);
        contentEdit = (android.widget.EditText) findViewById(R.id.et_text_dialog);
        counterView = (TextView) findViewById(R.id.tv_word_counter_dialog);

        // Without a channel title, the generic post title is shown.
        actionBar.setTitle(TextUtils.isEmpty(channelTitle) ? mResources.getString(R.string.title_post_my_growth) : channelTitle);
        actionBar.setActionBarListener(this);

        pictureView.setImageBitmap(pictureBitmap);

        // The post button starts disabled and the counter at 0; the text watcher receives this
        // activity and reaches the counter and action bar through the static accessors.
        actionBar.btnRight.setEnabled(false);
        counterView.setText(
                mResources.getString(R.string.text_content_word_counter, 0));

        contentEdit.addTextChangedListener(new unnamed.ContentTextWatcher(this));

        // Built once and reused by showExitDialog; the dialog listeners receive this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.dialog_exit_post_title));
        builder.setNegativeButton(R.string.dialog_button_cancel, new unnamed.ExitCancelListener(this));
        builder.setPositiveButton(R.string.dialog_button_confirm, new unnamed.ExitConfirmListener(this));
        exitDialog = builder.create();

        // The right text tells the user whether the button goes to the next step or posts right
        // away.
        if (noChannel)
        {
            actionBar.setRightText(mResources.getString(R.string.action_bar_pub_next));
        }
        else
        {
            actionBar.setRightText(mResources.getString(R.string.action_bar_pub));
        }
    }

    // Static accessors used by the text watcher and dialog listeners in another package.
    public static Resources getActivityResources(PostPictureActivity masterActivity)
    {
        return masterActivity.mResources;
    }

    public static TextView getCounterView(PostPictureActivity masterActivity)
    {
        return masterActivity.counterView;
    }

    public static ActionBarSecondary getActionBarSecondary(PostPictureActivity masterActivity)
    {
        return masterActivity.actionBar;
    }

    public static InputMethodManager getInputMethodManager(PostPictureActivity masterActivity)
    {
        return masterActivity.inputMethodManager;
    }
}
