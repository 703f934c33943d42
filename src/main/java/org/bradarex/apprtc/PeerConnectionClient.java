/*
 * Callers set the listener and the data-channel observer, then call createPeerConnectionFactory
 * and createPeerConnection. After that comes either createOffer, or setRemoteDescription followed
 * by createAnswer, and then the remote candidates, with close at the end. Each public method
 * queues its work, so the queued tasks run in the order of the calls, and createPeerConnection can
 * follow createPeerConnectionFactory without waiting. Once isError is set, nearly every queued
 * task returns early; only building a new factory clears it. close releases the media objects, the
 * peer connection and the factory, then shuts the executor down, after which setAudioRecording and
 * setVideoCapturer return false.
 */
package org.bradarex.apprtc;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.rtcstreaming.OrangeProvider;
import com.jalrivio.engine.statistics.AppendStatistics;
import com.jalrivio.engine.statistics.StatisticsEvent;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.WebRtcUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bradarex.apprtc.render.AcgRender;
import org.bradarex.apprtc.tracer.AudioTracer;
import org.bradarex.apprtc.util.SinglePool;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Peer connection of one stream session.
 * <p>
 * It builds the factory with a Java audio device module carrying the ACG audio callbacks, then a
 * peer connection that receives the game's video and audio (it only sends the microphone, and the
 * remote-bus camera when one is set), with one data channel for the game messages. It creates the
 * offer or the answer, puts the configured video codec first in every description, holds remote
 * ICE candidates back until the remote description is set, reports everything through
 * PeerConnectionEvents and polls the legacy statistics on a timer.
 * <p>
 * All peer connection work runs in order on one SinglePool thread; the engine's callbacks, which
 * come on its own thread, are handed over to it.
 */
public class PeerConnectionClient implements SinglePool.OnPCExecuteExceptionListener {
    private static final String TAG = "PCRTCClient";

    /**
     * The audio and video tracks are both added under STREAM_ID, so the remote side sees them in
     * one stream.
     */
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String STREAM_ID = "ARDAMS";
    /**
     * Label of the channel this side creates, as opposed to one the server may open
     * (remoteDataChannel).
     */
    private static final String DATA_CHANNEL_LABEL = "acg-data";
    private static final String VIDEO_CAPTURER_THREAD_NAME = "acg-CaptureThread";
    /**
     * Codec whose start bitrate is written into the remote description when audioStartBitrate is
     * positive.
     */
    private static final String AUDIO_CODEC_OPUS = "opus";
    /**
     * These four keys are added only when noAudioProcessing is set, each with the value "false".
     */
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    /**
     * Passed to statisticsEvent.onMsg by reportAudioException.
     */
    private static final int GAME_STATUS_UPLOAD_INFO = 0x1000;
    private static final int GAME_INFO_AUDIO_ERROR = 6836;

    /**
     * Decode figures for the direct renders, which decode outside the engine's statistics.
     * decodeFpsByDirect is the rate of frames reaching the remote sinks over the last statistics
     * period; the Java API shows no per-frame decode time, so decodeMsByDirect stays 0.
     */
    public int decodeMsByDirect;
    /**
     * Computed in getStats; for example, 118 frames counted over 2000 ms gives 118 * 1000 / 2000 =
     * 59.
     */
    public int decodeFpsByDirect;

    private final Application appContext;
    private final EglBase rootEglBase;
    private final PeerConnectionParameters peerConnectionParameters;
    private final StatisticsEvent statisticsEvent;
    private final OrangeProvider orangeProvider;
    /**
     * Receives this client as its exception listener in the constructor, and lends its looper to
     * statsHandler, so the statistics timer runs on the same thread as the peer connection tasks.
     */
    private final SinglePool executor = new SinglePool();
    private final Handler statsHandler;
    /**
     * One instance of each observer serves every offer, answer, set and track callback of the
     * connection.
     */
    private final SDPObserver sdpObserver = new SDPObserver();
    private final PCObserver pcObserver = new PCObserver();
    private final FrameObserver frameObserver = new FrameObserver();
    // The audio track callback holds the tracer weakly, so it lives here.
    private final AudioTracer audioTracer = new AudioTracer();

