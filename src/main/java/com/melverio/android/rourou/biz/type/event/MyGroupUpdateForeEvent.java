/*
 * Event that carries the Data part of a NewContentResponse; the data is null until setData is
 * called.
 */
package com.melverio.android.rourou.biz.type.event;

import com.melverio.android.rourou.biz.type.response.NewContentResponse;

public class MyGroupUpdateForeEvent {

    private NewContentResponse.Data data;
    
    public NewContentResponse.Data getData() {
        return data;
    }

    public void setData(NewContentResponse.Data data) {
        this.data = data;
    }
}
