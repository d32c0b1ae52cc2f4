/*
 * Lets the user pull a RecyclerView child down past its top with a damped drag. It reports list
 * scrolling and drag position to a floating overlay child and to an OnDragListener. Touches are
 * intercepted only while the list cannot scroll further up; ViewDragHelper then moves the list. On
 * release the list settles back to 0, or down to the layout's full height if pulling is enabled
 * and it passed the threshold. Reaching the bottom fires onViewScrolled2End once, and a later
 * layout pass with the list at either stored range clears the offset and that one-shot flag.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragFrameLayout extends FrameLayout {

    /**
     * Damping factor for drags; it is also used twice in the release threshold (see
     * clampViewPositionVertical and onViewReleased).
     */
    private static final float GOLD_POINT = 0.382F; //黄金分割点
    /**
     * Current height of this layout, set in onSizeChanged; the list's top equals this when it is
     * fully pulled down.
     */
    private int mDragRange;
    /**
     * Previous non-zero height, or the current one on first sizing, so the bottom checks still
     * recognise a list parked at the old height after a resize.
     */
    private int mOldDragRange;
    /**
     * Running sum of RecyclerView scroll deltas, i.e. how far the list content has scrolled from
     * its start; zero means the content is at its first row.
     */
    private int mOffsetY;
    private ViewDragHelper mDragHelper;

    private RecyclerView mTarget;
    private FloatFrameLayout mFloatView;
    private OnDragListener mOnDragListener;
    private boolean mEnablePull;

    private String mDropdownUrl;
    /**
     * One-shot guard so onViewScrolled2End fires once per pull; it is cleared in onLayout.
     */
    private boolean mIsInHandler;
    private boolean mReturningToStart;

    public DragFrameLayout(Context context) {
        super(context);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final View childOne = getChildAt(0);
        final View childTwo = getChildAt(1);

        // Wiring happens only when child 0 is a RecyclerView and child 1 is a FloatFrameLayout;
        // any other arrangement leaves mTarget and mFloatView null.
        if (childOne instanceof RecyclerView && childTwo instanceof FloatFrameLayout) {
            ((RecyclerView)childOne).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // While the list itself is not pulled down (top 0), the negated content offset
                    // goes to the overlay, e.g. after scrolling 120 px the overlay receives -120.
                    mOffsetY += dy;
                    if (mTarget.getTop() == 0) {
                        dispatchViewScrolled(-mOffsetY);
                    } else if (mTarget.getTop() == 0 && mOffsetY == 0) {
                        dispatchViewScrolled(0);
                    }
                }
            });
            mTarget = ((RecyclerView)childOne);
            mFloatView = ((FloatFrameLayout)childTwo);
        }
    }

    private void init() {
        initDragHelper();
    }

    private void initDragHelper() {
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the list can be captured, and only when no drag or settle is already in
                // progress.
                return !isSetting() && child == mTarget;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return mDragRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The helper proposes top = old top + dy, and the truncated 38.2% of dy is taken
                // back, e.g. dy 10 moves the list 10 - 3 = 7 px; the max keeps the list from
                // rising above 0.
                return Math.max(0, top - (int)(dy * GOLD_POINT));
            }

            @Override
            public int getOrderedChildIndex(int index) {
                // Hit testing always checks child 0, the list, so the overlay at index 1 cannot
                // block a capture.
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);

                // Drag position is forwarded only while the list content is at its start, so
                // content offsets and drag offsets are not mixed.
                if (mOffsetY == 0) {
                    dispatchViewScrolled(top);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                int dragrange = getMeasuredHeight();
                // The threshold is height * 0.382 * 0.618, about 23.6% of the height: with a
                // height of 1000 the list must be released below top 236.
                boolean needFling = releasedChild.getTop() > dragrange * GOLD_POINT * (1F - GOLD_POINT);
                boolean canPull = mEnablePull;

                // This starts the settle to the full height or back to 0; computeScroll drives the
                // animation frame by frame.
                mDragHelper.settleCapturedViewAt(0, needFling && canPull ? dragrange : 0);

                if (needFling && canPull) {
                    dispatchViewReleased();
                }

                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);

                dispatchViewDragStateChanged(state);
            }
        });
    }

    private void dispatchViewReleased() {
        if (mOnDragListener != null) {
            mOnDragListener.onViewReleased();
        }
    }


    private void dispatchViewScrolled(int scrollY) {
        if (mFloatView != null) {
            mFloatView.applyParallax(scrollY);
        }
        if (mOnDragListener != null) {
            mOnDragListener.onViewScrolled(scrollY);
        }
    }

    private void dispatchViewDragStateChanged(int state) {
        // Fires only when the helper has come to rest with the list exactly at the full height,
        // and only once until onLayout clears mIsInHandler; a settle back to 0 reports nothing
        // here.
        if (state == ViewDragHelper.STATE_IDLE && mTarget.getTop() == mDragRange && !mIsInHandler) {
            mIsInHandler = true;
            if (mOnDragListener != null) {
                mOnDragListener.onViewScrolled2End(mDropdownUrl);
            }
        }
    }

    /**
     * True while dragging or settling.
     */
    private boolean isSetting() {
        return mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    public void enablePulldown(String link) {
        // Pulling past the threshold is allowed only with a non-empty link, which is later handed
        // to onViewScrolled2End.
        mEnablePull = !TextUtils.isEmpty(link);
        mDropdownUrl = link;
    }

    public void reset() {
        // A relayout is requested only when the list is at rest at the bottom of the current or
        // old height; onLayout then resets state and super.onLayout puts the list back at its
        // layout position.
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                && (mTarget.getTop() == mDragRange || mTarget.getTop() == mOldDragRange)) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This runs before super.onLayout so the check sees the list where the drag left it; the
        // overlay is then restored with offset 0.
        if (mTarget.getTop() == mDragRange || mTarget.getTop() == mOldDragRange) {
            mOffsetY = 0;
            mIsInHandler = false;
            dispatchViewScrolled(0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDragRange = h;
        // On the first sizing oldh is 0, so the old range defaults to the new height.
        mOldDragRange = mDragRange;
        if (oldh > 0) {
            mOldDragRange = oldh;
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle begun in onViewReleased, re-posting each frame until the helper
        // reports that it is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Child requests not to intercept are honoured only when no list is set or the list has
        // nested scrolling enabled; otherwise they are dropped, so this layout can still start a
        // pull.
        if (mTarget == null || ViewCompat.isNestedScrollingEnabled(mTarget)) {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    /**
     * @return Whether it is possible for the child view of this layout to
     * scroll up.
     */
    private boolean canChildScrollUp() {
        // Before API 14 the view's own scroll offset is checked as well.
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (mReturningToStart && action == MotionEvent.ACTION_DOWN) {
            mReturningToStart = false;
        }

        // Intercepts only while the list is at its top, so ordinary list scrolling is left alone.
        if (!isEnabled() || mReturningToStart || canChildScrollUp()) {
            return false;
        }

        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            final int action = MotionEventCompat.getActionMasked(event);

            if (mReturningToStart && action == MotionEvent.ACTION_DOWN) {
                mReturningToStart = false;
            }

            // Events reach the helper under the same conditions as interception; an exception
            // thrown while processing is swallowed and the event is reported as unhandled.
            if (isEnabled() && !mReturningToStart && !canChildScrollUp()) {
                mDragHelper.processTouchEvent(event);
                return true;
            }

            return false;
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * onViewReleased fires when a pull is released past the threshold with pulling enabled.
     * onViewScrolled receives either the negative content offset or the positive drag top.
     * onViewScrolled2End receives the link after the list settles at the bottom.
     */
    public interface OnDragListener {
        void onViewReleased();
        /**
         * @param top The scroll offset in pixels.
         */
        void onViewScrolled(int top);

        /**
         * @param link The url for next jump.
         */
        void onViewScrolled2End(String link);
    }
}
