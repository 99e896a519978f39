/*
 * Sends a tap on one carousel page into the channel bound at construction, using the adapter's
 * activity as the starting screen.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.exception.UnsupportedFunctionException;
import com.melverio.android.rourou.ui.adapter.CarouselChannelsAdapter;
import com.melverio.android.rourou.util.GoUtils;

/**
 * A carousel page of CarouselChannelsAdapter: opens its channel; a type this version cannot open is toasted.
 */
public class CarouselChannelClickListener implements View.OnClickListener {

    private final CarouselChannelsAdapter adapter;
    private final Channel channel;

    public CarouselChannelClickListener(CarouselChannelsAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // dispatchInToChannel throws UnsupportedFunctionException for a channel it cannot enter;
        // the tap then only shows a toast and no screen opens.
        try {
            GoUtils.dispatchInToChannel(CarouselChannelsAdapter.getActivity(adapter), channel, false, null);
        } catch (UnsupportedFunctionException e) {
            CarouselChannelsAdapter.getToast(adapter).setText(
                    CarouselChannelsAdapter.getActivity(adapter).getString(R.string.toast_unsupported_operation));
            CarouselChannelsAdapter.getToast(adapter).show();
        }
    }
}
