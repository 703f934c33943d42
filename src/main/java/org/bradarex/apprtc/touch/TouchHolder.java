/*
 * Works out where the last finger-down landed on the render view, using two ViewTouchEvent
 * listeners: one on the render view and one on its parent. getTouchPoint prefers the render view's
 * own down coordinates. Failing that, it takes the parent's down point and shifts it by the render
 * view's global visible left/top. The two getViewWindowVisibleDisplayRect methods place a rect the
 * size of the render view's visible area at the center of the window's visible frame. All rects
 * and the returned Point are fields reused on every call, so callers get the same mutable objects
 * back. release() detaches both listeners and nulls them, after which getTouchPoint returns null.
 */
package org.bradarex.apprtc.touch;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.jalrivio.engine.utils.DLog;

/**
 * 监听SurfaceViewRenderer以及Parent的Touch事件
 * 处理多窗口，横竖屏不同的情况下流太小被居中显示的问题
 * <p>
 * 统一修正为最终的触摸点
 */
public class TouchHolder {
    private static final String TAG = "TouchDown";

    public boolean isInMultiWindowMode;
    public ViewTouchEvent renderViewEvent;
    public ViewTouchEvent parentViewEvent;
    /**
     * Set by frame(); the width and height passed there are not stored anywhere.
     */
    public int frameRotation;

    /**
     * Global visible rect of the render view, also read by getTouchPoint's parent fallback, so
     * whichever method last filled it decides the offset used there.
     */
    public final Rect renderViewRect = new Rect();
    public final Rect windowDisplayRect = new Rect();
    public final Rect viewWindowDisplayRect = new Rect();
    public final Rect viewWindowDisplayRect2 = new Rect();
    /**
     * Single Point returned by getTouchPoint; each call overwrites it, so a caller that keeps it
     * sees later values.
     */
    private final Point downPoint = new Point();

    public TouchHolder(ViewTouchEvent renderViewEvent, ViewTouchEvent parentViewEvent) {
        this.renderViewEvent = renderViewEvent;
        this.parentViewEvent = parentViewEvent;
    }

    public void mode(boolean isInMultiWindowMode) {
        this.isInMultiWindowMode = isInMultiWindowMode;
    }

    public void frame(int width, int height, int rotation) {
        this.frameRotation = rotation;
    }

    public Rect getViewWindowVisibleDisplayRect() {
        // Without a view the rect is returned as last computed, or empty if it was never filled.
        if (renderViewEvent == null || renderViewEvent.view == null) {
            return viewWindowDisplayRect;
        }
        // 控件经过缩放宽高比例已经变化后的，去中心点后可视区域取中
        final View view = renderViewEvent.view;
        // These two shared rects are overwritten by both centering methods and by
        // getTouchPoint(true).
        view.getWindowVisibleDisplayFrame(windowDisplayRect);
        view.getGlobalVisibleRect(renderViewRect);

        // When the view is already centered, the view's own global visible rect is copied.
        if (renderViewRect.centerX() == windowDisplayRect.centerX()
                && renderViewRect.centerY() == windowDisplayRect.centerY()) {
            // 已经去想中心对齐，当前控件位置对应的触摸点才是准的
            viewWindowDisplayRect.set(renderViewRect);
            return viewWindowDisplayRect;
        }

        // Integer halving keeps the result centered. For example, window center (540, 1000) with a
        // 400x300 view gives left 340, right 740, top 850, bottom 1150; an odd width such as 401
        // yields a 400-wide rect.
        viewWindowDisplayRect.left = windowDisplayRect.centerX() - renderViewRect.width() / 2;
        viewWindowDisplayRect.right = windowDisplayRect.centerX() + renderViewRect.width() / 2;
        viewWindowDisplayRect.top = windowDisplayRect.centerY() - renderViewRect.height() / 2;
        viewWindowDisplayRect.bottom = windowDisplayRect.centerY() + renderViewRect.height() / 2;

        return viewWindowDisplayRect;
    }

