/*
 * Receives playout state events from the WebRTC Java audio device module and fans them out to a
 * message sender for statistics upload, an audio tracer and a consumer callback, each held weakly.
 * Playout start uploads the track and audio manager latencies as a stats message, key log actions
 * are uploaded as audio track log messages, and stop is only logged. For each consumed packet the
 * tracer processes it first and the consumer callback is notified after. If the tracer is absent
 * or has been collected, the consumer is not notified either.
 */
package org.bradarex.apprtc;

import com.jalrivio.engine.entity.GameStatisticsConst;
import com.jalrivio.engine.game.GamingMessageSender;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.JSONUtils;

import java.lang.ref.WeakReference;

import org.bradarex.apprtc.tracer.AudioTracer;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.RtpPacketProcess;

public class ACGAudioTrackStateCallback implements JavaAudioDeviceModule.AudioTrackStateCallback {

    private final static String TAG = "trackStateCallback";
    /**
     * Stays null when no sender is passed, so the upload methods check the field itself before
     * calling get().
     */
    private WeakReference<GamingMessageSender> sender;
    private WeakReference<ACGAudioConsumerCallback> consumerCallback;
    private WeakReference<AudioTracer> audioTracer;

    public ACGAudioTrackStateCallback(GamingMessageSender sender, ACGAudioConsumerCallback consumerCallback,
                                      AudioTracer audioTracer) {
        if (sender != null) {
            this.sender = new WeakReference<>(sender);
        }
        this.consumerCallback = new WeakReference<>(consumerCallback);
        this.audioTracer = new WeakReference<>(audioTracer);
    }

    @Override
    public void onWebRtcAudioTrackStart(int trackLatency, int latency) {
        DLog.i(TAG, "Audio playout starts");
        if (sender != null) {
            GamingMessageSender messageSender = sender.get();
            if (messageSender != null) {
                // The latencies go out as a JSON stats object that also carries level set to java.
                messageSender.sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, 6863,
                        JSONUtils.buildStats("audioTrackLatency", trackLatency,
                                "audioManagerLatency", latency,
                                "level", "java"));
            }
        }
    }

    @Override
    public void onWebRtcAudioTrackStop() {
        DLog.i(TAG, "Audio playout stops");
    }

    @Override
    public void onWebRtcAudioKeyLog(String action) {
        if (sender != null) {
            GamingMessageSender messageSender = sender.get();
            if (messageSender != null) {
                messageSender.sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_AUDIO_TRACK_LOG, action);
            }
        }
    }

    @Override
    public void onWebRtcAudioConsumed(RtpPacketProcess process) {
        if (audioTracer == null) {
            return;
        }
        AudioTracer tracer = audioTracer.get();
        if (tracer == null) {
            return;
        }
        tracer.process(process);
        if (consumerCallback != null) {
            ACGAudioConsumerCallback callback = consumerCallback.get();
            if (callback != null) {
                callback.onWebRtcAudioConsumed();
            }
        }
    }
}
