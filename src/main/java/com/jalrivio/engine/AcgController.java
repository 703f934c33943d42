/*
 * Turns Android input into protobuf bytes returned to the caller: gamepad buttons and axes,
 * keyboard keys, mouse buttons, wheel and moves, multi-touch pointers, and generic string
 * commands. A lazily created singleton keeps one reused message builder, a mouse-button bitmask
 * and the mNeedClientTime flag, all shared by the gamepad, keyboard and mouse paths. The flag
 * makes the first down-like event after a release carry the current time in milliseconds, while
 * later events carry "0" until an up-like event sets the flag again. D-pad axis events become
 * button bits and go through onGamePadButton. Mouse and touch coordinates are shifted by offsets
 * from the RtcClient held by AcgConfigImpl when one is present.
 */
package com.jalrivio.engine;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalrivio.engine.common.AcgCommonCmd;
import com.jalrivio.engine.input.AcgInputDev;
import com.jalrivio.engine.input.GamePadInfo;
import com.jalrivio.engine.input.InputUtility;
import com.jalrivio.engine.input.KeyboardEvent;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;

public class AcgController {
	private static final String TAG = "AcgController";

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object; if the
	 * constructor throws, the error is only printed and getInstance returns null.
	 */
	private static volatile AcgController instance;

	private AcgController() {

	}

