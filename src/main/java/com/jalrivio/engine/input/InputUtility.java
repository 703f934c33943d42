/*
 * Translates Android key codes into the engine's input values through two lookup tables that the
 * static initializer fills once. mGamePadKeyMap turns a controller key into a single power-of-two
 * button bit, so pressed buttons can be OR'd into one mask. mKeyboardMap turns a key into a
 * KeyboardEvent, and the getKeyboardEvent overloads read it, yielding KeyboardEvent.NONE for
 * anything unmapped. Four GamePadInfo slots live in a shared static array that resetGamePadInfo
 * refills with fresh objects. All tables are public static fields, so every caller reads and can
 * change the same instances.
 */
package com.jalrivio.engine.input;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;

public class InputUtility {
    private static final String TAG = "InputUtil";

    /**
     * Maps an Android key code to a button bit. Each value is a single power of two, so a set of
     * held buttons fits in one int mask; for example, A plus up gives 4096 | 1 = 4097. For a key
     * not listed, SparseIntArray.get returns 0 by default, which sets no bit.
     */
    public static SparseIntArray mGamePadKeyMap;


    /**
     * Maps an Android key code to a KeyboardEvent, and several codes share one event. For a code
     * not listed, SparseArray.get returns null, which getKeyboardEvent turns into NONE.
     */
    public static SparseArray<KeyboardEvent> mKeyboardMap;

    /**
     * The array has four fixed slots, indices 0 to 3. From class load on, every slot holds a
     * GamePadInfo, and resetGamePadInfo replaces these objects rather than clearing them.
     */
    static public GamePadInfo[] mGamePadArrays = new GamePadInfo[4];

