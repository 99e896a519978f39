/*
 * Empty EventBus event; ScoreActivity answers it by putting its list into the refreshing state.
 */
package com.melverio.android.rourou.ui.view.event;

public class RefreshScorePointEvent {
}
