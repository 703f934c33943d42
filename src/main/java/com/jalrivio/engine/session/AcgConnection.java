/*
 * Interface with two calls: one sends a byte payload under a message id with a parameter map and
 * returns a boolean, the other takes an int pair and an object.
 */
package com.jalrivio.engine.session;

import java.util.HashMap;

public interface AcgConnection {
    boolean sendData(int msgId, byte[] data, HashMap params);

    void sendMsg(int what, int arg, Object obj);
}
