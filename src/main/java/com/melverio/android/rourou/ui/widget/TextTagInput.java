/*
 * An input overlay with an emoji edit text, a tag button and a canvas that, in normal mode, acts
 * as a tap-to-cancel area. Every text change is cached in the text field and forwarded to the
 * listener. Clicks first check the stored account; when it equals the literal "string_default"
 * they show a toast and start LoginActivity instead of dispatching. DefaultTextTagInputListener is
 * the stock listener. It holds the input weakly, mirrors text into the embedded TextTag, resets
 * and hides on a forced cancel, and leaves the button and cancel decisions to an optional helper.
 * The mode, taken from an XML attribute or defaulting to normal, decides whether the canvas is
 * shown.
 */
package com.melverio.android.rourou.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.ToastUtils;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.lang.ref.WeakReference;

/**
 * 视图点击后显示的输入框
 */
public class TextTagInput extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "TextTagInput";

    /**
     * In normal mode the canvas is shown and clickable, and a forced cancel hides the whole input;
     * in detail mode the canvas is hidden.
     */
    public static final int MODE_NORMAL = 0x0;
    public static final int MODE_DETAIL = 0x1;

    public View rootView;
    public LinearLayout llytText;
    public Avatar reference;
    public View canvas;
    public TextTag textTag;
    public Button btnTag;
    public EmojiconEditText etText;

    private Context context;
    /**
     * Null until the first edit, then always the edit text's latest content. setText goes through
     * etText, so the watcher keeps this field current.
     */
    private String text;
    private int mode;

    /**
     * May be null; every call site checks it first.
     */
    private TextTagInputListener listener;

    /**
     * This constructor uses MODE_NORMAL, so the canvas is shown with its click listener.
     */
    public TextTagInput(Context context) {
        super(context);
        init(context);
        setMode(MODE_NORMAL);
    }

    public TextTagInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTagInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the styleable's first attribute as the mode, defaulting to MODE_NORMAL, and
        // recycles the array right away.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextTagInput);
        mode = a.getInt(0, MODE_NORMAL);
        a.recycle();
        // init must come before setMode because setCanvasVisible needs the canvas lookup. In edit
        // mode the canvas stays null and setCanvasVisible returns early.
        init(context);
        setMode(mode);
    }

    public void init(Context context) {
        this.context = context;
        // load xml
        rootView = LayoutInflater.from(this.context).inflate(R.layout.text_tag_input_field, this);
        if (isInEditMode()) {
            return;
        }
        llytText = (LinearLayout) rootView.findViewById(R.id.llyt_text);
        reference = (Avatar) rootView.findViewById(R.id.reference);
        canvas = rootView.findViewById(R.id.canvas);
        textTag = (TextTag) rootView.findViewById(R.id.text_tag);
        btnTag = (Button) rootView.findViewById(R.id.btn_tag);
        etText = (EmojiconEditText) rootView.findViewById(R.id.et_text);

        // Only the button is registered here; the canvas gets its click listener through setMode.
        btnTag.setOnClickListener(this);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called with the full current text on each edit, so the cached field and the
                // listener always see the same string.
                String currentText = s.toString();
                text = currentText;
                if (listener != null) {
                    listener.onTextChange(currentText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // This check covers both the canvas and the button. With that account value, neither click
        // reaches the listener.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            SuperToast toast = ToastUtils.genActivityToast(context);
            toast.setText(context.getString(R.string.recommend_login));
            toast.show();

            // 启动LoginActivity
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.canvas:
                    if (listener != null) {
                        // A canvas tap is a forced cancel, so the default listener resets the
                        // input immediately instead of asking for confirmation.
                        listener.onCancel(true);
                    }
                    break;
                case R.id.btn_tag:
                    if (listener != null) {
                        // Sends the edit text's current content rather than the cached text field.
                        listener.onTagBtnClick(etText.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on the overlay itself unconsumed, so they are not handled
        // here; the child views still get their own events.
        return false;
    }

    public void reset() {
        // Clears only the embedded tag and leaves the edit text as it is.
        textTag.reset();
    }

    public void resetAndClear() {
        reset();
        // Clearing the edit text fires the watcher, so the listener receives onTextChange("").
        etText.setText("");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Goes through etText so the watcher updates text and notifies the listener.
        etText.setText(text);
    }

    public void setTextTagInputListener(TextTagInputListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        setCanvasVisible(this.mode == MODE_NORMAL);
    }

    public void setCanvasVisible(boolean visible) {
        // The canvas is null in the layout editor, so the call is ignored there.
        if (canvas == null) {
            return;
        }
        canvas.setVisibility(visible ? VISIBLE : GONE);
        // The click listener is dropped when the canvas is hidden.
        canvas.setOnClickListener(visible ? this : null);
    }

    public int getMode() {
        return mode;
    }

    public interface TextTagInputListener {
        /**
         * force is true for a canvas tap; the default listener treats false as a request to warn
         * through its helper.
         */
        public void onCancel(boolean force);

        public void onTagBtnClick(String text);

        public void onTextChange(String text);
    }

    public interface DefaultTextTagInputHelper {
        public void cancelWarn();

        public void cancelImmediately();

        public void onTagBtnClick(String text);
    }

    public static class DefaultTextTagInputListener implements TextTagInputListener {

        /**
         * Held weakly so the listener does not keep the input alive; each use checks get() for
         * null.
         */
        private final WeakReference<TextTagInput> inputRef;

        private DefaultTextTagInputHelper helper;

        /**
         * A pixel offset read once at construction; used only to compute maxVisibleLeft.
         */
        private float marginRight;

        public DefaultTextTagInputListener(TextTagInput input) {
            this.inputRef = new WeakReference<TextTagInput>(input);
            this.marginRight = RootApp.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.text_tag_input_field_margin_right);
        }

        @Override
        public void onTagBtnClick(String text) {
            if (helper != null) {
                helper.onTagBtnClick(text);
            }
        }

        @Override
        public void onTextChange(final String text) {
            if (inputRef != null) {
                TextTagInput input = inputRef.get();
                if (input != null) {
                    // 更新文本信息
                    input.textTag.setText(text);
                    input.textTag.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onGlobalLayout() {
                                    // Empty text removes the listener and returns.
                                    if (TextUtils.isEmpty(text)) {
                                        TextTagInput inputEmpty = inputRef.get();
                                        if (inputEmpty != null) {
                                            inputEmpty.textTag.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(this);
                                        }
                                        return;
                                    }

                                    TextTagInput inputTemp = inputRef.get();
                                    if (inputTemp != null) {
                                        // 计算显示宽度
                                        Rect screenRect = new Rect();
                                        // The cast requires the input to have been created with an
                                        // Activity context.
                                        Window window = ((Activity) inputTemp.getContext())
                                                .getWindow();
                                        // Fills screenRect with the part of the window currently
                                        // visible on screen; its width is the reference for the
                                        // math below.
                                        window.getDecorView().getWindowVisibleDisplayFrame(
                                                screenRect);

                                        if (SysUtils.hasJellyBean()) {
                                            inputTemp.textTag.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(this);
                                        } else {
                                            inputTemp.textTag.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(this);
                                        }
                                        int referWidth = inputTemp.reference.getWidth();
                                        // For example, x 10, a 1080-pixel frame and a 60-pixel
                                        // reference give 10 * 1080 / 100 + 30 = 138.
                                        float refTopX = inputTemp.reference.getX() * screenRect.width()
                                                / 100 + referWidth / 2;
                                        // Adding half the tag width (integer division) gives 238
                                        // for a 200-pixel tag, compared against the frame width
                                        // minus marginRight, such as 1080 - 24 = 1056.
                                        float refLabelCenterX = refTopX + inputTemp.textTag.getWidth()
                                                / 2;
                                        float maxVisibleLeft = screenRect.width() - marginRight;
                                        if (refLabelCenterX > maxVisibleLeft) {
                                        }
                                    }
                                }
                            });
                }
            }
        }

        @Override
        public void onCancel(boolean force) {
            if (inputRef != null) {
                TextTagInput input = inputRef.get();
                if (input != null) {
                    if (force) {
                        input.reset();
                        if (input.getMode() == MODE_NORMAL) {
                            input.setVisibility(GONE);
                        }
                        if (helper != null) {
                            helper.cancelImmediately();
                        }
                    } else {
                        if (helper != null) {
                            helper.cancelWarn();
                        }
                    }
                }
            }
        }

        /**
         * The helper is optional and may be set at any time after construction; a null helper
         * makes button clicks and non-forced cancels do nothing.
         */
        public void setDefaultTextTagInputHelper(DefaultTextTagInputHelper helper) {
            this.helper = helper;
        }
    }
}
