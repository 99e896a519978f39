/*
 * Shows a crash report dialog that cannot be dismissed without pressing its button, and ends the
 * app when that button is pressed. The error text comes from the launching intent's extra, and
 * onCreate must run initVariables before initDialog because the dialog reads mErrorMsg.
 */
package com.melverio.android.rourou.ui.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.constant.Configs;
import com.umeng.analytics.MobclickAgent;

public class CrashActivity extends BaseFragmentActivity {

    public static final String TAG = "CrashActivity";

    /**
     * Null when the intent lacks the extra, so non-release builds then print "null" after the
     * debug prefix.
     */
    private String mErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        initVariables();
        initDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the intent; mErrorMsg and any dialog already shown keep the values read in
        // onCreate.
        setIntent(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mErrorMsg = getIntent().getStringExtra("com.melverio.android.rourou.extra.ERROR_MSG");
    }

    private void initDialog() {
        LayoutInflater factory = getLayoutInflater();

        // inflate第二个参数必须设置
        View viewDialog = factory.inflate(R.layout.dialog_crash, new FrameLayout(this), false);

        TextView tvMessage = (TextView) viewDialog.findViewById(R.id.tv_information);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
        builder.setTitle(R.string.error);
        // Release builds hide the raw error text and show only the fixed crash string.
        if (Configs.Apk.RELEASE) {
            tvMessage.setText(R.string.crash);
        } else {
            tvMessage.setText(getText(R.string.crash_debug) + mErrorMsg);
        }
        builder.setView(viewDialog);
        builder.setPositiveButton(R.string.report, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tells the analytics agent the process is ending, then opens the home screen
                // before System.exit(0), so the launcher is in front once the process is gone.
                dialog.dismiss();

                // 结束友盟后台应用统计
                MobclickAgent.onKillProcess(CrashActivity.this);
                // 退出应用
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
                System.exit(0);
            }
        });
        // 返回键处理
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        dialog.show();
    }

}
