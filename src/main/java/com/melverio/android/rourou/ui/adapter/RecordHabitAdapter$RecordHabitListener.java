package com.melverio.android.rourou.ui.adapter;

public interface RecordHabitAdapter$RecordHabitListener {

    /**
     * Receives an id and its data to save. Implementations are registered through
     * setRecordHabitListener.
     */
    void onSaveData(String id, String data);

}
