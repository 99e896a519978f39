/*
 * Shows a list of reason strings in which at most one row is marked as chosen, by giving it a
 * different left icon. The chosen state lives in a SparseBooleanArray keyed by row position. The
 * caller supplies that array and the adapter changes it in place. Tapping a row's text first tells
 * the optional FireGroupMemberReasonListener the position, then makes that position the only
 * checked one and redraws the list. setCheckedStatuses can swap in another array from outside.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class FireGroupMemberReasonAdapter extends BaseAdapter {

    public static final String TAG = FireGroupMemberReasonAdapter.class.getSimpleName();

    private Activity mContext;

    private LayoutInflater mLayoutInflater;

    private String[] mReasons;

    /**
     * Reads false for any position with no key. The array passed in here is cleared and rewritten
     * on each tap, so a caller holding the same reference sees the current choice without asking
     * the adapter.
     */
    private SparseBooleanArray mCheckedStatuses;

    private FireGroupMemberReasonListener mFireGroupMemberReasonListener;

    /**
     * checkedStatuses must not be null, because getView reads it with no check. The reasons array
     * may be null, which yields an empty list.
     */
    public FireGroupMemberReasonAdapter(Activity context, String[] reasons, SparseBooleanArray checkedStatuses) {
        mContext = context;
        mReasons = reasons;
        mCheckedStatuses = checkedStatuses;
        mLayoutInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mReasons == null ? 0 : mReasons.length;
    }

    @Override
    public Object getItem(int position) {
        return mReasons[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // String.valueOf shows a null entry as the text "null" instead of failing.
        String reason = String.valueOf(getItem(position));

        // A new row is inflated and its TextView is cached in a ViewHolder stored as the view's
        // tag. A recycled row gets that holder back from the tag.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.item_fire_reason, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvReason.setText(reason);
        // Both branches set the icon so that a recycled row never keeps the icon of the row it
        // last showed.
        if (mCheckedStatuses.get(position)) {
            viewHolder.tvReason.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fire_group_member_reason_c, 0, 0, 0);
        }
        else {
            viewHolder.tvReason.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fire_group_member_reason, 0, 0,0);
        }
        // A fresh listener is attached on every bind, so the position it captures is always the
        // row now on screen.
        viewHolder.tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFireGroupMemberReasonListener != null) {
                    mFireGroupMemberReasonListener.onReasonSelected(position);
                }
                // Clearing before the put keeps at most one true entry. For example, with
                // {2:true}, tapping row 4 leaves only {4:true}, and notifyDataSetChanged redraws
                // both icons.
                mCheckedStatuses.clear();
                mCheckedStatuses.put(position,true);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Replaces the reference outright and redraws; later taps change this new array, not the old
     * one.
     */
    public void setCheckedStatuses(SparseBooleanArray checkedStatuses) {
        mCheckedStatuses = checkedStatuses;
        notifyDataSetChanged();
    }

    public void setFireGroupMemberReasonListener(FireGroupMemberReasonListener fireGroupMemberReasonListener) {
        mFireGroupMemberReasonListener = fireGroupMemberReasonListener;
    }

    private static final class ViewHolder {

        TextView tvReason;
    }

    public interface FireGroupMemberReasonListener {

        void onReasonSelected(int position);
    }
}
