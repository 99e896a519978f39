/*
 * Shows a list of new friends. Each row has an avatar, a nickname, a relative time and a follow
 * button that is hidden for the logged-in user. getView stores the row's NewFriend under a keyed
 * tag and then calls initRelation. initRelation draws the button for the relation and installs a
 * click handler that disables the button and sends a follow or unfollow request through
 * UserInfoBiz. The matching listener checks that the row still carries the same tag, redraws it
 * through initRelation with a toast, updates the cached other_relation and followings_num
 * preferences, and re-enables the button. initRelation reads the keyed NewFriend tag, so that tag
 * must be set before it is called.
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
import com.melverio.android.rourou.biz.data.NewFriend;
import com.melverio.android.rourou.biz.data.RelationEnum;
import com.melverio.android.rourou.biz.type.request.FollowUserRequest;
import com.melverio.android.rourou.biz.type.request.UnfollowUserRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.FollowUserResponse;
import com.melverio.android.rourou.biz.type.response.UnfollowUserResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 新朋友列表适配器
 */
public class NewFriendAdapter extends BaseAdapter {

    /**
     * Used as the log tag when building a follow or unfollow request throws.
     */
    public static final String TAG = NewFriendAdapter.class.getSimpleName();

    private Activity mContext;

    /**
     * Obtained with the application context rather than the Activity.
     */
    private UserInfoBiz mUserInfoBiz;

    /**
     * Set by the constructor or by setNewFriends. getView reads it without a null check and runs
     * only for positions below getCount.
     */
    private List<NewFriend> mNewFriends;

    private LayoutInflater mLayoutInflater;

    private ImageLoader mImageLoader;

    /**
     * Cached from the Activity for the relative-time formatting in getView.
     */
    private Resources mResources;

    public NewFriendAdapter(Activity context, List<NewFriend> recommendNewFriends) {
        mContext = context;
        mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mNewFriends = recommendNewFriends;
        mLayoutInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mResources = context.getResources();
    }

