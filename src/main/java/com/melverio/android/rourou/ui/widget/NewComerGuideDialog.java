/*
 * Empty DialogFragment subclass that adds no behaviour of its own.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.DialogFragment;

public class NewComerGuideDialog extends DialogFragment {
}
