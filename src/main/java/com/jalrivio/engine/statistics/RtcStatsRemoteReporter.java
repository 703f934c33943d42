/*
 * Streams stats text to a remote collector over a WebSocket and passes commands from it to a
 * control handler. connect() opens a new connection, and open and close events go to the observer.
 * Before the first stats message on each connection, a one-time "conn" record is sent, but only if
 * peer connection info is set. Incoming text messages that have both "type" and "data" go to the
 * handler; other text messages and all binary messages are dropped.
 */
package com.jalrivio.engine.statistics;

import android.util.Log;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  上报Web端远程Web端
 */
public class RtcStatsRemoteReporter implements WebSocket.WebSocketConnectionObserver, WebRTCLiveReportInternalsReporter{
    private final static String TAG = "LiveReport";
    private WebSocketConnection mWs = null;
    private ConnectionObserver mObserver = null;
    private PeerConnectionInfo mPc = null;
    /**
     * Set once the conn record has been sent. connect() clears it, so each new connection sends
     * the record again.
     */
    private boolean mSentPcInfo = false;
    private ControlHandler mHandler = null;

    public static interface ConnectionObserver{
        void onRtcStatsRemoteReporterConnectionOpen();
        void onRtcStatsRemoteReporterConnectionClose();
    }

    public void setControlHandler(ControlHandler h){
        mHandler = h;
    }

    public void setPeerConnectionInfo(PeerConnectionInfo pc){
        mPc = pc;
    }

    public void connect(String domain, String ip, int port, ConnectionObserver observer) {
        mWs = new WebSocketConnection();
        mObserver = observer;
        mSentPcInfo = false;

        connectWs(domain, ip, port);
    }

    public void close(){
        if(null != mWs)
            mWs.disconnect();
    }

    @Override
    public int getPid() {
        // Returns 0 while no peer info is set; getLid() works the same way.
        return null != mPc ? mPc.pid: 0;
    }

    @Override
    public int getLid() {
        return null != mPc ? mPc.lid: 0;
    }

    private void connectWs(String domain, String ip, int port){
        try {
            String url = "ws://" + ip + ":" + port + "?dev=android&app="+domain;
            URI uri = new URI(url);
            // URI and WebSocket errors are only logged here; the caller of connect() is not told.
            mWs.connect(uri, this);

        } catch (URISyntaxException e) {
            Log.e(TAG, "URI error: " + e.getMessage());
        } catch (WebSocketException e) {
            Log.e(TAG, "WebSocket connection error: " + e.getMessage());
        }
    }

    @Override
    public void onOpen() {
        if(null != mObserver){
            mObserver.onRtcStatsRemoteReporterConnectionOpen();
        }
    }

    @Override
    public void onClose(WebSocketCloseNotification code, String reason) {
        if(null != mObserver){
            mObserver.onRtcStatsRemoteReporterConnectionClose();
        }
    }

    @Override
    public void onTextMessage(String payload) {
        // With no handler set, messages are discarded before they are parsed.
        if(null == mHandler)
            return;
        try {
            JSONObject jsonMessage = new JSONObject(payload);
            // "data" must be a JSON object, or getJSONObject throws. That exception, and any
            // JSONException the handler throws, is caught below, and the message is dropped.
            if (jsonMessage.has("type")  && jsonMessage.has("data") ) {
                String cmdType = jsonMessage.getString("type");
                JSONObject dataObj = jsonMessage.getJSONObject("data");
                String data = dataObj.toString();

                Log.d(TAG, "onMessage type:" + cmdType + ", data:" + data);
                mHandler.onCommonCmd(data, cmdType, dataObj);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
    }

    @Override
    public void onReporterAddStats(String stats) {
        // mWs is used without a null check, so connect() must run before any stats arrive. The
        // conn record goes out ahead of the first stats message.
        reportAddConnIfNeeded();
        mWs.sendTextMessage(stats);
    }

    private void reportAddConnIfNeeded(){
        if(mSentPcInfo || null == mPc)
            return;
        // The flag is set before the record is built, so a JSON failure is logged once and never
        // retried.
        mSentPcInfo = true;

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("connected", false);
            jObj.put("constraints", "");
            jObj.put("isOpen", false);
            jObj.put("lid", mPc.lid);
            jObj.put("log", new JSONArray());
            jObj.put("pid", mPc.pid);
            jObj.put("rid", 0);

            JSONObject rtcConfigObj = new JSONObject();
            rtcConfigObj.put("appName", mPc.appName);
            rtcConfigObj.put("appVer", mPc.appVer);
            // rtcConfiguration is nested as a JSON string, not as an object.
            jObj.put("rtcConfiguration", rtcConfigObj.toString());

            jObj.put("connected", false);
            jObj.put("url", mPc.url);
            jObj.put("__type__", "conn");
            String addConnStr = jObj.toString();
            Log.d(TAG, "send addConn: " + addConnStr);
            mWs.sendTextMessage(addConnStr);
        }catch (JSONException e){
            Log.d(TAG, "report conn error: " + e.toString());
        }
    }

    public interface ControlHandler{
        void onCommonCmd(String data, String cmdType, JSONObject dataObj) throws JSONException;
    }

    public static class PeerConnectionInfo{
        public int pid = 0;
        public int lid = 0;
        public String appName;
        public String appVer;
        public String url;
    }

}
