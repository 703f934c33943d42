/*
 * Translates Android key codes into the engine's input values and keeps the gamepad state for each
 * controller. Two static initializers fill lookup tables when the class loads. One maps
 * gamepad-related key codes to single-bit button masks. The other maps keyboard and media key
 * codes to KeyboardEvent values. getGamePad hands out the shared GamePadInfo for a controller
 * slot, and getKeyboardEvent resolves a key code to a KeyboardEvent, falling back to NONE. All
 * three tables are public static mutable maps, so every caller reads and writes the same state.
 */
package com.alibaba.zennorio.plugin.input;

import android.view.KeyEvent;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.jalrivio.engine.input.GamePadInfo;

import java.util.HashMap;

public class InputUtility {
    private static final String TAG = "InputUtility";
    /**
     * Number of controller slots created up front: slots 0 to 7 exist from class load, and the
     * same value sets the gamepad map's initial capacity.
     */
    private static final int DEFAULT_COUNT = 8;
    /**
     * Maps a controller ID to its GamePadInfo. Within this class, entries are added only by the
     * static initializer, for IDs 0 to 7, and by getGamePad when an existing key holds null, so no
     * new IDs are ever created here.
     */
    public static HashMap<Integer, GamePadInfo> mGamePadArrays = new HashMap<>(DEFAULT_COUNT);
    /**
     * Maps an Android key code to a KeyboardEvent; lookups go through getKeyboardEvent, which
     * turns a missing key into NONE.
     */
    public static HashMap<Integer, KeyboardEvent> mKeyboardMap = new HashMap<>();
    /**
     * Maps an Android key code to one button bit. Every value is a single power of two, so several
     * pressed buttons can be combined with bitwise OR, though some key codes share the same bit.
     */
    public static HashMap<Integer, Integer> mGamePadKeyMap = new HashMap<>();

