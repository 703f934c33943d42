/*
 * Callback contract that takes added stats keys and exposes two integer identifiers; implementers
 * supply all the behavior.
 */
package com.jalrivio.engine.statistics;

public interface WebRTCLiveReportInternalsReporter {
    public void onReporterAddStats(String key);
    public int getLid();
    public int getPid();
}
