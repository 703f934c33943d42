/*
 * Draws an on-screen gamepad over the game view and turns taps and drags on it into gamepad
 * button, axis and mouse calls on AcgConfig. onDimensionChange rebuilds every control from the
 * current view size. Plain Buttons report through onClick, while the four GamePadView pads report
 * through onTouch, which passes single-pointer events to the pad. Each pad is registered to call
 * back into onTouchEvent (the two sticks) or onPartitionEvent (the hat and ABXY pads). The hat and
 * ABXY handlers remember the key they pressed in fields so the matching ACTION_UP can send its
 * release, and the stick handler zeroes its axis when the finger lifts.
 */
package com.jalrivio.engine.joystick;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.input.InputType;
import com.jalrivio.engine.input.KeyboardEvent;

import java.util.Random;

import org.json.JSONObject;

public class AcgGamePadController extends AcgControllerUI implements View.OnClickListener, GamePadView.PartitionEventListener, GamePadView.TouchEventListener {
    private static final int S_LT_RT = 255;
    /**
     * Full-scale stick value. emulateAxisEvent multiplies the pad offset by this and by 2 over the
     * pad size, so an offset of exactly half the pad width or height maps to 32767.
     */
    private static final int S_JOYSTICK = 32767;
    private static final int S_HAT = 1;

    public static String getDescription() {
        return "Arrow keys and ABXY buttons";
    }

    /**
     * Fixed identifier string, returned as is; getDescription returns the matching human-readable
     * text.
     */
    public static String getName() {
        return "AliCGPadABXY";
    }

    public AcgGamePadController(Context context) {
        super(context);
        // Hides the pointer cursor from the start. The sticks still move the mouse position and
        // redraw it through drawCursor, and ABXY partition 0 sends a mouse event at that position.
        setMouseVisibility(false);
    }

    /**
     * All control fields stay null until the first onDimensionChange. onTouch, onClick and the pad
     * callbacks compare views by identity, so events that arrive before layout match no branch and
     * do nothing.
     */
    private Button buttonEsc = null;
    private Button buttonBack = null;
    private Button buttonL1 = null;
    private Button buttonLTrigger = null;
    private Button buttonR1 = null;
    private Button buttonRTrigger = null;
    private Button buttonSelect = null;
    private Button buttonStart = null;
    private GamePadView gamePadViewLeftStick = null;
    private GamePadView gamePadViewRightStick = null;
    private GamePadView gamePadViewHat = null;
    private GamePadView gamePadViewButton = null;

    private Button buttonVrInput;

