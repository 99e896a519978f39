package com.melverio.android.rourou.ui.listener;

/**
 * Define a interface ,used to notify this model setting interface to dismiss that a setting item
 * has been selected.
 */
public interface DialogDismissListener {

    /**
     * Called once a setting item is picked, with both its name and its key.
     */
    public void onDismiss(String name, String key);

}
