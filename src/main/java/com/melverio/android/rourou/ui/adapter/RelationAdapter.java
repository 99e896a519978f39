/*
 * Binds a list of Relation rows, each showing an avatar, a nickname and, only when the list
 * belongs to the logged-in user, a follow button whose icon and click action depend on the row's
 * relation value. getView fills each recycled row and hands the button to initRelation, which
 * wires a click that sends a follow or unfollow request through UserInfoBiz. The FollowNetListener
 * or UnfollowNetListener built for that request redraws the button through initRelation, updates
 * stored values in PreferenceUtils and re-enables the button. A string tag on the button, the
 * row's user id, ties each pending reply to its row, so replies for a row since rebound to another
 * user are dropped.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.Relation;
import com.melverio.android.rourou.biz.data.RelationEnum;
import com.melverio.android.rourou.biz.type.request.FollowUserRequest;
import com.melverio.android.rourou.biz.type.request.UnfollowUserRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.FollowUserResponse;
import com.melverio.android.rourou.biz.type.response.UnfollowUserResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 关注关系适配器
 */

public class RelationAdapter extends BaseAdapter {

    public static final String TAG = RelationAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and not copied; setRelations swaps it for a new list, and a null list
     * counts as empty.
     */
    private List<Relation> mRelations;
    private Activity mContext;
    /**
     * 图片加载
     */
    private ImageLoader mImageLoader;
    private UserInfoBiz mUserInfoBiz;


    /**
     * Id of the user whose relations this list shows; getView compares it with the logged-in id to
     * decide whether follow buttons appear.
     */
    private String mUserId;


    public RelationAdapter(final Activity context, List<Relation> relations, String userId) {
        mContext = context;
        mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mRelations = relations;
        mLayoutInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mUserId = userId;
    }

