package com.jalrivio.engine.input;

/**
 * Last known state of one gamepad: pressed buttons (XInput bit mask), the two sticks, the two
 * triggers and the last D-pad keys held on each hat axis (an Android key code, 0 when released).
 * The input paths update it in place and build each outgoing message from it.
 */
public class GamePadInfo {
    public int wButtons;
    public int LX;
    public int LY;
    public int RX;
    public int RY;
    public byte L2;
    public byte R2;
    public int wLastHATX;
    public int wLastHATY;

    @Override
    public String toString() {
        return "GamePadInfo{wButtons=" + wButtons + ", LX=" + LX + ", LY=" + LY + ", RX=" + RX + ", RY=" + RY
                + ", L2=" + L2 + ", R2=" + R2 + ", wLastHATX=" + wLastHATX + ", wLastHATY=" + wLastHATY + "}";
    }
}
