/*
 * Contract with two hooks, a disconnect step and a reconnect call given an integer reason and
 * message text.
 */
package com.jalrivio.engine.strategy;

public interface ReconnectPolicy {
    public void disconnectBeforeReconnect();

    public void reconnect(int reason, String msgInfo);
}