    static {

        // The slots are filled before either table, so once the class is loaded no index of
        // mGamePadArrays is null.
        for(int i = 0;i<4;i++) {
            mGamePadArrays[i] = new GamePadInfo();
        }
        mKeyboardMap = new SparseArray<KeyboardEvent>();
        mGamePadKeyMap  = new SparseIntArray();

        // Android key code -> gamepad button bit
        mGamePadKeyMap.append(KeyEvent.KEYCODE_DPAD_UP,1);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_DPAD_DOWN,2);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_DPAD_LEFT,4);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_DPAD_RIGHT,8);
        // Start, select and the two stick clicks take bits 16 to 128, and the shoulder buttons
        // below take 256 and 512.
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_START,16);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_SELECT,32);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_THUMBL,64);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_THUMBR,128);
        //LB BUTTON
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_L1,256);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_R1,512);
        // The triggers use bits 20 and 21 (1048576 and 2097152), and the face buttons use bits 12
        // to 15 (4096 to 32768). This table therefore never sets bits 10, 11 or 16 to 19.
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_L2,1048576);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_R2,2097152);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_A,4096);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_B,8192);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_X,16384);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_Y,32768);

        // The generic numbered buttons reuse the bits of the named ones: 1 is Y, 2 is B, 3 is A, 4
        // is X, 5 to 8 are the shoulders and triggers, 9 is select, 10 is start, and 11 and 12 are
        // the stick clicks. A pad reporting KEYCODE_BUTTON_3 therefore sets 4096, the same bit as
        // KEYCODE_BUTTON_A.
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_1,32768);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_2,8192);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_3,4096);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_4,16384);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_5,256);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_6,512);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_7,1048576);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_8,2097152);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_9,32);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_10,16);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_11,64);
        mGamePadKeyMap.append(KeyEvent.KEYCODE_BUTTON_12,128);


        // The directional pad keys appear here as well as in the button table, so one D-pad code
        // can be looked up both as a button bit and as a KeyboardEvent.
        mKeyboardMap.append(KeyEvent.KEYCODE_0,KeyboardEvent._0);
        mKeyboardMap.append(KeyEvent.KEYCODE_1,KeyboardEvent._1);
        mKeyboardMap.append(KeyEvent.KEYCODE_2,KeyboardEvent._2);
        mKeyboardMap.append(KeyEvent.KEYCODE_3,KeyboardEvent._3);
        mKeyboardMap.append(KeyEvent.KEYCODE_4,KeyboardEvent._4);
        mKeyboardMap.append(KeyEvent.KEYCODE_5,KeyboardEvent._5);
        mKeyboardMap.append(KeyEvent.KEYCODE_6,KeyboardEvent._6);
        mKeyboardMap.append(KeyEvent.KEYCODE_7,KeyboardEvent._7);
        mKeyboardMap.append(KeyEvent.KEYCODE_8,KeyboardEvent._8);
        mKeyboardMap.append(KeyEvent.KEYCODE_9,KeyboardEvent._9);
        mKeyboardMap.append(KeyEvent.KEYCODE_DPAD_UP,KeyboardEvent.UP);
        mKeyboardMap.append(KeyEvent.KEYCODE_DPAD_DOWN,KeyboardEvent.DOWN);
        mKeyboardMap.append(KeyEvent.KEYCODE_DPAD_LEFT,KeyboardEvent.LEFT);
        mKeyboardMap.append(KeyEvent.KEYCODE_DPAD_RIGHT,KeyboardEvent.RIGHT);
        // DPAD_CENTER here and ENTER below both give RETURN, so a caller cannot tell them apart
        // from the result.
        mKeyboardMap.append(KeyEvent.KEYCODE_DPAD_CENTER,KeyboardEvent.RETURN);
        mKeyboardMap.append(KeyEvent.KEYCODE_VOLUME_UP,KeyboardEvent.VOLUMEUP);
        mKeyboardMap.append(KeyEvent.KEYCODE_VOLUME_DOWN,KeyboardEvent.VOLUMEDOWN);
        mKeyboardMap.append(KeyEvent.KEYCODE_A,KeyboardEvent.a);
        mKeyboardMap.append(KeyEvent.KEYCODE_B,KeyboardEvent.b);
        mKeyboardMap.append(KeyEvent.KEYCODE_C,KeyboardEvent.c);
        mKeyboardMap.append(KeyEvent.KEYCODE_D,KeyboardEvent.d);
        mKeyboardMap.append(KeyEvent.KEYCODE_E,KeyboardEvent.e);
        mKeyboardMap.append(KeyEvent.KEYCODE_F,KeyboardEvent.f);
        mKeyboardMap.append(KeyEvent.KEYCODE_G,KeyboardEvent.g);
        mKeyboardMap.append(KeyEvent.KEYCODE_H,KeyboardEvent.h);
        mKeyboardMap.append(KeyEvent.KEYCODE_I,KeyboardEvent.i);
        mKeyboardMap.append(KeyEvent.KEYCODE_J,KeyboardEvent.j);
        mKeyboardMap.append(KeyEvent.KEYCODE_K,KeyboardEvent.k);
        mKeyboardMap.append(KeyEvent.KEYCODE_L,KeyboardEvent.l);
        mKeyboardMap.append(KeyEvent.KEYCODE_M,KeyboardEvent.m);
        mKeyboardMap.append(KeyEvent.KEYCODE_N,KeyboardEvent.n);
        mKeyboardMap.append(KeyEvent.KEYCODE_O,KeyboardEvent.o);
        mKeyboardMap.append(KeyEvent.KEYCODE_P,KeyboardEvent.p);
        mKeyboardMap.append(KeyEvent.KEYCODE_Q,KeyboardEvent.q);
        mKeyboardMap.append(KeyEvent.KEYCODE_R,KeyboardEvent.r);
        mKeyboardMap.append(KeyEvent.KEYCODE_S,KeyboardEvent.s);
        mKeyboardMap.append(KeyEvent.KEYCODE_T,KeyboardEvent.t);
        mKeyboardMap.append(KeyEvent.KEYCODE_U,KeyboardEvent.u);
        mKeyboardMap.append(KeyEvent.KEYCODE_V,KeyboardEvent.v);
        mKeyboardMap.append(KeyEvent.KEYCODE_W,KeyboardEvent.w);
        mKeyboardMap.append(KeyEvent.KEYCODE_X,KeyboardEvent.x);
        mKeyboardMap.append(KeyEvent.KEYCODE_Y,KeyboardEvent.y);
        mKeyboardMap.append(KeyEvent.KEYCODE_Z,KeyboardEvent.z);
        mKeyboardMap.append(KeyEvent.KEYCODE_COMMA,KeyboardEvent.COMMA);
        mKeyboardMap.append(KeyEvent.KEYCODE_PERIOD,KeyboardEvent.PERIOD);
        mKeyboardMap.append(KeyEvent.KEYCODE_ALT_LEFT,KeyboardEvent.LALT);
        mKeyboardMap.append(KeyEvent.KEYCODE_ALT_RIGHT,KeyboardEvent.RALT);
        mKeyboardMap.append(KeyEvent.KEYCODE_SHIFT_LEFT,KeyboardEvent.LSHIFT);
        mKeyboardMap.append(KeyEvent.KEYCODE_SHIFT_RIGHT,KeyboardEvent.RSHIFT);
        mKeyboardMap.append(KeyEvent.KEYCODE_TAB,KeyboardEvent.TAB);
        mKeyboardMap.append(KeyEvent.KEYCODE_SPACE,KeyboardEvent.SPACE);
        mKeyboardMap.append(KeyEvent.KEYCODE_ENTER,KeyboardEvent.RETURN);
        mKeyboardMap.append(KeyEvent.KEYCODE_DEL,KeyboardEvent.BACKSPACE);
        mKeyboardMap.append(KeyEvent.KEYCODE_FORWARD_DEL,KeyboardEvent.DELETE);
        mKeyboardMap.append(KeyEvent.KEYCODE_MENU,KeyboardEvent.APPLICATION);
        mKeyboardMap.append(KeyEvent.KEYCODE_SEARCH,KeyboardEvent.AC_SEARCH);
        // PLAY_PAUSE and BREAK both give PAUSE, and MEDIA_FAST_FORWARD and FORWARD both give
        // AC_FORWARD.
        mKeyboardMap.append(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,KeyboardEvent.PAUSE);
        mKeyboardMap.append(KeyEvent.KEYCODE_MEDIA_STOP,KeyboardEvent.STOP);
        mKeyboardMap.append(KeyEvent.KEYCODE_MEDIA_NEXT,KeyboardEvent.AUDIONEXT);
        mKeyboardMap.append(KeyEvent.KEYCODE_MEDIA_PREVIOUS,KeyboardEvent.AUDIOPREV);
        mKeyboardMap.append(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,KeyboardEvent.AC_FORWARD);
        mKeyboardMap.append(KeyEvent.KEYCODE_MUTE,KeyboardEvent.MUTE);
        mKeyboardMap.append(KeyEvent.KEYCODE_PAGE_UP,KeyboardEvent.PAGEUP);
        mKeyboardMap.append(KeyEvent.KEYCODE_PAGE_DOWN,KeyboardEvent.PAGEDOWN);
        // BACK and ESCAPE share ESCAPE, so the system back key reads as the Escape key.
        mKeyboardMap.append(KeyEvent.KEYCODE_BACK,KeyboardEvent.ESCAPE);
        mKeyboardMap.append(KeyEvent.KEYCODE_ESCAPE,KeyboardEvent.ESCAPE);
        mKeyboardMap.append(KeyEvent.KEYCODE_CTRL_LEFT,KeyboardEvent.LCTRL);
        mKeyboardMap.append(KeyEvent.KEYCODE_CTRL_RIGHT,KeyboardEvent.RCTRL);
        mKeyboardMap.append(KeyEvent.KEYCODE_CAPS_LOCK,KeyboardEvent.CAPSLOCK);
        mKeyboardMap.append(KeyEvent.KEYCODE_SCROLL_LOCK,KeyboardEvent.SCROLLLOCK);
        mKeyboardMap.append(KeyEvent.KEYCODE_SYSRQ,KeyboardEvent.SYSREQ);
        mKeyboardMap.append(KeyEvent.KEYCODE_INSERT,KeyboardEvent.INSERT);
        mKeyboardMap.append(KeyEvent.KEYCODE_FORWARD,KeyboardEvent.AC_FORWARD);
        mKeyboardMap.append(KeyEvent.KEYCODE_F1,KeyboardEvent.F1);
        mKeyboardMap.append(KeyEvent.KEYCODE_F2,KeyboardEvent.F2);
        mKeyboardMap.append(KeyEvent.KEYCODE_F3,KeyboardEvent.F3);
        mKeyboardMap.append(KeyEvent.KEYCODE_F4,KeyboardEvent.F4);
        mKeyboardMap.append(KeyEvent.KEYCODE_F5,KeyboardEvent.F5);
        mKeyboardMap.append(KeyEvent.KEYCODE_F6,KeyboardEvent.F6);
        mKeyboardMap.append(KeyEvent.KEYCODE_F7,KeyboardEvent.F7);
        mKeyboardMap.append(KeyEvent.KEYCODE_F8,KeyboardEvent.F8);
        mKeyboardMap.append(KeyEvent.KEYCODE_F9,KeyboardEvent.F9);
        mKeyboardMap.append(KeyEvent.KEYCODE_F10,KeyboardEvent.F10);
        mKeyboardMap.append(KeyEvent.KEYCODE_F11,KeyboardEvent.F11);
        mKeyboardMap.append(KeyEvent.KEYCODE_F12,KeyboardEvent.F12);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_0,KeyboardEvent.KP_0);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_1,KeyboardEvent.KP_1);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_2,KeyboardEvent.KP_2);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_3,KeyboardEvent.KP_3);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_4,KeyboardEvent.KP_4);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_5,KeyboardEvent.KP_5);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_6,KeyboardEvent.KP_6);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_7,KeyboardEvent.KP_7);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_8,KeyboardEvent.KP_8);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_9,KeyboardEvent.KP_9);
        mKeyboardMap.append(KeyEvent.KEYCODE_MINUS,KeyboardEvent.MINUS);
        mKeyboardMap.append(KeyEvent.KEYCODE_EQUALS,KeyboardEvent.EQUALS);
        mKeyboardMap.append(KeyEvent.KEYCODE_LEFT_BRACKET,KeyboardEvent.LEFTBRACKET);
        mKeyboardMap.append(KeyEvent.KEYCODE_RIGHT_BRACKET,KeyboardEvent.RIGHTBRACKET);
        mKeyboardMap.append(KeyEvent.KEYCODE_BACKSLASH,KeyboardEvent.BACKSLASH);
        mKeyboardMap.append(KeyEvent.KEYCODE_SEMICOLON,KeyboardEvent.SEMICOLON);
        mKeyboardMap.append(KeyEvent.KEYCODE_APOSTROPHE,KeyboardEvent.APOSTROPHE);
        mKeyboardMap.append(KeyEvent.KEYCODE_SLASH,KeyboardEvent.SLASH);
        mKeyboardMap.append(KeyEvent.KEYCODE_GRAVE,KeyboardEvent.GRAVE);
        mKeyboardMap.append(KeyEvent.KEYCODE_BREAK,KeyboardEvent.PAUSE);
        mKeyboardMap.append(KeyEvent.KEYCODE_MOVE_HOME,KeyboardEvent.HOME);
        mKeyboardMap.append(KeyEvent.KEYCODE_MOVE_END,KeyboardEvent.END);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUM_LOCK,KeyboardEvent.NUMLOCKCLEAR);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_DIVIDE,KeyboardEvent.KP_DIVIDE);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_MULTIPLY,KeyboardEvent.KP_MULTIPLY);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_SUBTRACT,KeyboardEvent.KP_MINUS);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_ADD,KeyboardEvent.KP_PLUS);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_DOT,KeyboardEvent.KP_PERIOD);
        mKeyboardMap.append(KeyEvent.KEYCODE_NUMPAD_ENTER,KeyboardEvent.KP_ENTER);
    }

    /**
     * A null event yields NONE. Otherwise only the key code is used, so action, repeat count and
     * meta state are ignored, and a key-down and key-up of the same key give the same result.
     */
    public static KeyboardEvent getKeyboardEvent(KeyEvent keyEvent)
    {
        if( keyEvent == null)
            return KeyboardEvent.NONE;
        return getKeyboardEvent(keyEvent.getKeyCode());
    }

    /**
     * This builds four new GamePadInfo objects instead of clearing the old ones. Code that kept a
     * reference to an old slot keeps the old object and does not see state later written through
     * the array.
     */
    public static void resetGamePadInfo(){
        for(int i = 0;i<4;i++) {
            mGamePadArrays[i] = new GamePadInfo();
        }
    }

    /**
     * The null that SparseArray returns for an absent key becomes NONE, so this method never
     * returns null. For example, KEYCODE_A gives KeyboardEvent.a, and a code not listed above
     * gives NONE.
     */
    public static KeyboardEvent getKeyboardEvent(int keyCode)
    {
        KeyboardEvent event = mKeyboardMap.get(keyCode);
        if(event != null){
            return event;
        }
        return  KeyboardEvent.NONE;
    }

    /**
     * Returns 0 for every device, null included, so callers that index mGamePadArrays with it
     * always use the first slot.
     */
    public static int getUserIndex(InputDevice gamepadDevice) {
        return 0;
    }

}
