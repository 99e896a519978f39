/*
 * Builds a dialog fragment whose layout holds one view per gender; a tap on either passes the
 * matching SexDialog constant through select to the registered listener. The fragment itself never
 * dismisses, so closing it is left to whoever receives the callback.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melverio.android.rourou.R;

/**
 * Picks a gender: SexDialog.MALE (1) or SexDialog.FEMALE (2) goes to the listener, which
 * dismisses the dialog.
 */
public class GenderDialog extends DialogFragment {

    /**
     * Held only in a field, so a fragment the system re-creates has no listener until this is set
     * again.
     */
    private OnGenderSeleectListenner mOnGenderSeleectListenner;

    public static GenderDialog newInstance() {
        return new GenderDialog();
    }

    public void setOnGenderSeleectListenner(OnGenderSeleectListenner listenner) {
        mOnGenderSeleectListenner = listenner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The throwaway FrameLayout lets the root's layout attributes be resolved without
        // attaching the view to any parent.
        View view = inflater.inflate(R.layout.dialog_gender, new FrameLayout(getActivity()), false);
        view.findViewById(R.id.tv_gender_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(SexDialog.MALE);
            }
        });
        view.findViewById(R.id.tv_gender_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(SexDialog.FEMALE);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * With no listener set, a tap does nothing.
     */
    private void select(int gender) {
        if (mOnGenderSeleectListenner != null) {
            mOnGenderSeleectListenner.onGenderSelect(gender);
        }
    }

    public interface OnGenderSeleectListenner {
        void onGenderSelect(int gender);
    }
}
