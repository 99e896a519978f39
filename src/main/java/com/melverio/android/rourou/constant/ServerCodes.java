/*
 * Names the integer result codes of server responses, per their comments, grouped by feature:
 * small general codes, auth-code limits from 40 to 50, group-permission codes in the 500s, and
 * account, content, group and follow codes from 10001 up. All values are distinct, so any code
 * matches at most one constant.
 */
package com.melverio.android.rourou.constant;

public class ServerCodes {

    // common error code
    public static final int SUCCESS = 0; // 成功
    public static final int LACK_PARAMETER = 1; // 缺少参数，或者带入的参数类型不对
    public static final int SERVER_FAIL = 2; // 服务器端错误
    public static final int TOKEN_ERROR = 6; // token不可用
    public static final int PHONE_FORMAT_ERROR = 7; // 手机号格式不正确
    public static final int PARAMETER_UNAVAILABLE = 11; // 参数值不对

    // authentication
    public static final int ACCOUNT_ALREADY_EXIST = 10001; // 账号已经存在
    public static final int ACCOUNT_NOT_EXIST = 10002; // 账号不存在
    public static final int PASSWORD_ERROR = 10003; // 密码错误
    public static final int CONTENT_NOT_EXIST = 10020; // 文章不存在
    /**
     * The group-permission codes 502 here and 501 below sit outside the 10000 range of the entries
     * around them, so a check by numeric block would miss them.
     */
    public static final int NOT_GROUP_MEMBER = 502; // 不是组成员
    public static final int GROUP_NOT_EXIST = 10200; // 群组不存在
    public static final int GROUP_ALREADY_APPLY = 10201; // 已经申请，等待里长备注
    public static final int GROUP_ALREADY_IN = 10202; // 已经在组中
    public static final int NO_GROUP_PERMISSION = 501; // 没有组权限操作

    public static final int ACCOUNT_FORBIDDEN = 11000; // 账户已经被封
    /**
     * 9999 here and 999 for THIRD_SDK_FAILURE differ by one digit; compare against the named
     * constants rather than literals.
     */
    public static final int IMAGE_UPLOAD_FAILURE = 9999; // 图片上传失败

    //已经关注过了
    public static final int FOLLOWED_YET = 10110;

    //还没有关注
    public static final int NOT_FOLLOWED = 10112;


    // 验证码请求过于频繁，需要等待
    public static final int AUTH_CODE_WAIT = 40;
    // 超过当天验证码次数限制
    public static final int AUTH_CODE_BEYOND_THIS_DAY = 41;
    // 超过当月验证码次数限制
    public static final int AUTH_CODE_BEYOND_THIS_MONTH = 42;
    // 超过当年验证码次数限制
    public static final int AUTH_CODE_BEYOND_THIS_YEAR = 43;
    // 验证码错误
    public static final int AUTH_CODE_ERROR = 47;
    // 验证码已经过期
    public static final int AUTH_CODE_EXPIRE = 48;
    // 验证码已经禁用
    public static final int AUTH_CODE_DISABLE = 49;
    // 超过有效验证码
    public static final int BEYOUND_AUTH_CODE = 50;

    // 不在这个组中
    public static final int NOT_IN_THE_GROUP = 10808;

    // 第三方SDK错误
    public static final int THIRD_SDK_FAILURE = 999;

}
