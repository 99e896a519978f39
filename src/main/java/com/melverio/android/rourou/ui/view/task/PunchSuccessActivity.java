/*
 * Shows the result of a completed plan punch from a PlanFinishResponse.Data passed as a Parcelable
 * extra, and lets the user share a generated picture of it to the SHARE_MEDIA targets
 * WEIXIN_CIRCLE, SINA and QZONE. initViews binds the views, starts generateShareImage, fills the
 * on-screen counts and asks the server how to mark each share icon. generateShareImage fills a
 * share layout with the user's name, gender, avatar and plan counts. Once the avatar load ends,
 * saveShareImage renders it into mBytes, writes it to a file and uploads that file to obtain
 * mShareImageUrl. isGeneratingImage blocks share clicks until the rendering step has passed, and
 * each share is reported back to the server with its platform name.
 */
package com.melverio.android.rourou.ui.view.task;

import com.melverio.android.rourou.net.ServerAddress;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.type.request.PlanShareListRequest;
import com.melverio.android.rourou.biz.type.request.ShareCallBackRequest;
import com.melverio.android.rourou.biz.type.response.PlanShareListResponse;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.biz.type.response.ShareUploadImageResponse;
import com.melverio.android.rourou.biz.type.response.task.PlanFinishResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 打卡成功页面
 */

public class PunchSuccessActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener {

    public static final String TAG = PunchSuccessActivity.class.getSimpleName();
    private ActionBarSecondary mActionBar;
    private TextView mTvPlanName;
    private TextView mTvDays;
    private TextView mTvFinishCount;
    private TextView mTvReportCount;
    private ImageView mIvWechatCircle;
    private ImageView mIvWeibo;
    private ImageView mIvQZone;
    private TextView mTvShareToGetPoints;
    private TextView mTvWechatCircle;
    private TextView mTvWeibo;
    private TextView mTvQZone;
    private String mAvatar; //用户头像
    private String mNickName; //用户昵称
    private int mSex; //用户性别
    /**
     * Plan summary from the Intent. The screen texts, the share picture, both server requests and
     * every share call read it, so it must be present once initExtraData has run.
     */
    private PlanFinishResponse.Data mPlanFinishData;
    /**
     * True from the start of generateShareImage until saveShareImage has finished its save step;
     * onClick ignores every click while it is set.
     */
    boolean isGeneratingImage;
    private ImageLoader mImageLoader;
    /**
     * The rendered share picture; each share call wraps these bytes in a UMImage.
     */
    private byte[] mBytes;
    private String mShareImagePath;

    /**
     * The extra key "extra_plan_finish" must match the one initExtraData reads, and the data goes
     * in through the Parcelable putExtra overload.
     */
    public static void actionStart(Activity activity, PlanFinishResponse.Data planFinishData) {
        Intent intent = new Intent(activity, PunchSuccessActivity.class);
        intent.putExtra("extra_plan_finish", planFinishData);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_punch_success;
    }

    @Override
    protected void initExtraData() {
        mPlanFinishData = getIntent().getParcelableExtra("extra_plan_finish");
    }

    @Override
    protected void initVariables() {
        // The share handler and the image loader are created here because onClick and
        // generateShareImage use them.
        mSocialShareHandler = new SocialShareHandler(this);
        mImageLoader = ImageLoader.getInstance();

        //加载用户信息
        mAvatar = PreferenceUtils.getAvatar(RootApp.getContext());
        mNickName = PreferenceUtils.getNickName(RootApp.getContext());
        mSex = PreferenceUtils.getInt(mApplicationContext, "sex", false);
    }

