/*
 * A fixed row with no content of its own whose only job is to open ChoosePlanActivity. onShow
 * wires the row's add area to record an analytics event and then start that screen. The content
 * setter ignores its input and the getters return null.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.ChoosePlanActivity;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanAddViewHolder;
import com.umeng.analytics.MobclickAgent;

public class LittlePlanAddListItem implements DisplayListItem<LittlePlanAddViewHolder, Object>{

	public LittlePlanAddListItem() {
	}
	

	@Override
	public void onShow(final Context context, LittlePlanAddViewHolder viewHolder, int position, int totalCount) {
		viewHolder.rlytAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            MobclickAgent.onEvent(RootApp.getContext(),"little_plan_more_plan");	
				// The cast requires the context passed to onShow to be an Activity; any other
				// context throws ClassCastException on click.
				ChoosePlanActivity.actionStart((Activity) context);
			}
		});
	}

	@Override
	public Class<LittlePlanAddViewHolder> getViewHolderClazz() {
		return LittlePlanAddViewHolder.class;
	}

	@Override
	public void setContentData(Object contentData) {
	}

	@Override
	public Object getContentData() {
		return null;
	}

	@Override
	public String getDisplayItemTag() {
		return null;
	}

	

}
