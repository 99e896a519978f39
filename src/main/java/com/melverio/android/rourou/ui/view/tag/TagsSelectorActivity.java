/*
 * Collects tags for a new post whose picture bytes, text, optional video path and existing tags
 * arrive as intent extras, then submits everything through TagBiz. The selected-tags layout is in
 * input mode. Each change to its text sends an autocomplete query, and the result event fills the
 * horizontal suggestion list. Picking a suggestion or a common tag adds that tag to the selected
 * layout. The right action-bar text sends the post, and results reach this activity only while it
 * is registered on the EventBus between onStart and onStop. On success it reads the
 * "post_content_from_where" preference to decide which screen to return to.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.response.QueryAutoCompleteTagsRequest;
import com.melverio.android.rourou.biz.type.response.QueryAutoCompleteTagsResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.AutoTagsAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.TagFlowLayout;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 为新的配图选择标签的页面，选中的标签将随新的配图一起提交
 */
public class TagsSelectorActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        AutoTagsAdapter.AutoTagListener {

    public static final String TAG = TagsSelectorActivity.class.getName();

    /**
     * These values are compared with the "post_content_from_where" preference after a successful
     * post. Only the group and tag values are checked explicitly, so the home value, a missing
     * value or any other string all lead to MainActivity.
     */
    public static final String POST_CONTENT_FROM_PAGE_GROUP = "group_page";
    public static final String POST_CONTENT_FROM_PAGE_TAG = "tag_page";
    public static final String POST_CONTENT_FROM_PAGE_HOME = "home_page";

    private ActionBarSecondary mActionBar;

    private TagFlowLayout mTflytSelectedTags;

    /**
     * 配图的二进制数据
     */
    private byte[] mBytes;

    /**
     * 配图的说明文字
     */
    private String mContent;

    /**
     * 该配图原有的标签
     */
    private List<Tag> mTags;

    /**
     * 选择视频后，获取到的原视频路径（存在用户手机中）
     */
    private String mVideoPath;

    private AutoTagsAdapter mAdapter;

    private TagBiz mTagBiz;

    /**
     * The extra keys must match those read in initExtraData. The video path may be empty, and post
     * only attaches a video when it is not.
     */
    public static void actionStart(Activity activity, String videoPath, byte[] bytes, String content,
                                   ArrayList<Tag> tags) {
        Intent intent = new Intent(activity, TagsSelectorActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", bytes);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_TEXT", content);
        intent.putExtra("extra_video_path", videoPath);
        intent.putParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS", tags);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_selector);
        // Extras are read first so initViews can show mTags. initVariables must run before
        // initViews because initViews uses mTagBiz and mAdapter.
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the activity is stopped are not delivered here, including post and
        // autocomplete results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mAdapter = new AutoTagsAdapter(this, new ArrayList<Tag>(), this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {
        // The selected tags come back as one string, built by TagFlowLayout, and that string is
        // sent unchanged as the request's tag field. An empty string means nothing is selected, so
        // a toast is shown and no request is made.
        String tags = mTflytSelectedTags.getTags();
        if (TextUtils.isEmpty(tags)) {
            mToast.setText(mResources.getString(R.string.pls_input_tag));
            mToast.show();
        } else {
            // The button is disabled to block a second submission. It is re-enabled in the catch
            // block of post or in the failure branch of the NewContentForeEvent handler. On
            // success it stays disabled while another screen is started.
            mActionBar.btnRight.setEnabled(false);
            post(tags);
        }
    }

    @Override
    public void onAutoTagSelected(String name) {
        // The suggestion is wrapped as a new Tag built from its name alone. Clearing the adapter
        // afterwards hides the suggestion row once a choice is made.
        Tag tagData = new Tag(name);
        mTflytSelectedTags.addTagData(tagData, true);
        mAdapter.setTags(new ArrayList<Tag>());
    }

    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        TagFlowLayout tflytCommonTags = (TagFlowLayout) findViewById(R.id.tflyt_common_tags);
        mTflytSelectedTags = (TagFlowLayout) findViewById(R.id.tflyt_selected_tags);
        RecyclerView rcyrAutoTags = (RecyclerView) findViewById(R.id.rcyr_auto_tags);

        mActionBar.setActionBarListener(this);

        // 常用标签
        tflytCommonTags.setTagListener(new TagFlowLayout.TagListener() {
            @Override
            public void onTagClick(com.melverio.android.rourou.ui.widget.Tag tag) {
                mTflytSelectedTags.addTagData(tag.getTagData(), true);
            }

            @Override
            public void onTextChanged(String text) {

            }
        });
        // The common tags come from TagBiz's cached list, and no request is sent for them here.
        List<Tag> tagsData = mTagBiz.queryCachedCommonTags();
        tflytCommonTags.setTagsData(tagsData);

        // 已选择标签
        mTflytSelectedTags.setTagListener(new TagFlowLayout.TagListener() {
            @Override
            public void onTagClick(com.melverio.android.rourou.ui.widget.Tag tag) {

            }

            @Override
            public void onTextChanged(String text) {
                // Empty input clears the suggestions instead of querying with an empty search. Any
                // other text sends its own request, one per change.
                if (TextUtils.isEmpty(text)) {
                    mAdapter.setTags(new ArrayList<Tag>());
                } else {
                    search(text);
                }
            }
        });
        mTflytSelectedTags.setIsLimitTagNum(true);
        mTflytSelectedTags.setTagState(com.melverio.android.rourou.ui.widget.Tag.State.input);
        mTflytSelectedTags.setTagsData(mTags);

