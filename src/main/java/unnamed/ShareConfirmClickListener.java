/*
 * Confirm handler for NewContentAdapter's share reward dialog that only closes the dialog.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's share reward dialog: its confirm button closes it.
 */
public class ShareConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final NewContentAdapter adapter;

    public ShareConfirmClickListener(NewContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // dismissWithAnimation plays the dialog's closing animation before the dialog is removed.
        sweetAlertDialog.dismissWithAnimation();
    }
}
