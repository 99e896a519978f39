/*
 * Event that pairs an untyped list of items with an integer total. Both setters store exactly what
 * they are given, so the list is shared with the caller rather than copied.
 */
package com.melverio.android.rourou.biz.type.event;

import com.melverio.android.rourou.biz.BaseForeEvent;

import java.util.List;

public class QueryPageListForeEvent extends BaseForeEvent {

    /**
     * This is a raw List, so element types are not checked and readers must cast each item.
     */
    private List contentsList;

    private int mTotal;

    public List getContentsList() {
        return contentsList;
    }

    public void setContentsList(List contentsList) {
        this.contentsList = contentsList;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }
}
