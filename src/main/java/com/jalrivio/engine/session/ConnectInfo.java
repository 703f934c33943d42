/*
 * Interface with three getters: one token string and two boolean flags.
 */
package com.jalrivio.engine.session;

public interface ConnectInfo {
    public String getToken();
    public boolean isExitedGame();
    public boolean isEncryptConnect();
}
