/*
 * Shows a two-wheel picker for a weight from 25 to 300 with one decimal digit, and reports the
 * chosen value as a string. The constructor splits the starting weight into integer and tenth
 * parts, and onCreate then builds the wheels from those parts. Moving the integer wheel rebuilds
 * the decimal wheel, so that the top value only allows .0. Confirm recombines both wheels into a
 * float and passes it, with the extra key, to the dismiss listener.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.listener.DialogDismissListener;

import java.math.BigDecimal;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WeightDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener
{
    public static final String TAG = "WeightDialog";
    /** Context*/
    private Context context;
    /** Resources*/
    private Resources resources;
    /** Min weight*/
    private int minWeight;
    /** Max weight*/
    private int maxWeight;
    /** Weight value*/
    private float weight;
    /** Decimal part of the weight*/
    private int weightDecimal;
    /** Integer part of the weight*/
    private int weightInteger;

    /** Wheel for the integer part*/
    private WheelView integerWheel;
    /** Wheel for the decimal part*/
    private WheelView decimalWheel;
    /** Confirm button*/
    private Button confirmButton;
    /** Cancel button*/
    private Button cancelButton;

    /** DialogDismissListener*/
    private DialogDismissListener dismissListener;
    /** Extra key for passing extra data*/
    private String extraKey;

    /**
     * initValues runs here, before onCreate, so weightInteger and weightDecimal are already set
     * when initViews reads them.
     */
    public WeightDialog(Context context, String extraKey, float weight)
    {
        super(context, R.style.dialog_theme);
        this.context = context;
        this.resources = this.context.getResources();
        this.extraKey = extraKey;
        this.weight = weight;
        initValues();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weight);
        initViews();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.confirm:

                // The weight is computed and the dialog dismissed only when a listener has been
                // registered through setDialogDismissListener.
                if (dismissListener != null) {
                    // The integer wheel index is offset from minWeight and the decimal index
                    // counts tenths: index 45 with decimal item 3 gives 25 + 45 + 0.3 = 70.3.
                    weight = integerWheel.getCurrentItem()
                            + minWeight
                            + (float)decimalWheel.getCurrentItem()/10;
                    dismissListener.onDismiss(extraKey, String.valueOf(weight));
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // Only the integer wheel registers this listener, so the decimal range follows the
        // selected integer value.
        updateDecimalWheel();
    }

    private void initValues()
    {
        minWeight = 25;
        maxWeight = 300;
        // Float.toString gives BigDecimal the short decimal form, so 70.3f becomes 70.3 rather
        // than its full binary expansion. intValue then truncates this to 70.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(weight));
        weightInteger = bigDecimal.intValue();

        bigDecimal = bigDecimal.subtract(new BigDecimal(weightInteger));
        // The remainder 0.3 shifted one place gives 3. Any further digits are dropped, so 70.36
        // also yields 3.
        weightDecimal = bigDecimal.movePointRight(1).intValue();
    }

    private void initViews()
    {
        integerWheel = (WheelView)findViewById(R.id.integer_wheel);
        decimalWheel = (WheelView)findViewById(R.id.decimal_wheel);
        confirmButton = (Button)findViewById(R.id.confirm);
        cancelButton = (Button)findViewById(R.id.cancel);

        NumericWheelAdapter integerNumericWheelAdapter = new NumericWheelAdapter(context, minWeight, maxWeight);
        integerNumericWheelAdapter.setTextColor(resources.getColor(R.color.default_content_text_color));
        integerNumericWheelAdapter.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_text_size));
        integerWheel.setViewAdapter(integerNumericWheelAdapter);
        // A starting weight outside 25–300, such as 0, lands on 160 instead. The decimal part from
        // initValues is still applied below.
        if (weightInteger >= minWeight && weightInteger <= maxWeight) {
            integerWheel.setCurrentItem(weightInteger - minWeight);
        }
        else {
            // fall back to a default weight of 160
            integerWheel.setCurrentItem(160 - minWeight);
        }
        integerWheel.setDrawShadows(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = resources.getDimensionPixelOffset(R.dimen.wheel_item_height);
        layoutParams.gravity = Gravity.CENTER;
        integerWheel.setItemLayoutParams(layoutParams);
        integerWheel.setWheelForeground(R.drawable.wheel_val_holo);
        integerWheel.addChangingListener(this);

        // This must come before setting the decimal item, because it installs the decimal wheel's
        // adapter.
        updateDecimalWheel();
        decimalWheel.setCurrentItem(weightDecimal);
        decimalWheel.setDrawShadows(false);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void updateDecimalWheel()
    {
        int minValue = 0;
        int maxValue = 9;
        // The current tenth is read before the adapter is replaced, so the selection survives when
        // the range stays 0–9.
        int currentItem = decimalWheel.getCurrentItem();
        int currentInteger = integerWheel.getCurrentItem() + minWeight;
        // At maxWeight the tenths wheel shrinks to the single item 0, so the confirmed value
        // cannot exceed 300.0.
        if (currentInteger == maxWeight) {
            maxValue = 0;
            currentItem = 0;
        }

        NumericWheelAdapter decimalNumericWheelAdapter = new NumericWheelAdapter(context, minValue, maxValue);
        decimalNumericWheelAdapter.setTextColor(resources.getColor(R.color.default_content_text_color));
        decimalNumericWheelAdapter.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_text_size));
        decimalWheel.setViewAdapter(decimalNumericWheelAdapter);
        // The selection is set again after the new adapter is installed, with animation, so the
        // wheel snaps back to 0 at the top value.
        decimalWheel.setCurrentItem(currentItem, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = resources.getDimensionPixelOffset(R.dimen.wheel_item_height);
        layoutParams.gravity = Gravity.CENTER;
        decimalWheel.setItemLayoutParams(layoutParams);
        decimalWheel.setWheelForeground(R.drawable.wheel_val_red_holo);
    }

    /**
     * The listener must be set before confirm is pressed, because the click handler reads it at
     * that moment.
     */
    public void setDialogDismissListener(DialogDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }
}