    @Override
    public int getCount() {
        return mNewFriends != null ? mNewFriends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mNewFriends != null ? mNewFriends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the view's plain tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_new_friend, parent, false);
            viewHolder = new ViewHolder();
            // 获得控件
            viewHolder.ivIcon = (CirImageView) convertView.findViewById(R.id.item_new_friend_head_icon);
            viewHolder.ivNickName = (TextView) convertView.findViewById(R.id.item_new_friend_nickname);
            viewHolder.ivTime = (TextView) convertView.findViewById(R.id.item_new_friend_update_time);
            viewHolder.rlRelation = (RelativeLayout) convertView.findViewById(R.id.item_new_friend_relation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 取出用户数据
        NewFriend newFriend = mNewFriends.get(position);

        // 设置头像
        mImageLoader.displayImage(UrlUtils.getImageUrl(newFriend.getData().getAvatar()), viewHolder.ivIcon,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

        // 设置昵称
        viewHolder.ivNickName.setText(newFriend.getData().getNickName());

        // 设置时间
        viewHolder.ivTime.setText(TimeUtils.getRelativeTime(mResources, TimeUtils
                .getAndroidMillis(newFriend.getCreateTime()), true));

        // 设置关系
        if (!PreferenceUtils.getUserId(RootApp.getContext()).equals(newFriend.getData().getUserId())) {
            // Reached for every user other than the logged-in one. Making the button visible again
            // matters because a recycled row may have been hidden for that user.
            viewHolder.rlRelation.setVisibility(View.VISIBLE);
            // The user id also serves as the row tag. isWithToast is false, so binding a row never
            // shows a toast. The row's NewFriend rides along under the button's id, so
            // initRelation keeps it at the relation it shows.
            viewHolder.rlRelation.setTag(R.id.item_new_friend_relation, newFriend);
            initRelation(mContext, newFriend.getData().getUserId(), newFriend.getRelation(),
                    viewHolder.rlRelation, mUserInfoBiz, false, newFriend.getData().getUserId());
        } else {
            // 这是当前登录用户本身，隐藏按钮
            viewHolder.rlRelation.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置数据
     *
     * @param recommendNewFriends 新好友的数据
     */
    public void setNewFriends(List<NewFriend> recommendNewFriends) {
        // Stores the list as given and redraws every row. Passing null gives an empty list.
        mNewFriends = recommendNewFriends;
        notifyDataSetChanged();
    }

    /**
     * 展示关系并设置关注/取消关注的点击事件
     *
     * @param context      上下文
     * @param userId       用户ID
     * @param relation     关系
     * @param rlytRelation 关系容器
     * @param userInfoBiz  用户信息业务处理层对象
     * @param isWithToast  是否需要弹吐司真提示
     * @param tag          动态变化条目值
     */
    public static void initRelation(final Activity context, final String userId, int relation,
                                    final RelativeLayout rlytRelation, final UserInfoBiz userInfoBiz,
                                    boolean isWithToast, final String tag) {
        // The tag is set before anything else. A response still pending for the user this row
        // showed before will then see a different tag and leave the row alone. The row's
        // NewFriend (set by getView) takes the relation, so a rebound row shows it.
        rlytRelation.setTag(tag);
        ((NewFriend) rlytRelation.getTag(R.id.item_new_friend_relation)).setRelation(relation);
        // Enabling here matters for a reused row. A request still pending for the row's previous
        // user ends at the tag check in its listener, which returns before re-enabling the button.
        rlytRelation.setEnabled(true);
        // The switch below draws the icon and sets the click handler. An enum value it does not
        // list leaves both as they were.
        RelationEnum relationEnum = RelationEnum.parseRelation(relation);
        ImageView ivRelation = (ImageView) rlytRelation
                .findViewById(R.id.item_new_friend_relation_img);
        final Resources resources = context.getResources();

        // 展示关系
        final SuperToast toast = ToastUtils.genActivityToast(context);
        // For undefine, nothing and follower the toast reads cancel_follow; for following and
        // mutual it reads follow_success. The toast is built on each call but shown only when
        // isWithToast is true. The response listeners pass true, while getView passes false.
        switch (relationEnum) {
            // undefine, nothing and follower share one branch: the follow icon, and a tap sends a
            // follow request that FollowNetListener answers.
            case undefine: // 游客状态，视为nothing
            case nothing:
            case follower:
                if (isWithToast) {
                    // 显示取消关注的提示
                    toast.setText(resources.getString(R.string.cancel_follow));
                    toast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_follow);
                rlytRelation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            FollowUserRequest request = new FollowUserRequest();
                            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            request.setUserId(userId);
                            // Disabled before the request is sent, so further taps do nothing
                            // until a listener or the catch below enables it again.
                            rlytRelation.setEnabled(false);
                            // The listener gets the same tag that initRelation just set on the
                            // row, so it can tell whether the row was rebound while waiting.
                            userInfoBiz.followUser(request,
                                    new FollowNetListener(context, userId, rlytRelation, userInfoBiz, tag));
                        } catch (ParamException e) {
                            // 捕获异常
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            // A ParamException means no request went out and no listener will
                            // answer, so the button is re-enabled here.
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
            // An already followed user gets the following icon, and a tap sends an unfollow
            // request.
            case following:
                if (isWithToast) {
                    toast.setText(resources.getString(R.string.follow_success));
                    toast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_following);
                rlytRelation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            UnfollowUserRequest request = new UnfollowUserRequest();
                            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            request.setUserId(userId);
                            rlytRelation.setEnabled(false);
                            userInfoBiz.unfollowUser(request,
                                    new UnfollowNetListener(context, userId, rlytRelation, userInfoBiz, tag));
                        } catch (ParamException e) {
                            // 捕获异常
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
            // Takes the same unfollow path as following; only the icon differs.
            case mutual:
                if (isWithToast) {
                    toast.setText(resources.getString(R.string.follow_success));
                    toast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_mutual);
                rlytRelation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            UnfollowUserRequest request = new UnfollowUserRequest();
                            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            request.setUserId(userId);
                            rlytRelation.setEnabled(false);
                            userInfoBiz.unfollowUser(request,
                                    new UnfollowNetListener(context, userId, rlytRelation, userInfoBiz, tag));
                        } catch (ParamException e) {
                            // 捕获异常
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Holds what a response needs: the user id, the row tag captured at click time, and weak
     * references to the Activity, the relation layout and UserInfoBiz. The weak references mean a
     * pending request does not keep those objects alive. onResponse drops the response when any of
     * them has been cleared.
     */
    public static abstract class RelationNetListener implements NetListener {

        /**
         * Created lazily by the first callback that needs a toast.
         */
        protected SuperToast mToast;

        protected WeakReference<Activity> mContextReference;

        protected String mUserId;

        protected WeakReference<RelativeLayout> mRlytRelationReference;

        protected WeakReference<UserInfoBiz> mUserInfoBizReference;

        /**
         * Compared against the row's current tag. Only an equal, non-empty value lets the response
         * change the row.
         */
        protected String mTag;

        public RelationNetListener(Activity context, String userId, RelativeLayout rlytRelation,
                                   UserInfoBiz userInfoBiz, String tag) {
            mContextReference = new WeakReference<Activity>(context);
            mUserId = userId;
            mRlytRelationReference = new WeakReference<RelativeLayout>(rlytRelation);
            mUserInfoBizReference = new WeakReference<UserInfoBiz>(userInfoBiz);
            mTag = tag;
        }
    }

    public static class UnfollowNetListener extends RelationNetListener {

        public UnfollowNetListener(Activity context, String userId, RelativeLayout rlytRelation,
                                   UserInfoBiz userInfoBiz, String tag) {
            super(context, userId, rlytRelation, userInfoBiz, tag);
        }

        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
            // 确定无空指针
            Activity context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            UserInfoBiz userInfoBiz = mUserInfoBizReference.get();
            if (context == null || rlytRelation == null || userInfoBiz == null) {
                return;
            }
            // 处理返回数据
            if (mToast == null) {
                mToast = ToastUtils.genActivityToast(context);
            }

            // 确保重用生效
            if (TextUtils.isEmpty(mTag) || !mTag.equals(rlytRelation.getTag())) {
                // A mismatch means the row now shows another user. Returning here also skips the
                // re-enable at the end, which initRelation already did when the row was rebound.
                return;
            }
            // Success is read from code 0 on the response itself; any other code is read from
            // errorInfo instead.
            UnfollowUserResponse followResponse = (UnfollowUserResponse) response;
            // On success, nothing is cached as other_relation and the row is redrawn as nothing
            // with the cancel_follow toast. The cached followings_num then drops by one, for
            // example from 12 to 11.
            if (followResponse.getCode() == 0) {
                // 暂存关系，如果是取消关注就存0(nothing关系)
                PreferenceUtils.setInt(RootApp.getContext(), "other_relation",
                        RelationEnum.nothing.getValue(), false);

                // 刷新视图
                initRelation(context, mUserId, RelationEnum.nothing.getValue(), rlytRelation,
                        userInfoBiz, true, mTag);

                // 设置本地缓存关注数-1
                int followingNum = PreferenceUtils.getInt(RootApp.getContext(),
                        "followings_num", false);
                followingNum = followingNum - 1;
                PreferenceUtils.setInt(RootApp.getContext(), "followings_num",
                        followingNum, false);
            } else {
                // Code 6 sends the user to login and shows the account-on-other-device toast. Code
                // 10112 is handled like a success except that followings_num is left unchanged.
                // Any other code shows the server's message.
                int code = errorInfo.getCode();
                if (code == 6) {
                    // 设备号不一致
                    // 刷新UI
                    GoUtils.toLogin(context);
                    mToast.setText(context.getString(R.string.account_on_other_device));
                    mToast.show();
                } else if (code == 10112) {
                    // 已经没有关注这个人了
                    // 暂存关系，如果是取消关注就存0(nothing关系)
                    PreferenceUtils.setInt(RootApp.getContext(), "other_relation",
                            RelationEnum.nothing.getValue(), false);

                    // 刷新视图
                    initRelation(context, mUserId, RelationEnum.nothing.getValue(), rlytRelation,
                            userInfoBiz, true, mTag);
                } else {
                    // 刷新UI
                    mToast.setText(errorInfo.getMessage());
                    mToast.show();
                }
            }
            // 重新设置可以点击
            rlytRelation.setEnabled(true);
        }

        /**
         * Network failures skip the tag and UserInfoBiz checks. The referenced layout is
         * re-enabled and the error message shown, whatever user the row now carries.
         */
        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            // 刷新UI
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
     * Handles follow responses in the same order as UnfollowNetListener: weak references first,
     * then the toast, then the tag check, then the result.
     */
    public static class FollowNetListener extends RelationNetListener {

        public FollowNetListener(Activity context, String userId, RelativeLayout rlytRelation,
                                 UserInfoBiz userInfoBiz, String tag) {
            super(context, userId, rlytRelation, userInfoBiz, tag);
        }

        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
            // 确定无空指针
            Activity context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            UserInfoBiz userInfoBiz = mUserInfoBizReference.get();
            if (context == null || rlytRelation == null || userInfoBiz == null) {
                return;
            }
            // 处理返回数据
            if (mToast == null) {
                mToast = ToastUtils.genActivityToast(context);
            }

            // 确保重用生效
            if (TextUtils.isEmpty(mTag) || !mTag.equals(rlytRelation.getTag())) {
                return;
            }
            FollowUserResponse followUserResponse = (FollowUserResponse) response;


            // On success the row is redrawn with the relation returned by the server, not a fixed
            // value. That same value is then cached as other_relation.
            if (followUserResponse.getCode() == 0) {

                // 刷新视图
                int relation = followUserResponse.getData().getRelation();

                initRelation(context, mUserId, relation, rlytRelation,
                        userInfoBiz, true, mTag);

                // 暂存关系
                PreferenceUtils.setInt(RootApp.getContext(), "other_relation", relation, false);

                // 设置本地缓存关注数+1
                int followingNum = PreferenceUtils.getInt(RootApp.getContext(),
                        "followings_num", false);
                // The cached count rises by one, for example from 11 to 12.
                followingNum = followingNum + 1;
                PreferenceUtils.setInt(RootApp.getContext(), "followings_num",
                        followingNum, false);
            } else {
                // Code 6 sends the user to login. Code 10110 redraws the row as following without
                // touching followings_num. Other codes show the server's message.
                int code = errorInfo.getCode();
                if (code == 6) {
                    // 设备号不一致
                    GoUtils.toLogin(context);
                    mToast.setText(context.getString(R.string.account_on_other_device));
                    mToast.show();
                } else if (code == 10110) {
                    // 已经关注这个人了
                    // 刷新视图
                    initRelation(context, mUserId, RelationEnum.following.getValue(), rlytRelation,
                            userInfoBiz, true, mTag);
                } else {
                    // 刷新UI
                    mToast.setText(errorInfo.getMessage());
                    mToast.show();
                }
            }
            // 重新设置可以点击
            rlytRelation.setEnabled(true);
        }

        /**
         * Same handling as UnfollowNetListener.onErrorResponse: no tag check is made, the button
         * is re-enabled and the message is shown.
         */
        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            // 刷新UI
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
     * Holds the looked-up row views. ivNickName and ivTime are TextViews, and rlRelation is the
     * container whose tags initRelation uses.
     */
    private class ViewHolder {
        CirImageView ivIcon;

        TextView ivNickName;

        TextView ivTime;

        RelativeLayout rlRelation;
    }

}
