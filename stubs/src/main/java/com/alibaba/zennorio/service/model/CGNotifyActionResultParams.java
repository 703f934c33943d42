// Stand-in for the host app's com.alibaba.zennorio.service.model.CGNotifyActionResultParams: the
// user's consent answer the host passes to RemoteBus.notifyActionResult.
package com.alibaba.zennorio.service.model;

public class CGNotifyActionResultParams {
    /** A CGRemoteBusNotifyType description. */
    public String notifyType;
    public boolean enable;
}