        // 自动补全的标签
        rcyrAutoTags.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Suggestions scroll as a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyrAutoTags.setLayoutManager(linearLayoutManager);
        rcyrAutoTags.setAdapter(mAdapter);
    }

    private void initExtraData() {
        Intent intent = getIntent();
        mBytes = intent.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        mContent = intent.getStringExtra("com.melverio.android.rourou.extra.CONTENT_TEXT");
        mTags = intent.getParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS");
        mVideoPath = intent.getStringExtra("extra_video_path");
    }

    /**
     * The request combines the intent extras with values read from preferences. A text flag is set
     * only when "new_post_is_text" is true. The notify flag is always set, to 1 or 0. Any
     * exception while building or sending dismisses the dialog and re-enables the button.
     */
    private void post(String tags) {
        try {
            NewContentRequest newContentRequest = new NewContentRequest();
            newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            newContentRequest.setBytes(mBytes);
            newContentRequest.setContent(mContent);
            newContentRequest.setTag(tags);
            boolean isText = PreferenceUtils.getBoolean(RootApp.getContext(), "new_post_is_text",
                    false);
            if (isText) {
                newContentRequest.setIsText("1");
            }
            boolean notifyMembers = PreferenceUtils.getBoolean(RootApp.getContext(),
                    "notify_members", false);
            if (notifyMembers) {
                newContentRequest.setNotify(1);
            } else {
                newContentRequest.setNotify(0);
            }
            if (! TextUtils.isEmpty(mVideoPath)) {
                newContentRequest.setVideo(mVideoPath);
            }
            // This user-info refresh flag is set before the request goes out, so it is already set
            // even if the post later fails.
            PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", true, false);

            mLoadingDialog.setMessage(mResources.getString(R.string.posting));
            mLoadingDialog.show();

            // The outcome arrives asynchronously as TagBiz.NewContentForeEvent.
            mTagBiz.newContent(newContentRequest);
        } catch (Exception e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
            mActionBar.btnRight.setEnabled(true);
        }
    }

    /**
     * A ParamException is only logged, so the suggestion list keeps whatever it showed before.
     */
    private void search(String word) {
        try {
            QueryAutoCompleteTagsRequest request = new QueryAutoCompleteTagsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setSearch(word);
            mTagBiz.queryAutoCompleteTags(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    /************************************
     * UI回调
     ************************************/
    public void onEventMainThread(TagBiz.NewContentForeEvent event) {
        // The dialog is dismissed first on both paths. On failure, netError is checked before
        // bizError. If neither is set, no toast appears but the button is still re-enabled.
        mLoadingDialog.dismiss();
        if (event.isSuccess()) {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", true);
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_newest_contents_need_refresh", true);
            PreferenceUtils.setBoolean(mApplicationContext, "is_post_new_content", true, false);

            mToast.setText(mResources.getString(R.string.post_success));
            mToast.show();

            String postContentFromWhere = PreferenceUtils.getString(RootApp.getContext(),
                    "post_content_from_where", false);
            Intent intent;
            // For example, "group_page" opens GroupActivity and sets the group refresh flag, and
            // "tag_page" opens TagActivity and sets the tag refresh flag. Anything else, including
            // null, opens MainActivity with the my-group refresh flag. Calling equals on the
            // constant keeps a null preference from throwing.
            if (POST_CONTENT_FROM_PAGE_GROUP.equals(postContentFromWhere)) {
                intent = new Intent(this, GroupActivity.class);
                PreferenceUtils.setBoolean(mApplicationContext, "is_group_contents_need_refresh",
                        true, false);
            } else if (POST_CONTENT_FROM_PAGE_TAG.equals(postContentFromWhere)) {
                intent = new Intent(this, TagActivity.class);
                PreferenceUtils.setBoolean(mApplicationContext, "is_tag_contents_need_refresh",
                        true, false);
            } else {
                PreferenceUtils.setBoolean(mApplicationContext, "IS_MY_GROUP_CONTENTS_NEED_REFRESH",
                        true, false);
                intent = new Intent(this, MainActivity.class);
            }
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of the
            // target in the task, which includes this one. This activity does not call finish
            // itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            mActionBar.btnRight.setEnabled(true);

            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null){
                // 6: 账号已在其他设备登录
                if (bizError.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    public void onEventMainThread(TagBiz.QueryAutoCompleteTagsForeEvent event) {
        // A failed query is ignored and the current suggestions remain. A null tag list from a
        // successful query is treated as an empty list.
        if (event.isSuccess()) {
            QueryAutoCompleteTagsResponse result = (QueryAutoCompleteTagsResponse)event.getResponse();
            if (result.getTags() != null) {
                mAdapter.setTags(result.getTags());
            } else {
                mAdapter.setTags(new ArrayList<Tag>());
            }
        }
    }
}
