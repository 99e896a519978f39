/*
 * Composes a text post: the user types over a square background image, and that text is then drawn
 * onto a 612-pixel square bitmap, compressed, and sent as picture bytes. With a channel id in the
 * launching intent the bytes go straight to ChannelBiz or GroupBiz. Without one, the channel
 * selector is opened with the bytes, and this screen finishes once the selector returns success.
 * Upload results arrive later through the EventBus handlers, which close the loading dialog that
 * submitContent opened. Any saved draft for the channel is applied at start, and a text watcher is
 * given this activity and that draft.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.ContentDraft;
import unnamed.DraftStore;
import unnamed.DraftTextWatcher;
import unnamed.CancelClickListener2;
import unnamed.ConfirmClickListener2;

public class PostTextActivity extends BaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = "PostTextActivity";

    /**
     * Callers receive RESULT_OK under this code once a post has gone through, either here or via
     * the channel selector.
     */
    public static final int REQUEST_CODE_NEW_CONTENT = 10000;

    private ChannelBiz channelBiz;
    private GroupBiz groupBiz;

    private boolean isGroup;
    private boolean noChannel;
    private String channelId;
    private String channelTitle;
    private byte[] pictureBytes;

    private ActionBarSecondary actionBar;
    private ImageView pictureView;
    private EditText contentEdit;
    private TextView countView;
    private TextView tipView;

    private AlertDialog exitDialog;
    private InputMethodManager inputMethodManager;
    
    private Bitmap backgroundBitmap;
    
    /**
     * These static accessors expose private views, the inherited mResources and the input manager
     * to code outside this class that holds only the activity instance.
     */
    public static TextView getCountView(PostTextActivity activity) {
    	return activity.countView;
    }
    
    public static Resources getResourcesFor(PostTextActivity activity) {
    	return activity.mResources;
    }
    
    public static TextView getTipView(PostTextActivity activity) {
    	return activity.tipView;
    }
    
    public static ActionBarSecondary getActionBar(PostTextActivity activity) {
    	return activity.actionBar;
    }
    
    public static InputMethodManager getInputMethodManager(PostTextActivity activity) {
    	return activity.inputMethodManager;
    }

    /**
     * 启动Activity的入口
     */
    public static void actionStart(Activity activity, String channelId, String channelTitle,
                                   boolean isGroup) {
        // An empty or missing channel id here puts the screen into its select-a-channel-first mode
        // in readIntentExtras.
        Intent intent = new Intent(activity, PostTextActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", channelId);
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", channelTitle);
        intent.putExtra("com.melverio.android.rourou.extra.IS_GROUP", isGroup);
        activity.startActivityForResult(intent, REQUEST_CODE_NEW_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_text);
        // The extras must be read before initViews, which uses channelTitle for the title,
        // channelId for the draft lookup and noChannel for the right button text.
        readIntentExtras();
        initVariables();
        initViews();
        // The subscription lives between onCreate and onDestroy. The onEventMainThread handlers
        // receive upload results only in that window.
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
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both biz objects are fetched with the application context rather than this activity.
        channelBiz = ChannelBiz.getInstance(RootApp.getContext());
        groupBiz = GroupBiz.getInstance(RootApp.getContext());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            // Back is always consumed here, so the system never finishes the screen directly;
            // confirmExit decides.
            case KeyEvent.KEYCODE_BACK: {
                confirmExit();
                consumed = true;
                break;
            }
            default: {
                consumed = super.onKeyDown(keyCode, event);
            }
        }
        return consumed;
    }

    @Override
    public void onBackClick(View view) {
        confirmExit();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {
        // This path does no rendering and passes on whatever pictureBytes currently holds.
        if (noChannel) {
            selectChannel();
        } else {
            submitContent();
        }
    }

    @Override
    public void onRightTextClick(View view) {
        // The post image is a fixed 612x612 square, while the on-screen preview is as wide as the
        // screen. Every dimension below is therefore rescaled by 612 / screen width, using integer
        // arithmetic.
        Bitmap bitmap = Bitmap.createBitmap(612, 612, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        Paint paint = new Paint();
        
        cv.drawBitmap(backgroundBitmap, 0, 0, paint);
        // 先画背景，再把文字画上去

        int realWidth = SysUtils.getScreenWidth(RootApp.getContext());
        
        TextPaint textPaint = new TextPaint();
        // Multiplication runs before division. A 48 px text size on a 1080 px wide screen gives
        // 48*612/1080 = 29376/1080 = 27 after truncation.
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.post_text_size) * 612 / realWidth);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.rgb(0x46, 0x44, 0x44));
        
        String content = contentEdit.getText().toString();
        // The wrap width is 612 minus both scaled margins. With a 32 px margin on a 1080 px screen
        // that is 612 - 32*2*612/1080 = 612 - 36 = 576.
        StaticLayout layout = new StaticLayout(content, textPaint, 
                612 - getResources().getDimensionPixelOffset(R.dimen.post_text_margin_horizontal) * 2 * 612 / realWidth,
                Layout.Alignment.ALIGN_NORMAL, (float) 1.0, (float) 0.0, false);
        // The save, translate and restore sequence shifts only the text layout by the scaled left
        // and top margins. The background drawn above stays at the origin.
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.translate(getResources().getDimensionPixelOffset(R.dimen.post_text_margin_horizontal) * 612 / realWidth, 
        		getResources().getDimensionPixelOffset(R.dimen.post_text_margin_top) * 612 / realWidth);
        layout.draw(cv);
        cv.restore();
        // The compressed bytes are kept in the field so that both selectChannel and submitContent
        // can pick them up.
        pictureBytes = ImageUtils.compress(bitmap, 100 * 1024);
        
        // If compression yields null, the click does nothing further.
        if (pictureBytes != null) {
            if (noChannel) {
                selectChannel();
            } else {
                submitContent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 comes from selectChannel. A successful selector result is passed
                // on to this screen's own caller, and this screen closes.
                case 1: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }
    }

    private void confirmExit() {
        // Whether to confirm depends on the count view's text, not the edit box. Non-empty text
        // shows the exit dialog; empty text finishes at once.
        String contentText = countView.getText().toString();
        if (!TextUtils.isEmpty(contentText)) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    private void selectChannel() {
        // The launching intent is reused, so its channel id, title and group flag travel to the
        // selector. setClass redirects it, and this changes the object later returned by
        // getIntent.
        Intent intent = getIntent();
        intent.setClass(this, ChannelsSelectorActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", pictureBytes);
        startActivityForResult(intent, 1);
    }

    private void submitContent() {
        try {
            // The dialog and the disabled right button stay in place until an onEventMainThread
            // handler sees the result. Those handlers act only while this dialog is showing.
            mLoadingDialog.setMessage(mResources.getString(R.string.dialog_posting_content));
            mLoadingDialog.show();
            actionBar.btnRight.setEnabled(false);

            if (isGroup) {
                NewGroupContentRequest newGroupContentRequest = new NewGroupContentRequest();
                newGroupContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                newGroupContentRequest.setGroupId(channelId);
                newGroupContentRequest.setBytes(pictureBytes);
                groupBiz.newContent(newGroupContentRequest);
            } else {
                NewContentRequest newContentRequest = new NewContentRequest();
                newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                newContentRequest.setChannelId(channelId);
                newContentRequest.setBytes(pictureBytes);
                channelBiz.newContent(newContentRequest);
            }
        } catch (ParamException e) {
            // If building the request fails, the dialog and button are restored here, because no
            // result event will follow.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
            actionBar.btnRight.setEnabled(true);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        isGroup = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_GROUP", false);
        channelId = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_ID");
        channelTitle = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE");
        // TextUtils.isEmpty treats both null and "" as missing, so either one selects the
        // channel-picking flow.
        if (TextUtils.isEmpty(channelId)) {
            noChannel = true;
        } else {
            noChannel = false;
        }
    }

    private void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_secondary);
        pictureView = (ImageView) findViewById(R.id.postText_bg_image_view);
        contentEdit = (EditText) findViewById(R.id.edit_text_content);
        countView = (TextView) findViewById(R.id.postText_count_text);
        tipView = (TextView) findViewById(R.id.textTip);

        actionBar.setActionBarListener(this);
        actionBar.setTitle(TextUtils.isEmpty(channelTitle) ? mResources
                .getString(R.string.title_post_my_growth)
                : channelTitle);
        // The right button starts disabled, and nothing in this method enables it.
        actionBar.btnRight.setEnabled(false);

        // 重新设置图片的高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
        // Setting the preview height to the screen width makes it square, matching the 612x612
        // output.
        params.height = SysUtils.getScreenWidth(RootApp.getContext());
        pictureView.setLayoutParams(params);
        
        // 设置背景
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_content_text_image);
        pictureView.setImageBitmap(backgroundBitmap);
        
        // The draft is looked up by channelId, which may be null in the no-channel flow.
        ContentDraft draft = DraftStore.forChannel(channelId).getDraft();

        // 为EditText添加TextWatcher
        contentEdit.addTextChangedListener(new DraftTextWatcher(this, draft));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.dialog_exit_post_title));
        builder.setNegativeButton(R.string.dialog_button_cancel, new CancelClickListener2(this));
        builder.setPositiveButton(R.string.dialog_button_confirm, new ConfirmClickListener2(this));
        exitDialog = builder.create();

        // Without a channel, the right button reads as a next step instead of publish, which
        // matches the selectChannel branch in the click handlers.
        if (noChannel) {
            actionBar.setRightText(mResources.getString(R.string.action_bar_pub_next));
        } else {
            actionBar.setRightText(mResources.getString(R.string.action_bar_pub));
        }

        applyDraft(draft);
    }

    private void applyDraft(ContentDraft draft) {
        // 检查是否需要应用草稿
        if (draft.hasContent()) {
            // A hint draft only fills the placeholder and leaves the text empty. Otherwise the
            // draft becomes real text.
            if (draft.isHint()) {
                contentEdit.setHint(draft.getContent());
            } else {
                contentEdit.setText(draft.getContent());
                Editable editable = contentEdit.getText();
                // This moves the cursor to the end of the restored text, so typing continues after
                // it.
                Selection.setSelection(editable, editable.length());
            }
        }
    }

    public void onEventMainThread(ChannelBiz.NewContentForeEvent event) {
        // Only this screen's own upload, its dialog still shown, is answered here; the channel
        // selector it opens posts the same event while this screen waits under it.
        if (!mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.dismiss();
        actionBar.btnRight.setEnabled(true);
        if (event.isSuccess()) {
            // Only channel posts set this refresh flag; the group handler below skips it.
            PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                    "is_user_content_need_refresh", true);
            mToast.setText(mResources.getString(R.string.toast_content_posted));
            mToast.show();
            setResult(RESULT_OK);
            finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // Code 6 opens the login screen and shows the token-invalid message, but keeps
                // this screen open. Any other code shows the server's message.
                switch (bizError.getCode()) {
                    case 6: {
                        GoUtils.toLoginForResult(this);
                        mToast.setText(mResources.getString(R.string.token_invalid));
                        mToast.show();
                        break;
                    }
                    // Code 10008 shows the channel-not-exist notice and closes the screen without
                    // setting a result.
                    case 10008: {
                        mToast.setText(mResources.getString(R.string.notice_channel_not_exist));
                        mToast.show();
                        finish();
                        break;
                    }
                    default: {
                        mToast.setText(bizError.getMessage());
                        mToast.show();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(GroupBiz.NewGroupContentForeEvent event) {
        // Only this screen's own upload, its dialog still shown, is answered here; the channel
        // selector it opens posts the same event while this screen waits under it.
        if (!mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.dismiss();
        actionBar.btnRight.setEnabled(true);
        // On success the caller gets RESULT_OK, just as in the channel handler, but no refresh
        // flag is written.
        if (event.isSuccess()) {
            mToast.setText(mResources.getString(R.string.toast_content_posted));
            mToast.show();
            setResult(RESULT_OK);
            finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // Group errors handle only code 6 specially. Everything else, including 10008,
                // falls through to the server's message.
                switch (bizError.getCode()) {
                    case 6: {
                        GoUtils.toLoginForResult(this);
                        mToast.setText(mResources.getString(R.string.token_invalid));
                        mToast.show();
                        break;
                    }
                    default: {
                        mToast.setText(bizError.getMessage());
                        mToast.show();
                        break;
                    }
                }
            }
        }
    }

}
