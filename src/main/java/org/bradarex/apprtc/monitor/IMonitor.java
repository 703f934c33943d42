/*
 * Contract for a sampled monitor: snapshot() refreshes values and returns the monitor, dump()
 * writes them as strings under numeric string keys, and resume, pause and destroy follow the host
 * lifecycle.
 */
package org.bradarex.apprtc.monitor;

import java.util.Map;

public interface IMonitor {

    /**
     * Failure limit that CpuMonitor's readers compare their counters against before giving up on a
     * source.
     */
    int MAX_CANNOT_READ = 5;

    /**
     * cpu温度
     */
    String KEY_CPU_TEMP = "900";
    /**
     * App cpu 占用率
     */
    String KEY_APP_CPU_USAGE = "901";
    /**
     * 总cpu占用
     */
    String KEY_TOTAL_CPU_USAGE = "902";
    /**
     * cpu核心数
     */
    String KEY_COUNT_CPU = "905";
    /**
     * 总内存
     */
    String KEY_TOTAL_MEMORY = "924";
    String KEY_APP_MEMORY = "920";
    /**
     * 网络发送的包
     */
    String KEY_NETWORK_SEND = "931";
    /**
     * 网络接收的包
     */
    String KEY_NETWORK_RECV = "930";
    /**
     * 手机电量消耗
     */
    String KEY_POWER = "940";

    IMonitor snapshot();

    void dump(final Map<String, String> map);

    void resume();

    void pause();

    void destroy();
}
