package com.melverio.android.rourou.ui.view.topic;

/**
 * Callbacks from the option dialog. Whether top or cancel-top fires depends on the topic's top
 * state.
 */
public interface MyTopicFragment$MyTopicOptionDialog$MyTopicOptionDialogListener {

    public void onTopClick();

    public void onCancelTopClick();

    public void onCancelFollowClick();
}
