/*
 * Navigation helpers that build Intents, or call a screen's actionStart, so callers need not know
 * activity classes or extra keys. Most methods start a single screen. toUser first checks the
 * stored account and may show the login screen instead. The two dispatch methods read a type code
 * from server-provided carousel or channel data and switch on it to pick the screen. Login is
 * handled three ways: toLogin ends chat, push and shop sessions before opening login,
 * toLoginForResult waits for a result keyed by REQUEST_RESTORE_TOKEN, and toMainFromLogin replaces
 * the whole task once login is done.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.CarouselTypeEnum;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.exception.UnsupportedFunctionException;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.tag.TagActivity;
import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
import com.melverio.android.rourou.ui.view.task.TaskCompleteActivity;
import com.melverio.android.rourou.ui.view.task.TaskDetailActivity;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.youzan.sdk.YouzanSDK;

public class GoUtils {
    /**
     * The simple class name; the publish_content carousel branch passes it to ContentActivity as
     * the source argument.
     */
    public static final String TAG = GoUtils.class.getSimpleName();

    /**
     * Request code 1 used by toLoginForResult; compare against it in onActivityResult to tell this
     * result apart from the caller's other request codes.
     */
    public static final int REQUEST_RESTORE_TOKEN = 1;

    private GoUtils() {
    }

    /**
     * 进入用户主页(未登录时转入登录页)
     * @param context
     * @param userId
     */
    public static void toUser(Context context, String userId) {
        // The toast is built up front but shown only in the logged-out branch.
        SuperToast toast = ToastUtils.genActivityToast(context);
        String userAccount = PreferenceUtils.getAccount(context);
        // A stored account equal to the literal "string_default" counts as logged out. In that
        // case userId is dropped, so finishing login does not lead on to the requested profile.
        if ("string_default".equals(userAccount)) {
            // 未登录
            toast.setText(context.getString(R.string.recommend_login));
            toast.show();

            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, OthersActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.USER_ID", userId);
            context.startActivity(intent);
        }
    }

    /**
     * 进入用户主页; 昵称和头像由主页自己查询
     */
    public static void toUserDetail(Context context, String nickName, String userId, String avatar) {
        // Delegating keeps the same logged-out check; nickName and avatar are not passed on.
        toUser(context, userId);
    }

    /**
     * 已有群的用户申请加入新群: 没有单独的"官方面试"页, 进入该群主页, 由其加入按钮先确认再申请
     */
    public static void toGroupOfficialInterview(Activity activity, Group group) {
        // Only the group id is handed over; group must be non-null because it is dereferenced
        // here.
        GroupActivity.actionStart(activity, group.getGroupId());
    }

    /**
     * 申请入群后等待群长审核: 没有单独的等待页, 显示等待审核的提示
     */
    public static void toGroupWaiting(Activity activity, int from) {
        // Nothing is navigated and the caller stays on screen, so any follow-up is left to the
        // calling activity.
        SuperToast toast = ToastUtils.genActivityToast(activity);
        toast.setText(activity.getString(R.string.group_candidate_waiting));
        toast.show();
    }

    /**
     * 放弃入群后回到首页的计划栏(没有计划的新用户在此选择计划)
     */
    public static void toCreateProjectTab(Activity activity) {
        // This method does not finish the caller itself; any tab selection or stack clearing is
        // left to MainActivity.actionStart.
        MainActivity.actionStart(activity);
    }

    /**
     * 进入文章详情页(带收藏)
     * @param context
     * @param article
     */
    public static void toArticle(Context context, Article article) {
        Intent intent = new Intent();
        intent.setClass(context, UrlActivity.class);
        // Unlike the carousel article branch, this path sends the article id, IS_ARTICLE and the
        // collected flag. The carousel path sends only the URL and title.
        intent.putExtra("com.melverio.android.rourou.extra.ARTICLE_ID", article.getId());
        intent.putExtra("com.melverio.android.rourou.extra.URL", article.getTargetUrl());
        intent.putExtra("com.melverio.android.rourou.extra.TITLE", article.getTitle());
        intent.putExtra("com.melverio.android.rourou.extra.IS_ARTICLE", true);
        intent.putExtra("com.melverio.android.rourou.extra.IS_COLLECTED", article.isCollect());
        context.startActivity(intent);
    }

    public static void toLogin(Context context) {
        // Sessions are ended in order: chat logout, push unregistration, then shop-SDK logout, and
        // only then does the login screen open. The caller is not finished and the task is not
        // cleared here.
        EMChatManager.getInstance().logout();
        PushUtils.unregisterPush();
        YouzanSDK.userLogout(context);
        LoginActivity.actionStart(context);
    }

    /**
     * 登录失效时重新登录: 登录页以 REQUEST_RESTORE_TOKEN 返回结果, 调用方在 onActivityResult 中重试
     */
    public static void toLoginForResult(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        // Marks the login screen as restoring a token. Unlike toLogin, it does no chat, push or
        // shop logout first.
        intent.putExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", true);
        activity.startActivityForResult(intent, REQUEST_RESTORE_TOKEN);
    }

    /**
     * 登录/注册流程结束后进入主页, 清空之前的页面
     */
    public static void toMainFromLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before MainActivity starts,
        // so Back from the main screen cannot return to login or registration. finish() also ends
        // the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 根据首页轮播的type和data转入相应的页面
     */
    public static void dispatchIntoCarousel(Activity activity, Carousel carousel) throws UnsupportedFunctionException {
        // A null carousel does nothing and throws nothing.
        if (carousel != null) {
            CarouselTypeEnum carouselTypeEnum = CarouselTypeEnum.parseCarouselType(carousel.getType());
            // The untyped data field is cast to LinkedTreeMap, written back to JSON and parsed
            // again into the class that matches the type, so each branch gets typed getters. Data
            // of any other runtime type fails this cast.
            LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) carousel.getData();
            Gson gson = new Gson();
            String data = gson.toJson(treeMap);
            // treeMap is tested on its own because toJson(null) yields the text "null", which is
            // not empty. With null data nothing happens, even for an unsupported type.
            if (treeMap != null && !android.text.TextUtils.isEmpty(data)) {
                switch (carouselTypeEnum) {
                    case user:
                        CarouselTypeEnum.User user = gson.fromJson(data, CarouselTypeEnum.User.class);
                        toUser(activity, user.getUserId());
                        break;
                    case group:
                        CarouselTypeEnum.Group group = gson.fromJson(data, CarouselTypeEnum.Group.class);
                        GroupActivity.actionStart(activity, group.getGroupId());
                        break;
                    case tag:
                        CarouselTypeEnum.Tag tag = gson.fromJson(data, CarouselTypeEnum.Tag.class);
                        // Passes false and the signed-in user's id, which is read from preferences
                        // through the application context rather than the activity.
                        TagActivity.actionStart(activity, tag.getTagId(), false, PreferenceUtils.getUserId(RootApp.getContext()));
                        break;
                    case article:
                        CarouselTypeEnum.Article article = gson.fromJson(data, CarouselTypeEnum.Article.class);

                        // UrlJumpUtils gets the first chance at the link. Only when it returns
                        // false is a plain UrlActivity opened, with URL and title but no article
                        // id or collect flags.
                        if (!UrlJumpUtils.process(article.getLinkUrl(), activity)) {
                            Intent intent = new Intent();
                            intent.setClass(activity, UrlActivity.class);
                            intent.putExtra("com.melverio.android.rourou.extra.URL", article.getLinkUrl());
                            intent.putExtra("com.melverio.android.rourou.extra.TITLE", article.getTitle());
                            activity.startActivity(intent);
                        }
                        break;
                    case pointShop:
                        CarouselTypeEnum.PointShop pointShop = gson.fromJson(data, CarouselTypeEnum.PointShop.class);
                        CreditActivity.actionStart(activity, pointShop.getLinkUrl());
                        break;
                    case publish_content:
                        // publish_content, plan_detail and task_finished all parse the same ItemId
                        // shape; only task_detail also carries a task type.
                        CarouselTypeEnum.ItemId publishItemId = gson.fromJson(data, CarouselTypeEnum.ItemId.class);
                        ContentActivity.actionStart(activity, publishItemId.getItemId(), TAG);
                        break;
                    case plan_detail:
                        CarouselTypeEnum.ItemId planDetailId = gson.fromJson(data, CarouselTypeEnum.ItemId.class);
                        PlanDetailActivity.actionStart(activity, planDetailId.getItemId());
                        break;
                    case task_detail:
                        CarouselTypeEnum.TaskDetail taskDetailId = gson.fromJson(data, CarouselTypeEnum.TaskDetail.class);
                        TaskDetailActivity.actionStart(activity, taskDetailId.getItemId(), taskDetailId.getTaskType());
                        break;
                    case task_finished:
                        CarouselTypeEnum.ItemId taskFinishedId = gson.fromJson(data, CarouselTypeEnum.ItemId.class);
                        TaskCompleteActivity.actionStart(activity, taskFinishedId.getItemId());
                        break;
                    default:
                        // Any other parsed type ends up here, with its code in the message;
                        // callers must handle this checked exception.
                        throw new UnsupportedFunctionException("当前版本不支持类型: " + carouselTypeEnum.getCode());
                }
            }
        }
    }

    /**
     * 根据频道类型转入相应的页面: 话题频道进文章页, 成员频道进小组页, 公开频道进频道内容页 (只看某用户时带上其 id).
     */
    public static void dispatchInToChannel(Activity activity, com.melverio.android.rourou.biz.data.Channel channel,
            boolean isOnlyUser, String userId) throws UnsupportedFunctionException {
        // channel is dereferenced before any check, so it must be non-null.
        com.melverio.android.rourou.biz.data.ChannelTypeEnum type =
                com.melverio.android.rourou.biz.data.ChannelTypeEnum.parseChannelType(channel.getType());
        switch (type) {
            case article:
                // The channel's path is sent as the URL extra for ArticleActivity.
                Intent intent = new Intent(activity, com.melverio.android.rourou.ui.view.channel.ArticleActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.URL", channel.getPath());
                intent.putExtra("com.melverio.android.rourou.extra.TITLE", channel.getTitle());
                activity.startActivity(intent);
                break;
            // group and superGroup fall through to the same group screen, keyed by channel id.
            case group:
            case superGroup:
                GroupActivity.actionStart(activity, channel.getId());
                break;
            default:
                // Every remaining type opens the contents list, and isOnlyUser and userId are used
                // only here. Although the method declares UnsupportedFunctionException, no branch
                // throws it.
                com.melverio.android.rourou.ui.view.channel.ContentsActivity.actionStart(activity, channel.getId(),
                        channel.getTitle(), type.getCode(), isOnlyUser, userId);
                break;
        }
    }
}
