/*
 * A small white text badge held at the top end corner of a target view. The constructor fixes its
 * style and FrameLayout params and starts it hidden; setBadgeCount shows or hides it by its text;
 * setTargetView moves it beside a target, wrapping the target in a new FrameLayout when its parent
 * is another kind of ViewGroup.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge pinned to the top right of a target view. setTargetView puts the target
 * and the badge into a FrameLayout in the target's place; a count of 0 hides the badge.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Side padding of 4dp in pixels: 8px at density 2.0.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params act only inside a FrameLayout, which is why setTargetView only ever adds
        // the badge to one.
        params.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(params);
        setVisibility(View.GONE);
    }

    /**
     * The count as the caller shows it (e.g. "12" or "999+"); empty or "0" hides the badge.
     */
    public void setBadgeCount(String count) {
        if (count == null || count.length() == 0 || "0".equals(count)) {
            setVisibility(View.GONE);
        } else {
            setText(count);
            setVisibility(View.VISIBLE);
        }
    }

    public void setTargetView(View target) {
        // Detaching first lets a second call move the badge to a new target instead of failing
        // because it already has a parent; a null target leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A target already in a FrameLayout needs no wrapper: the badge is added to that frame on
        // top of it.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            // Otherwise the target is swapped for a new FrameLayout at the same index with the
            // target's own layout params, so the surrounding layout is unchanged, and the target
            // fills that frame. A target with no parent gets no badge.
            ViewGroup parentContainer = (ViewGroup) parent;
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            parentContainer.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(this);
        }
    }
}
