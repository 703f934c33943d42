/*
 * Collects device and app metrics for an RTC client and answers its ACGRTCDevice queries. Static
 * facts come from Build, the package manager and the display, and dynamic figures come from a
 * lazily built list of IMonitor instances. Each performanceStats call schedules a delayed
 * main-looper message whose handler hands run() to a thread pool. run() snapshots the monitors and
 * records how long that took, and the next performanceStats call dumps them into a shared map that
 * feeds the MeasureOperator series. Network type, Wi-Fi frequency, RSSI and Bluetooth state live
 * in fields shared by listener callbacks, refresh helpers and getWirelessStatus, while resume,
 * pause and destroy forward lifecycle changes to the monitors.
 */
package com.jalrivio.unify;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jalrivio.engine.capability.DecodingCapability;
import com.jalrivio.engine.netutil.BlueToothService;
import com.jalrivio.engine.netutil.WifiRSSIReceiver;
import com.jalrivio.engine.statistics.MeasureOperator;
import com.jalrivio.engine.utils.JSONUtils;
import com.jalrivio.engine.utils.SystemUtil;
import com.jalrivio.engine.utils.ThreadPool;
import com.jalrivio.engine.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bradarex.apprtc.monitor.CpuMonitor;
import org.bradarex.apprtc.monitor.GCMonitor;
import org.bradarex.apprtc.monitor.IMonitor;
import org.bradarex.apprtc.monitor.MemoryMonitor;
import org.bradarex.apprtc.monitor.NetworkMonitor;
import org.bradarex.apprtc.monitor.PowerMonitor;
import org.bradarex.apprtc.monitor.ThreadMonitor;
import org.bradarex.apprtc.util.NetworkUtil;
import org.json.JSONArray;
import org.webrtc.ACGRTCClient;
import org.webrtc.ACGRTCDevice;

/**
 * Acting as its own Handler.Callback and Runnable lets the MSG_MONITOR message and the pooled
 * sampling task both come back into this object.
 */
public class AcgDeviceMonitor implements Handler.Callback, Runnable, ACGRTCDevice, WifiRSSIReceiver.OnWifiRSSIChangedListener, BlueToothService.OnBlueToothStateChangedListener {
    private static final int MSG_MONITOR = 1;
    private Application application;
    private WeakReference<Activity> activityWeak;
    private String cpuCoreCount;
    private String netType;
    private int netWifiFreq;
    private String systemMemory;
    private int currentRSSI;
    private boolean isSurfaceDestroyed;
    /**
     * True when the lowercased Build.MODEL contains the marker checked in the constructor; it
     * makes run() alternate memory and CPU snapshots and changes the delay chosen in
     * performanceStats.
     */
    private boolean eitherOrChoice;
    /**
     * Counts run() calls; its parity picks whether the memory or the CPU monitor is snapshotted on
     * eitherOrChoice devices.
     */
    private int loop;
    /**
     * Milliseconds the last run() spent snapshotting, written on the pool thread; volatile makes
     * that write visible to performanceStats.
     */
    private volatile long costOfMonitor;
    private final Handler handler;
    private boolean isPause = false;
    /**
     * Shared between the pool thread in run() and callers of performanceStats and destroy; it
     * stays empty until performanceStats runs with a non-null application.
     */
    private final List<IMonitor> monitorList = new CopyOnWriteArrayList<>();
    /**
     * Filled by each monitor's dump() and returned as is by performanceStats, so callers hold this
     * live map, which the next call clears.
     */
    private final HashMap<String, String> customReportMap = new HashMap<>();

    private final MeasureOperator cpuApp = new MeasureOperator("appCpu");
    private final MeasureOperator cpuSys = new MeasureOperator("ccpu");
    private final MeasureOperator cpuTemp = new MeasureOperator("cctemp");
    private final MeasureOperator memory = new MeasureOperator("appMem");
    private final MeasureOperator networkRecv = new MeasureOperator("cnetRecv");
    private final MeasureOperator networkSend = new MeasureOperator("cnetSend");
    private final MeasureOperator power = new MeasureOperator("cpower");
    private final MeasureOperator wifiStrength = new MeasureOperator("wifiStrength");

