package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.FileUtils;

/**
 * Asks where a picture comes from: the camera (request 100, the photo written to
 * FileUtils.getImageUri()) or the album (request 9162, the picked picture's uri in the result).
 * The result goes to the activity that shows the dialog.
 */
public class ChooseImageDialog extends DialogFragment {

    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";

    /**
     * @param width  the width the picture is wanted at
     * @param height the height the picture is wanted at
     */
    public static ChooseImageDialog newInstance(int width, int height) {
        ChooseImageDialog dialog = new ChooseImageDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.choose_image_camera), getString(R.string.choose_image_album)};
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getImageUri());
                            getActivity().startActivityForResult(intent, 100);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            intent.putExtra("outputX", getArguments().getInt(ARG_WIDTH));
                            intent.putExtra("outputY", getArguments().getInt(ARG_HEIGHT));
                            getActivity().startActivityForResult(intent, 9162);
                        }
                    }
                })
                .create();
    }
}
