package unnamed;

import android.widget.TextView;

import com.melverio.android.rourou.ui.adapter.NotificationAdapter;

/**
 * The views of one NotificationAdapter row, kept as the row's tag so a recycled row skips the
 * lookups. The adapter fills the fields itself.
 */
public class NotificationViewHolder {

    public TextView time;
    public TextView type;
    public TextView content;
    public TextView arrow;

    private final NotificationAdapter adapter;

    /**
     * The owning adapter; the adapter passes null, since the holder needs nothing from it.
     */
    public NotificationViewHolder(NotificationAdapter adapter) {
        this.adapter = adapter;
    }
}
