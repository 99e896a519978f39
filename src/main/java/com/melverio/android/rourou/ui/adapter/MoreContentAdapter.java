/*
 * Adapter that shows a list of MoreContentInfo entries, each as a title over an image, in an
 * adapter view. getNormalContent builds the fixed list of five share targets that callers usually
 * pass in. setContentInfos swaps the whole list and asks the view to redraw. The tag field is only
 * stored and returned and is never read by the adapter itself.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.MoreContentInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreContentAdapter extends BaseAdapter {

    private final Context context;
    private List<MoreContentInfo> contentInfos;
    private String tag;

    public MoreContentAdapter(Context context, List<MoreContentInfo> elements) {
        this.contentInfos = elements;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before any data is ready.
        return contentInfos == null ? 0 : contentInfos.size();
    }

    @Override
    public Object getItem(int pos) {
        // An index past the end is not checked here and throws from the List.
        return contentInfos == null ? null : contentInfos.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so ids shift whenever the list is replaced.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_more_operator, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_backgroud);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The list is read without a null check; this is safe only because getCount returns 0 for
        // a null list, so no row is requested.
        MoreContentInfo info = contentInfos.get(pos);
        viewHolder.titleView.setText(info.getTitle());
        viewHolder.backgroundImage.setImageResource(info.getResId());
        return convertView;
    }

    public void setContentInfos(List<MoreContentInfo> elements) {
        contentInfos = elements;
        // Without notifyDataSetChanged the adapter view would keep its old row count and could ask
        // for positions that no longer exist.
        notifyDataSetChanged();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 增加分享内容
     */
    public static List<MoreContentInfo> getNormalContent() {
        // Resources come from the application context, so this static method works without an
        // adapter instance. Entries are added in a fixed order, so position 0 is always the first
        // one added below.
        Resources res = RootApp.getContext().getResources();
        List<MoreContentInfo> list = new ArrayList<>();
        MoreContentInfo info = new MoreContentInfo();
        info.setResId(R.drawable.ic_more_qq);
        info.setTitle(res.getString(R.string.qq));
        list.add(info);
        info = new MoreContentInfo();
        info.setResId(R.drawable.ic_more_qzone);
        info.setTitle(res.getString(R.string.qzone));
        list.add(info);
        info = new MoreContentInfo();
        info.setResId(R.drawable.ic_more_weixin);
        info.setTitle(res.getString(R.string.weixin_friend));
        list.add(info);
        info = new MoreContentInfo();
        info.setResId(R.drawable.ic_more_circle);
        info.setTitle(res.getString(R.string.weixin_circle));
        list.add(info);
        info = new MoreContentInfo();
        info.setResId(R.drawable.ic_more_sina);
        info.setTitle(res.getString(R.string.weibo));
        list.add(info);
        return list;
    }

    class ViewHolder {
        TextView titleView;
        ImageView backgroundImage;
    }

}
