/*
 * Recommends groups to a new member one at a time and lets the user apply to join one, while a
 * timed guide slideshow plays above. initViews starts queryRecommendGroups and a Timer. Query
 * results and join outcomes come back as EventBus events, handled by the onEventMainThread methods
 * and received only between onStart and onStop. currentIndex is the shared cursor into groups: the
 * change-group button, initGroupInfo's skipping of groups without a colonel, and onJoinGroup all
 * read or move it. A successful join sets joiningGroupId, opens the waiting page and finishes;
 * back presses offer the give-up dialog only while joiningGroupId is still empty.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecommendGroupsRequest;
import com.melverio.android.rourou.biz.type.response.QueryRecommendGroupsResponse;
import com.melverio.android.rourou.constant.AppConstants;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.widget.flowlayout.TagFlowLayout;
import com.melverio.android.rourou.ui.view.AbsBaseContentFragment;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.JoinGroupDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.TagFlowAdapter;

/**
 * "给新队员安排入组"页面
 *
 */
public class TaskJoinGroupActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = TaskJoinGroupActivity.class.getSimpleName();

    //新手引导界面turpage时间间隔
    private static final long SLIDE_TIME_INTERVAL = 1500;

    public static final int RESPONSE_CODE_CANDITATE = 1;

    public static final int REPONSE_CODE_PASS = 2;

    private GroupBiz groupBiz;

    /**
     * Null until the recommendation event succeeds; both button handlers return early while it is
     * null or empty.
     */
    private List<Group> groups;

    //用户正在加入的群组的ID
    private String joiningGroupId = null;

    private List<AbsBaseContentFragment> fragments;

    //fragment page adapter
    private FragmentPagerAdapter pagerAdapter;

    //群长Avatar
    private Avatar colonelAvatar;

    //群长昵称
    private TextView colonelNicknameView;

    //“多少人在帮助”TextView
    private TextView memberCountView;

    //群头像
    private ImageView groupIconView;

    //减肥/塑形 标签
    private TextView groupTypeView;

    //群title
    private TextView groupTitleView;

    //群副标题
    private TextView subTitleView;

    /**
     * A single span instance is reused; each initGroupInfo call sets it on a newly built
     * SpannableStringBuilder.
     */
    private ForegroundColorSpan textColorSpan;

    //群标签
    private TagFlowLayout tagLayout;

    private ImageLoader imageLoader;

    private RelativeLayout colonelInfoLayout;

    private LayoutInflater layoutInflater;

    //申请加入按钮
    private TextView joinGroupView;

    //换一组 按钮
    private TextView changeGroupView;

    //群数组index
    private int currentIndex;

    /**
     * Ticks on its own background thread, so it posts to uiHandler instead of touching views; it
     * is cancelled in onDestroy.
     */
    private Timer slidershowTimer;

    //句子view list
    private static List<ImageView> guideSentenceViews;

    //引导界面背景
    private static ImageView guideBgView;

    //引导界面背景资源id，为引导界面翻页准备
    private static List<Integer> guideBgResIds;

    //引导界面对话图列表
    private static List<Integer> dialogue1ResIds;

    private static List<Integer> dialogue2ResIds;

    //对话数组index
    private int sentenceIndex;

    /**
     * Created during class initialisation with the no-argument Handler constructor, so it
     * dispatches on the Looper of the thread that first initialises this class. The guide views
     * and resource lists it reads are static, so that it can reach them.
     */
    private static UIHandler uiHandler = new UIHandler();

    /**
     * msg.what picks the dialogue set (0 for the first, 1 for the second) and arg1 picks the
     * sentence slot. Slot 0 starts a new page: all sentence views are hidden and the background is
     * swapped. Each later message reveals one more slot, so the sentences build up to one, two,
     * then three on screen. A what value outside 0 and 1 would only make the slot visible, without
     * setting its image.
     */
    public static class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int index = msg.arg1;

            if (index == 0){
                hideGuideSentences();
            }

            guideSentenceViews.get(index).setVisibility(View.VISIBLE);

            switch (msg.what){
                case 0:
                    if (index == 0){
                        guideBgView.setImageResource(guideBgResIds.get(0));
                    }
                    guideSentenceViews.get(index).setImageResource(dialogue1ResIds.get(index));
                    break;
                case 1:
                    if (index == 0){
                        guideBgView.setImageResource(guideBgResIds.get(1));
                    }
                    guideSentenceViews.get(index).setImageResource(dialogue2ResIds.get(index));
                    break;
            }

        }
    }


    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, TaskJoinGroupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_task_join_group;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

        fragments = new ArrayList<>();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        textColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.text_black));

        groupBiz = GroupBiz.getInstance(mApplicationContext);

        layoutInflater = LayoutInflater.from(this);

        imageLoader = ImageLoader.getInstance();

        currentIndex = 0;

        // These lists are static and rebuilt on every initVariables call, so the newest instance
        // replaces whatever the static handler was using.
        guideSentenceViews = new ArrayList<>();

        guideBgResIds = new ArrayList<>();
        guideBgResIds.add(R.drawable.bg_task_join_group_guide1);
        guideBgResIds.add(R.drawable.bg_task_join_group_guide2);

        // Both dialogue lists hold three images. The timer divides and takes the remainder by
        // dialogue1ResIds.size() for both sets, so the two lists have to stay the same length.
        dialogue1ResIds = new ArrayList<>();
        dialogue1ResIds.add(R.drawable.ic_task_join_group_dialogue1_1);
        dialogue1ResIds.add(R.drawable.ic_task_join_group_dialogue1_2);
        dialogue1ResIds.add(R.drawable.ic_task_join_group_dialogue1_3);

        dialogue2ResIds = new ArrayList<>();
        dialogue2ResIds.add(R.drawable.ic_task_join_group_dialogue2_1);
        dialogue2ResIds.add(R.drawable.ic_task_join_group_dialogue2_2);
        dialogue2ResIds.add(R.drawable.ic_task_join_group_dialogue2_3);
        sentenceIndex = 0;

        slidershowTimer = new Timer();
    }

    @Override
    protected void initViews() {

        ((ActionBarSecondary)findViewById(R.id.action_bar)).setActionBarListener(this);

        colonelInfoLayout = (RelativeLayout) findViewById(R.id.rlyt_colonel_info);
        colonelAvatar = (Avatar) findViewById(R.id.avatar);
        colonelNicknameView = (TextView) findViewById(R.id.tv_colonel_nickname);
        memberCountView = (TextView) findViewById(R.id.tv_member_count);

        //群头像
        groupIconView = (ImageView) findViewById(R.id.iv_group_icon);

        //群类型
        groupTypeView = (TextView) findViewById(R.id.tv_group_type);

        //群标题
        groupTitleView = (TextView) findViewById(R.id.tv_group_title);

        //群副标题
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);

        //群标签
        tagLayout = (TagFlowLayout) findViewById(R.id.tfl_group_tags);

        //换一组
        changeGroupView = (TextView) findViewById(R.id.tv_change_group);
        // Moves to the next group, wrapping around: with 3 groups, index 2 becomes 3 and then
        // resets to 0. initGroupInfo may move the index further if that group has no colonel.
        changeGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groups == null || groups.isEmpty()){
                    return;
                }
                currentIndex++;
                if (currentIndex >= groups.size()){
                    currentIndex = 0;
                }
                initGroupInfo(groups.get(currentIndex));
            }
        });

        //申请加入
        joinGroupView = (TextView) findViewById(R.id.tv_join_group);
        // Applies to the group at currentIndex, which initGroupInfo has already moved to the group
        // actually shown.
        joinGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groups == null || groups.isEmpty()){
                    return;
                }
                showJoinDialogForGroup(groups.get(currentIndex));
            }
        });

        guideBgView = (ImageView) findViewById(R.id.iv_guide_bg);

        // The order of these views defines slots 0 to 2, which the handler addresses through
        // msg.arg1.
        guideSentenceViews.add((ImageView) findViewById(R.id.iv_sentence_1));
        guideSentenceViews.add((ImageView) findViewById(R.id.iv_sentence_2));
        guideSentenceViews.add((ImageView) findViewById(R.id.iv_sentence_3));

        queryRecommendGroups();
        // Runs at once and then every SLIDE_TIME_INTERVAL ms. sentenceIndex cycles from 0 to 5:
        // what = sentenceIndex / 3 selects the dialogue set, and arg1 = sentenceIndex % 3 selects
        // the slot. For example, 4 gives what 1 and arg1 1, the second sentence of the second
        // dialogue. After 5 the index wraps to 0, which starts the first page again.
        slidershowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = uiHandler.obtainMessage(sentenceIndex / dialogue1ResIds.size(), sentenceIndex % dialogue1ResIds.size(), 0);
                sentenceIndex++;
                if (sentenceIndex >= dialogue1ResIds.size() + dialogue2ResIds.size()){
                    sentenceIndex = 0;
                }
                uiHandler.sendMessage(message);
            }
        }, 0, SLIDE_TIME_INTERVAL);
    }

    /**
     * Called from the handler at slot 0, so that each page starts with no sentences visible.
     */
    private static void hideGuideSentences(){
        for (ImageView imageView : guideSentenceViews){
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户选中组群后，检查用户信息
     *
     * @param group
     */
    private void showJoinDialogForGroup(final Group group) {

        final JoinGroupDialog dialog;

        // When the stored "have_a_group" flag is true, a two-option dialog appears: option 0 opens
        // the official interview for this group, and option 1 only closes it. Otherwise the
        // group's rules are shown in JoinGroupDialog, and accepting them calls onJoinGroup with
        // the group id.
        if (PreferenceUtils.getBoolean(RootApp.getContext(), "have_a_group", false)) {
            String[] buttons = new String[2];
            buttons[0] = mResources.getString(R.string.group_join_new);
            buttons[1] = mResources.getString(R.string.think_about_again);
            final CommonDialog ioDialog = CommonDialog.newInstance(mResources.getString(R.string.group_apply_join_dialog_title), buttons);
            ioDialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
                       @Override
                                              public void onOptionClick(int position) {
                           ioDialog.dismiss();
                           switch (position) {
                               case 0:
                                   GoUtils.toGroupOfficialInterview(TaskJoinGroupActivity.this, group);
                                   break;
                               case 1:
                                   break;
                           }
                                           }
                                       }
            );
            ioDialog.show(getFragmentManager(), TAG);
        } else {
            dialog = JoinGroupDialog.newInstance(group.getGroupRules());
            dialog.setJoinGroupListenner(new JoinGroupDialog.IJoinGroupListenner() {
                @Override
                public void onJoinIn() {
                    dialog.dismiss();
                    TaskJoinGroupActivity.this.onJoinGroup(group.getGroupId());
                }

                @Override
                public void onGiveUp() {
                    dialog.dismiss();
                }

            });
            dialog.show(getFragmentManager(), TAG);
        }
    }

    /**
     * Attaches the group at currentIndex to the request, so that the JoinGroupForeEvent handler
     * can read it back from event.getRequest() on success; currentIndex is assumed to still point
     * at the group whose id was passed. The loading dialog shown here is dismissed by that
     * handler, or after 500 ms on a ParamException, together with a toast.
     */
    public void onJoinGroup(String groupId) {

        JoinGroupRequest request = new JoinGroupRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);
        request.setGroup(groups.get(currentIndex));

        mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
        mLoadingDialog.show();

        try {
            groupBiz.joinGroup(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    mToast.setText(mResources.getString(R.string.join_group_param_exception));
                    mToast.show();
                }
            }, 500);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * 左边按钮点击后的处理
     */
    @Override
    public void onBackClick(View v) {
        // Once joiningGroupId is set, the back button in the action bar does nothing here.
        if (TextUtils.isEmpty(joiningGroupId)) {
            showGiveUpDialog();
        }
    }

    /**
     * 右边图片按钮点击后的处理
     */
    @Override
    public void onRightImgClick(View v) {

    }

    /**
     * 右边文本按钮点击后的处理
     */
    @Override
    public void onRightTextClick(View v) {

    }

    @Override
    public void onLeftImgClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started; events posted while it is stopped, such as
        // a late recommendation response, do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further slideshow ticks, so the timer task no longer posts to the static handler
        // after the activity is destroyed.
        slidershowTimer.cancel();
    }

    /**
     * 获取推荐群组信息
     */
    private void queryRecommendGroups() {
        // The result arrives later as QueryRecommendGroupsForeEvent. A ParamException is only
        // logged, which leaves groups null and both buttons inert.
        QueryRecommendGroupsRequest request = new QueryRecommendGroupsRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        try {
            groupBiz.queryRecommendGroups(request);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
        }
    }

    /**
     * If no group has a colonel, the loop stops after one full round. The loop also moves
     * currentIndex, so "change group" continues from the group actually shown.
     */
    public void initGroupInfo(Group group) {

        //若当前群没有群长,换下一个群
        int tries = 0;
        while (group.getColonel() == null && tries < groups.size()){
            tries++;
            currentIndex++;
            if (currentIndex >= groups.size()){
                currentIndex = 0;
            }
            group = groups.get(currentIndex);
        }

        //若当前群有群长
        Member colonel = group.getColonel();

        // Disables applying for the group whose join has already succeeded; getGroupId must not be
        // null here.
        if (group.getGroupId().equals(joiningGroupId)){
            joinGroupView.setEnabled(false);
        }else{
            joinGroupView.setEnabled(true);
        }

        if(colonel != null){
            memberCountView.setVisibility(View.VISIBLE);
            colonelNicknameView.setVisibility(View.VISIBLE);
            colonelAvatar.setVisibility(View.VISIBLE);

            // memberCount is a string parsed with Integer.valueOf after trimming; an empty count shows as 0. The
            // span assumes the count starts at offset 4 of the formatted text. For example, "128"
            // colours characters 4 to 7.
            String memberCount = TextUtils.isEmpty(group.getMemberCount()) ? "" : group.getMemberCount().trim();
            String text = mResources.getString(R.string.heplping_people_lose_weight, memberCount.isEmpty() ? 0 : Integer.valueOf(memberCount));
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            int start = 4;
            int end = TextUtils.isEmpty(group.getMemberCount()) ? start : start + group.getMemberCount().trim().length();
            builder.setSpan(textColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            memberCountView.setText(builder);
            colonelNicknameView.setText(colonel.getNickName());
            imageLoader.displayImage(UrlUtils.getImageUrl(colonel.getAvatar()), colonelAvatar.ivAvatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

            colonelAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoUtils.toUserDetail(TaskJoinGroupActivity.this, colonel.getNickName(), colonel.getUserId(),
                            colonel.getAvatar());
                }
            });

            // "large" and "small" groups get their own hat at 1.12 scale; any other type,
            // including null, gets the normal-user hat at 1.04.
            if ("large".equals(group
                    .getGroupType())) {
                colonelAvatar.setDecoration(
                        R.drawable.ic_large_group_hat_list, 1.12f);
                colonelAvatar.setShowDecoration(true);
            } else if ("small"
                    .equals(group.getGroupType())) {
                colonelAvatar.setDecoration(
                        R.drawable.ic_small_group_hat_list, 1.12f);
                colonelAvatar.setShowDecoration(true);
            } else {
                colonelAvatar.setDecoration(
                        R.drawable.ic_normal_user_hat, 1.04f);
                colonelAvatar.setShowDecoration(true);
            }

        }else{
            //若当前群没有群长
            memberCountView.setVisibility(View.GONE);
            colonelNicknameView.setVisibility(View.GONE);
            colonelAvatar.setVisibility(View.GONE);
        }

        //构造群基本信息
        imageLoader.displayImage(UrlUtils.getImageUrl(group.getIcon()), groupIconView, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_group, R.drawable.ic_default_group));

        // Only "large" gets the large style and label; every other type, including null, falls
        // back to the small style.
        if ("large".equals(group.getGroupType())) {
            groupTypeView.setBackgroundResource(R.drawable.bg_group_type_large);
            groupTypeView.setText("\u51cf\u8102");
        } else {
            groupTypeView.setBackgroundResource(R.drawable.bg_group_type_small);
            groupTypeView.setText("\u5851\u5f62");
        }

        groupTitleView.setText(group.getTitle());
        subTitleView.setText(group.getGroupSlogan());

        // Tags are one comma-separated string, so "a,b" yields two tag views; a null or empty
        // string hides the layout.
        if (TextUtils.isEmpty(group.getTags())) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new TagFlowAdapter(this, Arrays.asList(group.getTags().split(","))));
        }
    }

    /**
     * On success, the list replaces groups and the group at currentIndex is shown; a null or empty
     * list leaves the previous display as it was. On failure, a network error shows its own
     * message. Business error code 6 opens the login screen and shows the account_on_other_device
     * text, and any other code shows the server's message.
     */
    public void onEventMainThread(GroupBiz.QueryRecommendGroupsForeEvent event) {
        QueryRecommendGroupsResponse response = (QueryRecommendGroupsResponse) event.getResponse();
        if (event.isSuccess()) {
            groups = response.getGroups();
            if (groups != null && groups.size() > 0) {
                initGroupInfo(groups.get(currentIndex));
            }
        }else{
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                if (bizError.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }

    }

    /**
     * The work runs 500 ms later on mHandler. On failure only the loading dialog is dismissed,
     * with no message. On success, the joined group comes from the request, its id becomes
     * joiningGroupId and its type is stored through setTypeInTask, then the waiting page opens
     * with JOIN_GROUP and this screen finishes.
     */
    public void onEventMainThread(GroupBiz.JoinGroupForeEvent event){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                if (event.isSuccess()){
                    Group group = ((JoinGroupRequest) event.getRequest()).getGroup();
                    joiningGroupId = group.getGroupId();
                    PreferenceUtils.setTypeInTask(TaskJoinGroupActivity.this, group.getGroupType());
                    GoUtils.toGroupWaiting(TaskJoinGroupActivity.this, AppConstants.JOIN_GROUP);
                    finish();
                }
            }
        }, 500);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false without calling super.onKeyUp, so releasing back never runs the activity's
        // default back handling here. It only opens the give-up dialog while joiningGroupId is
        // empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && TextUtils.isEmpty(joiningGroupId)) {
            showGiveUpDialog();
        }
        return false;
    }

    /**
     * 点击返回后弹出的放弃入组对话框
     */
    private void showGiveUpDialog() {
        // Option 0 opens the create-project tab and finishes this screen; option 1 only dismisses
        // the dialog.
        String[] buttons = new String[2];
        buttons[0] = mResources.getString(R.string.give_up);
        buttons[1] = mResources.getString(R.string.cancel);
        final CommonDialog dialog = CommonDialog.newInstance(mResources.getString(R.string.confirm_give_up_joining_group), buttons);
        dialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
                                     @Override
                                     public void onOptionClick(int position) {
                                         dialog.dismiss();
                                         switch (position) {
                                             case 0:
                                                 GoUtils.toCreateProjectTab(TaskJoinGroupActivity.this);
                                                 finish();
                                                 break;
                                             case 1:
                                                 break;

                                         }
                                     }
                                 }
        );
        dialog.show(getFragmentManager(), TAG);
    }
}
