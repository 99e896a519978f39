/*
 * Feeds a list of Notification records into a list widget, one row per record from the
 * notification_list_item layout. getView reuses rows through a holder stored as the row's tag,
 * fills in the creation time as a relative phrase, picks the sender label and arrow visibility
 * from the parsed push action, and sets the message body. setNotifications swaps the whole backing
 * list and asks the widget to redraw, and a null list is shown as zero rows.
 */
package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.receiver.PushReceiver;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.data.Notification;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.net.GsonParseError;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.receiver.PushReceiver.ActionEnum;
import com.melverio.android.rourou.util.TimeUtils;

import java.util.List;

import unnamed.NotificationViewHolder;

public class NotificationAdapter extends BaseAdapter {

    public static final String TAG = "NotificationAdapter";
    private Activity activity;
    /**
     * Backing list held by reference; it may be null, which getCount and getItem treat as an empty
     * list.
     */
    private List<Notification> notifications;
    private LayoutInflater inflater;

    public NotificationAdapter(Activity activity, List<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return (notifications == null) ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an index outside a non-null list still
        // throws from List.get.
        return (notifications == null) ? null : notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notification notification = (Notification) getItem(position);
        NotificationViewHolder holder;
        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its four TextViews are cached in a holder on the row's tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_list_item, parent, false);
            holder = new NotificationViewHolder(null);
            holder.time = (TextView) convertView.findViewById(R.id.notification_list_item_time);
            holder.type= (TextView) convertView.findViewById(R.id.notification_list_item_sender);
            holder.content = (TextView) convertView.findViewById(R.id.notification_list_item_content);
            holder.arrow= (TextView) convertView.findViewById(R.id.notification_list_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        // createTime is first converted to milliseconds by TimeUtils, then rendered as a relative
        // phrase with the activity's resources.
        long milis = TimeUtils.getAndroidMillis(notification.getCreateTime());
        holder.time.setText(TimeUtils.getRelativeTime(activity.getResources(),milis,false));

        PushReceiver.ActionEnum action = PushReceiver.ActionEnum.parseAction(notification.getAction());
        // Gson turns an untyped JSON object into a LinkedTreeMap, which is serialized back to a
        // JSON string here; the label switch runs only when that string is non-empty.
        LinkedTreeMap data = (LinkedTreeMap) notification.getData();
        String json = new Gson().toJson(data);
        try {
            if (!TextUtils.isEmpty(json)) {
                // notice rows hide the arrow; user, openUrl and content rows show it with the
                // notification label; article rows show it with the rampage label. Any other
                // action leaves label and arrow as the recycled row had them.
                switch (action) {
                    case notice:
                        holder.arrow.setVisibility(View.GONE);
                        holder.type.setText(activity.getString(R.string.textview_notification));
                        break;
                    case user:
                    case openUrl:
                    case content:
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.type.setText(activity.getString(R.string.textview_notification));
                        break;
                    case article:
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.type.setText(activity.getString(R.string.textview_rampage));
                        break;
                    default:
                        break;
                }
            }
        } catch (JsonSyntaxException e) {
            GsonParseError parseError = new GsonParseError(json, e);
            NetErrorInfo info = NetErrorHelper.generateInfo(activity, parseError);
            NetErrorHelper.reportError(activity, InformationBiz.class, "https://203.0.113.10/service/getMessage",
                    new BaseRequest(), info);
        }

        // The body text is set after the switch, so every row shows its content whatever branch
        // ran.
        holder.content.setText(notification.getContent());
        return convertView;
    }

    /**
     * Replaces the list reference and triggers a redraw; later changes to the old list no longer
     * reach the adapter.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }
}
