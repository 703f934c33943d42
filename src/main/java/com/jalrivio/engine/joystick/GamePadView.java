package com.jalrivio.engine.joystick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jalrivio.engine.input.InputType;

/**
 * A round pad of the on-screen controller. The circle is cut into equal partitions, numbered from
 * 1 clockwise starting at twelve o'clock; the inner circle is partition 0. A pad reports either
 * the partition under the finger (onPartition, for buttons and the hat) or the finger's offset
 * from the centre (onTouch, for sticks), to the listener the controller sets.
 */
public class GamePadView extends View {
    /**
     * The inner circle, partition 0, takes this share of the radius.
     */
    private static final float INNER_RATIO = 1.0f / 3.0f;

    public interface PartitionEventListener {
        /**
         * @param action    the masked MotionEvent action
         * @param partition 0 for the inner circle, else 1..n clockwise from twelve o'clock
         */
        void onPartitionEvent(View view, int action, int partition);
    }

    public interface TouchEventListener {
        /**
         * x and y are the finger's offset from the centre of the view, x to the right and y
         * upwards, in pixels.
         */
        void onTouchEvent(View view, MotionEvent event, float x, float y);
    }

    private int partition = 1;
    private boolean drawPartitionAll = true;
    private int[] drawPartitionLine = null;
    private int[] labelLines = null;
    private String[] labels = null;
    private InputType inputType = InputType.NONE;
    private PartitionEventListener partitionEventListener = null;
    private TouchEventListener touchEventListener = null;

    private boolean touched = false;
    private float touchX = 0.0f;
    private float touchY = 0.0f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GamePadView(Context context) {
        super(context);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3.0f);
        knobPaint.setColor(Color.WHITE);
        knobPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the number of partitions around the inner circle.
     */
    public void setPartition(int partition) {
        this.partition = partition > 0 ? partition : 1;
        invalidate();
    }

    /**
     * When true every partition line is drawn, otherwise only those given to setDrawPartitionLine.
     */
    public void setDrawPartitionAll(boolean all) {
        drawPartitionAll = all;
        invalidate();
    }

    /**
     * Line i lies at i / n of the full turn clockwise from twelve o'clock.
     */
    public void setDrawPartitionLine(int[] lines) {
        drawPartitionLine = lines;
        invalidate();
    }

    /**
     * Each label is drawn midway between two partition lines: label k between lines[2k] and
     * lines[2k + 1], going clockwise.
     */
    public void setDrawLabel(int[] lines, String[] labels) {
        this.labelLines = lines;
        this.labels = labels;
        invalidate();
    }

    public void setInputType(InputType type) {
        inputType = type;
    }

    public InputType getInputType() {
        return inputType;
    }

    public void setPartitionEventListener(PartitionEventListener listener) {
        partitionEventListener = listener;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    /**
     * Passes the finger's offset from the centre to the touch listener.
     *
     * @return true when a listener took the event
     */
    public boolean onTouch(MotionEvent event) {
        trackTouch(event);
        if (touchEventListener == null) {
            return false;
        }
        float x = event.getX() - getWidth() / 2.0f;
        float y = getHeight() / 2.0f - event.getY();
        touchEventListener.onTouchEvent(this, event, x, y);
        return true;
    }

    /**
     * Passes the partition under the finger to the partition listener.
     *
     * @return true when a listener took the event
     */
    public boolean onPartition(MotionEvent event) {
        trackTouch(event);
        if (partitionEventListener == null) {
            return false;
        }
        partitionEventListener.onPartitionEvent(this, event.getActionMasked(),
                getPartition(event.getX(), event.getY()));
        return true;
    }

    private int getPartition(float x, float y) {
        float dx = x - getWidth() / 2.0f;
        float dy = y - getHeight() / 2.0f;
        if (Math.hypot(dx, dy) < getRadius() * INNER_RATIO) {
            return 0;
        }
        // Angle clockwise from twelve o'clock, in [0, 360).
        double degree = Math.toDegrees(Math.atan2(dx, -dy));
        if (degree < 0) {
            degree += 360.0;
        }
        int index = (int) (degree * partition / 360.0) + 1;
        return Math.min(index, partition);
    }

    private void trackTouch(MotionEvent event) {
        int action = event.getActionMasked();
        touched = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
    }

    private float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float outer = getRadius() - linePaint.getStrokeWidth();
        if (outer <= 0) {
            return;
        }
        float inner = getRadius() * INNER_RATIO;
        canvas.drawCircle(cx, cy, outer, linePaint);
        canvas.drawCircle(cx, cy, inner, linePaint);

        if (drawPartitionAll) {
            for (int i = 0; i < partition; i++) {
                drawLine(canvas, cx, cy, inner, outer, i);
            }
        } else if (drawPartitionLine != null) {
            for (int line : drawPartitionLine) {
                drawLine(canvas, cx, cy, inner, outer, line);
            }
        }

        if (labelLines != null && labels != null) {
            textPaint.setTextSize(outer / 5.0f);
            float middle = (inner + outer) / 2.0f;
            for (int k = 0; k < labels.length && 2 * k + 1 < labelLines.length; k++) {
                int from = labelLines[2 * k];
                int to = labelLines[2 * k + 1];
                if (to < from) {
                    to += partition;
                }
                double radian = Math.toRadians((from + to) / 2.0 * 360.0 / partition);
                float x = cx + (float) (middle * Math.sin(radian));
                float y = cy - (float) (middle * Math.cos(radian));
                canvas.drawText(labels[k], x, y - (textPaint.ascent() + textPaint.descent()) / 2.0f, textPaint);
            }
        }

        if (touched) {
            canvas.drawCircle(touchX, touchY, inner / 2.0f, knobPaint);
        }
    }

    private void drawLine(Canvas canvas, float cx, float cy, float inner, float outer, int line) {
        double radian = Math.toRadians(line * 360.0 / partition);
        float sin = (float) Math.sin(radian);
        float cos = (float) Math.cos(radian);
        canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, linePaint);
    }
}
