/*
 * Turns gestures from its own GestureDetector into actions on the shutter activity. Flings are
 * classified by distance and velocity and reported as swipe codes, and vertical swipes also close
 * the activity and remove the overlay. A double tap removes the overlay and finishes the activity,
 * and a confirmed single tap is re-dispatched to the activity with a custom action code. The
 * listener passed in must be a ShutterActivity, because every callback casts it.
 */
package app.calendar.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import naveen.mycalendarphotoframe.ShutterActivity;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public Activity activity = null;

    /**
     * Thresholds in pixels and pixels per second: a fling counts only if it travels over
     * minDistance, stays within maxOffset on both axes, and exceeds minVelocity.
     */
    public int minDistance = 100;
    public int maxOffset = 1050;
    public int minVelocity = 100;

    public GestureDetector detector = null;
    public SwipeCallback listener = null;
    public WindowManager wm=null;
    public RelativeLayout overlay=null;

    /**
     * Only the value 2 makes a confirmed single tap get re-dispatched.
     */
    public int tapMode = 2;

    public boolean enabled = true;

    public boolean tapped = false;

    public interface SwipeCallback {

    }

    /**
     * The detector is built with this object as its callback, so touch events must be fed to
     * detector for any method here to run.
     */
    public SwipeGestureListener(Activity activity, SwipeCallback listener,WindowManager wm,RelativeLayout overlay) {

        this.activity = activity;
        this.detector = new GestureDetector(activity, this);
        this.listener = listener;
        this.wm=wm;
        this.overlay=overlay;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float dX = Math.abs(e1.getX() - e2.getX());
        float dY = Math.abs(e1.getY() - e2.getY());

        // Any movement longer than maxOffset on either axis is rejected: dX 1100 returns false.
        if (dX > maxOffset || dY > maxOffset) {

            return false;
        }

        velocityX = Math.abs(velocityX);
        velocityY = Math.abs(velocityY);

        // Horizontal is tested first, so a diagonal fling that passes both tests counts as
        // horizontal: leftward reports 3, rightward 4.
        if (velocityX > minVelocity && dX > minDistance) {

            if (e1.getX() > e2.getX()) {

                ((ShutterActivity) this.listener ).onSwipe(3);
            } else {

                ((ShutterActivity) this.listener ).onSwipe(4);
            }
        } else if (velocityY > minVelocity && dY > minDistance) {

            // Upward reports 1 and downward 2; only vertical swipes go on to finish the activity
            // and remove the overlay.
            if (e1.getY() > e2.getY()) {

               ((ShutterActivity) this.listener ).onSwipe(1);
            } else {

                ((ShutterActivity) this.listener ).onSwipe(2);
            }
            this.activity.finish();
            wm.removeView(overlay);
        } else {

            return false;
        }

        return true;
    }

    public boolean onDoubleTap(MotionEvent e) {
        // The overlay is removed from the window manager before the activity finishes.
        ShutterActivity shutterActivity = (ShutterActivity) this.listener;
        shutterActivity.windowManager.removeView(shutterActivity.overlayLayout);
        shutterActivity.finish();
        return true;
    }

    /**
     * Consuming every event within the double tap keeps the detector's double tap handling in
     * charge of those events.
     */
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {

        // re-dispatch the tap to the activity with a custom action code
            if(tapMode == 2) {

                // The action is overwritten with -13 so the activity can tell this re-sent tap
                // apart from real touch events.
                e.setAction(-13);
                activity.dispatchTouchEvent(e);
            }
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e) {

            // Records that a single tap ended; returning false leaves the event unconsumed.
            tapped = true;
        return false;
    }
}
