/*
 * Counts the process's threads on a sampled subset of snapshot calls and picks out those that
 * belong to the SDK, either by thread-name prefix or by a stack frame from one of several package
 * prefixes. snapshot stores the totals and a name list in fields, and dump later copies them into
 * the caller's map once per sample. The interval comes from the constructor or, failing that, from
 * AcgConfig, and a single message is sent the first time the SDK thread count passes MAX_COUNT.
 */
package org.bradarex.apprtc.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.game.GamingMessageSender;
import com.jalrivio.engine.rtcstreaming.RtcClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThreadMonitor implements IMonitor {
    private final static String TAG = "ThreadMonitor";
    private final Context application;
    private int mThreadCountApp = -1;
    private int mThreadCountSDK = -1;
    /**
     * -1 means not yet set, 0 turns sampling off, and n samples on every n-th snapshot call.
     */
    private int statsInterval = -1;
    private int count = 0;
    private String threadNames = null;
    private boolean enableReport = true;
    private boolean enableDump = false;

    private final static int MAX_COUNT = 100;

    public ThreadMonitor(Context context) {
        this.application = context.getApplicationContext();
    }

    public ThreadMonitor(Context context, int interval) {
        this.application = context.getApplicationContext();
        this.statsInterval = interval;
    }

    private void init() {
        // An interval given to the constructor is never overridden by config.
        if (statsInterval != -1) {
            return;
        }
        if (AcgConfig.getInstance().isInitialized()) {
            String interval = AcgConfig.getConfig("threadCountInterval", "1");
            try {
                this.statsInterval = Integer.parseInt(interval);
            } catch (Exception e) {
                // A value that fails to parse falls back to sampling on every call.
                this.statsInterval = 1;
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public IMonitor snapshot() {
        init();
        // Returning here also avoids a modulo by zero below.
        if (statsInterval == 0) {
            return this;
        }
        int threadCount;
        try {
            // With interval 3, calls with count 0, 3 and 6 sample. While statsInterval is still
            // -1, count % -1 is 0, so every call samples.
            if (count % statsInterval == 0) {
                enableDump = true;
                Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
                threadCount = map.size();
                mThreadCountApp = threadCount;
                List<String> threadList = new ArrayList<>();
                for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
                    String threadName = entry.getKey().getName();
                    if (threadName.startsWith("acg") || threadName.startsWith("agileplugin")
                            || threadName.startsWith("Okio Watchdog") || threadName.startsWith("QuickJS") || threadName.startsWith("OkHttp")) {
                        threadList.add(threadName);
                        // Skipping the stack scan keeps each thread in the list at most once.
                        continue;
                    }
                    for (int i = 0; i < entry.getValue().length; i++) {
                        String pkg = entry.getValue()[i].getClassName();
                        //读业务包名，判读是否创建了线程
                        if (pkg.startsWith("com.alibaba.zennorio") ||
                                pkg.startsWith("com.aliyun.sls.android.producer") ||
                                pkg.startsWith("com.taobao.downloader")||
                                pkg.startsWith("com.calbetra.agileplugin")) {
                            threadList.add(threadName);
                            // Stop at the first matching frame so the thread is added only once.
                            break;
                        }
                    }
                }
                mThreadCountSDK = threadList.size();
                threadNames = "";
                // Clearing enableReport limits the report to once per instance, and the name list
                // is only built in that case.
                if (enableReport && mThreadCountSDK > MAX_COUNT) {
                    enableReport = false;
                    for (String name : threadList) {
                        threadNames += (name + ",");
                    }
                    GamingMessageSender messageSender = AcgConfig.getMessageSender();
                    if (null != messageSender) {
                        messageSender.sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, 0x2_0003, "thread sdkCount:" + mThreadCountSDK + " appCount:" + mThreadCountApp);
                    }
                }
                // Drops the trailing comma, so "a,b," becomes "a,b".
                if (threadNames.length() > 0) threadNames = threadNames.substring(0, threadNames.length() - 1);
            }
            count++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void dump(Map<String, String> map) {
        // Each sample is written at most once, and counts that are still -1 or zero are left out.
        if (!enableDump) return;
        enableDump = false;
        if (mThreadCountApp > 0) map.put("942", String.valueOf(mThreadCountApp));
        if (mThreadCountSDK > 0) {
            map.put("941", String.valueOf(mThreadCountSDK));
            if (!TextUtils.isEmpty(threadNames)) map.put("threadList", threadNames);
        }
    }

    @Override
    public void destroy() {

    }
}
