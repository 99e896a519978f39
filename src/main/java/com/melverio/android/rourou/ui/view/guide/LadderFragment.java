/*
 * Shows a BMI figure and a rank derived from the stored birthday, height and current weight.
 * initVariables reads the preferences with the same defaults as the archive screen and computes a
 * Bmi through AlgorithmUtils. updateBmiViews then renders the category text and either the rank
 * and percent or one of two no-rank icons. A MultiActionTextView below holds tappable segments
 * whose keys open UrlActivity pages in onClick(String). refreshBmiView repeats the read and the
 * redraw, so an existing view can be updated.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.widget.BmiInfoDialog;
import com.melverio.android.rourou.ui.widget.MultiActionTextView;
import com.melverio.android.rourou.ui.widget.MultiActionTextView.Builder;
import com.melverio.android.rourou.ui.widget.MultiActionTextView.MultiActionClickListener;
import com.melverio.android.rourou.util.AlgorithmUtils;
import com.melverio.android.rourou.util.AlgorithmUtils.Bmi;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class LadderFragment extends BaseFragment implements OnClickListener,
        MultiActionClickListener {

    public static final String TAG = "LadderFragment";

    /**
     * Request code under which ArchiveFragment starts the ladder screen and checks its return.
     */
    public static final int REQUEST_LADDER = 20;

    private View rootView;

    private ImageView rankBackgroundIcon;
    private ImageView noRankIcon;
    private ImageView unlistedRankIcon;

    private TextView bmiText;
    private TextView rankText;
    private TextView percentText;
    private TextView rankLabel;
    private TextView percentLabel;

    private ImageButton infoButton;

    private MultiActionTextView linksText;

    private Button actionButton;

    private BmiInfoDialog bmiInfoDialog;

    /**
     * Computed in initVariables; it holds the value, age, rank and percent that updateBmiViews
     * reads.
     */
    private Bmi bmi;

    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private float currentWeight;
    private int height;

    private boolean isRestoreToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        // readIntent must run first so mFrom is set. initVariables must run before bindViews,
        // because updateBmiViews reads bmi.
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is reused and detached from its previous parent before being returned
        // again, since a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ladder, container, false);
            bindViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Missing values fall back to the same defaults as ArchiveFragment: a birthday 19 years
        // ago on January 1st, 160 for height and 60.0 for weight.
        birthYear = PreferenceUtils.getInt(RootApp.getContext(), "year", false);
        if (birthYear == -9999999) {
            birthYear = Calendar.getInstance().get(Calendar.YEAR) - 19;
        }
        birthMonth = PreferenceUtils.getInt(RootApp.getContext(), "month", false);
        if (birthMonth == -9999999) {
            birthMonth = 1;
        }
        birthDay = PreferenceUtils.getInt(RootApp.getContext(), "day", false);
        if (birthDay == -9999999) {
            birthDay = 1;
        }

        height = PreferenceUtils.getInt(RootApp.getContext(), "height", false);
        if (height == -9999999) {
            height = 160;
        }

        currentWeight = PreferenceUtils.getFloat(RootApp.getContext(), "current_weight", false);
        if (currentWeight == -0.999999f) {
            currentWeight = 60.0f;
        }

        // The Bmi is derived once from these five values and is recomputed only when initVariables
        // runs again.
        bmi = AlgorithmUtils.getBmi(birthYear, birthMonth, birthDay, height, currentWeight);
    }

    private void readIntent() {
        Intent intent = getActivity().getIntent();
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");
        isRestoreToken = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", false);
    }

    private void bindViews() {
        rankBackgroundIcon = (ImageView) rootView.findViewById(R.id.fragment_ladder_rank_bg_icon);
        noRankIcon = (ImageView) rootView.findViewById(R.id.fragment_ladder_norank_icon);
        unlistedRankIcon = (ImageView) rootView.findViewById(R.id.fragment_ladder_unlisted_not_bg);

        rankText = (TextView) rootView.findViewById(R.id.fragment_ladder_rank_no);
        bmiText = (TextView) rootView.findViewById(R.id.fragment_ladder_bmi_text);
        percentText = (TextView) rootView.findViewById(R.id.fragment_ladder_beyond_percent);
        rankLabel = (TextView) rootView.findViewById(R.id.fragment_ladder_rank_label);
        percentLabel = (TextView) rootView.findViewById(R.id.fragment_ladder_percent_label);

        infoButton = (ImageButton) rootView.findViewById(R.id.fragment_ladder_info);

        linksText = (MultiActionTextView) rootView.findViewById(R.id.fragment_ladder_links_text);

        actionButton = (Button) rootView.findViewById(R.id.fragment_ladder_action_view);

        infoButton.setOnClickListener(this);

        updateBmiViews();

        // Segments are shown in the order appended. Each appendAction segment carries a key
        // ("group", "overseer" or "test") that is reported to onClick(String) when tapped.
        Builder builder = new Builder(RootApp.getContext());
        builder.append(getString(R.string.text_guide_ladder_note));
        builder.append(getString(R.string.text_guide_ladder_message));
        builder.appendAction("group", getString(R.string.text_guide_ladder_link_group));
        builder.append(getString(R.string.text_guide_ladder_add));
        builder.append(getString(R.string.text_guide_ladder_overseer_guide));
        builder.appendAction("overseer", getString(R.string.text_guide_ladder_read_overseer_guide));
        builder.append(getString(R.string.text_guide_ladder_suggest));
        builder.append(getString(R.string.text_guide_ladder_fill_in));
        builder.appendAction("test", getString(R.string.text_guide_ladder_questionnaire));
        builder.append(getString(R.string.text_guide_ladder_reward));
        builder.setMultiActionClickListener(this);
        linksText.setText(builder.build());

        updateBmiViews();
    }

    /**
     * The keys compared here must match those given to appendAction in bindViews. An unknown key
     * opens nothing.
     */
    @Override
    public void onClick(String type) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UrlActivity.class);
        if ("group".equals(type)) {
            intent.putExtra("com.melverio.android.rourou.extra.URL",
                    "https://203.0.113.10/content/show/55361a838658d44e348b5f54");
            startActivity(intent);
        } else if ("overseer".equals(type)) {
            intent.putExtra("com.melverio.android.rourou.extra.URL",
                    "https://203.0.113.10/content/show/553a324d8658d4c1338b6433");
            startActivity(intent);
        } else if ("test".equals(type)) {
            intent.putExtra("com.melverio.android.rourou.extra.URL", "https://jinshuju.net/f/VQ5pbv");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fragment_ladder_info:
            // The info dialog is created on first tap and reused afterwards.
            if (bmiInfoDialog == null) {
                bmiInfoDialog = new BmiInfoDialog(getActivity());
            }
            bmiInfoDialog.show();
            break;
        default:
            break;
        }
    }

    private void updateBmiViews() {
        float value = bmi.getValue();
        // Below age 18, only the raw number is shown, without an adult category.
        if (bmi.getAge() < 18) {
            bmiText.setText(String.valueOf(value));
        } else {
            // Categories are checked in ascending bands, and the first match wins. For example, a
            // value of 25.0 fails the 18.5 and 23.9 checks and passes the 27.9 check, so the
            // slight-fat string is shown.
            if (value < 18.5) {
                bmiText.setText(getString(R.string.text_guide_ladder_bmi_light_weight, value));
            } else if (value < 23.9f) {
                bmiText.setText(getString(R.string.text_guide_ladder_bmi_normal, value));
            } else if (value < 27.9f) {
                bmiText.setText(getString(R.string.text_guide_ladder_bmi_slight_fat, value));
            } else if (value < 30.0f) {
                bmiText.setText(getString(R.string.text_guide_ladder_bmi_fat, value));
            } else if (value < 35.0f) {
                bmiText.setText(getString(R.string.text_guide_ladder_bmi_obese, value));
            } else {
                bmiText.setText(getString(R.string.text_guide_ladder_bmi_severe_obese, value));
            }
        }

        // -1: no rank, -2: not listed
        int rank = bmi.getRank();
        // Both no-rank cases hide the rank and percent views and use the no-rank background; they
        // differ only in which icon is made visible.
        if (rank == -1) {
            rankText.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
            rankLabel.setVisibility(View.GONE);
            percentLabel.setVisibility(View.GONE);
            noRankIcon.setVisibility(View.VISIBLE);
            unlistedRankIcon.setVisibility(View.GONE);
            rankBackgroundIcon.setBackgroundResource(R.drawable.icon_guide_norank_bg);
        } else if (rank == -2) {
            rankText.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
            rankLabel.setVisibility(View.GONE);
            percentLabel.setVisibility(View.GONE);
            unlistedRankIcon.setVisibility(View.VISIBLE);
            noRankIcon.setVisibility(View.GONE);
            rankBackgroundIcon.setBackgroundResource(R.drawable.icon_guide_norank_bg);
        } else {
            rankText.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            rankLabel.setVisibility(View.VISIBLE);
            percentLabel.setVisibility(View.VISIBLE);
            noRankIcon.setVisibility(View.GONE);
            unlistedRankIcon.setVisibility(View.GONE);
            rankText.setText(String.valueOf(rank));
            percentText.setText(getString(R.string.text_guide_ladder_percent, bmi.getPercent()));
            rankBackgroundIcon.setBackgroundResource(R.drawable.icon_guide_ladder_bg);
        }
    }

    /**
     * Re-reads preferences and recomputes the Bmi before redrawing, so views must already be bound
     * when this is called.
     */
    public void refreshBmiView() {
        initVariables();
        updateBmiViews();
    }
}