    /**
     * Read into a local before each use so a concurrent setEventListener cannot change it between
     * the null check and the call.
     */
    private volatile PeerConnectionEvents events;
    private PeerConnectionFactory factory;
    private AudioDeviceModule audioDeviceModule;
    /**
     * Volatile because sendData, isSendInputEnable, setDataChannelObserver and the WebRTC
     * callbacks read these off the executor thread.
     */
    private volatile PeerConnection peerConnection;
    private volatile DataChannel dataChannel;
    private volatile DataChannel.Observer dataChannelObserver;
    // The channel the server opens, if any.
    private volatile DataChannel remoteDataChannel;
    private AppRTCClient.SignalingParameters signalingParameters;
    /**
     * Built in the createPeerConnection task and used by createOffer and createAnswer, which are
     * queued after it.
     */
    private MediaConstraints sdpMediaConstraints;
    // Remote candidates wait here until the remote description is set; null afterwards.
    private List<IceCandidate> queuedRemoteCandidates;
    /**
     * Starts from the signaling parameters and is overwritten by createOffer and createAnswer;
     * onSetSuccess uses it to tell which description has just been applied.
     */
    private boolean isInitiator;
    /**
     * Holds the first created description; a second onCreateSuccess while it is set is reported as
     * an error.
     */
    private SessionDescription localSdp;
    /**
     * True once the local description has been applied; close resets it.
     */
    private volatile boolean isSetLocalDescription;
    /**
     * Set by reportError and onSetFailure, and only the first time, so the listener hears of one
     * failure; cleared only by createPeerConnectionFactoryInternal.
     */
    private volatile boolean isError;

    /**
     * Initial enabled state of the microphone track; setAudioEnabled and setAudioRecording keep it
     * current for a track created later.
     */
    private boolean enableAudio = true;
    private AudioSource audioSource;
    private AudioTrack localAudioTrack;

    private VideoSink localRender;
    private List<VideoSink> remoteSinks;
    private VideoTrack remoteVideoTrack;

    /**
     * Written on the caller thread by createPeerConnection and on the executor by
     * setVideoCapturer, hence volatile.
     */
    private volatile VideoCapturer videoCapturer;
    // The capturer feeding videoSource.
    private VideoCapturer attachedCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private VideoTrack localVideoTrack;
    private RtpSender localVideoSender;

    /**
     * Fallback for getConnectIp until a candidate pair has been selected.
     */
    private volatile String serverIp;
    private volatile String connectIp;
    private volatile boolean firstFrame;
    private volatile int utcTimeDiff;
    /**
     * Set when the connection reaches CONNECTED; 0 before that, in which case the first-frame
     * delay is reported as 0.
     */
    private volatile long connectedTimeMs;

    private volatile boolean statsEnabled;
    private volatile int statsPeriodMs;
    /**
     * Start of the current statistics period, used to turn the frame count into a rate.
     */
    private long lastStatsTimeMs;

    /**
     * The render is reached through the remote sinks handed to createPeerConnection.
     */
    public PeerConnectionClient(Application appContext, EglBase eglBase, PeerConnectionParameters peerConnectionParameters,
                                AcgRender acgRender, StatisticsEvent statisticsEvent, OrangeProvider orangeProvider) {
        this.appContext = appContext;
        this.rootEglBase = eglBase;
        this.peerConnectionParameters = peerConnectionParameters;
        this.statisticsEvent = statisticsEvent;
        this.orangeProvider = orangeProvider;
        // Must run before the Handler below is built, which takes the executor's looper.
        executor.init(this);
        statsHandler = new Handler(executor.getLooper());
    }

    @Override
    public void onPCExecuteException(Throwable e) {
        reportError("PeerConnection task failed: " + e);
    }

    public void setEventListener(PeerConnectionEvents events) {
        this.events = events;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * Receives the game messages of the data channel, also of a channel the server opens.
     */
    public void setDataChannelObserver(DataChannel.Observer observer) {
        // Channels created or opened later pick the observer up in createPeerConnectionInternal or
        // onDataChannel; a null observer registers nothing and leaves earlier registrations in
        // place.
        this.dataChannelObserver = observer;
        DataChannel channel = dataChannel;
        if (channel != null && observer != null) {
            channel.registerObserver(observer);
        }
        DataChannel remoteChannel = remoteDataChannel;
        if (remoteChannel != null && observer != null) {
            remoteChannel.registerObserver(observer);
        }
    }

    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        // Checked on the caller thread, while factory is only assigned inside the queued task.
        if (factory != null) {
            DLog.e(TAG, "PeerConnectionFactory has already been constructed");
            return;
        }
        executor.execute("createPeerConnectionFactory", () -> createPeerConnectionFactoryInternal(options));
    }

    /**
     * A null capturer is kept if one was set before (the remote-bus camera).
     */
    public void createPeerConnection(VideoSink localRender, List<VideoSink> remoteSinks, VideoCapturer videoCapturer,
                                     AppRTCClient.SignalingParameters signalingParameters, boolean useStun) {
        // Only the parameters are checked here; whether the factory exists is checked later on the
        // executor thread, in createPeerConnectionInternal.
        if (peerConnectionParameters == null) {
            DLog.e(TAG, "Creating peer connection without initializing factory.");
            return;
        }
        // Stored on the caller thread before queueing, so the queued task sees them.
        this.localRender = localRender;
        this.remoteSinks = remoteSinks;
        if (videoCapturer != null) {
            this.videoCapturer = videoCapturer;
        }
        this.signalingParameters = signalingParameters;
        // A failure inside ends in onPCExecuteException, which reports it.
        executor.execute("createPeerConnection", () -> {
            // The constraints come first because createOffer and createAnswer, queued later, use
            // them.
            createMediaConstraintsInternal();
            createPeerConnectionInternal(useStun);
        });
    }

