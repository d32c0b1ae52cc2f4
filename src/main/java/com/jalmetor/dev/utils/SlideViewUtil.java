/*
 * Animates a view's horizontal translation relative to where it currently sits.
 */
package com.jalmetor.dev.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 左右滑动一个 View (如收藏列表进入编辑时右移露出勾选框)
 */
public class SlideViewUtil {

    /**
     * 从当前位置 + fromX 平移到当前位置 + toX (像素, 负数向左)
     *
     * @param duration 动画时长 (毫秒)
     * @param delay    开始前等待 (毫秒)
     */
    public static void toLeftOrRight(int fromX, int toX, long duration, long delay, View view) {
        float start = view.getTranslationX() + fromX;
        // The end value works out to current + toX. From translation 0, with fromX 0 and toX 100,
        // the view slides from 0 to 100; a second identical call goes from 100 to 200, because
        // offsets add to the present translation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", start, start + toX - fromX);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }
}
