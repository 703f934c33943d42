/*
 * Opens a stats reporting channel to a host named in a system property, tags it with the package,
 * version, process id and a connection counter, and handles commands that arrive over it. When the
 * reporter's connection opens, this class becomes its control handler and hands the reporter to
 * the RTC client if that client implements the listener interface; on close it hands over null.
 * Recognised "updateParam" commands are applied locally, and every other command is forwarded to
 * the game play singleton. Two static helpers build the JSON text for stats: one formats a single
 * report, the other wraps a list of those fragments.
 */
package com.jalrivio.engine.statistics;

import android.app.Application;

import com.jalrivio.engine.AcgGamePlay;
import com.jalrivio.engine.input.AcgDevData;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ProtoUtils;
import com.jalrivio.engine.utils.SystemUtil;
import com.jalrivio.engine.utils.Utils;
import com.calbetra.agileplugin.redirect.PackageManager;
import com.google.protobuf.ByteString;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.bradarex.apprtc.PeerConnectionClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.StatsReport;

public class LiveReport implements RtcStatsRemoteReporter.ControlHandler,
        RtcStatsRemoteReporter.ConnectionObserver{
    private static final String TAG = "LiveReport";
    private Application application;

    /**
     * Replaced on each successful connect and set to null by close, so at most one reporter is
     * live per instance.
     */
    private RtcStatsRemoteReporter statsRemoteReporter;
    private RtcClient rtcClient;

    public interface OnStatsRemoteReporterChangedListener {
        public void onStatsRemoteReporterChanged(RtcStatsRemoteReporter reporter);
    }

    public LiveReport(Application application, RtcClient rtcClient) {
        this.application = application;
        this.rtcClient = rtcClient;
    }

    /**
     * notes: if init failed, return value is same to RETRY_DIRECT
     *
     * @param appName url name
     * @param RETRY_DIRECT retry directly when failed
     * @return wait @return milliseconds when retry
     */
    public int connectLiveReportServer(String appName, int RETRY_DIRECT) {
        // Returned after a connect attempt, so a caller waits this many milliseconds before
        // retrying.
        final int RETRY_DELAY = 1000;

        // An empty or unset host turns reporting off, and the caller's retry value is returned
        // unchanged.
        String host = SystemUtil.getSystemProperty("debug.ottcg.livereport.host", "");
        if (host.isEmpty()) {
            DLog.i(TAG, "LiveReport off, missing host.") ;
            return RETRY_DIRECT;
        }

        // The port defaults to "8998" when the property is unset.
        String portString = SystemUtil.getSystemProperty("debug.ottcg.livereport.port", "8998");
        int port = Utils.parseInt(portString, 0);

        DLog.i(TAG, "LiveReport connect " + host + ":" + portString);

        // The previous reporter is closed before it is replaced, so reconnecting does not leave an
        // older connection open.
        if (statsRemoteReporter != null) statsRemoteReporter.close();
        statsRemoteReporter = new RtcStatsRemoteReporter();
        // Connection info is attached before connect is called, using the new reporter just
        // assigned above.
        initLiveReportPeerConnection(appName);
        statsRemoteReporter.connect(application.getPackageName(), host, port, this);
        return RETRY_DELAY;
    }

    public void close() {
        if (statsRemoteReporter != null) statsRemoteReporter.close();
        statsRemoteReporter = null;
    }

    /**
     * Static, so the counter is shared by all instances: the first connection gets 0, the next 1,
     * and so on.
     */
    private static int lid = 0;
    private void initLiveReportPeerConnection(String appName) {
        if(statsRemoteReporter == null) {
            DLog.e(TAG, "statsRemoteReporter is NULL");
            return ;
        }

        RtcStatsRemoteReporter.PeerConnectionInfo connectionInfo = new RtcStatsRemoteReporter.PeerConnectionInfo();
        // If the package lookup throws, the stack trace is printed and the remaining fields are
        // still filled in, so appVer may stay unset.
        try {
            connectionInfo.appName = application.getPackageName();
            connectionInfo.appVer = PackageManager.getPackageInfo(application.getPackageManager(),
                    application.getPackageName(), 16384).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        connectionInfo.pid = android.os.Process.myPid();
        connectionInfo.lid = lid++;
        connectionInfo.url = appName;
        statsRemoteReporter.setPeerConnectionInfo(connectionInfo);
    }

    @Override
    public void onCommonCmd(String appId, String cmd, JSONObject value) throws JSONException {
        // Set only by a recognised updateParam name; it decides whether the command is forwarded
        // afterwards.
        boolean isHandled = false;
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("onCommonCmd > ");
        if (cmd.equals("updateParam")) {
            String name = value.getString("name");

            logMsg.append(cmd).append(" ").append(name);
            switch (name) {
                case "bitrate":
                    JSONObject bitrateJson = value.getJSONObject("value");
                    // "start" and "auto" are required, and a missing key throws JSONException out
                    // of this method; "min" and "max" default to 0.
                    int bitrate = bitrateJson.getInt("start");
                    int minBitrate = bitrateJson.has("min") ? bitrateJson.getInt("min") : 0;
                    int maxBitrate = bitrateJson.has("max") ? bitrateJson.getInt("max") : 0;
                    boolean isBitrateAuto = bitrateJson.getBoolean("auto");
                    // The flag is passed to setBitrate as 1 or 0 rather than as a boolean.
                    int isAuto = isBitrateAuto ? 1 : 0;

                    isHandled = true;
                    rtcClient.setBitrate(isAuto, bitrate, minBitrate, maxBitrate);

                    logMsg.append(": ").append(isAuto).append(", ").append(bitrate).append(", ")
                            .append(minBitrate).append(", ").append(maxBitrate);

                    break;
                case "gps":
                    JSONObject gpsJson = value.getJSONObject("value");
                    double latitude = gpsJson.getDouble("lat");
                    double longitude = gpsJson.getDouble("lng");

                    isHandled = true;
                    setDeviceLocation(latitude, longitude);

                    logMsg.append(": ").append(latitude).append(", ").append(longitude);

                    break;
                case "gamedata_up":
                    // The value string is sent as raw bytes in the platform default charset,
                    // wrapped in a game data message and then in a protocol package.
                    String jsonStr = value.getString("value");
                    final ByteString gameData = ByteString.copyFrom(jsonStr.getBytes());
                    final int gameDataType = 0x00010001;
                    final int protoType = 0x00510001;

                    isHandled = true;
                    sendData(protoType, ProtoUtils.createGameData(gameDataType, gameData));

                    break;
            }
        } else {
            logMsg.append(appId);
        }

        DLog.i(TAG, logMsg.toString());
        // An updateParam with an unknown name leaves isHandled false, so it is forwarded like any
        // other command.
        if (isHandled) return ;

        // The JSON value is not passed on; the forwarded call always receives null.
        AcgGamePlay.getInstance().onCommonCmd(appId, cmd, null);
    }

    private void setDeviceLocation(double latitude, double longitude) {
        AcgDevData.Location.Builder locationBuilder = AcgDevData.Location.newBuilder();
        locationBuilder.setLatitude(latitude);
        locationBuilder.setLongitude(longitude);
        sendData(0x00900001, locationBuilder.build().toByteArray());
    }

    /**
     * Packs the payload with a type header and sends it over the peer connection; it silently
     * drops the data when there is no client or peer yet.
     */
    private void sendData(int type, byte[] data) {
        if (rtcClient == null) return ;
        PeerConnectionClient peerConnectionClient = rtcClient.getPeerClient();
        if (peerConnectionClient == null) return ;
        byte[] protoData = ProtoUtils.createProtocolPackage(type, data);
        peerConnectionClient.sendData(protoData);
    }

    @Override
    public void onRtcStatsRemoteReporterConnectionOpen() {
        // The control handler is registered only once the connection is open, so commands are not
        // routed to this class before that.
        statsRemoteReporter.setControlHandler(this);
        if (rtcClient instanceof OnStatsRemoteReporterChangedListener) {
            ((OnStatsRemoteReporterChangedListener) rtcClient).
                    onStatsRemoteReporterChanged(statsRemoteReporter);
        }
    }

    @Override
    public void onRtcStatsRemoteReporterConnectionClose() {
        // Passing null tells the client that the previous reporter is no longer usable.
        if (rtcClient instanceof OnStatsRemoteReporterChangedListener) {
            ((OnStatsRemoteReporterChangedListener) rtcClient).
                    onStatsRemoteReporterChanged(null);
        }
    }

    /**
     * Joins report fragments with commas inside one object. For example, pid 5, lid 2 and one
     * report "a":{…} give {"__type__":"stats","pid": 5,"lid": 2,"reports":{"a":{…}}}. If pid or
     * lid is negative, only the plain braces are written.
     */
    public static String buildStatsString(LinkedList<String> reports, int pid, int lid, String append) {
        try {
            StringBuilder builder = new StringBuilder();
            if (pid >= 0 && lid >= 0) {
                builder.append("{\"__type__\":\"stats\"");
                builder.append(",\"pid\": ").append(pid);
                builder.append(",\"lid\": ").append(lid);
                builder.append(",\"reports\":{");
            } else {
                builder.append("{");
            }

            int len = reports.size();
            for (int i=0; i<len; ++i) {
                if (i != 0) builder.append(",");
                builder.append(reports.get(i));
            }

            // A non-empty append string is added as one more comma-separated member, so it must
            // already be a "key":value fragment.
            if (!append.isEmpty()) builder.append(",").append(append);

            if (pid >= 0 && lid >= 0) {
                builder.append("}}");
            } else {
                builder.append("}");
            }

            return builder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public interface CustomStatsCallback {
        public void appendCustomStats(StringBuilder builder);
    }

    public static String getReportString(StatsReport report, DecimalFormat formattedValue, CustomStatsCallback customStatsCallback) {
        String name = "";
        StringBuilder reportString = new StringBuilder();
        StringBuilder valueString = new StringBuilder();
        boolean isVideoRecv = false;
        boolean isAudioRecv = false;
        // Only receive-side ssrc reports are keyed by media type; the first mediaType entry that
        // is video or audio decides the key.
        if (report.type.equals("ssrc") && report.id.endsWith("recv")) {
            for (StatsReport.Value value : report.values) {
                if (value.name.equals("mediaType") && value.value.equals("video")) {
                    isVideoRecv = true;
                    name = value.value;
                    break;
                } else if (value.name.equals("mediaType") && value.value.equals("audio")) {
                    isAudioRecv = true;
                    name = value.value;
                    break;
                }
            }
        }

        // Every other report, including an ssrc report with no matching mediaType, is keyed by its
        // own id.
        if (!isAudioRecv && !isVideoRecv) {
            name = report.id;
        }

        valueString.append("{\"id\":\"").append(report.id).append("\"");
        valueString.append(",\"type\":\"").append(report.type).append("\"");
        valueString.append(",\"stats\":{");
        valueString.append("\"timestamp\":").append(formattedValue.format(report.timestamp));
        valueString.append(",\"values\":{");
        int count = report.values.length;
        for (int i = 0; i < count; i++) {
            StatsReport.Value value = report.values[i];
            // Every value is written as a quoted string, numbers included.
            valueString.append("\"").append(value.name).append("\":\"").append(value.value).append("\"");
            // Custom stats go after the last value and before the closing brace, with no comma
            // added, so the callback must write its own leading comma. This happens only for video
            // receive reports.
            if (isVideoRecv && (i == (count - 1)) && (customStatsCallback != null)) {
                customStatsCallback.appendCustomStats(valueString);
            }
            valueString.append((i == (count-1)) ? "}" : ",");
        }
        valueString.append("}}");
        // The result is a "name":{…} member rather than a full object, ready to be joined by
        // buildStatsString.
        reportString.append("\"").append(name).append("\":").append(valueString.toString()).append("");

        return reportString.toString();
    }

}
