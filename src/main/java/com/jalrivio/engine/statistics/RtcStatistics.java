/*
 * Collects playback statistics for a received WebRTC stream on Android. Each updatePlayStatistics
 * call parses a batch of StatsReport objects and turns cumulative counters into per-call deltas.
 * It fills one shared StatsUnit, feeds ExperienceStatistics and pushes the result to the
 * StatisticsEvent listener. When appendCustomStats runs, it refreshes a map of frame, QP and
 * system-monitor values and schedules one monitor snapshot. That snapshot is posted through a
 * main-looper Handler and then run on ThreadPool; its measured cost shortens the next delay. The
 * delta baselines live in fields that clear() resets, and pause, resume and destroy forward their
 * state to every registered monitor.
 */
package com.jalrivio.engine.statistics;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.QpTools;
import com.jalrivio.engine.utils.ThreadPool;
import com.jalrivio.engine.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bradarex.apprtc.frame.FrameAnalyser;
import org.bradarex.apprtc.monitor.CpuMonitor;
import org.bradarex.apprtc.monitor.GCMonitor;
import org.bradarex.apprtc.monitor.IMonitor;
import org.bradarex.apprtc.monitor.MemoryMonitor;
import org.bradarex.apprtc.monitor.NetworkMonitor;
import org.bradarex.apprtc.monitor.PowerMonitor;
import org.webrtc.LocalFrame;
import org.webrtc.StatsReport;

/**
 * Plays three roles: Handler.Callback for the monitor timer message, Runnable for the snapshot
 * work on the pool, and the custom-stats callback handed to LiveReport.getReportString.
 */
public class RtcStatistics implements Handler.Callback, Runnable, LiveReport.CustomStatsCallback{

    private final String TAG = "RtcStatistics";
    /**
     * Last cumulative video byte count seen; it is the baseline that makes stats.bwe a per-call
     * delta, and it is also passed whole to experienceStatistics.recv.
     */
    private long bytesReceived = 0;
    private long audioBytesReceived = 0;
    /**
     * Cumulative video packets lost and received, used as delta baselines and passed as totals to
     * experienceStatistics.missingPackets.
     */
    private int videoPacketsLost;
    private int totalPackets = 0;
    /**
     * Set by updateRemoteStats and added only to the internals reporter string, not to
     * stats.extraReports.
     */
    private String mRemoteStats = "";
    /**
     * Last cumulative decode counts; changes in them are only logged, never put into stats.
     */
    private int statDecodeGt200;
    private int statDecodeGt85;
    private int packetLostCnt;
    private int dropFrameCnt;
    /**
     * When true, parsing still runs and baselines still advance, but event.updateStats is skipped.
     */
    private boolean isPause;
    /**
     * Filled lazily by dumpMonitor, iterated by run() on a pool thread and by caller threads, and
     * emptied by destroy.
     */
    private final List<IMonitor> monitorList = new CopyOnWriteArrayList<>();
    private final Application application;
    private final DecimalFormat df;
    private final StatisticsEvent event;
    private WebRTCLiveReportInternalsReporter liveReportInternalsReporter;
    /**
     * Scratch map reused by getReportMap; its contents are replaced on every call.
     */
    private final Map<String, String> reportMap = new HashMap<>();
    /**
     * Rebuilt from scratch on each appendCustomStats call.
     */
    private final HashMap<String, String> customReportMap = new HashMap<>();
    /**
     * The same StatsUnit instance is cleared and refilled on every update and passed to the
     * listener each time, so a listener holding it sees it overwritten by the next call.
     */
    private final StatsUnit stats = new StatsUnit();

    /**
     * Log strings hold only video/audio receive and bandwidth reports; debug strings hold every
     * report in the batch.
     */
    private final LinkedList<String> liveReportLogStats = new LinkedList<>();
    private final LinkedList<String> liveReportDebugStats = new LinkedList<>();

