/*
 * Shows a privacy policy read from a UTF-8 asset file, with the first line as the heading and the
 * remaining lines as the body in two TextViews. onCreate binds the views and the action-bar
 * listener in init before showPolicy fills them, and the action bar's back button finishes the
 * activity.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 隐私政策
 */
public class PrivatePolicyActivity extends Activity implements ActionBarSecondary.ActionBarSecondaryListener {
    private TextView mTvHead;
    private TextView mTvPermission;
    private ActionBarSecondary mAbsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        init();
        showPolicy();
    }

    public void init() {
        mTvHead = (TextView) findViewById(R.id.tv_head);
        mAbsTitle = (ActionBarSecondary) findViewById(R.id.action_bar);
        mAbsTitle.setActionBarListener(this);
        mTvPermission = (TextView) findViewById(R.id.tv_permission);
    }

    /**
     * If the asset cannot be read, getPermission returns null and both TextViews keep their layout
     * content.
     */
    public void showPolicy(){
        String[] policy = getPermission("RRPrivacyPolicy.txt");
        if(policy!=null){
            mTvHead.setText(policy[0]);
            mTvPermission.setText(policy[1]);
        }
    }

    /**
     * 读取assets中的文件，第一行作为标题，其余作为正文
     */
    public String[] getPermission(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = getResources().getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(inputStream,"UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            boolean isHead = true;
            String resultHead = "";
            String resultBody = "";
            String[] result = new String[2];
            while((line = bufReader.readLine()) != null){
                if(isHead){
                    isHead = false;
                    resultHead = line;
                }else{
                    resultBody += line+"\n";
                }
            }
            result[0] = resultHead;
            result[1] = resultBody;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void clickBack() {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    /**
     * The only action-bar callback with behavior here; the left, right-image and right-text
     * callbacks do nothing.
     */
    @Override
    public void onBackClick(View view) {
        clickBack();
    }

    @Override
    public void onRightTextClick(View view) {

    }
}
