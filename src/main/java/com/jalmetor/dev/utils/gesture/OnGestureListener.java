package com.jalmetor.dev.utils.gesture;

/**
 * Callbacks for drag deltas, a fling's start point and velocity, and a scale factor around a focus
 * point.
 */
public interface OnGestureListener {
	public abstract void onDrag(float dx, float dy);

	public abstract void onFling(float startX, float startY, float velocityX, float velocityY);

	public abstract void onScale(float scaleFactor, float focusX, float focusY);
}
