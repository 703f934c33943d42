// Stand-in for the host app's com.alibaba.zennorio.service.plugin_protocol.CGRemoteBusNotifyType:
// the consent types the host reports back through RemoteBus.notifyActionResult (by description).
package com.alibaba.zennorio.service.plugin_protocol;

public enum CGRemoteBusNotifyType {
    TYPE_CAMERA("camera"),
    TYPE_SAVE_PIC("save_pic"),
    TYPE_MIC("mic"),
    TYPE_SAVE_VIDEO("save_video"),
    TYPE_CLIPBOARD("clipboard"),
    TYPE_GPS("gps"),
    TYPE_GSENSOR("gsensor");

    private final String desc;

    CGRemoteBusNotifyType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
