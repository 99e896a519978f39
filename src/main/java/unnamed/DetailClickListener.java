package unnamed;

import android.view.View;

import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's reply count: puts the cursor in the reply field and opens the keyboard.
 */
public class DetailClickListener implements View.OnClickListener {

    private final NewContentActivity activity;

    public DetailClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewContentActivity.getInputText(activity).requestFocus();
        ImmUtils.show(NewContentActivity.getInputMethodManager(activity), activity);
    }
}
