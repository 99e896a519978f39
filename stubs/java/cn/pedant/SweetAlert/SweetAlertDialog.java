// Replacement for SweetAlert's SweetAlertDialog: the served library (cn.pedant.sweetalert 1.3) has no
// setSubContentText or setTitleTextSize, which the app calls, so the class is written here with only
// the members the app calls: a dialog with a title, a text, a second text and two buttons. Setters may
// run before or after show().
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the dialog in code as a white vertical panel: title, content and sub-content texts stay
 * hidden until given a non-empty string, the cancel button shows only once given non-null text,
 * and a button with no listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int mAlertType;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mSubContent;
    private final Button mCancel;
    private final Button mConfirm;
    private OnSweetClickListener mCancelListener;
    private OnSweetClickListener mConfirmListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        // The type only picks the title's colour here; the library's dialog also shows an icon for
        // the error, success and warning types.
        mTitle = text(context, root, 20, alertType == ERROR_TYPE ? Color.rgb(0xD3, 0x2F, 0x2F)
                : alertType == SUCCESS_TYPE ? Color.rgb(0x38, 0x8E, 0x3C) : Color.rgb(0x21, 0x21, 0x21));
        mContent = text(context, root, 15, Color.rgb(0x55, 0x55, 0x55));
        mSubContent = text(context, root, 14, Color.rgb(0x77, 0x77, 0x77));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        mCancel = new Button(context);
        mConfirm = new Button(context);
        mCancel.setText(android.R.string.cancel);
        mConfirm.setText(android.R.string.ok);
        mCancel.setVisibility(View.GONE);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        buttons.addView(mCancel);
        buttons.addView(mConfirm);
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView text(Context context, LinearLayout parent, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        parent.addView(view);
        return view;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public int getAlerType() {
        return mAlertType;
    }

    public SweetAlertDialog setTitleText(String text) {
        show(mTitle, text);
        return this;
    }

    public void setTitleTextSize(float sizePx) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    public SweetAlertDialog setContentText(String text) {
        show(mContent, text);
        return this;
    }

    public SweetAlertDialog setSubContentText(String text) {
        show(mSubContent, text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        mCancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /**
     * Closes at once, unlike the library, which plays its closing animation before dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v == mConfirm) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
