/*
 * Shows a tab strip and pager of selected tags, with one page per tag built by SelectTagAdapter.
 * The tags are fetched through TagBiz. onResume starts loadTags while the tag list is empty, and
 * the result comes back as a QuerySelectTagsForeEvent on EventBus. onEventMainThread then replaces
 * the loading view with either the pager or the reload view. The activity is registered on
 * EventBus only between onStart and onStop, so results that arrive outside that window are not
 * handled here. setContentAndIndex passes content to whichever tab's fragment is current.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.type.request.QuerySelectTagsRequest;
import com.melverio.android.rourou.biz.type.response.QuerySelectTagsResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.adapter.SelectTagAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.home.SelectTagContentsFragment;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.AdjustableViewPager;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectPostsActivity extends AbsBaseFragmentActivity implements Reload.ReloadListener, ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = SelectPostsActivity.class.getSimpleName();

    private TabPageIndicator mIndicator;

    private AdjustableViewPager mVpContents;

    private SelectTagAdapter mAdapter;

    private Loading mLoading;

    private Reload mReload;

    private List<QuerySelectTagsResponse.Tag> mTags;

    private TagBiz mTagBiz;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SelectPostsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_select_posts;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mTags = new ArrayList<>();
        // The adapter starts with the same empty list; onEventMainThread later gives it the
        // fetched list through setTags.
        mAdapter = new SelectTagAdapter(getSupportFragmentManager(), mTags );
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mVpContents = (AdjustableViewPager) findViewById(R.id.vp_contents);
        mLoading = (Loading) this.findViewById(R.id.loading);
        mReload = (Reload) this.findViewById(R.id.reload);

        // The pager must have its adapter before the TabPageIndicator is bound to it, because the
        // indicator reads its tabs from the pager's adapter.
        mVpContents.setAdapter(mAdapter);
        mIndicator.setViewPager(mVpContents);
        mReload.setReloadListener(this);

        // The initial state shows only the loading view; the tag event or a ParamException in
        // loadTags decides what replaces it.
        mVpContents.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mReload.setVisibility(View.GONE);



    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onEventMainThread receives events only while registered, so it stays registered from
        // onStart until onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Tags are fetched only while the list is empty. If a successful result carries an empty
        // list, mTags.size() stays 0 and every later resume fetches again.
        if (mTags.size() == 0) {
            loadTags();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void loadTags() {
        try {
            QuerySelectTagsRequest request = new QuerySelectTagsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            // The current list goes out with the request: empty on the first load, or whatever a
            // previous result left when the user taps reload.
            request.setTags(mTags);
            mTagBiz.querySelectTags(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mVpContents.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when there are no tags. Otherwise it casts what the adapter's instantiateItem
     * returns for the pager's current position to the tab fragment.
     */
    public SelectTagContentsFragment getCurTagContentsFragment() {
        SelectTagContentsFragment curTagContentsFragment = null;
        if (mTags != null && mTags.size() != 0) {
            curTagContentsFragment = (SelectTagContentsFragment) mAdapter.instantiateItem(mVpContents, mVpContents.getCurrentItem());
        }
        return curTagContentsFragment;
    }

    public void setContentAndIndex(ContentAdapter.ContentAndIndex contentAndIndex) {
        SelectTagContentsFragment curTagContentsFragment = getCurTagContentsFragment();
        if(curTagContentsFragment != null){
            curTagContentsFragment.setContentAndIndex(contentAndIndex);
        }
    }

    @Override
    public void onReloadClick() {
        loadTags();
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLeftImgClick(View v) {

    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {

    }

    /**
     * Runs on the main thread, as EventBus does for handlers named onEventMainThread. A success
     * with null tags keeps the old list but still reveals the pager.
     */
    public void onEventMainThread(TagBiz.QuerySelectTagsForeEvent event) {
        if (event.isSuccess()) {
            if (event.getTags() != null) {
                mTags = event.getTags();
                mAdapter.setTags(mTags);
                mIndicator.notifyDataSetChanged();
            }
            mVpContents.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.GONE);
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                int bizErrorCode = bizErrorInfo.getCode();
                // Business error code 6 sends the user to login and shows the
                // account_on_other_device message instead of the server's own message.
                if (bizErrorCode == 6) {
                    GoUtils.toLogin(SelectPostsActivity.this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
            // Every failure ends on the reload view, including one that carries neither a network
            // error nor a business error, which shows no toast.
            mVpContents.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share API as well as to the superclass.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
