/*
 * Drives the gamepad and mobile controller views in a connected session and checks the input
 * messages the server side receives. Each test connects first, then shows its controller through
 * show, which sizes it to 1920 x 1080 and runs two layout passes. It then dispatches synthetic
 * touches, clicks, key events and motion events. nextInput reads the resulting OneInputOPData
 * messages back one by one, and the assertions rely on them arriving in dispatch order.
 */
package com.jalrivio.engine.joystick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.jalrivio.engine.input.AcgInputDev.OneInputOPData;
import com.jalrivio.engine.input.AcgInputDev.OpMappingDevice;
import com.google.protobuf.InvalidProtocolBufferException;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;

/**
 * On-screen controllers: a controller view on the Activity, laid out at 1920 x 1080, turns touches,
 * keys and mouse motion into pad, keyboard and mouse input that reaches the server stand-in.
 */
public class ControllersTest extends GameSessionTestBase {
    /**
     * Message type under which controller input reaches the server; nextInput waits only for
     * messages of this type.
     */
    private static final int CONTROL = 5242881;

    /**
     * Puts the controller on the Activity at 1920 x 1080 and lets the layout passes run: the
     * controller builds its views when it gets its size, and they are laid out in the next pass.
     */
    private <T extends AcgControllerUI> T show(T controller) {
        // The fixed 1920 x 1080 size is what the pad centres and stick scale in the test comments
        // are worked out from.
        activity.addContentView(controller, new ViewGroup.LayoutParams(1920, 1080));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first idle delivers the size, and the controller builds its views then.
        // requestLayout and a second idle lay out those new views, so they are placed before any
        // touch is dispatched.
        controller.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirms the controller took the full width before any test touches it.
        assertEquals(1920, controller.getViewWidth());
        return controller;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single-pointer event whose down time and event time are both now, with metaState 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // obtain takes the event from MotionEvent's pool, so it is handed back once dispatch is
        // done.
        event.recycle();
    }

    /** The controllers read the event's device; under Robolectric the shadow holds it. */
    private static <T extends InputEvent> T fromDevice(T event) {
        ((ShadowInputEvent) Shadow.extract(event)).setDevice(ShadowInputDevice.makeInputDeviceNamed("usb-hid"));
        // Returns the same event, so the call can wrap an event inline in a dispatch call.
        return event;
    }

    private OneInputOPData nextInput() throws InvalidProtocolBufferException {
        // Waits up to 5000 ms for the next CONTROL message and parses its bytes as one input
        // operation.
        return OneInputOPData.parseFrom(awaitServerMessage(CONTROL, 5000));
    }

    @Test
    public void gamePadControllerSendsPadButtonsSticksAndMouseClicks() throws Exception {
        connect();
        AcgGamePadController pad = show(new AcgGamePadController(activity));

        // At 1920 x 1080 the pads are 378 px square: hat centre (615, 891), face buttons centre
        // (1683, 639), left stick centre (237, 639).
        touch(pad, MotionEvent.ACTION_DOWN, 615, 732);       // hat, top partition
        touch(pad, MotionEvent.ACTION_UP, 615, 732);
        // 789 is 150 px below the face-pad centre at 639, in the bottom partition that maps to A.
        // No release is dispatched, so the next message read is the stick.
        touch(pad, MotionEvent.ACTION_DOWN, 1683, 789);      // face buttons, bottom partition: A
        // 331.5 is 94.5 px right of the stick centre at 237, which is half of the 189 px radius.
        // The assertion below therefore expects 16383, half of 32767 rounded down, on x and 0 on
        // y.
        touch(pad, MotionEvent.ACTION_DOWN, 331.5f, 639);    // left stick, half way to the right
        // The face pad's own centre is in none of its partitions, and this touch is expected as a
        // mouse click rather than a pad button.
        touch(pad, MotionEvent.ACTION_DOWN, 1683, 639);      // face buttons, centre: mouse click

        // Read order matches dispatch order: hat down, hat up, A, stick, click.
        OneInputOPData up = nextInput();
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_XINPUT.getNumber(), up.getOpDevice());
        assertEquals(OneInputOPData.InputState.OP_STATE_DOWN, up.getInputState());
        assertEquals(1, up.getValue());                        // DPAD_UP bit
        OneInputOPData released = nextInput();
        assertEquals(OneInputOPData.InputState.OP_STATE_UP, released.getInputState());
        assertEquals(0, released.getValue());
        assertEquals(4096, nextInput().getValue());            // A
        OneInputOPData stick = nextInput();
        assertEquals(16383, stick.getCursorPos().getX());      // 94.5 px of 189 px
        assertEquals(0, stick.getCursorPos().getY());
        OneInputOPData click = nextInput();
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_MOUSE.getNumber(), click.getOpDevice());
        assertEquals(OneInputOPData.InputState.OP_STATE_DOWN, click.getInputState());
    }

    @Test
    public void gamePadShoulderButtonIsPressedAndReleased() throws Exception {
        connect();
        AcgGamePadController pad = show(new AcgGamePadController(activity));
        ArrayList<View> found = new ArrayList<>();
        // R1 is looked up by its label text, so changing the label breaks this lookup.
        pad.findViewsWithText(found, "R1", View.FIND_VIEWS_WITH_TEXT);
        // One click yields two messages, a DOWN carrying the button in valueOrigin and then an UP
        // with value 0.
        found.get(0).performClick();

        OneInputOPData down = nextInput();
        assertEquals(OneInputOPData.InputState.OP_STATE_DOWN, down.getInputState());
        assertEquals(512, down.getValueOrigin());              // R1
        OneInputOPData up = nextInput();
        assertEquals(OneInputOPData.InputState.OP_STATE_UP, up.getInputState());
        assertEquals(0, up.getValue());
    }

    @Test
    public void mobileControllerSendsKeyboardPadKeysAndMouseMotion() throws Exception {
        connect();
        AcgMobileController controller = show(new AcgMobileController(activity));
        controller.requestFocus();

        long now = SystemClock.uptimeMillis();
        // The event source decides the reported device. KEYCODE_A from a keyboard is expected as
        // keyboard input, and BUTTON_B from a gamepad as XInput with 8192.
        controller.dispatchKeyEvent(fromDevice(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A,
                0, 0, 0, 0, 0, InputDevice.SOURCE_KEYBOARD)));
        controller.dispatchKeyEvent(fromDevice(new KeyEvent(now, now, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BUTTON_B, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD)));
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        // The mouse tool type together with SOURCE_MOUSE below marks this hover as mouse motion.
        properties[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = 150;
        coords[0].y = 120;
        // After the coordinates come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, the mouse source and flags 0.
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, properties, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        // Hover events go through generic motion dispatch, not touch dispatch.
        controller.dispatchGenericMotionEvent(fromDevice(hover));

        OneInputOPData key = nextInput();
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_KEYBOARD.getNumber(), key.getOpDevice());
        assertEquals(OneInputOPData.InputState.OP_STATE_DOWN, key.getInputState());
        OneInputOPData button = nextInput();
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_XINPUT.getNumber(), button.getOpDevice());
        assertEquals(8192, button.getValueOrigin());           // B
        OneInputOPData mouse = nextInput();
        assertEquals(OpMappingDevice.OP_MAPPING_DEV_MOUSE.getNumber(), mouse.getOpDevice());
        // The cursor x arrives as the raw hover coordinate of 150, with no scaling.
        assertEquals(150, mouse.getCursorPos().getX());
    }
}