    /**
     * Counts snapshot runs; its parity alternates memory and CPU snapshots on magicbox models.
     */
    private int loop;
    private boolean isMagicBoxModel;
    private static final int MSG_MONITOR = 1;
    private final Handler handler;
    /**
     * Written on the pool thread in run() and read by dumpMonitor on the caller's thread, hence
     * volatile.
     */
    private volatile long costOfMonitor;
    private volatile long snapShotTimestamps;
    /**
     * Indices 1, 2 and 3 are copied into the custom map as max frame size, average frame size and
     * key-frame count.
     */
    private long[] frameInfo;
    private final QpTools qpTools;
    private final FrameAnalyser frameAnalyser;
    private final ExperienceStatistics experienceStatistics = new ExperienceStatistics();
    /**
     * Timestamp of the previous batch's last video report; 0 means none, which makes the next
     * duration fall back to 1000.
     */
    private double lastReportTimestamp = 0;
    /**
     * Stays "none" until a video receive report arrives; then "ssrc_1234_recv" becomes "1234".
     */
    private String ssrc = "none";

    public RtcStatistics(Application application, StatisticsEvent event) {
        this.application = application;
        this.event = event;
        df = new DecimalFormat("0.0");
        // Bound to the main looper, so MSG_MONITOR is handled on the main thread whichever thread
        // calls dumpMonitor.
        handler = new Handler(Looper.getMainLooper(), this);
        // Lower-cased with Locale.ROOT so the match does not depend on the device locale.
        isMagicBoxModel = Build.MODEL.toLowerCase(Locale.ROOT).contains("magicbox");
        qpTools = new QpTools();
        frameAnalyser = new FrameAnalyser(event);
    }

    public void setLiveReportInternalsReporter(WebRTCLiveReportInternalsReporter liveReportInternalsReporter) {
        this.liveReportInternalsReporter = liveReportInternalsReporter;
    }

    /**
     * Copies frame-size and QP summaries into customReportMap as strings; the average QP is
     * truncated to an int, and qpTools is not cleared here.
     */
    private void dumpOther() {
        frameInfo = frameAnalyser.getFrameInfo();
        customReportMap.put("avgFrameSize", String.valueOf(frameInfo[2]));
        customReportMap.put("maxFrameSize", String.valueOf(frameInfo[1]));
        customReportMap.put("keyFrameCount", String.valueOf(frameInfo[3]));
        customReportMap.put("minQP", String.valueOf(qpTools.getMinQp()));
        customReportMap.put("maxQP", String.valueOf(qpTools.getMaxQp()));
        customReportMap.put("avgQP", String.valueOf((int)qpTools.getAvgQp()));
    }

