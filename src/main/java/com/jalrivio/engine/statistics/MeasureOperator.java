/*
 * Accumulates a stream of doubles into min, max, count, sum and sum of squares, so the mean,
 * population variance and variance over squared mean come out in constant space. Callers feed
 * samples through put, read five name-suffixed entries via toJson or toMap, and reset with clear.
 */
package com.jalrivio.engine.statistics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureOperator implements IOperator {
    private String name;
    private double min = 0;
    private double max = 0;
    /**
     * Running totals let the avg, variance and CVar be computed without keeping the samples.
     */
    private double sum = 0;
    /**
     * A zero count marks the empty state that put and the getters test.
     */
    private long count = 0;
    private double squaresSum = 0;

    public MeasureOperator(String name) {
        this.name = name;
    }

    public void put(double value) {
        // The first value after a clear always sets the min.
        if(count == 0 || value < min) {
            min = value;
        }
        if(value > max) {
            max = value;
        }
        ++count;
        sum += value;
        squaresSum += value*value;
    }
    public double getAvg() {
        // With no samples the result is 0, which avoids dividing by zero.
        if(count == 0) {
            return 0;
        }
        return sum / count;
    }
    private double getMin() {
        return min;
    }
    private double getMax() {
        return max;
    }
    public double getVariance() {
        if(count == 0) {
            return 0;
        }
        // Population variance, e.g. values 2 and 4: (20 - 3*6)/2 = 1.
        return (squaresSum - (sum/count)*sum)/count;
    }
    public double getCVar() {
        // This also covers the empty case, since sum stays 0 until samples arrive; samples that
        // cancel to a zero sum also report 0.
        if(sum == 0) {
            return 0;
        }
        // Equals variance/mean²: for 2 and 4, 20/36*2 - 1 = 0.111 = 1/9.
        return (squaresSum/sum/sum)*count - 1;
    }

    @Override
    public void clear() {
        min = 0;
        max = 0;
        sum = 0;
        count = 0;
        squaresSum = 0;
    }

    public void toJson(JSONObject json) throws JSONException {
        // Keys are the name plus a fixed suffix, so two operators sharing a name overwrite each
        // other's entries.
        json.put(name+"Avg", getAvg());
        json.put(name+"Max", getMax());
        json.put(name+"Min", getMin());
        json.put(name+"Var", getVariance());
        json.put(name+"CVar", getCVar());
    }

    public void toMap(Map<String, String> map) {
        map.put(name+"Avg", String.valueOf(getAvg()));
        map.put(name+"Max", String.valueOf(getMax()));
        map.put(name+"Min", String.valueOf(getMin()));
        map.put(name+"Var", String.valueOf(getVariance()));
        map.put(name+"CVar", String.valueOf(getCVar()));
    }
}
