/*
 * Shows a guide page with a looping button animation, and the whole page is clickable. The image
 * scales from 1 to 2 and fades from 0.7 to 1 alpha over one second, then reverses without end. A
 * click is passed to the GuideListener given by the host, if one is set.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragment;

import com.melverio.android.rourou.ui.listener.GuideListener;

/**
 * 引导页五Fragment。
 */
public class GuideFiveFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView imageView;
    private ObjectAnimator objectAnimator;

    private GuideListener guideClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_five, null);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        rootView.setOnClickListener(this);

        // 开始按钮动画
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f);
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.7f, 1f);

        // A single animator drives scaleX, scaleY and alpha together, so all three stay in step.
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleXValuesHolder, scaleYValuesHolder, alphaValuesHolder);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // With infinite repeat the animator never ends by itself, so onDestroyView cancels it.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling and clearing the field stops the animator from running on the destroyed view
        // and from keeping a reference to it.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Clicks before setGuideClickListener is called are ignored.
        if (guideClickListener != null) {
            guideClickListener.onStartClick();
        }
    }

    public void setGuideClickListener(GuideListener guideClickListener) {
        this.guideClickListener = guideClickListener;
    }
}
