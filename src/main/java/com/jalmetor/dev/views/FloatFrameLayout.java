/*
 * Overlay holding a name label and a phone icon, inflated from a layout. It reacts to offsets
 * pushed in through applyParallax and forwards phone icon taps to an OnPhoneActionListener.
 * Negative offsets (list content scrolled up) lift the icon and fade the label in. Zero or
 * positive offsets keep the icon in place and hide the label.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;

public class FloatFrameLayout extends FrameLayout implements View.OnClickListener {

    private TextView mTvFakename;
    private ImageView mPhoneIV;

    private OnPhoneActionListener mActionListener;

    public void setOnActionListener(OnPhoneActionListener listener) {
        mActionListener = listener;
    }

    public FloatFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.fragment_cs_float, this);
        mTvFakename = (TextView) findViewById(R.id.tv_fake_name);
        mPhoneIV = (ImageView) findViewById(R.id.iv_phone);
        mPhoneIV.setOnClickListener(this);
    }

    public void applyParallax(int scrollY) {
        animatePhone(scrollY);
        animateFakename(scrollY);
    }

    private void animatePhone(int scrollY) {
        if (mPhoneIV != null) {
            // Only negative offsets move the icon, by the same number of pixels: -40 lifts it 40
            // px, while a positive drag offset leaves it at 0.
            mPhoneIV.setTranslationY(Math.min(scrollY, 0));
        }
    }

    /**
     * @param scrollY The top value in pixel.
     */
    private void animateFakename(int scrollY) {
        if (mTvFakename != null) {
            if (scrollY < 0) {
                float threshold = getResources().getDimensionPixelOffset(R.dimen.cs_title_space)
                        - getResources().getDimensionPixelOffset(R.dimen.cs_title_height);
                // The division is in float because threshold is float; with a threshold of 100 px,
                // scrollY -50 gives alpha 0.5 and -100 gives full opacity.
                mTvFakename.setAlpha(-scrollY / threshold);
            } else {
                mTvFakename.setAlpha(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored when no listener is set.
        if (mActionListener != null && v.getId() == R.id.iv_phone) {
            mActionListener.onPhoneClick();
        }
    }

    public interface OnPhoneActionListener {
        void onPhoneClick();
    }
}
