/*
 * Selecting the male icon sets InitGenderActivity's sex to SexDialog.MALE and swaps the two icon
 * images to match.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.login.InitGenderActivity;
import com.melverio.android.rourou.ui.widget.SexDialog;

/**
 * InitGenderActivity's male icon: picks sex 1 and shows the icons as the screen does for 1.
 */
public class InitGenderMaleClickListener implements View.OnClickListener {

    private final InitGenderActivity activity;

    public InitGenderMaleClickListener(InitGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InitGenderActivity.setSex(activity, SexDialog.MALE);
        // Both icons are set on every click. The female listener sets the other pair of drawables,
        // so a tap on one icon undoes a tap on the other.
        InitGenderActivity.getMaleView(activity).setImageResource(R.drawable.unchecked_icon_1);
        InitGenderActivity.getFemaleView(activity).setImageResource(R.drawable.checked_icon_2);
    }
}
