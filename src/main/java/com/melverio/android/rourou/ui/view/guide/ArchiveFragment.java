/*
 * Collects the user's profile (sex, birthday, area, height, current and target weight) and saves
 * it. Fields start from stored preferences, falling back to defaults; they are shown in
 * ArchiveItem rows and edited through dialogs that report back to onDismiss by a string key. The
 * area comes either from AreaProvinceActivity (request REQUEST_AREA) or from a location fix: the
 * location listener passes the city to LocationBiz, and the answer arrives as an EventBus event on
 * the main thread, which is received only while registered between onStart and onStop. Saving
 * builds a SaveUserInfoRequest, and its result comes back as another event. After a successful
 * save, the screen either opens the ladder screen (when reached from register or login) or
 * finishes with RESULT_OK.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.LocationBiz;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.type.request.SaveUserInfoRequest;
import com.melverio.android.rourou.db.bean.Area;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.listener.DialogDismissListener;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.login.LoginFragment;
import com.melverio.android.rourou.ui.view.login.RegisterFragment;
import com.melverio.android.rourou.ui.view.user.UserLadderActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.ArchiveItem;
import com.melverio.android.rourou.ui.widget.BirthdayDialog;
import com.melverio.android.rourou.ui.widget.HeightDialog;
import com.melverio.android.rourou.ui.widget.SexDialog;
import com.melverio.android.rourou.ui.widget.WeightDialog;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Acts as the click handler for every row, the dialog dismiss callback for all five dialogs, and
 * the secondary action bar listener, so each of these is routed back into the shared profile
 * fields below.
 */
