package unnamed;

import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.log.LogManager;

/** Writes each move between foreground and background to the SDK's log. */
public class ForegroundLogListener implements Foreground.Listener {

    @Override
    public void onBecameForeground() {
        LogManager.getLogger().info("app in foreground");
    }

    @Override
    public void onBecameBackground() {
        LogManager.getLogger().info("app in background");
    }
}
