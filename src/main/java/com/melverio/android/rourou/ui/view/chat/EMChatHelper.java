/*
 * Tracks which activities are in the foreground and listens to chat SDK events. On each new
 * message it copies the SDK's unread count into MessageStatisticsManager, and if no activity is in
 * the foreground it hands the message to the EaseUI notifier. The listener is registered once,
 * when getInstance first builds the instance, so that call must come before messages are expected.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.app.Activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.melverio.android.rourou.manager.MessageStatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天辅助类: 记录前台的Activity, 新消息更新私信未读数, 应用不在前台时转为通知栏提醒
 */
public class EMChatHelper {

    private static EMChatHelper sInstance;

    /**
     * Activities between onResume and onPause, the latest first.
     */
    private final List<Activity> mActivityList = new ArrayList<Activity>();

    private EMChatHelper() {
        EMChatManager.getInstance().registerEventListener(new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
                    // The count is recomputed from the SDK on every new message, not incremented
                    // here.
                    MessageStatisticsManager.getInstance().setChatMessageCount(EMChatManager.getInstance().getUnreadMsgsCount());
                }
                // A notification is posted only while no tracked activity is between resume and
                // pause.
                if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                        && event.getData() instanceof EMMessage && !hasForegroundActivity()) {
                    EaseUI.getInstance().getNotifier().onNewMsg((EMMessage) event.getData());
                }
            }
        });
    }

    public static synchronized EMChatHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatHelper();
        }
        return sInstance;
    }

    /**
     * Adding the same activity twice has no effect; the newest one goes to the head of the list.
     */
    public synchronized void pushActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    private synchronized boolean hasForegroundActivity() {
        return !mActivityList.isEmpty();
    }
}