    /**
     * Integer.MIN_VALUE means not read yet, -1 means read without Bluetooth permission while not
     * on, and any other value is a BluetoothAdapter state.
     */
    private int currentBT = Integer.MIN_VALUE;
    private WirelessStatus wirelessStatus = new WirelessStatus();
    public AcgDeviceMonitor(Application app, Activity activity) {
        this.application = app;
        if (activity != null) {
            this.activityWeak = new WeakReference<>(activity);
        }
        // The main-looper handler only relays MSG_MONITOR; the sampling itself runs on the thread
        // pool.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.eitherOrChoice = android.os.Build.MODEL.toLowerCase(Locale.ROOT).contains("magicbox");
    }

    public void resume() {
        this.isPause = false;
        stateChangeNotifyMonitor(0);
    }

    public void pause() {
        this.isPause = true;
        stateChangeNotifyMonitor(1);
    }

    /**
     * Monitors receive destroy() before the list is cleared, because the notification loop walks
     * that list; pending MSG_MONITOR messages are then dropped so no further run() is queued.
     */
    public void destroy() {
        stateChangeNotifyMonitor(2);
        monitorList.clear();
        handler.removeCallbacksAndMessages(null);
        customReportMap.clear();
    }

    /**
     * A Throwable ends the gathering; the entries gathered so far are returned.
     */
    public Map localStaticStats() {
        Map cstats = new HashMap();
        try {
            PackageManager pm = application != null ? application.getPackageManager() : null;
            // Package info is fetched through a redirect helper rather than directly from pm; a
            // null pm leaves the app fields as empty strings and omits appName.
            PackageInfo packageInfo = pm != null ? com.calbetra.agileplugin.redirect.PackageManager.getPackageInfo(pm, application.getPackageName(), 0) : null;
            cstats.put("appPackage", packageInfo != null ? packageInfo.packageName : "");
            if (packageInfo != null && packageInfo.applicationInfo != null && application.getResources() != null) {
                cstats.put("appName", pm.getApplicationLabel(packageInfo.applicationInfo).toString());
            }
            cstats.put("appVersion", packageInfo != null ? packageInfo.versionName : "");
            cstats.put("appBuild", packageInfo != null ? String.valueOf(packageInfo.versionCode) : "");
            cstats.put("cManufacturer", android.os.Build.MANUFACTURER);
            cstats.put("cBrand", android.os.Build.BRAND);
            cstats.put("cModel", android.os.Build.MODEL);
            cstats.put("cPlatform", "native");
            cstats.put("sdkVer", "2024_01_31_18_53_11");

            cstats.put("csystem", "Android");
            cstats.put("csystemVer", android.os.Build.VERSION.RELEASE);
            cstats.put("csystemBuild", String.valueOf(android.os.Build.VERSION.SDK_INT));
            cstats.put("cdpi", String.valueOf(application.getResources().getDisplayMetrics().densityDpi));
            Point screen = new Point();
            if (application != null) {
                ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screen);
                // The longer side is reported as width and the shorter as height, so a 1080x2400
                // portrait screen gives width 2400 and height 1080 in either orientation.
                cstats.put("cScreenWidth", String.valueOf(screen.x > screen.y ? screen.x : screen.y));
                cstats.put("cScreenHeight", String.valueOf(screen.x > screen.y ? screen.y : screen.x));
            }
            // SUPPORTED_ABIS exists from API 21 and lists the preferred ABI first; older releases
            // fall back to the single CPU_ABI.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cstats.put("ccpuArch", android.os.Build.SUPPORTED_ABIS[0]);
            } else {
                cstats.put("ccpuArch", android.os.Build.CPU_ABI);
            }

