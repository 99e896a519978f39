/*
 * First step of area picking. It lists provinces, shows the city found by device location and the
 * province of the earlier selected city, and returns a chosen city code as the SELECTED_AREA_CODE
 * result. A Baidu LocationClient supplies province and city names, which LocationBiz turns into a
 * city code delivered by QueryCityCodeForeEvent. Tapping the located city returns that code
 * directly. Tapping a province row or the selected-province header opens AreaCityActivity, and its
 * RESULT_OK data is forwarded unchanged to this activity's caller.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.LocationBiz;
import com.melverio.android.rourou.db.bean.Area;
import com.melverio.android.rourou.ui.adapter.AreaAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AreaProvinceActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ActionBarSecondary.ActionBarSecondaryListener{

    public static final String TAG = "AreaProvinceActivity";

    /**
     * Request code for AreaCityActivity launches, matched in onActivityResult.
     */
    public static final int REQUEST_AREA = 1;

    /**
     * From the SELECTED_AREA_CODE extra; 0 means no earlier choice, and initViews then hides the
     * selected-area header.
     */
    private int mSelectedCityCode;

    /**
     * Set by QueryProvinceForeEvent and 0 until that event arrives. It is passed on as the
     * province when the header row is tapped.
     */
    private int mSelectedProvinceCode;

    /**
     * Stays 0 until a supported city is located. onClick ignores taps on the current-area row
     * while it is 0.
     */
    private int mLocateCityCode;

    private List<Area> mAreas;

    private LocationBiz mLocationBiz;

    private LocationClient mLocationClient;

    //====================views
    private ActionBarSecondary mActionBar;

    private ListView mLvArea;

    private View mHeaderView;

    private TextView mTvSelectedAreaTitle;

    private RelativeLayout mRlytSelectedArea;

    private TextView mTvCurrentArea;

    private TextView mTvSelectedArea;

    private AreaAdapter mAreaAdapter;

    //========================initializations
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);

        initExtras();
        initVariables();
        // Registered before initViews asks for the lists, whose answers may come before onStart.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops location updates while the screen is not visible; onResume starts the client
        // again.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // The client may still be running from initLocate on the first resume, so it is started
        // only if stopped. A fresh fix is then requested on every resume.
        if (!mLocationClient.isStarted()){
            mLocationClient.start();
        }
        mLocationClient.requestLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mLocationBiz = LocationBiz.getInstance(RootApp.getContext());
        // Called from initVariables, before initViews, so the client is configured and started
        // before any view exists.
        initLocate();
        mAreas = new ArrayList<>();
        mAreaAdapter = new AreaAdapter(this, mAreas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_current_area:
                // Ignores the tap until a supported city has been located.
                if (mLocateCityCode != 0){
                    Intent intent = new Intent();
                    intent.putExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", mLocateCityCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            case R.id.rlyt_selected_area:
                Intent intent = new Intent();
                intent.setClass(this, AreaCityActivity.class);
                // The earlier selected city is passed along so AreaCityActivity can offer it again
                // if it lies in that province.
                intent.putExtra("com.melverio.android.rourou.extra.AREA_CODE", mSelectedProvinceCode);
                intent.putExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", mSelectedCityCode);
                startActivityForResult(intent, REQUEST_AREA);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header; ListView's getItemAtPosition skips it, so position 1 is the
        // first province.
        if (position > 0){
            Area area = (Area) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.setClass(this, AreaCityActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.AREA_CODE", area.getCode());
            intent.putExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", mSelectedCityCode);
            startActivityForResult(intent, REQUEST_AREA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded. Example: picking a city in AreaCityActivity finishes it
        // with the code, and this screen then passes that intent on and finishes, so the caller
        // gets the city code. Backing out of the city list leaves this screen open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_AREA:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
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

    private void initExtras(){
        Intent intent = getIntent();
        mSelectedCityCode = intent.getIntExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", 0);
    }

    private void initViews(){
        mActionBar = (ActionBarSecondary)findViewById(R.id.action_bar);
        mLvArea = (ListView)findViewById(R.id.lv_area);

        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        mHeaderView = layoutInflater.inflate(R.layout.area_province_header, mLvArea, false);
        mTvSelectedAreaTitle = (TextView)mHeaderView.findViewById(R.id.tv_selected_area_title);
        mRlytSelectedArea = (RelativeLayout)mHeaderView.findViewById(R.id.rlyt_selected_area);
        mTvCurrentArea = (TextView)mHeaderView.findViewById(R.id.tv_current_area);
        mTvSelectedArea = (TextView)mHeaderView.findViewById(R.id.tv_selected_area);

        mActionBar.setActionBarListener(this);
        mTvCurrentArea.setOnClickListener(this);
        mRlytSelectedArea.setOnClickListener(this);

        mLvArea.addHeaderView(mHeaderView);
        mLvArea.setAdapter(mAreaAdapter);
        mLvArea.setOnItemClickListener(this);

        mLocationBiz.queryProvinces();
        // Without an earlier selection the header row is hidden; otherwise the province of that
        // city is looked up.
        if (mSelectedCityCode == 0) {
            mTvSelectedAreaTitle.setVisibility(View.GONE);
            mRlytSelectedArea.setVisibility(View.GONE);
        } else {
            mLocationBiz.queryProvince(mSelectedCityCode);
        }
        // Placeholder text until QueryCityCodeForeEvent replaces it.
        mTvCurrentArea.setText(getString(R.string.locating));
    }

    private void initLocate(){
        LocationClientOption locationClientOption = new LocationClientOption();
        // Address results are requested because the listener needs province and city names.
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setOpenGps(false);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setProdName("RouRou");
        locationClientOption.setIsNeedAddress(true);
        mLocationClient = new LocationClient(RootApp.getContext());
        mLocationClient.setLocOption(locationClientOption);
        mLocationClient.registerLocationListener(new BDLocationListener(){

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Fixes missing a province or city are ignored and the client keeps running. The
                // first usable fix triggers the code lookup and stops the client.
                if (bdLocation != null && bdLocation.getProvince() != null && bdLocation.getCity() != null) {
                    mLocationBiz.queryCityCode(bdLocation.getProvince(), bdLocation.getCity());
                    mLocationClient.stop();
                }
            }
        });
        // Started here, so the isStarted check in onResume skips a second start.
        mLocationClient.start();
    }

    //========================events
    public void onEventMainThread(LocationBiz.QueryProvincesForeEvent event){
        mAreas = event.getAreas();
        mAreaAdapter.setAreas(mAreas);
    }

    /**
     * For an unsupported city a notice is shown and mLocateCityCode keeps its value, so the row
     * stays untappable if no supported city was found earlier.
     */
    public void onEventMainThread(LocationBiz.QueryCityCodeForeEvent event){
        if (event.isSupported()){
            mTvCurrentArea.setText(event.getCity());
            mLocateCityCode = event.getCityCode();
        }else{
            mTvCurrentArea.setText(getString(R.string.area_unsupported));
        }
    }

    /**
     * A null province leaves the header text and mSelectedProvinceCode unchanged.
     */
    public void onEventMainThread(LocationBiz.QueryProvinceForeEvent event){
        Area province = event.getProvince();
        if (province != null){
            mSelectedProvinceCode = province.getCode();
            mTvSelectedArea.setText(province.getName());
        }
    }
}
