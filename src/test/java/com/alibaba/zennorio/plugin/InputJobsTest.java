/*
 * Sends keyboard, mouse, touch and gamepad input through the adapter once a session is connected,
 * and checks the protobuf packages the test server receives for each. Every test parses the
 * received bytes as OneInputOPData for CONTROL messages or as InputOPData for TOUCH messages, and
 * checks device, state, value and cursor fields. Mouse and touch positions come back with y
 * relative to the game view's top, so those checks subtract gameViewTop(). Several tests send a
 * series of events and then read the packages in the order they were sent; lastHatValue drains the
 * queue to find the final state.
 */
package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;
import com.jalrivio.engine.input.AcgInputDev.InputOPData;
import com.jalrivio.engine.input.AcgInputDev.OneInputOPData;
import com.jalrivio.engine.input.AcgInputDev.OneInputOPData.InputOP;
import com.jalrivio.engine.input.AcgInputDev.OneInputOPData.InputState;
import com.jalrivio.engine.input.AcgInputDev.OpMappingDevice;
import com.jalrivio.engine.input.InputUtility;

import org.junit.Test;

/**
 * Input jobs: keyboard, mouse, touch and gamepad events the host hands the adapter reach the game
 * server as input packages (5242881 one event, 5242883 touch) carrying what was sent.
 */
public class InputJobsTest extends GameSessionTestBase {
    private static final int CONTROL = 5242881;
    private static final int TOUCH = 5242883;
    /**
     * Action value that every press in this file uses; each test that checks the state expects
     * OP_STATE_DOWN for it.
     */
    private static final int DOWN = 8210;

    /** The engine takes the game view as centred on the screen: y is relative to its top. */
    private int gameViewTop() {
        // Uses the full display size, not the app window, to match how the engine centres the
        // surface.
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        // Half the spare height above the surface; for example, a 1920-tall screen with a
        // 1080-tall surface gives (1920 - 1080) / 2 = 420, so a y of 200 arrives as -220.
        return (screen.y - surfaceView.getHeight()) / 2;
    }

