package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melverio.android.rourou.ui.view.login.RuleScrollView;

/**
 * RuleScrollView's scroll-stop check: each message compares the view's scroll position with the
 * one kept at the previous check; while it still moves it checks again shortly, and once it stands
 * still the listener is asked to round the ruler.
 */
public class ScrollHandler extends Handler {

    private static final long CHECK_DELAY = 50L;

    private final RuleScrollView view;

    public ScrollHandler(RuleScrollView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = view.getScrollY();
        if (scrollY != RuleScrollView.getScrollOffset(view)) {
            RuleScrollView.setScrollOffset(view, scrollY);
            sendEmptyMessageDelayed(msg.what, CHECK_DELAY);
        } else if (RuleScrollView.getListener(view) != null) {
            RuleScrollView.getListener(view).onRoundNumbers();
        }
    }
}
