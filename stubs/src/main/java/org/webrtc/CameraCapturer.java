// Stand-in for the native WebRTC engine: org.webrtc.CameraCapturer, the capturer the camera
// enumerators make, a plain stand-in that lets the project's code run. A device stand-in: no
// camera is opened and no frames are made. On its camera thread it reports what a camera does:
// startCapture -> onCameraOpening(name), CapturerObserver.onCapturerStarted(true),
// onFirstFrameAvailable(); stopCapture -> onCapturerStopped(), onCameraClosed();
// switchCamera -> onCameraOpening(new name), then the switch handler.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Imitates a camera capturer with no camera behind it: calls run on one daemon camera thread and
 * report the opening, start, first-frame and close events in order. No frame ever reaches
 * CapturerObserver.onFrameCaptured, unlike WebRTC's capturer, which delivers camera frames.
 */
class CameraCapturer implements CameraVideoCapturer {
  private static final String TAG = "CameraCapturer";

  private final CameraEventsHandler eventsHandler;
  private final CameraEnumerator cameraEnumerator;
  private final ExecutorService cameraThread;
  private volatile Thread cameraThreadInstance;
  private CapturerObserver capturerObserver;
  private String cameraName;
  private boolean capturing;
  private boolean disposed;
  private int width;
  private int height;
  private int framerate;

  CameraCapturer(String cameraName, CameraEventsHandler eventsHandler,
      CameraEnumerator cameraEnumerator) {
    if (!Arrays.asList(cameraEnumerator.getDeviceNames()).contains(cameraName)) {
      throw new IllegalArgumentException(
          "Camera name " + cameraName + " does not match any known camera device.");
    }
    this.cameraName = cameraName;
    this.eventsHandler = eventsHandler != null ? eventsHandler : new CameraEventsHandler() {
      @Override
      public void onCameraError(String errorDescription) {}

      @Override
      public void onCameraDisconnected() {}

      @Override
      public void onCameraFreezed(String errorDescription) {}

      @Override
      public void onCameraOpening(String cameraName) {}

      @Override
      public void onFirstFrameAvailable() {}

      @Override
      public void onCameraClosed() {}
    };
    this.cameraEnumerator = cameraEnumerator;
    this.cameraThread = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "CameraThread");
      t.setDaemon(true);
      cameraThreadInstance = t;
      return t;
    });
  }

  @Override
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
      CapturerObserver capturerObserver) {
    this.capturerObserver = capturerObserver;
  }

  @Override
  public void startCapture(int width, int height, int framerate) {
    Logging.d(TAG, "startCapture: " + width + "x" + height + "@" + framerate);
    // The requested size and framerate are only stored; no camera is opened with them.
    this.width = width;
    this.height = height;
    this.framerate = framerate;
    cameraThread.execute(() -> {
      if (capturing || disposed) {
        return;
      }
      capturing = true;
      eventsHandler.onCameraOpening(cameraName);
      if (capturerObserver != null) {
        capturerObserver.onCapturerStarted(true);
      }
      eventsHandler.onFirstFrameAvailable();
    });
  }

  @Override
  public void stopCapture() {
    Logging.d(TAG, "Stop capture");
    runOnCameraThread(() -> {
      if (!capturing) {
        return;
      }
      capturing = false;
      if (capturerObserver != null) {
        capturerObserver.onCapturerStopped();
      }
      eventsHandler.onCameraClosed();
    });
    Logging.d(TAG, "Stop capture done");
  }

  @Override
  public void dispose() {
    Logging.d(TAG, "dispose");
    stopCapture();
    runOnCameraThread(() -> disposed = true);
    cameraThread.shutdown();
  }

  @Override
  public boolean isScreencast() {
    return false;
  }

  @Override
  public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
    cameraThread.execute(() -> {
      String[] deviceNames = cameraEnumerator.getDeviceNames();
      if (deviceNames.length < 2) {
        reportSwitchError("No camera to switch to.", switchEventsHandler);
        return;
      }
      int index = Arrays.asList(deviceNames).indexOf(cameraName);
      switchCameraInternal(switchEventsHandler, deviceNames[(index + 1) % deviceNames.length]);
    });
  }

  @Override
  public void switchCamera(final CameraSwitchHandler switchEventsHandler, final String cameraName) {
    cameraThread.execute(() -> switchCameraInternal(switchEventsHandler, cameraName));
  }

  // On the camera thread.
  private void switchCameraInternal(CameraSwitchHandler switchEventsHandler, String newName) {
    Logging.d(TAG, "switchCamera to " + newName);
    if (!Arrays.asList(cameraEnumerator.getDeviceNames()).contains(newName)) {
      reportSwitchError("Attempted to switch to unknown camera device " + newName,
          switchEventsHandler);
      return;
    }
    if (!capturing) {
      reportSwitchError("switchCamera: camera is not running.", switchEventsHandler);
      return;
    }
    cameraName = newName;
    eventsHandler.onCameraOpening(cameraName);
    eventsHandler.onFirstFrameAvailable();
    if (switchEventsHandler != null) {
      switchEventsHandler.onCameraSwitchDone(cameraEnumerator.isFrontFacing(cameraName));
    }
  }

  private void reportSwitchError(String error, CameraSwitchHandler switchEventsHandler) {
    Logging.e(TAG, error);
    if (switchEventsHandler != null) {
      switchEventsHandler.onCameraSwitchError(error);
    }
  }

  // Runs task on the camera thread and waits for it (directly when already there).
  private void runOnCameraThread(Runnable task) {
    if (Thread.currentThread() == cameraThreadInstance || cameraThread.isShutdown()) {
      task.run();
      return;
    }
    try {
      cameraThread.submit(task).get();
    } catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
