package com.melverio.android.rourou.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 未读消息数统计: 保存各处角标用到的未读数, 数目变化时通知底部导航等监听者
 */
public class MessageStatisticsManager {

    /** readMessage 的类型: 课堂广播 */
    public static final int TYPE_BROADCAST = 3;
    /** readMessage 的类型: 我的消息 (评论、赞、通知等, 不含私信) */
    public static final int TYPE_OTHER = 4;

    /**
     * 底部导航角标的监听. Callbacks always arrive on the main thread.
     */
    public interface IBottomMessageCountListener {

        /**
         * Any count changed; read the current values from manager.
         */
        void updateCount(MessageStatisticsManager manager);

        /**
         * The count of "my messages" was set to otherCount.
         */
        void onInitOtherMessage(int otherCount);

        /**
         * "My messages" were read; otherCount is how many were unread before.
         */
        void onReadOtherMessage(int otherCount);
    }

    private static volatile MessageStatisticsManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final List<IBottomMessageCountListener> mListeners =
            new CopyOnWriteArrayList<IBottomMessageCountListener>();

    // 私信(IM)未读数
    private int mImMsgCount;
    // 我的消息(评论、赞、通知等)未读数
    private int mOtherMsgCount;
    // 客服聊天未读数
    private int mChatMessageCount;
    // 服务页新条目数
    private int mServiceCount;
    // 课堂广播未读数
    private int mBroadcastMessageCount;
    // 我的小组未读消息数
    private int mMyGroupMessageCount;
    // 我的小组新内容数
    private int mMyGroupContentsCount;
    // 关注的人的新内容数
    private int mFollowingPostsCount;

    private MessageStatisticsManager() {
    }

    public static MessageStatisticsManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageStatisticsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Same instance as getInstance(); some callers use this name.
     */
    public static MessageStatisticsManager getsInstance() {
        return getInstance();
    }

    public void addMessageCountListener(IBottomMessageCountListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageCountListener(IBottomMessageCountListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * 将某类消息标为已读: 该类未读数清零并通知监听者. Types without a count of their own are
     * ignored.
     */
    public void readMessage(int type) {
        switch (type) {
            case TYPE_BROADCAST:
                setBroadcastMessageCount(0);
                break;
            case TYPE_OTHER:
                final int readCount;
                synchronized (this) {
                    readCount = mOtherMsgCount;
                    mOtherMsgCount = 0;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IBottomMessageCountListener listener : mListeners) {
                            listener.onReadOtherMessage(readCount);
                            listener.updateCount(MessageStatisticsManager.this);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 我的消息总未读数: 私信加上其它消息
     */
    public synchronized int getMyMessageTotalCount() {
        return mImMsgCount + mOtherMsgCount;
    }

    public synchronized int getImMsgCount() {
        return mImMsgCount;
    }

    public void setImMsgCount(int imMsgCount) {
        synchronized (this) {
            mImMsgCount = imMsgCount;
        }
        notifyCountChanged();
    }

    public synchronized int getOtherMsgCount() {
        return mOtherMsgCount;
    }

    public void setOtherMsgCount(final int otherMsgCount) {
        synchronized (this) {
            mOtherMsgCount = otherMsgCount;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (IBottomMessageCountListener listener : mListeners) {
                    listener.onInitOtherMessage(otherMsgCount);
                    listener.updateCount(MessageStatisticsManager.this);
                }
            }
        });
    }

    public synchronized int getChatMessageCount() {
        return mChatMessageCount;
    }

    public void setChatMessageCount(int chatMessageCount) {
        synchronized (this) {
            mChatMessageCount = chatMessageCount;
        }
        notifyCountChanged();
    }

    public synchronized int getServiceCount() {
        return mServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        synchronized (this) {
            mServiceCount = serviceCount;
        }
        notifyCountChanged();
    }

    public synchronized int getBroadcastMessageCount() {
        return mBroadcastMessageCount;
    }

    public void setBroadcastMessageCount(int broadcastMessageCount) {
        synchronized (this) {
            mBroadcastMessageCount = broadcastMessageCount;
        }
        notifyCountChanged();
    }

    public synchronized int getMyGroupMessageCount() {
        return mMyGroupMessageCount;
    }

    public void setMyGroupMessageCount(int myGroupMessageCount) {
        synchronized (this) {
            mMyGroupMessageCount = myGroupMessageCount;
        }
        notifyCountChanged();
    }

    public synchronized int getMyGroupContentsCount() {
        return mMyGroupContentsCount;
    }

    public void setMyGroupContentsCount(int myGroupContentsCount) {
        synchronized (this) {
            mMyGroupContentsCount = myGroupContentsCount;
        }
        notifyCountChanged();
    }

    public synchronized int getFollowingPostsCount() {
        return mFollowingPostsCount;
    }

    public void setFollowingPostsCount(int followingPostsCount) {
        synchronized (this) {
            mFollowingPostsCount = followingPostsCount;
        }
        notifyCountChanged();
    }

    private void notifyCountChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (IBottomMessageCountListener listener : mListeners) {
                    listener.updateCount(MessageStatisticsManager.this);
                }
            }
        });
    }

    /**
     * Listeners update views, so they are called on the main thread: directly when already there,
     * otherwise through a posted message.
     */
    private void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mMainHandler.post(action);
        }
    }
}
