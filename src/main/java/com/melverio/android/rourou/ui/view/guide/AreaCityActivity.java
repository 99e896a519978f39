/*
 * Lets the user pick a city within one province and returns its code to the caller as the
 * SELECTED_AREA_CODE result extra. The province code and the earlier selected city code arrive as
 * intent extras. initViews asks LocationBiz for the province's cities and for the selected city,
 * and the answers arrive as EventBus events that fill the list and the header. The header offers
 * the earlier selection only when that city belongs to this province. Tapping that header row or
 * any city row sets RESULT_OK and finishes.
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

public class AreaCityActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ActionBarSecondary.ActionBarSecondaryListener{

    public static final String TAG = "AreaCityActivity";

    /**
     * Read from the AREA_CODE extra, 0 when absent. Used both to query the cities and to test
     * whether the earlier selection lies in this province.
     */
    private int mProvinceCode;

    /**
     * From the SELECTED_AREA_CODE extra, 0 when absent. It is returned unchanged when the header
     * row is tapped.
     */
    private int mSelectedCityCode;

    private LocationBiz mLocationBiz;

    /**
     * Replaced by the list in each QueryCitiesForeEvent.
     */
    private List<Area> mAreas;

    //=====================views
    private ActionBarSecondary mActionBar;

    private ListView mLvArea;

    /**
     * Sits at list position 0, so city rows start at position 1.
     */
    private View mHeaderView;

    private TextView mTvCurrentAreaTitle;

    private TextView mTvSelectedAreaTitle;

    private RelativeLayout mRlytSelectedArea;

    private TextView mTvCurrentArea;

    private TextView mTvSelectedArea;

    private AreaAdapter mAreaAdapter;

    //=====================initializations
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
        super.onStop();
    }

    /**
     * Starts Umeng page and session tracking, which onPause ends.
     */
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
    protected void initVariables() {
        super.initVariables();
        mLocationBiz = LocationBiz.getInstance(RootApp.getContext());
        mAreas = new ArrayList<>();
        mAreaAdapter = new AreaAdapter(this, mAreas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlyt_selected_area:
                Intent intent = new Intent();
                // Returns the earlier selected city code unchanged.
                intent.putExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", mSelectedCityCode);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, which has its own click listener. ListView's getItemAtPosition
        // skips the header, so position 1 yields the first city.
        if (position > 0){
            Area area = (Area) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", area.getCode());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackClick(View v) {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * These action bar callbacks have nothing to do on this screen and are left empty.
     */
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
        mProvinceCode = intent.getIntExtra("com.melverio.android.rourou.extra.AREA_CODE", 0);
        mSelectedCityCode = intent.getIntExtra("com.melverio.android.rourou.extra.SELECTED_AREA_CODE", 0);
    }

    private void initViews(){
        mActionBar = (ActionBarSecondary)findViewById(R.id.action_bar);
        mLvArea = (ListView)findViewById(R.id.lv_area);

        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Passing the list as parent gives the header proper layout params. attachToRoot is false
        // because addHeaderView attaches it.
        mHeaderView = layoutInflater.inflate(R.layout.area_province_header, mLvArea, false);
        mTvCurrentAreaTitle = (TextView)mHeaderView.findViewById(R.id.tv_current_area_title);
        mTvSelectedAreaTitle = (TextView)mHeaderView.findViewById(R.id.tv_selected_area_title);
        mRlytSelectedArea = (RelativeLayout)mHeaderView.findViewById(R.id.rlyt_selected_area);
        mTvCurrentArea = (TextView)mHeaderView.findViewById(R.id.tv_current_area);
        mTvSelectedArea = (TextView)mHeaderView.findViewById(R.id.tv_selected_area);

        mActionBar.setActionBarListener(this);
        mRlytSelectedArea.setOnClickListener(this);

        // The header is added before setAdapter, which older Android versions require.
        mLvArea.addHeaderView(mHeaderView);
        mLvArea.setAdapter(mAreaAdapter);
        mLvArea.setOnItemClickListener(this);

        // This screen uses only the selected-area part of the shared header layout, so the
        // current-location rows are hidden.
        mTvCurrentAreaTitle.setVisibility(View.GONE);
        mTvCurrentArea.setVisibility(View.GONE);

        // Both lookups are answered by the event handlers below.
        mLocationBiz.queryCities(mProvinceCode);
        mLocationBiz.queryCity(mSelectedCityCode);
    }

    //======================events
    public void onEventMainThread(LocationBiz.QueryCitiesForeEvent event){
        mAreas = event.getAreas();
        mAreaAdapter.setAreas(mAreas);
    }

    /**
     * If no city is found, the header rows keep their inflated visibility and the name text is not
     * set.
     */
    public void onEventMainThread(LocationBiz.QueryCityForeEvent event){
        Area area = event.getCity();
        if (area != null){
            // Example: a selected city whose parent code equals mProvinceCode is shown and can be
            // tapped; a city from another province hides the header rows.
            if (area.getPcode() == mProvinceCode){
                mTvSelectedAreaTitle.setVisibility(View.VISIBLE);
                mRlytSelectedArea.setVisibility(View.VISIBLE);
                mTvSelectedArea.setText(area.getName());
            }else{
                mTvSelectedAreaTitle.setVisibility(View.GONE);
                mRlytSelectedArea.setVisibility(View.GONE);
            }
        }
    }
}
