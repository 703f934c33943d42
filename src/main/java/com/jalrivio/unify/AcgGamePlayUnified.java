/*
 * Forwards local input to a remote session through one shared ACGRTCClient: gamepad buttons, axes
 * and hats, keyboard keys, mouse events, multi-pointer touch gestures and free-form commands.
 * Gamepad calls update the per-user GamePadInfo from InputUtility (button bitmask, hat directions,
 * sticks, triggers) and then send the whole snapshot through onGamePadButtonInternal, with
 * mInputMode choosing the XInput path or the generic one. Mouse and touch coordinates are rebased
 * onto the render area using AcgConfig's TouchHolder and coordinate-delta interface. touchVersion
 * picks the view-based mapping or the screen-based one, which also serves as its fallback. Touch
 * events become one InputOPData message per MotionEvent. Nothing is sent until setClient has
 * supplied a client.
 */
package com.jalrivio.unify;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.input.AcgInputDev;
import com.jalrivio.engine.input.GamePadInfo;
import com.jalrivio.engine.input.InputUtility;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ProtoUtils;

import java.util.HashMap;

import org.bradarex.apprtc.touch.TouchHolder;
import org.webrtc.ACGCoordDeltaInterface;
import org.webrtc.ACGRTCClient;
import org.webrtc.config.AcgEngineConfig;

/**
 * Process-wide singleton. mouseState, touchVersion, mInputMode and the touch-down points are
 * shared by every caller and are read and written without locks; only instance and mRtcClient are
 * volatile.
 */
public class AcgGamePlayUnified {

  /**
   * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
   * constructed object.
   */
  private static volatile AcgGamePlayUnified instance = null;
  private static final String TAG = "GamePlay";

  /**
   * Volatile so that a client set on one thread is seen by input calls on another; most methods
   * read the field again at the moment of sending.
   */
  private volatile ACGRTCClient mRtcClient;
  /**
   * The value 2 routes mouse and touch events to onMouseEvent2 and onTouchEvent2; any other value
   * uses the older screen-based mapping.
   */
  private int touchVersion = 2;
  /**
   * Bitmask of held mouse buttons: 1 for type 8194, 2 for 8195, 4 for 8196. A state of 8210 sets a
   * bit and 8211 clears it. It is copied into every touch op as its mouse-state value.
   */
  private int mouseState;
  /**
   * The value 3 sends gamepad buttons, axes and info requests down the XInput methods. Nothing in
   * this class assigns it, so it stays 3.
   */
  private int mInputMode = 3;
  /**
   * Raw event position where each pointer index went down. Slot 0 is the reference that the other
   * pointers are measured from. All slots are reset on ACTION_UP.
   */
  private Point[] touchDownActivityPoints = new Point[10];

  private AcgGamePlayUnified() {
  }

  /**
   * Creates the instance lazily under the class lock. If construction throws, the Throwable is
   * printed and null is returned, so later calls retry creation.
   */
  public static AcgGamePlayUnified getInstance() {
    if (instance == null) {
      synchronized (AcgGamePlayUnified.class) {
        if (instance == null) {
          synchronized (AcgGamePlayUnified.class) {
            try {
              instance = new AcgGamePlayUnified();
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        }
      }
    }
    return instance;
  }

  /**
   * Package-private accessor for the current client; may return null before setClient.
   */
  ACGRTCClient getClient() {
    return this.mRtcClient;
  }

  public void setClient(ACGRTCClient client) {
    this.mRtcClient = client;
  }

  //-----------------------GamePad------------------------------------------
  private boolean onGamePadButtonInternal(int xInputUserIndex, int keyValue, int state,
      final GamePadInfo gamePadInfo, final HashMap<String, String> extMap) {
    // The single sending point for every gamepad path. It returns false without a client;
    // otherwise it sends keyValue with the mapped state and the entire GamePadInfo snapshot. For
    // that reason, callers must update gamePadInfo before calling.
    if (this.mRtcClient == null) {
      return false;
    } else {
      // State mapping: 8211 becomes 1, 8210 becomes 0, 8213 becomes 2, and any other value passes
      // through unchanged. For example, the 0 and 2 that onGamePadEvent passes in reach the client
      // as 0 and 2.
      int new_state = state;
      if (state == 8211) {
        new_state = 1;
      } else if (state == 8210) {
        new_state = 0;
      } else if (state == 8213) {
        new_state = 2;
      }
      mRtcClient.sendGamepadEvent(keyValue, xInputUserIndex, new_state, gamePadInfo.wButtons, gamePadInfo.wLastHATX, gamePadInfo.wLastHATY, gamePadInfo.L2, gamePadInfo.R2, gamePadInfo.LX, gamePadInfo.LY, gamePadInfo.RX, gamePadInfo.RY, extMap);
      return true;
    }
  }

  private boolean onGamePadAxisInternal(int xInputUserIndex, int mappedID, int x, int y,
      final GamePadInfo gamePadInfo, final HashMap<String, String> extMap) {
    // Axis handling for the generic path, also reused by the XInput path for sticks and triggers.
    // Sticks 8199 and 8200 send 0xB8 and 0xB9 with state 8211 (sent as 1). Triggers 8201 and 8208
    // send 0x68 and 0x69 with 8213 (sent as 2). 8209 is the hat. An unknown id sends nothing but
    // still returns true.
    if (this.mRtcClient == null) {
      return false;
    }
    // This method never writes LX, LY, RX, RY, L2 or R2. The snapshot carries whatever was stored
    // before, so on the generic path the stick values are not updated from x and y.
    if (mappedID == 8199) {
      onGamePadButtonInternal(xInputUserIndex, 0xB8, 8211, gamePadInfo, extMap);
    } else if (mappedID == 8200) {
      onGamePadButtonInternal(xInputUserIndex, 0xB9, 8211, gamePadInfo, extMap);
    } else if (mappedID == 8209) {
      // Turns hat readings into direction bits in wButtons. Example: wLastHATX holds 21 and x
      // becomes positive. The bit for 21 is cleared, wLastHATX becomes 22, the bit for 22 is set,
      // and the state becomes 8210.
      int newButtons = gamePadInfo.wButtons;
      int mappedKeyValue = -1;
      int new_state = 8211;

      // Drops the previous horizontal direction's bit before a new nonzero reading, so switching
      // from one side to the other never leaves both bits set.
      if (gamePadInfo.wLastHATX != 0 && x != 0) {
        newButtons = newButtons & ~InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATX);
      }
      if (x < 0) {
        gamePadInfo.wLastHATX = 21;
      } else if (x > 0) {
        gamePadInfo.wLastHATX = 22;
      }

      // When x is 0, wLastHATX still holds the last direction. Looking up its bit here lets the
      // else branch below release that bit.
      if (gamePadInfo.wLastHATX != 0) {
        mappedKeyValue = InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATX);
      }

      if (x != 0) {
        newButtons = newButtons | mappedKeyValue;
        new_state = 8210;
      } else if (mappedKeyValue != -1) {
        newButtons = newButtons & ~mappedKeyValue;
      }

      // Reset so that the vertical pass never reuses the horizontal bit.
      mappedKeyValue = -1;
      if (gamePadInfo.wLastHATY != 0 && y != 0) {
        newButtons = newButtons & ~InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATY);
      }
      if (y > 0) {
        gamePadInfo.wLastHATY = 20;
      } else if (y < 0) {
        gamePadInfo.wLastHATY = 19;
      }

      if (gamePadInfo.wLastHATY != 0) {
        mappedKeyValue = InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATY);
      }

