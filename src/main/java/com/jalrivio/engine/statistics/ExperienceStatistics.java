/*
 * Gathers per-session streaming quality data and turns it into one JSON report. Frame-interval
 * strings from intervals go either to JankOperator instances, for smoothness and jank, or to
 * MeasureOperator instances, for per-stage delays; the other setters keep packet-loss counters,
 * request counts and device readings. getExperience gives an empty string until a FLOW_RECV batch
 * has added receive duration; otherwise it serializes everything gathered. clear resets the
 * collected data between sessions but keeps ssrc and the opTimeDelay reference.
 */
package com.jalrivio.engine.statistics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jalrivio.engine.netutil.BlueToothService;
import com.jalrivio.engine.optdelay.AcgOpTimeDelay;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bradarex.apprtc.util.NetworkUtil;
import org.json.JSONObject;

/**
 * Does the experience statistics.
 */
public class ExperienceStatistics implements IOperator {
    private static final String TAG = "ExperienceStatistics";
    /**
     * Extra slots added when intervalsArray has to grow, so a slightly larger next batch does not
     * force another allocation.
     */
    private static final int LENGTH_BUFFER = 10;
    /**
     * Direction codes accepted by intervals: FLOW_* codes feed a JankOperator, DELAY_* codes feed
     * a delay MeasureOperator, and 4 is not assigned.
     */
    public static final int FLOW_RECV = 0;
    public static final int FLOW_PRE_DECODE = 1;
    public static final int FLOW_DECODED = 2;
    public static final int FLOW_RENDER = 3;
    public static final int FLOW_CODEC_OUT = 5;
    public static final int DELAY_SENDER = 6;
    public static final int DELAY_ASSEMBLE = 7;
    public static final int DELAY_PRE_DECODE = 8;
    public static final int DELAY_DECODE = 9;
    public static final int DELAY_TO_RENDER = 10;
    public static final int DELAY_RENDER = 11;
    public static final String CASE_EXIT_GAME = "exitGame";
    public static final String CASE_DISCONNECT = "disconnect";
    public static final String CASE_SERVER_UPDATE = "serverUpdate";
    public static final String CASE_BLUETOOTH = "bluetooth";
    public static final String CASE_CANDIDATE_CHANGED = "candidateChanged";

    private String ssrc;
    /**
     * Reused scratch buffer for parsed intervals; only the first size entries of the current call
     * are meaningful, and later slots may hold values from earlier batches.
     */
    private int[] intervalsArray = new int[40];
    /**
     * Holds all 20 operators below so clear can reset them in one loop; a new operator must be
     * added here as well, or it keeps data across sessions.
     */
    private final List<IOperator> operatorList = new ArrayList<>();
    /**
     * Each name becomes the prefix of that operator's JSON keys, so "recv" yields keys such as
     * recvFpsAvg and recvStutter.
     */
    private JankOperator recvJank = new JankOperator("recv");
    private JankOperator preDecodeJank = new JankOperator("preDecode");
    private JankOperator codecOutJank = new JankOperator("decodeOut");
    private JankOperator decodeJank = new JankOperator("decode");
    private JankOperator renderJank = new JankOperator("toRender");
    private MeasureOperator senderTime = new MeasureOperator("senderTime");
    private MeasureOperator assembleTime = new MeasureOperator("assembleTime");
    private MeasureOperator preDecodeTime = new MeasureOperator("preDecodeTime");
    private MeasureOperator decodeTime = new MeasureOperator("decodeTime");
    private MeasureOperator toRenderTime = new MeasureOperator("toRenderTime");
    private MeasureOperator renderTime = new MeasureOperator("renderTime");
    private MeasureOperator qp = new MeasureOperator("rqp");
    private MeasureOperator frameSize = new MeasureOperator("rsize");
    private MeasureOperator cpuApp = new MeasureOperator("appCpu");
    private MeasureOperator cpuSys = new MeasureOperator("ccpu");
    private MeasureOperator cpuTemp = new MeasureOperator("cctemp");
    private MeasureOperator memory = new MeasureOperator("appMem");
    private MeasureOperator networkRecv = new MeasureOperator("cnetRecv");
    private MeasureOperator networkSend = new MeasureOperator("cnetSend");
    private MeasureOperator power = new MeasureOperator("cpower");
    /**
     * Cumulative loss count from the previous missingPackets call, the baseline for the next loss
     * delta.
     */
    private long lostPacketsCount;
    /**
     * Largest loss increase seen between two consecutive missingPackets calls.
     */
    private long maxLostPacketsCount;
    private long totalRecvPacketsCount;
    /**
     * Highest per-interval loss rate, meaning new losses divided by newly received packets.
     */
    private double maxLostPacketsRate;
    private long maxBurstLostPackets;
    private long maxBurstLostPacketsTime;
    private long totalRecvBytes;
    private long totalRecvFrames;
    private long nack;
    private long fir;
    private long pli;
    private String systemMemory;
    private String cpuCoreCount;
    private String gpu;
    private String decoderImpl;
    private String decoderType; // [hardware/software]
    private String netType;
    private String netWifiFreq;
    private String blueTooth;
    private AcgOpTimeDelay opTimeDelay = null;

