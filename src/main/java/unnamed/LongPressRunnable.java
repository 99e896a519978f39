package unnamed;

import com.melverio.android.rourou.ui.widget.TagImageViewLayout;

/**
 * Runs when a finger has stayed down on a TagImageViewLayout long enough: marks the press as a
 * long press, so lifting the finger adds a tag there.
 */
public class LongPressRunnable implements Runnable {

    private final TagImageViewLayout layout;

    public LongPressRunnable(TagImageViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        TagImageViewLayout.callShowLongPressAnim(layout);
    }
}
