/*
 * RecyclerView adapter that builds every row from one layout id through CommonHolder.get and
 * passes each bound row and its data item to the subclass's convert. The list lives in mData and
 * is replaced as a whole by setData, which redraws every row. Click handling is attached when a
 * holder is created, so set the listener before rows are first laid out.
 */
package com.melverio.android.rourou.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonHolder> {
    private int mItemLayoutId;
    protected List<T> mData = new ArrayList<T>();
    protected Context mContext;

    public CommonAdapter(Context context, int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
        mContext = context;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final CommonHolder holder = CommonHolder.get(mContext, viewGroup, mItemLayoutId);
        // Holders created while no listener is set get no click handler, even if a listener is set
        // later.
        if (mListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the position reflects where the
                    // row is now, not where it was when it was created.
                    mListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data) {
        // The caller's list is kept by reference, and notifyDataSetChanged rebinds every visible
        // row.
        mData = data;
        notifyDataSetChanged();
    }

    public T getItemAtPosition(int position) {
        return mData.get(position);
    }

    public abstract void convert(CommonHolder holder, T item);

    //监听事件的内部类
    private OnRecyclerViewItemClickListener mListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }
}