    @Override
    public int getCount() {
        return mRelations == null ? 0 : mRelations.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null, but getCount then reports zero, so no row positions
        // exist to ask for.
        return mRelations == null ? null : mRelations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Relation relation = (Relation) getItem(position);
        ViewHolder viewHolder = null;

        // The first use of a row inflates the layout and caches its child views in a ViewHolder on
        // the row's tag; recycled rows reuse that holder instead of searching the hierarchy again.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.item_relation, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.rlytRelation = (RelativeLayout) convertView.findViewById(R.id.rlyt_join);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(relation.getAvatar())) {
            mImageLoader.displayImage(UrlUtils.getImageUrl(relation.getAvatar()), viewHolder.avatar.ivAvatar,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                            R.drawable.ic_default_avatar));
        } else {
            // With no avatar, the pending load for this image view is cancelled first, so a
            // request started while the row showed another user cannot overwrite the default
            // image.
            mImageLoader.cancelDisplayTask(viewHolder.avatar.ivAvatar);
            viewHolder.avatar.ivAvatar.setImageResource(R.drawable.ic_default_avatar);
        }
        // A new listener is set on every bind, so a tap opens the user of the row's current item,
        // not the one it was first built for.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.toUser(mContext, relation.getUserId());
            }
        });

        // Leaders of large or small groups get a group hat at scale 1.12, and every other case,
        // including leaders of other group types, gets the normal hat at 1.04. Every branch turns
        // the decoration on, so a recycled row always ends with it shown.
        if ("leader".equals(relation.getGroupRole())) {
            if ("large".equals(relation.getGroupType())) {//大型机构
                viewHolder.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                viewHolder.avatar.setShowDecoration(true);
            } else if ("small".equals(relation.getGroupType())) {//小型机构
                viewHolder.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                viewHolder.avatar.setShowDecoration(true);
            } else {
                viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                viewHolder.avatar.setShowDecoration(true);
            }
        } else {
            viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat,
                    1.04f);
            viewHolder.avatar.setShowDecoration(true);
        }

        viewHolder.tvNickName.setText(relation.getNickName());

        // Buttons appear only when the stored user id equals mUserId: one's own list shows them,
        // and another user's list hides them with GONE. setEnabled(true) clears a disabled state
        // left by a request that was started on the recycled row.
        if (PreferenceUtils.getUserId(RootApp.getContext()).equals(mUserId)) {
            viewHolder.rlytRelation.setVisibility(View.VISIBLE);
            viewHolder.rlytRelation.setEnabled(true);
            // The row's user id doubles as the tag. Callbacks compare it with the button's current
            // tag to detect a recycled row. The row's Relation rides along under the button's id,
            // so initRelation keeps it at the state it shows.
            viewHolder.rlytRelation.setTag(R.id.rlyt_join, relation);
            // The user id is passed both as the follow target and as the tag; showToast is false
            // because binding a row is not a server reply.
            initRelation(mContext, relation.getUserId(), relation.getRelation(), viewHolder.rlytRelation, mUserInfoBiz, false, relation.getUserId());
        } else {
            viewHolder.rlytRelation.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setRelations(List<Relation> relations) {
        mRelations = relations;
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        Avatar avatar;
        TextView tvNickName;
        RelativeLayout rlytRelation;
    }

    /**
     * This sets the tag, icon and click action of a follow button for one relation value, and
     * stores the value in the row's Relation (set by getView), so a rebound row shows it. The tag
     * is written first, so a pending callback for a previously bound user sees a mismatch and does
     * nothing. showToast is true only when called from a server callback.
     */
    public static void initRelation(final Activity context, final String userId, int relation, final RelativeLayout rlytRelation, final UserInfoBiz userInfoBiz,
                                    boolean showToast, final String tag) {

        // Precondition: the Relation must already be stored under R.id.rlyt_join, as getView does,
        // because the next statement reads it back and writes the new value into it.
        rlytRelation.setTag(tag);
        ((Relation) rlytRelation.getTag(R.id.rlyt_join)).setRelation(relation);
        RelationEnum relationEnum = RelationEnum.parseRelation(relation);

        final ImageView ivRelation = (ImageView) rlytRelation.findViewById(R.id.iv_relation);
        Resources resources = context.getResources();

        // Built on each call but shown only when showToast is true.
        final SuperToast toast = ToastUtils.genActivityToast(context);

        // Mutual and following share the success toast and an unfollow click and differ only in
        // icon; undefine, nothing and follower get the follow icon and send a follow request.
        // Example: after a successful unfollow the listener passes nothing with showToast true, so
        // this lands in the last group, shows cancel_follow and sets the follow icon.
        switch (relationEnum) {
            case mutual://互相关注
                if (showToast) {
                    toast.setText(resources.getString(R.string.follow_success));
                    toast.show();
                }

                ivRelation.setImageResource(R.drawable.ic_mutual);
                rlytRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UnfollowUserRequest unfollowUserRequest = new UnfollowUserRequest();
                            unfollowUserRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            unfollowUserRequest.setUserId(userId);
                            // Disabling before sending stops a second tap from sending a duplicate
                            // request; the listener's callbacks enable it again, and the catch
                            // does so when building the request throws ParamException.
                            rlytRelation.setEnabled(false);
                            // The listener receives the same tag given to initRelation, so its
                            // reply is applied only if the button still carries that tag.
                            userInfoBiz.unfollowUser(unfollowUserRequest, new UnfollowNetListener(context, userId, rlytRelation, userInfoBiz, tag));

                        } catch (ParamException e) {
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            rlytRelation.setEnabled(true);
                        }

                    }
                });
                break;
            case following://已关注
                if (showToast) {
                    toast.setText(resources.getString(R.string.follow_success));
                    toast.show();
                }

                ivRelation.setImageResource(R.drawable.ic_following);
                rlytRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UnfollowUserRequest unfollowUserRequest = new UnfollowUserRequest();
                            unfollowUserRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            unfollowUserRequest.setUserId(userId);
                            rlytRelation.setEnabled(false);
                            userInfoBiz.unfollowUser(unfollowUserRequest, new UnfollowNetListener(context, userId, rlytRelation, userInfoBiz, tag));

                        } catch (ParamException e) {
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
            case undefine:
            case nothing://未关注
            case follower://已被关注
                if (showToast) {
                    toast.setText(resources.getString(R.string.cancel_follow));
                    toast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_follow);
                rlytRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FollowUserRequest followUserRequest = new FollowUserRequest();
                            followUserRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            followUserRequest.setUserId(userId);
                            rlytRelation.setEnabled(false);
                            // Mirrors the unfollow branches: a ParamException is logged and the
                            // button is enabled again.
                            userInfoBiz.followUser(followUserRequest, new FollowNetListener(context, userId, rlytRelation, userInfoBiz, tag));

                        } catch (ParamException e) {
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
        }
    }


    /**
     * 关注异步callback
     */
    public static class FollowNetListener extends RelationNetListener {

        public FollowNetListener(Activity context, String userId, RelativeLayout rlytRelation, UserInfoBiz userInfoBiz, String tag) {
            super(context, userId, rlytRelation, userInfoBiz, tag);
        }

        /**
         * Handles the server's answer to a follow request. It returns early if the activity,
         * button or business object has been collected, or if the button's tag no longer equals
         * mTag because the row now shows another user; on those paths the button is not re-enabled
         * here.
         */
        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {

            Activity context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            UserInfoBiz userInfoBiz = mUserInfoBizReference.get();

            if (context == null || rlytRelation == null || userInfoBiz == null) {
                return;
            }

            // Created once per listener, on first use, and reused by its later callbacks.
            if (mToast == null) {
                mToast = ToastUtils.genActivityToast(context);
            }

            if (TextUtils.isEmpty(mTag) || !mTag.equals(rlytRelation.getTag())) {
                return;
            }

            FollowUserResponse followUserResponse = (FollowUserResponse) response;

            // Code 0 is success: the relation returned by the server redraws the button with a
            // toast, is stored as other_relation, and the stored followings_num rises by one, for
            // example from 12 to 13.
            if (followUserResponse.getCode() == 0) {
                int relation = followUserResponse.getData().getRelation();

                RelationAdapter.initRelation(context, mUserId, relation, rlytRelation, userInfoBiz, true, mTag);

                //记录用户关系
                PreferenceUtils.setInt(RootApp.getContext(), "other_relation",
                        relation, false);
                int followingsNum = PreferenceUtils.getInt(RootApp.getContext(), "followings_num", false);
                followingsNum++;
                PreferenceUtils.setInt(RootApp.getContext(), "followings_num", followingsNum, false);

            } else {

                // Code 6 opens the login screen and sets the account_on_other_device message; code
                // 10110 redraws the button as following, and initRelation's toast is the only one
                // shown; any other code shows the server's message.
                int code = errorInfo.getCode();
                if (code == 6) {
                    GoUtils.toLogin(context);
                    mToast.setText(context.getString(R.string.account_on_other_device));
                } else if (code == 10110) {
                    RelationAdapter.initRelation(context, mUserId, RelationEnum.following.getValue(), rlytRelation, userInfoBiz, true, mTag);
                } else {
                    mToast.setText(errorInfo.getMessage());
                }

                if (code != 10110) {
                    mToast.show();
                }
            }

            // Reached on every path past the tag check, so the button is usable again whatever the
            // outcome.
            rlytRelation.setEnabled(true);

        }

        /**
         * Network failures skip the tag check and leave the icon unchanged: the button is
         * re-enabled and the error message is shown.
         */
        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            Context context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            if (context == null || rlytRelation == null) {
                return;
            }

            if (mToast == null) {
                mToast = ToastUtils.genActivityToast(context);
            }

            rlytRelation.setEnabled(true);
            mToast.setText(errorInfo.getMessage());
            mToast.show();

        }
    }

    /**
     * 取消关注异步callback
     */
    public static class UnfollowNetListener extends RelationNetListener {

        public UnfollowNetListener(Activity context, String userId, RelativeLayout rlytRelation, UserInfoBiz userInfoBiz, String tag) {
            super(context, userId, rlytRelation, userInfoBiz, tag);
        }

        /**
         * Same checks as the follow listener. On success, other_relation is stored as nothing, the
         * button is redrawn as nothing with the cancel_follow toast, and followings_num drops by
         * one, for example from 13 to 12.
         */
        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {

            Activity context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            UserInfoBiz userInfoBiz = mUserInfoBizReference.get();

            if (context == null || rlytRelation == null || userInfoBiz == null) {
                return;
            }

            if (mToast == null) {
                mToast = ToastUtils.genActivityToast(context);
            }

            if (TextUtils.isEmpty(mTag) || !mTag.equals(rlytRelation.getTag())) {
                return;
            }

            UnfollowUserResponse followResponse = (UnfollowUserResponse) response;

            if (followResponse.getCode() == 0) {

                PreferenceUtils.setInt(RootApp.getContext(), "other_relation",
                        RelationEnum.nothing.getValue(), false);
                RelationAdapter.initRelation(context, mUserId, RelationEnum.nothing.getValue(), rlytRelation, userInfoBiz, true, mTag);
                int followingsNum = PreferenceUtils.getInt(RootApp.getContext(), "followings_num", false);
                followingsNum--;
                PreferenceUtils.setInt(RootApp.getContext(), "followings_num", followingsNum, false);
            } else {

                // Code 10112 updates other_relation and the button as on success, but
                // followings_num stays unchanged and only initRelation's toast appears.
                int code = errorInfo.getCode();
                if (code == 6) {
                    GoUtils.toLogin(context);
                    mToast.setText(context.getString(R.string.account_on_other_device));
                } else if (errorInfo.getCode() == 10112) {
                    PreferenceUtils.setInt(RootApp.getContext(), "other_relation",
                            RelationEnum.nothing.getValue(), false);
                    RelationAdapter.initRelation(context, mUserId, RelationEnum.nothing.getValue(), rlytRelation, userInfoBiz, true, mTag);
                } else {
                    mToast.setText(errorInfo.getMessage());
                }

                if (code != 10112) {
                    mToast.show();
                }
            }

            rlytRelation.setEnabled(true);

        }

        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            Context context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            if (context == null || rlytRelation == null) {
                return;
            }

            if (mToast == null) {
                mToast = ToastUtils.genActivityToast(context);
            }

            rlytRelation.setEnabled(true);
            mToast.setText(errorInfo.getMessage());
            mToast.show();

        }
    }

    /**
     * State shared by both listeners. The activity, button and business object are held through
     * weak references, so a pending request does not keep them reachable; each callback reads them
     * back and stops if any is gone. mUserId is the user being followed or unfollowed, and mTag is
     * the button tag expected when the reply arrives.
     */
    public static abstract class RelationNetListener implements NetListener {

        //当前页面
        protected WeakReference<Activity> mContextReference;
        protected String mTag;
        //关注用户Id
        protected String mUserId;
        protected WeakReference<RelativeLayout> mRlytRelationReference;
        protected WeakReference<UserInfoBiz> mUserInfoBizReference;
        //toast
        protected SuperToast mToast;


        public RelationNetListener(Activity context, String userId, RelativeLayout rlytRelation, UserInfoBiz userInfoBiz, String tag) {
            this.mContextReference = new WeakReference<>(context);
            this.mUserId = userId;
            this.mRlytRelationReference = new WeakReference<>(rlytRelation);
            this.mUserInfoBizReference = new WeakReference<>(userInfoBiz);
            this.mTag = tag;
        }
    }

}
