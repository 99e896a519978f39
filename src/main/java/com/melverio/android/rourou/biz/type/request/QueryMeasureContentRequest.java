package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.data.MeasureContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the questions of the measure page
 */
public class QueryMeasureContentRequest extends BaseRequest {

    private List<MeasureContent> mMeasureContents;

    public List<MeasureContent> getMeasureContents() {
        return mMeasureContents;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setMeasureContents(List<MeasureContent> measureContents) {
        mMeasureContents = new ArrayList<MeasureContent>();
        mMeasureContents.addAll(measureContents);
    }
}
