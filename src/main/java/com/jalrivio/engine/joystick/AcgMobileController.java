/*
 * Translates Android key and generic motion events from keyboards, mice and game controllers into
 * AcgConfig calls, and moves an on-screen cursor from mouse hover and analog sticks. Key events
 * are classified by getInputType from their source bits and routed to keyboard, game pad button or
 * mouse callbacks. Generic motion events go to onGenericMotionEvent, which handles mouse hover
 * directly and feeds every batched and current joystick sample to processJoystickInput.
 * Per-control last and init fields carry state between samples, with -2 sentinels marking an idle
 * control so that the first sample reseeds the baseline and the release sample is still sent once.
 * getCenteredAxis applies each axis's dead zone before any of that logic sees a value.
 */
package com.jalrivio.engine.joystick;

import android.content.Context;
import android.util.Log;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.input.InputType;
import com.jalrivio.engine.input.InputUtility;

/**
 * Uses the cursor helpers and view size getters of AcgControllerUI (setMouseX, moveMouse,
 * drawCursor, getMouseX, getViewWidth) to keep a drawn cursor in step with mouse and stick input.
 */
public class AcgMobileController extends AcgControllerUI {
    private static final String TAG = "ga_log" + "_" + "CGGamePad";
    /**
     * Full-scale value for stick axes: a normalized reading is multiplied by it and truncated, so
     * 1.0 becomes 32767 and 0.5 becomes 16383.
     */
    private static final int S_JOYSTICK_UNIT = 32767;   //(2^15)-1
    /**
     * Sentinel outside the normalized stick range of -1 to 1, so no real reading can equal it; it
     * marks a stick as idle and tells the next sample to reseed its baseline.
     */
    private static final float S_JOYSTICK_INVALID = -2.0f;
    private static final float S_HAT_INVALID = -2.0f;
    /**
     * Scaling by 1 leaves a hat reading unchanged, and the int cast then truncates it.
     */
    private static final int S_HAT_UNIT = 1;
    /**
     * Full-scale value for triggers, which read 0 to 1; a half-pressed trigger at 0.5 is sent as
     * 127.
     */
    private static final int S_LT_RT_UNIT = 255;   //(2^8)-1
    private static final float S_LT_RT_INVALID = -2.0f;

    /**
     * Last raw hover position; -1 means no hover has been seen since the last exit, and the next
     * mouse motion event reseeds it.
     */
    private float lastMouseX = -1.0f;
    private float lastMouseY = -1.0f;
    private float initMouseX = -1.0f;
    private float initMouseY = -1.0f;
    private long lastMouseTime = -1L;


    /**
     * Left-stick state, with Y stored after sign inversion; lastAxisX and lastAxisY hold the
     * previous sample and drive the cursor deltas.
     */
    float lastAxisX = S_JOYSTICK_INVALID;
    float lastAxisY = S_JOYSTICK_INVALID;
    float initAxisX = S_JOYSTICK_INVALID; //recode the axisX value when first to process the Joystick
    float initAxisY = S_JOYSTICK_INVALID; //recode the axisY value when first to process the Joystick
    /**
     * Left-trigger state, filled from AXIS_BRAKE or AXIS_LTRIGGER.
     */
    float lastAxisLtX = S_LT_RT_INVALID;
    float initAxisLtX = S_LT_RT_INVALID;
    /**
     * Right-stick state read from AXIS_Z and the sign-inverted AXIS_RZ.
     */
    float lastAxisZ = S_JOYSTICK_INVALID;
    float lastAxisRZ = S_JOYSTICK_INVALID;
    float initAxisZ = S_JOYSTICK_INVALID;
    float initAxisRZ = S_JOYSTICK_INVALID;
    /**
     * lastAxisRtX and initAxisRtY both track the single right-trigger reading.
     */
    float lastAxisRtX = S_LT_RT_INVALID;
    float initAxisRtY = S_LT_RT_INVALID;

    /**
     * Hat state, kept separately for X and Y so a release on either axis is still reported.
     */
    float lastHatX = S_HAT_INVALID;
    float initHatX = S_HAT_INVALID; //recode the HatX value when first to process the Hat
    float lastHatY = S_HAT_INVALID;
    float initHatY = S_HAT_INVALID; //recode the HatY value when first to process the Hat