      // new_state ends as 8210 if either axis is nonzero, and stays 8211 only when both are 0.
      if (y != 0) {
        newButtons = newButtons | mappedKeyValue;
        new_state = 8210;
      } else if (mappedKeyValue != -1) {
        newButtons = newButtons & ~mappedKeyValue;
      }

      gamePadInfo.wButtons = newButtons;
      // The hat update goes out with the same key value as mapped id 8200. The direction itself
      // travels in wButtons and the hat fields of the snapshot.
      onGamePadButtonInternal(xInputUserIndex, 0xB9, new_state, gamePadInfo, extMap);
      // Hat fields are cleared only after sending, so the release report still names the last
      // direction, and the next nonzero reading starts with no bit to drop.
      if (x == 0) {
        gamePadInfo.wLastHATX = 0;
      }

      if (y == 0) {
        gamePadInfo.wLastHATY = 0;
      }
    } else if (mappedID == 8201) {
      onGamePadButtonInternal(xInputUserIndex, 0x68, 8213, gamePadInfo, extMap);
    } else if (mappedID == 8208) {
      onGamePadButtonInternal(xInputUserIndex, 0x69, 8213, gamePadInfo, extMap);
    }

    return true;
  }

  public boolean onGamePadButton(int xInputUserIndex, int keyCode, int state,
      final HashMap<String, String> extMap) {

    // With XInput mode the whole call is delegated. Otherwise the mapped bit is merged into
    // wButtons (8210 sets it, any other state clears it), and the raw keyCode, not the bit, is
    // sent as the key value.
    if (mInputMode == 3) {
      return onGamePadButtonXInput(xInputUserIndex, keyCode, state, extMap);
    }

    GamePadInfo gamePadInfo = InputUtility.getGamePad(xInputUserIndex);
    if (gamePadInfo == null) {
      return false;
    } else {
      int mappedKeyValue = InputUtility.mGamePadKeyMap.get(keyCode);
      if (state == 8210) {
        gamePadInfo.wButtons = gamePadInfo.wButtons | mappedKeyValue;
      } else {
        gamePadInfo.wButtons &= ~mappedKeyValue;
      }

      return onGamePadButtonInternal(xInputUserIndex, keyCode, state, gamePadInfo, extMap);
    }
  }

  public void sendUserGamePadInfo(int xInputUserIndex, final HashMap<String, String> extMap) {
    if (mInputMode == 3) {
      sendUserGamePadInfoXInput(xInputUserIndex, extMap);
      return;
    }

    InputUtility.getGamePad(xInputUserIndex);
  }

  // only xinput
  public boolean onGamePadButtonXInput(int xInputUserIndex, int keyCode, int state,
      final HashMap<String, String> extMap) {
    // Translates keyCode to its XInput bit first. The bit, not the platform key code, is then
    // merged into wButtons and sent as the key value.
    int mappedKeyValue = InputUtility.mGamePadKeyMap.get(keyCode);
    return onRealXInputButton(xInputUserIndex, mappedKeyValue, state, extMap);
  }

  private boolean onRealXInputButton(int xInputUserIndex, int mappedKeyValue, int state,
      final HashMap<String, String> extMap) {
    // Merges one bit into the stored mask: 8210 ORs it in, any other state clears it. Returns
    // false when InputUtility has no pad for this user index.
    GamePadInfo gamePadInfo = InputUtility.getGamePad(xInputUserIndex);
    if (gamePadInfo == null) {
      return false;
    } else {
      if (state == 8210) {
        gamePadInfo.wButtons = gamePadInfo.wButtons | mappedKeyValue;
      } else {
        gamePadInfo.wButtons = gamePadInfo.wButtons & (~mappedKeyValue);
      }

      if (DLog.isDebug()) {
        DLog.d(TAG,
            "Client onGamePadButtonXInput userIndex : " + xInputUserIndex + " xInput info : "
                + (gamePadInfo != null ? gamePadInfo.toString() : " null"));
      }

      return onGamePadButtonInternal(xInputUserIndex, mappedKeyValue, state, gamePadInfo, extMap);
    }
  }

  private boolean onRealXInputButtonNoAction(
      int xInputUserIndex,
      int mappedKeyValue,
      int state,
      GamePadInfo gamePadInfo,
      final HashMap<String, String> extMap) {
    // Unlike onRealXInputButton, this replaces wButtons with the given mask rather than merging
    // one bit. The hat path relies on that, because it computes the complete new mask itself. The
    // pad is supplied by the caller, so no lookup is done.
    if (gamePadInfo == null) {
      return false;
    } else {
      gamePadInfo.wButtons = mappedKeyValue;

      if (DLog.isDebug()) {
        DLog.d(TAG,
            "Client onGamePadButtonXInput userIndex : " + xInputUserIndex + " xInput info : "
                + (gamePadInfo != null ? gamePadInfo.toString() : " null"));
      }

      return onGamePadButtonInternal(xInputUserIndex, mappedKeyValue, state, gamePadInfo, extMap);
    }
  }

  private void sendUserGamePadInfoXInput(int xInputUserIndex, final HashMap<String, String> extMap) {

    GamePadInfo xInput = InputUtility.getGamePad(xInputUserIndex);
    if (xInput == null) {
      return;
    }

    DLog.isDebug();
  }

  public boolean onGamePadAxis(int xInputUserIndex, int mappedID, int x, int y,
      final HashMap<String, String> extMap) {
    // The pad must exist before either path runs; the XInput path looks it up a second time
    // itself.
    GamePadInfo gamePadInfo = InputUtility.getGamePad(xInputUserIndex);
    if (gamePadInfo == null) {
      return false;
    } else {
      if (mInputMode == 3) {
        return onGamePadAxisXInput(xInputUserIndex, mappedID, x, y, extMap);
      } else {
        return onGamePadAxisInternal(xInputUserIndex, mappedID, x, y, gamePadInfo, extMap);
      }
    }
  }

  // only xinput
  public boolean onGamePadAxisXInput(int xInputUserIndex, int mappedID, int x, int y,
      final HashMap<String, String> extMap) {
    // Any Throwable from the lookups or the client is printed and turned into a false result.
    try {
      GamePadInfo gamePadInfo = InputUtility.getGamePad(xInputUserIndex);
      if (gamePadInfo == null) {
        return false;
      } else {
        // Without a client nothing is stored or sent, and control falls through to return false.
        if (mRtcClient != null) {
          if (mappedID == 8199) {
            // Stick values are stored first because onGamePadAxisInternal sends the snapshot as it
            // stands.
            gamePadInfo.LX = x;
            gamePadInfo.LY = y;
            return onGamePadAxisInternal(xInputUserIndex, mappedID, x, y, gamePadInfo, extMap);
          } else if (mappedID == 8200) {
            gamePadInfo.RX = x;
            gamePadInfo.RY = y;
            return onGamePadAxisInternal(xInputUserIndex, mappedID, x, y, gamePadInfo, extMap);
          } else if (mappedID == 8209) {
            int newButtons = gamePadInfo.wButtons;
            int mappedKeyValue = -1;
            int new_state = 8211;

            // axis to button
            if (gamePadInfo.wLastHATX != 0 && x != 0) {
              newButtons = newButtons & ~InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATX);
            }
            if (x < 0) {
              gamePadInfo.wLastHATX = 21;
            } else if (x > 0) {
              gamePadInfo.wLastHATX = 22;
            }

            if (gamePadInfo.wLastHATX != 0) {
              mappedKeyValue = InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATX);
            }

            // Here each axis decides set-or-clear for its own bit. The y pass overwrites
            // new_state, and the state actually sent comes from x alone, as the call below shows.
            new_state = (x != 0) ? 8210 : 8211;
            if (mappedKeyValue != -1) {
              if (new_state == 8210) {
                newButtons = newButtons | mappedKeyValue;
              } else {
                newButtons = newButtons & ~mappedKeyValue;
              }
            }

            mappedKeyValue = -1;
            if (gamePadInfo.wLastHATY != 0 && y != 0) {
              newButtons = newButtons & ~InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATY);
            }
            if (y > 0) {
              gamePadInfo.wLastHATY = 20;
            } else if (y < 0) {
              gamePadInfo.wLastHATY = 19;
            }

            if (gamePadInfo.wLastHATY != 0) {
              mappedKeyValue = InputUtility.mGamePadKeyMap.get(gamePadInfo.wLastHATY);
            }

            new_state = (y != 0) ? 8210 : 8211;

            if (mappedKeyValue != -1) {
              if (new_state == 8210) {
                newButtons = newButtons | mappedKeyValue;
              } else {
                newButtons = newButtons & ~mappedKeyValue;
              }
            }

            // the reported state follows the horizontal hat axis
            boolean res = onRealXInputButtonNoAction(xInputUserIndex, newButtons, (x != 0) ? 8210
                : 8211, gamePadInfo, extMap);
            if (x == 0) {
              gamePadInfo.wLastHATX = 0;
            }

            if (y == 0) {
              gamePadInfo.wLastHATY = 0;
            }

            return res;
          } else if (mappedID == 8201) {
            // The trigger value is narrowed to a byte, so inputs above 127 wrap, e.g. 200 is
            // stored as -56.
            gamePadInfo.L2 = (byte) x;
            if (DLog.isDebug()) {
              DLog.d(TAG, gamePadInfo.L2 + "----" + gamePadInfo.R2);
            }
            return onGamePadAxisInternal(xInputUserIndex, mappedID, x, y, gamePadInfo, extMap);
          } else if (mappedID == 8208) {
            // R2 is taken from y, while L2 above is taken from x.
            gamePadInfo.R2 = (byte) y;
            if (DLog.isDebug()) {
              DLog.d(TAG, gamePadInfo.L2 + "----" + gamePadInfo.R2);
            }
            return onGamePadAxisInternal(xInputUserIndex, mappedID, x, y, gamePadInfo, extMap);
          } else {
            // Any other mapped id sends nothing and ends in the false return below.
            DLog.isDebug();
          }
        }
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    return false;
  }

  /**
   * Overwrites the entire stored pad state with the caller's values, then sends one event. Stick
   * and trigger events become fixed key values that match onGamePadAxisInternal: 8199 becomes 184
   * (0xB8), 8200 becomes 185 (0xB9), 8201 becomes 104 (0x68), 8208 becomes 105 (0x69). Any other
   * event is sent with keyCode as the key and event as the state.
   */
  public boolean onGamePadEvent(
      int xInputUserIndex,
      int event,
      int keyCode,
      int wButtons,
      int wLastHATX,
      int wLastHATY,
      byte L2,
      byte R2,
      int LX,
      int LY,
      int RX,
      int RY,
      final HashMap<String, String> extMap) {

    GamePadInfo gamepadInfo = InputUtility.getGamePad(xInputUserIndex);
    if (gamepadInfo == null) {
      return false;
    }

    // The stored state is replaced before the client check, so the pad is updated even when
    // nothing can be sent.
    gamepadInfo.wButtons = wButtons;
    gamepadInfo.wLastHATX = wLastHATX;
    gamepadInfo.wLastHATY = wLastHATY;
    gamepadInfo.L2 = L2;
    gamepadInfo.R2 = R2;
    gamepadInfo.LX = LX;
    gamepadInfo.LY = LY;
    gamepadInfo.RX = RX;
    gamepadInfo.RY = RY;

    if (mRtcClient != null) {
      if (event != 8199 && event != 8200 && event != 8208 && event != 8201) {
        onGamePadButtonInternal(xInputUserIndex, keyCode, event, gamepadInfo, extMap);
      } else {
        int axiEvent = event;
        // States 0 and 2 are outside the 8210/8211/8213 mapping, so they reach the client
        // unchanged.
        int axiState = 2;
        if (event == 8199) {
          axiEvent = 184;
          axiState = 0;
        } else if (event == 8200) {
          axiEvent = 185;
          axiState = 0;
        } else if (event == 8201) {
          axiEvent = 104;
          axiState = 2;
        } else if (event == 8208) {
          axiEvent = 105;
          axiState = 2;
        }

        onGamePadButtonInternal(xInputUserIndex, axiEvent, axiState, gamepadInfo, extMap);
      }

      return false;
    } else {
      DLog.w(TAG, "onKeyBoardEvent fail, event null");
      return false;
    }
  }

  //----------------------keyboard-----------------------------------------------------------
  public void onKeyBoardEvent(
      int xInputUserIndex,
      int realValue,
      int keyCode,
      int state,
      int mods,
      final HashMap<String, String> extMap) {
    // The keyCode must be known to InputUtility's keyboard table. An unknown code or a missing
    // client only logs a warning. realValue and mods pass through untouched, and the state is
    // mapped as in the gamepad path.
    if (InputUtility.getKeyboardEvent(keyCode) == null || mRtcClient == null) {
      DLog.w(TAG, "onKeyBoardEvent fail, event null");
    } else {
      int new_state = state;
      if (state == 8211) {
        new_state = 1;
      } else if (state == 8210) {
        new_state = 0;
      } else if (state == 8213) {
        new_state = 2;
      }
      mRtcClient.sendKeyboardEvent(keyCode, xInputUserIndex, new_state, realValue, mods, extMap);
    }
  }

  public void setTouchVersion(int version) {
    // Only the value 2 selects the view-based mouse and touch mapping; every other value keeps the
    // screen-based one.
    touchVersion = version;
    if (DLog.isDebug()) {
      DLog.i(TAG, "Touch Version:" + version);
    }
  }

  public void onMouseEventProxy(
      int xInputUserIndex,
      int type,
      int state,
      int windowMaxX,
      int windowMaxY,
      int x,
      int y,
      final HashMap<String, String> extMap,
      int inputOrigin) {

    // Chooses the mapping per call, so a change of touchVersion takes effect on the next event.
    if (touchVersion == 2) {
      onMouseEvent2(xInputUserIndex, type, state, windowMaxX, windowMaxY, x, y, extMap, inputOrigin);
    } else {
      onMouseEvent(xInputUserIndex, type, state, windowMaxX, windowMaxY, x, y, extMap, inputOrigin);
    }
  }
  //------------------------------------------------------------------------------------------

  private void onMouseEvent(
      int xInputUserIndex,
      int type,
      int state,
      int windowMaxX,
      int windowMaxY,
      int x,
      int y,
      final HashMap<String, String> extMap,
      int inputOrigin) {

    // Updates the held-button mask. Example: type 8194 then type 8196 with state 8210 gives 5;
    // then 8194 with 8211 gives 4. Other types and states leave it unchanged.
    if (state == 8211) {
      if (type == 8194) {
        mouseState &= ~1;
      } else if (type == 8195) {
        mouseState &= ~2;
      } else if (type == 8196) {
        mouseState &= ~4;
      }
    } else if (state == 8210) {
      if (type == 8194) {
        mouseState = mouseState | 1;
      } else if (type == 8195) {
        mouseState = mouseState | 2;
      } else if (type == 8196) {
        mouseState = mouseState | 4;
      }
    }

    // A press is state 8210, state 0, or type 8198. The flag is passed to the delta getters below.
    boolean isDownAction = false;
    if (state == 8210 || state == 0 || type == 8198) {
      isDownAction = true;
    }

    TouchHolder holder = AcgConfig.getTouchHolder();
    // Outside multi-window mode, the bounds are swapped to match inputOrigin. With origin 1 they
    // swap when width exceeds height, e.g. 1920x1080 becomes 1080x1920. Any other origin swaps
    // when width is below height.
    if (holder != null && holder.isInMultiWindowMode) {
    } else {
      if ((inputOrigin == 1 ? windowMaxX > windowMaxY : windowMaxX < windowMaxY)) {
        int temp = windowMaxX;
        windowMaxX = windowMaxY;
        windowMaxY = temp;
      }
    }

    ACGCoordDeltaInterface deltaInterface = AcgConfig.getCoordDeltaInterface();
    if (deltaInterface != null) {
      // In multi-window mode, coordinates become relative to the visible display rect. For
      // example, x 500 with rect.left 100 becomes 400, and the bounds become the rect's size.
      if (holder != null && holder.isInMultiWindowMode) {
        Rect rect = holder.getViewWindowVisibleDisplayRect();
        int new_x = x - rect.left;
        int new_y = y - rect.top;
        int view_width = rect.width();
        int view_height = rect.height();

        if (DLog.isDebug()) {
          DLog.i(TAG, "onMouseMultiWindow: old:[" + x + ", " + y + "], new:[" + new_x + ", " + new_y + "], view:[" + view_width + ", " + view_height + "], " + holder);
        }

        x = new_x;
        y = new_y;
        windowMaxX = view_width;
        windowMaxY = view_height;
      } else {
        // Otherwise the letterbox margins are removed. Both branches of the x step equal x -
        // new_left; e.g. new_left 120 turns x 620 into 500.
        int new_left = deltaInterface.getDeltaLeft(isDownAction);
        int new_right = deltaInterface.getDeltaRight(isDownAction);

        x = new_left < 0 ? x + Math.abs(new_left) : x - new_left;

        // Extra height exists only when the (possibly swapped) window differs from the screen.
        // Example: window 1080x2400, screen 1080x2340, deltaY 30 gives deltaHeightFull 60 and a
        // max Y of 2400 - 60 - 60 = 2280.
        int deltaHeightFull = 0;
        if (windowMaxX == deltaInterface.getScreenWidth() &&
            windowMaxY == deltaInterface.getScreenHeight()) {
        } else {
          deltaHeightFull = windowMaxY - deltaInterface.getScreenHeight();
        }

        // y is shifted by deltaY only; deltaHeightFull shrinks the bounds but does not move the
        // point.
        y -= deltaInterface.getDeltaY();

        windowMaxX = windowMaxX - new_left - new_right;
        windowMaxY = windowMaxY - deltaHeightFull - deltaInterface.getDeltaY() * 2;
      }
    }

    int mappedState = state;
    if (state == 8211) {
      mappedState = 1;
    } else if (state == 8210) {
      mappedState = 0;
    } else if (state == 8213) {
      mappedState = 2;
    }

    if (mRtcClient != null) {

      // This path does not clamp, so x and y may fall outside 0..windowMaxX and 0..windowMaxY.
      mRtcClient.sendMouseEvent(type, xInputUserIndex, mappedState, x, y, windowMaxX, windowMaxY, -1, extMap);
    }
  }

  private void onMouseEvent2(
      int xInputUserIndex,
      int type,
      int state,
      int windowMaxX,
      int windowMaxY,
      int x,
      int y,
      final HashMap<String, String> extMap,
      int inputOrigin) {

    // Same mask update as onMouseEvent. If the holder is missing, onMouseEvent repeats the update,
    // which gives the same result because setting or clearing a bit twice changes nothing.
    if (state == 8211) {
      if (type == 8194) {
        mouseState &= ~1;
      } else if (type == 8195) {
        mouseState &= ~2;
      } else if (type == 8196) {
        mouseState &= ~4;
      }
    } else if (state == 8210) {
      if (type == 8194) {
        mouseState = mouseState | 1;
      } else if (type == 8195) {
        mouseState = mouseState | 2;
      } else if (type == 8196) {
        mouseState = mouseState | 4;
      }
    }

    // Without a TouchHolder the screen-based mapping handles the event.
    TouchHolder holder = AcgConfig.getTouchHolder();
    if (holder == null) {
      if (DLog.isDebug()) {
        DLog.e(TAG, "TOUCH HOLDER IS NULL，GO OLD");
      }
      onMouseEvent(xInputUserIndex, type, state, windowMaxX, windowMaxY, x, y, extMap, inputOrigin);
      return;
    }

    // The view-based mapping subtracts the rect's left and top and uses its size as the bounds.
    // There is no orientation swap, no delta correction and no clamping.
    Rect rect = holder.getViewWindowVisibleDisplayRect2();
    int new_x = x - rect.left;
    int new_y = y - rect.top;
    int width = rect.width();
    int height = rect.height();
    if (DLog.isDebug()) {
      DLog.i(TAG, "onMouseEvent2: #" + xInputUserIndex + " XY:[" + new_x + ", " + new_y + "], oldXY:[" + x + ", " + y + "], renderView: [" + width + ", " + height + "]");
    }

    int mappedState = state;
    if (state == 8211) {
      mappedState = 1;
    } else if (state == 8210) {
      mappedState = 0;
    } else if (state == 8213) {
      mappedState = 2;
    }

    if (mRtcClient != null) {
      mRtcClient.sendMouseEvent(type, xInputUserIndex, mappedState, new_x, new_y, width, height, -1, extMap);
    }
  }

  public void onCustomTouchEventProxy(
      int userIndex,
      MotionEvent event,
      int inputScreenW,
      int inputScreenH,
      int screenOrigin,
      HashMap<String, String> extMap
  ) {
    // Reads the volatile field once, so the null check and the send below use the same client even
    // if setClient runs concurrently.
    ACGRTCClient client = mRtcClient;
    if (client == null) {
      if (DLog.isDebug()) {
        DLog.e(TAG, "CLIENT IS NULL!");
      }
      return;
    }

    AcgInputDev.InputOPData opData = null;
    if (touchVersion == 2) {
      opData = onTouchEvent2(userIndex, event, inputScreenW, inputScreenH, screenOrigin);
    } else {
      opData = onTouchEvent(userIndex, event, inputScreenW, inputScreenH, screenOrigin);
    }
    // A null result means the touch mapping could not place the pointers, and the event is
    // dropped.
    if (opData == null) {
      if (DLog.isDebug()) {
        DLog.e(TAG, "TOUCH RESULT DATA IS NULL");
      }
      return;
    }

    AcgEngineConfig engineConfig = client.getAcgEngineConfig();
    // With the engine config's input flag set, the raw message goes out as a touch event.
    // Otherwise it is wrapped in a protocol package with id 5242883 and sent as a data buffer.
    if (engineConfig != null && engineConfig.isInputRed()) {
      client.sendTouchEvent(opData.toByteArray(), extMap);
    } else {
      client.sendDataBuffer(
          ProtoUtils.createProtocolPackage(
              5242883, opData.toByteArray()), true, extMap);
    }
  }

  /**
   * Builds one op per pointer in the event, not just the acting pointer. Each op carries the
   * pointer id, user index, mouseState, clamped position, bounds, orientation, state and client
   * time. In multi-window mode it returns null when the holder has no touch point or a needed down
   * point is missing.
   */
  public AcgInputDev.InputOPData onTouchEvent(
      int userIndex,
      MotionEvent event,
      int windowMaxX,
      int windowMaxY,
      int inputOrigin
  ) {

    AcgInputDev.InputOPData.Builder input_builder = AcgInputDev.InputOPData.newBuilder();
    final int pointerCount = event.getPointerCount();
    final int actionIndex = event.getActionIndex();
    final int actionMasked = event.getActionMasked();

    // Release covers both the last pointer lifting and a secondary pointer lifting; which pointer
    // lifted is decided later through actionIndex.
    final boolean isRelease = actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP;

    boolean isDownAction = false;
    if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
      isDownAction = true;
    }

    TouchHolder holder = AcgConfig.getTouchHolder();
    for (int i = 0; i < pointerCount; ++i) {
      AcgInputDev.OneInputOPData.Builder one_op_mode_builder = AcgInputDev.OneInputOPData.newBuilder();
      // init
      one_op_mode_builder.setValue(event.getPointerId(i));

      AcgInputDev.CoordinatePos.Builder cursor_pos_builder = AcgInputDev.CoordinatePos.newBuilder().clear();
      AcgInputDev.CoordinatePos.Builder max_pos_builder = AcgInputDev.CoordinatePos.newBuilder().clear();

      one_op_mode_builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_TOUCH.getNumber());
      one_op_mode_builder.setXinputUserIndex(userIndex);
      one_op_mode_builder.setValueMouseState(mouseState);

      // Float coordinates are truncated toward zero, e.g. 12.9 becomes 12.
      int x = (int) event.getX(i);
      int y = (int) event.getY(i);

      int window_width = windowMaxX;
      int windown_height = windowMaxY;

      int new_x = x;
      int new_y = y;
      int new_height = windown_height;
      int new_width = window_width;

      int paramOrigin = inputOrigin;
      boolean needSwapWidthAndHeight = false;
      // In multi-window mode, orientation comes from the frame rotation: 0 or 180 gives 2,
      // anything else gives 1. The bounds are not swapped.
      if (holder != null && holder.isInMultiWindowMode) {
        paramOrigin = (holder.frameRotation == 0 || holder.frameRotation == 180) ? 2 : 1;
        needSwapWidthAndHeight = false;
      } else {
        // Same orientation swap rule as the mouse path, applied to the per-pointer copies only.
        if ((paramOrigin == 1 ? windowMaxX > windowMaxY : windowMaxX < windowMaxY)) {
          window_width = windowMaxY;
          windown_height = windowMaxX;
          needSwapWidthAndHeight = true;
        }
      }

      ACGCoordDeltaInterface deltaInterface = AcgConfig.getCoordDeltaInterface();
      int delta_left = 0;
      int delta_right = 0;
      if (deltaInterface != null) {
        if (holder != null && holder.isInMultiWindowMode) {
          // The touch point is an anchor. The first pointer's down position maps onto it, and
          // every other pointer keeps its raw distance from the first. When there is no anchor,
          // the holder is cleared and the event is dropped.
          Point touchPoint = holder.getTouchPoint(isDownAction);
          if (touchPoint == null) {
            holder.clear();

            if (DLog.isDebug()) {
              DLog.w(TAG, "POINT IS NULL");
            }

            return null;
          }

          int offset_x = 0;
          int offset_y = 0;
          // On a down, this pointer's raw position is recorded. During ACTION_POINTER_DOWN every
          // pointer other than index 0 has its slot rewritten with its current position.
          if ((i == 0 && actionMasked == MotionEvent.ACTION_DOWN) ||
              (i != 0 && actionMasked == MotionEvent.ACTION_POINTER_DOWN)) {
            if (touchDownActivityPoints[i] == null) {
              touchDownActivityPoints[i] = new Point(0, 0);
            }
            touchDownActivityPoints[i].x = x;
            touchDownActivityPoints[i].y = y;

            // Slot 0 stays null when no ACTION_DOWN was recorded for the gesture, so offsets
            // cannot be measured and the event is dropped.
            if (touchDownActivityPoints[0] == null) {
              if (DLog.isDebug()) {
                DLog.w(TAG, "ZERO POINT NULL");
              }

              return null;
            }

            // Example: down points (100,200) for pointer 0 and (300,250) for pointer 1, anchor
            // (40,60). Pointer 1 maps to (300-100+40, 250-200+60) = (240,110).
            new_x = (touchDownActivityPoints[i].x - touchDownActivityPoints[0].x) + touchPoint.x;
            new_y = (touchDownActivityPoints[i].y - touchDownActivityPoints[0].y) + touchPoint.y;
          } else {
            if (touchDownActivityPoints[0] == null || touchDownActivityPoints[i] == null) {
              if (DLog.isDebug()) {
                DLog.w(TAG, "ZERO OR " + i + " POINT NULL");
              }
              return null;
            }


            // On later events, each pointer also moves by its own travel since going down.
            // Continuing the example, pointer 1 now at (320,240) has offset (20,-10) and maps to
            // (260,100).
            new_x = (touchDownActivityPoints[i].x - touchDownActivityPoints[0].x) + touchPoint.x;
            new_y = (touchDownActivityPoints[i].y - touchDownActivityPoints[0].y) + touchPoint.y;
            offset_x = x - touchDownActivityPoints[i].x;
            offset_y = y - touchDownActivityPoints[i].y;
            new_x += offset_x;
            new_y += offset_y;
          }

          // Bounds become the render view's size, replacing the window size passed in.
          new_width = holder.renderViewRect.width();
          new_height = holder.renderViewRect.height();
          if (DLog.isDebug()) {
            DLog.i(TAG, "onTouchMultiWindow: #" + i + " old:[" + x + ", " + y + "], new:[" + new_x + ", " + new_y + "], offset:[" + offset_x + ", " + offset_y + "], touchActivity:[" + touchDownActivityPoints[i] + "], view:[" + new_width + ", " + new_height + "], touchPoint:[" + touchPoint + "], " + holder);
          }

          x = new_x;
          y = new_y;
          window_width = new_width;
          windown_height = new_height;
        } else {
          // Without multi-window mode, x is shifted by the touch-specific left delta, while the
          // width loses the plain left and right deltas. Both branches of the x step equal x -
          // touch_delta_left.
          delta_left = deltaInterface.getDeltaLeft(isDownAction);
          delta_right = deltaInterface.getDeltaRight(isDownAction);

          int touch_delta_left = deltaInterface.getTouchDeltaLeft(isDownAction);
          x = (touch_delta_left < 0 ? x + Math.abs(touch_delta_left) : x - touch_delta_left);

          int deltaHeightFull = 0;
          if (window_width == deltaInterface.getScreenWidth() &&
              windown_height == deltaInterface.getScreenHeight()) {
          } else {
            // Same extra-height rule as the mouse path, using the per-pointer (possibly swapped)
            // bounds.
            deltaHeightFull = windown_height - deltaInterface.getScreenHeight();
          }

          // y uses the full delta, while the height subtracts twice the plain deltaY, so the
          // offsets and the bounds come from different getters.
          y -= deltaInterface.getFullDeltaY();

          window_width = window_width - delta_left - delta_right;
          windown_height = windown_height - deltaHeightFull - deltaInterface.getDeltaY() * 2;
        }
      }

      // Clamps into 0..width inclusive, e.g. -5 becomes 0 and width+3 becomes width.
      if (x < 0) {
        x = 0;
      } else if (x > window_width) {
        x = window_width;
      }

      if (y < 0) {
        y = 0;
      } else if (y > windown_height) {
        y = windown_height;
      }

      // fill
      cursor_pos_builder.setX(x);
      cursor_pos_builder.setY(y);
      max_pos_builder.setX(window_width);
      max_pos_builder.setY(windown_height);

      one_op_mode_builder.setCursorPos(cursor_pos_builder);
      one_op_mode_builder.setMousePos(max_pos_builder);
      one_op_mode_builder.setValueOrigin(paramOrigin);

      // Only the pointer at actionIndex is reported up, during ACTION_UP or ACTION_POINTER_UP.
      // ACTION_CANCEL reports every pointer up. All other pointers, including every pointer on a
      // move, are reported down.
      AcgInputDev.OneInputOPData.InputState state = AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN;
      if ((actionIndex == i && isRelease) || actionMasked == MotionEvent.ACTION_CANCEL) {
        state = AcgInputDev.OneInputOPData.InputState.OP_STATE_UP;
      }
      one_op_mode_builder.setInputState(state);
      // Wall-clock milliseconds sent as a decimal string.
      one_op_mode_builder.setClientTime(String.valueOf(System.currentTimeMillis()));

      if (DLog.isDebug() && deltaInterface != null) {
        DLog.d(TAG, "onTouch #" + i + " [" + x + ", " + y + "], View: [" + window_width + ", " + windown_height +
            "], delta: [(" + delta_left + "-" + delta_right + ")x" + deltaInterface.getDeltaY() + " F " + deltaInterface.getFullDeltaY() +
            "], sizeScreen: [" + windowMaxX + "x" + windowMaxY +
            "], orientation: " + paramOrigin + ", needsSwap:" + needSwapWidthAndHeight + ", state: " + one_op_mode_builder.getInputState().name() + ", actionIndex:" + actionIndex);
      }

      input_builder.addOpList(one_op_mode_builder);
    }

    // Only a full ACTION_UP resets the holder and the down points. A cancel or a secondary pointer
    // lifting leaves them in place for the next event.
    if (actionMasked == MotionEvent.ACTION_UP) {
      if (holder != null) {
        holder.clear();
      }

      for (int i = 0; i < touchDownActivityPoints.length; ++i) {
        touchDownActivityPoints[i] = null;
      }
    }
    return input_builder.build();
  }

  /**
   * View-based mapping applied to every pointer whether or not multi-window mode is on, with
   * render view bounds. It falls back to onTouchEvent when the holder, its render rect, the touch
   * point or a needed down point is missing.
   */
  public AcgInputDev.InputOPData onTouchEvent2(
      int userIndex,
      MotionEvent event,
      int windowMaxX,
      int windowMaxY,
      int inputOrigin
  ) {

    AcgInputDev.InputOPData.Builder input_builder = AcgInputDev.InputOPData.newBuilder();
    final int pointerCount = event.getPointerCount();
    final int actionIndex = event.getActionIndex();
    final int actionMasked = event.getActionMasked();

    final boolean isRelease = actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP;

    boolean isDownAction = false;
    if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
      isDownAction = true;
    }

    TouchHolder holder = AcgConfig.getTouchHolder();
    if (holder == null) {
      if (DLog.isDebug()) {
        DLog.e(TAG, "TOUCH HOLDER IS NULL, GO OLD");
      }
      return onTouchEvent(userIndex, event, windowMaxX, windowMaxY, inputOrigin);
    }

    if (holder.renderViewRect == null) {
      if (DLog.isDebug()) {
        DLog.e(TAG, "TOUCH HOLDER IS NULL, GO OLD");
      }
      return onTouchEvent(userIndex, event, windowMaxX, windowMaxY, inputOrigin);
    }

    int window_width = holder.renderViewRect.width();
    int windown_height = holder.renderViewRect.height();

    // In multi-window mode with rotation 0, orientation follows the view's shape, e.g. a 1080x1920
    // view gives 1 and 1920x1080 gives 2. Rotation 180 gives 2 and any other rotation gives 1.
    // Outside multi-window mode the caller's value stays.
    int paramOrigin = inputOrigin;
    if (holder != null && holder.isInMultiWindowMode) {
      if (holder.frameRotation == 0) {
        paramOrigin = window_width >= windown_height ? 2 : 1;
      } else if (holder.frameRotation == 180) {
        paramOrigin = 2;
      } else {
        paramOrigin = 1;
      }
    }

    for (int i = 0; i < pointerCount; ++i) {
      AcgInputDev.OneInputOPData.Builder one_op_mode_builder = AcgInputDev.OneInputOPData.newBuilder();
      // init
      one_op_mode_builder.setValue(event.getPointerId(i));

      AcgInputDev.CoordinatePos.Builder cursor_pos_builder = AcgInputDev.CoordinatePos.newBuilder().clear();
      AcgInputDev.CoordinatePos.Builder max_pos_builder = AcgInputDev.CoordinatePos.newBuilder().clear();

      one_op_mode_builder.setOpDevice(AcgInputDev.OpMappingDevice.OP_MAPPING_DEV_TOUCH.getNumber());
      one_op_mode_builder.setXinputUserIndex(userIndex);
      one_op_mode_builder.setValueMouseState(mouseState);

      int x = (int) event.getX(i);
      int y = (int) event.getY(i);

      int new_x = x;
      int new_y = y;
      int offset_x = 0;
      int offset_y = 0;

      // The anchor is fetched for each pointer, so every pointer in one event is asked about the
      // same press flag.
      Point touchPoint = holder.getTouchPoint(isDownAction);
      if (touchPoint == null) {
        if (DLog.isDebug()) {
          DLog.e(TAG, "TouchHolder point is null!GO OLD");
        }
        // The fallback rebuilds the whole message, discarding ops already built for earlier
        // pointers. It receives paramOrigin, which may already be recomputed from the frame
        // rotation.
        return onTouchEvent(userIndex, event, windowMaxX, windowMaxY, paramOrigin);
      }

      // Same down recording as onTouchEvent. Slots written before a fallback stay written.
      if ((i == 0 && actionMasked == MotionEvent.ACTION_DOWN) ||
          (i != 0 && actionMasked == MotionEvent.ACTION_POINTER_DOWN)) {
        if (touchDownActivityPoints[i] == null) {
          touchDownActivityPoints[i] = new Point(0, 0);
        }
        touchDownActivityPoints[i].x = x;
        touchDownActivityPoints[i].y = y;

        if (touchDownActivityPoints[0] == null) {
          if (DLog.isDebug()) {
            DLog.e(TAG, "ZERO POINT NULL, GO OLD");
          }
          return onTouchEvent(userIndex, event, windowMaxX, windowMaxY, paramOrigin);
        }

        // Same anchor arithmetic as onTouchEvent: (300-100+40, 250-200+60) gives (240,110) for the
        // second pointer.
        new_x = (touchDownActivityPoints[i].x - touchDownActivityPoints[0].x) + touchPoint.x;
        new_y = (touchDownActivityPoints[i].y - touchDownActivityPoints[0].y) + touchPoint.y;
      } else {
        if (touchDownActivityPoints[0] == null || touchDownActivityPoints[i] == null) {
          if (DLog.isDebug()) {
            DLog.e(TAG, "ZERO OR " + i + " POINT NULL, GO OLD");
          }
          return onTouchEvent(userIndex, event, windowMaxX, windowMaxY, paramOrigin);
        }

        new_x = (touchDownActivityPoints[i].x - touchDownActivityPoints[0].x) + touchPoint.x;
        new_y = (touchDownActivityPoints[i].y - touchDownActivityPoints[0].y) + touchPoint.y;
        offset_x = x - touchDownActivityPoints[i].x;
        offset_y = y - touchDownActivityPoints[i].y;
        new_x += offset_x;
        new_y += offset_y;
      }

      // Only the mapped position is clamped to the render view; the raw x and y are kept for the
      // debug log.
      if (new_x < 0) {
        new_x = 0;
      } else if (new_x > window_width) {
        new_x = window_width;
      }

      if (new_y < 0) {
        new_y = 0;
      } else if (new_y > windown_height) {
        new_y = windown_height;
      }

      // fill
      cursor_pos_builder.setX(new_x);
      cursor_pos_builder.setY(new_y);
      max_pos_builder.setX(window_width);
      max_pos_builder.setY(windown_height);

      one_op_mode_builder.setCursorPos(cursor_pos_builder);
      one_op_mode_builder.setMousePos(max_pos_builder);
      one_op_mode_builder.setValueOrigin(paramOrigin);

      AcgInputDev.OneInputOPData.InputState state = AcgInputDev.OneInputOPData.InputState.OP_STATE_DOWN;
      // Same up/down rule as onTouchEvent: only the acting pointer on a lift, or every pointer on
      // a cancel, is reported up.
      if ((actionIndex == i && isRelease) || actionMasked == MotionEvent.ACTION_CANCEL) {
        state = AcgInputDev.OneInputOPData.InputState.OP_STATE_UP;
      }
      one_op_mode_builder.setInputState(state);
      one_op_mode_builder.setClientTime(String.valueOf(System.currentTimeMillis()));

      if (DLog.isDebug()) {
        DLog.i(TAG, "onTouchEvent2: #" + i + " activityXY:[" + x + ", " + y + "], newXY:[" + new_x + ", " + new_y + "], view:[" + window_width + ", " + windown_height + "], activityOrientation:" + paramOrigin + ", moveOffset:[" + offset_x + ", " + offset_y + "], touchDownActivity:[" + touchDownActivityPoints[i] + "], touchDownView:[" + touchPoint + "], " + holder);
      }

      input_builder.addOpList(one_op_mode_builder);
    }

    // As in onTouchEvent, only ACTION_UP clears the holder and every recorded down point.
    if (actionMasked == MotionEvent.ACTION_UP) {
      if (holder != null) {
        holder.clear();
      }

      for (int i = 0; i < touchDownActivityPoints.length; ++i) {
        touchDownActivityPoints[i] = null;
      }
    }
    return input_builder.build();
  }

  /**
   * Sends nothing without a client. Note the argument order: str goes first and data second in
   * sendCommonCMD.
   */
  public void onCommonCmd(String data, String str, final HashMap<String, String> extMap) {
    if (mRtcClient == null) {
    } else {
      mRtcClient.sendCommonCMD(str, data);
    }
  }

}
