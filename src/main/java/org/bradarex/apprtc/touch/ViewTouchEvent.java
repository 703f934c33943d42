/*
 * Records the coordinates and padding of the last finger-down on one view by registering itself as
 * that view's touch listener when it is constructed. Callers such as TouchHolder read the fields
 * directly, and isValid tells whether a down has arrived since the last clear().
 */
package org.bradarex.apprtc.touch;

import android.view.MotionEvent;
import android.view.View;

import com.jalrivio.engine.utils.DLog;

import java.util.Arrays;

/**
 * 用于监听手指点下的某个视图的坐标变化
 */
public class ViewTouchEvent implements View.OnTouchListener {
    public int xDown; // 点在view中的坐标
    public int yDown;
    public int rawX; // 屏幕坐标
    public int rawY;
    public int[] padding = new int[]{0, 0, 0, 0}; // left, top, right, bottom
    public View view;
    public boolean isValid;

    public ViewTouchEvent(View view) {
        this.view = view;
        if (view != null) {
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN updates state, so moves and ups leave the last down point as it was;
        // the float coordinates are truncated to int.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = (int) event.getX();
                yDown = (int) event.getY();
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                isValid = true;
                padding[0] = v.getPaddingLeft();
                padding[1] = v.getPaddingTop();
                padding[2] = v.getPaddingRight();
                padding[3] = v.getPaddingBottom();
                break;
        }

        if (DLog.isDebug()) {
            DLog.i("TouchDownPoint", toString());
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public void clear() {
        isValid = false;
    }

    /**
     * Detaches the listener and forgets the view, but leaves the coordinates and isValid
     * unchanged.
     */
    public void release() {
        if (view != null) {
            view.setOnTouchListener(null);
        }
        view = null;
    }

    @Override
    public String toString() {
        return "TouchDownPoint{" +
                "xDown=" + xDown +
                ", yDown=" + yDown +
                ", rawX=" + rawX +
                ", rawY=" + rawY +
                ", padding=" + Arrays.toString(padding) +
                ", isValid=" + isValid +
                '}';
    }
}
