/*
 * Shows the first guide page, a layout with no behaviour.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragment;

/**
 * 引导页一Fragment。
 */
public class GuideOneFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_one, container, false);
    }
}
