/*
 * Turns batches of frame intervals in milliseconds into smoothness metrics for one stage of the
 * video pipeline. Each batch adds its duration and an fps sample, and each interval is tested
 * against a moving window of the previous three intervals to count jank and stutter time. Running
 * sums of intervals and their squares give variance figures. toJson writes all results under keys
 * prefixed with the operator name, and clear resets everything.
 */
package com.jalrivio.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does the operator of jank.
 */
public class JankOperator implements IOperator {
    private String name;
    private long jank = 0;
    private long bigJank = 0;
    private long stutterDuration = 0;
    private long duration = 0;
    /**
     * sum3 and array3 form a ring buffer of the last three intervals, and index3 counts every
     * interval pushed.
     */
    private int sum3;
    private int index3;
    private int[] array3 = {0, 0, 0};
    /**
     * Running count, sum and sum of squares over all intervals, which give the variance without
     * storing the values.
     */
    private long sum;
    private long count;
    private long squaresSum;
    private MeasureOperator fpsMeasure = new MeasureOperator("");

    public JankOperator(String name) {
        this.name = name;
    }

    public void push(int[] values, int size, double durationMs) {
        // Duration is added even for a rejected or empty batch. The fps sample is size per second
        // of batch time; for example, 60 intervals over 1000 ms give 60.
        duration += durationMs;
        if (values == null || values.length < size) {
            fpsMeasure.put(0.0);
            return;
        }
        for (int i = 0; i < size; i++) {
            push(values[i]);
        }
        fpsMeasure.put(1000 * size / durationMs);
    }

    private void push(int value) {
        // The first three intervals only fill the window and are never judged as jank.
        if (index3 < 3) {
            array3[index3] = value;
            sum3 += value;
            index3++;

            sum += value;
            count += 1;
            squaresSum += value * value;
            return;
        }

        // An interval counts only if it exceeds twice the average of the previous three. Above 125
        // ms it is a big jank as well; otherwise it must exceed 250/3 ms. For example, with a
        // window of 16, 17 and 16 (sum 49), 100 ms is a jank while 40 ms is not.
        if (value * 3 > 2 * sum3) {
            if (value > 125) {
                jank++;
                bigJank++;
                stutterDuration += value;
            } else if (value * 3 > 250) {
                jank++;
                stutterDuration += value;
            }
        }
        // Replaces the oldest slot, since index3 % 3 cycles through 0 to 2.
        sum3 = sum3 + value - array3[index3 % 3];
        array3[index3 % 3] = value;
        index3++;

        sum += value;
        count += 1;
        squaresSum += value * value;
    }

    private long getJank() {
        return jank;
    }

    private long getBigJank() {
        return bigJank;
    }

    private double getJank10m() {
        if (duration == 0) {
            return 0f;
        }
        // Scales the jank count to a rate per 10 minutes; for example, 3 janks in 60000 ms give
        // 30.
        return jank * 1.0 / duration * (1000 * 60 * 10);
    }

    private double getBigJank10m() {
        if (duration == 0) {
            return 0f;
        }
        return bigJank * 1.0 / duration * (1000 * 60 * 10);
    }

    private long getStutterDuration() {
        return stutterDuration;
    }

    /**
     * Gets duration, (millisecond).
     *
     * @return the duration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Gets stutter, 0..100.
     *
     * @return the stutter
     */
    public double getStutter() {
        if (duration == 0) {
            return 0d;
        }
        // Percentage of time spent in stutter intervals.
        return stutterDuration * 100d / duration;
    }

    private double getFrameVar() {
        if (count == 0) {
            return 0f;
        }
        // Population variance of the intervals: the mean of squares minus the squared mean.
        return (squaresSum * 1.0 - sum * 1.0 / count * sum) / count;
    }

    /**
     * Gets frame c var.
     *
     * @return the frame c var
     */
    public double getFrameCVar() {
        if (sum == 0) {
            return 0f;
        }
        // Variance divided by the squared mean, derived as the mean of squares over the squared
        // mean, minus 1.
        return squaresSum * 1.0 / sum / sum * count - 1;
    }

    private double getFpsAvg() {
        return fpsMeasure.getAvg();
    }

    private double getFpsVar() {
        return fpsMeasure.getVariance();
    }

    @Override
    public void clear() {
        jank = 0;
        bigJank = 0;
        stutterDuration = 0;
        duration = 0;
        sum3 = index3 = 0;
        array3[0] = array3[1] = array3[2] = 0;
        sum = count = squaresSum = 0;
        fpsMeasure.clear();
    }

    public void toJson(JSONObject root) throws JSONException {
        root.put(name + "FpsAvg", getFpsAvg());
        root.put(name + "FpsVar", getFpsVar());
        root.put(name + "FpsCVar", fpsMeasure.getCVar());
        root.put(name + "Jank", getJank());
        root.put(name + "BigJank", getBigJank());
        root.put(name + "Jank10m", getJank10m());
        root.put(name + "BigJank10m", getBigJank10m());
        root.put(name + "StutterDuration", getStutterDuration() / 1000.0);
        root.put(name + "Duration", getDuration() / 1000.0);
        root.put(name + "Stutter", getStutter());
        root.put(name + "FrameVar", getFrameVar());
        root.put(name + "FrameCVar", getFrameCVar());
    }
}
