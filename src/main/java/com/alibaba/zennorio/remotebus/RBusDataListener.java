package com.alibaba.zennorio.remotebus;

/**
 * Header and payload come in separate callbacks; onPayload gets only a complete payload.
 */
public interface RBusDataListener {
    /**
     * 收集Hub Data头数据
     * @param header
     */
    void onHeader(RBusHubDataMsg.RBusHubDataHeader header);

    /**
     * 收到了完整的Hub Data payload
     * @param payload
     */
    void onPayload(RBusHubDataMsg.RBusHubDataPayload payload);

}