public class ArchiveFragment extends BaseFragment implements OnClickListener,
        DialogDismissListener, ActionBarSecondaryListener {

    public static final String TAG = "GuideArchiveFragment";

    /**
     * Request code for the area picker, matched in onActivityResult.
     */
    public static final int REQUEST_AREA = 1;
    public static final int REQUEST_ARCHIVE = 10;

    private LocationBiz locationBiz;
    private UserInfoBiz userInfoBiz;

    /**
     * Only the values 1 and 2 are mapped to a label in updateSexView, to the male and female
     * strings respectively.
     */
    private int sex;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private float currentWeight;
    private float targetWeight;
    private int height;
    /**
     * Zero means no area is known yet: it triggers location lookup in onResume and bindViews, and
     * it blocks submitUserInfo.
     */
    private int areaCode;

    /**
     * Read from the launching intent; it is passed on to the ladder screen and decides whether
     * returning from it closes this activity.
     */
    private boolean isRestoreToken;

    private LocationClient locationClient;

    private View rootView;

    private ArchiveItem sexItem;
    private ArchiveItem birthdayItem;
    private ArchiveItem areaItem;
    private ArchiveItem heightItem;
    private ArchiveItem currentWeightItem;
    private ArchiveItem targetWeightItem;

    private Button saveButton;

    private SexDialog sexDialog;
    private BirthdayDialog birthdayDialog;
    private HeightDialog heightDialog;
    private WeightDialog currentWeightDialog;
    private WeightDialog targetWeightDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: readIntent sets mFrom, which bindViews needs later. setupLocation must
        // create locationClient before onCreateView and onResume use it.
        readIntent();
        initVariables();
        setupLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A reused view is detached from its old
        // parent first, because a View can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_archive, container, false);
            bindViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what lets the onEventMainThread methods receive location and save
        // results; they are not delivered after onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Stops any location request still running when the screen is no longer visible.
        locationClient.stop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

        // Only when no area is known, the client is started if needed and a fix is requested; the
        // listener stops it again after the first result.
        if (areaCode == 0) {
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
            locationClient.requestLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        userInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        locationBiz = LocationBiz.getInstance(RootApp.getContext());

        // Each stored value equal to -9999999 (or -0.999999f for weights) is replaced by a
        // default. For example, sex falls back to 2, which displays as female.
        sex = PreferenceUtils.getInt(RootApp.getContext(), "sex", false);
        if (sex == -9999999) {
            sex = 2;
        }

        birthYear = PreferenceUtils.getInt(RootApp.getContext(), "year", false);
        if (birthYear == -9999999) {
            // The default birthday is January 1st, 19 years before the current year.
            birthYear = Calendar.getInstance().get(Calendar.YEAR) - 19;
        }
        birthMonth = PreferenceUtils.getInt(RootApp.getContext(), "month", false);
        if (birthMonth == -9999999) {
            birthMonth = 1;
        }
        birthDay = PreferenceUtils.getInt(RootApp.getContext(), "day", false);
        if (birthDay == -9999999) {
            birthDay = 1;
        }

        height = PreferenceUtils.getInt(RootApp.getContext(), "height", false);
        if (height == -9999999) {
            height = 160;
        }

        currentWeight = PreferenceUtils.getFloat(RootApp.getContext(), "current_weight", false);
        if (currentWeight == -0.999999f) {
            currentWeight = 60.0f;
        }

        targetWeight = PreferenceUtils.getFloat(RootApp.getContext(), "target_weight", false);
        if (targetWeight == -0.999999f) {
            targetWeight = 50.0f;
        }

        // The area code is stored under "other_area". The sentinel maps to 0, which marks the area
        // as unresolved.
        areaCode = PreferenceUtils.getInt(RootApp.getContext(), "other_area", false);
        if (areaCode == -9999999) {
            areaCode = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fragment_archive_sex:
            sexDialog.show();
            break;
        case R.id.fragment_archive_birthday:
            birthdayDialog.show();
            break;
        case R.id.fragment_archive_area:
            // Passes the current code so the picker can show it; the chosen code comes back in
            // onActivityResult under REQUEST_AREA.
            Intent intent = new Intent();
            intent.setClass(getActivity(), AreaProvinceActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", areaCode);
            startActivityForResult(intent, REQUEST_AREA);
            break;
        case R.id.fragment_archive_height:
            heightDialog.show();
            break;
        case R.id.fragment_archive_current_weight:
            currentWeightDialog.show();
            break;
        case R.id.fragment_archive_target_weight:
            targetWeightDialog.show();
            break;
        case R.id.fragment_archive_save_button:
            submitUserInfo();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDismiss(String key, String value) {
        if ("sex_dialog".equals(key)) {
            // Keys here must match those given to the dialog constructors in bindViews. Values
            // arrive as strings and are parsed, so a non-numeric value would throw
            // NumberFormatException. The birthday stays a formatted string that updateBirthday
            // parses.
            sex = Integer.parseInt(value);
            updateSexView();
        } else if ("birthday_dialog".equals(key)) {
            updateBirthday(value);
        } else if ("height_dialog".equals(key)) {
            height = Integer.parseInt(value);
            updateHeightView();
        } else if ("current_weight_dialog_id".equals(key)) {
            currentWeight = Float.parseFloat(value);
            updateCurrentWeightView();
        } else if ("target_weight_dialog_id".equals(key)) {
            targetWeight = Float.parseFloat(value);
            updateTargetWeightView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as cancelling the area picker, leaves all fields unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case REQUEST_AREA:
            // This local shadows the field. A returned 0 is treated as no selection and ignored.
            int areaCode = data.getIntExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", 0);
            if (areaCode != 0) {
                this.areaCode = areaCode;
                // The code is stored even if no Area row is found; in that case only the displayed
                // label stays as it was.
                Area area = locationBiz.queryCitySync(this.areaCode);
                if (area != null) {
                    updateArea(area.getName());
                }
            }
            break;
        case LadderFragment.REQUEST_LADDER:
            // After the ladder screen returns, this activity closes with RESULT_OK only in the
            // register or login flow, and only when isRestoreToken was set.
            if ((RegisterFragment.TAG.equals(mFrom) || LoginFragment.TAG.equals(mFrom)) && isRestoreToken) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
        // The action bar's right text submits the same way the save button does. When the button
        // is hidden, this is the only submit path.
        submitUserInfo();
    }

    private void readIntent() {
        Intent intent = getActivity().getIntent();
        // mFrom is inherited and set here. Later checks compare it with the register and login
        // fragment tags.
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");
        isRestoreToken = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", false);
    }

    private void bindViews() {
        sexItem = (ArchiveItem) rootView.findViewById(R.id.fragment_archive_sex);
        birthdayItem = (ArchiveItem) rootView.findViewById(R.id.fragment_archive_birthday);
        areaItem = (ArchiveItem) rootView.findViewById(R.id.fragment_archive_area);
        heightItem = (ArchiveItem) rootView.findViewById(R.id.fragment_archive_height);
        currentWeightItem = (ArchiveItem) rootView.findViewById(R.id.fragment_archive_current_weight);
        targetWeightItem = (ArchiveItem) rootView.findViewById(R.id.fragment_archive_target_weight);

        saveButton = (Button) rootView.findViewById(R.id.fragment_archive_save_button);

        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        areaItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        currentWeightItem.setOnClickListener(this);
        targetWeightItem.setOnClickListener(this);

        // The save button is wired only when reached from register or login; otherwise it is
        // removed from layout.
        if (RegisterFragment.TAG.equals(mFrom) || LoginFragment.TAG.equals(mFrom)) {
            saveButton.setOnClickListener(this);
        } else {
            saveButton.setVisibility(View.GONE);
        }

        // 初始化性别 Item
        sexDialog = new SexDialog(getActivity(), "sex_dialog", sex);
        sexDialog.setDialogDismissListener(this);
        updateSexView();

        // 初始化生日 Item
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so the stored 1-based month is shifted down by one.
        calendar.set(birthYear, birthMonth - 1, birthDay);

        // The same pattern is used by updateBirthday to parse this text back into year, month and
        // day, so the two must stay identical.
        String time = TimeUtils.format(calendar.getTimeInMillis(), "yyyy年M月dd日");

        birthdayDialog = new BirthdayDialog(getActivity(), "birthday_dialog", time);
        birthdayDialog.setDialogDismissListener(this);
        updateBirthday(time);

        // 初始化地区 Item
        if (areaCode == 0) {
            locationClient.requestLocation();
        } else {
            Area area = locationBiz.queryCitySync(areaCode);
            if (area != null) {
                updateArea(area.getName());
            }
        }

        // 初始化身高 Item
        heightDialog = new HeightDialog(getActivity(), "height_dialog", height);
        heightDialog.setDialogDismissListener(this);
        updateHeightView();

        // 初始化体重 Item
        currentWeightDialog = new WeightDialog(getActivity(),
                "current_weight_dialog_id", currentWeight);
        currentWeightDialog.setDialogDismissListener(this);
        updateCurrentWeightView();

        targetWeightDialog = new WeightDialog(getActivity(),
                "target_weight_dialog_id", targetWeight);
        targetWeightDialog.setDialogDismissListener(this);
        updateTargetWeightView();

    }

    private void setupLocation() {
        LocationClientOption option = new LocationClientOption();
        // Address information is requested so that the received location carries a city name for
        // getCity.
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setProdName("RouRou");
        option.setIsNeedAddress(true);

        locationClient = new LocationClient(RootApp.getContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Hands the city name to LocationBiz; the resolved code arrives later as a
                // QueryCityCodeForeEvent. The client is stopped after one result.
                locationBiz.queryCityCode(location.getCity());
                locationClient.stop();
            }
        });
    }

    private void updateSexView() {
        // Any value other than 1 or 2 leaves the row's current text unchanged.
        if (sex == 2) {
            sexItem.setValue(getString(R.string.sex_female));
        } else if (sex == 1) {
            sexItem.setValue(getString(R.string.sex_male));
        }
    }

    /**
     * Parses the formatted date back into birthYear, birthMonth (Calendar.MONTH plus one) and
     * birthDay. If parsing fails, it logs the error and falls back to January 1st, 19 years ago,
     * so the fields and the row always hold a valid date.
     */
    private void updateBirthday(String time) {
        long timeMillis = 0;
        try {
            timeMillis = TimeUtils.parseMillis(time, "yyyy年M月dd日");
            Calendar calendar = TimeUtils.getCalendar(timeMillis);
            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH) + 1;
            birthDay = calendar.get(Calendar.DAY_OF_MONTH);
            birthdayItem.setValue(time);
        } catch (ParseException e) {
            LogUtils.e(RootApp.getContext(), TAG, "时间格式异常 : " + time, e);

            Calendar calendar = Calendar.getInstance();
            birthYear = calendar.get(Calendar.YEAR) - 19;
            birthMonth = 1;
            birthDay = 1;
            calendar.set(birthYear, birthMonth - 1, birthDay);
            time = TimeUtils.format(calendar.getTimeInMillis(), "yyyy年M月dd日");
            birthdayItem.setValue(time);
        }
    }

    private void updateArea(String area) {
        areaItem.setValue(area);
    }

    private void updateHeightView() {
        heightItem.setValue(mResources.getString(R.string.text_height_value,
                String.valueOf(height)));
    }

    private void updateCurrentWeightView() {
        currentWeightItem.setValue(mResources.getString(R.string.text_current_weight_value,
                String.valueOf(currentWeight)));
    }

    private void updateTargetWeightView() {
        targetWeightItem.setValue(mResources.getString(R.string.text_current_weight_value,
                String.valueOf(targetWeight)));
    }

    private void submitUserInfo() {
        // An area code of 0 stops submission and only shows a toast.
        if (areaCode == 0) {
            mToast.setText(mResources.getString(R.string.str_toast_area));
            mToast.show();
        } else {

            SaveUserInfoRequest request = new SaveUserInfoRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setSex(sex);
            request.setHeight(height);
            request.setCurrentWeight(currentWeight);
            request.setTargetWeight(targetWeight);
            request.setYear(birthYear);
            request.setMonth(birthMonth);
            request.setDay(birthDay);
            request.setArea(areaCode);
            try {
                mLoadingDialog.setMessage(mResources.getString(R.string.progress_message_submit_user_info));
                // The loading dialog is shown before the call because saveUserInfo can throw
                // ParamException synchronously. In that case the button is never disabled, and the
                // dialog is dismissed after 500 ms.
                mLoadingDialog.show();
                userInfoBiz.saveUserInfo(request);
                // The button stays disabled until the SaveUserInfoForeEvent handler enables it
                // again.
                saveButton.setEnabled(false);
            } catch (ParamException e) {
                LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                    }
                }, 500L);
            }
        }
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so views can be
     * touched directly.
     */
    public void onEventMainThread(LocationBiz.QueryCityCodeForeEvent event) {
        // Unsupported results leave both the label and the code unchanged. A supported one sets
        // areaCode, which stops onResume from requesting another fix.
        if (event.isSupported()) {
            updateArea(event.getCity());
            areaCode = event.getCityCode();
        }
    }

    public void onEventMainThread(LocationBiz.QueryCityForeEvent event) {
        Area area = event.getCity();
        if (area != null) {
            updateArea(area.getName());
            Log.i (TAG,"area " + " fragment: " + area.getName());
        }
    }

    public void onEventMainThread(final UserInfoBiz.SaveUserInfoForeEvent event) {
        // Handling is delayed by 500 ms before the dialog is dismissed and the button re-enabled.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLoadingDialog.dismiss();
                saveButton.setEnabled(true);

                if (event.isSupported()) {
                    // In the register or login flow, a successful save opens the ladder screen and
                    // passes isRestoreToken on. Its return is handled in onActivityResult under
                    // LadderFragment.REQUEST_LADDER. Elsewhere, the activity finishes with
                    // RESULT_OK.
                    if (RegisterFragment.TAG.equals(mFrom) || LoginFragment.TAG.equals(mFrom)) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UserLadderActivity.class);
                        intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                        if (isRestoreToken) {
                            intent.putExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", true);
                        }
                        startActivityForResult(intent, LadderFragment.REQUEST_LADDER);
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    // A failed save shows the event's message and keeps the screen open for
                    // another try.
                    String message = event.getMessage();
                    mToast.setText(message);
                    mToast.show();
                }
            }
        }, 500L);
    }
}
