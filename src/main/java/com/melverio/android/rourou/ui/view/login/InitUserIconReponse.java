package com.melverio.android.rourou.ui.view.login;

import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 上传用户头像接口classes
 */
public class InitUserIconReponse extends BaseResponse {
}
