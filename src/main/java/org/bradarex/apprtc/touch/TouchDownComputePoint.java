package org.bradarex.apprtc.touch;

import android.graphics.Point;
import android.graphics.Rect;

import com.jalrivio.engine.utils.DLog;

/**
 * 计算 View 的 down（按下）点
 */
public class TouchDownComputePoint {

    private static final String TAG = "TouchDown";

    public boolean isInMultiWindowMode;
    public TouchDownViewPoint viewPoint;
    public TouchDownViewPoint parentPoint;
    public final Rect viewRect = new Rect();

    /**
     * 视图所在窗口的可见显示区域
     */
    public final Rect windowDisplayRect = new Rect();

    /**
     * 根据视图所在窗口显示区域和视图区域，计算出的视图居中于窗口时的显示区域
     */
    public final Rect viewWindowDisplayRect = new Rect();

    public int rotation;

    private final Point downPoint = new Point();

    public TouchDownComputePoint(TouchDownViewPoint view, TouchDownViewPoint parent) {
        this.viewPoint = view;
        this.parentPoint = parent;
    }

    // [start] 设备 & 屏幕改变 ------------------------------------------------------------------------
    public void mode(boolean multi) {
        this.isInMultiWindowMode = multi;
    }

    public void frame(int width, int height, int rotation) {
        this.rotation = rotation;
    }
    // [end] 设备 & 屏幕改变 --------------------------------------------------------------------------

    public Rect getViewWindowVisibleDisplayRect() {
        if (viewPoint == null || viewPoint.view == null) {
            return viewWindowDisplayRect;
        }
        viewPoint.view.getWindowVisibleDisplayFrame(windowDisplayRect);
        viewPoint.view.getGlobalVisibleRect(viewRect);

        // 视图中心与窗口中心不一致时，按视图大小居中到窗口
        if (viewRect.centerX() != windowDisplayRect.centerX() || viewRect.centerY() != windowDisplayRect.centerY()) {
            // Integer halving drops odd pixels. For example, window center 540 and view width 101
            // give left 490, right 590, width 100. When the centers already match, the view's own
            // area is used.
            viewWindowDisplayRect.left = windowDisplayRect.centerX() - (viewRect.width() / 2);
            viewWindowDisplayRect.right = windowDisplayRect.centerX() + (viewRect.width() / 2);
            viewWindowDisplayRect.top= windowDisplayRect.centerY() - (viewRect.height() / 2);
            viewWindowDisplayRect.bottom = windowDisplayRect.centerY() + (viewRect.height() / 2);
        } else {
            viewWindowDisplayRect.set(viewRect);
        }

        return viewWindowDisplayRect;
    }

    /**
     * Returns the shared downPoint, which the next call overwrites, so copy it to keep it. The
     * view's own down takes precedence over the parent's. Returns null when neither is valid or
     * after release.
     */
    public Point getTouchDownPoint(boolean refresh) {

        if (viewPoint == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "VIEW POINT IS NULL");
            }
            return null;
        }

        // 刷新 view 在屏幕中的可见区域
        if (refresh) {
            // Only this refresh path and getViewWindowVisibleDisplayRect refresh viewRect; otherwise
            // the parent branch uses whatever bounds were last stored.
            if (viewPoint.view != null) {
                viewPoint.view.getGlobalVisibleRect(viewRect);
            } else if (DLog.isDebug()) {
                DLog.e(TAG, "VIEW IS NULL");
            }
        }

        // 1、当前 View 是否收到过按下事件
        if (viewPoint.isValid) {
            downPoint.x = viewPoint.x;
            downPoint.y = viewPoint.y;
            return downPoint;
        }

        if (parentPoint == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "PARAMS ERROR");
            }
            return null;
        }

        // 2、父 View 收到按下事件时，换算为相对当前 View 的坐标
        if (parentPoint.isValid) {
            // viewRect is in screen terms, so the parent's raw down is used: raw 300,400 with
            // viewRect left 100 and top 50 gives 200,350.
            downPoint.x = parentPoint.rawX - viewRect.left;
            downPoint.y = parentPoint.rawY - viewRect.top;
            return downPoint;
        }

        if (DLog.isDebug()) {
            DLog.e(TAG, "UNKNOWN SITUATION");
        }

        return null;
    }

    /**
     * Only invalidates the stored downs; both touch listeners stay attached.
     */
    public void clear() {
        if (viewPoint != null) {
            viewPoint.clear();
        }
        if (parentPoint != null) {
            parentPoint.clear();
        }
    }

    /**
     * Detaches both listeners and drops the points, after which getTouchDownPoint always returns
     * null.
     */
    public void release() {
        if (viewPoint != null) {
            viewPoint.release(); viewPoint = null;
        }
        if (parentPoint != null) {
            parentPoint.release(); parentPoint = null;
        }
    }

    @Override
    public String toString() {
        return "TouchDown{" +
                "multi=" + isInMultiWindowMode +
                ", view=" + viewPoint +
                ", parent=" + parentPoint +
                ", rect=" + viewRect +
                ", final=" + downPoint +
                "}";
    }

}
