/*
 * Asks for one month's statistics by year and month. Both are ints, so getRequestMap always sends
 * them, as "0" if never set.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the statistics of a month
 */
public class MyStatisticCalendarRequest extends BaseRequest {

    @Expose
    @SerializedName("year")
    private int mYear;

    /**
     * 1 to 12.
     */
    @Expose
    @SerializedName("month")
    private int mMonth;

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getMonth() {
        return mMonth;
    }

    /**
     * Calendar.MONTH counts from 0, so March is 2 there and must be set here as 3.
     */
    public void setMonth(int month) {
        mMonth = month;
    }
}
