/*
 * Receives server commands and data as byte arrays, and is handed the send-side listener it can
 * reply through.
 */
package com.jalrivio.engine.rtcstreaming;

public interface RBusHubRecvListener {

    void onAddObserver(RBusHubSendListener listener);

    void onCmdFromServer(byte[] data);

    void onDataFromServer(byte[] data);

}
