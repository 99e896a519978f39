/*
 * Measures text width by a rule where each char below code 255 counts 1 and every other char
 * counts 2. It also builds a styled CharSequence from HighLightText pieces. The pieces are joined
 * end to end, and each range gets its own color and absolute size span.
 */
package com.melverio.android.rourou.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.melverio.android.rourou.biz.data.HighLightText;

/**
 * Title: TextUtils
 *
 * Description: 文本工具类
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isLetter(char c) {
        // This is integer division: c / 255 is 0 only for codes 0 to 254. So 'A' (65) counts 1,
        // while code 255 itself and CJK characters count 2.
        return c / 255 == 0;
    }

    public static int getCharLength(char c) {
        return isLetter(c) ? 1 : 2;
    }

    /**
     * For example, "ab中" gives 1 + 1 + 2 = 4, and null or empty gives 0. Characters outside the
     * BMP are two chars, so they count 4.
     */
    public static int getTextLength(String text) {
        if (android.text.TextUtils.isEmpty(text))
            return 0;

        int textLen = 0;
        for (char item : text.toCharArray()) {
            textLen += getCharLength(item);
        }
        return textLen;
    }

    public static CharSequence getHeightText(HighLightText preText, HighLightText sufText) {
        // The caller's sufText becomes the middle piece, and a third piece with empty text, black
        // color and size 30 is added after it.
        return getHeightText(preText, sufText, new HighLightText("", Color.BLACK, 30));
    }

    /**
     * 获取高亮的字符串.
     *
     * @param preText the pre text
     * @param midText the middle text
     * @param sufText the suf text
     * @return the highlight text
     */
    public static CharSequence getHeightText(HighLightText preText, HighLightText midText, HighLightText sufText) {
        if (preText == null || midText == null || sufText == null)
        	throw new NullPointerException("HighLightText can not be null !");

        StringBuffer sb = new StringBuffer();
        String preStr = preText.getText();
        String midStr = midText.getText();
        String sufStr = sufText.getText();
        sb.append(preStr).append(midStr).append(sufStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());

        // The ranges sit end to end. For "ab", "cde" and "f", the spans cover [0,2), [2,5) and
        // [5,6).
        generateHeightText(builder, preText, 0, preStr.length());
        generateHeightText(builder, midText, preStr.length(), preStr.length() + midStr.length());
        generateHeightText(builder, sufText, preStr.length() + midStr.length(), sb.length());
        return builder;
    }

    /**
     * 处理高亮显示.
     *
     * @param builder the builder
     * @param text    the text
     * @param start   the start
     * @param end     the end
     */
    private static void generateHeightText(SpannableStringBuilder builder,
                                                  HighLightText text, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(text.getTextColor());
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The one-argument AbsoluteSizeSpan takes a size in pixels. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at a range edge from taking that range's style.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(text.getTextSize());
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
