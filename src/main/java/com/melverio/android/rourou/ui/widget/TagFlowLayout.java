/*
 * A ViewGroup that lays out Tag views in rows that wrap at the available width. In input state it
 * also lets the user type new tags into a trailing EditText. Tag data lives in an
 * insertion-ordered map keyed by name, which drives duplicate checks and getTags, while the
 * children hold the visible views. In input state the EditText must stay the last child:
 * addTagView, the delete key and getTags all rely on that position. Call setTagState before adding
 * tags, since each Tag view copies the state current at that moment.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagFlowLayout extends ViewGroup {

    public interface TagListener {
        void onTagClick(Tag checkedTag);

        void onTextChanged(String text);
    }

    /**
     * Spacing defaults in dp, converted to pixels in initAttrs when the attributes are absent.
     */
    private static final float DEFAULT_HORIZONTAL_SPACING = 10;
    private static final float DEFAULT_VERTICAL_SPACING = 7;
    /**
     * Both the full-width comma and the ASCII comma separate tags typed into the EditText.
     */
    private static final char PERIOD_CN = '，';
    private static final char PERIOD_EN = ',';

    /**
     * Keyed by name, so tags with equal names share one entry, and insertion order sets the order
     * of getTags output.
     */
    private LinkedHashMap<String, com.melverio.android.rourou.biz.data.Tag> mMapTagsData;

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    /**
     * The cap is enforced only while mIsLimitTagNum is true.
     */
    private int mMaxTagNum;
    private boolean mIsLimitTagNum;

    private Tag.State mState;
    private TagListener mTagListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
        initVariables();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY width spec of 300 px this gives 300, and the rows below wrap against it.
        int desiredWidth = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int left = paddingLeft;
        int top = paddingTop;

        int lineHeight = 0;
        int desiredHeight;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            lineHeight = Math.max(height, lineHeight);

            // Example with width 300, padding 10, spacing 10 and three 100 px tags: left goes 10,
            // 120, 230. The third tag needs 230+100+10 = 340 > 300, so top moves down one row and
            // left becomes 10+100+10 = 120.
            if (left + width + paddingRight > desiredWidth) {
                left = paddingLeft + width + mHorizontalSpacing;
                top += mVerticalSpacing + lineHeight;
                lineHeight = height;
            } else {
                left += width + mHorizontalSpacing;
            }
        }

        // Total height is the last row's top plus its line height and the bottom padding; with no
        // children it is only the vertical padding.
        desiredHeight = top + lineHeight + paddingBottom;

        setMeasuredDimension(desiredWidth, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int desiredWidth = r - l;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int left = paddingLeft;
        int top = paddingTop;
        int lineHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            lineHeight = Math.max(height, lineHeight);

            // Same wrap test as onMeasure, but here left is reset before placing, so the wrapped
            // child sits at the left padding of its new row.
            if (left + width + paddingRight > desiredWidth) {
                left = paddingLeft;
                top += mVerticalSpacing + lineHeight;
                lineHeight = height;
            }

            child.layout(left, top, left + width, top + height);
            left += width + mHorizontalSpacing;
        }
    }

    public void setTagListener(TagListener tagListener) {
        mTagListener = tagListener;
    }

    /**
     * Each call with the input state appends another blank EditText.
     */
    public void setTagState(Tag.State state) {
        mState = state;

        if (mState == Tag.State.input) {
            EditText editText = genEditText();
            addView(editText);
        }
    }

    /**
     * In input state the old EditText, the last child, is removed with its text. The tag is
     * appended, then a new focused EditText follows it, so the editor stays last.
     */
    public void addTagView(Tag tag) {
        tag.setState(mState);

        if (mState == Tag.State.input) {
            int childCount = getChildCount();
            if (childCount > 0) {
                removeViewAt(childCount - 1);
            }

            addView(tag);

            EditText editText = genEditText();
            editText.requestFocus();
            addView(editText);
        } else {
            addView(tag);
        }
    }

    public void addTagData(com.melverio.android.rourou.biz.data.Tag tagData, boolean isFilter) {
        int tagSize = mMapTagsData.size();

        // With the cap on, a full map only shows a toast and drops the tag, for example a sixth
        // tag under the default cap of 5.
        if (mIsLimitTagNum && tagSize >= mMaxTagNum) {
            SuperToast toast = ToastUtils.genActivityToast(getContext());
            toast.setText(getResources().getString(R.string.no_more_five_tags));
            toast.show();
        } else {
            // With filtering, a name already present is ignored silently. Without it, the map
            // entry is overwritten and another view is added, so setTagsData merges duplicates
            // first.
            if (isFilter && mMapTagsData.containsKey(tagData.getName())) {
                return;
            }

            final Tag tagView = new Tag(getContext());
            tagView.setState(mState);
            tagView.setTagData(tagData);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In input state a tap deletes the tag; in other states it goes to the
                    // listener.
                    if (mState == Tag.State.input) {
                        deleteTag(tagView);
                    } else {
                        if (mTagListener != null) {
                            mTagListener.onTagClick(tagView);
                        }
                    }
                }
            });
            // The map is updated before the view is added, so the next call's size check already
            // counts this tag.
            mMapTagsData.put(tagData.getName(), tagData);
            addTagView(tagView);
        }
    }

    public void setTagsData(List<com.melverio.android.rourou.biz.data.Tag> listTagsData) {
        // Views and map are cleared together, then the EditText is restored so addTagView finds it
        // as the last child.
        mMapTagsData.clear();
        removeAllViews();

        if (mState == Tag.State.input) {
            addView(genEditText());
        }

        int tagSize = listTagsData.size();
        // The list is cut to the cap before names are merged, so six tags with two equal names
        // among the first five yield four tags under a cap of 5.
        if (mIsLimitTagNum) {
            tagSize = tagSize < mMaxTagNum ? tagSize : mMaxTagNum;
        }

        // Re-putting a name keeps its first position but the last object given for it.
        Map<String, com.melverio.android.rourou.biz.data.Tag> mapTagsData = new LinkedHashMap<>();
        for (int i = 0; i < tagSize; i++) {
            com.melverio.android.rourou.biz.data.Tag tagData = listTagsData.get(i);
            mapTagsData.put(tagData.getName(), tagData);
        }

        for (String tagName : mapTagsData.keySet()) {
            com.melverio.android.rourou.biz.data.Tag tagData = mapTagsData.get(tagName);
            addTagData(tagData, false);
        }
    }

    public void setMaxTagNum(int maxTagNum) {
        mMaxTagNum = maxTagNum;
    }

    public void setIsLimitTagNum(boolean isLimitTagNum) {
        mIsLimitTagNum = isLimitTagNum;
    }

    /**
     * Commits any pending EditText text as a tag with a millisecond time id, then joins the names
     * as "a,b," and strips the trailing comma to give "a,b". Outside input state it returns "" and
     * adds nothing.
     */
    public String getTags() {
        String tags = "";

        if (mState == Tag.State.input) {
            int childCount = getChildCount();
            // Requires the EditText to be the last child; any other view there fails this cast.
            EditText editText = (EditText) getChildAt(childCount - 1);
            String name = editText.getText().toString().trim();

            if (!TextUtils.isEmpty(name)) {
                com.melverio.android.rourou.biz.data.Tag tagData =
                        new com.melverio.android.rourou.biz.data.Tag(name);
                tagData.setId(String.valueOf(TimeUtils.getCurMillis()));
                addTagData(tagData, true);
            }

            StringBuilder sbTag = new StringBuilder();
            for (String tagName : mMapTagsData.keySet()) {
                sbTag.append(tagName).append(PERIOD_EN);
            }

            tags = sbTag.toString();

            if (tags.length() > 0 && tags.lastIndexOf(PERIOD_EN) == (tags.length() - 1)) {
                tags = tags.substring(0, tags.length() - 1);
            }
        }

        return tags;
    }

    private EditText genEditText() {
        final EditText editText = new EditText(getContext());
        editText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        editText.setMinWidth(50);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_13));

        editText.setTextColor(getResources().getColor(R.color.input_hint_color));
        editText.setCursorVisible(true);
        editText.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_5),
                0, getResources().getDimensionPixelOffset(R.dimen.dimen_5));
        editText.setHint(R.string.input_tag_hint);
        // Input can reach 11 characters, which the watcher below cuts back to 10.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter adds the trimmed text as a tag and clears the field, while text of
                    // only spaces is just cleared. Returning true consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String name = editText.getText().toString().trim();

                        if (!TextUtils.isEmpty(name)) {
                            com.melverio.android.rourou.biz.data.Tag tagData =
                                    new com.melverio.android.rourou.biz.data.Tag(name);
                            addTagData(tagData, true);
                            editText.setText("");
                        } else if (editText.getText().length() > 0) {
                            editText.setText("");
                        }

                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        String name = editText.getText().toString();
                        int childCount = getChildCount();

                        // Delete on an empty field removes the tag just before the EditText, from
                        // both views and map. The childCount > 1 check keeps the EditText when no
                        // tags remain.
                        if (name.length() == 0 && childCount > 1) {
                            Tag tagView = (Tag) getChildAt(childCount - 2);
                            removeView(tagView);
                            mMapTagsData.remove(tagView.getTagDataName());
                            return true;
                        }
                    }
                }

                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Longer text is cut to its first 10 characters and the cursor moved to the end.
                // This setText re-enters the watcher with the shorter text, which takes the else
                // branch.
                if (s.length() > 10) {
                    editText.setText(s.subSequence(0, 10));
                    int length = editText.getText().length();
                    editText.setSelection(length);
                    if (length == 0) {
                        return;
                    }

                    char lastChar = s.toString().charAt(length - 1);
                    if (PERIOD_CN == lastChar || PERIOD_EN == lastChar) {
                        com.melverio.android.rourou.biz.data.Tag tagData =
                                new com.melverio.android.rourou.biz.data.Tag(editText.getText().toString().trim());
                        addTagData(tagData, true);
                        editText.setText("");
                    }
                } else {
                    String name = s.toString().trim();

                    // Text with either comma is split and each piece added, so "a，b" adds "a" and
                    // "b", and "a," adds only "a" since split drops trailing empty pieces.
                    if (name.indexOf(PERIOD_CN) != -1 || name.indexOf(PERIOD_EN) != -1) {
                        String tagNames[] = name.split("，|,");
                        for (String tagName : tagNames) {
                            com.melverio.android.rourou.biz.data.Tag tagData =
                                    new com.melverio.android.rourou.biz.data.Tag(tagName.trim());
                            addTagData(tagData, true);
                        }

                        editText.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the trimmed text after every change, including the clears made above.
                if (mTagListener != null) {
                    mTagListener.onTextChanged(s.toString().trim());
                }
            }
        });

        return editText;
    }

    /**
     * Removes the map entry by name, so any tag sharing that name loses its entry too.
     */
    private void deleteTag(Tag checkedTag) {
        removeView(checkedTag);
        mMapTagsData.remove(checkedTag.getTagDataName());
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        try {
            // The indices are positions in R.styleable.TagFlowLayout, and finally recycles the
            // array even if a read throws.
            mHorizontalSpacing = typedArray.getDimensionPixelOffset(0,
                    DimenUtils.dp2px(context, DEFAULT_HORIZONTAL_SPACING));
            mVerticalSpacing = typedArray.getDimensionPixelOffset(1,
                    DimenUtils.dp2px(context, DEFAULT_VERTICAL_SPACING));
        } finally {
            typedArray.recycle();
        }
    }

    private void initVariables() {
        mState = Tag.State.common;
        mMapTagsData = new LinkedHashMap<>();
        mMaxTagNum = 5;
        mIsLimitTagNum = false;
    }

}
