// Stand-in for the Baidu location SDK (served by no registry): no positioning service is reached.
// The place delivered is chosen by the system property "rourou.location.city": "city" or
// "province,city" (a place in the small table below gets its province and coordinates, another
// gets coordinates 0,0), or "province,city,latitude,longitude"; by default Hangzhou, Zhejiang.
// Names are in Chinese with their suffixes, as the real SDK returns them. start() and
// requestLocation() each deliver one location to the registered listeners on the main thread,
// while the client is started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROPERTY_CITY = "rourou.location.city";

    // province, city, latitude, longitude
    private static final String[][] PLACES = {
            {"浙江省", "杭州市", "30.2741", "120.1551"},
            {"北京市", "北京市", "39.9042", "116.4074"},
            {"上海市", "上海市", "31.2304", "121.4737"},
            {"广东省", "广州市", "23.1291", "113.2644"},
            {"广东省", "深圳市", "22.5431", "114.0579"},
            {"四川省", "成都市", "30.5728", "104.0668"}
    };

    private LocationClientOption mOption = new LocationClientOption();
    private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    /** The context is not needed, as no positioning service is reached. */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        postLocation();
    }

    public void stop() {
        mStarted = false;
    }

    /** Returns 0 when a location will be delivered, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        postLocation();
        return 0;
    }

    private void postLocation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate() {
        String[] place = PLACES[0];
        String setting = System.getProperty(PROPERTY_CITY);
        if (setting != null && setting.trim().length() > 0) {
            String[] parts = setting.split(",");
            String province = parts.length > 1 ? parts[0].trim() : null;
            String city = parts[parts.length > 1 ? 1 : 0].trim();
            place = new String[]{province, city, "0", "0"};
            for (String[] known : PLACES) {
                if (known[1].equals(city) && (province == null || known[0].equals(province))) {
                    place = known;
                }
            }
            if (parts.length >= 4) {
                place = new String[]{province, city, parts[2].trim(), parts[3].trim()};
            }
        }
        boolean address = mOption.isNeedAddress();
        return new BDLocation(Double.parseDouble(place[2]), Double.parseDouble(place[3]),
                address ? place[0] : null, address ? place[1] : null);
    }
}
