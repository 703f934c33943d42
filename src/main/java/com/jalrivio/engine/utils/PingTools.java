/*
 * Pings one host repeatedly while a session is active and turns the replies into a network-quality
 * score, then reports a bad network once the score stays high. start resets everything through
 * stop, stamps a new session tag and schedules the first tick on ThreadPool. Each tick checks the
 * running average, launches a one-shot system ping on this class's own cached pool, and
 * reschedules itself after time ms. A finished ping stores its raw output for consumePing and,
 * when the output parses, appends rtt, loss and score samples. A report is sent when the average
 * over the counted checks exceeds 3, or when requestKeyFrame is called more than five times while
 * checking.
 */
package com.jalrivio.engine.utils;

import android.text.TextUtils;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.rtcstreaming.RtcClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PingTools {

    private static final String TAG = "PingTools";

    private volatile static PingTools instance;

    private ExecutorService executorService;

    /**
     * Delay in milliseconds between ticks after the first one; set may change it, and the next
     * reschedule picks up the new value.
     */
    private long time = 1500;
    private String ip;

    /**
     * Raw output of the last finished ping, or a failure text when ping exits non-zero;
     * consumePing and stop set it back to null.
     */
    private String ping;
    /**
     * Session stamp set by start; ticks and running pings compare against it, so those from an
     * earlier session end or are discarded.
     */
    private String pingTag;
    /**
     * Pings launched but not yet finished; the finally block in ping lowers it.
     */
    private int checkTimes;
    // Ticks while the network is checked; each counts as one check, answered or not.
    private int networkChecks;
    /**
     * Read once from CGConfig in the constructor; while false, start and set do nothing.
     */
    private boolean enable;
    private boolean isStart;

    /**
     * True while bad-network detection runs; stop, stopNetworkCheck or a sent report clears it,
     * and only start sets it again.
     */
    private boolean checkNetWork;

    private static final int DEFAULT_BAD_NETWORK_NUMBER = 3;
    private static final int DEFAULT_PING_ERROR_NUMBER = 6;

    private List<Float> rttList = new ArrayList<>();
    private List<Float> packetLostList = new ArrayList<>();
    /**
     * One quality score per parsed reply, in arrival order; avgNetwork pairs index i with check i.
     */
    private List<Float> networkList = new ArrayList<>();

    private static final int REQUEST_KEY_FRAME_TIMES = 5;
    private int requestKeyFrameTimes = 0;

    /**
     * Check count at which startCalculate next evaluates the average; it starts at 10 and grows by
     * 10 each time the average is 3 or less, giving evaluations at 10, 20, 30 and so on.
     */
    private int UPLOAD_CHECK_TIMES = 10;

    private PingTools() {
        // A ping can block in waitFor for up to its 10 s deadline, so ticks hand pings to this
        // pool and never wait for them.
        executorService = Executors.newCachedThreadPool();
        enable = CGConfig.enablePing();

    }

    /**
     * Creates the single instance while holding the HeartBreakTools class monitor rather than this
     * class's.
     */
    public static PingTools getInstance() {
        synchronized (HeartBreakTools.class) {
            if (instance == null) {
                instance = new PingTools();
            }
        }
        return instance;
    }

    public void start(String ip) {
        // Clearing first drops samples and counters from any earlier session; the new tag below
        // ends that session's tick chain.
        stop();
        if (this.enable && !TextUtils.isEmpty(ip)) {
            pingTag = System.currentTimeMillis() + "";
            this.ip = ip;
            isStart = true;
            // Delay 0 runs the first tick at once; later ticks wait for time.
            startPing(0);
            checkNetWork = true;
            UPLOAD_CHECK_TIMES = 10;
        }
    }

    /**
     * The new host is used by the next ping launched and the new interval by the next reschedule.
     */
    public void set(String ip, long time) {
        if (this.enable && !TextUtils.isEmpty(ip)) {
            this.ip = ip;
            this.time = time;
        }
    }

    private void startPing(long time) {
        // Captured so that a tick from an earlier session sees a different tag and stops
        // rescheduling.
        final String pingTag = this.pingTag;
        ThreadPool.schedule(() -> {
            if (isStart && TextUtils.equals(pingTag, this.pingTag)) {
                // The average is evaluated before this tick is counted.
                startCalculate();
                // checkTimes rises per tick and falls when a ping finishes (see finally). With
                // three or more outstanding and the last result already consumed, no new ping is
                // launched and the blocked tick is taken back.
                boolean blocked;
                synchronized (this) {
                    if (checkNetWork) {
                        networkChecks++;
                    }
                    checkTimes++;
                    blocked = checkTimes >= 3 && TextUtils.isEmpty(ping);
                    if (blocked) {
                        checkTimes--;
                    }
                }
                if (blocked) {
                    DLog.w(TAG, "PING BLOCK");
                } else {
                    executorService.execute(() -> {
                        // ip is read when the task runs, so a host changed by set applies to every
                        // ping not yet started.
                        ping = ping(ip);
                    });
                }
                // Each tick schedules the next one, so the chain runs until stop or a new start
                // makes the check above fail.
                startPing(this.time);
            }
            return null;
        }, time, TimeUnit.MILLISECONDS);

    }


    private String ping(String ip) {
        String result = "";
        String tag = pingTag;
        Process process = null;
        InputStream inputStream = null;
        BufferedReader reader = null;

        try {
            // Sends one echo request (-c 1) with a 10-second deadline (-w 10); waitFor blocks
            // until the process exits.
            process = Runtime.getRuntime().exec("ping -c 1 -w 10 " + ip);
            int status = process.waitFor();
            inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // a new session was started meanwhile, keep the current result
            if (!tag.equals(pingTag)) {
                return ping;
            }

            StringBuilder builder = new StringBuilder();

            String line;
            // Lines are joined with no separator, so a reply line ending in "time=12.3 ms" runs
            // into the following "---" statistics header as "ms---", which decode relies on.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            if (status == 0) {
                result = builder.toString() + " ping_time:" + System.currentTimeMillis();
            } else {
                result = "ping 失败:" + ip + " status:" + status;
                // Failures return before decode, so they add no sample, and avgNetwork counts
                // their slot as 6.
                return result;
            }

            DLog.d(TAG, result);
            // If the output does not parse, decode throws and the catch below only prints the
            // error; result already holds the output and is still returned.
            decode(result);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            synchronized (this) {
                // Runs on every exit path, including the stale-session return, so each launched
                // ping gives back its slot.
                --checkTimes;
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {

            }
            if (process != null) {
                process.destroy();
            }

        }
        return result;

    }

    /**
     * Ticks of the old session stop because isStart stays false until start sets it again along
     * with a new tag.
     */
    public synchronized void stop() {
        isStart = false;
        checkNetWork = false;
        checkTimes = 0;
        networkChecks = 0;
        ping = null;
        requestKeyFrameTimes = 0;
        UPLOAD_CHECK_TIMES = 10;
        networkList.clear();
        rttList.clear();
        packetLostList.clear();
    }

    /**
     * Pinging continues; only averaging and reporting stop.
     */
    public void stopNetworkCheck(){checkNetWork = false;}

    /**
     * Returns the last result once; a second call before the next ping finishes returns null.
     */
    public String consumePing() {
        String result = ping;
        ping = null;
        return result;
    }

    /**
     * Example: at 10 checks an average of 2.4 raises the threshold to 20; at 20 checks an average
     * of 3.2 sends a report and ends checking.
     */
    private void startCalculate() {
        if (checkNetWork) {
            if (networkChecks >= UPLOAD_CHECK_TIMES) {
                double avg = this.avgNetwork();
                if (avg > 3) {
                    checkNetWork = false;
                    uploadBadNetWork(avg);
                } else {
                    UPLOAD_CHECK_TIMES += 10;
                }
            }
        }
    }

    private synchronized double avgNetwork() {
        if (networkChecks == 0) {
            return 0;
        }

        float sum = 0;
        // Slots without a parsed sample count as 6. For example, 4 checks with samples 1.0 and
        // 2.0 give (1+2+6+6)/4 = 3.75.
        for (int i = 0; i < networkChecks; i++) {
            if (networkList.size() > i) {
                sum += networkList.get(i);
            } else {
                sum += DEFAULT_PING_ERROR_NUMBER;
            }
        }
        DLog.w(TAG, "BAD_NETWORK：avg=" + sum / networkChecks);
        return sum / networkChecks;
    }

    /**
     * Uses '.' as the decimal separator whatever the locale and keeps two decimals, so 3.456 gives
     * "3.46"; any exception gives "-1".
     */
    private String format(double value) {
        String result;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(symbols);
            result = decimalFormat.format(value);
        } catch (Exception e) {
            result = "-1";
        }
        return result;
    }

    private void decode(String msg) throws Exception {
        float rtt = 0f;
        float packetLost = 0f;

        String rttString = "time=";
        if (msg.contains("time=") && msg.contains("ms---")) {
            // Takes the text between the first "time=" and " ms---", for example "12.3"; a missing
            // marker throws, and a slice that is not a number makes parseFloat throw.
            rtt = Float.parseFloat(msg.substring(msg.indexOf(rttString) + rttString.length(), msg.indexOf(" ms---")));
        } else {
            throw new Exception("ping msg is error");
        }

        String packetLostString = "received, ";
        if (msg.contains("% packet loss") && msg.contains(packetLostString)) {
            // For example, "1 received, 0% packet loss" gives 0.
            packetLost = Float.parseFloat(msg.substring(msg.indexOf(packetLostString) + packetLostString.length(), msg.indexOf("% packet los")));
        } else {
            throw new Exception("ping msg is error");
        }

        setNetWorkQuality(rtt, packetLost);
    }


    /**
     * An empty list gives 0.
     */
    private double average(List<Float> list) {
        float sum = 0;
        for (Float value : list) {
            sum += value;
        }
        if (list.size() > 0) {
            return sum / list.size();
        } else {
            return 0;
        }
    }

    private synchronized void setNetWorkQuality(float rtt, float packetLost) {
        // In this score 100 ms of round trip weighs the same as 10 % loss; for example, 150 ms
        // with 20 % loss gives 1.5 + 2 = 3.5, above the report limit of 3.
        float quality = rtt / 100 + packetLost / 10;
        networkList.add(quality);
        rttList.add(rtt);
        packetLostList.add(packetLost);
    }

    public void requestKeyFrame() {
        if (checkNetWork) {
            requestKeyFrameTimes++;
            // The sixth call during a check sends a report at once with the current average,
            // whatever its value.
            if (requestKeyFrameTimes > REQUEST_KEY_FRAME_TIMES) {
                checkNetWork = false;
                this.uploadBadNetWork(this.avgNetwork());
            }
        }
    }

    private synchronized void uploadBadNetWork(double avgNetwork) {
        String avgRtt = this.format(average(rttList));
        String avgPacketLost = this.format(average(packetLostList));
        String avgNetworkText = this.format(avgNetwork);
        // Counts parsed replies only, not ticks.
        int pingTimes = networkList.size();
        JSONObject object = new JSONObject();


        try {
            object.put("avgNetwork", avgNetworkText);
            object.put("avgRtt", avgRtt);
            object.put("avgPacketLost", avgPacketLost);
            object.put("pingTimes", pingTimes);
            object.put("keyFrame", requestKeyFrameTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }


        DLog.i(TAG, "BAD_NETWORK：" + object.toString());
        AcgConfig.getClient().sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_BAD_NETWORK, object.toString());
    }


}
