// Stand-in for the emojicon library (github.ankushsachdeva, served by no registry): a grid of
// emoji characters; clicking one reports it to the OnEmojiconClickedListener.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * Unlike the emojicon library's own EmojiconGridView, which is a plain class holding an inflated
 * grid view and also takes the popup and a recents list, this stub is itself a GridView built from
 * the emoji array alone and keeps no recents.
 */
public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private Emojicon[] mEmojicons;
    private OnEmojiconClickedListener mListener;

    public EmojiconGridView(Context context, Emojicon[] emojicons) {
        super(context);
        mEmojicons = emojicons;
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onEmojiconClicked(mEmojicons[position]);
                }
            }
        });
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        mListener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEmojicons.length;
        }

        @Override
        public Object getItem(int position) {
            return mEmojicons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(26);
                int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
                view.setPadding(0, padding, 0, padding);
            }
            view.setText(mEmojicons[position].getEmoji());
            return view;
        }
    }
}