    public ExperienceStatistics() {
        operatorList.add(recvJank);
        operatorList.add(preDecodeJank);
        operatorList.add(codecOutJank);
        operatorList.add(decodeJank);
        operatorList.add(renderJank);
        operatorList.add(senderTime);
        operatorList.add(assembleTime);
        operatorList.add(preDecodeTime);
        operatorList.add(decodeTime);
        operatorList.add(toRenderTime);
        operatorList.add(renderTime);
        operatorList.add(qp);
        operatorList.add(frameSize);
        operatorList.add(cpuApp);
        operatorList.add(cpuSys);
        operatorList.add(cpuTemp);
        operatorList.add(memory);
        operatorList.add(networkRecv);
        operatorList.add(networkSend);
        operatorList.add(power);
    }

    /**
     * Splits an underscore-separated list such as "16_17_33" into ints, using 0 as the fallback
     * for entries that do not parse, and routes them by dir. For a null or empty string, size
     * stays 0: jank operators still add durationMs and record an fps of 0, while delay measures
     * receive nothing. An unknown dir is logged and its data dropped.
     */
    public void intervals(int dir, String intervals, double durationMs) {
        int size = 0;
        if (!TextUtils.isEmpty(intervals)) {
            String[] array = intervals.split("_");
            size = array.length;
            // The array only grows; for example, a 45-item batch replaces the 40-slot array with
            // one of 55 slots.
            if (intervalsArray.length < size) {
                intervalsArray = new int[size + LENGTH_BUFFER];
            }
            for (int i = 0; i < size; i++) {
                intervalsArray[i] = Utils.parseInt(array[i], 0);
            }
        }
        switch (dir) {
            case FLOW_RECV:
                recvJank.push(intervalsArray, size, durationMs);
                break;
            case FLOW_PRE_DECODE:
                preDecodeJank.push(intervalsArray, size, durationMs);
                break;
            case FLOW_DECODED:
                decodeJank.push(intervalsArray, size, durationMs);
                break;
            case FLOW_CODEC_OUT:
                codecOutJank.push(intervalsArray, size, durationMs);
                break;
            case FLOW_RENDER:
                renderJank.push(intervalsArray, size, durationMs);
                break;
            case DELAY_SENDER:
                for (int i = 0; i < size; i++) {
                    senderTime.put(intervalsArray[i]);
                }
                break;
            case DELAY_ASSEMBLE:
                for (int i = 0; i < size; i++) {
                    assembleTime.put(intervalsArray[i]);
                }
                break;
            case DELAY_PRE_DECODE:
                for (int i = 0; i < size; i++) {
                    preDecodeTime.put(intervalsArray[i]);
                }
                break;
            case DELAY_DECODE:
                for (int i = 0; i < size; i++) {
                    decodeTime.put(intervalsArray[i]);
                }
                break;
            case DELAY_TO_RENDER:
                for (int i = 0; i < size; i++) {
                    toRenderTime.put(intervalsArray[i]);
                }
                break;
            case DELAY_RENDER:
                for (int i = 0; i < size; i++) {
                    renderTime.put(intervalsArray[i]);
                }
                break;
            default:
                DLog.e(TAG, "UNKNOWN FLOW TYPE: " + dir);
                break;
        }
    }

