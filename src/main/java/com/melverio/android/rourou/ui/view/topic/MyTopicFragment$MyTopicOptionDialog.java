package com.melverio.android.rourou.ui.view.topic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * Options for one topic: toggle its top state or cancel following it. Title and top state travel
 * in the arguments Bundle, so they survive the fragment being recreated. The listener is not
 * stored there and may be null afterwards.
 */
public class MyTopicFragment$MyTopicOptionDialog extends DialogFragment implements View.OnClickListener {

    public static final String EXTRA_TITLE = "com.melverio.android.rourou.extra.TITLE";
    public static final String EXTRA_IS_TOP = "com.melverio.android.rourou.extra.IS_TOP";

    public TextView mTvTitle;
    public TextView mTvTop;
    public TextView mTvDelete;

    private String title;
    private boolean isTop;

    private MyTopicFragment$MyTopicOptionDialog$MyTopicOptionDialogListener listener;

    public static MyTopicFragment$MyTopicOptionDialog newInstance(String title, boolean isTop) {
        MyTopicFragment$MyTopicOptionDialog dialog = new MyTopicFragment$MyTopicOptionDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putBoolean(EXTRA_IS_TOP, isTop);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString(EXTRA_TITLE);
        isTop = args.getBoolean(EXTRA_IS_TOP);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(2130903119, null);

        mTvTitle = (TextView) contentView.findViewById(R.id.tv_topic_title);
        mTvTop = (TextView) contentView.findViewById(R.id.tv_top);
        mTvDelete = (TextView) contentView.findViewById(R.id.tv_cancel_follow);

        mTvTitle.setText(title);
        // The same text view offers top or cancel-top depending on isTop. onClick chooses the
        // callback the same way.
        if (isTop) {
            mTvTop.setText(2131427386);
        } else {
            mTvTop.setText(2131427527);
        }

        mTvTop.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);

        return builder.create();
    }

    public void setTopicOptionDialogListener(MyTopicFragment$MyTopicOptionDialog$MyTopicOptionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_top:
                // listener is null if the dialog was recreated and setTopicOptionDialogListener
                // was not called again.
                if (listener != null) {
                    if (isTop) {
                        listener.onCancelTopClick();
                    } else {
                        listener.onTopClick();
                    }
                }
                break;

            case R.id.tv_cancel_follow:
                if (listener != null) {
                    listener.onCancelFollowClick();
                }
                break;

            default:
                break;
        }
    }
}
