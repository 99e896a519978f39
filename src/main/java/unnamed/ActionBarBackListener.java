package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

/**
 * CreditActivity's action bar: only the back icon does something, the same as the back key.
 */
public class ActionBarBackListener implements ActionBarSecondary.ActionBarSecondaryListener {

    private final CreditActivity activity;

    public ActionBarBackListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        activity.onBackViewClick();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
    }
}
