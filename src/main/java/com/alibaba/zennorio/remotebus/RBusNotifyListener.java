package com.alibaba.zennorio.remotebus;

/**
 * Implemented by the app that creates RemoteBus. It gets the stubs' consent requests, outcomes
 * and status messages; the user's answer to a consent request comes back through
 * RemoteBus.notifyActionResult.
 */
public interface RBusNotifyListener {

    void onNotify(RBusNotifyType type, String message);
}
