package com.alibaba.zennorio.remotebus;

/**
 * What a stub tells the app through RBusNotifyListener.onNotify: a request for the user's consent
 * (TYPE_OPEN_CAMERA, TYPE_SAVE_PIC, TYPE_USE_AUDIO, TYPE_SAVE_VIDEO, TYPE_USE_CLIPBOARD,
 * TYPE_OPEN_GPS, TYPE_SENSOR_AUTH), the outcome of a feature, or a status/info message. The
 * consent types are also the ones RemoteBus.notifyActionResult hands back to the stubs.
 */
public enum RBusNotifyType {
    TYPE_OPEN_CAMERA,
    TYPE_OPEN_CAMERA_INFO,
    TYPE_OPEN_SETTING,

    TYPE_SAVE_PIC,
    TYPE_SAVE_PIC_SUCCESS,
    TYPE_SAVE_PIC_FAILED,

    TYPE_USE_AUDIO,
    TYPE_OPEN_MIC_INFO,

    TYPE_USE_CLIPBOARD,
    TYPE_SAVE_LOCAL_CLIPBOARD,

    TYPE_OPEN_GPS,
    TYPE_GPS_INFO,
    TYPE_SYSTEM_GPS,

    TYPE_SENSOR_AUTH,
    TYPE_SENSOR_STATUS,

    TYPE_METHOD_CHANGE,

    TYPE_SAVE_VIDEO,
    TYPE_SAVE_VIDEO_SUCCESS,
    TYPE_SAVE_VIDEO_FAILED,
    TYPE_VIDEO_INFO,
    TYPE_DOWNLOAD_PROGRESS,

    TYPE_UPLOAD_SINGLE_PIC,
    TYPE_UPLOAD_PIC_BY_CAMERA,
    TYPE_UPLOAD_PIC_SUCCESS,
    TYPE_UPLOAD_PIC_FAILED,
    TYPE_UPLOAD_PIC_INFO
}
