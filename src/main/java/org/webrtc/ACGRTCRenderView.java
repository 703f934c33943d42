/*
 * Binds a SurfaceView or TextureView to a native renderer handle and keeps the view's size inside
 * its parent matched to the incoming video frames. Surface lifecycle callbacks from either view
 * type are forwarded to native methods, and surfaceStatus decides whether a new surface takes the
 * first-creation path or the refresh path. Frame size and rotation reported through
 * onRenderringFrame feed setDisplayRatio, which resizes the view and may request a new activity
 * orientation. Picture-in-picture, multi-window and configuration events schedule delayed
 * main-thread Handler messages, and the layout listeners check whether those messages are still
 * pending to decide whether to detach and re-attach the view. Events along the way are reported as
 * JSON stats to a listener.
 */
package org.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements both the SurfaceHolder and TextureView callbacks so one object can serve either view
 * type; the constructor registers only the one that matches the given view. Handler.Callback lets
 * it receive the main-thread messages it sends to itself.
 */
public class ACGRTCRenderView
        implements SurfaceHolder.Callback2, TextureView.SurfaceTextureListener, Handler.Callback {
  protected int contentViewId;
  /**
   * Display modes accepted by setVideoSize. KNOWN (-1) means no fixed aspect: the size is derived
   * from the rotated frame size instead.
   */
  public static final int CG_VIDEO_RATIO_FULLSCREEN = 0;
  public static final int CG_VIDEO_RATIO_16_9 = 1;
  public static final int CG_VIDEO_RATIO_4_3 = 2;
  public static final int CG_VIDEO_RATIO_KNOWN = -1;
  /**
   * QUITING is set when PiP ends and lasts until resetPIPStateRunnable re-reads the activity state
   * 500 ms later; setDisplayRatio and fullScreen treat it like CLOSED.
   */
  private static final int PIP_STATE_CLOSED = 0;
  private static final int PIP_STATE_RUNNING = 1;
  private static final int PIP_STATE_QUITING = 2;
  /**
   * Sent 300 ms after an orientation request; when it fires, handleMessage tells the native side
   * that the orientation change has finished.
   */
  private static final int ORIENTATION_CHANGED_NOTIFY = 4406;

  /**
   * READY sends the first surface down the native create path, DESTROYED sends the next surface to
   * nativeRefreshSurface, and NONE is set by destroy().
   */
  public static final int SURFACE_STATUS_NONE = 0;
  public static final int SURFACE_STATUS_READY = 1;
  public static final int SURFACE_STATUS_CREATED = 2;
  public static final int SURFACE_STATUS_DESTROYED = 3;

  /**
   * Watches the parent container. A real change in size or padding re-runs setDisplayRatio and
   * also advances the multi-window sequence. The flag or pending message left by
   * onConfigurationChanged decides whether this layout pass resets the surface or waits for one
   * more pass.
   */
  private View.OnLayoutChangeListener parentLayoutChanged = new View.OnLayoutChangeListener() {
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
      if (destroyed) {
        uploadSurfaceSizeChangedMsg(buildStats("event", "OLC-VIEW-DESTROY"));
        return;
      }

      View displayView = getView();
      if (displayView == null) {
        uploadSurfaceSizeChangedMsg(buildStats("event", "OLC-VIEW-NULL"));
        return;
      }

      int width = right - left;
      int height = bottom - top;
      int oldWidth = oldRight - oldLeft;
      int oldHeight = oldBottom - oldTop;
      // The first layout has an old size of 0 and is ignored, so only real changes are handled.
      if (displayView != null && view != null && oldWidth > 0 && oldHeight > 0) {
        // Any size change is reported to the observer with the current video size and rotation, so
        // it can react to the new display size.
        if ((width != oldWidth || height != oldHeight) && rtcRenderViewObserver != null) {
          rtcRenderViewObserver.onTriggerDynamicResolution(width, height, videoWidth, videoHeight, frameRotation, "onParentLayoutChange", false);
        }
        // Padding is compared with the values saved by the last setDisplayRatio, because the view
        // size computed there is reduced by the parent's padding.
        if (width != oldWidth || height != oldHeight
                || view.getPaddingLeft() != parentPadding[0]
                || view.getPaddingTop() != parentPadding[1]
                || view.getPaddingRight() != parentPadding[2]
                || view.getPaddingBottom() != parentPadding[3]) {
          ACGRTCRenderView.this.uploadSurfaceSizeChangedMsg(ACGRTCRenderView.this.buildStats(new Object[]{"event", "onLayoutChange", "old", oldWidth + "x" + oldHeight, "new", width + "x" + height}));
          // Posted rather than run inline, so the new layout params are applied after this layout
          // callback returns.
          postForce(() -> ACGRTCRenderView.this.setDisplayRatio(ACGRTCRenderView.this.cgVideoRatio, "onLayoutChange"));
          // Three multi-window cases. First, the flag set by a second configuration change within
          // 1 s resets the surface now. Second, a pending ONCE message (sent 100 ms after the
          // first config change) is turned into a TWICE message, so a layout change within the
          // next 100 ms resets. Third, a pending TWICE message marks that second layout, so the
          // surface is reset.
          if (consumeMultiWindowsLayoutChanged) {
            consumeMultiWindowsLayoutChanged = false;
            postForce(() -> ACGRTCRenderView.this.resetSurface("multi-config"));
          } else if (ACGRTCRenderView.this.hasMessages(MULTI_LAYOUT_ONCE_CONSUME_MSG)) {
            ACGRTCRenderView.this.removeMessages(MULTI_LAYOUT_ONCE_CONSUME_MSG);
            ACGRTCRenderView.this.sendEmptyMessageDelayed(MULTI_LAYOUT_TWICE_CONSUME_MSG, 100L);
          } else if (ACGRTCRenderView.this.hasMessages(MULTI_LAYOUT_TWICE_CONSUME_MSG)) {
            ACGRTCRenderView.this.removeMessages(MULTI_LAYOUT_TWICE_CONSUME_MSG);
            postForce(() -> ACGRTCRenderView.this.resetSurface("multi-layout"));
          }
        }
      }

    }
  };

  /**
   * Watches the render view itself and is built in the constructor. On a size change it resets the
   * surface if a multi-window move or multi-window quit message is still pending, and it removes
   * that message so each event causes only one reset.
   */
  private View.OnLayoutChangeListener renderLayoutChanged;

  /**
   * The SurfaceView or TextureView being managed. destroy() sets it to null, after which getView
   * and getParentView both return null.
   */
  private View displayView;
  private int surfaceStatus;
  private SurfaceHolder surfaceHolder;
  /**
   * When false, surfaceCreated puts a SurfaceView on top of the window and makes its holder
   * transparent.
   */
  private boolean disableZOrder;
  private int viewGravity;
  /**
   * Main-looper handler. Its message queue also acts as a set of timed flags, read through
   * hasMessages, for the multi-window, PiP and orientation sequences.
   */
  final Handler handler;
  /**
   * Message codes used as timers: each is sent with a delay and then checked or removed before it
   * fires. Delivery itself does nothing, because handleMessage acts only on
   * ORIENTATION_CHANGED_NOTIFY.
   */
  private static final int MULTI_CONFIG_TWICE_CONSUME_MSG = 4399;
  private static final int MULTI_LAYOUT_ONCE_CONSUME_MSG = 4400;
  private static final int MULTI_LAYOUT_TWICE_CONSUME_MSG = 4401;
  private static final int MULTI_LAYOUT_MOVE_CONSUME_MSG = 4402;
  private static final int MULTI_CONFIG_QUIT_MSG = 4403;
  private static final int PIP_QUIT_MSG = 4404;
  private static final int ORIENTATION_CHANGED = 4405;
  private static final int GAME_INFO_SIZE_CHANGED = 6857;
  private static final String TAG = "ACGRTCRenderView";
  private ACGRTCRenderViewObserver rtcRenderViewObserver;
  private Activity activity;
  /**
   * Volatile so that the flag set by destroy() is seen by every thread that reads it.
   */
  private volatile boolean destroyed;
  private int inPictureInPictureState = PIP_STATE_CLOSED;
  private boolean isInMultiWindowMode;
  /**
   * Set by onMultiWindowModeChanged so that the next onConfigurationChanged starts the
   * multi-window sequence.
   */
  private boolean consumeMultiWindowsConfig;
  /**
   * Set when a second configuration change arrives within 1 s of the first; the next parent layout
   * change clears it and resets the surface.
   */
  private boolean consumeMultiWindowsLayoutChanged;
  /**
   * Delay in milliseconds before ORIENTATION_CHANGED_NOTIFY fires after an orientation request.
   */
  private static final long WAIT_ORIENTATION_CHANGED = 300L;

  /**
   * Last frame size before rotation, passed to onTriggerDynamicResolution.
   */
  private int videoWidth;
  private int videoHeight;
  /**
   * Gates setSurfaceFixedSize and the fixed-size branch of updateSurfaceSize; it defaults to
   * false.
   */
  private boolean enableFixedSize;

  private int frameRotation;

  private SurfaceTexture surfaceTexture;
  private Surface displaySurface;

  /**
   * Frame size after rotation, with width and height swapped for 90 or 270 degrees. It is used for
   * every aspect calculation and stays 0 until the first frame arrives.
   */
  private int rotatedFrameHeight;
  private int rotatedFrameWidth;
  /**
   * Last surface state reported to the observer: true after a destroy callback, false after a
   * create, change or update callback.
   */
  private volatile boolean isSurfaceCallbackDestroyed;

  private int cgVideoRatio = CG_VIDEO_RATIO_KNOWN;

  private boolean enableSwappy = true;
  private boolean isEnableAdaptView = true;
  /**
   * The parent's padding as left, top, right, bottom, saved by the last successful
   * setDisplayRatio; the parent listener compares against these values.
   */
  private int[] parentPadding = new int[]{0, 0, 0, 0};
  private OnRenderStatsListener acgRenderStatsListener;
  /**
   * Native renderer handle, set to 0 by destroy(). The calls that check for a non-zero handle are
   * skipped once it is 0.
   */
  private long nativeRTCRenderView;

  /**
   * Creates the native renderer first, then registers the surface callback that matches the view
   * type, then adds the layout listeners. The view should already have its parent, because only
   * the parent present at this moment is watched.
   */
  public ACGRTCRenderView(Activity activity, View renderView,
                          ACGRTCRenderViewObserver rtcRenderViewObserver,
                          OnRenderStatsListener onRenderStatsListener, boolean isEnableAdaptView,
                          boolean enableSwappy, boolean disableZOrder) {
    // Built before addLayoutChangedListener runs at the end of the constructor, which registers
    // this listener.
    renderLayoutChanged = new View.OnLayoutChangeListener() {
      public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int w = right - left;
        int h = bottom - top;
        if (view != null && (oldRight - oldLeft) > 0 && (oldBottom - oldTop) > 0) {
          if (w != (oldRight - oldLeft) || h != (oldBottom - oldTop)) {
            ACGRTCRenderView.this.uploadSurfaceSizeChangedMsg(ACGRTCRenderView.this.buildStats(new Object[]{"event", "View-onLayoutChange", "old", oldRight - oldLeft + "x" + (oldBottom - oldTop), "new", w + "x" + h}));
            if (ACGRTCRenderView.this.hasMessages(MULTI_LAYOUT_MOVE_CONSUME_MSG)) {
              ACGRTCRenderView.this.removeMessages(MULTI_LAYOUT_MOVE_CONSUME_MSG);
              postForce(() -> ACGRTCRenderView.this.resetSurface("only-multi-config"));
            } else if (ACGRTCRenderView.this.hasMessages(MULTI_CONFIG_QUIT_MSG)) {
              ACGRTCRenderView.this.removeMessages(MULTI_CONFIG_QUIT_MSG);
              postForce(() -> ACGRTCRenderView.this.resetSurface("quit-multi"));
            }

          }
        }
      }
    };

    this.displayView = renderView;
    this.activity = activity;
    acgRenderStatsListener = onRenderStatsListener;
    this.nativeRTCRenderView = nativeCreateRTCRenderView(activity.getApplicationContext(), renderView);

    this.rtcRenderViewObserver = rtcRenderViewObserver;
    this.viewGravity = Gravity.CENTER;
    this.isEnableAdaptView = isEnableAdaptView;
    this.enableSwappy = enableSwappy;
    this.disableZOrder = disableZOrder;
    // All delayed messages and posted runnables run on the main thread, whatever thread constructs
    // this object.
    this.handler = new Handler(Looper.getMainLooper(), this);
    if (renderView instanceof SurfaceView) {
      ((SurfaceView) renderView).getHolder().addCallback(this);
      this.surfaceHolder = ((SurfaceView) renderView).getHolder();
    }

    if (renderView instanceof TextureView) {
      ((TextureView) renderView).setSurfaceTextureListener(this);
    }

    this.surfaceStatus = SURFACE_STATUS_READY;
    this.addLayoutChangedListener();
  }

  /**
   * Hooks the view and its current parent. If the view later moves to another parent, the new
   * parent is not watched.
   */
  private void addLayoutChangedListener() {
    if (displayView != null) {
      displayView.addOnLayoutChangeListener(renderLayoutChanged);
    } else {
      uploadSurfaceSizeChangedMsg(buildStats("event", "ALCL-VIEW-NULL"));
    }
    View parent = getParentView();

    if (parent != null) {
      parent.addOnLayoutChangeListener(parentLayoutChanged);
    } else {
      uploadSurfaceSizeChangedMsg(buildStats("event", "ALCL-PARENT-NULL"));
    }
  }

  /**
   * Gravity is read by setDisplayRatio and by the stats. In frame-ratio mode outside multi-window,
   * a value other than CENTER makes the view fill the container.
   */
  public void setViewGravity(int gravity) {
    this.viewGravity = gravity;
  }

  public int getViewGravity() {
    return this.viewGravity;
  }

  /**
   * Sets destroyed first, so callbacks that arrive during or after teardown skip their native
   * calls. It then unhooks the surface and layout listeners, frees the native renderer and drops
   * the view reference.
   */
  public void destroy() {
    this.destroyed = true;
    this.surfaceStatus = SURFACE_STATUS_NONE;
    if (this.displayView instanceof SurfaceView && this.surfaceHolder != null) {
      this.surfaceHolder.removeCallback(this);
      this.surfaceHolder = null;
    } else if (this.displayView instanceof TextureView) {
      ((TextureView) this.displayView).setSurfaceTextureListener(null);
    }

    if (this.displayView != null) {
      this.displayView.removeOnLayoutChangeListener(this.renderLayoutChanged);
    }

    View parent = getParentView();
    if (parent != null) {
      parent.removeOnLayoutChangeListener(this.parentLayoutChanged);
    }
    // The check keeps a second call to destroy() from freeing the same handle again.
    if(nativeRTCRenderView!=0){
      nativeFreeRTCRenderView(nativeRTCRenderView);
    }

    this.nativeRTCRenderView = 0;
    this.displayView = null;

  }

  public long getNativeRTCRenderView() {
    return nativeRTCRenderView;
  }

  /**
   * The observer is notified even after destroy. surfaceStatus then picks the native path: READY
   * means first creation with the activity and the swappy flag; DESTROYED means a surface
   * recreated after surfaceDestroyed, which is only rebound. The z-order setup and size update run
   * after either path.
   */
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    notifyRealSurfaceStatusChanged(false,true);
    uploadSurfaceSizeChangedMsg(buildStats("event", "surfaceCreated", "status", surfaceStatus, "isDestroyed", destroyed));
    if (destroyed) {
      Logging.w(TAG, "RenderView destroyed");
      return;
    }
    if (this.surfaceStatus == SURFACE_STATUS_READY) {
      this.surfaceHolder = surfaceHolder;
      displaySurface = surfaceHolder.getSurface();
      boolean bool = nativeOnSurfaceCreated(this.nativeRTCRenderView, displaySurface, activity, enableSwappy);
      Logging.d(TAG, "SurfaceView init and created surface: " + bool);
    } else if (this.surfaceStatus == SURFACE_STATUS_DESTROYED) {
      this.surfaceHolder = surfaceHolder;
      displaySurface = surfaceHolder.getSurface();
      boolean bool = nativeRefreshSurface(this.nativeRTCRenderView, displaySurface);
      Logging.d(TAG, "SurfaceView refresh surface: " + bool);
    } else {
      if (this.surfaceStatus == SURFACE_STATUS_CREATED) {
        Logging.d(TAG, "SurfaceView surface already created ");
        return;
      }
    }

    View displayView = this.displayView;
    // Putting the SurfaceView on top with a transparent format lets it draw above the rest of the
    // window.
    if (!disableZOrder) {
      if (displayView instanceof SurfaceView) {
        SurfaceView surfaceView = (SurfaceView) displayView;
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
      }
      this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }
    // Applies a fixed buffer size when that is enabled and a frame is known; otherwise the holder
    // follows the layout size.
    updateSurfaceSize();
  }

  /**
   * Starts with notifyActivityStateToRender(false), which cancels any pending 300 ms orientation
   * notice and reports the change as finished. The native call gets displaySurface as stored by
   * surfaceCreated.
   */
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    notifyActivityStateToRender(false, "surfaceChanged");
    notifyRealSurfaceStatusChanged(false,true);
    uploadSurfaceSizeChangedMsg(buildStats("event", "surfaceChanged", "size", width + "x" + height, "format", format, "destroyed", destroyed));
    if (destroyed) {
      Logging.w(TAG, "RenderView destroyed");
    } else {
      Logging.d(TAG, "surfaceChanged : " + width + "x" + height + ", format : " + format);
      this.surfaceHolder = surfaceHolder;
      nativeOnSurfaceChanged(this.nativeRTCRenderView, displaySurface, format, width, height);
    }

  }

  public void surfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
    if (!destroyed) {
      this.surfaceHolder = surfaceHolder;
      nativeOnSurfaceRedrawNeeded(this.nativeRTCRenderView, displaySurface);
    }
  }

  /**
   * Status becomes DESTROYED even after destroy(), so a later surface would take the refresh path.
   * The fields are cleared before the native call, which gets the old surface through a local
   * copy.
   */
  public void surfaceDestroyed(SurfaceHolder holder) {
    notifyRealSurfaceStatusChanged(true,true);
    uploadSurfaceSizeChangedMsg(this.buildStats("event", "surfaceDestroyed"));
    this.surfaceStatus = SURFACE_STATUS_DESTROYED;
    Surface surface = this.displaySurface;
    this.displaySurface = null;
    this.surfaceHolder = null;
    if (!this.destroyed) {
      Logging.d(TAG, "SurfaceView displaySurface destroyed");
      nativeOnSurfaceDestroyed(this.nativeRTCRenderView, surface);
    }

  }

  /**
   * TextureView counterpart of surfaceCreated. Each call wraps the SurfaceTexture in a new
   * Surface, which onSurfaceTextureDestroyed later releases. With force=false, the observer hears
   * only about a change back from the destroyed state.
   */
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    notifyRealSurfaceStatusChanged(false,false);
    if (destroyed) {
      Logging.w(TAG, "renderView destroyed");
      return;
    }
    if (this.surfaceStatus == SURFACE_STATUS_READY) {
      this.displaySurface = new Surface(surfaceTexture);
      boolean bool = nativeOnSurfaceTextureAvailable(this.nativeRTCRenderView, this.displaySurface, width, height, activity, enableSwappy);
      this.surfaceTexture = surfaceTexture;
      Logging.d(TAG, "SurfaceView init and created surface: " + bool);
    } else if (this.surfaceStatus == SURFACE_STATUS_DESTROYED) {
      this.displaySurface = new Surface(surfaceTexture);
      boolean bool = nativeRefreshSurface(this.nativeRTCRenderView, this.displaySurface);
      this.surfaceTexture = surfaceTexture;
      Logging.d(TAG, "SurfaceView refresh surface: " + bool);
    } else {
      if (this.surfaceStatus == SURFACE_STATUS_CREATED) {
        Logging.d(TAG, "SurfaceView surface already created ");
        return;
      }
    }
  }

  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    // Like surfaceChanged, this clears any pending orientation notice before passing the new size
    // to native code.
    notifyActivityStateToRender(false, "onSurfaceTextureSizeChanged");
    notifyRealSurfaceStatusChanged(false,true);
    uploadSurfaceSizeChangedMsg(buildStats("event", "onSurfaceTextureSizeChanged", "size", width + "x" + height));
    if (!destroyed) {
      Log.d(TAG, "onSurfaceTextureSizeChanged : " + width + "x" + height);
      nativeOnSurfaceTextureSizeChanged(this.nativeRTCRenderView, this.displaySurface, width, height);
    } else {
      Logging.w(TAG, "renderView destroyed");
    }
  }

  /**
   * The wrapper Surface is released only after the native call, so native code finishes with it
   * first. Returning true lets TextureView release the SurfaceTexture; while not destroyed, the
   * native result decides this instead.
   */
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    notifyRealSurfaceStatusChanged(true,true);
    uploadSurfaceSizeChangedMsg(this.buildStats("event", "onSurfaceTextureDestroyed"));
    this.surfaceStatus = SURFACE_STATUS_DESTROYED;
    Surface surface = this.displaySurface;
    this.displaySurface = null;
    if (!destroyed) {
      Logging.d(TAG, "TextureView displaySurface destroyed");
      boolean result = nativeOnSurfaceTextureDestroyed(this.nativeRTCRenderView, surface);
      if (surface != null) {
        surface.release();
      }
      return result;
    }

    if (surface != null) {
      surface.release();
    }
    Logging.w(TAG, "renderView already destroyed");
    return true;
  }

  /**
   * TextureView calls this for each new frame. With force=false the observer is not notified on
   * every frame, only when the state flips.
   */
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    notifyRealSurfaceStatusChanged(false,false);
    if (!destroyed) {
      nativeOnSurfaceTextureUpdated(this.nativeRTCRenderView, displaySurface);
    } else {
      Logging.w(TAG, "renderView already destroyed");
    }
  }

  /**
   * Runs the ratio update inline on the main thread and posts it otherwise. The value is kept in
   * cgVideoRatio and reused by every later re-layout.
   */
  public void setVideoSize(int cgVideoRatio) {
    postOrRun(() -> ACGRTCRenderView.this.setDisplayRatio(cgVideoRatio, "setVideoSize"));
  }

  /**
   * Settles the PiP state 500 ms after a change: QUITING becomes CLOSED, or RUNNING if the
   * activity is in PiP again.
   */
  private final Runnable resetPIPStateRunnable = () -> ACGRTCRenderView.this.inPictureInPictureState = ACGRTCRenderView.this.isActivityPip() ? PIP_STATE_RUNNING : PIP_STATE_CLOSED;

  /**
   * Entering PiP makes the view MATCH_PARENT. Leaving PiP re-applies the stored ratio while the
   * state is QUITING, which lets setDisplayRatio run normally. Removing the earlier runnable means
   * only the latest change's 500 ms timer applies.
   */
  public void onPictureInPictureModeChanged(boolean inPictureInPicture, String func) {
    this.inPictureInPictureState = inPictureInPicture ? PIP_STATE_RUNNING : PIP_STATE_QUITING;
    removeRunnable(resetPIPStateRunnable);
    uploadSurfaceSizeChangedMsg(this.buildStats("event", "onPictureInPictureModeChanged", "from", func));
    if (inPictureInPicture) {
      fullScreen(func);
    } else {
      postOrRun(() -> ACGRTCRenderView.this.setDisplayRatio(ACGRTCRenderView.this.cgVideoRatio, "onPictureInPictureModeChanged"));
    }

    postDelay(resetPIPStateRunnable, 500L);
  }

  /**
   * Records the mode and arms the next onConfigurationChanged, then stops here while PiP runs.
   * When leaving multi-window it restarts a 500 ms quit timer: PIP_QUIT_MSG if PiP is quitting,
   * otherwise MULTI_CONFIG_QUIT_MSG. notifyRenderAvailableAfterSizeChanged or renderLayoutChanged
   * consume that timer.
   */
  public void onMultiWindowModeChanged(boolean inMultiWindow, String func) {
    this.isInMultiWindowMode = inMultiWindow;
    this.consumeMultiWindowsConfig = true;
    uploadSurfaceSizeChangedMsg(this.buildStats("event", "onMultiWindowModeChanged", "from", func));
    if (this.inPictureInPictureState == PIP_STATE_RUNNING) {
      return;
    }
    postForce(() -> ACGRTCRenderView.this.setDisplayRatio(ACGRTCRenderView.this.cgVideoRatio, "onMultiWindowModeChanged-" + func));
    if (!inMultiWindow) {
      this.removeMessages(this.inPictureInPictureState != PIP_STATE_QUITING ? MULTI_CONFIG_QUIT_MSG : PIP_QUIT_MSG);
      this.sendEmptyMessageDelayed(this.inPictureInPictureState != PIP_STATE_QUITING ? MULTI_CONFIG_QUIT_MSG : PIP_QUIT_MSG, 500L);
    }
  }

  /**
   * Example on entering multi-window: the first config change sends TWICE at 1000 ms and ONCE at
   * 100 ms. A second config change within 1 s removes TWICE and sets
   * consumeMultiWindowsLayoutChanged, so the next parent layout resets the surface. Once in
   * multi-window, each further config change restarts a 500 ms MOVE timer that renderLayoutChanged
   * checks.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    uploadSurfaceSizeChangedMsg(this.buildStats("event", "onConfigurationChanged", "consumeMultiWindowsConfig", this.consumeMultiWindowsConfig, "config", newConfig));
    if (this.consumeMultiWindowsConfig) {
      this.consumeMultiWindowsConfig = false;
      this.sendEmptyMessageDelayed(MULTI_CONFIG_TWICE_CONSUME_MSG, 1000L);
      this.sendEmptyMessageDelayed(MULTI_LAYOUT_ONCE_CONSUME_MSG, 100L);
    } else if (this.hasMessages(MULTI_CONFIG_TWICE_CONSUME_MSG)) {
      this.removeMessages(MULTI_CONFIG_TWICE_CONSUME_MSG);
      this.consumeMultiWindowsLayoutChanged = true;
    } else if (this.isInMultiWindowMode && !this.consumeMultiWindowsConfig) {
      this.removeMessages(MULTI_LAYOUT_MOVE_CONSUME_MSG);
      this.sendEmptyMessageDelayed(MULTI_LAYOUT_MOVE_CONSUME_MSG, 500L);
    }

    // If the 500 ms ORIENTATION_CHANGED timer from changeActivityOrientation is still pending,
    // this configuration change is taken as its result: the timer is cancelled and the ratio is
    // recomputed at once.
    if (this.hasMessages(ORIENTATION_CHANGED)) {
      this.removeMessages(ORIENTATION_CHANGED);
      this.setDisplayRatio(this.cgVideoRatio, "ORIENTATION_CHANGED-onConfigurationChanged");
    }

  }

  /**
   * May be called off the main thread; the size work is handed to the main thread through
   * postOrRun. Example: a 1280x720 frame with rotation 90 gives a rotated size of 720x1280.
   */
  public void onRenderringFrame(final int width, final int height, final int rotation) {
    this.uploadSurfaceSizeChangedMsg(this.buildStats("method", "onRenderFrameRotationChanged", "w", width, "h", height, "r", rotation));
    int rotWidth;
    int rotHeight;
    // Any rotation other than 0 or 180, such as 90 or 270, swaps width and height.
    if (rotation != 0 && rotation != 180) {
      rotWidth = height;
    } else {
      rotWidth = width;
    }

    if (rotation != 0 && rotation != 180) {
      rotHeight = width;
    } else {
      rotHeight = height;
    }

    Logging.d(TAG, "onFrameSize onFrameResolutionChanged : " + width + "x" + height + ", rotation : " + rotation + ", rota " + rotWidth + "x" + rotHeight);
    final int frameRotatedWidth = rotWidth;
    final int frameRotatedHeight = rotHeight;
    postOrRun(() -> {
      if (rtcRenderViewObserver != null) {
        rtcRenderViewObserver.onRenderFrameRotationChanged(width, height, rotation);
      }

      // A pending ORIENTATION_CHANGED means an earlier frame requested an orientation less than
      // 500 ms ago. This frame cancels that timer instead of requesting again, so
      // onConfigurationChanged will not re-run the ratio for it.
      if (!ACGRTCRenderView.this.hasMessages(ORIENTATION_CHANGED)) {
        ACGRTCRenderView.this.changeActivityOrientation(width, height, rotation, "render");
      } else {
        ACGRTCRenderView.this.removeMessages(ORIENTATION_CHANGED);
      }

      // Stored after the orientation call, which works from the parameters and not from these
      // fields.
      ACGRTCRenderView.this.videoWidth = width;
      ACGRTCRenderView.this.videoHeight = height;
      ACGRTCRenderView.this.rotatedFrameWidth = frameRotatedWidth;
      ACGRTCRenderView.this.rotatedFrameHeight = frameRotatedHeight;
      ACGRTCRenderView.this.frameRotation = rotation;
      // Re-runs the PiP or multi-window handler so the new frame size is laid out under that
      // mode's rules.
      if (ACGRTCRenderView.this.isActivityPip()) {
        postForce(() -> ACGRTCRenderView.this.onPictureInPictureModeChanged(true, "onRenderFrameRotationChanged"));
      } else if (ACGRTCRenderView.this.isActivityMultiNotPip()) {
        postForce(() -> ACGRTCRenderView.this.onMultiWindowModeChanged(true, "onRenderFrameRotationChanged"));
      }

      ACGRTCRenderView.this.postForce(() -> ACGRTCRenderView.this.setDisplayRatio(ACGRTCRenderView.this.cgVideoRatio, "onRenderringFrame"));
    });
  }

  /**
   * Acts only while PIP_QUIT_MSG from onMultiWindowModeChanged is pending. It extends that message
   * by 50 ms and schedules a surface reset 50 ms later, replacing any earlier reset runnable so
   * repeated calls lead to a single reset.
   */
  public void notifyRenderAvailableAfterSizeChanged() {
    Logging.d(TAG, "notifyRenderAvailableAfterSizeChanged");
    if (hasMessages(PIP_QUIT_MSG)) {
      removeMessages(PIP_QUIT_MSG);
      sendEmptyMessageDelayed(PIP_QUIT_MSG, 50L);

      removeRunnable(resetRunnable);
      resetRunnable = () -> ACGRTCRenderView.this.resetSurface("quit-pip");
      ACGRTCRenderView.this.postDelay(resetRunnable, 50L);
    }
  }

  public Runnable resetRunnable;

  public void resetRenderSurface() {
    resetSurface("forceResetSurface");
  }

  /**
   * Runs the work synchronously on the main thread; from any other thread it is queued on the
   * handler.
   */
  private void postOrRun(Runnable runnable) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable.run();
    } else {
      postForce(runnable);
    }
  }

  private void postDelay(Runnable runnable, long delay) {
    if (handler != null) {
      handler.postDelayed(runnable, delay);
    } else {
      Logging.e(TAG, "handler = null");
    }
  }

  public void postForce(Runnable runnable) {
    if (handler != null) {
      handler.post(runnable);
    } else {
      Logging.e(TAG, "handler = null");
    }
  }

  public void removeRunnable(Runnable runnable) {
    if (handler != null) {
      handler.removeCallbacks(runnable);
    }
  }

  /**
   * Returns false when there is no handler, so callers see no pending timer.
   */
  private boolean hasMessages(int what) {
    if (this.handler != null) {
      return this.handler.hasMessages(what);
    } else {
      Logging.e(TAG, "HANDLER IS DEAD FOR HAS " + what);
      return false;
    }
  }

  private void removeMessages(int what) {
    if (this.handler != null) {
      this.handler.removeMessages(what);
    } else {
      Logging.e(TAG, "HANDLER IS DEAD FOR REMOVING " + what);
    }
  }

  private void sendEmptyMessageDelayed(int what, long delayMillis) {
    if (this.handler != null) {
      this.handler.sendEmptyMessageDelayed(what, delayMillis);
    } else {
      Logging.e(TAG, "HANDLER IS DEAD FOR SENDING " + what);
    }
  }

  /**
   * The fixed-size branch needs a known frame and a laid-out view; otherwise the surface size
   * follows the view layout.
   */
  private void updateSurfaceSize() {
    View view = this.displayView;
    if (view != null) {
      if (this.enableFixedSize && this.rotatedFrameWidth != 0 && this.rotatedFrameHeight != 0 && view.getWidth() != 0 && view.getHeight() != 0) {
        this.setDisplayRatio(this.cgVideoRatio, "updateSurfaceSize");
      } else {
        if (this.surfaceHolder != null) {
          this.surfaceHolder.setSizeFromLayout();
        } else if (this.displayView != null) {
          this.displayView.requestLayout();
        }

      }
    }
  }

  /**
   * Used for FULLSCREEN mode and on entering PiP. Frame aspect is ignored, and the params come
   * from getViewLayoutParams, which may create new ones.
   */
  private void fullScreen(String tag) {
    Logging.d(TAG, "setVideoSize fullScreen()");
    View displayView = getView();
    if (displayView == null) {
      Logging.e(TAG, "displayView = null");
      uploadSurfaceSizeChangedMsg(this.buildStats("event", "FS-VIEW-NULL"));
    } else {
      ViewGroup parent = getParentView();
      if (parent == null) {
        Logging.e(TAG, "displayView = null");
        uploadSurfaceSizeChangedMsg(this.buildStats(new Object[]{"event", "FS-PARENT-NULL"}));
      } else {
        ViewGroup.LayoutParams layoutParams = this.getViewLayoutParams(displayView);
        if (layoutParams == null) {
          Logging.e(TAG, "layoutParams = null");
          this.uploadSurfaceSizeChangedMsg(this.buildStats("event", "FS-LAYOUT-NULL"));
        } else {
          // In PiP the view uses MATCH_PARENT. Otherwise it takes the parent's current pixel
          // size, which is 0 before the first layout.
          if (this.inPictureInPictureState == PIP_STATE_RUNNING) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          } else {
            layoutParams.width = parent.getWidth();
            layoutParams.height = parent.getHeight();
          }
          displayView.setLayoutParams(layoutParams);
          this.uploadSurfaceSizeChangedMsg(this.buildStats("adapter", "fullScreen", "from", tag, "frame", this.rotatedFrameWidth + "x" + this.rotatedFrameHeight, "params", layoutParams.width + "x" + layoutParams.height));
        }
      }
    }
  }

  /**
   * Stores the mode first, so even a call that bails out changes cgVideoRatio for later
   * re-layouts. Nothing is resized while PiP is running.
   */
  private void setDisplayRatio(int cgVideoRatio, String tag) {
    Logging.d(TAG, "setDisplayRatio(" + cgVideoRatio + ", " + tag + ")");
    this.cgVideoRatio = cgVideoRatio;
    if (this.inPictureInPictureState == PIP_STATE_RUNNING) {
      this.uploadSurfaceSizeChangedMsg(this.buildStats("event", "SDR-PIP-RETURN"));
      Logging.w(TAG, "setDisplayRatio InPictureInPictureMode");
    } else if (cgVideoRatio == CG_VIDEO_RATIO_FULLSCREEN) {
      Logging.w(TAG, "setDisplayRatio CG_VIDEO_RATIO_FULLSCREEN");
      this.fullScreen(tag);
    } else {
      View displayView = getView();
      if (displayView == null) {
        Logging.e(TAG, "setDisplayRatio displayView = null");
        this.uploadSurfaceSizeChangedMsg(this.buildStats("event", "SDR-VIEW-NULL"));
      } else {
        ViewGroup viewGroup = getParentView();
        if (viewGroup == null) {
          Logging.e(TAG, "setDisplayRatio viewGroup = null");
          this.uploadSurfaceSizeChangedMsg(this.buildStats("event", "SDR-PARENT-NULL"));
        } else {
          boolean landscape = this.rotatedFrameWidth > this.rotatedFrameHeight;
          int containerWidth = 0;
          int containerHeight = 0;
          int lpWidth = 0;
          int lpHeight = 0;
          if (viewGroup != null) {
            containerWidth = viewGroup.getWidth();
            containerHeight = viewGroup.getHeight();
            if (viewGroup.getLayoutParams() != null) {
              lpWidth = viewGroup.getLayoutParams().width;
              lpHeight = viewGroup.getLayoutParams().height;
            }
          }

          // Prefer the container's explicit layout size over its measured size
          int calcWidth = lpWidth <= 0 ? containerWidth : lpWidth;
          int calcHeight = lpHeight <= 0 ? containerHeight : lpHeight;
          // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so they fall back to the
          // measured size. If that is 0, as before the first layout, the method only reports the
          // failure.
          if (this.rotatedFrameWidth > 0 && this.rotatedFrameHeight > 0 && calcWidth > 0 && calcHeight > 0) {
            float ratio = 0.0F;
            int adapterWidth;
            int adapterHeight;
            if (this.cgVideoRatio != CG_VIDEO_RATIO_KNOWN) {
              // Fixed modes: landscape frames use 16/9 (1.7777778) or 4/3, and portrait frames use
              // the inverses 9/16 (0.5625) or 3/4. Any other mode gives a ratio of 0 and a 0x0
              // size.
              ratio = landscape ? (this.cgVideoRatio != CG_VIDEO_RATIO_4_3 ? (this.cgVideoRatio == CG_VIDEO_RATIO_16_9 ? 1.7777778F : 0.0F) : 1.3333334F)
                      : (this.cgVideoRatio != CG_VIDEO_RATIO_4_3 ? (this.cgVideoRatio == CG_VIDEO_RATIO_16_9 ? 0.5625F : 0.0F) : 0.75F);
              if (Float.compare(ratio, 0.0F) == 0) {
                adapterWidth = 0;
                adapterHeight = 0;
              } else {
                // Example with 16/9 in a 2400x1080 container: 2400/1080 ≈ 2.22 is greater than
                // 1.78, so height limits the size. Width is 1080*1.7777778 = 1920, giving
                // 1920x1080 with bars at the sides.
                if (1.0F * (float) calcWidth / (float) calcHeight > ratio) {
                  adapterWidth = (int) ((float) calcHeight * ratio);
                  adapterHeight = calcHeight;
                } else {
                  adapterWidth = calcWidth;
                  adapterHeight = (int) ((float) calcWidth / ratio);
                }
              }
            } else {
              float frameRatio = 1.0F * (float) this.rotatedFrameWidth / (float) this.rotatedFrameHeight;
              int width = this.rotatedFrameWidth;
              int height = this.rotatedFrameHeight;
              // Outside multi-window, the container is compared in the frame's orientation. If the
              // two orientations differ, the XOR sequence swaps calcWidth and calcHeight, matching
              // the orientation that changeActivityOrientation requests for that frame.
              if (!this.isInMultiWindowMode) {
                if (width > height && calcWidth < calcHeight) {
                  calcWidth ^= calcHeight;
                  calcHeight ^= calcWidth;
                  calcWidth ^= calcHeight;

                } else if (width < height && calcWidth > calcHeight) {
                  calcWidth ^= calcHeight;
                  calcHeight ^= calcWidth;
                  calcWidth ^= calcHeight;
                }
              }

              float containerRatio = 1.0F * (float) calcWidth / (float) calcHeight;
              // Fills the container, possibly swapped, when adapting is enabled outside
              // multi-window or in PiP, or when gravity is not CENTER outside multi-window.
              // Otherwise the frame is letterboxed. Example: a 1280x720 frame (1.78) in a
              // 1000x1000 multi-window container is wider, so the size is 1000x562.
              if (this.isEnableAdaptView && (this.isInMultiWindowMode == false || this.inPictureInPictureState == PIP_STATE_RUNNING) || this.viewGravity != Gravity.CENTER && this.isInMultiWindowMode == false) {
                adapterWidth = calcWidth;
                adapterHeight = calcHeight;
              } else if (frameRatio > containerRatio) {
                adapterWidth = calcWidth;
                adapterHeight = (int) ((float) calcWidth * 1.0F / frameRatio);
              } else {
                adapterWidth = (int) ((float) calcHeight * frameRatio);
                adapterHeight = calcHeight;
              }
            }

            ViewGroup.LayoutParams layoutParams = this.getViewLayoutParams(displayView);
            if (layoutParams == null) {
              this.uploadSurfaceSizeChangedMsg(this.buildStats(new Object[]{"event", "SDR-LAYOUT-NULL"}));
            } else {
              if (viewGroup != null) {
                // Saved so the parent listener can detect later padding changes.
                this.parentPadding[0] = viewGroup.getPaddingLeft();
                this.parentPadding[1] = viewGroup.getPaddingTop();
                this.parentPadding[2] = viewGroup.getPaddingRight();
                this.parentPadding[3] = viewGroup.getPaddingBottom();
              }

              int oldWidth = layoutParams.width;
              int oldHeight = layoutParams.height;
              // Padding is subtracted so the view plus the parent's padding equals the computed
              // size; setSurfaceFixedSize still receives the size without padding.
              layoutParams.width = adapterWidth - this.parentPadding[0] - this.parentPadding[2];
              layoutParams.height = adapterHeight - this.parentPadding[1] - this.parentPadding[3];
              displayView.setLayoutParams(layoutParams);
              this.uploadSurfaceSizeChangedMsg(this.buildStats("event", "adapterSurfaceView", "frame", this.rotatedFrameWidth + "x" + this.rotatedFrameHeight, "container", containerWidth + "x" + containerHeight, "containerLayout", lpWidth + "x" + lpHeight, "calculate", calcWidth + "x" + calcHeight, "adapter", adapterWidth + "x" + adapterHeight, "old", oldWidth + "x" + oldHeight, "parentPadding", Arrays.toString(this.parentPadding), "from", tag));
              this.setSurfaceFixedSize(adapterWidth, adapterHeight);
            }
          } else {
            Logging.e(TAG, "setDisplayRatio size < 0");
            this.uploadSurfaceSizeChangedMsg(this.buildStats("event", "adapterSurfaceViewFailed", "frame", this.rotatedFrameWidth + "x" + this.rotatedFrameHeight, "container", containerWidth + "x" + containerHeight, "containerLayout", lpWidth + "x" + lpHeight, "calculate", calcWidth + "x" + calcHeight, "landscape", landscape, "from", tag));
          }

        }
      }
    }
  }

  /**
   * Returns null once destroy() has dropped the view, or when the view's parent is not a
   * ViewGroup.
   */
  public ViewGroup getParentView() {
    return this.displayView != null && this.displayView.getParent() instanceof ViewGroup
            ? (ViewGroup) this.displayView.getParent()
            : null;
  }

  private View getView() {
    return this.displayView;
  }

  /**
   * When the view has no params, returns new MATCH_PARENT params, centred if the parent is a
   * FrameLayout. Callers then pass them to setLayoutParams, so the view keeps them.
   */
  private static ViewGroup.LayoutParams getViewLayoutParams(View view) {
    if (view == null) {
      return null;
    } else {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      if (layoutParams == null) {
        if (view.getParent() instanceof FrameLayout) {
          layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else {
          layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
      }

      return layoutParams;
    }
  }

  /**
   * Sets the buffer size on whichever of SurfaceTexture or SurfaceHolder is present, and only when
   * fixed size is enabled.
   */
  private void setSurfaceFixedSize(int width, int height) {
    if (this.surfaceTexture != null && this.enableFixedSize) {
      this.surfaceTexture.setDefaultBufferSize(width, height);
    }

    if (this.surfaceHolder != null && this.enableFixedSize) {
      this.surfaceHolder.setFixedSize(width, height);
    }

  }

  /**
   * Every stats message goes out under the same type code. Empty strings are dropped, but the "{}"
   * returned by buildStats is still sent.
   */
  public void uploadSurfaceSizeChangedMsg(String message) {
    if (this.acgRenderStatsListener != null && !TextUtils.isEmpty(message)) {
      Logging.d(TAG, "uploadSurfaceSizeChangedMsg:" + message);
      this.acgRenderStatsListener.renderStats(GAME_INFO_SIZE_CHANGED, message);
    }

  }

  /**
   * Takes alternating key and value pairs. An odd count or no arguments returns "{}", and a pair
   * whose key is not a String is skipped. Common state fields are added after the pairs, so a pair
   * using one of their keys, such as "destroyed", is overwritten. A failing put stops the
   * additions but still returns what was built.
   */
  public String buildStats(Object... params) {
    if (params != null && params.length != 0 && params.length % 2 == 0) {
      JSONObject jsonObject = new JSONObject();

      try {
        int i = 0;

        for (int l = params.length; i < l; i += 2) {
          if (params[i] instanceof String) {
            jsonObject.put((String) params[i], params[i + 1]);
          }
        }
        jsonObject.put("ratio", cgVideoRatio);
        if(nativeRTCRenderView!=0){
          jsonObject.put("renderType", nativeGetRenderType(nativeRTCRenderView));
        }
        jsonObject.put("enableAdapter", isEnableAdaptView);
        jsonObject.put("pipState", inPictureInPictureState);
        jsonObject.put("multi", isInMultiWindowMode);
        jsonObject.put("gravity", viewGravity);
        jsonObject.put("enableSwappy", enableSwappy);
        jsonObject.put("surfaceStatus", surfaceStatus);
        jsonObject.put("destroyed", destroyed);
        jsonObject.put("activityOrientation", getOrientation(activity));
      } catch (Throwable e) {
        e.printStackTrace();
      }
      return jsonObject.toString();
    } else {
      return "{}";
    }
  }

  /**
   * Returns a Configuration orientation value, or -1 when the activity or its configuration is
   * missing or the lookup throws.
   */
  private static int getOrientation(Activity activity) {
    int orientation = -1;

    try {
      if (activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null) {
        orientation = activity.getResources().getConfiguration().orientation;
      }
    } catch (Throwable e) {
    }

    return orientation;
  }

  private void resetSurface(String tag) {
    postOrRun(() -> ACGRTCRenderView.this.doResetSurface(tag));
  }

  /**
   * Removing the view and adding it back at the same index with the same params detaches it from
   * the window and attaches it again. For a SurfaceView this goes through surfaceDestroyed and
   * then surfaceCreated, which takes the DESTROYED refresh path.
   */
  private void doResetSurface(String tag) {
    View renderView = getView();
    ViewGroup p = getParentView();
    if (p != null && renderView != null) {
      ViewGroup.LayoutParams params = renderView.getLayoutParams();
      int index = p.indexOfChild(renderView);
      p.removeView(renderView);
      p.addView(renderView, index, params);
    }

    uploadSurfaceSizeChangedMsg(buildStats("event", "resetSurface", "reason", tag));
  }

  /**
   * The PiP and multi-window queries need API 24 (N); on older versions both methods return false.
   */
  public boolean isActivityPip() {
    return this.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.activity.isInPictureInPictureMode();
  }

  public boolean isActivityMultiNotPip() {
    return this.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.activity.isInMultiWindowMode() && !this.activity.isInPictureInPictureMode();
  }

  public boolean isSurfaceCallbackDestroyed() {
    return isSurfaceCallbackDestroyed;
  }

  /**
   * With force=true every call is reported. With force=false, a call is reported only when the
   * state differs from the last one, which keeps per-frame TextureView updates from flooding the
   * observer.
   */
  private void notifyRealSurfaceStatusChanged(boolean isDestroyed,boolean force) {
    if(force || isSurfaceCallbackDestroyed!=isDestroyed){
      isSurfaceCallbackDestroyed = isDestroyed;
      if (rtcRenderViewObserver != null) {
        rtcRenderViewObserver.onSurfaceStatusChanged(isSurfaceCallbackDestroyed, isActivityPip());
      }
    }
  }

  /**
   * The target is landscape if width > height, flipped when rotation/90 is odd; a 1280x720 frame
   * at 90 therefore targets portrait. Nothing happens if the requested orientation already matches
   * as a fixed or sensor mode. Otherwise it warns native code that a resize is coming, requests
   * the sensor orientation and starts the 500 ms ORIENTATION_CHANGED timer.
   */
  public void changeActivityOrientation(int width, int height, int rotation, String from) {
    if (this.activity == null) {
      Logging.e(TAG, "Activity IS NULL");
    } else {
      boolean isLandscape = width > height;
      int orientation = this.activity.getRequestedOrientation();
      isLandscape = (rotation / 90) % 2 > 0 ? !isLandscape : isLandscape;
      Logging.d(TAG, "onRenderFrameRotationChanged, target-landscape :" + isLandscape + ", current-orientation : " + orientation);
      if (isLandscape) {
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
          notifyActivityStateToRender(true, "changeActivityOrientation");
          this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
          uploadSurfaceSizeChangedMsg(this.buildStats("event", "screenOrientation", "rotation", "landscape"));
          sendEmptyMessageDelayed(ORIENTATION_CHANGED, 500L);
        }
      } else if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
        notifyActivityStateToRender(true, "changeActivityOrientation");
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        uploadSurfaceSizeChangedMsg(this.buildStats("event", "screenOrientation", "rotation", "portrait"));
        sendEmptyMessageDelayed(ORIENTATION_CHANGED, 500L);
      }
      return;
    }
  }

  /**
   * Returning false lets the Handler fall through to its own handleMessage, which does nothing for
   * these messages.
   */
  public boolean handleMessage(Message msg) {
    if (msg.what == ORIENTATION_CHANGED_NOTIFY) {
      notifyActivityStateToRender(false, "handleMessage");
    }
    return false;
  }

  /**
   * With true, it queues a 300 ms notice that later calls this method with false; each such call
   * adds another notice. With false, it removes every pending notice. Native code therefore sees
   * "changing" true and then false, either after 300 ms or sooner if a surface size change arrives
   * first.
   */
  private void notifyActivityStateToRender(boolean resizeOrientation, String from) {
    if (resizeOrientation) {
      sendEmptyMessageDelayed(ORIENTATION_CHANGED_NOTIFY, WAIT_ORIENTATION_CHANGED);
    } else {
      this.removeMessages(ORIENTATION_CHANGED_NOTIFY);
    }
    if(nativeRTCRenderView!=0){
      nativeActivityOrientationChanged(nativeRTCRenderView, resizeOrientation);
    }
    this.uploadSurfaceSizeChangedMsg(buildStats("event", "notifyActivityStateToRender", "from", from, "changing",
            resizeOrientation));
  }

  /**
   * pause() and resume() report background and foreground to the native renderer, and are skipped
   * once the handle is freed.
   */
  public void pause() {
    if(nativeRTCRenderView!=0){
      this.nativeActivityStateChanged(nativeRTCRenderView, true);
    }
  }

  public void resume() {
    if(nativeRTCRenderView!=0){
      this.nativeActivityStateChanged(nativeRTCRenderView, false);
    }
  }

  /**
   * Receives the JSON built by buildStats, always with the size-changed type code.
   */
  public interface OnRenderStatsListener {
    void renderStats(int statsType, String stats);
  }

  /**
   * Callbacks run on the main thread when they come from the posted or listener paths in this
   * class.
   */
  public interface ACGRTCRenderViewObserver {
    void onRenderFrameRotationChanged(int width, int height, int rotation);

    void onSurfaceStatusChanged(boolean isSurfaceDestroyed, boolean isPip);

    void onTriggerDynamicResolution(int width, int height, int videoWidth, int videoHeight, int rotation, String from, boolean enableCheckScale);
  }

  /**
   * Native bindings; each takes the handle returned by nativeCreateRTCRenderView.
   */
  private native int nativeGetRenderType(long nativeRTCRenderView);

  private native long nativeCreateRTCRenderView(Context context, View view);

  private native void nativeFreeRTCRenderView(long nativeRTCRenderView);

  private native void nativeOnSurfaceTextureSizeChanged(long nativeRTCRenderView, Surface surface, int width, int height);

  private native boolean nativeOnSurfaceTextureDestroyed(long nativeRTCRenderView, Surface surface);

  private native void nativeOnSurfaceTextureUpdated(long nativeRTCRenderView, Surface surface);

  private native boolean nativeOnSurfaceTextureAvailable(long nativeRTCRenderView, Surface surface, int width, int height, Activity activity, boolean enableSwappy);

  private native boolean nativeOnSurfaceCreated(long nativeRTCRenderView, Surface surface, Activity activity, boolean enableSwappy);

  private native void nativeOnSurfaceChanged(long nativeRTCRenderView, Surface surface, int format, int width, int height);

  private native void nativeOnSurfaceRedrawNeeded(long nativeRTCRenderView, Surface surface);

  private native void nativeOnSurfaceDestroyed(long nativeRTCRenderView, Surface surface);

  private native boolean nativeRefreshSurface(long nativeRTCRenderView, Surface surface);

  private native void nativeActivityOrientationChanged(long nativeRTCRenderView, boolean resizeOrientation);

  private native void nativeActivityStateChanged(long nativeRTCRenderView, boolean isBackground);
}
