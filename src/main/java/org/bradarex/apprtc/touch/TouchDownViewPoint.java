/*
 * Records where a view was last pressed, in view-local and screen coordinates, by installing
 * itself as that view's touch listener; only a down event updates the values and marks them valid,
 * while clear drops just the flag and release detaches the listener.
 */
package org.bradarex.apprtc.touch;

import android.view.MotionEvent;
import android.view.View;

import com.jalrivio.engine.utils.DLog;

/**
 * 监听具体 View 的触摸
 */
public class TouchDownViewPoint implements View.OnTouchListener {

    public int x;
    public int y;
    public int rawX;
    public int rawY;

    public boolean isValid;

    public View view;

    public TouchDownViewPoint(View v) {
        this.view = v;
        if (view != null) {
            // This replaces any touch listener already set on the view.
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.x = (int) event.getX();
            this.y = (int) event.getY();
            this.rawX = (int) event.getRawX();
            this.rawY = (int) event.getRawY();
            this.isValid = true;
        }
        if (DLog.isDebug()) {
            DLog.i("TouchDownPoint", toString());
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }

    public void clear() {
        // The old coordinates stay in place and are only hidden behind the flag until the next
        // down.
        isValid = false;
    }

    public void release() {
        if (view != null) {
            view.setOnTouchListener(null);
        }
        this.view = null;
    }

    @Override
    public String toString() {
        return "TouchDownPoint{" +
                "x=" + x +
                ", y=" + y +
                ", rawX=" + rawX +
                ", rawY=" + rawY +
                ", isValid=" + isValid +
                ", view=" + view +
                '}';
    }

}
