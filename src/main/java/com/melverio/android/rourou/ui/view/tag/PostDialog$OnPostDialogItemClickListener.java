package com.melverio.android.rourou.ui.view.tag;

/**
 * Receives a PostDialog DIALOG_FLAG_* value for each tapped item, including close.
 */
public interface PostDialog$OnPostDialogItemClickListener {

	void onPostDialogItemClick(int flag);

}