    private void dumpMonitor() {
        // Five monitors are created the first time the list is empty; with a null application the
        // list stays empty and nothing is dumped. After destroy() empties it, a later call
        // recreates them.
        if (monitorList.size() == 0 && application != null) {
            monitorList.add(new CpuMonitor(application));
            monitorList.add(new GCMonitor());
            monitorList.add(new MemoryMonitor(application));
            monitorList.add(new NetworkMonitor(application));
            monitorList.add(new PowerMonitor(application));
        }
        long delayTime = 0;
        // Delay rounds the spare part of one second down to hundreds, e.g. cost 230 gives 700 - 50
        // = 650 ms. Cost 0 (no snapshot yet) or 1000+ gives 0, except on magicbox: cost 0 gives
        // 900, and cost 1200 gives -300, clamped to 0.
        if (costOfMonitor < 1000 && costOfMonitor > 0) {
            delayTime = ((1000 - costOfMonitor) / 100 * 100) - 50;
        } else {
            if (isMagicBoxModel) {
                delayTime = ((1000 - costOfMonitor) / 100 * 100) - 100;
            }
        }
        // Keeps at most one pending snapshot however often reports are built.
        if(!handler.hasMessages(MSG_MONITOR)){
            handler.sendEmptyMessageDelayed(MSG_MONITOR, delayTime < 0 ? 0 : delayTime);
        }
        // One catch wraps the whole loop, so a monitor that throws stops the remaining dumps but
        // not the experience updates below.
        try {
            final int size = monitorList.size();
            for (int x = 0; x < size; x++) {
                IMonitor monitor = monitorList.get(x);
                if (monitor != null) {
                    monitor.dump(customReportMap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reads values the monitors wrote under numeric keys; a key no monitor wrote yields null.
        experienceStatistics.cpu(customReportMap.get("901"), customReportMap.get("902"),
                customReportMap.get("900"), customReportMap.get("905"));
        experienceStatistics.memory(customReportMap.get("920"), customReportMap.get("924"));
        experienceStatistics.network(application, customReportMap.get("930"), customReportMap.get("931"));
        experienceStatistics.power(customReportMap.get("940"));
    }

    /**
     * Two passes over reports, which must be non-null: first format report strings, then parse
     * values into stats. Counter fields turn cumulative values into deltas since the previous
     * call.
     */
    public void updatePlayStatistics(StatsReport[] reports, AppendStatistics appendStatistics) {
        stats.clear();
        liveReportLogStats.clear();
        liveReportDebugStats.clear();

        for (StatsReport report : reports) {
            boolean isLog;
            // Marks video/audio receive ssrc reports and the bandwidth-estimate report for the log
            // subset.
            if((report.type.equals("ssrc") && report.id.endsWith("recv")) || report.id.equals("bweforvideo")) {
                isLog = true;
            } else {
                isLog = false;
            }
            // The debug list is a final, initialized field, so every report is formatted and added
            // to it; only marked ones also go to the log list.
            if (isLog || liveReportDebugStats != null) {
                final String value = LiveReport.getReportString(report, df, this);
                if (liveReportDebugStats != null) {
                    liveReportDebugStats.add(value);
                }
                if (isLog) {
                    liveReportLogStats.add(value);
                }
            }
        }
        // Sends the full debug string, tagged with the reporter's ids and the latest remote stats,
        // only when a reporter has been set.
        if (liveReportInternalsReporter != null && liveReportDebugStats != null) {
            liveReportInternalsReporter.onReporterAddStats(LiveReport.buildStatsString(liveReportDebugStats, liveReportInternalsReporter.getPid(), liveReportInternalsReporter.getLid(), mRemoteStats));
        }
        // extraReports carries only the log subset, with -1 ids and no remote stats.
        stats.extraReports = LiveReport.buildStatsString(liveReportLogStats, -1, -1, "");

        // Per-batch values; currDropFrameCnt stays 0 unless the drop counter changed.
        int currDropFrameCnt = 0, packetLost = 0, firs = 0, plis = 0;
        long framesDecoded = 0, nacks = 0;
        double timestamp = 0;
        int size = reports.length;
        for (int x = 0; x < size; x++) {
            StatsReport report = reports[x];
            // A receive ssrc report is treated as video when it has googFrameWidthReceived and as
            // audio otherwise.
            if (report.type.equals("ssrc") && report.id.contains("ssrc")
                    && report.id.contains("recv")) {
                Map<String, String> reportMap = getReportMap(report);
                String trackId = reportMap.get("googFrameWidthReceived");
                if (trackId != null) {
                    // Video.
                    ssrc = report.id;
                    ssrc = ssrc.replace("ssrc_", "");
                    ssrc = ssrc.replace("_recv", "");
                    // With several video reports in one batch, the last one's timestamp and values
                    // win.
                    timestamp = report.timestamp;
                    int packetReceived = 0;
                    for (StatsReport.Value value : report.values) {
                        // Every "goog" is stripped, so "googDecodeMs" and "DecodeMs" match the
                        // same branch.
                        String name = value.name.replace("goog", "");
                        if (name.equals("DecodeMs")) {
                            stats.decodeTime = Utils.parseInt(value.value);
                        } else if (name.equals("FrameRateDecoded")) {
                            stats.decodeFps = Utils.parseInt(value.value);
                        } else if (name.equals("FrameRateReceived")) {
                            stats.receiveFps = Utils.parseInt(value.value);
                        } else if (name.equals("FrameRateOutput")) {
                            stats.renderFps = Utils.parseInt(value.value);
                        } else if (name.equals("bytesReceived")) {
                            // Bytes since the last call: previous 50000 and now 62000 gives 12000.
                            // A counter that drops, as on a new stream, clamps to 0 and becomes
                            // the new baseline.
                            stats.bwe = Utils.parseLong(value.value);
                            stats.bwe = stats.bwe - bytesReceived;
                            stats.bwe = Math.max(0, stats.bwe);
                            bytesReceived = Utils.parseLong(value.value);
                        } else if (name.equals("FirstFrameReceivedToDecodedMs")) {
                            stats.firstFrameTime = Utils.parseInt(value.value);
                        } else if (name.equals("DecodeGt200Ms")) {
                            int gt200 = Utils.parseInt(value.value);
                            if (statDecodeGt200 != gt200) {
                                int value_gt200 = gt200 - statDecodeGt200;
                                DLog.w(TAG, "gt200:" + value_gt200);
                                statDecodeGt200 = gt200;
                            }
                        } else if (name.equals("DecodeGt85Ms")) {
                            int gt85 = Utils.parseInt(value.value);
                            if (statDecodeGt85 != gt85) {
                                int value_gt85 = gt85 - statDecodeGt85;
                                DLog.w(TAG, "gt85:" + value_gt85);
                                statDecodeGt85 = gt85;
                            }
                        } else if (name.equals("packetsReceived")) {
                            // packetReceived stays 0 when the counter is unchanged, which forces
                            // the loss rate below to 0.
                            int packetReceivedTmp = Utils.parseInt(value.value);
                            if (totalPackets != packetReceivedTmp) {
                                packetReceived = packetReceivedTmp - totalPackets;
                                totalPackets = packetReceivedTmp;
                            }
                        } else if (name.equals("packetsLost")) {
                            int packetLostTmp = Utils.parseInt(value.value);
                            if (videoPacketsLost != packetLostTmp) {
                                packetLost = packetLostTmp - videoPacketsLost;
                                videoPacketsLost = packetLostTmp;
                            }
                        } else if (name.equals("DropFrame")) {
                            // Each change in the drop counter is logged and reported to the
                            // listener with its delta.
                            int currDropFrameCntTmp = Utils.parseInt(value.value);
                            if (dropFrameCnt != currDropFrameCntTmp) {
                                currDropFrameCnt = currDropFrameCntTmp - dropFrameCnt;
                                DLog.w(TAG, "DropFrame:" + currDropFrameCnt);
                                dropFrameCnt = currDropFrameCntTmp;
                                event.onDropFrame(currDropFrameCnt);
                            }
                        } else if (name.equals("maxPacketsLost")) {
                            stats.packetLossCont = Utils.parseInt(value.value);
                        } else if (name.equals("maxPacketsLostTime")) {
                            stats.packetLossTime = Utils.parseInt(value.value);
                        } else if ("CodecName".equals(name)) {
                            stats.codecName = value.value;
                        } else if ("codecImplementationName".equals(name)) {
                            stats.codecImplementationName = value.value;
                            experienceStatistics.decoder(value.value);
                        } else if ("streamAvgOffsetInMs".equals(name)) {
                            stats.videoAndAudioOutOfSync = Utils.parseInt(value.value);
                        } else if ("senderTimeAcgLiIntervals".equals(name)) {
                            // These interval slots get duration 0; slots 0 to 3 and 5 are fed
                            // after the loop with the measured duration.
                            experienceStatistics.intervals(6, value.value, 0);
                        } else if ("assembleTimeAcgLiIntervals".equals(name)) {
                            experienceStatistics.intervals(7, value.value, 0);
                        } else if ("preDecodeTimeAcgLiIntervals".equals(name)) {
                            experienceStatistics.intervals(8, value.value, 0);
                        } else if ("decodeTimeAcgLiIntervals".equals(name)) {
                            experienceStatistics.intervals(9, value.value, 0);
                        } else if ("toRenderTimeAcgLiIntervals".equals(name)) {
                            experienceStatistics.intervals(10, value.value, 0);
                        } else if ("renderTimeAcgLiIntervals".equals(name)) {
                            experienceStatistics.intervals(11, value.value, 0);
                        } else if ("acgAssembleIntervals".equals(name)) {
                            stats.acgAssembleIntervals = value.value;
                        } else if ("acgRecvIntervals".equals(name)) {
                            stats.acgRecvIntervals = value.value;
                        } else if ("acgDecodeIntervals".equals(name)) {
                            stats.acgDecodeIntervals = value.value;
                        } else if ("acgRenderIntervals".equals(name)) {
                            stats.acgRenderIntervals = value.value;
                        } else if ("acgCodecIntervals".equals(name)) {
                            stats.acgCodecIntervals = value.value;
                        } else if ("acgCodecOutIntervals".equals(name)) {
                            stats.acgCodecOutIntervals = value.value;
                        } else if ("acgAssembleIndex".equals(name)) {
                            stats.acgAssembleIndex = Utils.parseLong(value.value);
                        } else if ("acgRecvIndex".equals(name)) {
                            stats.acgRecvIndex = Utils.parseLong(value.value);
                        } else if ("acgDecodeIndex".equals(name)) {
                            stats.acgDecodeIndex = Utils.parseLong(value.value);
                        } else if ("acgRenderIndex".equals(name)) {
                            stats.acgRenderIndex = Utils.parseLong(value.value);
                        } else if ("acgRdIntervals".equals(name)) {
                            stats.acgRdIntervals = value.value;
                        } else if ("acgDrIntervals".equals(name)) {
                            stats.acgDrIntervals = value.value;
                        } else if ("MinPlayoutDelayMs".equals(name)) {
                            stats.minPlayoutDelayMs = value.value;
                        } else if ("MaxPlayoutDelayMs".equals(name)) {
                            stats.maxPlayoutDelayMs = value.value;
                        } else if ("JitterBufferMs".equals(name)) {
                            stats.jitterBufferMs = value.value;
                        } else if ("RenderDelayMs".equals(name)) {
                            stats.renderDelayMs = value.value;
                        } else if ("CurrentDelayMs".equals(name)) {
                            stats.currentDelayMs = value.value;
                        } else if ("TargetDelayMs".equals(name)) {
                            stats.targetDelayMs = value.value;
                        } else if ("FirsSent".equals(name)) {
                            firs = Utils.parseInt(value.value);
                        } else if ("PlisSent".equals(name)) {
                            plis = Utils.parseInt(value.value);
                        } else if ("NacksSent".equals(name)) {
                            nacks = Utils.parseLong(value.value);
                        } else if ("framesDecoded".equals(name)) {
                            framesDecoded = Utils.parseLong(value.value);
                        }
                    }
                    // Loss rate in percent of this call's packets: 95 received and 5 lost gives 5
                    // / 100 * 100 = 5.0.
                    if (packetReceived > 0) {
                        stats.packetLossRate = 1.0f * packetLost / (packetReceived + packetLost) * 100f;
                    } else {
                        stats.packetLossRate = 0.0f;
                    }
                } else {
                    for (StatsReport.Value value : report.values) {
                        String name = value.name.replace("goog", "");
                        // Compared case-insensitively; any positive cumulative audio count fires
                        // onAudioRec on every call.
                        if (name.toLowerCase().equals("packetsReceived".toLowerCase())) {
                            int packts = Utils.parseInt(value.value);
                            if (packts > 0) {
                                event.onAudioRec();
                            }
                        } else if (name.equals("packetsLost")) {
                            // Audio loss is reported per change with its delta; the true flag goes
                            // with the audio branch.
                            int currPackLostCnt = Utils.parseInt(value.value);
                            if (packetLostCnt != currPackLostCnt) {
                                int lost = currPackLostCnt - packetLostCnt;
                                packetLostCnt = currPackLostCnt;
                                event.onLostPacket(true, lost);
                            }
                        } else if (name.equals("bytesReceived")) {
                            // Audio bytes since the last call, computed and clamped like the video
                            // bytes.
                            stats.audioReceived = Utils.parseLong(value.value);
                            stats.audioReceived = stats.audioReceived - audioBytesReceived;
                            stats.audioReceived = Math.max(0, stats.audioReceived);
                            audioBytesReceived = Utils.parseLong(value.value);
                        }
                    }
                }
            } else if (report.type.equals("googCandidatePair")) {
                Map<String, String> reportMap = getReportMap(report);
                String activeConnection = reportMap.get("googActiveConnection");
                // Only the active candidate pair supplies RTT, addresses and transport type.
                if (activeConnection != null) {
                    if (activeConnection.equals("true")) {
                        for (StatsReport.Value value : report.values) {
                            String name = value.name.replace("goog", "");
                            if (name.equals("Rtt")) {
                                stats.rtt = Utils.parseInt(value.value);
                            }
                            if (name.equals("RemoteAddress")) {
                                stats.remoteAddress = value.value;
                            }
                            if (name.equals("TransportType")) {
                                stats.transportType = value.value;
                            }
                            if (name.equals("LocalAddress")) {
                                stats.localAddress = value.value;
                            }
                        }
                    }
                }
            }
        }
        // Example: decodeFps 3 with 12 drops fires onDropTooMuch, 5 drops fires neither, and 0
        // drops fires onDropNone. A batch with no video report also fires onDropNone.
        if (stats.decodeFps < 5 && currDropFrameCnt > 10) {
            event.onDropTooMuch(stats.codecName);
        } else if (currDropFrameCnt == 0) {
            event.onDropNone();
        }
        // An absent or empty frameTrace leaves stats.frameTrace as clear() left it.
        if (appendStatistics != null && !TextUtils.isEmpty(appendStatistics.frameTrace)) {
            stats.frameTrace = appendStatistics.frameTrace;
        }
        // QP summary for this interval; clearing afterwards makes the next call start a new
        // window.
        stats.maxQP = qpTools.getMaxQp();
        stats.minQp = qpTools.getMinQp();
        stats.avgQP = Utils.format(qpTools.getAvgQp());
        qpTools.clear();
        double duration;
        // Gap between video report timestamps, with 1000 on the first call or when this or the
        // previous batch had no video report.
        if (lastReportTimestamp > 0 && timestamp > 0) {
            duration = timestamp - lastReportTimestamp;
        } else {
            duration = 1000;
        }
        // Stored even when 0, so a batch without video makes the next one use the default too.
        lastReportTimestamp = timestamp;
        experienceStatistics.intervals(0, stats.acgRecvIntervals, duration);
        experienceStatistics.intervals(1, stats.acgCodecIntervals, duration);
        experienceStatistics.intervals(5, stats.acgCodecOutIntervals, duration);
        experienceStatistics.intervals(2, stats.acgDecodeIntervals, duration);
        experienceStatistics.intervals(3, stats.acgRenderIntervals, duration);
        // Cumulative totals, not the per-call deltas, go to the experience tracker.
        experienceStatistics.missingPackets(videoPacketsLost, totalPackets, stats.packetLossCont, stats.packetLossTime);
        experienceStatistics.requestCount(nacks, firs, plis);
        experienceStatistics.recv(bytesReceived, totalPackets, framesDecoded);
        if (appendStatistics != null) {
            experienceStatistics.gpu(appendStatistics.gpu);
        }
        // Experience values are written into stats before delivery.
        experienceStatistics.fillStats(stats);
        if (!isPause) {
            event.updateStats(stats);
        }
        DLog.e(TAG, stats.toString());
    }

    /**
     * Kept until the next update, which embeds it in the internals reporter string.
     */
    public void updateRemoteStats(String value) {
        mRemoteStats = value;
    }

    /**
     * Zeroes the delta baselines, so the next report's counters count whole: bytes 62000 after
     * clear gives bwe 62000. lastReportTimestamp, ssrc and experience data are kept.
     */
    public void clear() {
        statDecodeGt85 = 0;
        statDecodeGt200 = 0;
        packetLostCnt = 0;
        dropFrameCnt = 0;
        bytesReceived = 0;
        audioBytesReceived = 0;
        videoPacketsLost = 0;
        totalPackets = 0;
    }

    /**
     * Only reaches monitors that dumpMonitor has already created.
     */
    public void resume() {
        isPause = false;
        stateChangeNotifyMonitor(0);
    }

    public void pause() {
        isPause = true;
        stateChangeNotifyMonitor(1);
    }

    /**
     * Order matters: reset baselines, tell monitors to destroy, drop them, then cancel any pending
     * snapshot so none runs afterwards.
     */
    public void destroy() {
        clear();
        int event = 2;
        stateChangeNotifyMonitor(event);
        monitorList.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Codes are 0 resume, 1 pause and 2 destroy; other values do nothing.
     */
    private void stateChangeNotifyMonitor(int event) {
        int size = monitorList.size();
        for (int x = 0; x < size; x++) {
            IMonitor monitor = monitorList.get(x);
            if (event == 0) {
                monitor.resume();
            } else if (event == 1) {
                monitor.pause();
            } else if (event == 2) {
                monitor.destroy();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Moves snapshot work off the main thread onto ThreadPool; returns false, leaving the
        // message unmarked as handled.
        if(msg.what == MSG_MONITOR) {
            ThreadPool.execute(this);
        }
        return false;
    }

    @Override
    public void run() {
        loop ++;
        try {
            long start = System.currentTimeMillis();
            int size = monitorList.size();
            // On magicbox models memory snapshots run on even passes and CPU snapshots on odd
            // ones: loop 1 snapshots CPU, loop 2 memory, and others snapshot every pass.
            boolean even = loop % 2 == 0;
            for (int x = 0; x < size; x++) {
                IMonitor monitor = monitorList.get(x);
                if (isMagicBoxModel) {
                    if (monitor instanceof MemoryMonitor) {
                        if (even) {
                            monitor.snapshot();
                        }
                    } else if (monitor instanceof CpuMonitor) {
                        if (!even) {
                            monitor.snapshot();
                        }
                    } else {
                        if (monitor != null) {
                            monitor.snapshot();
                        }
                    }
                } else {
                    if (monitor != null) {
                        monitor.snapshot();
                    }
                }
            }
            // Cost covers all snapshots of this pass and sets the next delay in dumpMonitor.
            snapShotTimestamps = System.currentTimeMillis();
            costOfMonitor = snapShotTimestamps - start;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendCustomStats(StringBuilder builder) {
        try {
            customReportMap.clear();
            dumpOther();
            dumpMonitor();
            for (Map.Entry<String, String> entry : customReportMap.entrySet()) {
                builder.append(",\"").append(entry.getKey()).append("\":\"").append(entry.getValue()).append("\"");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the QP window afresh at the first frame.
     */
    public void onFirstFrame() {
        qpTools.clear();
    }

    public void qp(int qp) {
        experienceStatistics.qp(qp);
    }

    /**
     * Frame size goes to the experience tracker, and the frame goes to the analyser whose summary
     * dumpOther later reads.
     */
    public void frame(LocalFrame frame) {
        experienceStatistics.frame(frame.bufferSize);
        frameAnalyser.onFrameDecode(frame);
    }

    /**
     * Returns the shared scratch map, valid until the next call; a repeated value name keeps its
     * last value.
     */
    private Map<String, String> getReportMap(StatsReport report) {
        reportMap.clear();
        for (StatsReport.Value value : report.values) {
            reportMap.put(value.name, value.value);
        }
        return reportMap;
    }

    public String getExperience(String type, String reason) {
        // Stamps the most recent video ssrc, or "none", before building the experience string.
        experienceStatistics.setSsrc(ssrc);
        return experienceStatistics.getExperience(application, type, reason);
    }

    public ExperienceStatistics getExperienceStatistics() {
        return experienceStatistics;
    }

    /**
     * Clears only experience data, not the counter baselines.
     */
    public void clearExperience() {
        experienceStatistics.clear();
    }
}
