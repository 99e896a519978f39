/*
 * Builds an options dialog from its arguments. newInstance stores the title and options in the
 * argument bundle, onCreate reads them back into fields, and onCreateDialog inflates the layout,
 * hides an empty title and adds one row per option. Each row's click reports its index to the
 * listener given through setClickListenner. That listener lives only in a field on this instance,
 * not in the arguments.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * A dialog with an optional title and a column of options. A tap on an option only notifies the
 * listener with its index; the listener dismisses the dialog.
 */
public class CommonDialog extends DialogFragment {

    private String mTitle;

    private String[] mOptions;

    /**
     * Null until setClickListenner is called; clicks are then ignored by the check in the row
     * listener.
     */
    private OnCommonDialogClickListenner mClickListenner;

    /**
     * Create through this factory: the title (null for none) and the options go through the
     * arguments, so they survive the system recreating the fragment.
     */
    public static CommonDialog newInstance(String title, String[] options) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("com.melverio.android.rourou.extra.TITLE", title);
        args.putStringArray("com.melverio.android.rourou.extra.OPTIONS", options);
        dialog.setArguments(args);
        return dialog;
    }

    public void setClickListenner(OnCommonDialogClickListenner clickListenner) {
        mClickListenner = clickListenner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance, since getArguments() is null on an instance
        // built any other way.
        Bundle args = getArguments();
        mTitle = args.getString("com.melverio.android.rourou.extra.TITLE");
        mOptions = args.getStringArray("com.melverio.android.rourou.extra.OPTIONS");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The throwaway FrameLayout only lets the root's layout params be resolved; with
        // attachToRoot false the view is not added to it.
        View view = inflater.inflate(R.layout.dialog_common, new FrameLayout(getActivity()), false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        LinearLayout llytOptions = (LinearLayout) view.findViewById(R.id.llyt_dialog_options);
        // Null options give a dialog with no rows.
        if (mOptions != null) {
            for (int i = 0; i < mOptions.length; i++) {
                // Inflated against the options column with attach false so the row gets that
                // column's layout params, then added by hand below.
                TextView tvOption = (TextView) inflater.inflate(R.layout.item_common_dialog_option,
                        llytOptions, false);
                tvOption.setText(mOptions[i]);
                // A final copy of i lets each row's listener keep its own index; the third row
                // reports 2.
                final int position = i;
                tvOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListenner != null) {
                            mClickListenner.onOptionClick(position);
                        }
                    }
                });
                llytOptions.addView(tvOption);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    public interface OnCommonDialogClickListenner {
        void onOptionClick(int position);
    }
}
