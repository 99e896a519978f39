package com.melverio.android.rourou.biz;

/**
 * 获取我创建的话题数量的前台事件
 */
public class TopicBiz$QueryMyCreatedTopicNumForeEvent extends BaseForeEvent {

    /**
     * num defaults to 0, so an unset count reads the same as zero topics.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
