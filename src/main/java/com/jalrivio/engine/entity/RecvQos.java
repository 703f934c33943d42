/*
 * Turns a QoS instruction JSON string into a RecvQos, copies instruction fields into a target
 * instance while counting copies, checks whether an instruction matches the current codec, decoder
 * or resolution, and writes the fields and counters into a string map. All methods are static and
 * act only on the instances passed in.
 */
package com.jalrivio.engine.entity;

import android.text.TextUtils;

import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.utils.DLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvQos {
  private static final String CODEC = "codec";
  private static final String DECODER = "decodeType";
  private static final String RESOLUTION = "resolution";

  public String recvQosType;
  public String recvQosModule;
  public String recvQosTarget;
  public String recvQosValue;
  /**
   * Incremented by both packetQos overloads; nothing in this class resets it.
   */
  public int recvQosCount;
  public boolean recvQosReconnect;

  public int reconnectCount;


  public static RecvQos parse(String qos) {
    if (TextUtils.isEmpty(qos)) {
      if (DLog.isDebug()) {
        DLog.w("RecvQos", "JSON IS NULL");
      }
      return null;
    }
    // Created before parsing, so malformed JSON still returns a non-null instance with unset
    // fields. Only empty or null input returns null.
    RecvQos recvQos = new RecvQos();
    try {
      JSONObject json = new JSONObject(qos);
      recvQos.recvQosType = json.optString("type");
      recvQos.recvQosModule = json.optString("module");
      recvQos.recvQosTarget = json.optString("target");
      recvQos.recvQosValue = json.optString("value");
      // 是否是服务器重连
      recvQos.recvQosReconnect = json.optBoolean("reconnect", false);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return recvQos;
  }

  public static void packetQos(RecvQos target, RecvQos source) {
    if (target == null || source == null) {
      if (DLog.isDebug()) {
        DLog.w("RecvQos", "TARGET OR SOURCE IS NULL");
      }
      return;
    }
    target.recvQosValue = source.recvQosValue;
    target.recvQosTarget = source.recvQosTarget;
    target.recvQosModule = source.recvQosModule;
    target.recvQosType = source.recvQosType;
    // The count rises on every call, even when the copied values equal the old ones.
    // recvQosReconnect and reconnectCount are not copied.
    target.recvQosCount++;
  }

  public static void packetQos(RecvQos target, String recvQosType, String recvQosModule,
                               String recvQosTarget, String recvQosValue) {
    if (target == null) {
      if (DLog.isDebug()) {
        DLog.w("RecvQos", "QOS IS NULL");
      }
      return;
    }

    target.recvQosType = recvQosType;
    target.recvQosModule = recvQosModule;
    target.recvQosTarget = recvQosTarget;
    target.recvQosValue = recvQosValue;
    target.recvQosCount++;

  }

  public static boolean isSame(RecvQos recv, BaseGamingConfig.CGVideoCodecType currentCodec, boolean softwareDecode,
                               String currentResolution) {
    if (recv == null) {
      return false;
    }
    // A codec match needs target "codec" and value "H264" exactly, with the current codec set to
    // H264. For example, target "codec" with value "h264" fails because this comparison is
    // case-sensitive.
    if (TextUtils.equals(recv.recvQosTarget, CODEC) && TextUtils.equals(recv.recvQosValue, "H264") &&
        currentCodec == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H264) {
      return true;
    }

    if (TextUtils.equals(recv.recvQosValue, "H265") &&
        currentCodec == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H265) {
      return true;
    }

    // Decoder values compare case-insensitively. For example, "Software" matches when
    // softwareDecode is true, and "HARDWARE" matches when it is false.
    if (TextUtils.equals(recv.recvQosTarget, DECODER)) {
      if (("software".equalsIgnoreCase(recv.recvQosValue) && softwareDecode) ||
          ("hardware".equalsIgnoreCase(recv.recvQosValue) && !softwareDecode)) {
        return true;
      }
    }

    if (TextUtils.equals(recv.recvQosTarget, RESOLUTION)) {
      // This is an exact string comparison. TextUtils.equals treats two nulls as equal, so a null
      // value matches a null currentResolution.
      if (TextUtils.equals(recv.recvQosValue, currentResolution)) {
        return true;
      }
    }

    return false;
  }


  public static void fillMap(RecvQos recv, Map<String, String> postMap) {
    if (recv == null) {
      if (DLog.isDebug()) {
        DLog.e("RecvQos", "RecvQos is null");
      }
      return;
    }

    // postMap must be non-null, and existing keys are overwritten. Null or empty strings are
    // written as "" so every key always gets a value.
    postMap.put("reconnectCount", String.valueOf(recv.reconnectCount));
    postMap.put("recvQosCount", String.valueOf(recv.recvQosCount));
    postMap.put("recvQosType", TextUtils.isEmpty(recv.recvQosType) ? "" : recv.recvQosType);
    postMap.put("recvQosModule", TextUtils.isEmpty(recv.recvQosModule) ? "" : recv.recvQosModule);
    postMap.put("recvQosTarget", TextUtils.isEmpty(recv.recvQosTarget) ? "" : recv.recvQosTarget);
    postMap.put("recvQosValue", TextUtils.isEmpty(recv.recvQosValue) ? "" : recv.recvQosValue);
  }
}
