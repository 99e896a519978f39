// Stand-in for the kankan wheel widget (not served by any registry): supplies a wheel's items.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view showing item index; convertView is an old item view to reuse, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
