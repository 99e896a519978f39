// Stand-in for the Easemob chat SDK (not served by any registry): conversations and messages are kept
// in memory for the logged-in user, so a sent letter shows in its conversation and in the list.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private String mMsgId;
    private Type mType;
    public Direct direct;
    private String mFrom;
    private String mTo;
    private long mMsgTime;
    private boolean mUnread;
    private MessageBody mBody;
    private final Map<String, Object> mAttributes = new HashMap<String, Object>();

    private EMMessage() {
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.mMsgId = UUID.randomUUID().toString();
        message.mType = Type.TXT;
        message.direct = Direct.SEND;
        message.mFrom = EMChatManager.getInstance().getCurrentUser();
        message.mTo = to;
        message.mMsgTime = System.currentTimeMillis();
        message.mBody = new TextMessageBody(content);
        return message;
    }

    static EMMessage createReceiveTxtMessage(String content, String from, String to) {
        EMMessage message = createTxtSendMessage(content, to);
        message.direct = Direct.RECEIVE;
        message.mFrom = from;
        message.mUnread = true;
        return message;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public Type getType() {
        return mType;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public MessageBody getBody() {
        return mBody;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }

    public void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /* The message itself stays in the chat manager's memory; a parcel carries its id only. */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMsgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            // This gives null when no conversation in the current manager holds the id, for
            // example after the manager instance is dropped. The SDK's EMMessage instead rebuilds
            // itself from fields written into the parcel.
            return EMChatManager.getInstance().getMessage(source.readString());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
