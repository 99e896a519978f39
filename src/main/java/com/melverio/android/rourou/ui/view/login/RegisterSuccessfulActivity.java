/*
 * Confirms a finished registration and offers two ways on: filling in body data, which starts
 * InitGenderActivity, or going straight to MainActivity. Both buttons share onClick, which picks
 * the path from the clicked view's id.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册成功后的提示界面
 */
public class RegisterSuccessfulActivity extends AbsBaseFragmentActivity implements View.OnClickListener
{
    /**
     * 进入提示界面TAG
     */
    public static final String TAG = RegisterSuccessfulActivity.class.getSimpleName();

    /**
     * 去完善身体信息
     */
    private TextView gotoBodyInfoButton;

    /**
     * 进入主页
     */
    private TextView gotoMainButton;

    /**
     * 进入注册success界面
     *
     * @param activity 调用该方法的activity
     */
    public static void actionStart(Activity activity)
    {
        Intent intent = new Intent(activity, RegisterSuccessfulActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入注册success界面
     *
     * @param activity   调用该方法的activity
     * @param isRegister 是否是注册页面调起的
     */
    public static void actionStart(Activity activity, boolean isRegister)
    {
        Intent intent = new Intent(activity, RegisterSuccessfulActivity.class);
        // The flag travels in the intent under the package-qualified key.
        intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_register_successful;
    }

    @Override
    protected void initExtraData()
    {

    }

    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void initViews()
    {
        gotoBodyInfoButton = (TextView) findViewById(R.id.goto_body_info_text);
        gotoBodyInfoButton.setOnClickListener(this);

        gotoMainButton = (TextView) findViewById(R.id.goto_main_text);
        gotoMainButton.setOnClickListener(this);
    }

    @Override
    protected String getPageTag()
    {
        return null;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.goto_body_info_text:

            // Each tap on the body-info button records a gotoSetBodyInfo analytics event and
            // resets the improved_data_again preference to false. It then opens the gender step
            // with true.
            MobclickAgent.onEvent(mApplicationContext, "gotoSetBodyInfo");

            PreferenceUtils.setBoolean(mApplicationContext, "improved_data_again", false, false);
            // 去完善身体信息页面
            InitGenderActivity.actionStart(this, true);
            break;

        case R.id.goto_main_text:

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the whole task before MainActivity starts.
            // Back from the main screen then cannot return to this screen or to earlier sign-up
            // screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}
