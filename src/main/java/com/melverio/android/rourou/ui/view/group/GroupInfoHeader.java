/*
 * Builds the header shown above a group's detail list. It inflates one layout as its only child
 * and keeps it invisible until initGroupInfo fills in the icon, title, number, slogan, rules, type
 * badge, tags and colonel avatar from a server response. initGroupInfo also stores the role, group
 * id, type, title and rules for later clicks. setGroupMembers then feeds a horizontal member strip
 * through GroupMembersSimpleAdapter, and one onClick switch routes taps: opening a profile,
 * toggling the rules, or branching on the stored role. Joining and applying to lead are reported
 * through IGroupOperationListenner, and the context must be an Activity because the dialogs use
 * its fragment manager.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse;
import com.melverio.android.rourou.ui.adapter.GroupMembersSimpleAdapter;
import com.melverio.android.rourou.ui.listener.OnCustomItemClickListener;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.JoinGroupDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面布局:圈子详情页列表的头部
 */
public class GroupInfoHeader extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnCustomItemClickListener {

    /**
     * Also used as the fragment tag when the confirmation and join dialogs are shown.
     */
    public static final String TAG = GroupInfoHeader.class.getSimpleName();

    private ImageLoader mImageLoader;

    private Resources mResources;

    /**
     * Cast from the constructor context; opening other screens and showing dialog fragments both
     * rely on it being an Activity.
     */
    private Activity mContext;

    // 整个View
    private RelativeLayout mRlytRootView;
    // 圈子图标
    private ImageView mIvGroupIcon;
    // 圈子标题
    private TextView mTvGroupTitle;
    // 圈子编号
    private TextView mTvGroupCode;
    // 圈子口号
    private TextView mTvGroupSlogan;
    // 圈子须知的整体布局
    private RelativeLayout mRlytGroupRules;
    // 圈子须知文本
    private TextView mTvGroupRules;
    // 圈子须知下拉按钮
    private ImageButton mIbtnArrow;
    // 团长头像
    private Avatar mAvatar;
    // 申请当团长
    private TextView mTvApplyColonel;
    // 加入圈子
    private TextView mTvGroupOperation;
    // 团员信息
    private RecyclerView mRvGroupMembers;
    // 圈子类型
    private TextView mTvGroupType;
    // 圈子标签
    private LinearLayout mLlytTags;

    // 团员信息适配器
    private GroupMembersSimpleAdapter mGroupMemberSimpleAdapter;

    // 团员信息数据
    private List<Member> mMembers;

    // 团长信息
    private Member mColonel;

    // 圈子类型，large-大圈，small-小圈
    private String mGroupType;

    // 圈子标题
    private String mGroupTitle;

    // 圈子规则
    private String mGroupRule;

    // 是否展开圈子须知
    private boolean mGroupRulesExpanded;

    // 圈子ID
    private String mGroupId;

    // 当前用户与圈子的角色关系
    private int mRole;

    /**
     * 页面交互监听
     */
    public interface IGroupOperationListenner {

        /**
         * 加入圈子
         */
        void onJoinGroup();

        /**
         * 申请当团长
         */
        void onApplyColonel();
    }

    /**
     * Optional: every call site checks it for null, so a header without a listener simply skips
     * the join and apply-colonel callbacks.
     */
    private IGroupOperationListenner mGroupOperationListenner;

    /**
     * All three constructors run the same two steps, and initVariables must come first because
     * initView attaches the adapter it creates.
     */
    public GroupInfoHeader(Context context) {
        super(context);
        initVariables(context);
        initView(context);
    }

