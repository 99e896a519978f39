/*
 * Builds styled text in which chosen runs act as tappable actions carrying a string id, and shows
 * it in a TextView that forwards those taps. Builder collects HTML-like markup and wraps each
 * action in an <action id="..."> tag. build() parses that markup with Html.fromHtml and
 * MultiActionTagHandler, which attaches a MultiActionClickableSpan over each action's text. Every
 * span shares the Builder's MultiActionParams object for colours, underline and listener, so
 * setters called after build() still change spans already made. The result must go through
 * setText(Spanned) here, which turns on link handling so that taps reach the spans.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class MultiActionTextView extends TextView {


    public MultiActionTextView(Context context) {
        super(context);
    }

    public MultiActionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiActionTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * This overloads setText(CharSequence) rather than overriding it, so it runs only when the
     * argument's static type is Spanned. LinkMovementMethod is what delivers touches to
     * ClickableSpan.onClick.
     */
    public void setText(Spanned text) {
        super.setText(text);

        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
    }


    public interface MultiActionClickListener {
        public void onClick(String id);
    }

    /**
     * Defaults are red_1 for text and link colour, a transparent background, no underline and no
     * listener.
     */
    public final static class MultiActionParams {

        public int mColor;
        public int mBgColor;
        public int mLinkColor;
        public boolean mIsNeedUnderline;
        public MultiActionClickListener mMultiActionClickListener;

        public MultiActionParams(Context context) {
            Resources res = context.getResources();
            mColor = res.getColor(R.color.red_1);
            // Transparent resolves to 0, which updateDrawState treats as unset, so by default the
            // span leaves the paint's background alone.
            mBgColor = res.getColor(android.R.color.transparent);
            mLinkColor = res.getColor(R.color.red_1);
            mIsNeedUnderline = false;
        }

    }

    public final static class Builder {

        private final MultiActionParams mParams;

        /**
         * Markup accumulated across append calls. Text passed to plain append is not escaped, so
         * any tags in it are parsed by build().
         */
        private StringBuilder mTextBuilder;

        public Builder(Context context) {
            mParams = new MultiActionParams(context);
            mTextBuilder = new StringBuilder();
        }

        public Builder append(String text) {
            mTextBuilder.append(text);
            return this;
        }

        /**
         * Both id and text are escaped with htmlEncode, so quotes or angle brackets cannot break
         * the tag. For example, appendAction("7", "a<b") adds <action id = "7">a&lt;b</action>. An
         * empty or null action omits the id attribute, so the span reports null. Null text becomes
         * the literal string null through String.valueOf.
         */
        public Builder appendAction(String action, String text) {
            mTextBuilder.append("<action");
            if (TextUtils.isEmpty(action)) {
                mTextBuilder.append(">");
            } else {
                mTextBuilder.append(" id = \"").append(TextUtils.htmlEncode(action)).append("\">");
            }
            mTextBuilder.append(TextUtils.htmlEncode(String.valueOf(text))).append("</action>");
            return this;
        }

        public Builder setColor(int color) {
            mParams.mColor = color;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            mParams.mBgColor = bgColor;
            return this;
        }

        public Builder setLinkColor(int linkColor) {
            mParams.mLinkColor = linkColor;
            return this;
        }

        public Builder setNeedUnderline(boolean needUnderLine) {
            mParams.mIsNeedUnderline = needUnderLine;
            return this;
        }

        public Builder setMultiActionClickListener(MultiActionClickListener multiActionClickListener) {
            mParams.mMultiActionClickListener = multiActionClickListener;
            return this;
        }

        /**
         * Each call creates a new tag handler over the same params and reparses all the markup, so
         * repeated builds return separate Spanned objects that share one MultiActionParams.
         */
        public Spanned build() {
            MultiActionTagHandler tagHandler = new MultiActionTagHandler(mParams);
            return Html.fromHtml(mTextBuilder.toString(), null, tagHandler);
        }

    }

    public static class MultiActionClickableSpan extends ClickableSpan{

        private MultiActionParams mMultiActionParams;
        private String mId;

        public MultiActionClickableSpan(MultiActionParams multiActionParams){
            mMultiActionParams  = multiActionParams;
        }
        @Override
        public void onClick(View widget) {
            // With no listener set, the tap is consumed without any effect.
            if (mMultiActionParams.mMultiActionClickListener != null) {
                mMultiActionParams.mMultiActionClickListener.onClick(mId);
            }
        }

        /**
         * Zero colours are skipped and the paint keeps its existing value, so a colour of exactly
         * 0 cannot be applied. Underline is always set from the flag.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (mMultiActionParams.mColor != 0) {
                ds.setColor(mMultiActionParams.mColor);
            }
            if (mMultiActionParams.mBgColor != 0) {
                ds.bgColor = mMultiActionParams.mBgColor;
            }
            if (mMultiActionParams.mLinkColor != 0) {
                ds.linkColor = mMultiActionParams.mLinkColor;
            }
            ds.setUnderlineText(mMultiActionParams.mIsNeedUnderline);
        }

        public void setId(String id) {
            mId = id;
        }
    }

    private static class MultiActionTagHandler implements Html.TagHandler {

        /**
         * Compared case-insensitively with each tag name that fromHtml passes in; tags other than
         * this one are ignored here.
         */
        public static final String TAG = "action";
        public static final String ID = "id";

        private MultiActionParams mMultiActionParams;
        private HashMap<String, String> mAttributes = new HashMap<>();
        private String mId;
        private MultiActionClickableSpan mClickableSpan;
        /**
         * Only one start index is kept, so each closing tag spans from the most recently opened
         * action.
         */
        private int mStartIndex = 0;
        private int mEndIndex = 0;

        public MultiActionTagHandler(MultiActionParams multiActionParams) {
            mMultiActionParams = multiActionParams;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (TAG.equalsIgnoreCase(tag)) {
                if (opening) {
                    startAction(xmlReader, output);
                } else {
                    endAction(output);
                }
            }
        }

        private void startAction(XMLReader xmlReader, Editable output) {
            // attributes of the previous tag must not leak into this one
            mAttributes.clear();
            // TagHandler receives no attributes, so they are read from the parser's internal
            // fields by reflection. If any lookup fails, the exception is logged, the map stays
            // empty and mId becomes null.
            try {
                // read the tag attributes from the parser's private fields
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);

                // The array is read as five strings per attribute, with the name at offset 1 and
                // the value at offset 4. For example, the second attribute (i = 1) gives data[6]
                // and data[9].
                for(int i = 0; i < len; i++) {
                    mAttributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            mId = mAttributes.get(ID);
            // The current output length is where the action's text will begin, because fromHtml
            // appends the tag's content after this call.
            mStartIndex = output.length();
        }

        private void endAction(Editable output) {
            mEndIndex = output.length();
            mClickableSpan = new MultiActionClickableSpan(mMultiActionParams);
            mClickableSpan.setId(mId);
            // The span covers exactly the characters added between the opening and closing tags.
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside it.
            output.setSpan(mClickableSpan, mStartIndex, mEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
