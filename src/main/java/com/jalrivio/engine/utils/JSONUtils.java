/*
 * Converts WebRTC session descriptions, ICE candidates and cursor state into JSON strings, and
 * parses candidates and input-method text back. The builder methods catch JSON errors, print them
 * and return whatever was built so far.
 */
package com.jalrivio.engine.utils;

import com.jalrivio.engine.notify.AcgGameClipCursor;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class JSONUtils {

    public static IceCandidate toJavaCandidate(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        // A missing key or a wrong type throws JSONException to the caller instead of returning
        // null. The keys match those that buildIceCandidate writes.
        return new IceCandidate(json.getString("sdpMid"), json.getInt("sdpMLineIndex"),
                json.getString("candidate"));
    }

    public static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String buildCursor(AcgGameClipCursor.YkGameClipCursor cursor) {
        JSONObject json = new JSONObject();
        try {
            json.put("clipped", cursor.getClipped());
            json.put("left", cursor.getLeft());
            json.put("top", cursor.getTop());
            json.put("right", cursor.getRight());
            json.put("bottom", cursor.getBottom());
            json.put("visible", cursor.getVisible());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns an empty string both for malformed JSON and when "text" is absent, since optString
     * defaults to "".
     */
    public static String parseIMMText(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.optString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildSdp(SessionDescription sdp) {
        JSONObject json = new JSONObject();
        try {
            // The type is the enum constant's name, such as OFFER or ANSWER.
            json.put("type", sdp.type.name());
            json.put("description", sdp.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildIceCandidate(IceCandidate sdp) {
        JSONObject json = new JSONObject();
        try {
            json.put("candidate", sdp.sdp);
            json.put("sdpMLineIndex", sdp.sdpMLineIndex);
            json.put("sdpMid", sdp.sdpMid);
            json.put("serverUrl", sdp.serverUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Takes alternating keys and values: ("rtt", 40, 5, 1, "fps", 30) gives {"rtt":40,"fps":30},
     * because the pair with a non-String key is skipped. An odd count returns {} at once, and a
     * failing put stops the loop and returns the pairs added before it.
     */
    public static String buildStats(Object... objects) {
        if (objects == null || objects.length == 0 || (objects.length % 2 != 0)) {
            return "{}";
        }

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < objects.length; i += 2) {
            try {
                if (objects[i] instanceof String) {
                    jsonObject.put((String) objects[i], objects[i + 1]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }
        return jsonObject.toString();
    }

}
