/*
 * Shows the last guide page and passes taps on its start button to a GuideListener. The listener
 * is set from outside through setGuideClickListener and may come after the view is built.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.listener.GuideListener;
import com.melverio.android.rourou.ui.view.BaseFragment;

/**
 * 引导页最后一页Fragment, 带开始按钮。
 */
public class GuideFourFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not kept in the fragment's arguments, so a fragment recreated by the system has no listener
     * until it is set again.
     */
    private GuideListener guideClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_four, container, false);
        Button startButton = (Button) rootView.findViewById(R.id.btn_guide_start);
        startButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks before the listener is set are ignored.
        if (guideClickListener != null) {
            guideClickListener.onStartClick();
        }
    }

    /**
     * Can be called before or after onCreateView; onClick reads the field at click time.
     */
    public void setGuideClickListener(GuideListener guideClickListener) {
        this.guideClickListener = guideClickListener;
    }
}
