package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.melverio.android.rourou.ui.adapter.RecordAdapter;

/**
 * RecordAdapter.Record's CREATOR: rebuilds a record from the parcel its writeToParcel wrote.
 */
public class RecordParcelCreator implements Parcelable.Creator<RecordAdapter.Record> {

    @Override
    public RecordAdapter.Record createFromParcel(Parcel source) {
        return new RecordAdapter.Record(source);
    }

    @Override
    public RecordAdapter.Record[] newArray(int size) {
        return new RecordAdapter.Record[size];
    }
}
