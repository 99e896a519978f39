/*
 * Turns a chat message into the one-line text shown for it. A text message gives its own text;
 * image, voice, video, location and file messages give a localized type label from string
 * resources; any other type gives an empty string.
 */
package com.melverio.android.rourou.util;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melverio.android.rourou.R;

/**
 * 聊天消息的显示工具
 */
public final class EaseCommonUtils {

    private EaseCommonUtils() {
    }

    /**
     * 会话列表中显示的最后一条消息摘要: 文字消息为其内容, 其它类型为 "[图片]" 之类的类型名
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // The cast relies on TXT messages carrying a TextMessageBody, so the type and the
                // body class must match.
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.message_digest_picture);
            case VOICE:
                return context.getString(R.string.message_digest_voice);
            case VIDEO:
                return context.getString(R.string.message_digest_video);
            case LOCATION:
                return context.getString(R.string.message_digest_location);
            case FILE:
                return context.getString(R.string.message_digest_file);
            default:
                return "";
        }
    }
}
