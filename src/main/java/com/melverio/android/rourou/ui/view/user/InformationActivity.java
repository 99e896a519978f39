/*
 * Activity that hosts an InformationFragment inside R.id.container. AbsBaseFragmentActivity calls
 * the overridden hooks: the layout id, the page tag, and setup steps. Only initViews does real
 * work here. actionStart is the entry point and passes no extras, which is why initExtraData has
 * nothing to read.
 */
package com.melverio.android.rourou.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.message.InformationFragment;

public class InformationActivity extends AbsBaseFragmentActivity{

    private InformationFragment fragment;

    /**
     * The tag is the simple class name, so renaming the class also changes the tag value the base
     * class receives.
     */
    private static final String pageTag = InformationActivity.class.getSimpleName();

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_information;
    }

    @Override
    protected String getPageTag() {
        return pageTag;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // The fragment is added only when the container does not already hold one restored by
        // the system. commit() is asynchronous, so the fragment is not attached when this returns.
        FragmentManager manager = getSupportFragmentManager();
        // The cast assumes the container holds only an InformationFragment; in this class only the
        // transaction below adds to it.
        fragment = (InformationFragment) manager.findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new InformationFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
    }

    /**
     * The empty body means getIntent keeps returning the intent that first started this instance,
     * because setIntent is never called.
     */
    @Override
    protected void onNewIntent(Intent intent) {

    }
}
