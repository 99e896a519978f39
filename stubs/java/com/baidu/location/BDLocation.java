// Stand-in for the Baidu location SDK (served by no registry): one location result; province and
// city are filled only when the client's option asks for the address.
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private String mProvince;
    private String mCity;

    public BDLocation(double latitude, double longitude, String province, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mProvince = province;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}
