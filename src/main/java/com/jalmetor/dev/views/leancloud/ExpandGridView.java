/*
 * A GridView that measures tall enough to show every row, so a scrolling parent does the
 * scrolling.
 */
package com.jalmetor.dev.views.leancloud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的GridView (放在可滚动的页面里, 不自己滚动)
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 leaves room for the two mode bits of a MeasureSpec, giving the largest
        // size AT_MOST can carry.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
