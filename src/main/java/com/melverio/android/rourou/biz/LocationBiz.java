/*
 * Answers area lookups against the local AreaDao through EventBus: provinces, the cities of a
 * province, the counties of a city, a city's code from its names, and a city or its province from
 * a code. Each public query method only posts a request event. The matching onEventAsync handler
 * receives it on an EventBus background thread, runs the DAO query there and posts a result event
 * that subscribers pick up. Handlers work only once getInstance has registered the singleton, so
 * getInstance must run before any query, and every result goes to all subscribers of that result
 * type. queryCitySync is the one path that hits the DAO directly on the caller's thread.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;

import com.melverio.android.rourou.db.bean.Area;
import com.melverio.android.rourou.db.dao.AreaDao;
import com.melverio.android.rourou.exception.UnsupportedLocationException;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *
 * 地区信息管理
 */
public class LocationBiz {

    public static final String TAG = "LocationBiz";

    /**
     * Fallback code reported by the city-code lookup when the DAO rejects the given names.
     */
    public static final int DEFAULT_LOACTION_CODE = 440300;

    /**
     * Set once, from the context the first getInstance call passes; contexts passed in later calls
     * are ignored.
     */
    private static Context sContext;

    /**
     * Shared by every query and handler; it is created in getInstance, so it stays null until that
     * runs.
     */
    private static AreaDao sAreaDao;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-published instance.
     */
    private static volatile LocationBiz sInstance;

    private LocationBiz() {

    }