    @Override
    public void onDimensionChange(int w, int h) {
        // The sizes come from the view size. With w=1920 and h=1080: bs=96 (a twentieth of the
        // width), bw=108 (a tenth of the height), and sw=378 (seven twentieths of the height, the
        // side of each square pad).
        final int bs = w / 20;
        final int bw = h / 10;
        final int sw = h * 7 / 20;

        // Runs before any control is built, so the base class has the new size before the children
        // are placed.
        super.onDimensionChange(w, h);

        // Each call creates a fresh view for every control and replaces the field, so the identity
        // checks in the listeners always follow the most recent set.
        buttonEsc = null;
        buttonEsc = new Button(getContext());
        buttonEsc.setTextSize(10);
        buttonEsc.setText("ESC");
        buttonEsc.setOnClickListener(this);
        placeView(buttonEsc,
                w - bs / 5 - bs, bw / 3,
                bs * 2, bw);

        buttonVrInput = null;
        buttonVrInput = new Button(getContext());
        buttonVrInput.setTextSize(10);
        buttonVrInput.setText(" Vr ");
        buttonVrInput.setOnClickListener(this);
        // Sits to the left of ESC at x = w - 2*(bs/5 + bs). In the 1920x1080 example that is 1920
        // - 230 = 1690, at y = 36.
        placeView(buttonVrInput,
                w - (bs / 5 + bs) * 2, bw / 3,
                bs, bw);

        buttonBack = null;
        buttonBack = new Button(getContext());
        buttonBack.setTextSize(10);
        buttonBack.setText("<<");
        buttonBack.setOnClickListener(this);
        // Top-left corner. In the 1920x1080 example it sits at (19, 36) and is bs wide and bw
        // tall.
        placeView(buttonBack,
                bs / 5, bw / 3,
                bs, bw);

        buttonL1 = null;
        buttonL1 = new Button(getContext());
        buttonL1.setTextSize(10);
        buttonL1.setText("  L1  ");
        buttonL1.setOnClickListener(this);
        // L1 and LTrigger stack in the bottom-left corner. In the 1920x1080 example L1 is at y=864
        // and LTrigger at y=972; each is 108 tall, so LTrigger ends exactly at h.
        placeView(buttonL1,
                bs / 5, h - bw * 2,
                bs * 2, bw);

        buttonLTrigger = null;
        buttonLTrigger = new Button(getContext());
        buttonLTrigger.setTextSize(10);
        buttonLTrigger.setText("LTrigger");
        buttonLTrigger.setOnClickListener(this);
        placeView(buttonLTrigger,
                bs / 5, h - bw,
                bs * 2, bw);

        buttonR1 = null;
        buttonR1 = new Button(getContext());
        buttonR1.setTextSize(10);
        buttonR1.setText("  R1  ");
        buttonR1.setOnClickListener(this);
        // Mirrors L1 on the right. x = 1920 - 19 - 192 = 1709 in the example, so its right edge
        // stops 19 pixels short of w.
        placeView(buttonR1,
                w - bs / 5 - bs * 2, h - bw * 2,
                bs * 2, bw);

        buttonRTrigger = null;
        buttonRTrigger = new Button(getContext());
        buttonRTrigger.setTextSize(10);
        buttonRTrigger.setText("RTrigger");
        buttonRTrigger.setOnClickListener(this);
        placeView(buttonRTrigger,
                w - bs / 5 - bs * 2, h - bw,
                bs * 2, bw);

        buttonSelect = null;
        buttonSelect = new Button(getContext());
        buttonSelect.setTextSize(10);
        buttonSelect.setText("SELECT");
        buttonSelect.setOnClickListener(this);
        // SELECT and START flank the horizontal centre, each 1.5*bs wide (144 in the example).
        // SELECT starts at 960 - 192 = 768 and START at 960 + 64 = 1024.
        placeView(buttonSelect,
                w / 2 - bs * 2, bw / 3,
                (int)((double)bs * 1.5), bw);

        buttonStart = null;
        buttonStart = new Button(getContext());
        buttonStart.setTextSize(10);
        buttonStart.setText("START");
        buttonStart.setOnClickListener(this);
        placeView(buttonStart,
                w / 2 + w / 30, bw / 3,
                (int)((double)bs * 1.5), bw);

        gamePadViewLeftStick = null;
        gamePadViewLeftStick = new GamePadView(getContext());
        gamePadViewLeftStick.setAlpha(0.5f);
        gamePadViewLeftStick.setOnTouchListener(this);
        // The stick pads register only the touch callback, not the partition listener, so their
        // motion reaches emulateAxisEvent as continuous x/y values rather than as partition
        // numbers.
        gamePadViewLeftStick.setPartition(12);
        gamePadViewLeftStick.setTouchEventListener(this);
        gamePadViewLeftStick.setDrawPartitionAll(false);
        gamePadViewLeftStick.setInputType(InputType.GAME_PAD_AXIS_LXLY);
        // Left stick at x=48 and y = 1080 - 378 - 36 - 216 = 450 in the example. Its bottom edge
        // at 828 stays above L1, which starts at 864.
        placeView(gamePadViewLeftStick,
                w / 40, h - sw - h / 30 - bw * 2,
                sw, sw);

        gamePadViewHat = null;
        gamePadViewHat = new GamePadView(getContext());
        gamePadViewHat.setAlpha(0.5f);
        gamePadViewHat.setOnTouchListener(this);
        // The hat uses eight partitions and the partition listener. emulateDPad reads the
        // partitions in pairs, one pair per direction.
        gamePadViewHat.setPartition(8);
        gamePadViewHat.setPartitionEventListener(this);
        gamePadViewHat.setDrawPartitionAll(false);
        gamePadViewHat.setDrawPartitionLine(new int[]{ 1, 3, 5, 7 });
        gamePadViewHat.setDrawLabel(new int[]{
                        3, 5, 1, 3, 5, 7, 7, 1 },
                new String[]{
                        "D-Down", "D-Right", "D-Left", "D-Up" });
        gamePadViewHat.setInputType(InputType.GAME_PAD_BUTTON);
        // Placed right beside the left stick (x = 48 + 378 = 426) and flush with the bottom edge
        // (y = 702 in the example).
        placeView(gamePadViewHat,
                w / 40 + sw, h - sw,
                sw, sw);

        gamePadViewRightStick = null;
        gamePadViewRightStick = new GamePadView(getContext());
        gamePadViewRightStick.setAlpha(0.5f);
        gamePadViewRightStick.setOnTouchListener(this);
        gamePadViewRightStick.setPartition(12);
        gamePadViewRightStick.setTouchEventListener(this);
        gamePadViewRightStick.setDrawPartitionAll(false);
        gamePadViewRightStick.setInputType(InputType.GAME_PAD_AXIS_RXRY);
        // Right stick at x = 1920 - 48 - 756 = 1116 in the example. Its right edge at 1494 is
        // exactly where the ABXY pad starts.
        placeView(gamePadViewRightStick,
                w - w / 40 - sw * 2, h - sw,
                sw, sw);

        gamePadViewButton = null;
        gamePadViewButton = new GamePadView(getContext());
        gamePadViewButton.setAlpha(0.5f);
        gamePadViewButton.setOnTouchListener(this);
        gamePadViewButton.setPartition(8);
        gamePadViewButton.setPartitionEventListener(this);
        gamePadViewButton.setDrawPartitionAll(false);
        gamePadViewButton.setDrawPartitionLine(new int[]{ 1, 3, 5, 7 });
        gamePadViewButton.setInputType(InputType.GAME_PAD_BUTTON);
        gamePadViewButton.setDrawLabel(new int[]{
                        3, 5, 1, 3, 5, 7, 7, 1 },
                new String[]{
                        "A", "B", "X", "Y" });
        // Mirrors the left stick on the right side: x = 1494 and y = 450 in the example.
        placeView(gamePadViewButton,
                w - w / 40 - sw, h - sw - h / 30 - bw * 2,
                sw, sw);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only events with a single pointer reach the pads. Any event carrying a second finger
        // falls through and returns false.
        if (event.getPointerCount() == 1) {
            if (view == gamePadViewLeftStick ||
                    view == gamePadViewRightStick) {
                // The sticks go through GamePadView.onTouch and the hat/ABXY pads through
                // onPartition. true is returned only when the pad reports that it handled the
                // event.
                if (((GamePadView) view).onTouch(event))
                    return true;
            } else if (view == gamePadViewButton ||
                    view == gamePadViewHat) {
                if (((GamePadView) view).onPartition(event))
                    return true;
            }
        }
        return false;
    }