	// 单例
	public static AcgController getInstance() {
		// The unlocked check skips the lock once the instance exists; the second check inside the
		// lock stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (AcgController.class) {
				if (instance == null) {
					try {
						instance = new AcgController();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

	// 鼠标状态 0b000 bit2-中键 bit1-右键 bit0-左键
	private int mouseState = 0;

	/**
	 * One builder reused by the gamepad, keyboard and mouse paths; each call clears it before
	 * filling, so no field from an earlier event leaks into the next message.
	 */
	private AcgInputDev.OneInputOPData.Builder builder = AcgInputDev.OneInputOPData.newBuilder().clear();
	/**
	 * True means the next down-like event stamps System.currentTimeMillis() as client time; it is
	 * set again by up events, centred axes and the wheel-up code.
	 */
	private boolean mNeedClientTime = true;

	/**
	 * wButtons is the bit of the button that changed, and gamePadInfo holds the pad's current
	 * state. Action 8210 gives DOWN and 8211 gives UP; any other action leaves input state and
	 * client time at their cleared defaults.
	 */
	public byte[] onGamePadButton(int userIndex, int wButtons, GamePadInfo gamePadInfo, int action) {
		byte[] controllerBytes = new byte[0];
		if (builder == null) {
			builder = AcgInputDev.OneInputOPData.newBuilder().clear();
		}
		builder.clear();
		builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_XINPUT.getNumber());
		builder.setXinputUserIndex(userIndex);
		AcgInputDev.CoordinatePos.Builder cursorPos = AcgInputDev.CoordinatePos.newBuilder().clear();
		AcgInputDev.CoordinatePos.Builder mousePos = AcgInputDev.CoordinatePos.newBuilder().clear();

		// The op starts with the buttons bit and gains a trigger or thumb bit for each non-zero
		// value, e.g. L2 changed with R2 = 0 and LX = 5 gives BUTTONS | LEFT_TRIGGER | THUMB_LX.
		int inputOp = AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_BUTTONS.getNumber();
		// When the changed button is L2 itself, the left trigger bit is set even if L2 is now 0,
		// so a trigger release still names the trigger.
		if (wButtons == InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_BUTTON_L2)) {
			inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_LEFT_TRIGGER.getNumber();
			if (gamePadInfo.R2 != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_RIGHT_TRIGGER.getNumber();
			}
		} else if (wButtons == InputUtility.mGamePadKeyMap.get(KeyEvent.KEYCODE_BUTTON_R2)) {
			inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_RIGHT_TRIGGER.getNumber();
			if (gamePadInfo.L2 != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_LEFT_TRIGGER.getNumber();
			}
		} else {
			if (gamePadInfo.L2 != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_LEFT_TRIGGER.getNumber();
			}
			if (gamePadInfo.R2 != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_RIGHT_TRIGGER.getNumber();
			}
		}
		if (gamePadInfo.LX != 0) {
			inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_LX.getNumber();
		}
		if (gamePadInfo.LY != 0) {
			inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_LY.getNumber();
		}
		if (gamePadInfo.RX != 0) {
			inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_RX.getNumber();
		}
		if (gamePadInfo.RY != 0) {
			inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_RY.getNumber();
		}
		builder.setInputOpValue(inputOp);
		// 8210: 按下, 8211: 抬起
		if (action == 8210) {
			builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN);
			if (mNeedClientTime) {
				builder.setClientTime(String.valueOf(System.currentTimeMillis()));
				mNeedClientTime = false;
			} else {
				builder.setClientTime("0");
			}
		} else if (action == 8211) {
			builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_UP);
			builder.setClientTime("0");
			mNeedClientTime = true;
		}
		// The left stick travels in the cursor position and the right stick in the mouse position.
		cursorPos.setX(gamePadInfo.LX);
		cursorPos.setY(gamePadInfo.LY);
		builder.setCursorPos(cursorPos);
		mousePos.setX(gamePadInfo.RX);
		mousePos.setY(gamePadInfo.RY);
		builder.setMousePos(mousePos);
		builder.setValueLT(gamePadInfo.L2);
		builder.setValueRT(gamePadInfo.R2);
		// value carries the whole button mask and valueOrigin the single button that changed.
		builder.setValue(gamePadInfo.wButtons);
		builder.setValueOrigin(wButtons);
		AcgInputDev.OneInputOPData oneInputOPData = builder.build();
		controllerBytes = oneInputOPData.toByteArray();
		return controllerBytes;
	}

	/**
	 * Reads the stored pad state for userIndex; an index outside InputUtility.mGamePadArrays logs
	 * a warning and returns an empty array.
	 */
	public byte[] onGamePadAxis(int userIndex, int axisType, int axisX, int axisY) {
		byte[] controllerBytes = new byte[0];
		if (userIndex >= 0 && userIndex < InputUtility.mGamePadArrays.length) {
			GamePadInfo gamePadInfo = InputUtility.mGamePadArrays[userIndex];

			if (builder == null) {
				builder = AcgInputDev.OneInputOPData.newBuilder().clear();
			}
			AcgInputDev.CoordinatePos.Builder cursorPos = AcgInputDev.CoordinatePos.newBuilder().clear();
			AcgInputDev.CoordinatePos.Builder mousePos = AcgInputDev.CoordinatePos.newBuilder().clear();
			builder.clear();
			builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_XINPUT.getNumber());
			builder.setXinputUserIndex(userIndex);
			// Starts at 0, with no buttons bit, and collects bits from the stored state; the stick
			// branches then overwrite it with just their two bits, while the trigger branches OR
			// into it.
			int inputOp = 0;
			if (gamePadInfo.LX != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_LX.getNumber();
			}
			if (gamePadInfo.LY != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_LY.getNumber();
			}
			if (gamePadInfo.RX != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_RX.getNumber();
			}
			if (gamePadInfo.RY != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_RY.getNumber();
			}
			if (gamePadInfo.L2 != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_LEFT_TRIGGER.getNumber();
			}
			if (gamePadInfo.R2 != 0) {
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_RIGHT_TRIGGER.getNumber();
			}
			// 8199: 左摇杆, 8200: 右摇杆, 8209: 方向键, 8201: 左扳机, 8208: 右扳机
			if (axisType == 8199) {
				cursorPos.setX(axisX);
				cursorPos.setY(axisY);
				inputOp = AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_LX.getNumber()
						| AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_LY.getNumber();
				builder.setCursorPos(cursorPos);
				mousePos.setX(gamePadInfo.RX);
				mousePos.setY(gamePadInfo.RY);
				builder.setMousePos(mousePos);
				builder.setValueLT(gamePadInfo.L2);
				builder.setValueRT(gamePadInfo.R2);
				builder.setValue(gamePadInfo.wButtons);
			} else if (axisType == 8200) {
				cursorPos.setX(axisX);
				cursorPos.setY(axisY);
				inputOp = AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_RX.getNumber()
						| AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_THUMB_RY.getNumber();
				builder.setMousePos(cursorPos);
				mousePos.setX(gamePadInfo.LX);
				mousePos.setY(gamePadInfo.LY);
				builder.setCursorPos(mousePos);
				builder.setValueLT(gamePadInfo.L2);
				builder.setValueRT(gamePadInfo.R2);
				builder.setValue(gamePadInfo.wButtons);
			} else if (axisType == 8209) {
				int inputvalue = gamePadInfo.wButtons;
				int inputaction = 8211;
				// -1 means no direction is recorded, so a centred axis with no earlier direction
				// leaves the mask as it is.
				int wBtnValue = -1;
				if (axisX < 0) {
					gamePadInfo.wLastHATX = KeyEvent.KEYCODE_DPAD_LEFT;
				} else if (axisX > 0) {
					gamePadInfo.wLastHATX = KeyEvent.KEYCODE_DPAD_RIGHT;
				} // axisX == 0, 不变
				if (gamePadInfo.wLastHATX != 0) {
					wBtnValue = InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATX);
				}
				if (axisX != 0) {
					inputvalue = inputvalue | wBtnValue;
					inputaction = 8210;
				} else if (wBtnValue != -1) {
					inputvalue = inputvalue & ~wBtnValue;
				}
				if (axisY > 0) {
					gamePadInfo.wLastHATY = KeyEvent.KEYCODE_DPAD_DOWN;
				} else if (axisY < 0) {
					gamePadInfo.wLastHATY = KeyEvent.KEYCODE_DPAD_UP;
				}
				wBtnValue = -1;
				if (gamePadInfo.wLastHATY != 0) {
					wBtnValue = InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATY);
				}
				if (axisY != 0) {
					inputvalue = inputvalue | wBtnValue;
					inputaction = 8210;
				} else if (wBtnValue != -1) {
					inputvalue = inputvalue & ~wBtnValue;
				}
				// The mask is stored before delegating so onGamePadButton and later events see the
				// new d-pad bits.
				gamePadInfo.wButtons = inputvalue;
				// The d-pad message uses the button path's op, up/down state and client-time
				// rules, and returns early, skipping the common tail below.
				controllerBytes = onGamePadButton(userIndex, gamePadInfo.wButtons, gamePadInfo, inputaction);
				// 方向回中后清除记录的方向
				if (axisX == 0) {
					gamePadInfo.wLastHATX = 0;
				}
				if (axisY == 0) {
					gamePadInfo.wLastHATY = 0;
				}
				return controllerBytes;
			} else if (axisType == 8201) {
				cursorPos.setX(gamePadInfo.LX);
				cursorPos.setY(gamePadInfo.LY);
				// Setting the bit here ensures the message names the left trigger even when the
				// stored L2 is 0.
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_LEFT_TRIGGER.getNumber();
				builder.setCursorPos(cursorPos);
				mousePos.setX(gamePadInfo.RX);
				mousePos.setY(gamePadInfo.RY);
				builder.setMousePos(mousePos);
				// For trigger events, axisX and axisY become the LT and RT values
				// directly. They are not stored back into gamePadInfo.
				builder.setValueLT(axisX);
				builder.setValueRT(axisY);
				builder.setValue(gamePadInfo.wButtons);
			} else if (axisType == 8208) {
				cursorPos.setX(gamePadInfo.LX);
				cursorPos.setY(gamePadInfo.LY);
				builder.setCursorPos(cursorPos);
				mousePos.setX(gamePadInfo.RX);
				mousePos.setY(gamePadInfo.RY);
				builder.setMousePos(mousePos);
				builder.setValueLT(axisX);
				builder.setValueRT(axisY);
				builder.setValue(gamePadInfo.wButtons);
				// Like the left trigger branch: stored stick positions, axisX and axisY as the two
				// trigger values, and the right trigger bit forced on.
				inputOp |= AcgInputDev.OneInputOPData.InputOP.OP_XINPUT_RIGHT_TRIGGER.getNumber();
			}

			// An axisType not listed above still reaches this point with only the bits from stored
			// state, and no positions or trigger values.
			builder.setInputOpValue(inputOp);

			// A centred axis (both values 0) counts as a release for the client-time flag. Axis
			// messages other than the d-pad set no input state.
			if (axisX == 0 && axisY == 0) {
				builder.setClientTime("0");
				mNeedClientTime = true;
			} else {
				if (mNeedClientTime) {
					builder.setClientTime(String.valueOf(System.currentTimeMillis()));
					mNeedClientTime = false;
				} else {
					builder.setClientTime("0");
				}
			}
			AcgInputDev.OneInputOPData oneInputOPData = builder.build();
			controllerBytes = oneInputOPData.toByteArray();
		} else {
			DLog.w(TAG, "onGamePadAxis fail, userIndex : " + userIndex);
		}
		return controllerBytes;
	}

	/**
	 * InputUtility.getKeyboardEvent maps the Android key code to the scan code sent as the op and
	 * the key code sent as the value.
	 */
	public byte[] onKeyBoardEvent(int userIndex, int keyCode, int eventAction, int origValue) {
		byte[] controllerBytes = new byte[0];
		if (builder == null) {
			builder = AcgInputDev.OneInputOPData.newBuilder().clear();
		}
		builder.clear();
		builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_KEYBOARD.getNumber());
		builder.setXinputUserIndex(userIndex);
		KeyboardEvent keyEvent = InputUtility.getKeyboardEvent(keyCode);
		builder.setInputOpValue(keyEvent.scanCode);
		builder.setValueOrigin(origValue);

		// 0 equals KeyEvent.ACTION_DOWN and is treated like 8210; every other action, including
		// 8211, is a release.
		if (eventAction == 8210 || eventAction == 0) {
			builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN);
			if (mNeedClientTime) {
				builder.setClientTime(String.valueOf(System.currentTimeMillis()));
				mNeedClientTime = false;
			} else {
				builder.setClientTime("0");
			}
		} else {
			builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_UP);
			builder.setClientTime("0");
			mNeedClientTime = true;
		}
		builder.setValue(keyEvent.keyCode);
		AcgInputDev.OneInputOPData oneInputOPData = builder.build();
		controllerBytes = oneInputOPData.toByteArray();
		return controllerBytes;
	}

	/**
	 * inputType selects the button, wheel or move; origValue is the action code, where 8210 or 0
	 * means down and 8211 or 1 means up.
	 */
	public byte[] onMouseEvent(int userIndex, int inputType, int scrCoor_X, int scrCoor_Y, int viewCoor_X,
							   int viewCoor_Y, int origValue) {
		byte[] controllerBytes = new byte[0];
		if (builder == null) {
			builder = AcgInputDev.OneInputOPData.newBuilder().clear();
		}
		// inputType 8194: 左键, 8195: 右键, 8196: 中键
		if (origValue == 8211) {
			if (inputType == 8194) {
				mouseState = mouseState & (~1);
			} else if (inputType == 8195) {
				mouseState = mouseState & (~2);
			} else if (inputType == 8196) {
				mouseState = mouseState & (~4);
			}
		} else if (origValue == 8210) {
			if (inputType == 8194) {
				mouseState = mouseState | 1;
			} else if (inputType == 8195) {
				mouseState = mouseState | 2;
			} else if (inputType == 8196) {
				mouseState = mouseState | 4;
			}
		}

		// Picks which delta set the client returns; down codes and the 8198 wheel code count as
		// down.
		boolean bExDown = false;
		if (origValue == 8210 || origValue == 0 || inputType == 8198) {
			bExDown = true;
		}

		// Without a client, the mouse position keeps the raw screen values and the cursor keeps
		// the raw view values.
		int mouseViewCoor_X = scrCoor_X;
		int mouseViewCoor_Y = scrCoor_Y;

		AcgInputDev.CoordinatePos.Builder cursorPos = AcgInputDev.CoordinatePos.newBuilder().clear();

		AcgInputDev.CoordinatePos.Builder mousePos = AcgInputDev.CoordinatePos.newBuilder().clear();

		cursorPos.clear();
		mousePos.clear();
		builder.clear();
		builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_MOUSE.getNumber());
		builder.setXinputUserIndex(userIndex);
		builder.setValueMouseState(mouseState);

		RtcClient client = AcgConfigImpl.getInstance().getClient();
		if (null != client) {
			int deltaLeft = client.getDeltaLeft(bExDown);
			int deltaRight = client.getDeltaRight(bExDown);

			// Both branches give viewCoor_X - deltaLeft, since adding the absolute value of a
			// negative delta is the same as subtracting it.
			if (deltaLeft < 0) {
				viewCoor_X = viewCoor_X + Math.abs(deltaLeft);
			} else {
				viewCoor_X = viewCoor_X - deltaLeft;
			}

			// In both branches scrCoor_Y - delY equals the client's screen height, so the mouse Y
			// becomes that height minus twice deltaY, e.g. 1080 and 60 give 960. The mouse X
			// becomes the screen X minus both side deltas.
			int delY;
			if (scrCoor_X == AcgConfigImpl.getInstance().getClient().getScreenWidth()
					&& scrCoor_Y == AcgConfigImpl.getInstance().getClient().getScreenHeight()) {
				delY = 0;
			} else {
				delY = scrCoor_Y - AcgConfigImpl.getInstance().getClient().getScreenHeight();
			}

			viewCoor_Y = viewCoor_Y - client.getDeltaY();
			mouseViewCoor_Y = scrCoor_Y - delY - client.getDeltaY() * 2;
			mouseViewCoor_X = scrCoor_X - deltaLeft - deltaRight;
		}

		cursorPos.setX(viewCoor_X);
		cursorPos.setY(viewCoor_Y);
		mousePos.setX(mouseViewCoor_X);
		mousePos.setY(mouseViewCoor_Y);
		builder.setCursorPos(cursorPos);
		builder.setMousePos(mousePos);

		// The three button branches share one rule; an origValue that matches neither the down
		// pair nor the up pair leaves the input state unset but still names the button.
		if (inputType == 8194) {
			if (origValue == 8210 || origValue == 0) {
				builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN);
				if (mNeedClientTime) {
					builder.setClientTime(String.valueOf(System.currentTimeMillis()));
					mNeedClientTime = false;
				} else {
					builder.setClientTime("0");
				}
			} else if (origValue == 8211 || origValue == 1) {
				builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_UP);
				builder.setClientTime("0");
				mNeedClientTime = true;
			}
			builder.setInputOp(AcgInputDev.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT);

		} else if (inputType == 8196) {

			if (origValue == 8210 || origValue == 0) {
				builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN);
				if (mNeedClientTime) {
					builder.setClientTime(String.valueOf(System.currentTimeMillis()));
					mNeedClientTime = false;
				} else {
					builder.setClientTime("0");
				}
			} else if (origValue == 8211 || origValue == 1) {
				builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_UP);
				builder.setClientTime("0");
				mNeedClientTime = true;
			}
			builder.setInputOp(AcgInputDev.OneInputOPData.InputOP.OP_MOUSE_BUTTON_MIDDLE);

		} else if (inputType == 8195) {
			if (origValue == 8210 || origValue == 0) {
				builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN);
				if (mNeedClientTime) {
					builder.setClientTime(String.valueOf(System.currentTimeMillis()));
					mNeedClientTime = false;
				} else {
					builder.setClientTime("0");
				}
			} else if (origValue == 8211 || origValue == 1) {
				builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_UP);
				builder.setClientTime("0");
				mNeedClientTime = true;
			}
			builder.setInputOp(AcgInputDev.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT);
		} else if (inputType == 8197) {
			builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_UP);
			builder.setInputOp(AcgInputDev.OneInputOPData.InputOP.OP_MOUSE_WHEEL);
			builder.setClientTime("0");
			mNeedClientTime = true;
		} else if (inputType == 8198) {
			builder.setInputState(AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN);
			builder.setInputOp(AcgInputDev.OneInputOPData.InputOP.OP_MOUSE_WHEEL);
			if (mNeedClientTime) {
				builder.setClientTime(String.valueOf(System.currentTimeMillis()));
				mNeedClientTime = false;
			} else {
				builder.setClientTime("0");
			}
		} else {
			builder.setInputOp(AcgInputDev.OneInputOPData.InputOP.OP_MOUSE_MOV);
			if (mNeedClientTime) {
				builder.setClientTime(String.valueOf(System.currentTimeMillis()));
				mNeedClientTime = false;
			} else {
				builder.setClientTime("0");
			}
		}

		// x and y are copies used only by the log line below.
		int x = mouseViewCoor_X;
		int y = mouseViewCoor_Y;

		if (client != null) {
			DLog.d(TAG, "onMouseEvent userIndex : " + userIndex + " [" + viewCoor_X + ", " + viewCoor_Y + "], "
					+ " View: [" + x + ", " + y + "]," + "   delta: [(" + client.getDeltaLeft(false)
					+ " - " + client.getDeltaRight(false) + ")" + "deltay : " + client.getDeltaY()
					+ "], " + " size: [" + x + "x" + y + "]");
		}
		// 鼠标WPARAM
		builder.setValue(inputType);

		AcgInputDev.OneInputOPData oneInputOPData = builder.build();
		controllerBytes = oneInputOPData.toByteArray();

		return controllerBytes;
	}

	/**
	 * Builds one message per pointer and packs them all into one InputOPData, so every pointer
	 * still on the screen is reported with each touch event.
	 */
	public byte[] onTouchEvent(int userIndex, MotionEvent event, int screenWidth, int screenHeight, int orientation) {
		AcgInputDev.InputOPData.Builder builder1 = AcgInputDev.InputOPData.newBuilder();
		int nTotalCnt = event.getPointerCount();
		int actionIndex = event.getActionIndex();
		int action = event.getActionMasked();
		boolean isPointerUp = false;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			isPointerUp = true;
		}

		boolean isDown = false;
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			isDown = true;
		}

		for (int index = 0; index < nTotalCnt; index++) {
			// This local builder hides the shared field; the touch path never touches the field or
			// mNeedClientTime.
			AcgInputDev.OneInputOPData.Builder builder = AcgInputDev.OneInputOPData.newBuilder();
			AcgInputDev.CoordinatePos.Builder viewPos = AcgInputDev.CoordinatePos.newBuilder().clear();

			AcgInputDev.CoordinatePos.Builder screenPos = AcgInputDev.CoordinatePos.newBuilder().clear();
			// The value carries the pointer id, which stays the same for a finger across events,
			// unlike its index.
			builder.setValue(event.getPointerId(index));
			builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_TOUCH.getNumber());
			builder.setXinputUserIndex(userIndex);

			builder.setValueMouseState(mouseState);
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);

			// With orientation 1 the width is made the shorter side; otherwise it is made the
			// longer side, e.g. 1080x2340 with orientation 0 becomes width 2340, height 1080.
			boolean needSwap = false;
			if ((orientation) == 1) {
				needSwap = screenWidth > screenHeight;
			} else {
				needSwap = screenWidth < screenHeight;
			}

			int width = screenWidth;
			int height = screenHeight;
			if (needSwap) {
				width = screenHeight;
				height = screenWidth;
			}
			int mousex = width;
			int mousey = height;
			int deltaLeft = 0;
			int deltaRight = 0;

			RtcClient client = AcgConfigImpl.getInstance().getClient();

			if (client != null) {
				deltaLeft = client.getDeltaLeft(isDown);
				deltaRight = client.getDeltaRight(isDown);
				// The touch X uses the touch-specific left delta, while the area width below uses
				// the general left and right deltas.
				int deltax = client.getTouchDeltaLeft(isDown);
				if (deltax < 0) {
					x = x + Math.abs(deltax);
				} else {
					x = x - deltax;
				}

				// In both branches height - nDelY equals the client's screen height, so the Y in
				// the screen position ends as that height minus twice deltaY.
				int nDelY;
				if (width == AcgConfigImpl.getInstance().getClient().getScreenWidth() && height == AcgConfigImpl.getInstance().getClient().getScreenHeight()) {
					nDelY = 0;
				} else {
					nDelY = height - AcgConfigImpl.getInstance().getClient().getScreenHeight();
				}

				y = y - client.getDeltaY();
				mousey = height - nDelY;
				mousey = mousey - client.getDeltaY();
				mousey = mousey - client.getDeltaY();

				mousex = width - deltaLeft - deltaRight;
			}
			viewPos.setX(x);
			viewPos.setY(y);
			screenPos.setX(mousex);
			screenPos.setY(mousey);

			builder.setCursorPos(viewPos);
			builder.setMousePos(screenPos);

			// valueOrigin carries the orientation value passed in.
			builder.setValueOrigin(orientation);
			AcgInputDev.OneInputOPData.InputState state = AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN;
			// Only the pointer named by actionIndex is UP on an ACTION_UP or ACTION_POINTER_UP; a
			// cancel marks every pointer UP; all others stay DOWN.
			if ((actionIndex == index && isPointerUp) || action == MotionEvent.ACTION_CANCEL) {
				state = AcgInputDev.OneInputOPData.InputState.OP_STATE_UP;
			} else {
				state = AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN;
			}
			builder.setInputState(state);
			// Client time is stamped only when a single finger first goes down; other touch
			// messages leave it unset.
			if (isDown && (actionIndex == index) && (nTotalCnt == 1)) {
				builder.setClientTime(String.valueOf(System.currentTimeMillis()));
			}

			if (client != null) {
				DLog.d(TAG, "onTouch #" + index + " [" + x + ", " + y + "]," + "  View: [" + mousex + ", " + mousey + "], "
						+ " delta: [" + "(" + deltaLeft + "-" + deltaRight + ")" + "x"
						+ client.getDeltaY() + "], " + " orientation: " + orientation + ", "
						+ " size: [" + screenWidth + "x" + screenHeight + "]" + " needsSwap:" + needSwap
						+ " state: " + builder.getInputState().name() + " actionIndex:" + actionIndex);
			}
			builder1.addOpList(builder);
		}

		return builder1.build().toByteArray();
	}

	/**
	 * Wraps a type and a data string in a Cmd message and returns its bytes, with no shared state
	 * involved.
	 */
	public byte[] onCommonCmd(String data, String type) {
		AcgCommonCmd.Cmd.Builder builder = AcgCommonCmd.Cmd.newBuilder();
		builder.setType(type);
		builder.setData(data);
		return builder.build().toByteArray();
	}

	/**
	 * Scales a position to a 1280x720 space from the activity's display size, e.g. x = 540 on a
	 * display 1080 wide gives 540 * 1280 / 1080 = 640. Multiplying before dividing keeps integer
	 * precision; a non-positive coordinate, a missing activity or an empty display returns the
	 * builder unchanged.
	 */
	private AcgInputDev.CoordinatePos.Builder mapCoordinate(AcgInputDev.CoordinatePos.Builder coordinatePos) {
		if (coordinatePos.getX() <= 0 || coordinatePos.getY() <= 0) {
			return coordinatePos;
		}
		DisplayMetrics dm = new DisplayMetrics();
		Activity context = AcgGamePlay.getInstance().getClient().getActivity();
		if (context == null) {
			return coordinatePos;
		}
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;

		if (displayWidth <= 0 || displayHeight <= 0) {
			return coordinatePos;
		}
		// The same builder is changed in place and returned, so the caller's object holds the
		// scaled values.
		return coordinatePos.setX(coordinatePos.getX() * 1280 / displayWidth)
				.setY(coordinatePos.getY() * 720 / displayHeight);
	}

}
