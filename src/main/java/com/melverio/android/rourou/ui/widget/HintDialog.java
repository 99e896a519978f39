/*
 * Shows a text passed in at creation in a dialog fragment with cancel and confirm views.
 * newInstance stores the text in the arguments bundle, onCreate reads it back into mHint, and
 * onCreateDialog, which the fragment calls after onCreate, puts it into the inflated layout and
 * wires both views to the listener.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * Shows a notice (e.g. a plan's usage notice) with cancel and confirm buttons. Neither button
 * dismisses the dialog: the listener decides.
 */
public class HintDialog extends DialogFragment {

    private String mHint;

    /**
     * Not kept in the arguments, so after the system re-creates the fragment it is null and taps
     * do nothing until setHintListenner is called again.
     */
    private IHintDialogListener mHintListenner;

    public static HintDialog newInstance(String hint) {
        HintDialog dialog = new HintDialog();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only a field so the text survives the fragment being
        // re-created.
        args.putString("com.melverio.android.rourou.extra.HINT", hint);
        dialog.setArguments(args);
        return dialog;
    }

    public void setHintListenner(IHintDialogListener hintListenner) {
        mHintListenner = hintListenner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHint = getArguments().getString("com.melverio.android.rourou.extra.HINT");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The throwaway FrameLayout lets the root's layout attributes be resolved without
        // attaching the view to any parent.
        View view = inflater.inflate(R.layout.dialog_hint, new FrameLayout(getActivity()), false);
        ((TextView) view.findViewById(R.id.tv_hint)).setText(mHint);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHintListenner != null) {
                    mHintListenner.onCancel();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHintListenner != null) {
                    mHintListenner.onConfirm();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    public interface IHintDialogListener {
        void onCancel();

        void onConfirm();
    }
}
