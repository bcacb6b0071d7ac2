/*
 * Passes every touch event to a GestureDetector. Its fling callback applies three checks: the move
 * must be mostly horizontal, at least 100 px long, and at least 100 px/s fast. Only then does it
 * call one of two empty hooks, chosen by the sign of the horizontal distance. Users subclass this
 * and override the hooks they need.
 */
package com.valrotia.materialweather;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Recognises a horizontal fling on the view it listens to and calls onSwipeRight or onSwipeLeft.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100; // Pixels
    private static final int SWIPE_VELOCITY = 100; // Pixels a second

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true; // A fling is only reported after its down is taken
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false; // The down of this gesture was not seen
                }
                float dx = e2.getX() - e1.getX();
                // A move from x=300 to x=20 at a fixed y gives dx=-280. That is wider than its
                // height of 0 and above the 100 px minimum, so it reaches onSwipeLeft if its speed
                // also passes.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())
                        || Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                    return false;
                }
                // A positive dx means the finger moved right.
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning the detector's result keeps the gesture coming to this view, because onDown
        // always answers true.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Empty hooks that subclasses override; a fling the hooks do not handle is still reported as
     * consumed.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
