/*
 * Lists verification states, plus string result codes held in a nested interface.
 */
package com.jalrivio.engine.utils;

/**
 * 校验状态
 */
public enum VerifyState {
    INIT,
    SUCCESS,
    FAIL,
    DISCONNECTED,
    UNKNOWN,
    /**
     * The semicolon ends the constant list so the nested interface can follow.
     */
    ;

    public interface VerifyCode {
        String SUCCESS = "200";
        String FAIL = "1110";
        String NOT_ASSIGN = "1112";
        String NOT_READY = "1113";
    }
}
