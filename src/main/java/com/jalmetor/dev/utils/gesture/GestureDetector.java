package com.jalmetor.dev.utils.gesture;

import android.view.MotionEvent;

/**
 * Contract for a detector that consumes touch events, reports whether a scale gesture is active,
 * and forwards gestures to a listener.
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent event);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
