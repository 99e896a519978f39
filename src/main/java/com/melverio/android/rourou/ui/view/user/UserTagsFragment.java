/*
 * Supplies only the fragment_user_tags layout for the tags tab; its setup hooks are empty and
 * getPageTag returns null.
 */
package com.melverio.android.rourou.ui.view.user;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;

public class UserTagsFragment extends AbsBaseFragment {

	@Override
	protected int getContentViewLayout() {
		return R.layout.fragment_user_tags;
	}

	@Override
	protected void initExtraData() {
		
	}

	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected String getPageTag() {
		return null;
	}

}
