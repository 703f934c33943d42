/*
 * Carries extra device, codec and network metadata alongside a WebRTC session description's type
 * and SDP text. Callers fill the fields through the setters, and the copy constructor carries them
 * over when wrapping another instance of this class. getExtDescriptionObj turns whatever is set
 * into one JSON object, leaving out absent values.
 */
package com.jalrivio.engine.session;

import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

public class AliSessionDescription extends SessionDescription {

    private static final String TAG = "AliSessionDescription";
    /**
     * Output key for the low-end adapt object, also used as a public constant.
     */
    public static final String LOW_END_ADAPT = "lowEndAdapt";

    /**
     * Held as raw JSON text and parsed again on each getExtDescriptionObj call, so every call gets
     * a fresh object to add the resolution to.
     */
    private String lowEndAdapt;
    private JSONArray codecCapabilities;
    private JSONObject chromaFormats;
    private JSONArray blackCodecs;
    private JSONArray netSpeedMeasurement;
    private JSONObject deviceInfo;
    private String paasSdkVersion;
    private String startParamResolution;

    /**
     * Type and SDP text are copied from any description, but the extra fields are copied only when
     * the source is also this class; otherwise they stay null.
     */
    public AliSessionDescription(SessionDescription description) {
        super(description.type, description.description);
        if (description instanceof AliSessionDescription) {
            copyFrom((AliSessionDescription) description);
        }
    }

    public AliSessionDescription(Type type, String description) {
        super(type, description);
    }

    public void setLowEndAdapt(String lowEndAdapt) {
        this.lowEndAdapt = lowEndAdapt;
    }

    public void setPaasSdkVersion(String paasSdkVersion) {
        this.paasSdkVersion = paasSdkVersion;
    }

    public void setStartParamResolution(String startParamResolution) {
        this.startParamResolution = startParamResolution;
    }

    public void setCodecCapabilities(JSONArray codecCapabilities) {
        this.codecCapabilities = codecCapabilities;
    }

    public void setChromaFormats(JSONObject chromaFormats) {
        this.chromaFormats = chromaFormats;
    }

    public void setBlackCodecs(JSONArray blackCodecs) {
        this.blackCodecs = blackCodecs;
    }


    public void setDevInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * References are shared, not cloned, so later changes to a JSON array or object show in both
     * instances. A null origin leaves this instance unchanged.
     */
    public void copyFrom(AliSessionDescription origin) {
        if (origin == null) {
            return;
        }

        this.lowEndAdapt = origin.lowEndAdapt;
        this.codecCapabilities = origin.codecCapabilities;
        this.chromaFormats = origin.chromaFormats;
        this.blackCodecs = origin.blackCodecs;
        this.deviceInfo = origin.deviceInfo;
        this.paasSdkVersion = origin.paasSdkVersion;
        this.netSpeedMeasurement = origin.netSpeedMeasurement;
        this.startParamResolution = origin.startParamResolution;
    }

    /**
     * Output keys differ from field names, for example "paassdkVersion", "longSpeedMeasure",
     * "codecs" and "devInfo".
     */
    public JSONObject getExtDescriptionObj(int videoWidth, int videoHeight) {
        try {
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(lowEndAdapt)) {
                // Width 1280 and height 720 give "deviceResolution":"1280x720". Text that is not a
                // JSON object throws, and the catch below then drops every field.
                JSONObject lowEndAdaptObj = new JSONObject(lowEndAdapt);
                lowEndAdaptObj.put("deviceResolution", videoWidth + "x" + videoHeight);
                obj.put(LOW_END_ADAPT, lowEndAdaptObj);
            }
            if (!TextUtils.isEmpty(paasSdkVersion)) {
                obj.put("paassdkVersion", paasSdkVersion);
            }
            // An empty speed array is left out, while codecs and blackCodecs are added even when
            // empty.
            if (netSpeedMeasurement != null && netSpeedMeasurement.length() > 0) {
                obj.put("longSpeedMeasure", netSpeedMeasurement);
            }
            if (!TextUtils.isEmpty(startParamResolution)) {
                obj.put("startParamResolution", startParamResolution);
            }
            if (codecCapabilities != null) {
                obj.put("codecs", codecCapabilities);
            }
            if (blackCodecs != null) {
                obj.put("blackCodecs", blackCodecs);
            }
            if (deviceInfo != null) {
                obj.put("devInfo", deviceInfo);
            }
            if (chromaFormats != null && chromaFormats.length() > 0) {
            }
            if (DLog.isDebug()) {
                DLog.d(TAG, "Session Description : " + obj.toString());
            }
            return obj;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    public void setNetPeedMesurement(JSONArray netSpeedMeasurement) {
        this.netSpeedMeasurement = netSpeedMeasurement;
    }
}
