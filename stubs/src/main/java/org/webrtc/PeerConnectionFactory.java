// Stand-in for the native WebRTC engine: org.webrtc.PeerConnectionFactory, a plain stand-in that
// lets the project's code run. It owns the "signaling thread" on which every callback of its
// PeerConnections runs, and makes the local tracks and sources; nothing native is loaded.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.webrtc.audio.AudioDeviceModule;

/**
 * Holds only Java-side state with no native factory behind it, so no media flows, unlike WebRTC,
 * whose factory and the objects it makes are backed by its native library.
 */
public class PeerConnectionFactory {
  private static final String TAG = "PeerConnectionFactory";
  private static volatile boolean initializeCalled;
  private static volatile boolean internalTracerInitialized;
  private static long nextSourceHandle = 1;

  public static class InitializationOptions {
    final Context applicationContext;
    final boolean enableInternalTracer;

    private InitializationOptions(Context applicationContext, boolean enableInternalTracer) {
      this.applicationContext = applicationContext;
      this.enableInternalTracer = enableInternalTracer;
    }

    public static Builder builder(Context applicationContext) {
      return new Builder(applicationContext);
    }

    public static class Builder {
      private final Context applicationContext;
      private boolean enableInternalTracer;

      Builder(Context applicationContext) {
        this.applicationContext = applicationContext;
      }

      public Builder setEnableInternalTracer(boolean enableInternalTracer) {
        this.enableInternalTracer = enableInternalTracer;
        return this;
      }

      public PeerConnectionFactory.InitializationOptions createInitializationOptions() {
        return new PeerConnectionFactory.InitializationOptions(
            applicationContext, enableInternalTracer);
      }
    }
  }

  /** Factory options; none are needed here. */
  public static class Options {
  }

  public static class Builder {
    private Options options;
    private AudioDeviceModule audioDeviceModule;
    private VideoEncoderFactory videoEncoderFactory;
    private VideoDecoderFactory videoDecoderFactory;

    private Builder() {
    }

    public Builder setOptions(Options options) {
      this.options = options;
      return this;
    }

    public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
      this.audioDeviceModule = audioDeviceModule;
      return this;
    }

    public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
      this.videoEncoderFactory = videoEncoderFactory;
      return this;
    }

    public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
      this.videoDecoderFactory = videoDecoderFactory;
      return this;
    }

    /**
     * The video encoder and decoder factories set on this builder are dropped here, whereas WebRTC
     * hands them to the native factory.
     */
    public PeerConnectionFactory createPeerConnectionFactory() {
      checkInitializeHasBeenCalled();
      return new PeerConnectionFactory(options, audioDeviceModule);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Loads and initializes WebRTC. This must be called at least once before creating a
   * PeerConnectionFactory. There is no native library here, so only the context is taken.
   */
  public static void initialize(InitializationOptions options) {
    ContextUtils.initialize(options.applicationContext);
    if (options.enableInternalTracer && !internalTracerInitialized) {
      internalTracerInitialized = true;
    }
    initializeCalled = true;
  }

  private static void checkInitializeHasBeenCalled() {
    if (!initializeCalled || ContextUtils.getApplicationContext() == null) {
      throw new IllegalStateException(
          "PeerConnectionFactory.initialize was not called before creating a "
          + "PeerConnectionFactory.");
    }
  }

  public static void shutdownInternalTracer() {
    internalTracerInitialized = false;
  }

  /**
   * Always false here, unlike WebRTC, which starts native trace capture and reports whether it
   * began.
   */
  public static boolean startInternalTracingCapture(String tracingFilename) {
    return false;
  }

  public static void stopInternalTracingCapture() {
  }

  private final Options options;
  private final AudioDeviceModule audioDeviceModule;
  private final ExecutorService signalingThread;
  private volatile Thread signalingThreadInstance;
  private volatile boolean disposed;

  private PeerConnectionFactory(Options options, AudioDeviceModule audioDeviceModule) {
    this.options = options;
    this.audioDeviceModule = audioDeviceModule;
    this.signalingThread = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "signaling_thread");
      t.setDaemon(true);
      signalingThreadInstance = t;
      return t;
    });
  }

  public PeerConnection createPeerConnection(
      PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
    checkPeerConnectionFactoryExists();
    if (rtcConfig == null || observer == null) {
      return null;
    }
    return new PeerConnection(this, rtcConfig, observer);
  }

  /**
   * isScreencast is ignored in this stub; WebRTC passes it to the native video source.
   */
  public VideoSource createVideoSource(boolean isScreencast) {
    checkPeerConnectionFactoryExists();
    synchronized (PeerConnectionFactory.class) {
      return new VideoSource(nextSourceHandle++);
    }
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    checkPeerConnectionFactoryExists();
    VideoTrack track = new VideoTrack(id);
    source.addTrack(track);
    return track;
  }

  /**
   * The constraints are ignored here, unlike WebRTC, which applies them to the native audio
   * source.
   */
  public AudioSource createAudioSource(MediaConstraints constraints) {
    checkPeerConnectionFactoryExists();
    return new AudioSource();
  }

  /**
   * The source is ignored here, unlike WebRTC, which builds the native track from it.
   */
  public AudioTrack createAudioTrack(String id, AudioSource source) {
    checkPeerConnectionFactoryExists();
    return new AudioTrack(id);
  }

  public void dispose() {
    checkPeerConnectionFactoryExists();
    disposed = true;
    signalingThread.shutdown();
  }

  private void checkPeerConnectionFactoryExists() {
    if (disposed) {
      throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
  }

  // Runs task later on the signaling thread; dropped once the factory is disposed.
  void post(Runnable task) {
    if (signalingThread.isShutdown()) {
      return;
    }
    try {
      signalingThread.execute(() -> {
        try {
          task.run();
        } catch (RuntimeException e) {
          Logging.e(TAG, "Signaling thread task failed", e);
        }
      });
    } catch (RejectedExecutionException e) {
      // Disposed meanwhile.
    }
  }

  AudioDeviceModule audioDeviceModule() {
    return audioDeviceModule;
  }

  // Runs task on the signaling thread and waits for its result (directly when already there, or
  // once the factory is disposed).
  <T> T invoke(Callable<T> task) {
    try {
      if (Thread.currentThread() == signalingThreadInstance || signalingThread.isShutdown()) {
        return task.call();
      }
      Future<T> future;
      try {
        future = signalingThread.submit(task);
      } catch (RejectedExecutionException e) {
        return task.call();
      }
      return future.get();
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new RuntimeException(cause);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