    public GroupInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(context);
        initView(context);
    }

    public GroupInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(context);
        initView(context);
    }

    /**
     * 点击团员信息列表，跳转到查看个人页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked Member is read from the AdapterView's own adapter, and its user id opens
        // that user's page.
        Member member = (Member) parent.getItemAtPosition(position);
        GoUtils.toUser(mContext, member.getUserId());
    }

    @Override
    public void onCustomItemClick(View view, int position) {
        // Called by GroupMembersSimpleAdapter for the horizontal strip; the position indexes
        // mMembers, which setGroupMembers sets to the same list it hands the adapter, so positions
        // match what is displayed after the colonel is removed.
        GoUtils.toUser(mContext, mMembers.get(position).getUserId());
    }

    /**
     * 加入圈子的一系列操作
     *
     * @param role
     */
    private void joinGroupOperation(int role) {
        // Maps the raw role int from the response to a GroupRoleEnum; the handled cases choose
        // between viewing members, a waiting notice and the join flow, and any other value does
        // nothing.
        switch (GroupRoleEnum.parseGroupRole(role)) {
            case colonel:
            case member:
                // 查看团员信息
                MobclickAgent.onEvent(mContext, "lookMemberList");
                // Members and the colonel open the full member list, using the id, type and title
                // saved by initGroupInfo.
                GroupMembersActivity.actionStart(mContext, mGroupId, mGroupType, mGroupTitle);
                break;
            case candidate:
                // A pending applicant only gets a short notice, and no request is made.
                Toast toast = Toast.makeText(mContext, mResources.getString(R.string.group_candidate_waiting),
                        Toast.LENGTH_SHORT);
                toast.show();
                break;
            case nonMember:
                // 加入群
                MobclickAgent.onEvent(mContext, "joinGroupButtonClick");
                // Holds the two option labels for the confirmation dialog; index 0 is the join
                // choice tested in onOptionClick.
                final String[] optionsNonMember = new String[2];
                // The have_a_group preference (default false) picks the path: when true, a
                // CommonDialog asks first and only option 0 leads to the rules dialog; when false,
                // the rules dialog opens directly below.
                if (PreferenceUtils.getBoolean(RootApp.getContext(), "have_a_group", false)) {
                    // 已加入其他圈子时先确认是否加入新圈子
                    optionsNonMember[0] = mResources.getString(R.string.group_join_new);
                    optionsNonMember[1] = mResources.getString(R.string.think_about_again);

                    String title = mResources.getString(R.string.group_apply_join_dialog_title);
                    final CommonDialog dialogNonMember = CommonDialog.newInstance(title, optionsNonMember);
                    dialogNonMember.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
                        @Override
                        public void onOptionClick(int position) {
                            // Only position 0 starts the join; any other option falls through to
                            // simply closing the confirmation dialog.
                            switch (position) {
                                case 0:
                                    // Shows the rules saved by initGroupInfo; accepting reports
                                    // onJoinGroup to the listener before dismissing, and giving up
                                    // only dismisses.
                                    final JoinGroupDialog joinGroupDialog = JoinGroupDialog.newInstance(mGroupRule);
                                    joinGroupDialog.setJoinGroupListenner(new JoinGroupDialog.IJoinGroupListenner() {
                                        @Override
                                        public void onJoinIn() {
                                            if (mGroupOperationListenner != null) {
                                                mGroupOperationListenner.onJoinGroup();
                                            }
                                            joinGroupDialog.dismiss();
                                        }

                                        @Override
                                        public void onGiveUp() {
                                            joinGroupDialog.dismiss();
                                        }
                                    });
                                    joinGroupDialog.show(mContext.getFragmentManager(), TAG);
                                    break;
                            }
                            // Runs for every option, so the confirmation dialog closes whether or
                            // not the rules dialog was opened.
                            dialogNonMember.dismiss();
                        }
                    });
                    dialogNonMember.show(mContext.getFragmentManager(), TAG);
                    // Leaves the case here so the direct rules dialog below is not shown a second
                    // time.
                    break;
                }
                // Direct path when no other group is recorded, with the same rules dialog and
                // callbacks as the confirmed path.
                final JoinGroupDialog joinGroupDialog = JoinGroupDialog.newInstance(mGroupRule);
                joinGroupDialog.setJoinGroupListenner(new JoinGroupDialog.IJoinGroupListenner() {
                    @Override
                    public void onJoinIn() {
                        if (mGroupOperationListenner != null) {
                            mGroupOperationListenner.onJoinGroup();
                        }
                        joinGroupDialog.dismiss();
                    }

                    @Override
                    public void onGiveUp() {
                        joinGroupDialog.dismiss();
                    }
                });
                joinGroupDialog.show(mContext.getFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // 跳转到团长详情
                GoUtils.toUser(mContext, mColonel.getUserId());
                break;
            // Tapping the whole header root or the arrow toggles the rules section;
            // mGroupRulesExpanded starts false, so the first tap shows the rules and turns the
            // arrow upward, and the next tap reverses both.
            case R.id.rlyt_group_info:
            case R.id.ibtn_arrow:
                // 展开/折叠圈子信息
                MobclickAgent.onEvent(mContext, "clickGroupDetailArrow");
                if (mGroupRulesExpanded) {
                    mIbtnArrow.setImageResource(R.drawable.ic_arrow_downward);
                    mGroupRulesExpanded = false;
                    mRlytGroupRules.setVisibility(View.GONE);
                } else {
                    mIbtnArrow.setImageResource(R.drawable.ic_arrow_upward);
                    mGroupRulesExpanded = true;
                    mRlytGroupRules.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_apply_colonel:
                // 申请当团长
                if (mGroupOperationListenner != null) {
                    MobclickAgent.onEvent(mContext, "leadButtonClick");
                    mGroupOperationListenner.onApplyColonel();
                }
                break;
            case R.id.tv_group_operation:
                // 加入圈子/查看团员
                joinGroupOperation(mRole);
                break;
        }
    }

    /**
     * 初始化变量或常量
     */
    private void initVariables(Context context) {
        // The cast requires an Activity context; creating this view with any other context fails
        // here.
        mContext = (Activity) context;
        mGroupRulesExpanded = false;
        mImageLoader = ImageLoader.getInstance();
        mResources = context.getResources();
        // Starts empty and is the same list object given to the adapter, so the member strip shows
        // nothing until setGroupMembers is called.
        mMembers = new ArrayList<>();
        mGroupMemberSimpleAdapter = new GroupMembersSimpleAdapter(mContext, mMembers);
        mGroupMemberSimpleAdapter.setOnCustomItemClickListener(this);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout params are set by hand below before the root is
        // added as this LinearLayout's only child.
        mRlytRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.group_info_header, null);
        mRlytRootView.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        mRlytRootView.setLayoutParams(layoutParams);
        addView(mRlytRootView);

        mIvGroupIcon = (ImageView) mRlytRootView.findViewById(R.id.iv_group_icon);
        mTvGroupTitle = (TextView) mRlytRootView.findViewById(R.id.tv_group_title);
        mTvGroupCode = (TextView) mRlytRootView.findViewById(R.id.tv_group_code);
        mTvGroupSlogan = (TextView) mRlytRootView.findViewById(R.id.tv_sub_title);
        mRlytGroupRules = (RelativeLayout) mRlytRootView.findViewById(R.id.rlyt_group_rules);
        mTvGroupRules = (TextView) mRlytRootView.findViewById(R.id.tv_group_manifesto);
        mIbtnArrow = (ImageButton) mRlytRootView.findViewById(R.id.ibtn_arrow);
        mIbtnArrow.setOnClickListener(this);
        mAvatar = (Avatar) mRlytRootView.findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);
        mTvApplyColonel = (TextView) mRlytRootView.findViewById(R.id.tv_apply_colonel);
        mTvApplyColonel.setOnClickListener(this);
        mRvGroupMembers = (RecyclerView) mRlytRootView.findViewById(R.id.rv_group_members);
        // The member strip scrolls horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGroupMembers.setLayoutManager(linearLayoutManager);
        mRvGroupMembers.setAdapter(mGroupMemberSimpleAdapter);
        mTvGroupOperation = (TextView) mRlytRootView.findViewById(R.id.tv_group_operation);
        mTvGroupOperation.setOnClickListener(this);
        // Looked up on this view rather than on the root; the lookup still finds these children
        // because the root was added above.
        mTvGroupType = (TextView) findViewById(R.id.tv_group_type);
        mLlytTags = (LinearLayout) findViewById(R.id.llyt_group_tag);

        // 数据加载前先隐藏，仍占据布局位置
        mRlytRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取加入圈子按钮上要显示的文本
     *
     * @param role 用户与该圈子的角色关系
     * @return
     */
    private String getJoinGroupBtnText(int role) {
        // Starts from the group_apply_join text, which is kept only if the role maps to none of
        // the handled cases; colonel and member both get the more text.
        String text = mResources.getString(R.string.group_apply_join);
        switch (GroupRoleEnum.parseGroupRole(role)) {
            case colonel:
            case member:
                text = mResources.getString(R.string.more);
                break;
            case candidate:
                text = mResources.getString(R.string.group_is_candidating);
                break;
            case nonMember:
                text = mResources.getString(R.string.join_in_now_with_new_line);
                break;
        }
        return text;
    }

    /**
     * 初始化页面数据
     *
     * @param data
     * @param groupId 圈子ID
     */
    public void initGroupInfo(QueryGroupInfoResponse.Data data, String groupId) {
        // Reveals the header that initView hid; call this before setGroupMembers so that mColonel
        // is known when members are filtered.
        mRlytRootView.setVisibility(View.VISIBLE);

        mGroupId = groupId;
        mRole = data.getRole();
        // The default group icon serves as both the placeholder and the failure image.
        mImageLoader.displayImage(
                UrlUtils.getImageUrl(data.getIcon()),
                mIvGroupIcon,
                UilUtils.genDisplayImagesOptions(
                        R.drawable.ic_default_group, R.drawable.ic_default_group
                )
        );

        // 群类型
        mGroupType = data.getGroupType();
        // Any type other than large, including null, gets the small badge, label and apply-button
        // background here, while the avatar hat below treats unknown types separately.
        if ("large".equals(mGroupType)) {
            mTvGroupType.setBackgroundResource(R.drawable.bg_group_type_large);
            mTvGroupType.setText("减脂");
            mTvApplyColonel.setBackgroundResource(R.drawable.bg_circle_apply_colonel_large);
        } else {
            mTvGroupType.setBackgroundResource(R.drawable.bg_group_type_small);
            mTvGroupType.setText("塑形");
            mTvApplyColonel.setBackgroundResource(R.drawable.bg_circle_apply_colonel_small);
        }

        mGroupTitle = data.getTitle();
        mGroupRule = data.getRules();
        mTvGroupTitle.setText(mGroupTitle);
        mTvGroupCode.setText(mResources.getString(R.string.group_no, data.getGroupNo()));
        mTvGroupSlogan.setText(data.getSlogan());
        mTvGroupRules.setText(data.getRules());
        mTvGroupOperation.setText(getJoinGroupBtnText(mRole));

        // 添加tag
        String[] texts = data.getTags().split(",");
        // Keeps only the non-empty pieces of the comma-separated tag string, so a value of a,,b
        // gives the two tags a and b.
        List<String> textList = new ArrayList<>();
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                textList.add(text);
            }
        }
        int textSize = textList.size();
        if (textSize > 0) {
            mLlytTags.setVisibility(View.VISIBLE);
            // Fills the first textSize children of the tag row in order and hides the rest; if the
            // row holds 3 children, 5 tags show only the first 3, and 2 tags leave the third child
            // GONE.
            int size = mLlytTags.getChildCount();
            for (int i = 0; i < size; i++) {
                if (i < textSize) {
                    TextView textView = (TextView) mLlytTags.getChildAt(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(textList.get(i));
                } else {
                    mLlytTags.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            // With no non-empty tags, the whole row is hidden.
            mLlytTags.setVisibility(View.GONE);
        }

        // 团长头像
        mColonel = data.getColonel();
        // A colonel replaces the apply-to-lead button with their avatar; without one, the avatar
        // hides and the apply button shows.
        if (mColonel != null) {
            mTvApplyColonel.setVisibility(View.GONE);
            mAvatar.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(
                    UrlUtils.getImageUrl(mColonel.getAvatar()),
                    mAvatar.ivAvatar,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                            R.drawable.ic_default_avatar)
            );
            // The hat decoration is only drawn for the large and small types, and any other type
            // value shows the avatar without it.
            if ("large".equals(mGroupType)) {
                mAvatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                mAvatar.setShowDecoration(true);
            } else if ("small".equals(mGroupType)) {
                mAvatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                mAvatar.setShowDecoration(true);
            } else {
                mAvatar.setShowDecoration(false);
            }
        } else {
            mAvatar.setVisibility(View.GONE);
            mTvApplyColonel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置团员信息
     *
     * @param members
     */
    public void setGroupMembers(List<Member> members) {
        // 去除掉团长的头像
        if (mColonel != null) {
            // Removes the first member whose user id matches the colonel, who already appears as
            // the avatar, and breaks right after removing so the cached size is not used on the
            // shortened list; this changes the caller's list in place, and when mColonel is null
            // every member stays.
            String userId = mColonel.getUserId();
            for (int i = 0, size = members.size(); i < size; i++) {
                if (members.get(i).getUserId().equals(userId)) {
                    members.remove(i);
                    break;
                }
            }
        }
        // mMembers now refers to the caller's list, which is the list onCustomItemClick indexes.
        mMembers = members;
        mGroupMemberSimpleAdapter.setMembers(mMembers);
    }

    /**
     * 设置页面事件监听
     *
     * @param listenner
     */
    public void setGroupOperationListenner(IGroupOperationListenner listenner) {
        // Can be set at any time; with null, apply-colonel does nothing and the join dialogs only
        // close without reporting.
        mGroupOperationListenner = listenner;
    }
}
