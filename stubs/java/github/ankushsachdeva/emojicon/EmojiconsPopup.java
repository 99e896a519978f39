// Stand-in for the emojicon library (github.ankushsachdeva, served by no registry): a PopupWindow
// at the bottom of a root view holding a grid of a few emoji and a backspace key. With
// setSizeForSoftKeyboard it watches the root view's layout to tell whether the soft keyboard is
// open, takes the keyboard's height, reports opening and closing to its listener, and shows a
// pending popup once the keyboard has opened.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconsPopup extends PopupWindow {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    private static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E,
            0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F621, 0x1F631,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F4AA, 0x1F64F, 0x2764, 0x1F339
    };

    private View mRootView;
    private Context mContext;
    private EmojiconGridView mGridView;
    private OnEmojiconBackspaceClickedListener mBackspaceListener;
    private OnSoftKeyboardOpenCloseListener mKeyboardListener;
    private boolean mKeyboardOpen;
    private boolean mPendingOpen;
    private int mKeyboardHeight;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        mRootView = rootView;
        mContext = context;
        setContentView(createView());
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (250 * context.getResources().getDisplayMetrics().density));
    }

    private View createView() {
        Emojicon[] emojicons = new Emojicon[EMOJI_CODE_POINTS.length];
        for (int i = 0; i < emojicons.length; i++) {
            emojicons[i] = Emojicon.fromCodePoint(EMOJI_CODE_POINTS[i]);
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView backspace = new TextView(mContext);
        backspace.setText("\u232B");
        backspace.setTextSize(24);
        backspace.setGravity(Gravity.CENTER);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        backspace.setPadding(padding * 2, padding, padding * 2, padding);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackspaceListener != null) {
                    mBackspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams backspaceParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backspaceParams.gravity = Gravity.RIGHT;
        layout.addView(backspace, backspaceParams);

        mGridView = new EmojiconGridView(mContext, emojicons);
        layout.addView(mGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        mGridView.setOnEmojiconClickedListener(listener);
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        mBackspaceListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        mKeyboardListener = listener;
    }

    public boolean isKeyBoardOpen() {
        return mKeyboardOpen;
    }

    /** Shows the popup over the bottom of the root view's window, where the keyboard is. */
    public void showAtBottom() {
        showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /** Shows the popup now if the keyboard is open, otherwise as soon as it opens. */
    public void showAtBottomPending() {
        if (isKeyBoardOpen()) {
            showAtBottom();
        } else {
            mPendingOpen = true;
        }
    }

    @Override
    public void dismiss() {
        mPendingOpen = false;
        super.dismiss();
    }

    /**
     * Watches the root view's layout: when the visible part of its window ends more than 100dp above
     * the window's bottom, the soft keyboard is taken as open and the popup takes its height.
     */
    public void setSizeForSoftKeyboard() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                mRootView.getWindowVisibleDisplayFrame(visible);
                int covered = mRootView.getRootView().getHeight() - visible.bottom;
                float threshold = 100 * mContext.getResources().getDisplayMetrics().density;
                if (covered > threshold) {
                    mKeyboardHeight = covered;
                    setHeight(mKeyboardHeight);
                    if (!mKeyboardOpen) {
                        mKeyboardOpen = true;
                        if (mKeyboardListener != null) {
                            mKeyboardListener.onKeyboardOpen(mKeyboardHeight);
                        }
                    }
                    if (mPendingOpen) {
                        mPendingOpen = false;
                        showAtBottom();
                    }
                } else if (mKeyboardOpen) {
                    mKeyboardOpen = false;
                    if (mKeyboardListener != null) {
                        mKeyboardListener.onKeyboardClose();
                    }
                }
            }
        });
    }
}
