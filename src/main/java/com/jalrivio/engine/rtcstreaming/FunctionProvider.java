/*
 * Exposes a small control and query surface over one RtcClient. It covers codec choice (H.265 or
 * H.264), hardware or software decode switches, the decode-failure report interval, verification
 * state, statistics text and the time log tools. Each method checks the client, and where needed
 * its reconnectServer, for null, logs, and returns a neutral value (false, empty string or null)
 * instead of throwing. Codec reads and writes go straight to ReconnectServer's package-private
 * codec field. The upgrade and degrade calls are delegated, so ReconnectServer posts the switch
 * and the reconnect on its handler.
 */
package com.jalrivio.engine.rtcstreaming;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.TimeLogTools;
import com.jalrivio.engine.utils.VerifyState;

public class FunctionProvider {

    private static final String TAG = "FunctionProvider";

    /**
     * Held as given and may be null, which every method here tolerates.
     */
    private RtcClient rtcClient;

    public FunctionProvider(RtcClient rtcClient) {
        this.rtcClient = rtcClient;
    }

    /**
     * The interval is in seconds; ReconnectServer turns it into milliseconds and uses it to
     * throttle repeated decode-error reports once H.264 software decode is reached. With no
     * ReconnectServer the value is only logged and dropped.
     */
    public void setDecodeFailedInterval(final int interval) {
        DLog.i(TAG, "setDecodeFailedInterval " + interval);
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #setDecodeFailedInterval");
            return;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #setDecodeFailedInterval");
            return;
        }
        rtcClient.reconnectServer.setDecodeFailedInterval(interval);
    }

    public boolean isH265Mode() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #isH265Mode");
            return false;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #isH265Mode");
            return false;
        }

        return rtcClient.reconnectServer.codec == ReconnectServer.Codec._265;
    }

    /**
     * Only sets the field and posts no reconnect, so the chosen codec is used from the next
     * reconnect on.
     */
    public void setH265Mode(boolean isH265Mode) {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #setH265Mode");
            return;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #setH265Mode");
            return;
        }
        if (isH265Mode) {
            rtcClient.reconnectServer.codec = ReconnectServer.Codec._265;
        } else {
            rtcClient.reconnectServer.codec = ReconnectServer.Codec._264;
        }
    }

    /**
     * Returns the client's field as is, which may itself be null; the empty string only marks a
     * missing client.
     */
    public String getStatisticInfo() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #getStatisticInfo");
            return "";
        }
        return rtcClient.statisticInfo;
    }

    /**
     * will reconnect
     */
    public boolean degradeCodec() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #degradeCodec");
            return false;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #degradeCodec");
            return false;
        }
        // True means the switch to H.264 and a reconnect were posted, not that they have run yet;
        // false when the codec is already H.264.
        return rtcClient.reconnectServer.degradeCodec();
    }

    /**
     * will reconnect
     */
    public boolean upgradeCodec() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #upgradeCodec");
            return false;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #upgradeCodec");
            return false;
        }
        return rtcClient.reconnectServer.upgradeCodec();
    }

    /**
     * will reconnect
     */
    public boolean degradeSoftware() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #degradeSoftware");
            return false;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #degradeSoftware");
            return false;
        }
        // True means the switch to software decode was posted with a reconnect; false when
        // software decode is already on.
        return rtcClient.reconnectServer.degradeSoftware();
    }

    /**
     * will reconnect
     */
    public boolean upgradeHardware() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #upgradeHardware");
            return false;
        }
        if (rtcClient.reconnectServer == null) {
            DLog.e(TAG, "ReconnectServer is NULL from #upgradeHardware");
            return false;
        }
        return rtcClient.reconnectServer.upgradeHardware();
    }

    public boolean isVerifySuccess() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #isVerifySuccess");
            return false;
        }
        // Any verify state other than SUCCESS, including one not yet set, counts as not verified.
        return rtcClient.verifyState == VerifyState.SUCCESS;
    }

    public TimeLogTools getTimeLogTools() {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #isVerifySuccess");
            return null;
        }
        // May be null even with a client present, as the field is returned unchecked.
        return rtcClient.timeLogTools;
    }
}