    /**
     * Touch click is enabled because hover enter and exit only send their mouse events while
     * enableTouchClick is set.
     */
    public AcgMobileController(Context context) {
        super(context);
        setEnableTouchClick(true);
        setMouseVisibility(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Classification uses the event's source bits, not only the key code, so the same key code
        // can take different branches depending on the device that sent it.
        InputType inputType = getInputType(event);
        // Hat and trigger keys are forwarded as game pad buttons but not consumed: none of the
        // branches below matches these types, so super.onKeyDown also runs for them.
        if (inputType == InputType.GAME_PAD_AXIS_HAT
                || inputType == InputType.GAME_PAD_AXIS_RT
                || inputType == InputType.GAME_PAD_AXIS_LT) {
            AcgConfig.onGamePadButton(0, keyCode, 0x2012);
        }
        if (inputType == InputType.KEYBOARD) {
            // Returning false leaves this back key unconsumed and not forwarded, so the rest of
            // the view hierarchy can handle it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                    ((event.getDevice().getSources() & InputDevice.SOURCE_MOUSE) ==
                            InputDevice.SOURCE_MOUSE)) {
                return false;  //有鼠标接入时，屏蔽键盘的back按键
            }
            // Every other keyboard key is forwarded with its Android key code and consumed.
            AcgConfig.onKeyBoardEvent(keyCode, 0x2012);
            return true;
        } else if (inputType == InputType.GAME_PAD_BUTTON) {
            AcgConfig.onGamePadButton(0, keyCode, 0x2012);
            return true;
        } else if (inputType == InputType.MOUSE_KEY) {
            // A back key from a mouse source is forwarded as mouse event 0x2003 with the view size
            // and the current cursor position truncated to int; other mouse keys fall through to
            // super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                AcgConfig.onMouseEvent(0x2003,
                        0x2012, getViewWidth(), getViewHeight(), (int) getMouseX(), (int) getMouseY());
                return true;
            }

        }

        // Reached for NONE, for the hat and trigger types, and for mouse keys other than back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown step for step, passing 0x2013 wherever onKeyDown passes 0x2012, so any
        // change to the routing must be made in both methods.
        InputType inputType = getInputType(event);
        if (inputType == InputType.GAME_PAD_AXIS_HAT
                || inputType == InputType.GAME_PAD_AXIS_RT
                || inputType == InputType.GAME_PAD_AXIS_LT) {
            AcgConfig.onGamePadButton(0, keyCode, 0x2013);
        }
        if (inputType == InputType.KEYBOARD) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && ((event.getDevice().getSources() & InputDevice.SOURCE_MOUSE) ==
                    InputDevice.SOURCE_MOUSE)) {
                return false;
            }

            AcgConfig.onKeyBoardEvent(keyCode, 0x2013);
            return true;
        } else if (inputType == InputType.GAME_PAD_BUTTON) {
            AcgConfig.onGamePadButton(0, keyCode, 0x2013);
            return true;
        } else if (inputType == InputType.MOUSE_KEY) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                AcgConfig.onMouseEvent(0x2003,
                        0x2013, getViewWidth(), getViewHeight(), (int) getMouseX(), (int) getMouseY());
                return true;
            }

        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // The returned type is not used; this call only produces getInputType's debug log for the
        // event.
        getInputType(event);
        // onGenericMotionEvent returns false for all mouse events, so those always continue to
        // super.dispatchGenericMotionEvent as well.
        if (onGenericMotionEvent(event)) {
            return true;
        }

        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Try to figure out the input type by studying the event.
     *
     * @param event input event
     * @return InputType; NONE type may be returned
     */
    private InputType getInputType(InputEvent event) {
        if (event == null) {
            return InputType.NONE;
        } else {
            InputDevice devices = event.getDevice();
            if (devices == null) {
                Log.w(TAG, "devices is not support test");
                return InputType.NONE;
            }
            InputType inputType = InputType.NONE;
            // Mouse is tested first, so an event whose source carries the mouse bits together with
            // others is always given a mouse type.
            if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
                if (event instanceof KeyEvent) {
                    inputType = InputType.MOUSE_KEY;
                } else if (event instanceof MotionEvent) {
                    MotionEvent motionEvent = (MotionEvent) event;
                    // Scroll becomes a wheel event, hover enter and exit count as mouse keys, and
                    // every other mouse action, hover move included, is motion.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                        inputType = InputType.MOUSE_WHEEL;
                    } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER
                            || motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
                        inputType = InputType.MOUSE_KEY;
                    } else {
                        inputType = InputType.MOUSE_MOTION;
                    }
                }
            } else if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                // The gamepad test comes before the joystick one, so an event whose source has
                // both sets of bits is a plain button here and never reaches the axis
                // classification below.
                inputType = InputType.GAME_PAD_BUTTON;
            }else if ((event.getSource() & (InputDevice.SOURCE_CLASS_JOYSTICK | InputDevice.SOURCE_JOYSTICK)) ==
                    (InputDevice.SOURCE_CLASS_JOYSTICK | InputDevice.SOURCE_JOYSTICK)) {
                // History samples are examined oldest first and the first one showing an active
                // stick or hat decides the type; the current sample is only consulted when every
                // historical one gives NONE.
                if (event instanceof MotionEvent) {
                    MotionEvent motionEvent = (MotionEvent) event;
                    int iEventSize = motionEvent.getHistorySize();
                    for (int i = 0; i < iEventSize; i++) {
                        inputType = processJoystickInputType(motionEvent, i);
                        if(inputType != InputType.NONE){
                            break;
                        }
                    }

                    if (inputType == InputType.NONE) {
                        inputType = processJoystickInputType(motionEvent, -1);
                    }
                } else if (event instanceof KeyEvent) {
                    // D-pad keys map to the hat type and L2 and R2 to the trigger types; any other
                    // key from a joystick source stays NONE.
                    int key = ((KeyEvent) event).getKeyCode();
                    if (key == KeyEvent.KEYCODE_DPAD_RIGHT || key == KeyEvent.KEYCODE_DPAD_LEFT
                            || key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_UP)
                        inputType = InputType.GAME_PAD_AXIS_HAT;
                    else if (key == KeyEvent.KEYCODE_BUTTON_L2) {
                        inputType = InputType.GAME_PAD_AXIS_LT;
                    } else if (key == KeyEvent.KEYCODE_BUTTON_R2) {
                        inputType = InputType.GAME_PAD_AXIS_RT;
                    }
                }
            } else if ((event.getSource() & (InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_CLASS_BUTTON)) ==
                    (InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_CLASS_BUTTON)) {
                inputType = InputType.KEYBOARD;
            } else {
                // Fallback when no source test matched: the device's keyboard type decides, and
                // for any other keyboard type only a motion event whose first pointer is a mouse
                // tool becomes MOUSE_KEY.
                int src = devices.getKeyboardType();
                switch (src) {
                    case InputDevice.KEYBOARD_TYPE_ALPHABETIC:
                        inputType = InputType.KEYBOARD;
                        break;
                    case InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC:
                        inputType = InputType.GAME_PAD_BUTTON;
                        break;
                    default:
                        if (event instanceof MotionEvent) {
                            MotionEvent motionEvent = (MotionEvent) event;
                            int pointerCount = 0;
                            int toolType = motionEvent.getToolType(pointerCount);
                            if (toolType == MotionEvent.TOOL_TYPE_MOUSE) { //mouse
                                inputType = InputType.MOUSE_KEY;
                            }
                        }
                        break;
                }
            }
            Log.d("ga_log_" + "PlayerActivity",
                    "device" + "  " + devices + "=============== inputType "
                            + inputType + " evtsource " + event.getSource() + " x :  \n"
                            + " deviceSource" + devices.getSources() +
                            " \n InputDevice.SOURCE_KEYBOARD " + (event.getSource() & InputDevice.SOURCE_KEYBOARD) +
                            " \n InputDevice.SOURCE_DPAD " + (event.getSource() & InputDevice.SOURCE_DPAD) +
                            " \n InputDevice.SOURCE_TOUCHSCREEN " + (event.getSource() & InputDevice.SOURCE_TOUCHSCREEN) +
                            " \n InputDevice.SOURCE_TRACKBALL " + (event.getSource() & InputDevice.SOURCE_TRACKBALL) +
                            " \n InputDevice.SOURCE_TOUCHPAD " + (event.getSource() & InputDevice.SOURCE_TOUCHPAD) +
                            " \n InputDevice.SOURCE_JOYSTICK " + (event.getSource() & InputDevice.SOURCE_JOYSTICK) +
                            " \n InputDevice.SOURCE_MOUSE " + (event.getSource() & InputDevice.SOURCE_MOUSE) +
                            " \n InputDevice.SOURCE_GAMEPAD " + (event.getSource() & InputDevice.SOURCE_GAMEPAD)
            );

            return inputType;
        }

    }


    public boolean onGenericMotionEvent(MotionEvent event) {
        Log.d(TAG, "onGenericMotionEvent() called with: event = [" + event + "]");
        if(event == null){
            return false;
        }
        InputDevice device = event.getDevice();
        // The mouse test reads the event's source; the device only has to be non-null.
        if (isMouseDevice(device, event.getSource())){
            int count = event.getPointerCount();
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();
            // The first event after an exit seeds the last position with the current one, so the
            // first hover move produces a zero delta instead of a jump measured from -1.
            if (Float.compare(lastMouseX, -1.0f) == 0) {
                lastMouseX = x;
                lastMouseY = y;
            }
            // The cursor is reset to the previous raw hover position before any action is handled;
            // HOVER_MOVE then passes the delta from that position to moveMouse.
            setMouseX(lastMouseX);
            setMouseY(lastMouseY);
            Log.d("ga_log" , String.format("isMouseDevice: count=%d, action=%d, mouse_x=%f, mouse_y=%f", count, action, x, y));
            switch (action) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    // Only single-pointer events are acted on; enter re-baselines both the last
                    // and the initial positions.
                    if (count == 1) {
                        lastMouseX = x;
                        initMouseX = x;  //recode
                        lastMouseY = y;
                        initMouseY = y; //recode

                        lastMouseTime = System.currentTimeMillis();
                        Log.d(TAG, String.format("enableTouchClick: %s", enableTouchClick));
                        // Enter sends mouse event 0x2002 with 0x2013 and exit sends it with
                        // 0x2012, each only while enableTouchClick is set.
                        if(enableTouchClick){
                            AcgConfig.onMouseEvent(0x2002, 0x2013,
                                    getViewWidth(), getViewHeight(), (int) getMouseX(), (int) getMouseY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (count != 1) {
                        break;
                    }
                    Log.d(TAG, String.format("enableTouchClick: %s", enableTouchClick));
                    if(enableTouchClick){
                        AcgConfig.onMouseEvent(0x2002, 0x2012,
                                getViewWidth(), getViewHeight(), (int) getMouseX(), (int) getMouseY());
                    }
                    // Clearing to -1 makes the next hover reseed instead of computing a delta
                    // across the exit.
                    lastMouseX = -1.0f;
                    lastMouseY = -1.0f;
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (count == 1) {
                        // Example: last (100, 200) and current (130, 190) give dx 30 and dy -10;
                        // the new cursor is forwarded as 0x2001 with 0x2015 and drawn, then the
                        // current position becomes the baseline.
                        float dx = x - lastMouseX;
                        float dy = y - lastMouseY;
                        moveMouse(dx, dy);
                        AcgConfig.onMouseEvent(0x2001, 0x2015, getViewWidth(), getViewHeight(),
                                (int)getMouseX(), (int)getMouseY());
                        drawCursor((int)getMouseX(), (int)getMouseY());
                        lastMouseX = x;
                        lastMouseY = y;
                    }
                    break;
            }
            // Mouse events are never reported as handled here, even after being forwarded.
            return false;
        }

        // Tested against the device's own sources, so any non-mouse event from a device reporting
        // gamepad or joystick bits enters here.
        if (isGamePadDevice(device)) {
            int iEventSize = event.getHistorySize();
            boolean handled = false;
            for (int i = 0; i < iEventSize; i++) {
                // processJoystickInput sits on the left of the ||, so it runs for every sample
                // even once handled is true; reversing the operands would short-circuit and skip
                // the remaining samples.
                if (processJoystickInput(event, i) || handled) {
                    handled = true;
                }
            }
            // The current sample is processed after all batched history, so the stored state ends
            // on the newest values.
            if (processJoystickInput(event, -1) || handled) {
                handled = true;
            }
        Log.d("ga_log_" + "PlayerActivity", "event" + "  " + event.hashCode() );
            return handled;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events are never consumed; only ACTION_MOVE does any work.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                InputType inputType = getInputType(event);
                    // A stick-classified move that reports position (0, 0) clears all joystick,
                    // trigger and hat state.
                    if(inputType == InputType.GAME_PAD_AXIS_LXLY || inputType == InputType.GAME_PAD_AXIS_RXRY) {

                        float x = event.getX();
                        float y = event.getY();


                        if (x == 0f && y == 0f) {
                            resetAxis();
                        }

                }

            }
                break;
        }
        return false;
    }
    /**
     * True when the device reports either the gamepad or the joystick source bits; a null device
     * gives false.
     */
    public static boolean isGamePadDevice(InputDevice devices) {
        if (devices == null) {
            return false;
        } else {
            int sources = devices.getSources();
            int gameKeyPadSourceMask = InputDevice.SOURCE_GAMEPAD;
            boolean IS_TV_BOX = (sources & gameKeyPadSourceMask) == gameKeyPadSourceMask;
            boolean IS_WS988 = (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
            return IS_TV_BOX || IS_WS988;
        }
    }
    /**
     * Tests the event's source for the d-pad bits; a null event gives false.
     */
    public static boolean isDpadDevice(InputEvent event) {
        return event != null && (event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD;
    }

    /**
     * Only the mouse bits of the source argument decide; the device is checked for null and not
     * otherwise read.
     */
    public static boolean isMouseDevice(InputDevice devices, int source) {
        if(devices == null){
            return false;
        }
        return (source & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;
    }

    /**
     * Returns every stick, trigger and hat field to its sentinel, so the next sample for each
     * control reseeds its baseline and produces a zero first delta.
     */
    private void resetAxis() {
        this.lastAxisX = S_JOYSTICK_INVALID;
        this.lastAxisY = S_JOYSTICK_INVALID;
        this.initAxisX = S_JOYSTICK_INVALID; //recode the axisX value when first to process the Joystick
        this.initAxisY = S_JOYSTICK_INVALID; //recode the axisY value when first to process the Joystick
        this.lastAxisZ = S_JOYSTICK_INVALID;
        this.lastAxisRZ = S_JOYSTICK_INVALID;
        this.initAxisZ = S_JOYSTICK_INVALID; //recode the axisZ value when first to process the Joystick
        this.initAxisRZ = S_JOYSTICK_INVALID; //recode the RZ value when first to process the Joystick
        this.lastAxisLtX = S_LT_RT_INVALID;
        this.initAxisLtX = S_LT_RT_INVALID; //recode the LT value when first to process the Joystick
        this.lastAxisRtX = S_LT_RT_INVALID;
        this.initAxisRtY = S_LT_RT_INVALID; //recode the RT value when first to process the Joystick
        this.lastHatX = S_HAT_INVALID;
        this.initHatX = S_HAT_INVALID;  //recode the HatX value when first to process the Hat
        this.lastHatY = S_HAT_INVALID;
        this.initHatY = S_HAT_INVALID;  //recode the HatY value when first to process the Hat
    }

    /**
     * Handles at most one control per sample, in the order hat, right stick, left trigger, right
     * trigger, left stick, since each later block requires handled to still be false. A control
     * keeps its block while its last value is not the sentinel, so the sample that returns it to
     * zero is still sent once before its state is cleared.
     */
    private boolean processJoystickInput(MotionEvent event, int historyPos) {
        InputDevice devices = event.getDevice();
        boolean handled = false;
        float axisX = getCenteredAxis(event, devices, MotionEvent.AXIS_X, historyPos);
        float axisHatX = getCenteredAxis(event, devices, MotionEvent.AXIS_HAT_X, historyPos);
        float axisZ = getCenteredAxis(event, devices, MotionEvent.AXIS_Z, historyPos);
        // The brake axis serves as the left trigger, falling back to AXIS_LTRIGGER only when brake
        // reads zero after the dead zone.
        float ltX = getCenteredAxis(event, devices, MotionEvent.AXIS_BRAKE, historyPos);
        if(Float.compare(Math.abs(ltX), 0.0f) == 0) {      //(0, 1]
            ltX = getCenteredAxis(event, devices, MotionEvent.AXIS_LTRIGGER, historyPos);
        }
        // Y and RZ are sign-inverted before use, so the value sent and stored is the negation of
        // what the event reports; for AXIS_Y, where Android reports up as negative, pushing up
        // becomes positive.
        float axisY = -1.0f * getCenteredAxis(event, devices, MotionEvent.AXIS_Y, historyPos);
        float axisHatY = getCenteredAxis(event, devices, MotionEvent.AXIS_HAT_Y, historyPos);
        float axisRZ = -1.0f * getCenteredAxis(event, devices, MotionEvent.AXIS_RZ, historyPos);
        // The right trigger tries AXIS_GAS, then AXIS_RTRIGGER, then AXIS_THROTTLE, keeping the
        // first that is non-zero.
        float rtX = getCenteredAxis(event, devices, MotionEvent.AXIS_GAS, historyPos); // [0, 1]
        if(Float.compare(Math.abs(rtX), 0.0f) == 0){

            rtX = getCenteredAxis(event, devices, MotionEvent.AXIS_RTRIGGER, historyPos);
        }
        if(Float.compare(Math.abs(rtX), 0.0f) == 0){
            rtX = getCenteredAxis(event, devices, MotionEvent.AXIS_THROTTLE, historyPos);
        }
        // Example: pressing right gives hat (1, 0); both lasts are at the sentinel so they are
        // seeded, (1, 0) is sent as 0x2011 and stored. On release the hat reads (0, 0) but
        // lastHatX is 1, so the block runs again, sends (0, 0) and resets both to the sentinel;
        // later zero samples skip it.
        if (Float.compare(Math.abs(axisHatX), 0.0f) != 0
                || Float.compare(Math.abs(axisHatY), 0.0f) != 0
                || lastHatX != S_HAT_INVALID
                || lastHatY != S_HAT_INVALID
        ) {
            if (Float.compare(lastHatX, S_HAT_INVALID) == 0) {
                lastHatX = axisHatX;
                initHatX = axisHatX; //recode the HatX value first
            }
            if (Float.compare(lastHatY, S_HAT_INVALID) == 0) {
                lastHatY = axisHatY;
                initHatY = axisHatY; //recode the HatY value first
            }

            AcgConfig.onGamePadAxis(InputUtility.getUserIndex(event.getDevice()), 0x2011,
            (int)(axisHatX * S_HAT_UNIT), (int)(axisHatY * S_HAT_UNIT));
            if (Float.compare(Math.abs(axisHatX), 0.0f) == 0 &&
                    Float.compare(Math.abs(axisHatY), 0.0f) == 0) {
                lastHatX = S_HAT_INVALID;
                initHatX = S_HAT_INVALID; //recode the Joystick value first
                lastHatY = S_HAT_INVALID;
                initHatY = S_HAT_INVALID; //recode the Joystick value first
            } else {
                lastHatX = axisHatX;
                lastHatY = axisHatY;
            }
            handled = true;
        }
        // The right stick is only handled when the hat block did not run for this sample.
        if(!handled && (Float.compare(Math.abs(axisZ), 0.0f) != 0
                        || Float.compare(Math.abs(axisRZ), 0.0f) != 0
                        || lastAxisZ != S_JOYSTICK_INVALID
                        || lastAxisRZ != S_JOYSTICK_INVALID
                )
            ){
            if(Float.compare(lastAxisZ, S_JOYSTICK_INVALID) == 0) {
                lastAxisZ = axisZ;
                initAxisZ = axisZ;      //recode the axisZ value first
            }
            if(Float.compare(lastAxisRZ, S_JOYSTICK_INVALID) == 0) {
                lastAxisRZ = axisRZ;
                initAxisRZ = axisRZ;        //recode the RZ value first
            }

            if(event.getPointerCount() == 1){
                // The delta is the change in stick position scaled by half the view size. Example:
                // width 1920 and Z moving from 0.2 to 0.5 give dx = 0.3 * 960 = 288. On the first
                // sample after rest last equals current, so the delta is zero and nothing is moved
                // or sent.
                float dx = axisZ * (getViewWidth()/2) - lastAxisZ * (getViewWidth()/2);
                float dy = axisRZ * (getViewHeight()/2) - lastAxisRZ * (getViewHeight()/2);
                if(!(dx == 0.0f && dy == 0.0f)){
                    moveMouse(dx, dy);
                    // Sent only when the stick actually moved; the cursor is still redrawn on
                    // every single-pointer sample.
                    AcgConfig.onGamePadAxis(InputUtility.getUserIndex(event.getDevice()), 0x2008,
                            (int)(axisZ * S_JOYSTICK_UNIT), (int)(axisRZ * S_JOYSTICK_UNIT));
                }
                Log.d("ga_log" , String.format("sendMotionEvent: count=%d, x=%f, y=%f, lastPanelTouchX=%f, lastPanelTouchY=%f, dx=%f, dy=%f",
                        event.getPointerCount(), axisZ, axisRZ, lastAxisZ, lastAxisRZ, dx, dy));
                drawCursor((int)getMouseX(), (int)getMouseY());
            }
            // Both axes back at zero clears the right-stick state; otherwise the current values
            // become the baseline for the next delta.
            if (Float.compare(Math.abs(axisZ), 0.0f) == 0
                    && Float.compare(Math.abs(axisRZ), 0.0f) == 0
                    ) {
                lastAxisZ = S_JOYSTICK_INVALID;
                initAxisZ = S_JOYSTICK_INVALID; //recode the Joystick value first
                lastAxisRZ = S_JOYSTICK_INVALID;
                initAxisRZ = S_JOYSTICK_INVALID; //recode the Joystick value first
            }else {
                lastAxisZ = axisZ;
                lastAxisRZ = axisRZ;
            }

            handled |= true;
        }
        // Left trigger is sent as 0x2009 with its value scaled to 0 to 255 in the first slot and 0
        // in the second; a reading of 0.5 goes out as 127.
        if(!handled && (Float.compare(Math.abs(ltX), 0.0f) != 0 || lastAxisLtX != S_LT_RT_INVALID)){
            if(Float.compare(lastAxisLtX, S_LT_RT_INVALID) == 0) {
                lastAxisLtX = ltX;
                initAxisLtX = ltX;  //recode the LTY value first
            }
            if(event.getPointerCount() == 1){
                AcgConfig.onGamePadAxis(InputUtility.getUserIndex(event.getDevice()),
                        0x2009, (int)(ltX * S_LT_RT_UNIT), 0);
                Log.d("ga_log" , String.format("onGamePadAxis: count=%d, rtx=%f, lastAxisLtX=%f, initAxisLtX=%f",
                        event.getPointerCount(), ltX, lastAxisLtX, initAxisLtX));
            }
            if (Float.compare(Math.abs(ltX), 0.0f) == 0) {
                lastAxisLtX = S_LT_RT_INVALID;
                initAxisLtX = S_LT_RT_INVALID; //recode the Joystick value first
            } else {
                lastAxisLtX = ltX;
            }
            handled |= true;
        }
        // The right trigger follows the left one but puts its scaled value in the second slot of
        // 0x2010.
        if(!handled && (Float.compare(Math.abs(rtX), 0.0f) != 0 || lastAxisRtX!= S_LT_RT_INVALID)){
            if(Float.compare(lastAxisRtX, S_LT_RT_INVALID) == 0) {
                lastAxisRtX = rtX;
                initAxisRtY = rtX; //recode the RTY value first
            }
            if(event.getPointerCount() == 1){
                AcgConfig.onGamePadAxis(InputUtility.getUserIndex(event.getDevice()),
                        0x2010, 0 , (int)(rtX * S_LT_RT_UNIT));
                Log.d("ga_log" , String.format("onGamePadAxis: count=%d, rty=%f, lastRTY=%f, initAxisRTY=%f",
                        event.getPointerCount(), rtX, lastAxisRtX, initAxisRtY));
            }
            if (Float.compare(Math.abs(rtX), 0.0f) == 0) {
                lastAxisRtX = S_LT_RT_INVALID;
                initAxisRtY = S_LT_RT_INVALID; //recode the Joystick value first
            } else {
                lastAxisRtX = rtX;
            }

            handled |= true;
        }
        // The left stick comes last, so it only acts when no other control was active or still
        // releasing in this sample.
        if (!handled && (Float.compare(Math.abs(axisX), 0.0f) != 0
                        || Float.compare(Math.abs(axisY), 0.0f) != 0
                        || lastAxisX != S_JOYSTICK_INVALID
                        || lastAxisY != S_JOYSTICK_INVALID

                )
            ) {

            if(Float.compare(lastAxisX, S_JOYSTICK_INVALID) == 0) {
                lastAxisX = axisX;
                initAxisX = axisX; //recode the axisX value first
            }
            if(Float.compare(lastAxisY, S_JOYSTICK_INVALID) == 0) {
                lastAxisY = axisY;
                initAxisY = axisY; //recode the axisY value first
            }
            if(event.getPointerCount() == 1){
                // Unlike the right stick, the delta uses the full view size and the axis event is
                // sent even when the delta is zero. Example: height 1080 and Y moving from 0 to
                // 0.25 give dy = 270, and Y is sent as 8191.
                float dx = axisX * getViewWidth() - lastAxisX * getViewWidth();
                float dy = axisY * getViewHeight() - lastAxisY * getViewHeight();
                moveMouse(dx, dy);
                AcgConfig.onGamePadAxis(InputUtility.getUserIndex(event.getDevice()),
                                0x2007,
                                (int)(axisX * S_JOYSTICK_UNIT), (int)(axisY * S_JOYSTICK_UNIT));
                Log.d("ga_log", String.format("onGamePadAxis: count=%d, x=%f, y=%f, lastPanelTouchX=%f, lastPanelTouchY=%f, dx=%f, dy=%f",
                        event.getPointerCount(), axisX, axisY, lastAxisX, lastAxisY, dx, dy));
                drawCursor((int)getMouseX(), (int)getMouseY());
            }

            if (Float.compare(Math.abs(axisX), 0.0f) == 0
                && Float.compare(Math.abs(axisY), 0.0f) == 0
                ) {
                lastAxisX = S_JOYSTICK_INVALID;
                initAxisX = S_JOYSTICK_INVALID; //recode the Joystick value first
                lastAxisY = S_JOYSTICK_INVALID;
                initAxisY = S_JOYSTICK_INVALID; //recode the Joystick value first
            }else {
                lastAxisX = axisX;
                lastAxisY = axisY;
            }

            handled |= true;
        }
        Log.d("ga_log", String.format("processJoystickInput" +
                        " axisX : %f, axisY : %f, axisHatX : %f, axisHatY : %f, axisZ : %f, axisRZ : %f, ltX : %f, rtY : %f ",
                axisX * S_JOYSTICK_UNIT,
                axisY * S_JOYSTICK_UNIT,
                axisHatX,
                axisHatY,
                axisZ * S_JOYSTICK_UNIT,
                axisRZ * S_JOYSTICK_UNIT,

                ltX * S_LT_RT_UNIT,
                rtX * S_LT_RT_UNIT
        ));
        // True when any one of the five control blocks ran for this sample.
        return handled;
    }

    /**
     * Classifies a sample by which stick or hat is active, using the raw signs without the Y and
     * RZ inversion and ignoring triggers; a pair counts only when at least one value is non-zero
     * and the two differ, so a reading such as (0.5, 0.5) is not classified and the next pair is
     * tried.
     */
    private InputType processJoystickInputType(MotionEvent event, int historyPos) {
        InputDevice devices = event.getDevice();
        InputType inputType = InputType.NONE;
        float axisX = getCenteredAxis(event, devices, MotionEvent.AXIS_X, historyPos);
        float axisHatX = getCenteredAxis(event, devices, MotionEvent.AXIS_HAT_X, historyPos);
        float axisZ = getCenteredAxis(event, devices, MotionEvent.AXIS_Z, historyPos);
        float axisY = getCenteredAxis(event, devices, MotionEvent.AXIS_Y, historyPos);
        float axisHatY = getCenteredAxis(event, devices, MotionEvent.AXIS_HAT_Y, historyPos);
        float axisRZ = getCenteredAxis(event, devices, MotionEvent.AXIS_RZ, historyPos);
        // right stick takes precedence over the hat, the hat over the left stick
        if(( Float.compare(axisZ, 0.0f) != 0 || Float.compare(axisRZ, 0.0f)!= 0 )
                && Float.compare(axisZ, axisRZ) != 0) {
            inputType = InputType.GAME_PAD_AXIS_RXRY;
        }else if(( Float.compare(axisHatX, 0.0f) != 0 || Float.compare(axisHatY, 0.0f)!= 0 )
                && Float.compare(axisHatX, axisHatY) != 0) {
            inputType = InputType.GAME_PAD_AXIS_HAT;
        }else if(( Float.compare(axisX, 0.0f) != 0 || Float.compare(axisY, 0.0f)!= 0 )
                && Float.compare(axisX, axisY) != 0) {
            inputType = InputType.GAME_PAD_AXIS_LXLY;
        }



        return inputType;
    }
    /**
     * Applies the axis's dead zone: a value whose magnitude does not exceed the range's flat comes
     * back as 0, as does any axis the device has no motion range for with this source. Example:
     * flat 0.1 and a reading of 0.08 give 0, while -0.3 is returned unchanged. A negative
     * historyPos reads the current value, otherwise that batched sample.
     */
    private static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
        if(event == null){
            return 0;
        }
        InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
        if(range != null){
            float flat = range.getFlat();
            float value = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0F;
    }

    /**
     * Maps a d-pad event to a direction key code: motion events compare hat values exactly to -1
     * and 1, X before Y, so (1, 1) gives DPAD_RIGHT and a partial reading such as 0.5 gives -1;
     * key events return their own key code, and non-d-pad sources give -1.
     */
    private int getDirectionKeyboard(InputEvent event) {
        if (!isDpadDevice(event)) {
            return -1;
        } else if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            float xaxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
            float yaxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
            int state = -1;
            if (Float.compare(xaxis, -1.0f) == 0) {
                state = KeyEvent.KEYCODE_DPAD_LEFT;
            } else if (Float.compare(xaxis, 1.0f) == 0) {
                state = KeyEvent.KEYCODE_DPAD_RIGHT;
            } else if (Float.compare(yaxis, -1.0f) == 0) {
                state = KeyEvent.KEYCODE_DPAD_UP;
            } else if (Float.compare(yaxis, 1.0f) == 0) {
                state = KeyEvent.KEYCODE_DPAD_DOWN;
            }

            return state;
        } else if (event instanceof KeyEvent) {
            return ((KeyEvent) event).getKeyCode();
        } else {
            return -1;
        }
    }

    /**
     * Returns a fixed label string for this controller type.
     */
    public static String getDescription() {
        return "game pad";
    }

    public static String getName() {
        return "AliCGController";
    }



}