    static {
        // Pre-creating the slots lets getGamePad find a key for IDs 0 to 7 and return an object
        // there, instead of logging an error and returning null.
        for (int index = 0; index < DEFAULT_COUNT; ++index) {
            mGamePadArrays.put(index, new GamePadInfo());
        }

        // Android key code -> gamepad button bit mask
        mGamePadKeyMap.put(KeyEvent.KEYCODE_DPAD_UP, 1);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, 2);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, 4);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, 8);

        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_START, 16);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_SELECT, 32);

        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 64);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 128);

        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_L1, 256);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_R1, 512);

        // The triggers use bits 20 and 21 (1048576 and 2097152), not the next free bits after 512,
        // and no key here is assigned 1024 or 2048. Changing either value changes which bit the
        // trigger sets.
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_L2, 1048576);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_R2, 2097152);

        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_A, 4096);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_B, 8192);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_X, 16384);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_Y, 32768);

        // The numbered generic buttons reuse the bits of the named buttons rather than adding new
        // ones. For example, BUTTON_1 sets 32768 like BUTTON_Y, and BUTTON_5 sets 256 like
        // BUTTON_L1, so a controller reporting either code produces the same mask.
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_1, 32768);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_2, 8192);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_3, 4096);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_4, 16384);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_5, 256);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_6, 512);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_7, 1048576);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_8, 2097152);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_9, 32);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_10, 16);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_11, 64);
        mGamePadKeyMap.put(KeyEvent.KEYCODE_BUTTON_12, 128);
    }

    static {
        // Runs after the gamepad initializer because static blocks execute in source order. Both
        // blocks rely on the map fields being initialized first, which their earlier declaration
        // guarantees.
        mKeyboardMap.put(KeyEvent.KEYCODE_0, KeyboardEvent._0);
        mKeyboardMap.put(KeyEvent.KEYCODE_1, KeyboardEvent._1);
        mKeyboardMap.put(KeyEvent.KEYCODE_2, KeyboardEvent._2);
        mKeyboardMap.put(KeyEvent.KEYCODE_3, KeyboardEvent._3);
        mKeyboardMap.put(KeyEvent.KEYCODE_4, KeyboardEvent._4);
        mKeyboardMap.put(KeyEvent.KEYCODE_5, KeyboardEvent._5);
        mKeyboardMap.put(KeyEvent.KEYCODE_6, KeyboardEvent._6);
        mKeyboardMap.put(KeyEvent.KEYCODE_7, KeyboardEvent._7);
        mKeyboardMap.put(KeyEvent.KEYCODE_8, KeyboardEvent._8);
        mKeyboardMap.put(KeyEvent.KEYCODE_9, KeyboardEvent._9);

        mKeyboardMap.put(KeyEvent.KEYCODE_DPAD_UP, KeyboardEvent.UP);
        mKeyboardMap.put(KeyEvent.KEYCODE_DPAD_DOWN, KeyboardEvent.DOWN);
        mKeyboardMap.put(KeyEvent.KEYCODE_DPAD_LEFT, KeyboardEvent.LEFT);
        mKeyboardMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, KeyboardEvent.RIGHT);

        // The D-pad centre key maps to RETURN2 while ENTER maps to RETURN, so the two keys stay
        // distinguishable.
        mKeyboardMap.put(KeyEvent.KEYCODE_DPAD_CENTER, KeyboardEvent.RETURN2);
        mKeyboardMap.put(KeyEvent.KEYCODE_VOLUME_UP, KeyboardEvent.VOLUMEUP);
        mKeyboardMap.put(KeyEvent.KEYCODE_VOLUME_DOWN, KeyboardEvent.VOLUMEDOWN);

        mKeyboardMap.put(KeyEvent.KEYCODE_A, KeyboardEvent.a);
        mKeyboardMap.put(KeyEvent.KEYCODE_B, KeyboardEvent.b);
        mKeyboardMap.put(KeyEvent.KEYCODE_C, KeyboardEvent.c);
        mKeyboardMap.put(KeyEvent.KEYCODE_D, KeyboardEvent.d);
        mKeyboardMap.put(KeyEvent.KEYCODE_E, KeyboardEvent.e);
        mKeyboardMap.put(KeyEvent.KEYCODE_F, KeyboardEvent.f);
        mKeyboardMap.put(KeyEvent.KEYCODE_G, KeyboardEvent.g);
        mKeyboardMap.put(KeyEvent.KEYCODE_H, KeyboardEvent.h);
        mKeyboardMap.put(KeyEvent.KEYCODE_I, KeyboardEvent.i);
        mKeyboardMap.put(KeyEvent.KEYCODE_J, KeyboardEvent.j);
        mKeyboardMap.put(KeyEvent.KEYCODE_K, KeyboardEvent.k);
        mKeyboardMap.put(KeyEvent.KEYCODE_L, KeyboardEvent.l);
        mKeyboardMap.put(KeyEvent.KEYCODE_M, KeyboardEvent.m);
        mKeyboardMap.put(KeyEvent.KEYCODE_N, KeyboardEvent.n);
        mKeyboardMap.put(KeyEvent.KEYCODE_O, KeyboardEvent.o);
        mKeyboardMap.put(KeyEvent.KEYCODE_P, KeyboardEvent.p);
        mKeyboardMap.put(KeyEvent.KEYCODE_Q, KeyboardEvent.q);
        mKeyboardMap.put(KeyEvent.KEYCODE_R, KeyboardEvent.r);
        mKeyboardMap.put(KeyEvent.KEYCODE_S, KeyboardEvent.s);
        mKeyboardMap.put(KeyEvent.KEYCODE_T, KeyboardEvent.t);
        mKeyboardMap.put(KeyEvent.KEYCODE_U, KeyboardEvent.u);
        mKeyboardMap.put(KeyEvent.KEYCODE_V, KeyboardEvent.v);
        mKeyboardMap.put(KeyEvent.KEYCODE_W, KeyboardEvent.w);
        mKeyboardMap.put(KeyEvent.KEYCODE_X, KeyboardEvent.x);
        mKeyboardMap.put(KeyEvent.KEYCODE_Y, KeyboardEvent.y);
        mKeyboardMap.put(KeyEvent.KEYCODE_Z, KeyboardEvent.z);

        mKeyboardMap.put(KeyEvent.KEYCODE_COMMA, KeyboardEvent.COMMA);
        mKeyboardMap.put(KeyEvent.KEYCODE_PERIOD, KeyboardEvent.PERIOD);
        mKeyboardMap.put(KeyEvent.KEYCODE_ALT_LEFT, KeyboardEvent.LALT);
        mKeyboardMap.put(KeyEvent.KEYCODE_ALT_RIGHT, KeyboardEvent.RALT);
        mKeyboardMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, KeyboardEvent.LSHIFT);
        mKeyboardMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, KeyboardEvent.RSHIFT);
        mKeyboardMap.put(KeyEvent.KEYCODE_TAB, KeyboardEvent.TAB);
        mKeyboardMap.put(KeyEvent.KEYCODE_SPACE, KeyboardEvent.SPACE);
        mKeyboardMap.put(KeyEvent.KEYCODE_ENTER, KeyboardEvent.RETURN);
        mKeyboardMap.put(KeyEvent.KEYCODE_DEL, KeyboardEvent.BACKSPACE);
        mKeyboardMap.put(KeyEvent.KEYCODE_FORWARD_DEL, KeyboardEvent.DELETE);
        mKeyboardMap.put(KeyEvent.KEYCODE_MENU, KeyboardEvent.APPLICATION);
        mKeyboardMap.put(KeyEvent.KEYCODE_SEARCH, KeyboardEvent.AC_SEARCH);
        // Some targets are shared: MEDIA_PLAY_PAUSE and BREAK both give PAUSE, MEDIA_FAST_FORWARD
        // and FORWARD both give AC_FORWARD, and BACK and ESCAPE both give ESCAPE. The original key
        // code therefore cannot be recovered from the event.
        mKeyboardMap.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyboardEvent.PAUSE);
        mKeyboardMap.put(KeyEvent.KEYCODE_MEDIA_STOP, KeyboardEvent.STOP);
        mKeyboardMap.put(KeyEvent.KEYCODE_MEDIA_NEXT, KeyboardEvent.AUDIONEXT);
        mKeyboardMap.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyboardEvent.AUDIOPREV);
        mKeyboardMap.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyboardEvent.AC_FORWARD);
        mKeyboardMap.put(KeyEvent.KEYCODE_MUTE, KeyboardEvent.MUTE);
        mKeyboardMap.put(KeyEvent.KEYCODE_PAGE_UP, KeyboardEvent.PAGEUP);
        mKeyboardMap.put(KeyEvent.KEYCODE_PAGE_DOWN, KeyboardEvent.PAGEDOWN);
        // The Android back key is treated as ESCAPE, the same as a physical Escape key.
        mKeyboardMap.put(KeyEvent.KEYCODE_BACK, KeyboardEvent.ESCAPE);
        mKeyboardMap.put(KeyEvent.KEYCODE_ESCAPE, KeyboardEvent.ESCAPE);
        mKeyboardMap.put(KeyEvent.KEYCODE_CTRL_LEFT, KeyboardEvent.LCTRL);
        mKeyboardMap.put(KeyEvent.KEYCODE_CTRL_RIGHT, KeyboardEvent.RCTRL);
        mKeyboardMap.put(KeyEvent.KEYCODE_CAPS_LOCK, KeyboardEvent.CAPSLOCK);
        mKeyboardMap.put(KeyEvent.KEYCODE_SCROLL_LOCK, KeyboardEvent.SCROLLLOCK);
        mKeyboardMap.put(KeyEvent.KEYCODE_SYSRQ, KeyboardEvent.SYSREQ);
        mKeyboardMap.put(KeyEvent.KEYCODE_INSERT, KeyboardEvent.INSERT);
        mKeyboardMap.put(KeyEvent.KEYCODE_FORWARD, KeyboardEvent.AC_FORWARD);
        mKeyboardMap.put(KeyEvent.KEYCODE_F1, KeyboardEvent.F1);
        mKeyboardMap.put(KeyEvent.KEYCODE_F2, KeyboardEvent.F2);
        mKeyboardMap.put(KeyEvent.KEYCODE_F3, KeyboardEvent.F3);
        mKeyboardMap.put(KeyEvent.KEYCODE_F4, KeyboardEvent.F4);
        mKeyboardMap.put(KeyEvent.KEYCODE_F5, KeyboardEvent.F5);
        mKeyboardMap.put(KeyEvent.KEYCODE_F6, KeyboardEvent.F6);
        mKeyboardMap.put(KeyEvent.KEYCODE_F7, KeyboardEvent.F7);
        mKeyboardMap.put(KeyEvent.KEYCODE_F8, KeyboardEvent.F8);
        mKeyboardMap.put(KeyEvent.KEYCODE_F9, KeyboardEvent.F9);
        mKeyboardMap.put(KeyEvent.KEYCODE_F10, KeyboardEvent.F10);
        mKeyboardMap.put(KeyEvent.KEYCODE_F11, KeyboardEvent.F11);
        mKeyboardMap.put(KeyEvent.KEYCODE_F12, KeyboardEvent.F12);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_0, KeyboardEvent.KP_0);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_1, KeyboardEvent.KP_1);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_2, KeyboardEvent.KP_2);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_3, KeyboardEvent.KP_3);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_4, KeyboardEvent.KP_4);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_5, KeyboardEvent.KP_5);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_6, KeyboardEvent.KP_6);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_7, KeyboardEvent.KP_7);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_8, KeyboardEvent.KP_8);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_9, KeyboardEvent.KP_9);

        mKeyboardMap.put(KeyEvent.KEYCODE_MINUS, KeyboardEvent.MINUS);
        mKeyboardMap.put(KeyEvent.KEYCODE_EQUALS, KeyboardEvent.EQUALS);
        mKeyboardMap.put(KeyEvent.KEYCODE_LEFT_BRACKET, KeyboardEvent.LEFTBRACKET);
        mKeyboardMap.put(KeyEvent.KEYCODE_RIGHT_BRACKET, KeyboardEvent.RIGHTBRACKET);
        mKeyboardMap.put(KeyEvent.KEYCODE_BACKSLASH, KeyboardEvent.BACKSLASH);
        mKeyboardMap.put(KeyEvent.KEYCODE_SEMICOLON, KeyboardEvent.SEMICOLON);
        mKeyboardMap.put(KeyEvent.KEYCODE_APOSTROPHE, KeyboardEvent.APOSTROPHE);
        mKeyboardMap.put(KeyEvent.KEYCODE_SLASH, KeyboardEvent.SLASH);
        mKeyboardMap.put(KeyEvent.KEYCODE_GRAVE, KeyboardEvent.GRAVE);
        mKeyboardMap.put(KeyEvent.KEYCODE_BREAK, KeyboardEvent.PAUSE);
        mKeyboardMap.put(KeyEvent.KEYCODE_MOVE_HOME, KeyboardEvent.HOME);
        mKeyboardMap.put(KeyEvent.KEYCODE_MOVE_END, KeyboardEvent.END);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUM_LOCK, KeyboardEvent.NUMLOCKCLEAR);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, KeyboardEvent.KP_DIVIDE);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, KeyboardEvent.KP_MULTIPLY);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, KeyboardEvent.KP_MINUS);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_ADD, KeyboardEvent.KP_PLUS);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_DOT, KeyboardEvent.KP_PERIOD);
        mKeyboardMap.put(KeyEvent.KEYCODE_NUMPAD_ENTER, KeyboardEvent.KP_ENTER);
    }

    /**
     * Always asks for a null slot to be filled. It still returns null for an ID that has no key,
     * such as 8 or -1, so callers must check the result.
     */
    public static GamePadInfo getGamePad(int controllerID) {
        return getGamePad(controllerID, true);
    }

    /**
     * createIfEmpty matters only when a key is present but mapped to null; with it false, such a
     * slot returns null unchanged.
     */
    private static GamePadInfo getGamePad(int controllerID, boolean createIfEmpty) {
        GamePadInfo gamePadInfo = null;
        // Using containsKey rather than a null check on get separates an unknown controller ID,
        // which is logged as an error, from a known slot whose value is null.
        if (mGamePadArrays.containsKey(controllerID)) {
            gamePadInfo = mGamePadArrays.get(controllerID);
            if (createIfEmpty && gamePadInfo == null) {
                gamePadInfo = new GamePadInfo();
                mGamePadArrays.put(controllerID, gamePadInfo);
                // Reading back after put gives the same instance just stored, so the caller and
                // the map share one GamePadInfo and changes made through either are seen by both.
                gamePadInfo = mGamePadArrays.get(controllerID);
            }
        } else {
            LogUtil.e(TAG, "getGamePad 事件映射失败");
        }
        return gamePadInfo;
    }

    public static KeyboardEvent getKeyboardEvent(int keyCode) {
        KeyboardEvent keyEvent = mKeyboardMap.get(keyCode);
        // Never returns null: an unmapped key code such as KEYCODE_CAMERA, which has no entry
        // above, gives KeyboardEvent.NONE.
        return keyEvent == null ? KeyboardEvent.NONE : keyEvent;
    }
}
