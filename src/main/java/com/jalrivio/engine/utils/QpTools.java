/*
 * Keeps the running maximum, minimum, sum and count of the int samples passed to add, so getAvgQp
 * gives their mean, and clear starts a new window. While count is 0, the next add sets both
 * extremes, and getAvgQp returns 0.
 */
package com.jalrivio.engine.utils;

public class QpTools {

    private volatile int maxQp;
    private volatile int minQp;
    private volatile int sumQp;
    private volatile int count;

    public synchronized void add(int qp) {
        if (maxQp < qp || count == 0) {
            maxQp = qp;
        }
        if (minQp > qp || count == 0) {
            minQp = qp;
        }
        sumQp += qp;
        count++;
    }

    public synchronized void clear() {
        maxQp = 0;
        minQp = 0;
        sumQp = 0;
        count = 0;
    }

    public synchronized int getMaxQp() {
        return maxQp;
    }

    public synchronized int getMinQp() {
        return minQp;
    }

    public synchronized float getAvgQp() {
        if (count > 0) {
            return sumQp * 1.0f / count;
        } else {
            return 0.0f;
        }
    }
}
