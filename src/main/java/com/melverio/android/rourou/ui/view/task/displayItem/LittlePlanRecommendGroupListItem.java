/*
 * Renders a recommended group and lets the user ask to join it. onShow caches the resources, the
 * hosting MainActivity with its handler and toast, and a GroupBiz instance, then binds icon, name
 * and brief and wires the join button. Tapping join opens a JoinGroupDialog built from the group's
 * rule. Confirming sends a join request with the stored token and group id while MainActivity's
 * loading dialog is up. A response data code of 1 or 2 saves the membership in preferences and
 * posts a TaskStateChangedEvent on the EventBus.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.task.LittlePlanFragment;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanRecommendGroupViewHolder;
import com.melverio.android.rourou.ui.widget.JoinGroupDialog;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 推荐组
 * 
 */
public class LittlePlanRecommendGroupListItem implements DisplayListItem<LittlePlanRecommendGroupViewHolder, LittlePlan> {

    /**
     * Set through setContentData; every other method dereferences it, so it must be set before the
     * row is shown.
     */
    private LittlePlan mLittlePlan;

    public LittlePlanRecommendGroupListItem() {
    }

    /**
     * These fields are filled from the context in onShow and stay null until the item has been
     * shown once, so the join path depends on onShow having run first.
     */
    private GroupBiz mGroupBiz;
    private MainActivity mainActivity;
    private LoadingDialog mLoadingDialog;
    private Handler mHandler;

    private Resources mResources;
    private SuperToast mToast;
    /**
     * Join result codes in the response data; both are handled the same way, by recording the
     * group as the user's group.
     */
    public static final int REPONSE_CODE_PASS = 2;
    public static final int RESPONSE_CODE_CANDITATE = 1;

    @Override
    public void onShow(Context context, LittlePlanRecommendGroupViewHolder vh, int position, int totalCount) {
        mResources = context.getResources();
        // The cast ties this item to MainActivity, whose handler, toast, loading dialog and
        // fragment manager are all used later.
        mainActivity = (MainActivity) context;
        mGroupBiz = GroupBiz.getInstance(context);
        mHandler = mainActivity.getHandler();
        mToast = mainActivity.getToast();
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(mLittlePlan.getIcon()), vh.mIvRecommendGroupIcon,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_recommend_group, R.drawable.ic_recommend_group));

        vh.mTvRecommendGroupName.setText(mLittlePlan.getName());
        // A new listener replaces the previous one each time the row is bound, so a recycled
        // holder acts on this item's group.
        vh.mTvJoinRecommendGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJoinGroupHintDialog();
            }
        });
        vh.mTvRecommendGroupColonel.setText(mLittlePlan.getBrief());

    }

    private void showJoinGroupHintDialog() {
        // The dialog text comes from the group's rule, and both choices dismiss the dialog before
        // anything else happens.
        final JoinGroupDialog joinGroupDialog = JoinGroupDialog.newInstance(mLittlePlan.getRule());
        joinGroupDialog.setJoinGroupListenner(new JoinGroupDialog.IJoinGroupListenner() {
            @Override
            public void onJoinIn() {
                joinGroupDialog.dismiss();
                joinRecommendGroup();
            }

            @Override
            public void onGiveUp() {
                joinGroupDialog.dismiss();
            }
        });
        joinGroupDialog.show(mainActivity.getFragmentManager(), LittlePlanFragment.TAG);
    }

    private void joinRecommendGroup() {

        JoinGroupRequest joinGroupReq = new JoinGroupRequest();
        joinGroupReq.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        joinGroupReq.setGroupId(mLittlePlan.getGroupId());
        joinGroupReq.setUrl("https://api.app.example/group/applyJoinGroup");
        // The request carries LittlePlanFragment.TAG, the same tag used when showing the dialog
        // and when logging errors.
        joinGroupReq.setTag(LittlePlanFragment.TAG);

        // The shared loading dialog is shown before sending. The listener's onFinally dismisses
        // it, and the ParamException path dismisses it after a delay.
        mLoadingDialog = mainActivity.getLoadingDialog();
        mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
        mLoadingDialog.show();

        try {
            RequestUtil.getInstance().queryPageInfo(joinGroupReq, JoinGroupResponse.class,
                    new NetResponseListener<JoinGroupResponse>() {
                        @Override
                        public void onResponseSuccess(JoinGroupResponse joinGroupRsp) {
                            // The success toast appears for every successful response, whatever
                            // the data code. Null data or a code other than 1 or 2 changes nothing
                            // else.
                            mToast.setText(mResources.getString(R.string.join_group_successfully));
                            mToast.show();
                            JoinGroupResponse.Data joinGroupData = joinGroupRsp.getData();
                            if (joinGroupData != null) {
                                switch (joinGroupData.getCode()) {
                                case RESPONSE_CODE_CANDITATE:
                                case REPONSE_CODE_PASS:
                                    // 成为候选人，通过
                                    PreferenceUtils.setBoolean(RootApp.getContext(), "have_a_group",
                                            true, false);
                                    PreferenceUtils.setString(RootApp.getContext(), "user_group_id",
                                            mLittlePlan.getGroupId(), false);

                                    // Posted after the preferences are written, so subscribers
                                    // that react to the event can read the new membership.
                                    EventBus.getDefault().post(new TaskStateChangedEvent());
                                    break;
                                }
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo joinGroupErrorInfo) {
                            // Both failure callbacks only return false and show nothing
                            // themselves; the loading dialog is still closed in onFinally.
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo errorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {
                            mLoadingDialog.dismiss();
                        }

                    });
        } catch (ParamException e) {

            // A ParamException thrown while sending is logged. The loading dialog is then closed
            // 500 ms later on the activity's handler, so it stays visible briefly.
            LogUtils.e(RootApp.getContext(), LittlePlanFragment.TAG, e.getMessage(), e);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            }, 500);
        }
    }

    @Override
    public String getDisplayItemTag() {
        // The plan id serves as this row's tag.
        return mLittlePlan.getId();
    }

    @Override
    public Class<LittlePlanRecommendGroupViewHolder> getViewHolderClazz() {
        return LittlePlanRecommendGroupViewHolder.class;
    }

    @Override
    public void setContentData(LittlePlan contentData) {
        this.mLittlePlan = contentData;
    }

    @Override
    public LittlePlan getContentData() {
        return mLittlePlan;
    }

}
