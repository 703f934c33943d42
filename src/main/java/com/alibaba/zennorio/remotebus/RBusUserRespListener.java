package com.alibaba.zennorio.remotebus;

/**
 * The user's answer to a consent request of the given type.
 */
public interface RBusUserRespListener {

    void onResponse(RBusNotifyType type, boolean agree);
}