    /**
     * Builds the DAO and registers the instance with the default EventBus before publishing it, so
     * the first caller to see a non-null instance also has working handlers.
     */
    public static LocationBiz getInstance(Context context) {
        if (null == sInstance) {
            // The lock is on RequestManager.class, the same monitor OperationBiz.getInstance uses,
            // so the two initialisations serialise against each other.
            synchronized (RequestManager.class) {
                if (null == sInstance) {
                    sContext = context;

                    sAreaDao = new AreaDao(sContext);

                    LocationBiz biz = new LocationBiz();
                    // Registering here subscribes every onEventAsync method below; without it,
                    // posted request events would have no receiver and no result would ever
                    // arrive.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns nothing; the province list arrives later as a QueryProvincesForeEvent.
     */
    public void queryProvinces() {
        QueryProvincesBackEvent backEvent = new QueryProvincesBackEvent();
        EventBus.getDefault().post(backEvent);
    }

    public void queryCities(int provinceCode) {
        QueryCitiesBackEvent backEvent = new QueryCitiesBackEvent();
        backEvent.setProvinceCode(provinceCode);
        EventBus.getDefault().post(backEvent);
    }

    public void queryCounties(int cityCode) {
        QueryCountiesBackEvent backEvent = new QueryCountiesBackEvent();
        backEvent.setCityCode(cityCode);
        EventBus.getDefault().post(backEvent);
    }

    /**
     * The result arrives as a QueryCityCodeForeEvent that echoes both names, so a subscriber can
     * tell which lookup it answers.
     */
    public void queryCityCode(String province, String city) {
        QueryCityCodeBackEvent backEvent = new QueryCityCodeBackEvent();
        backEvent.setProvince(province);
        backEvent.setCity(city);
        EventBus.getDefault().post(backEvent);
    }

    /**
     * 只有城市名时 (定位结果), 省份留空
     */
    public void queryCityCode(String city) {
        // The province reaches the DAO as null, and the fore event echoes that null back.
        queryCityCode(null, city);
    }

    public void queryCity(int cityCode) {
        QueryCityBackEvent backEvent = new QueryCityBackEvent();
        backEvent.setCityCode(cityCode);
        EventBus.getDefault().post(backEvent);
    }

    /**
     * 同步返回城市信息
     */
    public Area queryCitySync(int cityCode) {
        // Runs the DAO query on the calling thread and returns its result directly, with no event.
        return sAreaDao.queryCity(cityCode);
    }

    public void queryProvince(int cityCode) {
        QueryProvinceBackEvent backEvent = new QueryProvinceBackEvent();
        backEvent.setCityCode(cityCode);
        EventBus.getDefault().post(backEvent);
    }

    // ===================================================================
    // ======================== Event Receiver ===========================
    // ===================================================================
    public void onEventAsync(QueryProvincesBackEvent backEvent) {
        // Runs on an EventBus background thread, so the DAO query here does not block the thread
        // that posted the request.
        List<Area> areas = sAreaDao.queryProvinces();

        QueryProvincesForeEvent foreEvent = new QueryProvincesForeEvent();
        foreEvent.setAreas(areas);
        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryCitiesBackEvent backEvent) {
        List<Area> areas = sAreaDao.queryCities(backEvent.getProvinceCode());

        QueryCitiesForeEvent foreEvent = new QueryCitiesForeEvent();
        foreEvent.setAreas(areas);
        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryCountiesBackEvent backEvent) {
        List<Area> areas = sAreaDao.queryCounties(backEvent.getCityCode());

        QueryCountiesForeEvent foreEvent = new QueryCountiesForeEvent();
        foreEvent.setAreas(areas);
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Unlike the other handlers, a rejected lookup still posts a result: the code falls back to
     * DEFAULT_LOACTION_CODE and isSupported turns false.
     */
    public void onEventAsync(QueryCityCodeBackEvent backEvent) {
        // Preset so the fore event carries a code even when queryCityCode throws; for example, a
        // rejected city posts cityCode 440300 with isSupported false.
        int cityCode = DEFAULT_LOACTION_CODE;
        boolean isSupported = true;
        try {
            cityCode = sAreaDao.queryCityCode(backEvent.getProvince(), backEvent.getCity());
        } catch (UnsupportedLocationException e) {
            // Logs the rejection instead of rethrowing, because an exception would end the handler
            // before any result was posted.
            LogUtils.e(sContext, TAG, e.getMessage(), e);
            isSupported = false;
        }

        QueryCityCodeForeEvent foreEvent = new QueryCityCodeForeEvent();
        foreEvent.setCityCode(cityCode);
        // The names are copied from the request, not from the DAO, so they are exactly what the
        // caller passed, nulls included.
        foreEvent.setProvince(backEvent.getProvince());
        foreEvent.setCity(backEvent.getCity());
        foreEvent.setIsSupported(isSupported);
        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryCityBackEvent backEvent) {
        Area city = sAreaDao.queryCity(backEvent.getCityCode());

        QueryCityForeEvent foreEvent = new QueryCityForeEvent();
        foreEvent.setCity(city);
        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryProvinceBackEvent backEvent) {
        Area area = sAreaDao.queryProvince(backEvent.getCityCode());

        QueryProvinceForeEvent foreEvent = new QueryProvinceForeEvent();
        foreEvent.setProvince(area);
        EventBus.getDefault().post(foreEvent);
    }

    // ===================================================================
    // =========================== Event Class ===========================
    // ===================================================================
    public static class QueryProvincesBackEvent extends BaseBackEvent {

    }

    /**
     * Result events store the reference to the list the DAO returned; setAreas adds no copy or
     * null check.
     */
    public static class QueryProvincesForeEvent extends BaseForeEvent {

        private List<Area> mAreas;

        public List<Area> getAreas() {
            return mAreas;
        }

        public void setAreas(List<Area> areas) {
            mAreas = areas;
        }
    }

    public static class QueryCitiesBackEvent extends BaseBackEvent {

        private int provinceCode;

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }
    }

    public static class QueryCitiesForeEvent extends BaseForeEvent {

        private List<Area> mAreas;

        public List<Area> getAreas() {
            return mAreas;
        }

        public void setAreas(List<Area> areas) {
            mAreas = areas;
        }
    }

    public static class QueryCountiesBackEvent extends BaseBackEvent {

        private int cityCode;

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }
    }

    public static class QueryCountiesForeEvent extends BaseForeEvent {

        private List<Area> mAreas;

        public List<Area> getAreas() {
            return mAreas;
        }

        public void setAreas(List<Area> areas) {
            mAreas = areas;
        }
    }

    public static class QueryCityCodeBackEvent extends BaseBackEvent {

        private String mProvince;

        private String mCity;

        public String getProvince() {
            return mProvince;
        }

        public void setProvince(String province) {
            mProvince = province;
        }

        public String getCity() {
            return mCity;
        }

        public void setCity(String city) {
            mCity = city;
        }
    }

    /**
     * Result of a city-code lookup; when isSupported is false, getCityCode holds the fallback code
     * rather than a match.
     */
    public static class QueryCityCodeForeEvent extends BaseForeEvent {

        private int mCityCode;

        private String mProvince;

        private String mCity;

        private boolean mIsSupported;

        public int getCityCode() {
            return mCityCode;
        }

        public void setCityCode(int cityCode) {
            mCityCode = cityCode;
        }

        public boolean isSupported() {
            return mIsSupported;
        }

        public void setIsSupported(boolean isSupported) {
            mIsSupported = isSupported;
        }

        public String getProvince() {
            return mProvince;
        }

        public void setProvince(String province) {
            mProvince = province;
        }

        public String getCity() {
            return mCity;
        }

        public void setCity(String city) {
            mCity = city;
        }
    }

    public static class QueryCityBackEvent extends BaseBackEvent {

        private int mCityCode;

        public int getCityCode() {
            return mCityCode;
        }

        public void setCityCode(int cityCode) {
            mCityCode = cityCode;
        }
    }

    public static class QueryCityForeEvent extends BaseForeEvent {

        private Area city;

        public Area getCity() {
            return city;
        }

        public void setCity(Area city) {
            this.city = city;
        }
    }

    public static class QueryProvinceBackEvent extends BaseBackEvent {

        private int mCityCode;

        public int getCityCode() {
            return mCityCode;
        }

        public void setCityCode(int cityCode) {
            mCityCode = cityCode;
        }
    }

    public static class QueryProvinceForeEvent extends BaseForeEvent {

        private Area province;

        public Area getProvince() {
            return province;
        }

        public void setProvince(Area province) {
            this.province = province;
        }
    }
}
