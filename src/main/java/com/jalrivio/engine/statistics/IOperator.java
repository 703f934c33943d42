/*
 * Interface with one clear method that takes no arguments and returns nothing.
 */
package com.jalrivio.engine.statistics;

public interface IOperator {
    void clear();
}
