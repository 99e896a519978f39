/*
 * A title-less dialog for picking male or female with two radio buttons, pre-checking the one that
 * matches the sex passed in. Choosing a button marks it with a gender icon, records MALE or FEMALE
 * and dismisses the dialog. The dismiss callback then hands the constructor's id and the sex as a
 * string to an optional DialogDismissListener.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.listener.DialogDismissListener;

public class SexDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, DialogInterface.OnDismissListener {

	private Context mContext;
	private RadioGroup rgrpSex;
	private RadioButton rbtnMale;
	private RadioButton rbtnFemale;
	private String mId;
	private DialogDismissListener mDialogDismissListener;
	/**
	 * Holds MALE (1) or FEMALE (2) once chosen; any other starting value checks neither button and
	 * is reported unchanged if no choice is made.
	 */
	private int mSex;

	public static final int MALE = 1;
	public static final int FEMALE = 2;
	public static final String TAG = "SexDialog";

	public SexDialog(Context context, String id, int sex) {
		super(context, R.style.ThemeNoTitleDialog);

		mContext = context;
		mId = id;
		mSex = sex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sex);

		initViews();
	}

	private void initViews() {
		rgrpSex = (RadioGroup) findViewById(R.id.rgrp_sex);
		rbtnMale = (RadioButton) findViewById(R.id.rbtn_male);
		rbtnFemale = (RadioButton) findViewById(R.id.rbtn_female);

		rgrpSex.setOnCheckedChangeListener(this);

		if (mSex == FEMALE) {
			rbtnFemale.setChecked(true);
		} else if (mSex == MALE) {
			rbtnMale.setChecked(true);
		}

		// Registered on the dialog itself, so each dismissal, including the one after a choice,
		// reaches onDismiss.
		super.setOnDismissListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_male:
			setMale();
			mSex = MALE;
			break;

		case R.id.rbtn_female:
			setFemale();
			mSex = FEMALE;
			break;
		}

		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mDialogDismissListener != null) {
			// The sex is sent as text, for example "2" after choosing female.
			mDialogDismissListener.onDismiss(mId, String.valueOf(mSex));
		}
	}

	private void setMale() {
		// Puts the icon at the right edge of the chosen button and clears the other button's icon,
		// so only one button carries an icon.
		rbtnMale.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_male),
				null);
		rbtnFemale.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	private void setFemale() {
		rbtnMale.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		rbtnFemale.setCompoundDrawablesWithIntrinsicBounds(null, null,
				mContext.getResources().getDrawable(R.drawable.ic_female), null);
	}

	public void setDialogDismissListener(DialogDismissListener dialogDismissListener) {
		this.mDialogDismissListener = dialogDismissListener;
	}
}
