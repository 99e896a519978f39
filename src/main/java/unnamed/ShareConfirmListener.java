/*
 * Confirm handler for NewContentActivity's share reward dialog that only closes the dialog.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's share reward dialog: its confirm button closes it.
 */
public class ShareConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    private final NewContentActivity activity;

    public ShareConfirmListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // dismissWithAnimation plays the dialog's closing animation before the dialog is removed.
        sweetAlertDialog.dismissWithAnimation();
    }
}
