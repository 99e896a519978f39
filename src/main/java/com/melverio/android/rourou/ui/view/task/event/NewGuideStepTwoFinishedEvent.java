/*
 * Carries no data; the event's type alone signals that the second step of the new-user guide has
 * finished.
 */
package com.melverio.android.rourou.ui.view.task.event;

public class NewGuideStepTwoFinishedEvent {

    public NewGuideStepTwoFinishedEvent() {
    }

}
