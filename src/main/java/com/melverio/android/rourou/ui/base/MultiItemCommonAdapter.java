package com.melverio.android.rourou.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter whose rows take their layout from a MultiItemTypeSupport, one layout per view type.
 * A click reports the row's position together with its view type.
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    private OnMultiItemClickListener mMultiItemClickListener;

    public MultiItemCommonAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // There is no single layout; each view type names its own.
        super(context, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, mData.get(position));
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        final CommonHolder holder = CommonHolder.get(mContext, parent, layoutId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, so a listener set after the holder was made still hears it.
                if (mMultiItemClickListener != null) {
                    mMultiItemClickListener.onMultiItemClick(holder.getLayoutPosition(), viewType);
                }
            }
        });
        return holder;
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListener listener) {
        mMultiItemClickListener = listener;
    }

    public interface OnMultiItemClickListener {
        void onMultiItemClick(int position, int viewType);
    }
}
