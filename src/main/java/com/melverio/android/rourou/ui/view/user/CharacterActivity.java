/*
 * Shows the explanation page for one of two user roles, chosen by an integer intent extra.
 * onCreate reads the extra into characterType, then loadCharacter maps it to a title and a page
 * address and shows them in the inherited title view and web view. A missing extra finishes the
 * activity. Pause and resume report page end and page start to the analytics agent under TAG.
 */
package com.melverio.android.rourou.ui.view.user;

import android.os.Bundle;

import com.melverio.android.rourou.ui.view.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 角色说明页
 */
public class CharacterActivity extends WebViewActivity {

    public static final String TAG = "CharacterActivity";

    /**
     * Used as the intent default; any value other than 0 or 1 maps to an empty title and an empty
     * address.
     */
    public static final int CHARACTER_NOTHING = -1;//默认
    public static final int CHARACTER_OVERSEER = 0;//监督者
    public static final int CHARACTER_WORKER = 1;//被监督者

    /**
     * Set by initExtraData and read by loadCharacter.
     */
    private int characterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // characterType must be read here before loadCharacter maps it.
        initExtraData();
        initVariables();
        loadCharacter();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * @方法说明：加载角色信息
     * @返回值: void
     */
    private void loadCharacter() {

        // Both lookups switch on the same keys, so title and page stay matched; for example, type
        // 1 gives the supervised-person title and its page.
        mTvTitle.setText(getCharacterName(characterType));
        mWebView.loadUrl(getCharacterUrl(characterType));

    }

    @Override
    protected void initExtraData() {
        characterType = getIntent().getIntExtra(
                "com.melverio.android.rourou.extra.CHARACTER",
                CHARACTER_NOTHING);

        if (characterType == CHARACTER_NOTHING) {
            finish();
        }

    }


    /**
     * @方法说明：获取角色名称
     * @参数: @param characterType
     * @参数: @return
     * @返回值: String
     */

    private String getCharacterName(int characterType) {
        // An unmatched type skips every case and returns this empty string.
        String result = "";
        switch (characterType) {
            case CHARACTER_WORKER:
                result = "被监督者";
                break;
            case CHARACTER_OVERSEER:
                result = "监督者";
                break;
        }
        return result;
    }

    /**
     * @方法说明：通过角色获取相应的Url
     * @参数: @param characterType
     * @参数: @return
     * @返回值: String
     */
    private String getCharacterUrl(int characterType) {
        String result = "";
        switch (characterType) {
            case CHARACTER_WORKER:
                result = "https://app.example/content/show/551d12768658d434348b4bc6";
                break;
            case CHARACTER_OVERSEER:
                result = "https://app.example/content/show/551d0ee78658d434348b4bc3";
                break;
        }
        return result;
    }

}
