/*
 * Callbacks for drag offsets, a fling's start point and velocity, and scaling around a focus
 * point.
 */
package com.jalmetor.dev.utils;

public interface OnGestureListener {
        void onDrag(float dx, float dy);
        void onFling(float startX, float startY, float velocityX, float velocityY);
        void onScale(float scaleFactor, float focusX, float focusY);
    }
