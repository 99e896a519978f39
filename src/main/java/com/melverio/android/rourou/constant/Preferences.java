package com.melverio.android.rourou.constant;

/**
 * 偏好设置的键 (PreferenceUtils)
 */
public final class Preferences {

    /* 新用户首页显示推荐计划 (InitUserInfoActivity 设为 true, 加入计划后清除) */
    public static final String SHOW_NEW_GUIDE_CHOOSE_PLAN = "show_new_guide_choose_plan";

    /* 点击过首页右上角的计划库 */
    public static final String HAD_CLICK_HOME_TOP_RIGHT = "had_click_home_top_right";

    /* 首页右上角显示阴影提示 */
    public static final String NEED_SHOW_SHADOW = "need_show_shadow";

    /* 进入过积分商城; the score screens write the same key as a literal */
    public static final String HAS_GO_INTO_MY_STORE = "has_go_into_store";

    /* 计划页已隐藏过返回按钮 */
    public static final String IS_HIDE_PLAN_BACK_BUTTON = "is_hide_plan_back_button";

    /* 发帖输入框的草稿 */
    public static final String CONTENT_CACHE = "content_cache";

    private Preferences() {
    }
}
