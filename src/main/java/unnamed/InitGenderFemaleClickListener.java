/*
 * Selecting the female icon sets InitGenderActivity's sex to SexDialog.FEMALE and swaps the two
 * icon images to match.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.login.InitGenderActivity;
import com.melverio.android.rourou.ui.widget.SexDialog;

/**
 * InitGenderActivity's female icon: picks sex 2 and shows the icons as the screen does for 2.
 */
public class InitGenderFemaleClickListener implements View.OnClickListener {

    private final InitGenderActivity activity;

    public InitGenderFemaleClickListener(InitGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InitGenderActivity.setSex(activity, SexDialog.FEMALE);
        // Both icons are set on every click. The male listener sets the other pair of drawables,
        // so a tap on one icon undoes a tap on the other.
        InitGenderActivity.getMaleView(activity).setImageResource(R.drawable.unchecked_icon_2);
        InitGenderActivity.getFemaleView(activity).setImageResource(R.drawable.checked_icon_1);
    }
}
