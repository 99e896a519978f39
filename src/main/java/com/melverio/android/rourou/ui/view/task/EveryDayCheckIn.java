/*
 * Builds a check-in card as a detached view. The card shows the encouragement text, the day count
 * between the "第" prefix and the "天" suffix, and one of four backgrounds chosen at random.
 * generateSignInView then measures the card, lays it out at 360 by 360 dp and builds its drawing
 * cache. The view can then be drawn without being added to a window.
 */
package com.melverio.android.rourou.ui.view.task;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.DensityUtil;

public class EveryDayCheckIn {

    /**
     * Returns a view that is already measured and laid out but not attached to any parent.
     */
    public static View generateSignInView(Context activity, String finishDay, String encourage) {

        View showView = setupRlytEveryDayCheckIn(activity, finishDay, encourage);
        // dip2px gives a float, and the cast truncates it to whole pixels.
        int width = (int) DensityUtil.dip2px(activity, 360);
        int height = (int) DensityUtil.dip2px(activity, 360);

        // The layout params must be set before measuring. The specs are EXACTLY, so the view
        // takes the 360×360 dp size.
        showView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        showView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Without layout the view keeps zero bounds and draws nothing.
        showView.layout(0, 0, showView.getMeasuredWidth(), showView.getMeasuredHeight());
        showView.buildDrawingCache();

        return showView;
    }


    private static View setupRlytEveryDayCheckIn(Context activity, String finishedDay, String encourage) {
        // Inflated with a null root, so the XML root's layout parameters are not applied.
        // generateSignInView sets its own.
        RelativeLayout rlytEveryDayCheckIn = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.every_day_check_in, null, false);
        TextView tvTalk = (TextView) rlytEveryDayCheckIn.findViewById(R.id.tv_talk);

        tvTalk.setText(encourage);

        SpannableString prefixText = new SpannableString("第");
        // The prefix and suffix are 15 dp and white, so the 120 dp day number stands out between
        // them.
        prefixText.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dip2px(activity, 15)), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prefixText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString dayText = new SpannableString(finishedDay);
        dayText.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dip2px(activity, 120)), 0, dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dayText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.sign_color)), 0, dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString suffixText = new SpannableString("天");
        suffixText.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dip2px(activity, 15)), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Appending SpannableStrings keeps their spans, so each part keeps its own size and color.
        spannableStringBuilder.append(prefixText).append(dayText).append(suffixText);

        TextView tvCheckInDays = (TextView) rlytEveryDayCheckIn.findViewById(R.id.tv_check_in_days);

        tvCheckInDays.setText(spannableStringBuilder);

        ImageView imageView = (ImageView) rlytEveryDayCheckIn.findViewById(R.id.iv_sign_in_bg);

        // Math.random gives a value in [0, 1), so this lies in [0, 4). The cast truncates it to 0
        // to 3. For example, 2.7 becomes 2 and picks the third background. The default branch only
        // repeats the first image.
        double random = Math.random() * 4;

        switch ((int) random) {
            case 0:
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_every_day_check_in_1));
                break;
            case 1:
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_every_day_check_in_2));
                break;
            case 2:
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_every_day_check_in_3));
                break;
            case 3:
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_every_day_check_in_4));
                break;
            default:
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_every_day_check_in_1));
                break;
        }

        return rlytEveryDayCheckIn;
    }

}