    // Dpad emulation
    private boolean keyLeft = false;
    private boolean keyRight = false;
    private boolean keyUp = false;
    private boolean keyDown = false;

    private void emulateArrowKeys(int action, int partition) {
        boolean u = keyUp;
        boolean d = keyDown;
        boolean l = keyLeft;
        boolean r = keyRight;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                switch (partition) {
                    case 0:
                        u = false;
                        d = false;
                        l = false;
                        r = false;
                        break;
                    case 1:
                    case 12:
                        u = true;
                        l = false;
                        r = false;
                        d = false;
                        break;
                    case 2:
                        u = true;
                        r = true;
                        l = false;
                        d = false;
                        break;
                    case 3:
                    case 4:
                        r = true;
                        l = false;
                        u = false;
                        d = false;
                        break;
                    case 5:
                        r = true;
                        d = true;
                        l = false;
                        u = false;
                        break;
                    case 6:
                    case 7:
                        d = true;
                        r = false;
                        l = false;
                        u = false;
                        break;
                    case 8:
                        d = true;
                        l = true;
                        r = false;
                        u = false;
                        break;
                    case 9:
                    case 10:
                        l = true;
                        u = false;
                        d = false;
                        r = false;
                        break;
                    case 11:
                        l = true;
                        u = true;
                        r = false;
                        d = false;
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (keyLeft)
                    AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_LEFT, 8211);
                if (keyRight)
                    AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_RIGHT, 8211);
                if (keyUp)
                    AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_UP, 8211);
                if (keyDown)
                    AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_DOWN, 8211);
                u = false;
                d = false;
                l = false;
                r = false;
                break;
            default:
                break;
        }

        if (u != keyUp)
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_UP,
                    u ? 8211 : 8210);
        if (d != keyDown)
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_DOWN,
                    d ? 8211 : 8210);
        if (l != keyLeft)
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_LEFT,
                    l ? 8211 : 8210);
        if (r != keyRight)
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_DPAD_RIGHT,
                    r ? 8211 : 8210);

        keyUp = u;
        keyDown = d;
        keyLeft = l;
        keyRight = r;
    }

    /**
     * Holds the hat direction pressed between ACTION_DOWN and ACTION_UP. Both fields must be set
     * for a release to be sent, and -1 marks that no key is held.
     */
    private KeyboardEvent mHatEvent;
    private int mHatKeycode = -1;
    // 8210 is sent on press, 8211 on release
    private void emulateDPad(int action, int partition) {
        // Only ACTION_DOWN and ACTION_UP are handled, so sliding the finger to another partition
        // keeps the direction chosen at touch-down.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int code = -1;
                // Partitions map in pairs: 1 and 8 are up, 2 and 3 right, 4 and 5 down, 6 and 7
                // left. For example, partition 5 gives KEYCODE_DPAD_DOWN. Partition 0 or any other
                // value leaves code at -1.
                switch (partition) {
                    case 2:
                    case 3:
                        mHatEvent = KeyboardEvent.RIGHT;
                        code = KeyEvent.KEYCODE_DPAD_RIGHT;
                        break;
                    case 4:
                    case 5:
                        mHatEvent = KeyboardEvent.DOWN;
                        code = KeyEvent.KEYCODE_DPAD_DOWN;
                        break;
                    case 6:
                    case 7:
                        mHatEvent = KeyboardEvent.LEFT;
                        code = KeyEvent.KEYCODE_DPAD_LEFT;
                        break;
                    case 1:
                    case 8:
                        mHatEvent = KeyboardEvent.UP;
                        code = KeyEvent.KEYCODE_DPAD_UP;
                        break;
                    default:
                        break;
                }
                // With code still -1 nothing is sent, and whatever key was stored earlier stays in
                // mHatKeycode.
                if (partition >= 1 && partition <= 8) {
                    if (code != -1) {
                        AcgConfig.onGamePadButton(0, code,
                                8210);
                        mHatKeycode = code;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The fields are cleared after the release is sent, so a second ACTION_UP sends
                // nothing.
                if (mHatEvent != null && mHatKeycode != -1) {
                    AcgConfig.onGamePadButton(0, mHatKeycode, 8211);
                    mHatEvent = null;
                    mHatKeycode = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * mGamePadButton and mGamePadButtonChar hold the face button pressed at touch-down; lastButton
     * is set only while partition 0 has a mouse event pending release.
     */
    private KeyboardEvent mGamePadButton;
    private int mGamePadButtonChar;
    private int lastButton = -1;
    private void emulateABXZ(int action, int partition) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // This starting value is replaced for every partition from 1 to 8, so it is never
                // the code that gets sent.
                int code = KeyEvent.KEYCODE_DPAD_LEFT;
                switch (partition) {
                    // The centre partition sends mouse event 8194 with code 8210 at the current
                    // mouse position and the view size, then marks lastButton so ACTION_UP sends
                    // the matching 8211.
                    case 0:
                        lastButton = MotionEvent.BUTTON_PRIMARY;
                        AcgConfig.onMouseEvent(
                                8194, 8210,
                                getViewWidth(), getViewHeight(),
                                (int) getMouseX(), (int) getMouseY());
                        break;
                    // Uses the same pairing as emulateDPad: X shares the left pair (6, 7), A the
                    // down pair (4, 5), B the right pair (2, 3) and Y the up pair (1, 8).
                    case 6:
                    case 7:
                        mGamePadButton = KeyboardEvent.x;
                        code = KeyEvent.KEYCODE_BUTTON_X;
                        break;
                    case 4:
                    case 5:
                        mGamePadButton = KeyboardEvent.a;
                        code = KeyEvent.KEYCODE_BUTTON_A;
                        break;
                    case 2:
                    case 3:
                        mGamePadButton = KeyboardEvent.b;
                        code = KeyEvent.KEYCODE_BUTTON_B;
                        break;
                    case 1:
                    case 8:
                        mGamePadButton = KeyboardEvent.y;
                        code = KeyEvent.KEYCODE_BUTTON_Y;
                        break;
                    default:
                        break;
                }
                // Every partition from 1 to 8 was matched above, so code here is always a
                // face-button keycode; partition 0 sends no gamepad button.
                if (partition >= 1 && partition <= 8) {
                    AcgConfig.onGamePadButton(0, code,
                            8210);
                    mGamePadButtonChar = code;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On lift, the pending mouse event is released first, then any held face button,
                // each only when its field shows it was pressed.
                if (lastButton != -1) {
                    AcgConfig.onMouseEvent(
                            8194, 8211,
                            getViewWidth(), getViewHeight(),
                            (int) getMouseX(), (int) getMouseY());
                    lastButton = -1;
                }
                if (mGamePadButton != null && mGamePadButtonChar != -1) {
                    AcgConfig.onGamePadButton(0, mGamePadButtonChar, 8211);
                    mGamePadButton = null;
                    mGamePadButtonChar = 1;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPartitionEvent(View view, int action, int partition) {
        // Routes by view identity. Partition events from any other view are ignored.
        if (view == gamePadViewHat) {
            emulateDPad(action, partition);
        } else if (view == gamePadViewButton) {
            emulateABXZ(action, partition);
        } else {
            return;
        }
    }

    private boolean emulateAxisEvent(View view, MotionEvent event, InputType type,
                                     float x, float y) {
        // Returns true for ACTION_DOWN, ACTION_MOVE and ACTION_UP even when several pointers are
        // down and nothing is sent. Other actions, such as ACTION_CANCEL, return false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // The mouse position follows the stick offset first, so drawCursor below
                    // redraws the cursor at the updated position after the axis is sent.
                    moveMouse(x, y);
                    {
                        // AXIS Left X,Y
                        if (type == InputType.GAME_PAD_AXIS_LXLY) {
                            GamePadView gamePadView = (GamePadView)view;
                            // Scales the offset to the stick range using the pad size. With width
                            // 378 and x = 94.5: 94.5 * 32767 * 2 / 378 = 16383.5, which the int
                            // cast truncates to 16383. y uses the height the same way.
                            AcgConfig.onGamePadAxis(0, 8199, (int) (x * S_JOYSTICK * 2.0f / gamePadView.getWidth()), (int) (y * S_JOYSTICK * 2.0f / gamePadView.getHeight()));
                        } else if (type == InputType.GAME_PAD_AXIS_RXRY) {
                            GamePadView gamePadView = (GamePadView)view;
                            // Same scaling as the left stick, but sent with axis id 8200 instead
                            // of 8199.
                            AcgConfig.onGamePadAxis(0, 8200, (int) (x * S_JOYSTICK * 2.0f / gamePadView.getWidth()), (int) (y * S_JOYSTICK * 2.0f / gamePadView.getHeight()));
                        }
                    }
                    drawCursor((int) getMouseX(), (int) getMouseY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1) {
                    // On lift, the mouse offset and the stick axis both return to zero, so the
                    // game sees the stick recentred.
                    moveMouse(0.0f, 0.0f);
                    if (type == InputType.GAME_PAD_AXIS_LXLY)
                        AcgConfig.onGamePadAxis(0, 8199, 0, 0);
                    else if (type == InputType.GAME_PAD_AXIS_RXRY)
                        AcgConfig.onGamePadAxis(0, 8200, 0, 0);
                    drawCursor((int) getMouseX(), (int) getMouseY());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onTouchEvent(View view, MotionEvent event, float x, float y) {
        // Both branches make the same call; the InputType set on each view during layout decides
        // which axis id emulateAxisEvent sends.
        if (view == gamePadViewLeftStick) {
            emulateAxisEvent(view, event, ((GamePadView) view).getInputType(), x, y);
        } else if (view == gamePadViewRightStick) {
            emulateAxisEvent(view, event, ((GamePadView) view).getInputType(), x, y);
        } else {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == buttonVrInput) {
            try {
                JSONObject object = new JSONObject();
                object.putOpt(new String("x"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("y"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("z"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("a"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("b"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("c"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("d"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("e"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("f"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("g"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("h"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                object.putOpt(new String("i"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                String valueA = object.toString();
                object.putOpt(new String("j"), new String("{\"xpos\": \"100\", \"ypos\":\"101\"}"));
                String valueB = object.toString();
                Random r = new Random();
                int A2B = r.nextInt(2);
                if (A2B == 0) {
                    byte[] bytesVR = valueA.getBytes();
                    AcgConfig.onVrInput(bytesVR, (short)bytesVR.length);
                } else if (A2B == 1) {
                    byte[] bytesVR2 = valueB.getBytes();
                    AcgConfig.onVrInput(bytesVR2, (short)bytesVR2.length);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        } else if (view == buttonEsc) {
            // onClick fires once per tap, so each button sends code 8210 and then 8211 for its key
            // at once, and holding the button cannot be reported.
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_ESCAPE, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_ESCAPE, 8211);
        } else if (view == buttonBack) {
            // The back button does not send a key; it calls finish() from the base class.
            finish();
        } else if (view == buttonSelect) {
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_SELECT, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_SELECT, 8211);
        } else if (view == buttonStart) {
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_START, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_START, 8211);
        } else if (view == buttonL1) {
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_L1, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_L1, 8211);
        } else if (view == buttonR1) {
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_R1, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_R1, 8211);
        } else if (view == buttonLTrigger) {
            // The trigger buttons send the L2/R2 keycodes as button presses rather than analog
            // trigger axis values.
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_L2, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_L2, 8211);
        } else if (view == buttonRTrigger) {
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_R2, 8210);
            AcgConfig.onGamePadButton(0, KeyEvent.KEYCODE_BUTTON_R2, 8211);
        }
    }
}
