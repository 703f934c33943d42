package com.jalrivio.engine.game;

/**
 * Posts an engine status message (what, e.g. 0x1000 info or 0x1001 error; a code; a content) to
 * the engine's status handler, from any thread.
 */
public interface GamingMessageSender {
    void sendMsg(int what, int arg1, Object obj);
}