    public void close() {
        executor.execute("close", this::closeInternal);
    }

    private void createPeerConnectionFactoryInternal(PeerConnectionFactory.Options options) {
        // A new factory starts a session afresh, so an earlier error no longer blocks the tasks.
        isError = false;
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
                .setEnableInternalTracer(peerConnectionParameters.tracing)
                .createInitializationOptions());
        if (peerConnectionParameters.tracing) {
            PeerConnectionFactory.startInternalTracingCapture(
                    new File(appContext.getFilesDir(), "webrtc-trace.txt").getAbsolutePath());
        }

        // Built before the factory and handed to it; closeInternal releases it before disposing
        // the factory.
        audioDeviceModule = createJavaAudioDevice();

        // Hardware codecs share the render's EGL context; the software ones need none.
        final boolean hardwareDecode = peerConnectionParameters.videoCodecHwAcceleration && !peerConnectionParameters.softwareDecode;
        // Example: videoCodecHwAcceleration true and softwareDecode false pick the default
        // factories; any other combination picks the software ones.
        final VideoEncoderFactory encoderFactory;
        final VideoDecoderFactory decoderFactory;
        if (hardwareDecode) {
            // VP8/VP9 encoders stay out unless the host's configuration lets them in.
            boolean disableVp = orangeProvider == null || "true".equals(orangeProvider.getConfig("disable_vp", "true"));
            encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true, disableVp);
            decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        } else {
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
        }
        factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        DLog.d(TAG, "Peer connection factory created, hardware decode: " + hardwareDecode);
    }

    private AudioDeviceModule createJavaAudioDevice() {
        // Same rule as disable_vp: stereo output unless a provider returns a value other than
        // "true".
        boolean useStereo = orangeProvider == null || "true".equals(orangeProvider.getConfig("audio_stereo_channel", "true"));
        return JavaAudioDeviceModule.builder(appContext)
                .setUseHardwareAcousticEchoCanceler(!peerConnectionParameters.disableBuiltInAEC)
                .setUseHardwareNoiseSuppressor(!peerConnectionParameters.disableBuiltInNS)
                .setAudioRecordErrorCallback(new ACGAudioRecordErrorCallback(this))
                .setAudioTrackErrorCallback(new ACGAudioTrackErrorCallback(this))
                .setAudioRecordStateCallback(new ACGAudioRecordStateCallback())
                .setAudioTrackStateCallback(new ACGAudioTrackStateCallback(AcgConfig.getMessageSender(), null, audioTracer))
                .setUseStereoOutput(useStereo)
                .createAudioDeviceModule();
    }

    private void createMediaConstraintsInternal() {
        sdpMediaConstraints = new MediaConstraints();
        // Audio is always received; video is received only when videoCallEnabled is set.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo", Boolean.toString(peerConnectionParameters.videoCallEnabled)));
    }

    private void createPeerConnectionInternal(boolean useStun) {
        // Returns without notifying the listener, so a missing factory leaves the session without
        // a peer connection.
        if (factory == null || isError) {
            DLog.e(TAG, "Peerconnection factory is not created");
            return;
        }
        DLog.d(TAG, "Create peer connection, useStun: " + useStun);
        // A fresh queue for this connection, so candidates arriving before the remote description
        // are held back.
        queuedRemoteCandidates = new ArrayList<>();
        isInitiator = signalingParameters.initiator;

        // A copy, so that adding the STUN servers does not change the list in the signaling
        // parameters; a null list gives an empty one.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        if (signalingParameters.iceServers != null) {
            iceServers.addAll(signalingParameters.iceServers);
        }
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // STUN servers are added only when asked for and when a provider exists; the default is an
        // empty JSON list.
        if (useStun && orangeProvider != null) {
            WebRtcUtils.addStun(orangeProvider.getConfig("stun_servers", "[]"), rtcConfig);
        }
        // Continual gathering lets onIceCandidate fire after the first gathering round too.
        // Unified plan is what addTrack and addTransceiver below rely on.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);
        if (peerConnection == null) {
            reportError("Failed to create peer connection");
            return;
        }

        // With no parameters there is no local data channel, and sendData and isSendInputEnable
        // see null.
        DataChannelParameters dcParameters = peerConnectionParameters.dataChannelParameters;
        if (dcParameters != null) {
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = dcParameters.ordered;
            init.negotiated = dcParameters.negotiated;
            init.maxRetransmits = dcParameters.maxRetransmits;
            init.maxRetransmitTimeMs = dcParameters.maxRetransmitTimeMs;
            init.id = dcParameters.id;
            init.protocol = dcParameters.protocol;
            DataChannel channel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL, init);
            // The observer is registered before the channel is published in the field, so no
            // message arrives unobserved.
            if (channel != null && dataChannelObserver != null) {
                channel.registerObserver(dataChannelObserver);
            }
            dataChannel = channel;
        }

        // The microphone track goes out muted until recording is enabled.
        audioSource = factory.createAudioSource(createAudioConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        // Uses the stored flag, so a setAudioEnabled or setAudioRecording queued before this task
        // still takes effect.
        localAudioTrack.setEnabled(enableAudio);
        peerConnection.addTrack(localAudioTrack, Collections.singletonList(STREAM_ID));

        // A capturer gives a sending video track; otherwise, with video enabled, a receive-only
        // transceiver keeps a video section in the offer.
        if (videoCapturer != null) {
            addLocalVideoTrack(videoCapturer);
        } else if (peerConnectionParameters.videoCallEnabled) {
            peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                    new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        }
        DLog.d(TAG, "Peer connection created.");
    }

    private MediaConstraints createAudioConstraints() {
        MediaConstraints audioConstraints = new MediaConstraints();
        if (peerConnectionParameters.noAudioProcessing) {
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        }
        return audioConstraints;
    }

    /**
     * Sends the capturer's frames to the server; the local render shows them.
     */
    private void addLocalVideoTrack(VideoCapturer capturer) {
        // The helper uses the render's EGL context, so captured textures can be used by the
        // hardware encoder.
        surfaceTextureHelper = SurfaceTextureHelper.create(VIDEO_CAPTURER_THREAD_NAME, rootEglBase.getEglBaseContext());
        videoSource = factory.createVideoSource(capturer.isScreencast());
        capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
        // Remembered so setVideoCapturer can tell whether a new capturer needs initializing.
        attachedCapturer = capturer;
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        localVideoTrack.setEnabled(true);
        if (localRender != null) {
            localVideoTrack.addSink(localRender);
        }
        // The sender is kept for setVideoMaxBitrate.
        localVideoSender = peerConnection.addTrack(localVideoTrack, Collections.singletonList(STREAM_ID));
    }

    private void closeInternal() {
        DLog.d(TAG, "Closing peer connection.");
        // Stopped first so no statistics poll runs against objects being disposed below.
        statsEnabled = false;
        statsHandler.removeCallbacksAndMessages(null);
        DataChannel channel = dataChannel;
        // The field is cleared before closing, so sendData and isSendInputEnable on other threads
        // see null instead of a closed channel.
        dataChannel = null;
        if (channel != null) {
            channel.unregisterObserver();
            channel.close();
            channel.dispose();
        }
        DataChannel remoteChannel = remoteDataChannel;
        remoteDataChannel = null;
        if (remoteChannel != null) {
            remoteChannel.unregisterObserver();
            remoteChannel.close();
            remoteChannel.dispose();
        }
        if (remoteVideoTrack != null) {
            // Sinks are detached before the peer connection that owns the track is disposed.
            remoteVideoTrack.removeSink(frameObserver);
            if (remoteSinks != null) {
                for (VideoSink sink : remoteSinks) {
                    remoteVideoTrack.removeSink(sink);
                }
            }
            remoteVideoTrack = null;
        }
        // The connection goes before the sources it used; the audio device module and the factory,
        // which everything was built from, go last.
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        localAudioTrack = null;
        // The capturer belongs to the remote bus and stays with it for the next connection.
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        localVideoTrack = null;
        localVideoSender = null;
        if (audioDeviceModule != null) {
            audioDeviceModule.release();
            audioDeviceModule = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        localRender = null;
        remoteSinks = null;
        // Allows isSetLocalDescription to report false for the next connection.
        isSetLocalDescription = false;
        DLog.d(TAG, "Closing peer connection done.");
        // The listener hears of the close only after everything has been released.
        PeerConnectionEvents listener = events;
        if (listener != null) {
            listener.onPeerConnectionClosed();
        }
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        // From here on, setAudioRecording and setVideoCapturer see a shut-down executor and return
        // false.
        executor.shutdown();
    }

    public void setAudioEnabled(final boolean enable) {
        // Only toggles the track; setAudioRecording also mutes the device module and the peer
        // connection's recording.
        executor.execute("setAudioEnabled", () -> {
            enableAudio = enable;
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enableAudio);
            }
        });
    }

    /**
     * Mutes or unmutes the game sound.
     */
    public void setSpeakerMute(final boolean mute) {
        executor.execute("setSpeakerMute", () -> {
            if (audioDeviceModule != null) {
                audioDeviceModule.setSpeakerMute(mute);
            }
        });
    }

    /**
     * Starts or stops sending the microphone to the server (remote bus).
     */
    public boolean setAudioRecording(final boolean enable) {
        // False after close; true means the work was queued, not that it has run.
        if (executor.isShutdown()) {
            return false;
        }
        executor.execute("setAudioRecording", () -> {
            // The track, the module's microphone mute and the connection's recording flag are all
            // switched together.
            enableAudio = enable;
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enable);
            }
            if (audioDeviceModule != null) {
                audioDeviceModule.setMicrophoneMute(!enable);
            }
            if (peerConnection != null) {
                peerConnection.setAudioRecording(enable);
            }
        });
        return true;
    }

    /**
     * The audio device module records with the format it was built with, so only enable applies.
     */
    public boolean setAudioRecording(boolean enable, int sampleRate, int channelCount, int samplesPerChannel, int mode) {
        DLog.d(TAG, "setAudioRecording(" + enable + "), requested format " + sampleRate + "/" + channelCount + "/"
                + samplesPerChannel + "/" + mode + " is not applied");
        return setAudioRecording(enable);
    }

    /**
     * Sets the camera of the remote bus. Taken into a peer connection created afterwards; with a
     * connection already there, the track is added at once (the server sees it with the next
     * negotiation). Null stops sending the camera.
     */
    public boolean setVideoCapturer(final VideoCapturer capturer) {
        if (executor.isShutdown()) {
            return false;
        }
        executor.execute("setVideoCapturer", () -> {
            // Stored even without a connection, so the next createPeerConnection picks it up.
            videoCapturer = capturer;
            if (capturer == null) {
                // The track and its sender stay in place, disabled, so a later capturer can enable
                // them again without renegotiation.
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(false);
                }
                return;
            }
            // A first capturer with a live connection gets a new track; later ones reuse the
            // existing helper and source, initialized again only if the capturer object differs.
            if (peerConnection != null && factory != null && localVideoTrack == null && !isError) {
                addLocalVideoTrack(capturer);
            } else if (localVideoTrack != null) {
                if (capturer != attachedCapturer) {
                    capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
                    attachedCapturer = capturer;
                }
                localVideoTrack.setEnabled(true);
            }
        });
        return true;
    }

    public void createOffer() {
        executor.execute("createOffer", () -> {
            if (peerConnection != null && !isError) {
                DLog.d(TAG, "PC Create OFFER");
                // Marks this side as the offerer, which steers onSetSuccess.
                isInitiator = true;
                peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    public void createAnswer() {
        executor.execute("createAnswer", () -> {
            if (peerConnection != null && !isError) {
                DLog.d(TAG, "PC create ANSWER");
                isInitiator = false;
                peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    public boolean isSetLocalDescription() {
        return isSetLocalDescription;
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        // Before the remote description is set the candidate is queued; after that it goes
        // straight in. With no connection or after an error it is dropped.
        executor.execute("addRemoteIceCandidate", () -> {
            if (peerConnection != null && !isError) {
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    addIceCandidateInternal(candidate);
                }
            }
        });
    }

    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        executor.execute("removeRemoteIceCandidates", () -> {
            if (peerConnection == null || isError) {
                return;
            }
            // Drain the queued remote candidates if there is any so that
            // they are processed in the proper order.
            drainCandidates();
            peerConnection.removeIceCandidates(candidates);
        });
    }

    public void setRemoteDescription(final SessionDescription desc) {
        executor.execute("setRemoteDescription", () -> {
            if (peerConnection == null || isError || desc == null) {
                return;
            }
            String sdpDescription = desc.description;
            // Puts the configured video codec first in the remote description too.
            if (peerConnectionParameters.videoCallEnabled) {
                sdpDescription = WebRtcUtils.preferCodec(sdpDescription,
                        WebRtcUtils.getSdpVideoCodecName(peerConnectionParameters), false);
            }
            // A value of 0 or below leaves the description unchanged.
            if (peerConnectionParameters.audioStartBitrate > 0) {
                sdpDescription = WebRtcUtils.setStartBitrate(AUDIO_CODEC_OPUS, false, sdpDescription,
                        peerConnectionParameters.audioStartBitrate);
            }
            DLog.d(TAG, "Set remote SDP.");
            // A new description with the same type, since the edited text cannot be written back
            // into desc.
            SessionDescription sdpRemote = new SessionDescription(desc.type, sdpDescription);
            peerConnection.setRemoteDescription(sdpObserver, sdpRemote);
        });
    }

    /**
     * Caps the bitrate of the video this side sends (the remote-bus camera), in kbps; null
     * removes the cap.
     */
    public void setVideoMaxBitrate(final Integer maxBitrateKbps) {
        executor.execute("setVideoMaxBitrate", () -> {
            if (peerConnection == null || localVideoSender == null || isError) {
                return;
            }
            DLog.d(TAG, "Requested max video bitrate: " + maxBitrateKbps);
            RtpParameters parameters = localVideoSender.getParameters();
            // Encodings appear only after negotiation; before that the request is dropped, not
            // kept.
            if (parameters.encodings.size() == 0) {
                DLog.w(TAG, "RtpParameters are not ready.");
                return;
            }
            for (RtpParameters.Encoding encoding : parameters.encodings) {
                // For example, 2500 kbps becomes 2500000 bps on every encoding; null clears the
                // cap.
                encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * 1000;
            }
            if (!localVideoSender.setParameters(parameters)) {
                DLog.e(TAG, "RtpSender.setParameters failed.");
            }
        });
    }

    /**
     * Polls the statistics every periodMs while enabled.
     */
    public void enableStatsEvents(boolean enable, int periodMs) {
        // Removing the pending run first keeps repeated enabling from starting a second poll loop.
        statsHandler.removeCallbacks(statsRunnable);
        statsEnabled = enable;
        if (enable) {
            statsPeriodMs = periodMs;
            // The first period is measured from the moment polling is enabled.
            lastStatsTimeMs = System.currentTimeMillis();
            statsHandler.postDelayed(statsRunnable, periodMs);
        }
    }

    private final Runnable statsRunnable = new Runnable() {
        // Hands each poll to the executor, so it runs in order with the connection tasks, then
        // reschedules itself; clearing statsEnabled ends the loop at its next run.
        @Override
        public void run() {
            if (!statsEnabled) {
                return;
            }
            executor.execute("setStatsPeriod", PeerConnectionClient.this::getStats);
            statsHandler.postDelayed(this, statsPeriodMs);
        }
    };

    private void getStats() {
        PeerConnection pc = peerConnection;
        if (pc == null || isError) {
            return;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - lastStatsTimeMs;
        lastStatsTimeMs = now;
        // Resets the counter, so each period counts only its own frames.
        int frames = frameObserver.takeFrameCount();
        if (elapsed > 0) {
            // The 1000L keeps the product in long arithmetic; an elapsed time of 0 leaves the
            // previous rate in place.
            decodeFpsByDirect = (int) (frames * 1000L / elapsed);
        }
        // The legacy call with a null track returns the reports for the whole connection; each
        // report comes with a new AppendStatistics.
        boolean success = pc.getStats(reports -> {
            PeerConnectionEvents listener = events;
            if (listener != null) {
                listener.onPeerConnectionStatsReady(reports, new AppendStatistics());
            }
        }, null);
        if (!success) {
            DLog.e(TAG, "getStats() returns false!");
        }
    }

    /**
     * Sends one packed game message (ProtoUtils frame) on the data channel.
     */
    public void sendData(byte[] data) {
        // Runs on the caller's thread, not the executor; the channel is read once so a concurrent
        // close cannot null it between checks.
        DataChannel channel = dataChannel;
        if (channel == null || data == null) {
            DLog.e(TAG, "sendData dropped, data channel: " + (channel != null) + ", data: " + (data != null));
            return;
        }
        // Sent as binary; a refused send is only logged and the message is lost.
        if (!channel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), true))) {
            DLog.e(TAG, "sendData failed, state: " + channel.state() + ", length: " + data.length);
        }
    }

    /**
     * Address of the server end of the candidate pair in use, or the address the session was
     * started with before a pair is selected.
     */
    public String getConnectIp() {
        String ip = connectIp;
        // For example, before any pair is selected connectIp is null, so serverIp is returned.
        return TextUtils.isEmpty(ip) ? serverIp : ip;
    }

    /**
     * Input is sent only once the first frame was shown and the data channel is open.
     */
    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    public boolean isSendInputEnable() {
        DataChannel channel = dataChannel;
        // All three must hold: the first frame was shown, a local channel exists and it is OPEN.
        return firstFrame && channel != null && channel.state() == DataChannel.State.OPEN;
    }

    /**
     * Difference between the server clock and this one in ms, found by the time sync.
     */
    public void setUTCTimeDiff(int diff) {
        DLog.i(TAG, "setUTCTimeDiff: " + diff);
        this.utcTimeDiff = diff;
    }

    /**
     * Failure of a part of the engine (type, e.g. PeerConnectionEvents.TYPE_ERROR_AUDIO); the
     * session ends with a peer connection error.
     */
    public void reportError(int type, String description) {
        // Folds the type into the message, so it ends the session like any other peer connection
        // error.
        reportError("type: " + type + ", " + description);
    }

    /**
     * Audio playout failures that the session survives go to the host as info.
     */
    public void reportAudioException(int errorCode, String errorReason, JavaAudioDeviceModule.AudioTrackStartErrorCode startErrorCode) {
        // Without a statistics event the report is dropped; it never sets isError.
        if (statisticsEvent != null) {
            statisticsEvent.onMsg(GAME_STATUS_UPLOAD_INFO, GAME_INFO_AUDIO_ERROR,
                    "error: " + errorCode + " msg: " + errorReason + " startErrorCode: " + startErrorCode);
        }
    }

    private void reportError(final String errorMessage) {
        // Logged at once on the calling thread; the flag and the event are handled on the
        // executor, so only the first error reaches the listener.
        DLog.e(TAG, "Peerconnection error: " + errorMessage);
        executor.execute("reportError", () -> {
            if (!isError) {
                isError = true;
                PeerConnectionEvents listener = events;
                if (listener != null) {
                    listener.onPeerConnectionError(errorMessage);
                }
            }
        });
    }

    private void addIceCandidateInternal(IceCandidate candidate) {
        // The listener hears only of candidates the connection accepted.
        if (peerConnection.addIceCandidate(candidate)) {
            PeerConnectionEvents listener = events;
            if (listener != null) {
                listener.onRemoteIceCandidateAdded(candidate);
            }
        } else {
            DLog.e(TAG, "addIceCandidate failed: " + candidate);
        }
    }

    private void drainCandidates() {
        // The queue is nulled before the candidates are added, so every later candidate goes
        // straight to the connection. Called from onSetSuccess and from removeRemoteIceCandidates.
        if (queuedRemoteCandidates != null) {
            DLog.d(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
            List<IceCandidate> candidates = queuedRemoteCandidates;
            queuedRemoteCandidates = null;
            for (IceCandidate candidate : candidates) {
                addIceCandidateInternal(candidate);
            }
        }
    }

    /**
     * Shows the game's video in the remote sinks and watches its frames.
     */
    private void attachRemoteVideoTrack(VideoTrack track) {
        // A repeated onAddTrack for the same track adds no sinks twice; without remote sinks the
        // track is not attached at all.
        if (track == remoteVideoTrack || remoteSinks == null) {
            return;
        }
        remoteVideoTrack = track;
        remoteVideoTrack.setEnabled(true);
        for (VideoSink remoteSink : remoteSinks) {
            remoteVideoTrack.addSink(remoteSink);
        }
        // The frame counter watches the same frames the renders get.
        remoteVideoTrack.addSink(frameObserver);
    }

    /**
     * Counts the game's frames and reports the first one and every size change.
     */
    private class FrameObserver implements VideoSink {
        /**
         * Both start at 0, so the first frame always counts as a size change. Example: a first
         * frame of 1280x720 gives onDecodeFirstFrame; a later 1920x1080 gives onDecodeFrameReso.
         */
        private int width;
        private int height;
        private int frameCount;

        @Override
        public synchronized void onFrame(VideoFrame frame) {
            // Counted before the size check, so frames of unchanged size still count toward the
            // rate.
            frameCount++;
            int w = frame.getRotatedWidth();
            int h = frame.getRotatedHeight();
            if (w == width && h == height) {
                return;
            }
            boolean first = width == 0 && height == 0;
            width = w;
            height = h;
            // Size changes are still tracked without a statistics event; only the reports are
            // skipped.
            if (statisticsEvent == null) {
                return;
            }
            if (first) {
                long connected = connectedTimeMs;
                int sinceConnected = connected > 0 ? (int) (System.currentTimeMillis() - connected) : 0;
                statisticsEvent.onDecodeFirstFrame(sinceConnected, w, h);
            } else {
                statisticsEvent.onDecodeFrameReso(w, h);
            }
        }

        synchronized int takeFrameCount() {
            int count = frameCount;
            frameCount = 0;
            return count;
        }
    }

    // Implementation detail: observe ICE & stream changes and react accordingly.
    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Callbacks arrive on a WebRTC thread and are passed to the executor, so the listener
            // always hears from one thread in order.
            executor.execute("onIceCandidate", () -> {
                PeerConnectionEvents listener = events;
                if (listener != null) {
                    listener.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute("onIceCandidatesRemoved", () -> {
                PeerConnectionEvents listener = events;
                if (listener != null) {
                    listener.onIceCandidatesRemoved(candidates);
                }
            });
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            DLog.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            executor.execute("onIceConnectionChange", () -> {
                DLog.d(TAG, "IceConnectionState: " + newState);
                PeerConnectionEvents listener = events;
                if (listener == null) {
                    return;
                }
                // Only CONNECTED, DISCONNECTED and FAILED are acted on; the other states are
                // logged.
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    listener.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    listener.onIceDisconnected();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    reportError("ICE connection failed.");
                }
            });
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            executor.execute("onConnectionChange", () -> {
                DLog.d(TAG, "PeerConnectionState: " + newState);
                PeerConnectionEvents listener = events;
                if (listener == null) {
                    return;
                }
                if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                    // Recorded before the listener runs, so the first-frame delay is measured from
                    // here.
                    connectedTimeMs = System.currentTimeMillis();
                    listener.onConnected();
                } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    listener.onDisconnected();
                } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                    reportError("DTLS connection failed.");
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            DLog.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            DLog.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
            DLog.d(TAG, "Selected candidate pair changed because: " + event.reason);
            // Written directly on the callback thread; an empty address keeps the previous one.
            String ip = WebRtcUtils.getCandidateIp(event.remote);
            if (!TextUtils.isEmpty(ip)) {
                connectIp = ip;
            }
            executor.execute("onSelectedCandidatePairChanged", () -> {
                PeerConnectionEvents listener = events;
                if (listener != null) {
                    listener.onSelectedCandidatePairChanged();
                }
            });
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            DLog.d(TAG, "onAddStream: " + stream);
        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
            DLog.d(TAG, "onRemoveStream: " + stream);
        }

        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            final MediaStreamTrack track = receiver.track();
            // Only video tracks need attaching here; remote audio plays through the audio device
            // module.
            if (track instanceof VideoTrack) {
                executor.execute("onAddTrack", () -> attachRemoteVideoTrack((VideoTrack) track));
            }
        }

        /**
         * A channel the server opens carries game messages too.
         */
        @Override
        public void onDataChannel(final DataChannel dc) {
            DLog.d(TAG, "New Data channel " + dc.label());
            // Runs on a WebRTC thread; the field is volatile so closeInternal and
            // setDataChannelObserver see it.
            remoteDataChannel = dc;
            DataChannel.Observer observer = dataChannelObserver;
            if (observer != null) {
                dc.registerObserver(observer);
            }
        }

        @Override
        public void onRenegotiationNeeded() {
            // No need to do anything; the signalling negotiates once per connection.
        }
    }

    // Implementation detail: handle offer creation/signaling and answer setting,
    // as well as adding remote ICE candidates once the answer SDP is set.
    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            // A description is created once per connection; a second one ends the session.
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            String sdpDescription = origSdp.description;
            // Puts the configured video codec first before the description is applied and sent.
            if (peerConnectionParameters.videoCallEnabled) {
                sdpDescription = WebRtcUtils.preferCodec(sdpDescription,
                        WebRtcUtils.getSdpVideoCodecName(peerConnectionParameters), false);
            }
            final SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            // Stored before setLocalDescription is queued, so onSetSuccess has it to send.
            localSdp = sdp;
            executor.execute("setLocalDescription", () -> {
                if (peerConnection != null && !isError) {
                    DLog.d(TAG, "Set local SDP from " + sdp.type);
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute("onSetSuccess", () -> {
                // Each set call ends here. An offerer first sees no remote description, which
                // means its offer was just applied and is sent; it sees one after the answer is
                // applied. An answerer first sees no local description, because the remote offer
                // was applied, and then sees one once its own answer is applied.
                if (peerConnection == null || isError) {
                    return;
                }
                PeerConnectionEvents listener = events;
                if (isInitiator) {
                    // For offering peer connection we first create offer and set
                    // local SDP, then after receiving answer set remote SDP.
                    if (peerConnection.getRemoteDescription() == null) {
                        // We've just set our local SDP so time to send it.
                        DLog.d(TAG, "Local SDP set succesfully");
                        isSetLocalDescription = true;
                        if (listener != null) {
                            listener.onLocalDescription(localSdp);
                        }
                    } else {
                        // We've just set remote description, so drain remote
                        // and send local ICE candidates.
                        DLog.d(TAG, "Remote SDP set succesfully");
                        drainCandidates();
                    }
                } else {
                    // For answering peer connection we set remote SDP and then
                    // create answer and set local SDP.
                    if (peerConnection.getLocalDescription() != null) {
                        // We've just set our local SDP so time to send it, drain
                        // remote and send local ICE candidates.
                        DLog.d(TAG, "Local SDP set succesfully");
                        isSetLocalDescription = true;
                        if (listener != null) {
                            listener.onLocalDescription(localSdp);
                        }
                        drainCandidates();
                    } else {
                        // We've just set remote SDP - do nothing for now -
                        // answer will be created soon.
                        DLog.d(TAG, "Remote SDP set succesfully");
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            // A failed create ends the session as a peer connection error.
            reportError("createSDP error: " + error);
        }

        /**
         * The session may recover by reconnecting, which the events decide.
         */
        @Override
        public void onSetFailure(final String error) {
            DLog.e(TAG, "setSDP error: " + error);
            // Sets isError itself but reports through onSdpSetFailure rather than
            // onPeerConnectionError, and only if no error came first.
            executor.execute("onSetFailure", () -> {
                if (!isError) {
                    isError = true;
                    PeerConnectionEvents listener = events;
                    if (listener != null) {
                        listener.onSdpSetFailure("setSDP error: " + error);
                    }
                }
            });
        }
    }
}
