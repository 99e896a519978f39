/*
 * Event that carries a weight-record completion payload. The payload stays null until setData is
 * called, and getData returns whatever was last set.
 */
package com.melverio.android.rourou.event;

import com.melverio.android.rourou.biz.type.response.task.RecordWeightCompleteResponse;

/**
 *  任务状态发生改变
 */
public class TaskStateChangedEvent {
    private RecordWeightCompleteResponse.Data data;

    public RecordWeightCompleteResponse.Data getData() {
        return data;
    }

    public void setData(RecordWeightCompleteResponse.Data data) {
        this.data = data;
    }
}
