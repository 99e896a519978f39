/*
 * Screen that hosts a single ShopFragment. actionStart packs the URL and article options into
 * intent extras. initViews passes those same extras to the fragment, unless the fragment manager
 * already holds a ShopFragment in the container, as after recreation. Back presses are offered to
 * the fragment first, and activity results are forwarded to the Umeng share API.
 */
package com.melverio.android.rourou.ui.view.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.umeng.socialize.UMShareAPI;

public class ShopActivity extends AbsBaseFragmentActivity {

    private static final String TAG = ShopActivity.class.getSimpleName();

    private ShopFragment shopFragment;
    private String currentUrl;
    private boolean isOpenInNew = false;
    /**
     * 打开的url
     */
    private String openUrl;


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_shop;
    }

    /**
     * Always sets IS_INDEPENDENCE to true; the keys are ShopFragment's constants, so the fragment
     * reads them back from its arguments.
     */
    public static void actionStart(String url, boolean isOpenInNew, Context context, boolean isArticle, boolean isCollected, String articleId) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(ShopFragment.OPEN_URL, url);
        intent.putExtra(ShopFragment.IS_OPEN_IN_NEW, isOpenInNew);
        intent.putExtra(ShopFragment.IS_INDEPENDENCE, true);
        intent.putExtra(ShopFragment.IS_ARTICLE, isArticle);
        intent.putExtra(ShopFragment.IS_COLLECTED, isCollected);
        intent.putExtra(ShopFragment.ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        openUrl = getIntent().getExtras().getString(ShopFragment.OPEN_URL);
        isOpenInNew = getIntent().getExtras().getBoolean(ShopFragment.IS_OPEN_IN_NEW);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // Reusing the restored fragment avoids adding a second one on top of it after a
        // configuration change.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        if (restored instanceof ShopFragment) {
            shopFragment = (ShopFragment) restored;
            return;
        }
        shopFragment = ShopFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, shopFragment)
                .commit();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * The activity closes only when the fragment cannot step back in its history; if the fragment
     * is null or not visible, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (shopFragment != null && shopFragment.isVisible()) {
            if (!shopFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so Umeng's share API can complete shares launched from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