    @Test
    public void keyboardEventReachesTheServer() throws Exception {
        connect();
        CGKeyboardEventObj key = new CGKeyboardEventObj();
        key.eventTimestamp = SystemClock.uptimeMillis();
        key.keyCode = KeyEvent.KEYCODE_A;
        key.action = DOWN;
        adapter.onKeyBoardEvent(key);

        // Waits up to 5000 ms for the next CONTROL message and parses its bytes as one event.
        OneInputOPData op = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_KEYBOARD.getNumber(), op.getOpDevice());
        assertEquals(97, op.getValue());        // 'a'
        assertEquals(4, op.getInputOpValue());  // its scan code
        assertEquals(InputState.OP_STATE_DOWN, op.getInputState());
    }

    @Test
    public void mouseEventReachesTheServer() throws Exception {
        connect();
        CGMouseEventObj mouse = new CGMouseEventObj();
        mouse.eventTimestamp = SystemClock.uptimeMillis();
        mouse.event = 8194;   // left button
        mouse.action = DOWN;
        mouse.xValue = 120;
        mouse.yValue = 200;
        adapter.onCustomMouseEvent(mouse);

        OneInputOPData op = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_MOUSE.getNumber(), op.getOpDevice());
        assertEquals(InputOP.OP_MOUSE_BUTTON_LEFT, op.getInputOp());
        assertEquals(InputState.OP_STATE_DOWN, op.getInputState());
        // With the left button down, the mouse-state value is expected to be 1.
        assertEquals(1, op.getValueMouseState());
        assertEquals(120, op.getCursorPos().getX());
        // Only y is shifted by the game view's offset; x arrives as sent.
        assertEquals(200 - gameViewTop(), op.getCursorPos().getY());
    }

    @Test
    public void touchEventReachesTheServer() throws Exception {
        connect();
        long now = SystemClock.uptimeMillis();
        // A single pointer with meta state 0, so the package should hold exactly one finger with
        // pointer id 0.
        adapter.onCustomTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 80f, 0));

        InputOPData touch = InputOPData.parseFrom(awaitServerMessage(TOUCH, 5000));
        // A touch package is a list of pointers, one entry per finger down.
        assertEquals(1, touch.getOpListCount());
        OneInputOPData finger = touch.getOpList(0);
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_TOUCH.getNumber(), finger.getOpDevice());
        assertEquals(0, finger.getValue());  // pointer id
        assertEquals(InputState.OP_STATE_DOWN, finger.getInputState());
        assertEquals(50, finger.getCursorPos().getX());
        assertEquals(80 - gameViewTop(), finger.getCursorPos().getY());
    }

    @Test
    public void gamepadButtonsAndAxesReachTheServer() throws Exception {
        connect();
        CGCustomGamepadEventObj button = new CGCustomGamepadEventObj();
        button.eventTimestamp = SystemClock.uptimeMillis();
        button.playerIndex = 1;
        button.event = KeyEvent.KEYCODE_BUTTON_A;
        button.action = DOWN;
        adapter.onGamePadButton(button);
        CGCustomGamepadEventObj stick = new CGCustomGamepadEventObj();
        stick.eventTimestamp = SystemClock.uptimeMillis();
        stick.playerIndex = 1;
        stick.event = 8199;  // left stick
        stick.xValue = 1000;
        stick.yValue = -2000;
        // The axis event is sent after the button press, so its package is read second.
        adapter.onGamePadAxis(stick);

        OneInputOPData pressed = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_XINPUT.getNumber(), pressed.getOpDevice());
        // The player index passes through unchanged as the XInput user index.
        assertEquals(1, pressed.getXinputUserIndex());
        assertEquals(4096, pressed.getValue());        // button A held
        assertEquals(4096, pressed.getValueOrigin());  // A caused the event
        assertEquals(InputState.OP_STATE_DOWN, pressed.getInputState());
        OneInputOPData moved = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        assertEquals(1, moved.getXinputUserIndex());
        assertEquals(1000, moved.getCursorPos().getX());
        assertEquals(-2000, moved.getCursorPos().getY());
        // The stick event carries x and y together, so both thumb-axis bits are combined in one
        // input op value.
        assertEquals(InputOP.OP_XINPUT_THUMB_LX.getNumber() | InputOP.OP_XINPUT_THUMB_LY.getNumber(), moved.getInputOpValue());
        // The button state from the earlier press is still reported in the value of the axis
        // package.
        assertEquals(4096, moved.getValue());          // A still held
    }

    /** The right trigger is a button of its own: neither up nor the left trigger is held with it. */
    @Test
    public void rightTriggerHoldsNoOtherButton() throws Exception {
        connect();
        CGCustomGamepadEventObj trigger = new CGCustomGamepadEventObj();
        trigger.eventTimestamp = SystemClock.uptimeMillis();
        trigger.event = KeyEvent.KEYCODE_BUTTON_R2;
        trigger.action = DOWN;
        adapter.onGamePadButton(trigger);

        OneInputOPData pressed = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        // The op value marks this as a button event together with the right-trigger bit.
        assertEquals(InputOP.OP_XINPUT_BUTTONS.getNumber() | InputOP.OP_XINPUT_RIGHT_TRIGGER.getNumber(), pressed.getInputOpValue());
        // Builds a mask from the gamepad key map's entries for D-pad up and the left trigger;
        // ANDing it with the value must give 0, so neither bit is set.
        int upOrLeftTrigger = InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_DPAD_UP)
                | InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_BUTTON_L2);
        assertEquals(0, pressed.getValue() & upOrLeftTrigger);
    }

    /** Input the engine cannot place (no such player, no key mapping) is dropped; the next one goes out. */
    @Test
    public void inputForAnUnknownPlayerOrUnmappedKeyIsDropped() throws Exception {
        connect();
        CGCustomGamepadEventObj button = new CGCustomGamepadEventObj();
        button.eventTimestamp = SystemClock.uptimeMillis();
        // Player index 7 is the player the test expects the engine to reject.
        button.playerIndex = 7;
        button.event = KeyEvent.KEYCODE_BUTTON_A;
        button.action = DOWN;
        adapter.onGamePadButton(button);
        CGKeyboardEventObj unmapped = new CGKeyboardEventObj();
        unmapped.eventTimestamp = SystemClock.uptimeMillis();
        // The camera key is the key the test expects to have no mapping.
        unmapped.keyCode = KeyEvent.KEYCODE_CAMERA;
        unmapped.action = DOWN;
        adapter.onKeyBoardEvent(unmapped);
        CGKeyboardEventObj key = new CGKeyboardEventObj();
        key.eventTimestamp = SystemClock.uptimeMillis();
        key.keyCode = KeyEvent.KEYCODE_B;
        key.action = DOWN;
        adapter.onKeyBoardEvent(key);

        // The first CONTROL message received must already be the B key, so neither earlier input
        // produced a package.
        OneInputOPData first = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_KEYBOARD.getNumber(), first.getOpDevice());
        assertEquals(98, first.getValue());  // 'b'
    }

    /** The hat moves straight from one direction to another, then back to the centre. */
    @Test
    public void hatLeavesNoDirectionHeldAfterCentering() throws Exception {
        connect();
        // Each sequence ends at {0, 0}, the centre, and uses its own player index; the last value
        // must be 0, with no direction left held.
        assertEquals(0, lastHatValue(2, new int[][]{{-1, 0}, {1, 0}, {0, 0}}));     // left, right
        assertEquals(0, lastHatValue(3, new int[][]{{-1, -1}, {0, -1}, {0, 0}}));   // up-left, up
    }

    /**
     * Sends each {x, y} move through one reused hat event, then returns the value of the last
     * CONTROL package that arrives.
     */
    private int lastHatValue(int player, int[][] moves) throws Exception {
        CGCustomGamepadEventObj hat = new CGCustomGamepadEventObj();
        hat.playerIndex = player;
        // The hat's event code, which stays the same for every move.
        hat.event = 8209;
        for (int[] move : moves) {
            // The timestamp is refreshed for each move, while only x and y change between moves.
            hat.eventTimestamp = SystemClock.uptimeMillis();
            hat.xValue = move[0];
            hat.yValue = move[1];
            adapter.onGamePadAxis(hat);
        }
        // The first package may take up to 5000 ms; it guarantees at least one arrived before
        // draining.
        OneInputOPData last = OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
        // Keeps reading with a 500 ms timeout until awaitMessage returns null, so last ends as the
        // final package.
        for (byte[] next; (next = server.awaitMessage(CONTROL, 500)) != null; ) {
            last = OneInputOPData.parseFrom(next);
        }
        return last.getValue();
    }
}
