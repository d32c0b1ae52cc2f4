/*
 * A ViewPager that, in Tablet mode, rotates the two pages taking part in a swipe around their
 * vertical center line. The adapter must register each page's object with setObjectForPosition.
 * onPageScrolled looks that object up by position and finds the matching child through the
 * adapter's isViewFromObject. In Standard mode it behaves like a plain ViewPager.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 带翻页效果的 ViewPager: 滑动时两侧页面按选定的效果变换.
 * 适配器在 instantiateItem 里用 setObjectForPosition 登记每页的对象.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        Tablet
    }

    private static final float TABLET_ANGLE = 30.0f;

    private TransitionEffect effect = TransitionEffect.Standard;

    private final SparseArray<Object> objects = new SparseArray<Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    private View findViewFromObject(int position) {
        Object obj = objects.get(position);
        // Returns null when the position was never registered or no adapter is set, and the caller
        // then leaves that page untouched.
        if (obj == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (effect == TransitionEffect.Tablet) {
            View left = findViewFromObject(position);
            View right = findViewFromObject(position + 1);
            if (left != null) {
                left.setPivotX(left.getMeasuredWidth() * 0.5f);
                left.setPivotY(left.getMeasuredHeight() * 0.5f);
                // The outgoing page turns by 30 times the offset and the incoming one by -30 times
                // the remainder. At offset 0.5 they sit at 15 and -15 degrees; at 0 the left page
                // is flat and the right one is at -30.
                left.setRotationY(TABLET_ANGLE * offset);
            }
            if (right != null) {
                right.setPivotX(right.getMeasuredWidth() * 0.5f);
                right.setPivotY(right.getMeasuredHeight() * 0.5f);
                right.setRotationY(-TABLET_ANGLE * (1 - offset));
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
