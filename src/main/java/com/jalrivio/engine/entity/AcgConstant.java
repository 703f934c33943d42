/*
 * Defines integer codes for mouse, gamepad axis and custom key input events as interface
 * constants, which are implicitly public, static and final.
 */
package com.jalrivio.engine.entity;

public interface AcgConstant {
    int MOUSE_MOVE = 8193;
    int MOUSE_LBUTTON = 8194;
    int MOUSE_RBUTTON = 8195;
    int MOUSE_MBUTTON = 8196;
    int MOUSE_MWHEELUP = 8197;
    int MOUSE_MWHEELDOWN = 8198;
    int AXIS_LXLY = 8199;
    int AXIS_RXRY = 8200;
    int AXIS_LT = 8201;
    /**
     * The values step by one from 8193, except that AXIS_RT is 8208 rather than 8202, and 8212 is
     * not used.
     */
    int AXIS_RT = 8208;
    int AXIS_HAT = 8209;
    int CUSTOM_KEY_DOWN = 8210;
    int CUSTOM_KEY_UP = 8211;
    int CUSTOM_KEY_MOVE = 8213;
}
