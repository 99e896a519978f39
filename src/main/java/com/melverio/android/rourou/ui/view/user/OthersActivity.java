package com.melverio.android.rourou.ui.view.user;

import android.content.Intent;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * 个人主页: hosts OthersFragment for the user in the USER_ID extra.
 * TAG is handed to the fragment as its origin, so a content page opened from the list comes back
 * here ("OthersActivity") with CONTENT_AND_INDEX, which onNewIntent passes on.
 */
public class OthersActivity extends AbsBaseFragmentActivity {

    public static final String TAG = OthersActivity.class.getSimpleName();

    private OthersFragment mOthersFragment;

    private String mUserId;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_others;
    }

    @Override
    protected void initExtraData() {
        mUserId = getIntent().getStringExtra("com.melverio.android.rourou.extra.USER_ID");
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        mOthersFragment = (OthersFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mOthersFragment == null) {
            boolean isSelf = PreferenceUtils.getUserId(RootApp.getContext()).equals(mUserId);
            mOthersFragment = OthersFragment.newInstance(mUserId, TAG, isSelf);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mOthersFragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from a content page: the edited content replaces its row in the list.
        ContentAdapter.ContentAndIndex contentAndIndex =
                intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");
        if (contentAndIndex != null && mOthersFragment != null) {
            mOthersFragment.setExtraContent(contentAndIndex);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }
}