    public void qp(int value) {
        qp.put(value);
    }

    public void frame(long bytes) {
        frameSize.put(bytes);
    }

    /**
     * All arguments are running totals. A loss delta is computed against the previous call. For
     * example, previous totals of 10 lost and 1000 received, followed by 15 lost and 1100
     * received, give a count of 5 over 100 packets, a rate of 0.05. A received delta of zero or
     * less is divided by 1 instead. Burst values keep only their maximum.
     */
    public void missingPackets(long lossPackets, long recvPackets, long maxBurstLossPackets,
                               long maxBurstLossTimeMs) {
        if (lostPacketsCount != lossPackets) {
            long count = lossPackets - lostPacketsCount;
            if (count > maxLostPacketsCount) {
                maxLostPacketsCount = count;
            }
            // totalRecvPacketsCount is also overwritten by recv, so this delta measures from
            // whichever of the two methods set it last.
            long packetsCount = recvPackets - totalRecvPacketsCount;
            double rate = count * 1.0f / (packetsCount <= 0 ? 1 : packetsCount);
            if (rate > maxLostPacketsRate) {
                maxLostPacketsRate = rate;
            }
        }
        // The baselines move forward even when the loss total has not changed, so the next delta
        // only covers new packets.
        lostPacketsCount = lossPackets;
        totalRecvPacketsCount = recvPackets;
        if (maxBurstLossPackets > maxBurstLostPackets) {
            maxBurstLostPackets = maxBurstLossPackets;
        }
        if (maxBurstLossTimeMs > maxBurstLostPacketsTime) {
            maxBurstLostPacketsTime = maxBurstLossTimeMs;
        }
    }

    // Flow statistics.
    public void recv(long bytes, long packets, long frames) {
        // These values overwrite the stored ones and are not added to them, so callers pass
        // running totals.
        totalRecvBytes = bytes;
        totalRecvPacketsCount = packets;
        totalRecvFrames = frames;
    }

    /**
     * Values overwrite the stored ones; they are reported as given, without deltas.
     */
    public void requestCount(long nackCount, int firCount, int pliCount) {
        nack = nackCount;
        fir = firCount;
        pli = pliCount;
    }

    public void cpu(String cpuUsage, String systemCpu, String cpuTemperature, String cpuCoreCount) {
        cpuApp.put(Utils.parseInt(cpuUsage));
        cpuSys.put(Utils.parseInt(systemCpu));
        cpuTemp.put(Utils.parseInt(cpuTemperature));
        // Only the most recent core count is kept and reported.
        this.cpuCoreCount = cpuCoreCount;
    }

    public void gpu(String gpu) {
        // An empty value is ignored so that a GPU name already known is not erased.
        if (TextUtils.isEmpty(gpu)) {
            return;
        }
        this.gpu = gpu;
    }

    public void decoder(String codecValue) {
        // Empty values and names containing "unknown" in any case are skipped, keeping the
        // previous decoder. A name containing "ffmpeg", for example "ffmpeg-h264", is marked
        // software; any other name is marked hardware.
        if (TextUtils.isEmpty(codecValue) || codecValue.toLowerCase().contains("unknown")) {
            return;
        }
        decoderImpl = codecValue;
        decoderType = decoderImpl.toLowerCase().contains("ffmpeg") ? "software" : "hardware";
    }

    public void memory(String usage, String total) {
        memory.put(Utils.parseLong(usage));
        systemMemory = total;
    }

    public void network(Application application, String received, String sent) {
        networkRecv.put(Utils.parseFloat(received));
        networkSend.put(Utils.parseFloat(sent));
        // Network class, Wi-Fi frequency and Bluetooth state are read only while netType is empty,
        // so usually once per session; clear empties it so the next session reads them again.
        if (TextUtils.isEmpty(netType)) {
            netType = NetworkUtil.getNetworkClass(application);
            netWifiFreq = NetworkUtil.getWifiFrequency(application);
            blueTooth = BlueToothService.translateBlueToothState(BlueToothService.getBlueToothState());
        }
    }

