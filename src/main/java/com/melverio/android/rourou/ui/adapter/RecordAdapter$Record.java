package com.melverio.android.rourou.ui.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RecordParcelCreator;

/**
 * A Parcelable record that carries only a date.
 */
public class RecordAdapter$Record implements Parcelable {

	private long date;

	public static final Parcelable.Creator<RecordAdapter$Record> CREATOR = new RecordParcelCreator();

	public RecordAdapter$Record() {

	}

	/**
	 * Reads fields in the order writeToParcel writes them. Only date is carried.
	 */
	public RecordAdapter$Record(Parcel source) {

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

}
