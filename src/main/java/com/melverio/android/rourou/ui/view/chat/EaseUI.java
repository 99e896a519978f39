/*
 * Holds one EaseNotifier, built with the instance, that posts a single notification counting chat
 * messages that arrived with the app in the background. Each new message bumps the count and
 * reposts the notification under the same id; reset sets the count to zero and cancels the
 * notification.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.message.PrivateLetterActivity;

/**
 * 聊天界面层: 持有新消息通知栏提醒
 */
public class EaseUI {

    private static EaseUI sInstance;

    private EaseNotifier mNotifier;

    private EaseUI() {
        mNotifier = new EaseNotifier();
    }

    public static synchronized EaseUI getInstance() {
        if (sInstance == null) {
            sInstance = new EaseUI();
        }
        return sInstance;
    }

    public EaseNotifier getNotifier() {
        return mNotifier;
    }

    /**
     * One notification for all letters that came while the app was in the background; it counts
     * them until an activity comes to the front and resets it.
     */
    public static class EaseNotifier {

        /**
         * Used both as the notification id and as the PendingIntent request code, so each post
         * replaces the one before it.
         */
        private static final int NOTIFY_ID = 0x0e3b;

        private int mNotifyNum;

        synchronized void onNewMsg(EMMessage message) {
            // The count grows with every message until reset, so the text reads the running total.
            mNotifyNum++;
            Context context = RootApp.getContext();
            Intent intent = new Intent(context, PrivateLetterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT reuses one PendingIntent for every post; tapping opens the
            // private letter list.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(context.getString(R.string.chat_new_letters, mNotifyNum));
            builder.setContentIntent(pendingIntent);
            // Tapping removes the notification, but only reset sets the count back to zero.
            builder.setAutoCancel(true);
            getManager(context).notify(NOTIFY_ID, builder.build());
        }

        public synchronized void reset() {
            mNotifyNum = 0;
            Context context = RootApp.getContext();
            // With no context there is no notification manager to reach, so only the count is
            // reset.
            if (context != null) {
                getManager(context).cancel(NOTIFY_ID);
            }
        }

        private NotificationManager getManager(Context context) {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
}
