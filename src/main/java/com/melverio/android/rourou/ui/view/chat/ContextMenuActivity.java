/*
 * Shows a context menu for the message passed in the "message" extra. The layout depends on the
 * message type, and the chosen action goes back to the caller as a result code. A touch that
 * reaches the activity outside the buttons closes it without setting a result, so the caller
 * receives RESULT_CANCELED. copy, delete and forward take a View, which is the signature Android
 * expects for layout onClick handlers.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;

public class ContextMenuActivity extends AbsBaseFragmentActivity {
    /**
     * 1, 2 and 3 differ from RESULT_CANCELED (0) and RESULT_OK (-1), so the caller can tell each
     * action apart from a dismissal.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;

    @Override
    protected int getContentViewLayout() {
        int layoutId = R.layout.em_context_menu_for_image;
        // The extra must be present. A missing message would fail at getType.
        EMMessage message = (EMMessage) getIntent().getParcelableExtra("message");
        int type = message.getType().ordinal();
        if (type == Type.TXT.ordinal()) {
            //视频通话
            if (message.getBooleanAttribute("is_video_call", false) || //语音通话
                    message.getBooleanAttribute("is_voice_call", false)) {

                layoutId = R.layout.em_context_menu_for_location;

            } else if (message.getBooleanAttribute("em_is_big_expression",
                    false)) {

                layoutId = R.layout.em_context_menu_for_image;
            } else {

                layoutId = R.layout.em_context_menu_for_text;
            }
        } else if (type == Type.LOCATION.ordinal()) {

            layoutId = R.layout.em_context_menu_for_location;

        } else if (type == Type.IMAGE.ordinal()) {

            layoutId = R.layout.em_context_menu_for_image;

        } else if (type == Type.VOICE.ordinal()) {

            layoutId = R.layout.em_context_menu_for_voice;

        } else if (type == Type.VIDEO.ordinal()) {

            layoutId = R.layout.em_context_menu_for_video;

        } else if (type == Type.FILE.ordinal()) {

            // File messages share the location menu layout.
            layoutId = R.layout.em_context_menu_for_location;
        } else {

            layoutId = R.layout.em_context_menu_for_text;
        }
        return layoutId;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected String getPageTag() {
        return null;
    }

    /**
     * Finishing here without setResult leaves the default RESULT_CANCELED for the caller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void copy(View view){
        setResult(RESULT_CODE_COPY);
        finish();
    }
    public void delete(View view){
        setResult(RESULT_CODE_DELETE);
        finish();
    }
    public void forward(View view){
        setResult(RESULT_CODE_FORWARD);
        finish();
    }

}
