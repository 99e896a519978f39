package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryMessageResponse$Message;

import java.util.List;
import java.util.Map;

public class MessageBiz$QueryMessageForeEvent extends BaseForeEvent {

    private Map<String, QueryMessageResponse$Message> mapMessages;
    private List<QueryMessageResponse$Message> listMessages;

    public Map<String, QueryMessageResponse$Message> getMapMessages() {
        return mapMessages;
    }

    public void setMapMessages(Map<String, QueryMessageResponse$Message> mapMessages) {
        this.mapMessages = mapMessages;
    }

    public List<QueryMessageResponse$Message> getListMessages() {
        return listMessages;
    }

    public void setListMessages(List<QueryMessageResponse$Message> listMessages) {
        this.listMessages = listMessages;
    }

}
