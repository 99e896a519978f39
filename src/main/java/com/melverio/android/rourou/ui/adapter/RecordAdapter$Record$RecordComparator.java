package com.melverio.android.rourou.ui.adapter;

import java.util.Comparator;

public class RecordAdapter$Record$RecordComparator implements Comparator<RecordAdapter$Record> {

	@Override
	public int compare(RecordAdapter$Record o1, RecordAdapter$Record o2) {
		// Sorts by ascending date. Equal dates compare as 0, so the stable sort keeps their map
		// order.
		return o1.getDate() == o2.getDate() ? 0 : (o1.getDate() > o2.getDate() ? 1 : -1);
	}

}
