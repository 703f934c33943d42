/*
 * Collects one set of device performance figures and hands them to a caller as JSON text. The
 * constructor fills a list of six monitors. Each report request runs as a ThreadPool task that has
 * every non-null monitor snapshot, then dump into one string map. That map goes under
 * reports.video.stats.values next to a timestamp, a fixed id and a type. The text reaches the
 * caller through the IStatisticsReport callback, called inside that task.
 */
package com.jalrivio.engine.statistics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bradarex.apprtc.monitor.CpuMonitor;
import org.bradarex.apprtc.monitor.GCMonitor;
import org.bradarex.apprtc.monitor.IMonitor;
import org.bradarex.apprtc.monitor.MemoryMonitor;
import org.bradarex.apprtc.monitor.NetworkMonitor;
import org.bradarex.apprtc.monitor.PowerMonitor;
import org.bradarex.apprtc.monitor.ThreadMonitor;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyMonitor {

    private static final String TAG = "PropertyMonitor";

    /**
     * Holds the monitors in the order they are snapshotted and dumped; init fills it and it is
     * only read afterwards.
     */
    private List<IMonitor> monitorList = new ArrayList<>();

    public PropertyMonitor(Context context){
        init(context);
    }

    private void init(Context context) {
        if(monitorList.size() == 0){
            Application application = (Application) context.getApplicationContext();
            monitorList.add(new CpuMonitor(application));
            monitorList.add(new GCMonitor());
            monitorList.add(new MemoryMonitor(application));
            monitorList.add(new NetworkMonitor(application));
            monitorList.add(new PowerMonitor(application));
            monitorList.add(new ThreadMonitor(context, 1));
        }
    }

    /**
     * An exception from any monitor ends the loop, so monitors later in the list are not
     * snapshotted in that pass.
     */
    private void snapShot() {
        try {
            int size = monitorList.size();
            for(int i = 0; i < size; i++){
                IMonitor monitor = monitorList.get(i);
                if(monitor != null) {
                    monitor.snapshot();
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * The same map goes to each monitor in list order, so a later monitor writing a key replaces
     * an earlier value; a Throwable stops the loop and is logged only when DLog.isDebug() is true.
     */
    private void dump(Map<String, String> statstics) {
        try {
            int size = monitorList.size();
            for(int i = 0; i < size; i++){
                IMonitor monitor = monitorList.get(i);
                if(monitor != null) {
                    monitor.dump(statstics);
                }
            }
        } catch (Throwable e){
            if(DLog.isDebug()){
                DLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void reportOnlyStatisticsData(final String interestPoin, final IStatisticsReport statisticsReport) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> statistics = new HashMap<>();
                    if (!TextUtils.isEmpty(interestPoin)) {
                        statistics.put("interestPoint", interestPoin);
                    }

                    // Snapshot must run before dump; interestPoint was put first, so a monitor
                    // dumping that key would overwrite it.
                    snapShot();
                    dump(statistics);

                    JSONObject rootObject = new JSONObject();
                    JSONObject reportsObject = new JSONObject();
                    JSONObject videoObject = new JSONObject();
                    JSONObject statsObject = new JSONObject();
                    JSONObject valuesObject = new JSONObject();

                    // Parents are linked before their children are filled; JSONObject keeps the
                    // reference, so later puts still show in rootObject.
                    rootObject.put("reports", reportsObject);
                    reportsObject.put("video", videoObject);
                    videoObject.put("stats", statsObject);

                    statsObject.put("timestamp", System.currentTimeMillis());
                    statsObject.put("values", valuesObject);
                    statsObject.put("id", "ssrc_paassdk_recv");
                    statsObject.put("type", "ssrc");

                    // Every map value is a String, so numeric figures appear quoted in the JSON.
                    for (Map.Entry<String, String> entry : statistics.entrySet()) {
                        valuesObject.put(entry.getKey(), entry.getValue());
                    }

                    // Only JSONException is caught here, and the callback runs on the pool thread
                    // rather than the caller's.
                    statisticsReport.statisticsReport(rootObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface IStatisticsReport {
        void statisticsReport(String stats);
    }
}
