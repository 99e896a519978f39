// Stand-in for the Easemob chat SDK (not served by any registry): conversations and messages are kept
// in memory for the logged-in user, so a sent letter shows in its conversation and in the list.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged, EventDeliveryAck, EventReadAck,
        EventNewCMDMessage
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Object getData() {
        return mData;
    }
}
