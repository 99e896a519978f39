/*
 * Shows a dialog with a group's rules and two actions, give up and join, each reported through an
 * optional listener. newInstance stores the rules in the fragment arguments, and onCreate reads
 * them back. onCreateDialog places the rules in the inflated layout and wraps it in an
 * AlertDialog. The arguments survive fragment recreation, but the listener field does not and is
 * null until set again.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class JoinGroupDialog extends DialogFragment
{
	private IJoinGroupListenner mJoinGroupListenner;

	private String mGroupRules;

	/**
	 * Create instances through this method: onCreate calls getArguments(), which is null for a
	 * fragment made with the bare constructor.
	 */
	public static JoinGroupDialog newInstance(String groupRules)
	{
		JoinGroupDialog dialog = new JoinGroupDialog();
		Bundle args = new Bundle();
		args.putString("com.melverio.android.rourou.extra.GROUP_RULE", groupRules);
		dialog.setArguments(args);
		return dialog;
	}

	public void setJoinGroupListenner(IJoinGroupListenner joinGroupListenner)
	{
		mJoinGroupListenner = joinGroupListenner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mGroupRules = getArguments().getString("com.melverio.android.rourou.extra.GROUP_RULE");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The throwaway FrameLayout parent lets the root's layout parameters resolve. attachToRoot
		// false keeps the view unattached until the AlertDialog takes it.
		View view = inflater.inflate(R.layout.dialog_fragment_join_group,
				new FrameLayout(getActivity()), false);

		TextView tvGroupRule = (TextView) view
				.findViewById(R.id.tv_group_manifesto);

		tvGroupRule.setText(mGroupRules);

		LinearLayout llytGiveUp = (LinearLayout) view
				.findViewById(R.id.llyt_give_up_join_group);

		llytGiveUp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no listener set the tap does nothing, and neither handler dismisses the
				// dialog.
				if (mJoinGroupListenner != null)
				{
					mJoinGroupListenner.onGiveUp();
				}
			}
		});

		LinearLayout llytJoinGroup = (LinearLayout) view
				.findViewById(R.id.llyt_join_group);

		llytJoinGroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mJoinGroupListenner != null)
				{
					mJoinGroupListenner.onJoinIn();
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);

		return builder.create();
	}

	public interface IJoinGroupListenner
	{
		void onGiveUp();

		void onJoinIn();
	}
}
