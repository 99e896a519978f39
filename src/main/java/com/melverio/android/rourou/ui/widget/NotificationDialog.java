/*
 * DialogFragment that shows an optional title and a single tappable option text, and passes that
 * tap to an OnNotificationListenner. newInstance stores both strings in the fragment arguments,
 * onCreate reads them back, and onCreateDialog builds an AlertDialog around the inflated view.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class NotificationDialog extends DialogFragment{

    private String mTitle;
    private String mOption;

    /**
     * The framework keeps arguments across recreation, so the strings survive. onCreate expects
     * these arguments to exist, so the fragment should be created here.
     */
    public static NotificationDialog newInstance(String title, String option) {
        NotificationDialog notificationDialog = new NotificationDialog();
        Bundle args = new Bundle();
        args.putString("com.melverio.android.rourou.extra.TITLE", title);
        args.putString("com.melverio.android.rourou.extra.OPTION", option);
        notificationDialog.setArguments(args);
        return notificationDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitle = args.getString("com.melverio.android.rourou.extra.TITLE");
        mOption = args.getString("com.melverio.android.rourou.extra.OPTION");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The throwaway FrameLayout gives inflation a parent to resolve layout params against,
        // without attaching the view to it.
        View view = inflater.inflate(R.layout.dialog_notification, new FrameLayout(getActivity()), false);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        // A null or empty title hides the title view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(mTitle)) {
            tvDialogTitle.setVisibility(View.VISIBLE);
            tvDialogTitle.setText(mTitle);
        } else {
            tvDialogTitle.setVisibility(View.GONE);
        }
        TextView tvDialogOption = (TextView) view.findViewById(R.id.tv_dialog_option);
        tvDialogOption.setText(mOption);
        // The tap only notifies the listener; the dialog stays open unless the listener dismisses
        // it.
        tvDialogOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (mOnNotificationListenner != null) {
                        mOnNotificationListenner.onNotification();
                    }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * The listener is held only in a field, not in the arguments, so a recreated fragment has no
     * listener until it is set again.
     */
    private OnNotificationListenner mOnNotificationListenner;

    public void setOnNotificationListenner(OnNotificationListenner listenner) {
        mOnNotificationListenner = listenner;
    }

    public interface OnNotificationListenner {
        public void onNotification();
    }


}
