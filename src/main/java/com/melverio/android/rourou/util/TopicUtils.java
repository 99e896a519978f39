/*
 * Turns a topic record into a screen launch: the static in method picks one of five activities by
 * the topic's type string and starts it from the given context. Every launch carries the topic id
 * and title as extras. Ranking and test topics also get an absolute URL, built by joining a fixed
 * host to the topic path. An empty or null type falls back to the discussion screen, and any other
 * type not matched raises a checked exception the caller must handle.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.exception.UnsupportedTopicTypeException;
import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;
import com.melverio.android.rourou.ui.view.topic.RankingActivity;
import com.melverio.android.rourou.ui.view.topic.RecordHabitActivity;
import com.melverio.android.rourou.ui.view.topic.RecordWeightActivity;
import com.melverio.android.rourou.ui.view.topic.TestActivity;

/**
 * 话题工具类
 *
 */
public class TopicUtils {
    /**
     * Private constructor keeps the class a holder of static methods, so it is never instantiated.
     */
    private TopicUtils() {
    }

    /**
     * 打开话题
     *
     * @param context
     * @param topic
     */
    public static final void in(Context context, QueryMyTopicResponse.Topic topic) throws UnsupportedTopicTypeException {
        Intent intent;

        // This check runs before any field is read, so a null topic fails with this message
        // instead of a bare NullPointerException from getType.
        if (topic == null) {
            throw new NullPointerException("topic不能为空");
        }

        // 话题类型
        String type = topic.getType();

        // 话题相对URL
        String topicRelativeURL = topic.getPath();

        // 话题绝对URL
        String topicAbsoluteURL = "https://203.0.113.10" + topicRelativeURL;

        // 如果type为null或空字符串，则设置为general
        if (TextUtils.isEmpty(type)) {
            // Type matching below is exact and case-sensitive, so only a null or zero-length type
            // gets this default; a value such as "Ranking" or " general" reaches the final else
            // and throws.
            type = "general";
        }

        // 跳转到不同的页面
        if ("general".equals(type)) {
            // 一般讨论话题
            intent = new Intent();
            intent.setClass(context, DiscussionActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_ID", topic.getId());
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_TITLE", topic.getTitle());
            context.startActivity(intent);
        } else if ("ranking".equals(type)) {
            // 排行榜话题
            intent = new Intent();
            intent.setClass(context, RankingActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_ID", topic.getId());
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_TITLE", topic.getTitle());
            // Only the ranking and test screens receive the absolute URL, even though it is built
            // for every topic before the type is checked.
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_URL", topicAbsoluteURL);
            context.startActivity(intent);
        } else if ("test".equals(type)) {
            // 测试话题
            intent = new Intent();
            intent.setClass(context, TestActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_ID", topic.getId());
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_TITLE", topic.getTitle());
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_URL", topicAbsoluteURL);
            context.startActivity(intent);
        } else if ("record".equals(type)) {
            // 体重录入话题
            intent = new Intent();
            // The record type opens weight entry, while recordvote below opens habit entry; both
            // pass only the id and title.
            intent.setClass(context, RecordWeightActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_ID", topic.getId());
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_TITLE", topic.getTitle());
            context.startActivity(intent);
        } else if ("recordvote".equals(type)) {
            // 习惯录入话题
            intent = new Intent();
            intent.setClass(context, RecordHabitActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_ID", topic.getId());
            intent.putExtra("com.melverio.android.rourou.extra.TOPIC_TITLE", topic.getTitle());
            context.startActivity(intent);
        } else {
            // 不支持的话题类型
            throw new UnsupportedTopicTypeException("当前版本不支持类型为" + type + "的话题");
        }
    }
}