    /**
     * Asks the server for per-platform flags for this plan id. A null data object gives all three
     * icons the state passed as true. Otherwise a flag of 1 gives that platform the false state,
     * the same look that onClick sets after a completed share.
     */
    private void loadPlanShareList() {
        PlanShareListRequest request = new PlanShareListRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setShareId(mPlanFinishData.getPlanId());
        request.setUrl("https://api.fitapp.example/plan/getPanShareList");

        try {
            RequestUtil.getInstance().queryPageInfo(request, PlanShareListResponse.class, new NetResponseListener<PlanShareListResponse>() {
                @Override
                public void onResponseSuccess(PlanShareListResponse response) {
                    PlanShareListResponse.Data data = response.getData();
                    if (data == null) {
                        setShareIconEnable(true, true, true);
                    } else {
                        int qzone = data.getQzone();
                        int wechatcircle = data.getWechatCirlce();
                        int weibo = data.getWeibo();
                        // Example: qzone=1, weibo=0, wechatcircle=0 calls setShareIconEnable(true,
                        // true, false), which switches only the QZone icon to its false state.
                        setShareIconEnable(wechatcircle != 1, weibo != 1, qzone != 1);
                    }
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {

                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one share to the server, using the plan id as share id and fromType for the platform
     * name ("friends_circle", "weibo" or "qzone", as onClick passes them). The response body is
     * not used.
     */
    private void shareListToServer(String fromType) {
        ShareCallBackRequest request = new ShareCallBackRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setShareId(mPlanFinishData.getPlanId());
        request.setFromType(fromType);
        request.setUrl("https://api.fitapp.example/user/shareCallBack");

        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class, new NetResponseListener<ShareCallbackResponse>() {
                @Override
                public void onResponseSuccess(ShareCallbackResponse response) {

                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                    return true;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {

                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order (wechatcircle, weibo, qzone) differs from the order of the calls below,
     * so callers must pass the flags in parameter order.
     */
    private void setShareIconEnable(boolean wechatcircle, boolean weibo, boolean qzone) {
        setQzoneIconEnable(qzone);
        setWeiboIconEnable(weibo);
        setWechatCircleIconEnable(wechatcircle);
    }

    /**
     * True shows the pressed drawable with gray text, false the normal drawable with black text.
     * The Weibo and circle setters below use the same mapping.
     */
    private void setQzoneIconEnable(boolean qzone) {
        mIvQZone.setImageResource(qzone ? R.drawable.qzone_press : R.drawable.qzone_normal);
        mTvQZone.setTextColor(mResources.getColor(qzone ? R.color.text_gray : R.color.black));
    }

    private void setWeiboIconEnable(boolean weibo) {
        mTvWeibo.setTextColor(mResources.getColor(weibo ? R.color.text_gray : R.color.black));
        mIvWeibo.setImageResource(weibo ? R.drawable.weibo_press : R.drawable.weibo_normal);
    }

    private void setWechatCircleIconEnable(boolean wechatcircle) {
        mTvWechatCircle.setTextColor(mResources.getColor(wechatcircle ? R.color.text_gray : R.color.black));
        mIvWechatCircle.setImageResource(wechatcircle ? R.drawable.circle_press : R.drawable.circle_normal);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mTvPlanName = (TextView) findViewById(R.id.tv_plan_name);
        mTvDays = (TextView) findViewById(R.id.tv_days);
        mTvFinishCount = (TextView) findViewById(R.id.tv_finish_count);
        mTvReportCount = (TextView) findViewById(R.id.tv_report_count);
        mIvWechatCircle = (ImageView) findViewById(R.id.iv_wechat_circle);
        mIvWeibo = (ImageView) findViewById(R.id.iv_weibo);
        mIvQZone = (ImageView) findViewById(R.id.iv_qzone);
        mTvShareToGetPoints = (TextView) findViewById(R.id.tv_share_to_get_points);
        mTvWechatCircle = (TextView) findViewById(R.id.tv_wechat_circle);
        mTvWeibo = (TextView) findViewById(R.id.tv_weibo);
        mTvQZone = (TextView) findViewById(R.id.tv_qzone);

        // Only the three share icons route to this class's onClick. The points text gets its own
        // listener below, which opens ScoreActivity.
        mActionBar.setActionBarListener(this);

        mIvQZone.setOnClickListener(this);
        mIvWeibo.setOnClickListener(this);
        mIvWechatCircle.setOnClickListener(this);

        // generateShareImage starts before refreshUI and loadPlanShareList, so isGeneratingImage
        // is already set by the time the icons can be tapped.
        generateShareImage();
        refreshUI();

        loadPlanShareList();

        mTvShareToGetPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreActivity.actionStart(PunchSuccessActivity.this);
            }
        });
    }

    private void refreshUI() {
        mTvFinishCount.setText(getString(R.string.unit_task, mPlanFinishData.getTasksFinishCount()));
        mTvReportCount.setText(getString(R.string.unit_report, mPlanFinishData.getTaskRecordCount()));
        // The count is turned into text by string concatenation, since setText with a plain int
        // would look it up as a string resource id.
        mTvDays.setText(mPlanFinishData.getPlanRecordCount() + "");
        mTvPlanName.setText(getString(R.string.plan_name_of_punch_card, mPlanFinishData.getPlanName()));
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

    }

    private void generateShareImage() {
        isGeneratingImage = true;

        LinearLayout llytRoot = (LinearLayout) findViewById(R.id.llyt_root);
        // Because inflate is given a non-null parent, it attaches the share layout to llyt_root
        // and returns llyt_root itself. rootView is therefore that container, and the findViewById
        // calls below search all of it.
        final LinearLayout rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.punch_share_image, llytRoot);
        final TextView tvNickName = (TextView) rootView.findViewById(R.id.tv_nick_name);
        final ImageView ivGender = (ImageView) rootView.findViewById(R.id.iv_gender);
        final CirImageView ivAvatar = (CirImageView) rootView.findViewById(R.id.iv_avatar);
        final TextView tvPlanName = (TextView) rootView.findViewById(R.id.tv_plan_name);
        final TextView tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        final TextView tvFinishCount = (TextView) rootView.findViewById(R.id.tv_finish_count);
        final TextView tvReportCount = (TextView) rootView.findViewById(R.id.tv_report_count);

        tvNickName.setText(mNickName);
        tvFinishCount.setText(getString(R.string.unit_task, mPlanFinishData.getTasksFinishCount()));
        tvPlanName.setText(getString(R.string.using_plan_name, mPlanFinishData.getPlanName()));
        tvReportCount.setText(getString(R.string.unit_report, mPlanFinishData.getTaskRecordCount()));
        tvDays.setText(mPlanFinishData.getPlanRecordCount() + "");
        ivGender.setImageResource(mSex == 1? R.drawable.male : R.drawable.female);

        // Rendering waits for the avatar: both the failure and the completion callbacks set the
        // avatar image first and then call saveShareImage. The picture therefore holds either the
        // loaded avatar or ic_default_avatar.
        mImageLoader.loadImage(UrlUtils.getImageUrl(mAvatar), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ivAvatar.setImageResource(R.drawable.ic_default_avatar);
                saveShareImage(rootView);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivAvatar.setImageBitmap(loadedImage);
                saveShareImage(rootView);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Renders rootView through ImageUtils at 360 by 494 and keeps the result in mBytes for the
     * share calls. It then writes the bytes as share_punch_image.png and starts the upload, which
     * reads that same file name, so the save must come before the upload.
     */
    private void saveShareImage(View rootView) {
        mBytes = ImageUtils.generateImageFromView(this, rootView, 360, 494);

        try {
            ImageUtils.saveShareImage(mBytes, "share_punch_image.png");

            uploadImageToServer(new OnUploadCompleteListener() {
                @Override
                public void onUploadComplete(final String imageUrl) {
                    // Set only after a successful, parsed upload. Until then mShareImageUrl stays
                    // null and QZone taps do nothing.
                    mShareImageUrl = imageUrl;
                }
            });

            // The flag is cleared once the upload has started, not when it finishes. If saving
            // throws, the flag is still cleared so shares can use the bytes already built.
            isGeneratingImage = false;
        } catch (Exception e) {
            e.printStackTrace();
            isGeneratingImage = false;
        }
    }

    @Override
    public void onClick(final View v) {
        // Clicks made during generation are dropped rather than queued, so the user has to tap
        // again.
        if (isGeneratingImage) {
            return;
        }
        // The listener captures the clicked view v, so each result is matched to the platform that
        // was tapped. Only WEIXIN_CIRCLE and SINA are reported here, because QZone is reported
        // right after its share call below.
        mSocialShareHandler.setOnShareStateListener(new SocialShareHandler.OnShareStateListener() {
            @Override
            public void onSuccess(boolean result) {
                if (result) {
                    switch (v.getId()) {
                        case R.id.iv_wechat_circle:
                            shareListToServer("friends_circle");
                            setWechatCircleIconEnable(false);
                            break;
                        case R.id.iv_weibo:
                            shareListToServer("weibo");
                            setWeiboIconEnable(false);
                            break;
                    }
                }
            }
        });

        // Every platform gets the same rendered bytes and the plan record count; only QZone also
        // gets the uploaded URL.
        UMImage umImage = new UMImage(this, mBytes);
        switch (v.getId()) {
            case R.id.iv_wechat_circle:
                mSocialShareHandler.shareImage(this, SHARE_MEDIA.WEIXIN_CIRCLE, umImage, mPlanFinishData.getPlanRecordCount(), null);
                break;
            case R.id.iv_weibo:
                mSocialShareHandler.shareImage(this, SHARE_MEDIA.SINA, umImage, mPlanFinishData.getPlanRecordCount(), null);
                break;
            case R.id.iv_qzone:
                // QZone needs the uploaded image URL, so a tap is ignored until the upload has
                // returned one. Its server report and icon change follow the share call at once,
                // without waiting for a share result.
                if (mShareImageUrl != null) {
                    mSocialShareHandler.shareImage(this, SHARE_MEDIA.QZONE, umImage, mPlanFinishData.getPlanRecordCount(), mShareImageUrl);
                    shareListToServer("qzone");
                    setQzoneIconEnable(false);
                }
                break;
        }
    }

    /**
     * Posts the token and the saved file as request parameters to the routed upload address
     * through AsyncHttpClient. If the file is absent, RequestParams.put throws
     * FileNotFoundException; nothing is sent and the listener is never called.
     */
    private void uploadImageToServer(final OnUploadCompleteListener listener){
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("token",PreferenceUtils.getToken(RootApp.getContext()));
            params.put("image", new File(ImageUtils.getShareImagePath("share_punch_image.png")));
            client.post(ServerAddress.route("https://api.fitapp.example/plan/uploadImage"), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset and parsed by Gson.
                    // The listener fires only when the parsed response and its data are both
                    // non-null, and UrlUtils.getImageUrl turns the returned path into the full
                    // URL.
                    String responseStr = new String(responseBody);
                    final Gson gson = new Gson();
                    ShareUploadImageResponse uploadImageResponse = gson.fromJson(responseStr, ShareUploadImageResponse.class);
                    if (listener != null && uploadImageResponse != null && uploadImageResponse.getData() != null) {
                        listener.onUploadComplete(UrlUtils.getImageUrl(uploadImageResponse.getData().getUrl()));
                    }
                }

                // A failed upload is ignored, which leaves mShareImageUrl null.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only by the upload callback in saveShareImage, and null until an upload succeeds.
     */
    private String mShareImageUrl;

    private SocialShareHandler mSocialShareHandler;

    /**
     * Callback for uploadImageToServer; onUploadComplete receives the full image URL.
     */
    private interface OnUploadCompleteListener {
         void onUploadComplete(String imageUrl);
    }

    /**
     * Results are forwarded to UMShareAPI so the share library can finish the share screens it
     * launched from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
