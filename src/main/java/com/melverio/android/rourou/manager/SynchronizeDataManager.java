package com.melverio.android.rourou.manager;

import com.melverio.android.rourou.biz.data.Content;

/**
 * 列表与详情页之间同步内容: 列表打开详情时记下自己的页面标识和内容, 详情页修改或删除该内容后,
 * 列表在 onResume 中按页面标识取回并更新, 然后清除页面标识
 */
public class SynchronizeDataManager {

    private static volatile SynchronizeDataManager sInstance;

    /* 打开详情页的列表页面标识, null 表示没有待同步的内容 */
    private String mPageTag;

    /* 详情页正在显示的内容(与列表中的是同一对象, 修改直接反映到列表) */
    private Content mContent;

    /* 该内容在详情页被删除 */
    private boolean mIsDeleted;

    private SynchronizeDataManager() {
    }

    public static SynchronizeDataManager getsInstance() {
        if (sInstance == null) {
            synchronized (SynchronizeDataManager.class) {
                if (sInstance == null) {
                    sInstance = new SynchronizeDataManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized String getPageTag() {
        return mPageTag;
    }

    public synchronized void setPageTag(String pageTag) {
        mPageTag = pageTag;
    }

    public synchronized Content getContent() {
        return mContent;
    }

    /**
     * A newly opened content starts as not deleted.
     */
    public synchronized void setContent(Content content) {
        mContent = content;
        mIsDeleted = false;
    }

    public synchronized boolean isDeleted() {
        return mIsDeleted;
    }

    public synchronized void setIsDeleted(boolean isDeleted) {
        mIsDeleted = isDeleted;
    }
}
