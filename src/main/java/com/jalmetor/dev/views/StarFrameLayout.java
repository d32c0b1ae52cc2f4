/*
 * A frame layout that inflates a background image and shifts it vertically from a scroll offset
 * passed to applyParallax. The rest height mInitHeight is read from a dimension after inflation.
 * Each translation is capped at 0, so the image only moves up from its laid-out place.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetor.dev.R;

public class StarFrameLayout extends FrameLayout {

    private ImageView mIvBackground;
    
    private int mInitHeight;
    
    private final float PARALLAX_MIN = 0.243716f;
    private final float PARALLAX_MAX = 1.243716f;

    public StarFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public StarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until inflation finishes, mInitHeight is 0.
        mInitHeight = getResources().getDimensionPixelOffset(R.dimen.cs_title_space);
    }

    private void init(Context context) {
        inflate(context, R.layout.fragment_cs_bg, this);
        mIvBackground = (ImageView) findViewById(R.id.iv_star_bg);
    }

    public void applyParallax(int offset) {
        animateEarthAndStar(offset);
    }

    /**
     * 负偏移时位移最多为mInitHeight, 正偏移时按PARALLAX_MAX放大, 结果不超过0
     */
    private void animateEarthAndStar(int offset) {
        if (offset < 0) {
            int maxTranslationY = Math.max(offset, -mInitHeight);
            // With a measured height of 800 and mInitHeight of 200, offset -50 gives -50 - 600 =
            // -650. Offsets below -200 clamp to -200, which gives -800.
            mIvBackground.setTranslationY(Math.min(maxTranslationY - (getMeasuredHeight() - mInitHeight), 0));
        } else {
            // Positive offsets are scaled by PARALLAX_MAX: with the same sizes, offset 100 gives
            // 124.37 - 600, about -475.6.
            mIvBackground.setTranslationY(Math.min(offset * PARALLAX_MAX - (getMeasuredHeight() - mInitHeight), 0));
        }
    }

}
