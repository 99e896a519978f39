/*
 * Lists habit-record items, each row being a RecordHabitItem widget built in code rather than
 * inflated. getView binds an item to the widget and attaches a per-row click listener built from
 * this adapter and the item. It also hides the bottom divider on the last row. Those click
 * listeners reach the caller's RecordHabitListener through the static getRecordHabitListener,
 * which returns whatever setRecordHabitListener last stored.
 */
package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse.Item;
import com.melverio.android.rourou.ui.widget.RecordHabitItem;

import java.util.List;

import unnamed.RecordHabitClickListener;

public class RecordHabitAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;

    private List<QueryRecordHabitResponse.Item> items;

    /**
     * Null until setRecordHabitListener is called, and getRecordHabitListener returns it as is.
     */
    private RecordHabitAdapter.RecordHabitListener listener;

    public RecordHabitAdapter(Context context, List<QueryRecordHabitResponse.Item> items) {
        this.context = context;
        this.resources = this.context.getResources();

        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QueryRecordHabitResponse.Item item = (QueryRecordHabitResponse.Item) getItem(position);

        RecordHabitItem recordHabitItem;

        if (convertView == null) {
            recordHabitItem = new RecordHabitItem(context);
        } else {
            // Every recycled view is taken to be a RecordHabitItem, since this adapter only
            // returns that type.
            recordHabitItem = (RecordHabitItem) convertView;
        }

        recordHabitItem.setItem(item);
        // The click listener is set on every bind, so a recycled row saves the item it now shows.
        recordHabitItem.setRecordHabitItemListener(new RecordHabitClickListener(RecordHabitAdapter.this, item));

        // Only the last row hides its divider; with 4 items that is position 3.
        if (position == items.size() - 1) {
            recordHabitItem.dividerBottom.setVisibility(View.GONE);
        } else {
            recordHabitItem.dividerBottom.setVisibility(View.VISIBLE);
        }

        return recordHabitItem;
    }

    public void setItems(List<QueryRecordHabitResponse.Item> items) {
        // Accepts null, in which case getCount returns 0 and the list shows nothing.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setRecordHabitListener(RecordHabitAdapter.RecordHabitListener listener) {
        this.listener = listener;
    }

    // Gives the item click listeners access to the adapter's listener
    public static RecordHabitAdapter.RecordHabitListener getRecordHabitListener(RecordHabitAdapter adapter) {
        return adapter.listener;
    }

    public interface RecordHabitListener {

        /**
         * Receives an item id and the data to save for it.
         */
        void onSaveData(String id, String data);

    }
}
