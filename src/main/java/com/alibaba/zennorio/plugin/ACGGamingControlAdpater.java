/*
 * Translates remote input objects for gamepad, keyboard, mouse and touch into AcgConfig calls, and
 * tags each call with its event timestamp under InputEventStartTimestamp. Gamepad handling keeps
 * state: each event updates the GamePadInfo that InputUtility.getGamePad returns for the user. The
 * engine then receives the full snapshot of buttons, hat, triggers and sticks, not only the
 * change. Mouse and touch calls send the screen size last given to setScreenInfo, so that must be
 * called before pointer input arrives or the engine gets 0 by 0.
 */
package com.alibaba.zennorio.plugin;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.jalrivio.engine.input.GamePadInfo;
import com.alibaba.zennorio.plugin.input.InputUtility;
import com.alibaba.zennorio.plugin.input.KeyboardEvent;
import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;
import com.jalrivio.engine.AcgConfig;

import java.util.HashMap;

public class ACGGamingControlAdpater {
    private String TAG = ACGGamingControlAdpater.class.getSimpleName();

    /**
     * Both stay 0 until setScreenInfo runs, and the mouse and touch handlers read them at call
     * time.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenInfo(int width, int height) {
        this.mScreenWidth = width;
        this.mScreenHeight = height;
    }

    /**
     * Dispatches on the event code. The four axis codes overwrite stick or trigger values and
     * forward with button -1. The hat code maps a direction to dpad button bits. Any other code is
     * treated as a button and looked up in mGamePadKeyMap. Nothing is sent when no GamePadInfo
     * exists for userIndex.
     */
    public void onGamePadEvent(int userIndex, CGCustomGamepadEventObj cgCustomGamepadEventObj) {
        HashMap<String, Object> map = new HashMap<String, Object>(1);
        map.put("InputEventStartTimestamp", cgCustomGamepadEventObj.eventTimestamp);
        GamePadInfo gamePadInfo = InputUtility.getGamePad(userIndex);
        if (gamePadInfo != null) {
            // 8199: AXIS_LXLY, 8200: AXIS_RXRY, 8201: AXIS_LT, 8208: AXIS_RT, 8209: AXIS_HAT
            if (cgCustomGamepadEventObj.event == 8199) {
                gamePadInfo.LX = cgCustomGamepadEventObj.xValue;
                gamePadInfo.LY = cgCustomGamepadEventObj.yValue;
                LogUtil.e("onGamePadEvent", "onGamePadAxis AXIS_LXLY userIndex : " + userIndex + " AcgGamePadInfo : " + gamePadInfo);
                AcgConfig.onGamePadEvent(userIndex, cgCustomGamepadEventObj.event, -1, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, map);
            } else if (cgCustomGamepadEventObj.event == 8200) {
                gamePadInfo.RX = cgCustomGamepadEventObj.xValue;
                gamePadInfo.RY = cgCustomGamepadEventObj.yValue;
                LogUtil.e("onGamePadEvent", "onGamePadAxis AXIS_RXRY userIndex : " + userIndex + " AcgGamePadInfo : " + gamePadInfo);
                AcgConfig.onGamePadEvent(userIndex, cgCustomGamepadEventObj.event, -1, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, map);
            } else if (cgCustomGamepadEventObj.event == 8201) {
                // The left trigger reads xValue while the right trigger at 8208 reads yValue; both
                // are narrowed to byte, which keeps only the low 8 bits.
                gamePadInfo.L2 = (byte) cgCustomGamepadEventObj.xValue;
                LogUtil.e("onGamePadEvent", "onGamePadAxis AXIS_LT userIndex : " + userIndex + " AcgGamePadInfo : " + gamePadInfo);
                AcgConfig.onGamePadEvent(userIndex, cgCustomGamepadEventObj.event, -1, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, map);
            } else if (cgCustomGamepadEventObj.event == 8208) {
                gamePadInfo.R2 = (byte) cgCustomGamepadEventObj.yValue;
                LogUtil.e("onGamePadEvent", "onGamePadAxis AXIS_RT userIndex : " + userIndex + " AcgGamePadInfo : " + gamePadInfo);
                AcgConfig.onGamePadEvent(userIndex, cgCustomGamepadEventObj.event, -1, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, map);
            } else if (cgCustomGamepadEventObj.event == 8209) {
                // -1 means no direction. The y checks run after x, so a diagonal keeps only the
                // vertical bit: x=-1, y=1 yields the DPAD_DOWN mask alone. A centred axis zeroes
                // its wLastHAT field instead.
                int wButton = -1;
                if (cgCustomGamepadEventObj.xValue < 0) {
                    // Unboxing the map value requires mGamePadKeyMap to contain each of the four
                    // dpad keycodes.
                    wButton = InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_LEFT);
                } else if (cgCustomGamepadEventObj.xValue > 0) {
                    wButton = InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_RIGHT);
                } else if (cgCustomGamepadEventObj.xValue == 0) {
                    gamePadInfo.wLastHATX = 0;
                }
                if (cgCustomGamepadEventObj.yValue < 0) {
                    wButton = InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_UP);
                } else if (cgCustomGamepadEventObj.yValue > 0) {
                    wButton = InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_DOWN);
                } else if (cgCustomGamepadEventObj.yValue == 0) {
                    gamePadInfo.wLastHATY = 0;
                }
                // 8210: 按下, 8211: 抬起
                int keyEventType = 8211;
                // Action 0 is a press: it sets the direction bit and reports 8210. Action 1 is a
                // release: it clears that bit, or all four dpad bits via dpadMask when the hat has
                // returned to centre, since a centred release carries no direction. Any other
                // action changes no bits and still reports 8211.
                if (cgCustomGamepadEventObj.action == 0) {
                    if (wButton != -1) {
                        gamePadInfo.wButtons |= wButton;
                    }
                    keyEventType = 8210;
                } else if (cgCustomGamepadEventObj.action == 1) {
                    gamePadInfo.wButtons &= ~(wButton != -1 ? wButton : dpadMask());
                }
                LogUtil.e("onGamePadEvent", "onGamePadAxis AXIS_HAT userIndex : " + userIndex + " AcgGamePadInfo : " + gamePadInfo);
                AcgConfig.onGamePadEvent(userIndex, keyEventType, wButton, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, map);
            } else {
                // Here the incoming action is passed through unchanged as the event type; 8210
                // sets the mapped bit and every other action clears it.
                int keyEventType = cgCustomGamepadEventObj.action;
                if (InputUtility.mGamePadKeyMap.containsKey(cgCustomGamepadEventObj.event)) {
                    int wButton = InputUtility.mGamePadKeyMap.get(cgCustomGamepadEventObj.event);
                    if (cgCustomGamepadEventObj.action == 8210) {
                        gamePadInfo.wButtons |= wButton;
                    } else {
                        gamePadInfo.wButtons &= ~wButton;
                    }
                    LogUtil.e("onGamePadEvent", "onGamePadAxis userIndex : " + userIndex + " type : " + cgCustomGamepadEventObj.action + " wButton : " + wButton + " AcgGamePadInfo : " + gamePadInfo);
                    AcgConfig.onGamePadEvent(userIndex, keyEventType, wButton, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, map);
                } else {
                    // Unmapped codes are only logged, and the engine receives nothing.
                    LogUtil.e(TAG, "手柄按键未映射到。event=" + cgCustomGamepadEventObj);
                }
            }
        } else {
            LogUtil.e(TAG, "onGamePadEvent gamepadinfo is null");
        }
    }

    /**
     * OR of the four dpad button bits, used to clear every direction when a centred hat is
     * released.
     */
    private int dpadMask() {
        return InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_LEFT)
                | InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_RIGHT)
                | InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_UP)
                | InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    /**
     * Translates the key code through InputUtility.getKeyboardEvent. The resolved scanCode is
     * written back into the caller's object, then the mapped scan and key codes are forwarded with
     * the original action and toggle state.
     */
    public void onKeyBoardEvent(int userIndex, CGKeyboardEventObj cgKeyboardEventObj) {
        HashMap<String, Object> map = new HashMap<String, Object>(1);
        map.put("InputEventStartTimestamp", cgKeyboardEventObj.eventTimestamp);
        KeyboardEvent keyboardEvent = InputUtility.getKeyboardEvent(cgKeyboardEventObj.keyCode);
        // getKeyboardEvent must return an object for every incoming keyCode, since its fields are
        // read without a null check.
        cgKeyboardEventObj.scanCode = keyboardEvent.scanCode;
        LogUtil.e(TAG, "onKeyBoardEvent " + cgKeyboardEventObj.toString());
        LogUtil.e("onKeyBoardEvent", "userIndex : " + userIndex + " scanCode : " + cgKeyboardEventObj.scanCode + " keyCode : " + cgKeyboardEventObj.keyCode
                + " originKeyCode : " + cgKeyboardEventObj.keyCode + " action : " + cgKeyboardEventObj.action + " toggleState : " + cgKeyboardEventObj.toggleState);

        AcgConfig.onKeyBoardEvent(userIndex, keyboardEvent.scanCode, keyboardEvent.keyCode, cgKeyboardEventObj.action, cgKeyboardEventObj.toggleState, map);
    }

    public void onMouseEvent(int userIndex, CGMouseEventObj cgMouseEventObj) {
        LogUtil.e(TAG, "onMouseEvent " + cgMouseEventObj.toString());
        // xValue and yValue are forwarded unchanged alongside the stored screen size.
        int width = mScreenWidth;
        int height = mScreenHeight;
        HashMap<String, Object> map = new HashMap<String, Object>(1);
        map.put("InputEventStartTimestamp", cgMouseEventObj.eventTimestamp);
        LogUtil.e("onMouseEvent", "userIndex : " + userIndex + " keyCode : " + cgMouseEventObj.event + " action : "
                + cgMouseEventObj.action + " width : " + width + " height : " + height + " xValue : " + cgMouseEventObj.xValue + " yValue : " + cgMouseEventObj.yValue);
        AcgConfig.onMouseEvent(userIndex, cgMouseEventObj.event, cgMouseEventObj.action, width, height, cgMouseEventObj.xValue, cgMouseEventObj.yValue, map);
    }

    public void onTouchEvent(int userIndex, MotionEvent ev) {
        LogUtil.e(TAG, "onTouchEvent " + ev.toString());
        HashMap<String, Object> map = new HashMap<String, Object>(1);
        // Touch events take their timestamp from MotionEvent.getEventTime, which uses the
        // SystemClock.uptimeMillis time base.
        map.put("InputEventStartTimestamp", ev.getEventTime());
        int width = mScreenWidth;
        int height = mScreenHeight;
        LogUtil.e("onTouchEvent", "userIndex : " + userIndex + " keyCode : " + ev.toString() + " width : " + width + " height : " + height);
        AcgConfig.onCustomTouchEvent(userIndex, ev, width, height, map);
    }
}
