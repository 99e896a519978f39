/*
 * Supplies AbsBaseContentFragment with the fragment_others_container layout and nothing else. Its
 * variable, view and extra-data hooks are empty, and its page tag is null.
 */
package com.melverio.android.rourou.ui.view.user;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseContentFragment;

/**
 * 个人索引界面的"他的文章"界面
 * 
 */
public class UserContentsFragment extends AbsBaseContentFragment {

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_others_container;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initExtraData() {

    }

}
