// Fork of a served library's class: ViewPagerIndicator 2.4.1 has no CirclePageIndicatorWider, which
// GuideActivity uses; here it is the library's CirclePageIndicator as it is.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class CirclePageIndicatorWider extends CirclePageIndicator {

    public CirclePageIndicatorWider(Context context) {
        super(context);
    }

    public CirclePageIndicatorWider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
