/*
 * A two-thumb range bar over rsbMin..rsbMax from the layout attributes, with a default of 0..100.
 * Each touch is mapped from x to a rounded value. The thumb nearer the press follows the finger
 * and can't cross the other one, and the listener hears the range only on release. onDraw maps
 * values back to x and draws the track, the selected span, both thumbs and their labels.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.dev.R;

/**
 * 双滑块范围选择条: 范围 rsbMin..rsbMax (布局属性), 拖动较近的滑块, 松手时回报当前范围;
 * 滑块上方显示数值和单位 (setDanwei).
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    /**
     * left and right hold the selected values, and left <= right always holds because each drag
     * clamps against the other thumb.
     */
    private final float min, max;
    private float left, right;
    private boolean dragLeft;
    private String danwei = "";
    private boolean before;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsbMin, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsbMax, 100);
        a.recycle();
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        setEmpty();
    }

    /** 数值的单位; before 为 true 时写在数字前 (¥3000), 否则在后 (23岁) */
    public void setDanwei(String danwei, boolean before) {
        this.danwei = danwei;
        this.before = before;
        invalidate();
    }

    /** 回到整个范围 */
    public void setEmpty() {
        left = min;
        right = max;
        invalidate();
    }

    public float[] getCurrentRange() {
        return new float[] {left, right};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float pad() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    /**
     * The inverse of the touch mapping: min lands at pad and max at the width minus pad.
     */
    private float x(float value) {
        return pad() + (getWidth() - 2 * pad()) * (value - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At density 1 and width 1000, pad is 16 and the track is 968, so a touch at x 500 over
        // 0..100 gives 484/968*100 = 50. Math.max(1, ...) avoids dividing by zero or by a negative
        // width on a view narrower than its padding.
        float value = Math.round(min + (event.getX() - pad()) / Math.max(1, getWidth() - 2 * pad()) * (max - min));
        value = Math.max(min, Math.min(max, value));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ties go to the left thumb, so when both thumbs sit on one value a press there moves
            // the left one.
            dragLeft = Math.abs(value - left) <= Math.abs(value - right);
        }
        if (dragLeft) {
            left = Math.min(value, right);
        } else {
            right = Math.max(value, left);
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRangeChanged(this, left, right);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f, r = pad() / 2;
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(pad(), y, getWidth() - pad(), y, paint);
        paint.setColor(Color.parseColor("#E50113"));
        canvas.drawLine(x(left), y, x(right), y, paint);
        for (float v : new float[] {left, right}) {
            canvas.drawCircle(x(v), y, r, paint);
            String text = before ? danwei + (int) v : (int) v + danwei;
            canvas.drawText(text, x(v) - paint.measureText(text) / 2, y - 2 * r, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at three paddings (48px at density 1), and width follows the parent's
        // spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (3 * pad()));
    }
}
