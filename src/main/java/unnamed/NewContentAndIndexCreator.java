package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * Reads a NewContentAndIndex back in the order it is written: the content, then the index.
 */
public class NewContentAndIndexCreator implements Parcelable.Creator<NewContentAdapter.NewContentAndIndex> {

    @Override
    public NewContentAdapter.NewContentAndIndex createFromParcel(Parcel source) {
        Content content = (Content) source.readValue(Content.class.getClassLoader());
        return new NewContentAdapter.NewContentAndIndex(content, source.readInt());
    }

    @Override
    public NewContentAdapter.NewContentAndIndex[] newArray(int size) {
        return new NewContentAdapter.NewContentAndIndex[size];
    }
}
