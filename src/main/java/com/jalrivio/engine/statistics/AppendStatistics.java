package com.jalrivio.engine.statistics;

/**
 * Append statistics.
 */
public class AppendStatistics {

    /**
     * Plain public fields with no checks; both stay null until assigned.
     */
    public String frameTrace; // Frame trace.
    public String gpu; // GPU.
}
