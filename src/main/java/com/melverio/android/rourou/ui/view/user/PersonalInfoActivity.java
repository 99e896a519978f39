/*
 * Lets the user view and edit their avatar, nickname, personal statement and gender, starting from
 * values cached in PreferenceUtils and bound into the rows by initUserData. Each edit path ends in
 * uploadInfo: the avatar through AvatarOperator and compressImage, the two text fields through one
 * shared AlertDialog whose target is picked by mModifyType, and gender through GenderDialog.
 * uploadInfo sends one InitUserIconRequest in which only the edited field is non-null, and shows
 * the loading dialog. The outcome arrives over EventBus in onEventMainThread, which closes that
 * dialog, shows a toast and on success flags the stored user info for refresh.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.login.InitUserIconRequest;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.GenderDialog;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.AvatarOperator;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PersonalInfoActivity extends BaseFragmentActivity implements
		ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener {

	public static final String TAG = "PersonalInfoActivity";

	/** 设置用户头像 */
	private byte[] mBytes;
	private Bitmap mBitmapIcon;
	private ImageLoader mImageLoader;

	private ActionBarSecondary mActionBar;

	private RelativeLayout mRlytAvatar;
	private ImageView mIvAvatar;
	private RelativeLayout mRlytNickname;
	private TextView mTvNickName;
	private RelativeLayout mRlytPersonalStatement;
	private TextView mTvPersonalStatement;
	private TextView mTvGender;

	private Spinner mSpGender;

	private AlertDialog mModifyDialog;
	private View mModifyView;
	private EditText mEtUserInfo;
	private TextView mTvModifyViewTitle;
	public static final int MODIFY_TYPE_NICKNAME = 1;
	public static final int MODIFY_TYPE_PERSONAL_STATEMENT = 2;
	/**
	 * Stays -1 until loadNicknameData or loadPersonalStatement runs; the confirm button reads it
	 * to choose which field to save, and at -1 confirm saves nothing.
	 */
	private int mModifyType = -1;

	private UserInfoBiz mUserInfoBiz;
	/**
	 * Set from preferences, then overwritten as soon as the user confirms, before the server
	 * answers, so reopening the dialog shows the last entered text even if that upload failed.
	 */
	private String mNickName;
	private String mPersonalStatement;

	private RelativeLayout mRlytGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// initVariables must run first because initViews and initUserData read mNickName and
		// mPersonalStatement, and initUserData needs the views that initViews finds.
		initVariables();
		initViews();
		initUserData();
		// Registered from onCreate until onDestroy, so upload results arriving while the screen is
		// stopped are still delivered here.
		EventBus.getDefault().register(this);
	}

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, PersonalInfoActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		mUserInfoBiz = UserInfoBiz.getInstance(this);

		mImageLoader = ImageLoader.getInstance();
		// 获取Preference数据
		mNickName = PreferenceUtils.getNickName(RootApp.getContext());
		// The value "string_default" is treated below as meaning nothing is stored.
		mPersonalStatement = PreferenceUtils.getString(RootApp.getContext(),
				"personal_statement", false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	public void compressImage(Bitmap bmp) {
		// The image is compressed with a size argument of 500 * 1024 = 512000; the preview is then
		// decoded from those bytes, sampled to the avatar view's current width and height.
		mBytes = ImageUtils.compress(bmp, 500 * 1024);
		mBitmapIcon = ImageUtils.decodeSampledBitmapFromBytes(this, mBytes, mIvAvatar.getWidth(), mIvAvatar.getHeight());
		mIvAvatar.setImageBitmap(mBitmapIcon);
		MobclickAgent.onEvent(mApplicationContext, "changeUsericon");
		// The avatar is uploaded as soon as it is picked, with the text and gender arguments left
		// null.
		uploadInfo(mBytes, null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyt_avatar:
			AvatarOperator avatarOperator = new AvatarOperator();
			// The chosen bitmap reaches compressImage only through the listener set on the next
			// line.
			avatarOperator.showComponent(PersonalInfoActivity.this);
			avatarOperator
					.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {
						@Override
						public void onOperateComplete(Bitmap bitmap) {
							compressImage(bitmap);
						}
					});

			break;

		case R.id.rlyt_nickname:
			// The shared dialog gets its title, text and mode set before it is shown, because the
			// same view serves both fields.
			loadNicknameData();
			mModifyDialog.show();
			break;

		case R.id.rlyt_personal_statement:
			loadPersonalStatement();
			mModifyDialog.show();
			break;

		case R.id.rlyt_gender:
			MobclickAgent.onEvent(mApplicationContext, "changeSex");
			final GenderDialog genderDialog = GenderDialog.newInstance();
			genderDialog.setOnGenderSeleectListenner(new GenderDialog.OnGenderSeleectListenner() {
						@Override
						public void onGenderSelect(int gender) {
							// Gender 1 shows the "man" label, and any other value shows "woman",
							// the same rule initViews uses for the stored "sex" value.
							if (gender == 1) {
								mTvGender.setText(getString(R.string.man));
							} else {
								mTvGender.setText(getString(R.string.woman));
							}
							genderDialog.dismiss();
							// The upload is sent only when the choice differs from the stored
							// "sex" preference; picking the current gender just relabels the row
							// and closes the dialog.
							if (gender != PreferenceUtils.getInt(RootApp.getContext(), "sex", false)) {
								uploadInfo(null, null, null, gender+"");
							}
						}
					});
			genderDialog.show(getFragmentManager(), TAG);
			break;

		default:
			break;
		}
	}

	/********************************
	 * ActionBarSecondaryListener *
	 ********************************/

	@Override
	public void onBackClick(View v) {
		back();
	}

	@Override
	public void onLeftImgClick(View v) {

	}

	@Override
	public void onRightImgClick(View v) {

	}

	@Override
	public void onRightTextClick(View v) {

	}

	/*********************
	 * private methods *
	 *********************/
	private void back() {
		finish();
	}

	private void initViews() {
		mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		mRlytAvatar = (RelativeLayout) findViewById(R.id.rlyt_avatar);
		mRlytNickname = (RelativeLayout) findViewById(R.id.rlyt_nickname);
		mRlytPersonalStatement = (RelativeLayout) findViewById(R.id.rlyt_personal_statement);
		mIvAvatar = (ImageView) findViewById(R.id.iv_image);
		mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
		mTvPersonalStatement = (TextView) findViewById(R.id.tv_personal_statement);
		// The "saving" text set here is replaced by "uploading" each time uploadInfo runs.
		mLoadingDialog = new LoadingDialog(this,
				mResources.getString(R.string.saving));

		mActionBar.setActionBarListener(this);
		mRlytAvatar.setOnClickListener(this);
		mRlytNickname.setOnClickListener(this);
		mRlytPersonalStatement.setOnClickListener(this);

		/**
		 * 加载修改昵称和个人陈述的对话框
		 */
		// 创建带输入框的AlertDialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 获取布局
		LayoutInflater inflater = getLayoutInflater();
		// A throwaway FrameLayout is passed as parent with attachToRoot false, so the layout's
		// root parameters are applied without attaching the view anywhere.
		mModifyView = inflater.inflate(R.layout.dialog_modify_userinfo,
				new FrameLayout(this), false);
		mEtUserInfo = (EditText) mModifyView.findViewById(R.id.et_userinfo);
		mTvModifyViewTitle = (TextView) mModifyView.findViewById(R.id.tv_title);
		builder.setView(mModifyView);

		// 负按钮
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Cancel drops the typed text, keeps mModifyType and leaves the field and its
				// label unchanged.
				dialog.cancel();
			}

		});

		// 正按钮
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The two checks are exclusive, so at most one field is trimmed, shown in its row
				// and uploaded on each confirm.
				if (mModifyType == MODIFY_TYPE_NICKNAME) {
					MobclickAgent.onEvent(mApplicationContext,
							"changeUserNickName");
					String nickName = mEtUserInfo.getText().toString().trim();
					mNickName = nickName;
					mTvNickName.setText(nickName);
					uploadInfo(null, nickName, null, null);
				}
				if (mModifyType == MODIFY_TYPE_PERSONAL_STATEMENT) {
					MobclickAgent.onEvent(mApplicationContext,
							"changeUpdataManifesto");
					String personalStatement = mEtUserInfo.getText().toString()
							.trim();
					mPersonalStatement = personalStatement;
					mTvPersonalStatement.setText(personalStatement);
					uploadInfo(null, null, personalStatement, null);
				}
			}
		});
		// Built once and reused for both fields; the load methods reset its contents before each
		// show.
		mModifyDialog = builder.create();

		mRlytGender = (RelativeLayout) findViewById(R.id.rlyt_gender);
		mRlytGender.setOnClickListener(this);
		mTvGender = (TextView) findViewById(R.id.tv_gender);
		if (PreferenceUtils.getInt(RootApp.getContext(), "sex", false) == 1) {
			mTvGender.setText(getString(R.string.man));
		} else {
			mTvGender.setText(getString(R.string.woman));
		}
	}

	/**
	 * 加载昵称数据
	 */
	private void loadNicknameData() {
		mModifyType = MODIFY_TYPE_NICKNAME;
		mTvModifyViewTitle.setText(R.string.modify_nickname);
		// When a nickname is stored, the box is filled with it and the cursor is placed at its
		// end, capped at max_length_nickname. For example, with a limit of 20 a 25-character name
		// puts the cursor at 20, which keeps setSelection inside text that holds at most 20
		// characters. With no stored nickname, the box is cleared and the hint is shown.
		if (!"string_default".equals(mNickName)) {
			mEtUserInfo.setText(mNickName);
			int length = mNickName.length();
			if (length > mResources.getInteger(R.integer.max_length_nickname)) {
				length = mResources.getInteger(R.integer.max_length_nickname);
			}
			mEtUserInfo.setSelection(length);
		} else {
			mEtUserInfo.setText("");
			mEtUserInfo.setHint(mResources.getString(R.string.input_nickname));
		}
	}

	/**
	 * 加载个人陈述
	 */
	private void loadPersonalStatement() {
		mModifyType = MODIFY_TYPE_PERSONAL_STATEMENT;
		mTvModifyViewTitle.setText(R.string.modify_personal_statement);
		// Follows the same prefill and cursor-cap rule as loadNicknameData, using
		// max_length_personal_statement.
		if (!"string_default".equals(mPersonalStatement)) {
			mEtUserInfo.setText(mPersonalStatement);
			int length = mPersonalStatement.length();
			if (length > mResources
					.getInteger(R.integer.max_length_personal_statement)) {
				length = mResources
						.getInteger(R.integer.max_length_personal_statement);
			}
			mEtUserInfo.setSelection(length);
		} else {
			mEtUserInfo.setText("");
			mEtUserInfo.setHint(mResources
					.getString(R.string.input_personal_statement));
		}
	}

	/**
	 * 初始化用户数据
	 */
	private void initUserData() {
		// 设置头像
		String userIcon = PreferenceUtils.getAvatar(RootApp.getContext());
		// With no stored avatar, the image from the layout stays; otherwise the default avatar
		// drawable is passed for both display options while the image loads from its URL.
		if (!"string_default".equals(userIcon)) {
			mImageLoader.displayImage(UrlUtils.getImageUrl(userIcon), mIvAvatar,
					UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,R.drawable.ic_default_avatar));
		}
		// 设置昵称
		if (!"string_default".equals(mNickName)) {
			mTvNickName.setText(mNickName);
		}
		// 设置个人陈述
		if (!"string_default".equals(mPersonalStatement)) {
			mTvPersonalStatement.setText(mPersonalStatement);
		}
	}

	/**
	 * 上传修改的信息
	 */
	private void uploadInfo(byte[] bytes, String nickName,
			String personalStatement, String gender) {
		// One request type carries all four editable fields; each caller fills only the one it
		// changed, and the rest stay null.
		InitUserIconRequest initUserIconRequest = new InitUserIconRequest();
		initUserIconRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
		initUserIconRequest.setBytes(bytes);
		initUserIconRequest.setNickName(nickName);
		initUserIconRequest.setManifesto(personalStatement);
		initUserIconRequest.setGender(gender);
		mLoadingDialog.setMessage(mResources.getString(R.string.uploading));
		mLoadingDialog.show();

		// A ParamException is raised before any request is sent, so the catch logs it and closes
		// the loading dialog itself after 500 ms.
		try {
			mUserInfoBiz.initUserIcon(initUserIconRequest);
		} catch (ParamException e) {
			LogUtils.e(this, TAG, e.getMessage(), e);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingDialog.dismiss();
				}
			}, 500);
		}
	}

	/*******************
	 * Event Callback *
	 *******************/

	public void onEventMainThread(final UserInfoBiz.InitUserIconForeEvent event) {
		// The result is handled after the same 500 ms delay as the ParamException path, on the
		// main thread that onEventMainThread guarantees.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog.dismiss();
				if (event.isSuccess()) {
					mToast.setText(mResources.getString(R.string.save_success));
					mToast.show();
					// 设置为需要刷新
					PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", true, false);
				} else {
					NetErrorInfo netError = event.getNetError();
					BizErrorInfo bizError = event.getBizError();
					// A network error takes precedence over a business error; if the event carries
					// neither, no toast is shown.
					if (netError != null) {
						mToast.setText(netError.getMessage());
						mToast.show();
					} else if (bizError != null) {
						// Business code 6 sends the user to login and shows the "account on other
						// device" message, but this screen stays open.
						if (bizError.getCode() == 6) {
	                        GoUtils.toLogin(PersonalInfoActivity.this);
	                        mToast.setText(mResources.getString(R.string.account_on_other_device));
	                    } else {
	                        mToast.setText(bizError.getMessage());
	                    }
	                    mToast.show();
					}
				}
			}
		}, 500);
	}
}
