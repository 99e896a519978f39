/*
 * A first-run guide shown as a DialogFragment, made of a ViewPager with one NewComerGuideFragment
 * per image resource id, a circle page indicator and a close button. newInstance stores the id
 * array in the arguments, onCreate reads it back, and onCreateDialog builds the pages and views
 * before wrapping the content in an AlertDialog. Back and outside taps cancel the dialog only on
 * the last page, or from the start when there are zero or one pages. The close button reports
 * onFinish to the listener and dismisses.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.adapter.GuideAdapter;
import com.melverio.android.rourou.ui.view.guide.NewComerGuideFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户引导页对话框
 */
public class GuideDialog extends DialogFragment {

    public static final String TAG = GuideDialog.class.getSimpleName();

    private View contentView = null;

    private List<Fragment> fragments;

    private GuideAdapter adapter;

    private ImageView closeButton;

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    /**
     * Number of guide pages; 0 when no image array was given.
     */
    private int pageCount = 0;

    private OnGuideDialogListenner listener;

    private int[] guideImages;

    /**
     * Set on the first accepted close tap, so onFinish is reported at most once even if more taps
     * arrive before the dismissal completes.
     */
    private boolean dismissed = false;

    /**
     * Use this factory. onCreate reads the ids from the arguments, and a fragment made with the
     * plain constructor has no arguments.
     */
    public static GuideDialog newInstance(int[] imageResIds) {
        GuideDialog guideDialog = new GuideDialog();
        Bundle bundle = new Bundle();
        bundle.putIntArray("com.melverio.android.rourou.extra.INT_ARR", imageResIds);
        guideDialog.setArguments(bundle);
        return guideDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        guideImages = bundle.getIntArray("com.melverio.android.rourou.extra.INT_ARR");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated against a throwaway FrameLayout without attaching, so the root's layout params
        // are resolved while the view stays free for setView.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_guide, new FrameLayout(getActivity()), false);
        fragments = new ArrayList<Fragment>();
        if (guideImages != null) {
            pageCount = guideImages.length;
            for (int i = 0; i < pageCount; i++) {
                fragments.add(NewComerGuideFragment.newInstance(guideImages[i]));
            }
        }
        // Uses the child fragment manager because the pages are fragments nested in this one.
        adapter = new GuideAdapter(getChildFragmentManager(), fragments);
        initViews();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(contentView);
        return dialog.create();
    }

    private void initViews() {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is acted on only when a listener is present and no earlier close has
                // been accepted.
                if (!dismissed && listener != null) {
                    listener.onFinish();
                    dismissed = true;
                    dismiss();
                }
            }
        });

        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager_guide);
        indicator = (CirclePageIndicator) contentView.findViewById(R.id.indicator);

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);
        // With zero or one page the dialog is cancelable from the start, since onPageSelected may
        // never fire.
        setCancelable(pageCount <= 1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 只有最后一页才允许取消对话框
                if (position == pageCount - 1) {
                    setCancelable(true);
                } else {
                    setCancelable(false);
                }
            }

        });


    }

    public void setOnGuideDialogListenner(OnGuideDialogListenner guideDialogListenner) {
        this.listener = guideDialogListenner;
    }

    public interface OnGuideDialogListenner {
        public void onFinish();
    }
}
