/*
 * A dialog fragment that inflates its own layout into an AlertDialog with two actions: cancel only
 * dismisses, create opens GroupTypeSelectActivity and then dismisses. showDialog is the shorthand
 * for showing it under TAG.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.group.GroupTypeSelectActivity;

/**
 * Explains what creating a group takes; "create" goes on to choosing the group type.
 */
public class CreateGroupDialog extends DialogFragment {

    public static final String TAG = CreateGroupDialog.class.getSimpleName();

    /**
     * Each call shows a new instance, so two calls in a row put two dialogs on screen.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        new CreateGroupDialog().show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A throwaway FrameLayout as parent, with attachToRoot false, lets the layout's root
        // params be resolved without attaching the view anywhere; the builder then takes the view.
        View view = inflater.inflate(R.layout.dialog_create_group, new FrameLayout(getActivity()), false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupTypeSelectActivity.actionStart(getActivity());
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }
}
