/*
 * A height picker with one wheel of whole values from 70 to 250 that returns the chosen value as a
 * string to a DialogDismissListener under the constructor's key. The constructor stores the
 * starting height and fixes the range. onCreate builds the wheel and positions it at that height,
 * or at 160 when the height is out of range. Confirm turns the wheel index back into a height and
 * reports it; cancel just dismisses.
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

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 身高Dialog
 */
public class HeightDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = "HeightDialog";
    private Context context;
    private Resources resources;
    private WheelView heightWheel;
    private Button confirmButton;
    private Button cancelButton;
    private DialogDismissListener dismissListener;
    private String key;
    private int height;
    private int minHeight;
    /**
     * Both bounds are inclusive and item i stands for minHeight + i, so the wheel has 181 items.
     */
    private int maxHeight;

    public HeightDialog(Context context, String key, int height) {
        super(context, R.style.ThemeBodyDataDialog);
        this.context = context;
        this.resources = this.context.getResources();
        this.key = key;
        this.height = height;
        initRange();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_height);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Confirm is acted on only once a listener is set; otherwise the tap is ignored.
                if (dismissListener != null) {
                    // Index to value: item 105 gives 105 + 70 = 175.
                    height = heightWheel.getCurrentItem() + minHeight;
                    dismissListener.onDismiss(key, String.valueOf(height));
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Called from the constructor so the bounds exist before initViews sizes the adapter.
     */
    private void initRange() {
        minHeight = 70;
        maxHeight = 250;
    }

    private void initViews() {
        heightWheel = (WheelView) findViewById(R.id.weight);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // 身高刻度
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, minHeight, maxHeight);
        numericWheelAdapter.setTextColor(resources.getColor(R.color.default_content_text_color));
        numericWheelAdapter.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_text_size));
        heightWheel.setViewAdapter(numericWheelAdapter);
        // 设置默认值为160
        if (height >= minHeight && height <= maxHeight) {
            // Height 175 selects item 105; the 160 fallback selects item 90.
            heightWheel.setCurrentItem(height - minHeight);
        } else {
            heightWheel.setCurrentItem(160 - minHeight);
        }
        heightWheel.setDrawShadows(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = resources.getDimensionPixelOffset(R.dimen.wheel_item_height);
        lp.gravity = Gravity.CENTER;
        heightWheel.setItemLayoutParams(lp);
        heightWheel.setWheelForeground(R.drawable.wheel_val_height);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }
}
