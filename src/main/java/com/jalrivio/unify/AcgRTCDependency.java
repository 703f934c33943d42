/*
 * Supplies the WebRTC client with its Android-side pieces: a shared EGL context, a hardware or
 * software video encoder factory, a lazily built Java audio device module, a capture-backed video
 * source, and device stats from a monitor. The constructor creates the EGL context, and
 * preConfiguration stores the application and activity the audio module and monitor need.
 * setNativeClientDependency must receive a nonzero handle before videoSource or createVideoSource
 * is called, or they throw IllegalStateException. A capturer set with setVideoCapturer before
 * videoSource is initialized against the new capture thread and source. destroy releases all of
 * it, and the EGL context is recreated on demand if the object is used again.
 */
package com.jalrivio.unify;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.jalrivio.engine.config.CGConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.bradarex.apprtc.ACGAudioRecordStateCallback;
import org.bradarex.apprtc.ACGAudioTrackStateCallback;
import org.bradarex.apprtc.tracer.AudioTracer;
import org.webrtc.ACGClientDependency;
import org.webrtc.ACGRTCDevice;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class AcgRTCDependency extends ACGClientDependency {

    private static final String TAG = "AcgRTCDependency";
    private Surface surface;
    private Application application;
    private SurfaceTexture texture;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Volatile and nulled by destroy; initEglBase recreates it, so every path that needs the
     * context calls initEglBase first.
     */
    private volatile EglBase eglBase;
    private VideoSource videoSource;
    private WeakReference<Activity> activityWeak;
    private AudioDeviceModule audioDeviceModule;
    private SurfaceTexture surfaceTexture;
    private int textureWidth;
    private int textureHeight;
    private AcgDeviceMonitor deviceMonitor;
    /**
     * Held weakly; every read checks both the reference and its referent and falls back to
     * defaults when either is missing.
     */
    private WeakReference<AcgConfigUnifiedImpl> acgConfig;
    private VideoEncoderFactory videoEncoderFactory;
    /**
     * Zero means no native dependency has been set; checkRTCClientDependencyExists treats zero as
     * disposed and throws.
     */
    private long nativeClientDependency;

    public AcgRTCDependency(WeakReference<AcgConfigUnifiedImpl> acgConfig) {
        this.acgConfig = acgConfig;
        initEglBase();
    }

    /**
     * Reached through initPeerConnectionDependency. With hardware enabled, VP codecs are disabled
     * unless the config value is exactly "true"'s opposite: "disable_vp"="false" gives disableVp
     * false, while any other value, or no config, gives true.
     */
    private void initVideoEncoderFactory(boolean enableHWDecoding) {
        initEglBase();
        if (enableHWDecoding) {
            boolean disableVp = true;
            if (acgConfig != null && acgConfig.get() != null) {
                disableVp = acgConfig.get().getConfig("disable_vp", "true").equals("true");
            }
            videoEncoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true, disableVp);
        } else {
            videoEncoderFactory = new SoftwareVideoEncoderFactory();
        }
    }

    public void preConfiguration(Application application, Activity activity) {
        this.application = application;
        activityWeak = new WeakReference<>(activity);
        deviceMonitor = new AcgDeviceMonitor(application, activity);
    }

    /**
     * Hardware echo cancellation and noise suppression are both turned off. Stereo output stays on
     * unless "audio_stereo_channel" is something other than "true". The application passed to the
     * builder is whatever preConfiguration stored.
     */
    AudioDeviceModule createJavaAudioDevice() {
        // Set audio record state callbacks.
        JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback = new ACGAudioRecordStateCallback();

        // Set audio track state callbacks.
        JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback = new ACGAudioTrackStateCallback(acgConfig != null ? acgConfig.get() : null,
                null, new AudioTracer());
        boolean useStereo = true;
        if (acgConfig != null && acgConfig.get() != null) {
            useStereo = TextUtils.equals("true", acgConfig.get().getConfig("audio_stereo_channel", "true"));
        }
        return JavaAudioDeviceModule.builder(application)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordStateCallback(audioRecordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback)
                .setUseStereoOutput(useStereo)
                .createAudioDeviceModule();
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Does nothing before preConfiguration or after destroy, because the monitor is null then.
     */
    public void setIsPause(boolean isPause) {
        if (deviceMonitor != null) {
            if (isPause) {
                deviceMonitor.pause();
            } else {
                deviceMonitor.resume();
            }
        }
    }

    /**
     * Teardown order: monitor, capturer, capture objects, audio module, then the MediaCodec EGL
     * contexts. The capturer stops before the texture helper whose thread runs its stop tasks. The
     * EglBase goes last because the texture helper and the encoder factory were built on its
     * context.
     */
    public void destroy() {
        if (deviceMonitor != null) {
            deviceMonitor.destroy();
            deviceMonitor = null;
        }
        if (videoCapturer != null) {
            // stopCapture is guarded so that a failure there still lets dispose and the rest of
            // the teardown run.
            try {
                videoCapturer.stopCapture();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        dispose();
        if (audioDeviceModule != null) {
            audioDeviceModule.release();
            audioDeviceModule = null;
        }
        // These dispose static encoder and decoder contexts shared across instances, not fields of
        // this object.
        MediaCodecVideoEncoder.disposeEglContext();
        MediaCodecVideoDecoder.disposeEglContext();
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }

    @Override
    public void initPeerConnectionDependency(boolean enableHWDecoding) {
        initVideoEncoderFactory(enableHWDecoding);
    }

    @Override
    public VideoEncoderFactory getVideoEncoderFactory() {
        return videoEncoderFactory;
    }

    @Override
    public Map localStaticStats() {
        Map ret = new HashMap();
        try {
            if (deviceMonitor != null) {
                ret = deviceMonitor.localStaticStats();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public Map localDynamicStats() {
        Map ret = new HashMap();
        try {
            if (deviceMonitor != null) {
                ret = deviceMonitor.localDynamicStats();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public Map performanceStats() {
        if (deviceMonitor != null) {
            return deviceMonitor.performanceStats();
        }
        return new HashMap();
    }

    @Override
    public ACGRTCDevice device() {
        return getDeviceMonitor();
    }

    private void initEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
    }

    public boolean isEncryptConnect() {
        return CGConfig.isEncryptConnect();
    }

    @Override
    public long getNativeClientDependency() {
        return nativeClientDependency;
    }

    @Override
    public void setNativeClientDependency(long nativeClientDependency) {
        this.nativeClientDependency = nativeClientDependency;
    }

    @Override
    public long videoSource() {
        dispose();
        initEglBase();
        surfaceTextureHelper = SurfaceTextureHelper.create("acg-CaptureThread", eglBase.getEglBaseContext());
        videoSource = createVideoSource(true);
        if (videoCapturer != null) {
            videoCapturer.initialize(surfaceTextureHelper, application, videoSource.getCapturerObserver());
        }
        return videoSource.getNativeVideoTrackSource();
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        if (audioDeviceModule == null) {
            audioDeviceModule = createJavaAudioDevice();
        }
        return audioDeviceModule.getNativeAudioDeviceModulePointer();
    }

    @Override
    public VideoSource createVideoSource(boolean isScreencast) {
        // Wraps the handle returned by the inherited native call in a Java VideoSource after
        // checking the native dependency is set.
        checkRTCClientDependencyExists();
        return new VideoSource(nativeCreateVideoSource(isScreencast));
    }

    private void checkRTCClientDependencyExists() {
        if (nativeClientDependency == 0) {
            throw new IllegalStateException("RTCClientDependencyExists has been disposed.");
        }
    }

    public void setVideoCapturer(VideoCapturer capturer) {
        this.videoCapturer = capturer;
    }

    /**
     * Nulls each field after disposing it, so calling this twice in a row disposes nothing the
     * second time.
     */
    private void dispose() {
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
    }

    @Override
    public String sdkReleaseTime() {
        return "2024_01_31_18_53_11";
    }

    public AcgDeviceMonitor getDeviceMonitor() {
        // Rebuilds the monitor after destroy; the activity passed may be null if its weak
        // reference has been cleared.
        if (deviceMonitor == null) {
            deviceMonitor = new AcgDeviceMonitor(application, getActivity());
        }
        return deviceMonitor;
    }

    public Application getApplication() {
        return application;
    }

    private Activity getActivity() {
        return activityWeak == null ? null : activityWeak.get();
    }
}
