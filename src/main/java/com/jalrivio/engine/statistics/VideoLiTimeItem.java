/*
 * Keeps timing statistics for one named metric and writes them into a JSONObject under keys built
 * by suffixing the name. Average, minimum and maximum are only ever set explicitly. Samples from
 * push feed the count, sum and sum of squares, and getTimeVar derives the variance from them.
 * Until a sample arrives, getTimeVar returns the value given to the constructor or setTimeVar.
 */
package com.jalrivio.engine.statistics;

import org.json.JSONObject;

public class VideoLiTimeItem {
    private String name = "";

    private int timeAvg = 0;
    private int timeMin = 0;
    private int timeMax = 0;
    private double timeVar = 0;
    /**
     * Running accumulators over every pushed sample; they are never reset.
     */
    private long squaresSum, count, sum;

    public VideoLiTimeItem(String name){
        setName(name);
    }

    public VideoLiTimeItem(String name, int timeAvg, int timeMax, int timeMin, double timeVar){
        this.setName(name);
        this.setTimeAvg(timeAvg);
        this.setTimeMax(timeMax);
        this.setTimeMin(timeMin);
        this.setTimeVar(timeVar);
    }

    /**
     * Name "decode" yields decodeAvg, decodeMax, decodeMin and decodeVar; a null target is ignored
     * and put failures are printed, not thrown.
     */
    public void AddToJSONObject(JSONObject outPut) {
        if(null == outPut)
            return;
        try{
            outPut.put(this.name+"Avg", getTimeAvg());
            outPut.put(this.name+"Max", getTimeMax());
            outPut.put(this.name+"Min", getTimeMin());
            outPut.put(this.name+"Var", getTimeVar());

        } catch(Throwable e) { e.printStackTrace(); }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimeAvg() {
        return timeAvg;
    }

    public void setTimeAvg(int timeAvg) {
        this.timeAvg = timeAvg;
    }

    public int getTimeMin() {
        return timeMin;
    }

    public void setTimeMin(int avoidance) {
        this.timeMin = avoidance;
    }

    public int getTimeMax() {
        return timeMax;
    }

    public void setTimeMax(int timeMax) {
        this.timeMax = timeMax;
    }

    public double getTimeVar() {
        // Caching the result means a computed variance replaces any value set through setTimeVar
        // once samples exist.
        this.timeVar = getVariance();
        return timeVar;
    }

    private double getVariance() {

        if (count == 0)
            return this.timeVar;

        // Population variance as (sum of squares minus sum squared over count) over count; samples
        // 2 and 4 give (20 - 3*6) / 2 = 1.
        return (squaresSum - (sum*1.0f/count)*sum) / count;
    }

    public void setTimeVar(double timeVar) {
        this.timeVar = timeVar;
    }

    private void push(int timeAvg) {
        sum += timeAvg;
        count++;
        squaresSum += timeAvg * timeAvg;
    }

    /**
     * Reads the first frameCount entries, so frameCount must not exceed the array length.
     */
    public void push(int[] lastTimes, int frameCount){
        for (int i = 0; i < frameCount; i++) {
            push(lastTimes[i]);
        }
    }
}
