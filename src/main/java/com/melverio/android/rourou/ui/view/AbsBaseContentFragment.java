/*
 * Fragment base that passes activity results unchanged to AbsBaseFragment; subclasses override
 * onActivityResult to handle them.
 */
package com.melverio.android.rourou.ui.view;

import android.content.Intent;

public abstract class AbsBaseContentFragment extends AbsBaseFragment {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
