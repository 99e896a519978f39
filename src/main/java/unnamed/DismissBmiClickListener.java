/*
 * Holds the ShowBmiDialog it belongs to, so the clicked view is not needed; each click dismisses
 * that dialog.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.login.ShowBmiDialog;

/**
 * ShowBmiDialog's close button: closes the dialog.
 */
public class DismissBmiClickListener implements View.OnClickListener {

    private final ShowBmiDialog dialog;

    public DismissBmiClickListener(ShowBmiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
