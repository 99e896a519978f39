/*
 * Hosts PrivateLetterFragment in R.id.fragment_container below a secondary action bar whose back
 * button finishes the screen; the other action bar callbacks do nothing.
 */
package com.melverio.android.rourou.ui.view.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

public class PrivateLetterActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = PrivateLetterActivity.class.getSimpleName();

    private PrivateLetterFragment mPrivateLetterFragment;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_private_letter;
    }

    /**
     * Starts this screen from any activity with no extras, so initExtraData has nothing to read.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivateLetterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reuses a restored fragment if one is already attached; otherwise a fresh one is created.
        mPrivateLetterFragment = (PrivateLetterFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        if (mPrivateLetterFragment == null) {
            mPrivateLetterFragment = PrivateLetterFragment.newInstance();
            transaction.add(R.id.fragment_container, mPrivateLetterFragment);
        }
        // Committed even when nothing was added; an empty transaction changes nothing, so a
        // restored fragment is kept as it is.
        transaction.commit();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }
}
