/*
 * Shows one guide page as a single image filling the page. newInstance stores the drawable
 * resource in the arguments, and onCreateView reads it back to build an ImageView in code, with no
 * layout file.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverio.android.rourou.ui.view.BaseFragment;

/**
 * 新手引导的一页, 显示一张图片。
 */
public class NewComerGuideFragment extends BaseFragment {

    private static final String ARG_DRAWABLE_RES = "com.melverio.android.rourou.extra.DRAWABLE_RES";

    /**
     * Keeping the resource in the arguments lets a fragment recreated by the system show the same
     * image.
     */
    public static NewComerGuideFragment newInstance(int drawableRes) {
        NewComerGuideFragment fragment = new NewComerGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_DRAWABLE_RES, drawableRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getArguments() is null for a fragment not made through newInstance.
        imageView.setImageResource(getArguments().getInt(ARG_DRAWABLE_RES));
        return imageView;
    }
}
