/*
 * Pages through records, one RecordFragment per record, in ascending date order. The constructor
 * and setRecords both copy the map's values into a list and sort it with RecordComparator. The map
 * keys play no part in the order. Record is a Parcelable holding one date value.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.view.topic.RecordFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import android.os.Parcel;
import android.os.Parcelable;
import unnamed.RecordParcelCreator;
import java.util.Comparator;

public class RecordAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private RequestManager requestManager;

	private Map<Long, RecordAdapter.Record> recordMap;
	private List<RecordAdapter.Record> records;

	/**
	 * recordMap must be non-null, since its values are read straight away.
	 */
	public RecordAdapter(Context context, FragmentManager fragmentManager, Map<Long, RecordAdapter.Record> recordMap) {
		super(fragmentManager);

		this.context = context;
		this.requestManager = RequestManager.getInstance(this.context);

		this.recordMap = recordMap;
		this.records = new ArrayList<RecordAdapter.Record>(this.recordMap.values());
		Collections.sort(this.records, new RecordAdapter.Record.RecordComparator());
	}

	@Override
	public Fragment getItem(int position) {

		// A fresh fragment is built for each requested page, and FragmentStatePagerAdapter saves
		// and restores fragment state itself.
		return RecordFragment.newInstance(records.get(position));
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager discard every existing page after
		// notifyDataSetChanged, so pages rebuilt from the re-sorted list replace ones that may now
		// sit at other positions.
		return POSITION_NONE;
	}

	public void setRecords(Map<Long, RecordAdapter.Record> recordMap) {

		this.recordMap = recordMap;
		this.records = new ArrayList<RecordAdapter.Record>(this.recordMap.values());
		Collections.sort(this.records, new RecordAdapter.Record.RecordComparator());

		notifyDataSetChanged();
	}

    public static class Record implements Parcelable {

    	private long date;

    	public static final Parcelable.Creator<RecordAdapter.Record> CREATOR = new RecordParcelCreator();

    	public Record() {

    	}

    	/**
    	 * Reads the single long written by writeToParcel; any further field must be written and
    	 * read in the same order.
    	 */
    	public Record(Parcel source) {

    		date = source.readLong();
    	}

    	@Override
    	public int describeContents() {
    		return 0;
    	}

    	@Override
    	public void writeToParcel(Parcel dest, int flags) {
    		dest.writeLong(date);
    	}

    	public long getDate() {
    		return date;
    	}

    	public void setDate(long date) {
    		this.date = date;
    	}

        public static class RecordComparator implements Comparator<RecordAdapter.Record> {

        	@Override
        	public int compare(RecordAdapter.Record o1, RecordAdapter.Record o2) {
        		// Compares rather than subtracts, so dates far apart cannot overflow an int
        		// result. For example, dates 5 and 3 give 1, which places 3 first.
        		return o1.getDate() == o2.getDate() ? 0 : (o1.getDate() > o2.getDate() ? 1 : -1);
        	}

        }
    }
}
