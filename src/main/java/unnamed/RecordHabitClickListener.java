package unnamed;

import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse;
import com.melverio.android.rourou.ui.adapter.RecordHabitAdapter;
import com.melverio.android.rourou.ui.widget.RecordHabitItem;

/**
 * A habit row's choice: hands the row's type and the chosen choice to the adapter's listener
 * (RecordHabitActivity saves it).
 */
public class RecordHabitClickListener implements RecordHabitItem.RecordHabitItemListener {

    private final RecordHabitAdapter adapter;
    private final QueryRecordHabitResponse.Item item;

    public RecordHabitClickListener(RecordHabitAdapter adapter, QueryRecordHabitResponse.Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onChecked(String choice) {
        RecordHabitAdapter.RecordHabitListener listener = RecordHabitAdapter.getRecordHabitListener(adapter);
        if (listener != null) {
            listener.onSaveData(item.getType(), choice);
        }
    }
}