            // Board platform is read through the hidden Build.getString(String)
            Class<?> clazz = Class.forName(com.calbetra.agileplugin.redirect.Class.getName(android.os.Build.class));
            Method method = clazz.getDeclaredMethod("getString", String.class);
            method.setAccessible(true);
            cstats.put("cboardType", (String) method.invoke(null, "ro.board.platform"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cstats;
    }

    /**
     * Combines values cached by earlier performanceStats calls with the MeasureOperator series;
     * before any such call the string fields come out empty and cgpuType is always empty.
     */
    public Map<String, String> localDynamicStats() {
        Map stats = new HashMap();
        stats.put("ccpuCoreNum", !TextUtils.isEmpty(cpuCoreCount) ? cpuCoreCount : "");
        stats.put("cgpuType", "");
        memory.toMap(stats);
        stats.put("ctotalMem", !TextUtils.isEmpty(systemMemory) ? systemMemory : "");
        networkRecv.toMap(stats);
        networkSend.toMap(stats);
        // netType and the Bluetooth state are looked up here only while unset, so repeated calls
        // reuse the cached values.
        refreshNetType();
        stats.put("cnetType", !TextUtils.isEmpty(netType) ? netType : "");
        // wifiFreq stays 0 until a Wi-Fi refresh or an RSSI callback sets it.
        stats.put("wifiFreq", String.valueOf(netWifiFreq));
        refreshBlueTooth();
        stats.put("bluetoothOn", BlueToothService.translateBlueToothState(currentBT));
        power.toMap(stats);
        wifiStrength.toMap(stats);
        return stats;
    }

    /**
     * Dumps what the monitors held from the previous sampling: the next snapshot is only scheduled
     * here, so the first call after creation reports monitors that no run() has sampled yet.
     */
    public Map performanceStats() {
        customReportMap.clear();
        // Monitors are built only while the list is empty, so a call after destroy() rebuilds all
        // six.
        if (monitorList.size() == 0) {
            if (application != null) {
                monitorList.add(new CpuMonitor(application));
                monitorList.add(new GCMonitor());
                monitorList.add(new MemoryMonitor(application));
                monitorList.add(new NetworkMonitor(application));
                monitorList.add(new PowerMonitor(application));
                monitorList.add(new ThreadMonitor(application));
            }
        }
        long delayMills;
        // The measured cost is subtracted from 1000, cut down to a multiple of 100 and reduced by
        // a margin: a 350 ms cost gives 650, then 600, then 550 ms; with no cost yet (0) an
        // eitherOrChoice device gets 900 ms and others get 0.
        if (costOfMonitor < 1000 && costOfMonitor > 0) {
            delayMills = ((1000 - costOfMonitor) / 100 * 100) - 50;
        } else if (eitherOrChoice){
            delayMills = ((1000 - costOfMonitor) / 100 * 100) - 100;
        } else {
            delayMills = 0;
        }
        // At most one MSG_MONITOR is pending, so frequent calls do not stack runs; a negative
        // delay, such as a 1200 ms cost on an eitherOrChoice device giving -300, is clamped to 0.
        if (!handler.hasMessages(MSG_MONITOR)) {
            handler.sendEmptyMessageDelayed(MSG_MONITOR, delayMills >= 0 ? delayMills : 0);
        }
        try {
            // A throwing monitor ends this loop through the catch, leaving the monitors after it
            // undumped for this call.
            for (int i = 0, c = monitorList.size(); i < c; i++) {
                IMonitor monitor = monitorList.get(i);
                if (monitor != null) {
                    monitor.dump(customReportMap);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Each metric is read from the dump by a fixed string key, parsed, and appended to its
        // MeasureOperator.
        cpuApp.put(Utils.parseInt(customReportMap.get("901")));
        cpuSys.put(Utils.parseInt(customReportMap.get("902")));
        cpuTemp.put(Utils.parseInt(customReportMap.get("900")));

        // Core count and total memory are cached as raw strings for localDynamicStats instead of
        // going into an operator.
        cpuCoreCount = customReportMap.get("905");
        memory.put(Utils.parseLong(customReportMap.get("920")));
        systemMemory = customReportMap.get("924");
        networkRecv.put(Utils.parseFloat(customReportMap.get("930")));
        networkSend.put(Utils.parseFloat(customReportMap.get("931")));
        power.put(Utils.parseInt(customReportMap.get("940")));
        // Wi-Fi strength comes from the RSSI field kept by the listener and refresh helpers, not
        // from the dump.
        wifiStrength.put(currentRSSI);

        try {
            refreshNetType();
            refreshBlueTooth();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return customReportMap;
    }

    @Override
    public boolean isBackground() {
        return isPause;
    }

    @Override
    public boolean isPip() {
        // Picture-in-picture mode arrived in API 24, and an activity that was never given or has
        // been collected also yields false.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        return activity.isInPictureInPictureMode();
    }

    @Override
    public boolean isSurfaceDestroyed() {
        return isSurfaceDestroyed;
    }

    @Override
    public String cpu() {
        return JSONUtils.buildStats("CPU", Utils.getCPU(),
                "START", SystemUtil.getSystemStartupTime());
    }

    @Override
    public int nativeWidth() {
        // Unlike localStaticStats, this reports the raw display x axis, so width and height swap
        // with orientation.
        Point screen = new Point();
        if (application != null) {
            ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screen);
            return screen.x;
        }
        return 0;
    }

    @Override
    public String networkType() {
        refreshNetType();
        return netType;
    }

    @Override
    public int nativeHeight() {
        Point screen = new Point();
        if (application != null) {
            ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screen);
            return screen.y;
        }
        return 0;
    }

    @Override
    public Map offerDevInfo() {
        Map info = new HashMap();
        try {
            info.put("cBrand", android.os.Build.BRAND);
            info.put("cModel", android.os.Build.MODEL);
            refreshBlueTooth();
            // bluetoothOn is added only for STATE_ON; in any other state the key is absent rather
            // than set to "0".
            if (isBlueToothOn()) {
                info.put("bluetoothOn", "1");
            }
            // networkType() re-reads only when netType is empty, so this usually reports the
            // cached type.
            info.put("wifiType", networkType());
            info.put("wifiFreq", String.valueOf(netWifiFreq));
            info.put("wifiStrength", String.valueOf(currentRSSI));
            info.put("isvSdkVersion", "2.18.1.24013118");
            info.put("buildInfo", ACGRTCClient.getMtlBuildInfo());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return info;
    }

    @Override
    public String supportCapabilities() {
        // Without an application the capability queries fall back to an empty JSON array string,
        // or an empty object string for chroma formats.
        if (application == null) {
            return "[]";
        }
        return DecodingCapability.getSupportCapabilities(application).toString();
    }

    @Override
    public int deviceAudioLatency() {
        if (application == null) {
            return 0;
        }
        try {
            AudioManager am = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
            Class<?> audioManager = am.getClass();
            // getOutputLatency is hidden, so it is called reflectively
            Method method = audioManager.getMethod("getOutputLatency", Integer.TYPE);
            // A missing method, a failed call or a null result, which throws when unboxed, all
            // reach the catch below and yield 0.
            return (Integer) method.invoke(am, AudioManager.STREAM_MUSIC);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return 0;
        }
    }

    @Override
    public void setSurfaceStatus(boolean isSurfaceDestroyed) {
        this.isSurfaceDestroyed = isSurfaceDestroyed;
    }

    @Override
    public JSONArray getSupportCapabilities(int width, int height) {
        return DecodingCapability.getSupportCapabilities(width, height);
    }

    @Override
    public String argusLiveInfo() {
        return JSONUtils.buildStats("appVer", "2.18.1.24013118",
                "appName", "org.bradarex.apprtc",
                "branch", "dev/2.18.1.2312",
                "brand", android.os.Build.BRAND,
                "device", android.os.Build.MODEL);
    }

    @Override
    public String supportChromaFormat() {
        if (application == null) {
            return "{}";
        }
        return DecodingCapability.getSupportChromaFormat(application,
                false).toString();
    }

    // mode: 0 resume, 1 pause, 2 destroy
    private void stateChangeNotifyMonitor(int mode) {
        try {
            // A throwing monitor ends the loop through the catch, so the monitors after it miss
            // this state change.
            for (int i = 0, c = monitorList.size(); i < c; i++) {
                IMonitor monitor = monitorList.get(i);
                if (mode == 0) {
                    monitor.resume();
                } else if (mode == 1) {
                    monitor.pause();
                } else if (mode == 2) {
                    monitor.destroy();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Sampling moves off the main looper onto the pool, with this object as the Runnable.
        if (msg.what == MSG_MONITOR) {
            ThreadPool.execute(this);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void run() {
        loop++;
        try {
            long start = System.currentTimeMillis();
            // On magicbox devices memory and CPU snapshots alternate between loops
            boolean snapshot = loop % 2 == 0;
            for (int i = 0, c = monitorList.size(); i < c; i++) {
                IMonitor monitor = monitorList.get(i);
                // The first run sets loop to 1, so snapshot is false and the CPU monitor is
                // sampled but not memory; the second run samples memory instead, and all other
                // monitors are sampled every time.
                if (eitherOrChoice) {
                    if (monitor instanceof MemoryMonitor) {
                        if (snapshot) {
                            monitor.snapshot();
                        }
                    } else if (monitor instanceof CpuMonitor) {
                        if (!snapshot) {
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
            // Recorded only when no exception was thrown; performanceStats uses it to pick the
            // delay of the next message.
            costOfMonitor = System.currentTimeMillis() - start;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNetType() {
        try {
            // Zeroing these first keeps them at 0 when the refreshed type is not wifi, since the
            // forced refresh sets them only for Wi-Fi.
            netWifiFreq = 0;
            currentRSSI = 0;
            refreshNetTypeForce();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onRSSIChanged(int rssi) {
        currentRSSI = rssi;
        // The frequency is re-read on every RSSI change so both values describe the same
        // connection.
        netWifiFreq = NetworkUtil.getWifiFrequencyInt(application);
    }

    @Override
    public void onBlueToothStateChanged() {
        // Without Bluetooth permission only STATE_ON is kept, and every other state collapses to
        // -1.
        if (!SystemUtil.hasBlueToothPermission(application)) {
            int state = BlueToothService.getBlueToothState();
            if (state == BluetoothAdapter.STATE_ON) {
                currentBT = BluetoothAdapter.STATE_ON;
            } else {
                currentBT = -1;
            }
        } else {
            currentBT = BlueToothService.getBlueToothState();
        }
    }

    private void refreshBlueTooth() {
        // The adapter is queried only once here; later changes arrive through
        // onBlueToothStateChanged callbacks.
        if (currentBT == Integer.MIN_VALUE) {
            onBlueToothStateChanged();
        }
    }


    private void refreshNetType() {
        // A non-empty netType is kept until updateNetType forces a re-read.
        if (!TextUtils.isEmpty(netType)) {
            return;
        }
        refreshNetTypeForce();
    }

    private void refreshNetTypeForce() {
        try {
            if (application == null) return;
            netType = NetworkUtil.getNetworkClass(application);
            // Frequency and RSSI are refreshed only for wifi; for other types they keep their
            // previous values.
            if ("wifi".equals(netType)) {
                netWifiFreq = NetworkUtil.getWifiFrequencyInt(application);
                currentRSSI = NetworkUtil.getWifiStrength(application);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // 0 unknown, 1 on, 2 other state
    private int getBlueToothState() {
        // For example, a read without permission while off leaves -1 and gives 0, and STATE_OFF
        // read with permission gives 2.
        if (currentBT == Integer.MIN_VALUE || currentBT == -1) {
            return 0;
        } else if (currentBT == BluetoothAdapter.STATE_ON) {
            return 1;
        } else {
            return 2;
        }
    }

    private boolean isBlueToothOn() {
        return currentBT == BluetoothAdapter.STATE_ON;
    }

    /**
     * Returns the same instance on every call with its fields overwritten, so an earlier holder
     * sees the new values too.
     */
    public WirelessStatus getWirelessStatus() {
        wirelessStatus.netType = netType;
        wirelessStatus.wifiStr = currentRSSI;
        wirelessStatus.wifiFreq = netWifiFreq;
        wirelessStatus.blueTooth = getBlueToothState();
        return wirelessStatus;
    }

    private Activity getActivity() {
        if (null == activityWeak ) {
            return null;
        }
        return activityWeak.get();
    }
}
