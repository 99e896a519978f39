package com.melverio.android.rourou.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.UilUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片选择adapter
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

    private ArrayList<String> mDataset;
    private ImageLoader mImageLoader;
    private OnRecyclerViewItemClickListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        /**
         * Rewritten on each bind, so a tap reports the position the row was last bound to.
         */
        private int position;

        public ViewHolder(View rootView) {
            super(rootView);
            this.mImageView = (ImageView) rootView.findViewById(R.id.item_puzzle_img_selected);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        }
    }

    /**
     * The list is kept by reference and there is no setter, so the caller must call notify methods
     * after changing it.
     */
    public SelectedImageAdapter(ArrayList<String> myDataset){
        mDataset = myDataset;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_selected, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = mDataset.get(position);
        mImageLoader.displayImage("file://"+path,holder.mImageView, UilUtils.getLocalImagesOptions());//加载本地图片路径
        holder.position = position;
    }


    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        mListener = listener;
    }

    /**
     * Callback that receives the adapter position of the tapped thumbnail.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(int position);
    }
}
