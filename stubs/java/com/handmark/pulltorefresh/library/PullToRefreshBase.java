/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (library not served): a vertical layout holding an
 * indicator, the wrapped scrolling view and another indicator. Dragging down while the view is at its top (or
 * up while at its bottom), as the Mode allows, shows the indicator; releasing past the threshold calls the
 * listener once and keeps the indicator until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean allowsStart() {
            return this != PULL_UP_TO_REFRESH;
        }

        boolean allowsEnd() {
            return this != PULL_DOWN_TO_REFRESH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final Indicator header;
    private final Indicator footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> listener;
    /** The indicator of the gesture in progress or of the refresh not yet completed, else null. */
    private Indicator pulling;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is a fixed 48 dp of finger travel, whereas the library compares the pull,
        // halved by its friction, with the indicator's height.
        threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new Indicator(context);
        footer = new Indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setVisibility(VISIBLE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // With both flags true this gives only the header, whereas the library's proxy passes each
        // label to both indicators; includeEnd alone gives the footer.
        return includeStart ? header : footer;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.allowsStart() && !canScroll(-1)) {
                pulling = header;
            } else if (dy < -touchSlop && mode.allowsEnd() && !canScroll(1)) {
                pulling = footer;
            }
        }
        return pulling != null;
    }

    private boolean canScroll(int direction) {
        return refreshableView instanceof AbsListView ? ((AbsListView) refreshableView).canScrollList(direction)
                : refreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || pulling == null) {
            return false;
        }
        boolean past = Math.abs(event.getY() - downY) >= threshold;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling.show(past ? pulling.releaseLabel : pulling.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                if (past && listener != null) {
                    refreshing = true;
                    pulling.show(pulling.refreshingLabel);
                    if (pulling == header) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    /** A pull indicator: the label of its state, the last-updated label under it. */
    private static final class Indicator extends TextView implements ILoadingLayout {
        CharSequence pullLabel = "", releaseLabel = "", refreshingLabel = "", lastUpdatedLabel = "";

        Indicator(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(TextUtils.isEmpty(lastUpdatedLabel) ? label : TextUtils.concat(label, "\n", lastUpdatedLabel));
            setVisibility(VISIBLE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }
    }
}
