package com.jalrivio.engine.joystick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the on-screen controllers. It is a layout that holds the controller's views at absolute
 * positions, keeps a mouse position inside the view, and draws a cursor on top of the children.
 * Subclasses build their views in onDimensionChange and send input through AcgConfig; the view
 * size, the mouse position and the touch-click flag they read live here.
 */
public class AcgControllerUI extends FrameLayout implements View.OnTouchListener {
    private static final float CURSOR_RADIUS = 12.0f;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private float mouseX = 0.0f;
    private float mouseY = 0.0f;
    private int cursorX = 0;
    private int cursorY = 0;
    private boolean mouseVisible = true;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * When set, clicks that Android turns into touches (mouse buttons) are forwarded as mouse
     * events by the subclass.
     */
    protected boolean enableTouchClick = false;

    public AcgControllerUI(Context context) {
        super(context);
        // Key and generic motion events only reach a focused view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onDimensionChange(w, h);
    }

    /**
     * Called with the new view size. The views of the previous size are dropped, and the mouse
     * returns to the centre; subclasses place their views after calling this.
     */
    public void onDimensionChange(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        removeAllViews();
        mouseX = w / 2.0f;
        mouseY = h / 2.0f;
        cursorX = (int) mouseX;
        cursorY = (int) mouseY;
        invalidate();
    }

    /**
     * Adds a view at (x, y) with the size w x h, in pixels of this view.
     */
    public void placeView(View view, int x, int y, int w, int h) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        addView(view, params);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public float getMouseX() {
        return mouseX;
    }

    public float getMouseY() {
        return mouseY;
    }

    public void setMouseX(float x) {
        mouseX = clamp(x, viewWidth);
    }

    public void setMouseY(float y) {
        mouseY = clamp(y, viewHeight);
    }

    /**
     * Moves the mouse by (dx, dy), kept inside the view.
     */
    public void moveMouse(float dx, float dy) {
        setMouseX(mouseX + dx);
        setMouseY(mouseY + dy);
    }

    /**
     * Draws the cursor at (x, y) when the mouse is visible.
     */
    public void drawCursor(int x, int y) {
        cursorX = x;
        cursorY = y;
        if (mouseVisible) {
            invalidate();
        }
    }

    public void setMouseVisibility(boolean visible) {
        if (mouseVisible != visible) {
            mouseVisible = visible;
            invalidate();
        }
    }

    public void setEnableTouchClick(boolean enable) {
        enableTouchClick = enable;
    }

    /**
     * Closes the controller: the activity that shows it is finished.
     */
    public void finish() {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Touches of the views a subclass registers this controller on; the base handles none.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The cursor is drawn over the children.
        if (mouseVisible) {
            canvas.drawCircle(cursorX, cursorY, CURSOR_RADIUS, cursorPaint);
        }
    }

    private static float clamp(float value, int max) {
        if (value < 0.0f) {
            return 0.0f;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