    public void power(String p) {
        power.put(Utils.parseInt(p));
    }

    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    /**
     * The "decode" fields come from codecOutJank, the FLOW_CODEC_OUT stream, not from decodeJank.
     */
    public void fillStats(StatsUnit statsUnit) {
        if (statsUnit == null) {
            return;
        }
        statsUnit.recvStutter = recvJank.getStutter();
        statsUnit.decodeStutter = codecOutJank.getStutter();
        statsUnit.recvFrameCVar = recvJank.getFrameCVar();
        statsUnit.decodeFrameCVar = codecOutJank.getFrameCVar();
    }

    /**
     * Builds the full report string. It returns "" when no receive duration has been collected, or
     * when any Throwable escapes the JSON building. Durations are reported in seconds.
     */
    public String getExperience(Application application, String cause, String payload) {
        try {
            long durationMs = recvJank.getDuration();
            double duration = durationMs / 1000.0;
            // recvJank duration comes only from FLOW_RECV batches; with none, there is no time
            // base for per-duration values and no report is produced.
            if (durationMs == 0) {
                DLog.w(TAG, "DURATION IS 0");
                return "";
            }
            JSONObject jsonObject = new JSONObject();
            // Basic info.
            jsonObject.put("cCause", cause);
            jsonObject.put("cPayload", payload);
            jsonObject.put("cReportTime", System.currentTimeMillis());
            jsonObject.put("cSsrc", ssrc);
            jsonObject.put("clientDuration", duration);

            // Others.
            recvJank.toJson(jsonObject);
            preDecodeJank.toJson(jsonObject);
            codecOutJank.toJson(jsonObject);
            decodeJank.toJson(jsonObject);
            renderJank.toJson(jsonObject);
            // The operation-delay section appears only after setOpTimeDelay has been given a
            // non-null object.
            if (opTimeDelay != null) {
                opTimeDelay.toJson(jsonObject);
            }
            senderTime.toJson(jsonObject);
            assembleTime.toJson(jsonObject);
            preDecodeTime.toJson(jsonObject);
            decodeTime.toJson(jsonObject);
            toRenderTime.toJson(jsonObject);
            renderTime.toJson(jsonObject);
            qp.toJson(jsonObject);
            frameSize.toJson(jsonObject);

            // Missing packets.
            double avgLossRate;
            // The session average divides lost packets by lost plus received packets; for example,
            // 50 lost and 950 received give 0.05.
            long packetsCount = lostPacketsCount + totalRecvPacketsCount;
            avgLossRate = lostPacketsCount * 1.0f / (packetsCount <= 0 ? 1 : packetsCount);
            jsonObject.put("rlossRateAvg", avgLossRate);
            jsonObject.put("rlossRateMax", maxLostPacketsRate);
            jsonObject.put("rlossPackets", lostPacketsCount);
            jsonObject.put("rlossPacketsMax", maxLostPacketsCount);
            jsonObject.put("nack", nack);
            jsonObject.put("fir", fir);
            jsonObject.put("pli", pli);

            // Client information.
            PackageManager packageManager = null;
            // Package data is looked up through a helper wrapper around PackageManager; if it
            // yields null, the package fields fall back to empty strings and appName is left out.
            if (application != null) {
                packageManager = application.getPackageManager();
            }
            PackageInfo packageInfo = null;
            if (packageManager != null) {
                packageInfo = com.calbetra.agileplugin.redirect.PackageManager.getPackageInfo(packageManager,
                        application.getPackageName(), 0);
            }
            jsonObject.put("appPackage", packageInfo != null ? packageInfo.packageName : "");
            if (packageInfo != null && packageInfo.applicationInfo != null &&
                    application.getResources() != null) {
                jsonObject.put("appName", packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
            }
            jsonObject.put("appVersion", packageInfo != null ? packageInfo.versionName : "");
            jsonObject.put("appBuild", packageInfo != null ? packageInfo.versionCode : "");

            jsonObject.put("cManufacturer", Build.MANUFACTURER);
            jsonObject.put("cBrand", Build.BRAND);
            jsonObject.put("cModel", Build.MODEL);
            jsonObject.put("cPlatform", "native");
            jsonObject.put("sdkVer", "2022_02_14_14_30_58");
            jsonObject.put("csystem", "Android");
            jsonObject.put("csystemVer", Build.VERSION.RELEASE);
            jsonObject.put("csystemBuild", Build.VERSION.SDK_INT);
            jsonObject.put("cdpi", application.getResources().getDisplayMetrics().densityDpi);
            Point point = new Point();
            ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
            // The larger dimension is always reported as width, so a 1080x2340 screen in portrait
            // gives width 2340 and height 1080.
            jsonObject.put("cScreenWidth", point.x > point.y ? point.x : point.y);
            jsonObject.put("cScreenHeight", point.x > point.y ? point.y : point.x);
            // Append jank flag.
            jsonObject.put("acJank", "p3");
            jsonObject.put("rBurstLossPackets", maxBurstLostPackets);
            jsonObject.put("rBurstLossTimeMax", maxBurstLostPacketsTime);
            jsonObject.put("bytesRecv", totalRecvBytes);
            jsonObject.put("packetsRecv", totalRecvPacketsCount);
            jsonObject.put("framesRecv", totalRecvFrames);
            cpuApp.toJson(jsonObject);
            cpuSys.toJson(jsonObject);
            cpuTemp.toJson(jsonObject);
            // SUPPORTED_ABIS exists from API 21; older systems use the single CPU_ABI field, and
            // in both cases the primary ABI is reported.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                jsonObject.put("ccpuArch", android.os.Build.SUPPORTED_ABIS[0]);
            } else {
                jsonObject.put("ccpuArch", android.os.Build.CPU_ABI);
            }
            // Reads the "ro.board.platform" system property through the non-public static
            // Build.getString, found by reflection. Any failure only leaves out cboardType instead
            // of aborting the report.
            try {
                Class<?> clazz = Class.forName(com.calbetra.agileplugin.redirect.Class.getName(android.os.Build.class));
                Method method = clazz.getDeclaredMethod("getString", String.class);
                method.setAccessible(true);
                String board = (String) method.invoke(null, "ro.board.platform");
                jsonObject.put("cboardType", board);
            } catch (Throwable ignored) {
            }
            jsonObject.put("ccpuCoreNum", cpuCoreCount);
            jsonObject.put("cgpuType", gpu);
            memory.toJson(jsonObject);
            jsonObject.put("ctotalMem", systemMemory);
            networkRecv.toJson(jsonObject);
            networkSend.toJson(jsonObject);

            jsonObject.put("cnetType", netType);
            jsonObject.put("wifiFreqType", netWifiFreq);
            jsonObject.put("bluetoothOn", blueTooth);

            power.toJson(jsonObject);

            jsonObject.put("decoderImpl", decoderImpl);
            jsonObject.put("decoderType", decoderType);

            return jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void clear() {
        final int size = operatorList.size();
        for (int i = 0; i < size; i++) {
            IOperator operator = operatorList.get(i);
            if (operator != null) {
                operator.clear();
            }
        }
        if (opTimeDelay != null) {
            opTimeDelay.clearMeasure();
        }
        lostPacketsCount = 0;
        maxLostPacketsCount = 0;
        totalRecvPacketsCount = 0;
        maxLostPacketsRate = 0;
        maxBurstLostPackets = 0;
        maxBurstLostPacketsTime = 0;
        totalRecvBytes = 0;
        totalRecvFrames = 0;
        nack = 0;
        fir = 0;
        pli = 0;
        systemMemory = null;
        cpuCoreCount = null;
        gpu = null;
        decoderImpl = null;
        decoderType = null;
        netType = null;
        netWifiFreq = null;
        blueTooth = null;
    }

    /**
     * When set, its measures are written by getExperience and cleared by clear; null turns both
     * off.
     */
    public void setOpTimeDelay(AcgOpTimeDelay opTimeDelay) {
        this.opTimeDelay = opTimeDelay;
    }
}
