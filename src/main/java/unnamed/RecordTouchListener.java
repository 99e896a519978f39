/*
 * Extends the record pager backwards when a touch ends. The activity's loading flag and start
 * index are read and written through its static accessors. The shared map gains ten blank records
 * keyed by their date index, and then the adapter is given the whole map again.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.android.rourou.ui.adapter.RecordAdapter;
import com.melverio.android.rourou.ui.view.topic.RecordActivity;

import java.util.Map;

/**
 * RecordActivity's pager touches: lifting the finger on the first (earliest) page adds the ten
 * records before it to the map and pages them in, staying on the same record.
 */
public class RecordTouchListener implements View.OnTouchListener {

    private final RecordActivity activity;
    private final Map<Long, RecordAdapter.Record> map;

    public RecordTouchListener(RecordActivity activity, Map<Long, RecordAdapter.Record> map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewPager pager = (ViewPager) v;
        // Only a finger lift on page 0 with no load under way acts. Every path returns false,
        // which leaves the touch for the pager to scroll.
        if (event.getAction() != MotionEvent.ACTION_UP || pager.getCurrentItem() != 0
                || RecordActivity.isLoading(activity)) {
            return false;
        }
        RecordActivity.setLoading(activity, true);
        int startIndex = RecordActivity.getStartIndex(activity);
        // With startIndex 100, keys 100 down to 91 get empty records dated by their index, and the
        // next load starts from 90.
        for (int i = startIndex; i > startIndex - 10; --i) {
            RecordAdapter.Record record = new RecordAdapter.Record();
            record.setDate(i);
            map.put((long) i, record);
        }
        RecordActivity.setStartIndex(activity, startIndex - 10);
        RecordActivity.getAdapter(activity).setRecords(map);
        pager.setCurrentItem(10, false);
        RecordActivity.setLoading(activity, false);
        return false;
    }
}
