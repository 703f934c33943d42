/*
 * Samples device CPU temperature, whole-system CPU busy fraction, this process's CPU share, and
 * frequency-scaled versions of both, then writes them as strings into a map. snapshot() runs the
 * readers in a fixed order: the system sample sets gapTotalJiffies, which the app reader divides
 * by, and the normalized step scales both usages. Each usage compares two samples, so the first
 * snapshot reports 0 and sets the baseline. Per-source failure counters turn a reader off once
 * they reach MAX_CANNOT_READ (the reflection counter must pass it), and pause() clears them so
 * those readers are tried again.
 */
package org.bradarex.apprtc.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Process;
import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CpuMonitor implements IMonitor {
    private static final String TAG = "CpuMonitor";

    /**
     * Value reported under KEY_CPU_TEMP. It holds the first two characters of a thermal zone
     * reading, and dump() overwrites it with the battery temperature once the battery receiver
     * exists.
     */
    private String temp = "0";
    /**
     * Thermal zone chosen under /sys/class/thermal. A failed read clears it, so the next scan can
     * pick again.
     */
    private File thermalZoneDir;
    /**
     * Thermal read failures; once this reaches MAX_CANNOT_READ, only the battery temperature is
     * used.
     */
    private int cannotReadCTempCount;

    /**
     * 表示以空字符作为分隔符
     */
    private static final int PROC_ZERO_TERM = 0;
    /**
     * 表示一个空格字符
     */
    private static final int PROC_SPACE_TERM = (int) ' ';
    /**
     * 表示一个制表符
     */
    private static final int PROC_TAB_TERM = (int) '\t';
    /**
     * 用于设置分隔符, 如一个|
     */
    private static final int PROC_TERM_MASK = 0xff;
    /**
     * 分隔字符, 如(, 将()内视为一个整体
     */
    private static final int PROC_PARENS = 0x200;
    /**
     * 将相邻的多个分隔字符合并视为一个分隔字符
     */
    private static final int PROC_COMBINE = 0x100;
    /**
     * 表示读取一个单个字符
     */
    private static final int PROC_CHAR = 0x800;

    /**
     * 表示读取一个长整型
     */
    private static final int PROC_OUT_LONG = 0x2000;
    /**
     * 表示读取一个字符串
     */
    private static final int PROC_OUT_STRING = 0x1000;

    private static final int PROC_QUOTES = 0x400;

    private static final int PROC_OUT_FLOAT = 0x4000;

    /**
     * Scratch sample being filled. After each computation it is swapped with lastCPU and zeroed,
     * so only two CPU objects are reused.
     */
    private CPU currentTmpCPU = new CPU();
    /**
     * Previous system sample. It stays null until the first successful read, which is why that
     * read yields a usage of 0.
     */
    private CPU lastCPU;

    /**
     * Share of jiffies between the last two samples that were not idle.
     */
    private float cpuUsage;
    /**
     * Total jiffies across the last two system samples. readAppCPU divides by it and skips while
     * it is <= 0.
     */
    private long gapTotalJiffies;
    private float appCPUUsage;

    /**
     * Process tick counts from the previous readAppCPU call, used as the baseline for the next
     * delta.
     */
    private CPUStats mLastAppCPUStats;

    private float cpuNormalizedUsage;
    private float appNormalizedCPUUsage;

    private Application application;
    /**
     * Registered only after the thermal path fails. Its temperature takes precedence in dump().
     */
    private BatteryBroadcastReceiver broadcastReceiver;
    /**
     * Output buffer for the reflected read, created once. It holds one slot for each of the seven
     * PROC_OUT_LONG entries in SYSTEM_CPU_FORMAT.
     */
    long[] sysCpu;

    /**
     * Core index to scaling_max_freq, read once per core. totalMaxFreq is the running sum of every
     * value added here.
     */
    private Map<Integer, Long> maxFreqMap;
    private long totalMaxFreq;

    private int cannotReadFreqCount;
    private int cannotReadCPUUsageByReflectCount;
    private int cannotReadCPUUsageCount;
    private int cannotReadAppCpuCount;

    /**
     * Filled lazily by readNormalized, so dump() reports 0 until that step runs past its early
     * return.
     */
    private int cpuCount;
    /**
     * Core the process last ran on, taken from /proc/<pid>/stat. It is -1 when unknown, and then
     * no app normalization happens.
     */
    private int cpuIndex = -1;

    public CpuMonitor(final Application application) {
        this.application = application;
        maxFreqMap = new HashMap<>();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
        cannotReadFreqCount = 0;
        cannotReadCTempCount = 0;
        cannotReadCPUUsageByReflectCount = 0;
        cannotReadCPUUsageCount = 0;
        cannotReadAppCpuCount = 0;
    }

    @Override
    public void destroy() {
        if (broadcastReceiver != null && application != null) {
            try {
                application.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Throwable t) {

            }
        }
    }

    @Override
    public IMonitor snapshot() {
        readCPUTemp();
        if (!readCPUUsageByReflect()) {
            readCPUUsage();
        }
        readAppCPU();
        readNormalized();
        return this;
    }


    @Override
    public void dump(final Map<String, String> map) {
        if (broadcastReceiver != null) {
            temp = String.valueOf(broadcastReceiver.temperature);
        }
        map.put(KEY_CPU_TEMP, temp);
        // Fractions become truncated integer percents, e.g. 0.237f * 100 gives 23.
        map.put(KEY_APP_CPU_USAGE, String.valueOf((int) (appCPUUsage * 100)));
        map.put(KEY_TOTAL_CPU_USAGE, String.valueOf((int) (cpuUsage * 100)));
        // Normalized values use literal keys "903" (app) and "904" (total).
        map.put("903", String.valueOf((int) (appNormalizedCPUUsage * 100)));
        map.put("904", String.valueOf((int) (cpuNormalizedUsage * 100)));
        map.put(KEY_COUNT_CPU, String.valueOf(cpuCount));
    }

    /**
     * Looks for a thermal zone whose type file matches one of four names. If none matches, it
     * falls back to the first listed entry. A missing or empty directory counts as a failure and
     * switches on the battery fallback.
     */
    private void readCPUTemp() {
        if (cannotReadCTempCount >= MAX_CANNOT_READ) {
            readBatteryTemp();
            return;
        }
        File file = new File("/sys/class/thermal/");
        if (!file.exists()) {
            cannotReadCTempCount++;
            readBatteryTemp();
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            thermalZoneDir = null;
            cannotReadCTempCount++;
            readBatteryTemp();
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File typeFile = new File(files[i].getAbsolutePath() + "/type");
            // A type file that cannot be read is only logged, and the scan continues with the next
            // entry.
            try {
                BufferedReader reader = new BufferedReader(new FileReader(typeFile));
                try {
                    String str = reader.readLine();
                    if (TextUtils.equals("xo_therm", str) || TextUtils.equals("soc_thermal", str)
                        || TextUtils.equals("aoss0-usr", str) || TextUtils.equals("mtktscpu", str)) {
                        thermalZoneDir = files[i];
                        break;
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (thermalZoneDir == null) {
            // listFiles order is not specified, so this fallback zone can differ between devices.
            thermalZoneDir = files[0];
            DLog.e(TAG, "Can't find file, and tentative solution: " + thermalZoneDir);
        }
        readCPUTempFromFile();
    }

    /**
     * Keeps only the first two characters, e.g. "45000" becomes "45". Any exception, including one
     * from a missing line, counts as a failure and clears the chosen zone.
     */
    private void readCPUTempFromFile() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(thermalZoneDir.getAbsolutePath() + "/temp"));
            try {
                String line = reader.readLine();
                if (line.length() > 2) {
                    line = line.substring(0, 2);
                }
                if (TextUtils.isEmpty(line)) {
                    line = "0";
                }
                temp = line;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cannotReadCTempCount++;
            thermalZoneDir = null;
        }
    }

    /**
     * Registers the receiver at most once. Later calls return early while it exists.
     */
    private void readBatteryTemp() {
        if (application == null) {
            return;
        }
        if (broadcastReceiver != null) {
            return;
        }
        broadcastReceiver = new BatteryBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        application.registerReceiver(broadcastReceiver, filter);
    }



    private static class BatteryBroadcastReceiver extends BroadcastReceiver {

        public int temperature;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so integer division gives whole
            // degrees, e.g. 365 gives 36. A missing extra gives 0.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        }
    }

    /**
     * The first entry skips the "cpu" label and merges runs of spaces. The next seven write user,
     * nice, system, idle, iowait, irq and softirq into sysCpu, in the index order that put() maps.
     */
    private static final int[] SYSTEM_CPU_FORMAT = new int[] {
        PROC_SPACE_TERM | PROC_COMBINE,
        PROC_SPACE_TERM | PROC_OUT_LONG,
        PROC_SPACE_TERM | PROC_OUT_LONG,
        PROC_SPACE_TERM | PROC_OUT_LONG,
        PROC_SPACE_TERM | PROC_OUT_LONG,
        PROC_SPACE_TERM | PROC_OUT_LONG,
        PROC_SPACE_TERM | PROC_OUT_LONG,
        PROC_SPACE_TERM | PROC_OUT_LONG
    };

    /**
     * Returns true whenever the reflected read produced non-zero data, including the baseline
     * read. It returns false when the caller should parse the text instead, and each false counts
     * a failure.
     */
    private boolean readCPUUsageByReflect() {
        if (cannotReadCPUUsageByReflectCount > MAX_CANNOT_READ) {
            return false;
        }
        try {
            Method method = Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            method.setAccessible(true);
            boolean isAllZero = true;
            if (sysCpu == null) {
                sysCpu = new long[7];
            }
            method.invoke(null, "/proc/stat", SYSTEM_CPU_FORMAT, null, sysCpu, null);
            for (int i = 0; i < sysCpu.length; i++) {
                if (sysCpu[i] != 0) {
                    isAllZero = false;
                }
                put(currentTmpCPU, i, sysCpu[i]);
            }
            // An untouched, all-zero buffer is treated as a failed read.
            if (isAllZero) {
                cannotReadCPUUsageByReflectCount++;
                return false;
            }
            // The first good sample becomes the baseline, and a fresh scratch object is allocated.
            if (lastCPU == null) {
                cpuUsage = 0;
                lastCPU = currentTmpCPU;
                currentTmpCPU = new CPU();
                return true;
            }
            cpuUsage = compute(currentTmpCPU, lastCPU);
            gapTotalJiffies = computeGapJiffies(currentTmpCPU, lastCPU);
            // Swaps the samples and zeroes the old one so it can be refilled next time.
            CPU spare = lastCPU;
            lastCPU = currentTmpCPU;
            currentTmpCPU = spare;
            revert(currentTmpCPU);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        cannotReadCPUUsageByReflectCount++;
        return false;
    }

    /**
     * Reads lines while they start with "cpu". analyseCPU accepts only the aggregate line, because
     * per-core labels like "cpu0" do not equal "cpu".
     */
    private void readCPUUsage() {
        if (cannotReadCPUUsageCount >= MAX_CANNOT_READ) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            try {
                for (String line; (line = reader.readLine()) != null && line.startsWith("cpu"); ) {
                    analyseCPU(line);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cannotReadCPUUsageCount++;
        }
    }

    private static class CPU {
        long user;
        long nice;
        long sys;
        long idle;
        long ioWait;
        long irq;
        long softIrq;
    }

    private static class CPUStats {
        long utime;
        long stime;
        long cutime;
        long cstime;
    }

    /**
     * 解析CPU行
     * cpu  [0.3] 2291994 [1.2] 1702324 [2.3] 3684414 [3.4] 35917644 [4.5] 74751 [5.6] 405888 [6.7] 326603
     */
    private void analyseCPU(final String line) {
        // Splitting on single spaces leaves empty tokens. "cpu  2291994 ..." gives ["cpu", "",
        // "2291994", ...], so gapIndex becomes 1 and i=2 maps to field 0 (user).
        String[] data = line.split(" ");
        if (data.length < 8) {
            return;
        }
        if (!TextUtils.equals(data[0].trim().toLowerCase(), "cpu")) {
            return;
        }
        int gapIndex = 0;
        for (int i = 1; i < data.length; i++) {
            if (TextUtils.isEmpty(data[i])) {
                gapIndex++;
                continue;
            }
            // A "0" token is skipped, and that field keeps the zero left by revert.
            if (TextUtils.equals(data[i], "0")) {
                continue;
            }
            long tmp = Long.valueOf(data[i]);
            // Tokens past the seventh field fall into put()'s default case and are ignored.
            put(currentTmpCPU, i - 1 - gapIndex, tmp);
        }
        if (lastCPU == null) {
            cpuUsage = 0;
            lastCPU = currentTmpCPU;
            currentTmpCPU = new CPU();
            return;
        }
        gapTotalJiffies = computeGapJiffies(currentTmpCPU, lastCPU);
        cpuUsage = compute(currentTmpCPU, lastCPU);
        CPU spare = lastCPU;
        lastCPU = currentTmpCPU;
        currentTmpCPU = spare;
        revert(currentTmpCPU);
    }

    private static void put(final CPU cpu, final int fieldIndex, final long value) {
        switch (fieldIndex) {
            case 0:
                cpu.user = value;
                break;
            case 1:
                cpu.nice = value;
                break;
            case 2:
                cpu.sys = value;
                break;
            case 3:
                cpu.idle = value;
                break;
            case 4:
                cpu.ioWait = value;
                break;
            case 5:
                cpu.irq = value;
                break;
            case 6:
                cpu.softIrq = value;
                break;
            default:
                break;
        }
    }

    /**
     * Total jiffies elapsed between samples a (newer) and b (older), summed over all seven fields.
     */
    private long computeGapJiffies(final CPU a, final CPU b) {
        return (a.user + a.nice + a.sys + a.idle + a.ioWait + a.irq + a.softIrq)
                - (b.user + b.nice + b.sys + b.idle + b.ioWait + b.irq + b.softIrq);
    }

    /**
     * Busy fraction equals (total delta - idle delta) / total delta. For example, a total delta of
     * 1000 and an idle delta of 750 give 0.25. ioWait counts as busy.
     */
    private float compute(final CPU a, final CPU b) {
        long gap = (a.user + a.nice + a.sys + a.idle + a.ioWait + a.irq + a.softIrq)
                - (b.user + b.nice + b.sys + b.idle + b.ioWait + b.irq + b.softIrq);
        return (gap - (a.idle - b.idle)) * 1.0f / gap;
    }

    private void revert(final CPU cpu) {
        cpu.user = cpu.nice = cpu.sys = cpu.idle = cpu.ioWait = cpu.irq = cpu.softIrq = 0;
    }

    /**
     * Index 38 of the space-split stat line is the processor field. The result is -1 if the line
     * is short or cannot be read.
     */
    private void readAppCpuIndex() {
        String cpuIndexStr = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("proc/" + Process.myPid() + "/stat"));
            try {
                String data = reader.readLine();
                String[] cpuStatus = data.split(" ");
                if (cpuStatus.length >= 39) {
                    cpuIndexStr = cpuStatus[38];
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cpuIndex = Utils.parseInt(cpuIndexStr, -1);
    }

    /**
     * Process ticks are utime, stime, cutime and cstime (indices 13-16). Their delta is divided by
     * the system total, e.g. 50 ticks over a 1000-jiffy gap gives 0.05. Because the system total
     * covers all cores, this is a share of the whole machine.
     */
    private void readAppCPU() {
        if (cannotReadAppCpuCount >= MAX_CANNOT_READ) {
            return;
        }
        // Without a positive system interval there is nothing to divide by, so the core index is
        // cleared as well.
        if (gapTotalJiffies <= 0) {
            cpuIndex = -1;
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("proc/" + Process.myPid() + "/stat"));
            try {
                String data = reader.readLine();
                String[] cpuStatus = data.split(" ");
                if (cpuStatus.length < 39) {
                    return;
                }
                int utime = Utils.parseInt(cpuStatus[13], 0);
                int stime = Utils.parseInt(cpuStatus[14], 0);
                int cutime = Utils.parseInt(cpuStatus[15], 0);
                int cstime = Utils.parseInt(cpuStatus[16], 0);
                // The first read only stores a baseline and reports 0.
                if (mLastAppCPUStats != null) {
                    appCPUUsage = (utime + stime + cutime + cstime - (mLastAppCPUStats.utime + mLastAppCPUStats.stime + mLastAppCPUStats.cutime + mLastAppCPUStats.cstime)) * 1.0F / gapTotalJiffies;
                    mLastAppCPUStats.utime = utime;
                    mLastAppCPUStats.stime = stime;
                    mLastAppCPUStats.cutime = cutime;
                    mLastAppCPUStats.cstime = cstime;
                } else {
                    mLastAppCPUStats = new CPUStats();
                    mLastAppCPUStats.utime = utime;
                    mLastAppCPUStats.stime = stime;
                    mLastAppCPUStats.cutime = cutime;
                    mLastAppCPUStats.cstime = cstime;
                    appCPUUsage = 0;
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cannotReadAppCpuCount++;
        }
    }

    /**
     * Scales each usage by current/maximum frequency. For example, cores at 1.0 and 2.0 GHz with
     * 2.0 GHz maxima and a cpuUsage of 0.4 give 3.0/4.0*0.4 = 0.3. The app value uses only the
     * core it last ran on. This step is skipped while both usages are <= 0.
     */
    private void readNormalized() {
        if (cpuUsage <= 0 && appCPUUsage <= 0) {
            return;
        }
        if (cannotReadFreqCount >= MAX_CANNOT_READ) {
            // After repeated frequency read failures, the raw usages are reported unscaled.
            cpuNormalizedUsage = cpuUsage;
            appNormalizedCPUUsage = appCPUUsage;
            return;
        }
        if (cpuCount == 0) {
            cpuCount = getNumCpuCores();
        }
        readAppCpuIndex();
        // True only on the first pass. Later passes read the maximum frequency only for cores
        // missing from the map.
        boolean record = maxFreqMap.size() == 0;
        long sum = 0;
        for (int i = 0; i < cpuCount; i++) {
            String cpuName = "cpu" + i;
            String freq = readFreq(cpuName, "scaling_cur_freq");
            // The "0" placeholder keeps cores already in the map from being dropped by the empty
            // check below.
            String maxFreqStr = "0";
            if (record || !maxFreqMap.containsKey(i)) {
                maxFreqStr = readFreq(cpuName, "scaling_max_freq");
            }
            // A core whose files cannot be read is left out of the sum and, on a first pass, out
            // of totalMaxFreq.
            if (TextUtils.isEmpty(freq) || TextUtils.isEmpty(maxFreqStr)) {
                continue;
            }
            try {
                Long maxFreq = maxFreqMap.get(i);
                if (record || maxFreq == null) {
                    maxFreq = Utils.parseLong(maxFreqStr, 0L);
                    maxFreqMap.put(i, maxFreq);
                    totalMaxFreq += maxFreq;
                }
                long freqTmp = Utils.parseLong(freq, 0L);
                sum += freqTmp;
                if (i == cpuIndex) {
                    appNormalizedCPUUsage = (freqTmp * 1.0F * appCPUUsage / maxFreq);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cpuNormalizedUsage = sum * 1.0F / totalMaxFreq * cpuUsage;
    }

    /**
     * Returns the file's first line, or null. Every failure, such as an offline core without
     * cpufreq files, raises cannotReadFreqCount.
     */
    private String readFreq(final String cpuName, final String type) {
        String info = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/" + cpuName + "/cpufreq/" + type));
            try {
                info = reader.readLine();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cannotReadFreqCount++;
        }
        return info;
    }

    /**
     * Counts entries named cpu followed by digits, which excludes cpufreq and cpuidle. It returns
     * 1 if listing throws, including when listFiles returns null.
     */
    private static int getNumCpuCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File pathname) {
                    return Pattern.matches("cpu[0-9]+", pathname.getName()) ? true : false;
                }
            });
            return files.length;
        } catch (Exception e) {
            DLog.e(TAG, "Failed to cont number of cores, defaulting to 1", e);
            return 1;
        }
    }
}