    /**
     * Same centering as above, into its own rect. When the view is already centered, it copies the
     * view's own global visible rect.
     */
    public Rect getViewWindowVisibleDisplayRect2() {
        // Returns the previous or empty rect when there is no view.
        if (renderViewEvent == null || renderViewEvent.view == null) {
            return viewWindowDisplayRect2;
        }
        // 控件经过缩放宽高比例已经变化后的，去中心点后可视区域取中
        final View view = renderViewEvent.view;
        view.getWindowVisibleDisplayFrame(windowDisplayRect);
        view.getGlobalVisibleRect(renderViewRect);

        if (renderViewRect.centerX() == windowDisplayRect.centerX()
                && renderViewRect.centerY() == windowDisplayRect.centerY()) {
            // 已经去想中心对齐，当前控件位置对应的触摸点才是准的
            viewWindowDisplayRect2.left = renderViewRect.left;
            viewWindowDisplayRect2.right = renderViewRect.right;
            viewWindowDisplayRect2.top = renderViewRect.top;
            viewWindowDisplayRect2.bottom = renderViewRect.bottom;

            return viewWindowDisplayRect2;
        }

        viewWindowDisplayRect2.left = windowDisplayRect.centerX() - renderViewRect.width() / 2;
        viewWindowDisplayRect2.right = windowDisplayRect.centerX() + renderViewRect.width() / 2;
        viewWindowDisplayRect2.top = windowDisplayRect.centerY() - renderViewRect.height() / 2;
        viewWindowDisplayRect2.bottom = windowDisplayRect.centerY() + renderViewRect.height() / 2;

        return viewWindowDisplayRect2;
    }

    /**
     * With refresh true the render view's global rect is re-read first; otherwise the parent
     * fallback uses whatever rect an earlier call left.
     */
    public Point getTouchPoint(boolean refresh) {
        if (renderViewEvent == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "VIEW POINT IS NULL");
            }
            return null;
        }

        if (refresh) {
            if (renderViewEvent.view != null) {
                renderViewEvent.view.getGlobalVisibleRect(renderViewRect);
            } else {
                if (DLog.isDebug()) {
                    DLog.e(TAG, "VIEW IS NULL");
                }
            }
        }

        // A down seen by the render view itself is already in that view's local coordinates and
        // wins over the parent's.
        if (renderViewEvent.isValid) {
            downPoint.x = renderViewEvent.xDown;
            downPoint.y = renderViewEvent.yDown;
            return downPoint;
        }
        if (parentViewEvent == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "PARAMS ERROR");
            }
            return null;
        }
        if (parentViewEvent.isValid) {
            int offsetXOfParent = parentViewEvent.xDown;
            int offsetYOfParent = parentViewEvent.yDown;

            int offsetXOfThis = renderViewRect.left;
            int offsetYOfThis = renderViewRect.top;

            // Parent down at (500, 900) with the render rect's top-left at (120, 300) gives (380,
            // 600).
            downPoint.x = offsetXOfParent - offsetXOfThis;
            downPoint.y = offsetYOfParent - offsetYOfThis;
            return downPoint;
        }

        // Reached when neither listener has seen a down since the last clear().
        if (DLog.isDebug()) {
            DLog.e(TAG, "UNKNOWN SITUATION");
        }
        return null;
    }

    /**
     * Only drops validity; the listeners stay attached and the next down makes the events valid
     * again.
     */
    public void clear() {
        if (renderViewEvent != null) {
            renderViewEvent.clear();
        }
        if (parentViewEvent != null) {
            parentViewEvent.clear();
        }
    }

    /**
     * Nulling both events makes later calls to getTouchPoint return null right away.
     */
    public void release() {
        if (renderViewEvent != null) {
            renderViewEvent.release();
            renderViewEvent = null;
        }
        if (parentViewEvent != null) {
            parentViewEvent.release();
            parentViewEvent = null;
        }
    }

    @Override
    public String toString() {
        return "TouchDown{" +
                "multi=" + isInMultiWindowMode +
                ", renderViewEvent=" + renderViewEvent +
                ", parentViewEvent=" + parentViewEvent +
                ", renderRect=" + renderViewRect +
                ", finalDownPoint=" + downPoint +
                '}';
    }
}
