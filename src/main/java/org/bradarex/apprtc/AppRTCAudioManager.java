/*
 * Keeps one routing decision in selectedAudioDevice and the last device set in audioDevices, and
 * rebuilds both in updateAudioDeviceState. That rebuild runs when start is called and, on API 23
 * and later, whenever the platform reports an output device added or removed. The running flag
 * ties these together: start must come first, because updates are ignored until the flag is set,
 * and stop clears it, so late device callbacks do nothing. The listener hears only about a real
 * change of the device set or the choice, never about a re-read that found the same state.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.jalrivio.engine.utils.DLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Audio routing for a session: on start it saves the audio mode, speakerphone and microphone
 * state, switches to communication mode and routes the sound to the best device present
 * (Bluetooth, then a wired headset, then the speakerphone); it follows plugged and unplugged
 * devices until stop, which restores what it saved.
 */
public class AppRTCAudioManager {
    private static final String TAG = "AppRTCAudioManager";

    /**
     * Audio devices the sound can be routed to.
     */
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    /**
     * Selected audio device change event.
     */
    public interface AudioManagerEvents {
        // Callback fired once audio device is changed or list of available audio devices changed.
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Set by start and cleared by stop, so no event reaches a listener after stop.
     */
    private AudioManagerEvents audioManagerEvents;
    /**
     * Blocks a second start without a stop, and turns updateAudioDeviceState into a no-op outside
     * a start/stop pair.
     */
    private boolean running;

    /**
     * Read at start and written back by stop; MODE_INVALID only until the first start.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn;
    private boolean savedIsMicrophoneMute;

    /**
     * Never NONE while running, because the speakerphone is always available. Start resets it to
     * NONE so the first update always counts as a change and reports to the listener.
     */
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private Set<AudioDevice> audioDevices = new HashSet<>();

    /**
     * Both callbacks ignore the arrays they receive and re-read the full output list, so adding
     * and removing share one path.
     */
    private final AudioDeviceCallback audioDeviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            updateAudioDeviceState();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            updateAudioDeviceState();
        }
    };

    /**
     * Construction.
     */
    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    private AppRTCAudioManager(Context context) {
        this.context = context;
        // Null when there is no context; start then logs and returns, and stop does nothing
        // because running stays false.
        this.audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        DLog.d(TAG, "start");
        if (running || audioManager == null) {
            DLog.e(TAG, "AudioManager is already active or missing");
            return;
        }
        // Must be set before updateAudioDeviceState below, which returns at once while running is
        // false.
        running = true;
        this.audioManagerEvents = audioManagerEvents;

        // Saved before anything is changed, so stop can put back the state the app had before
        // start.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);

        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
        // Reads the current devices right away. On API 23 and later, registering the callback also
        // makes the platform report the connected devices through onAudioDevicesAdded; that
        // re-runs the update, which finds no change and stays silent.
        updateAudioDeviceState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Callbacks come on the main looper.
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
        }
    }

    public void stop() {
        DLog.d(TAG, "stop");
        if (!running) {
            return;
        }
        running = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);
        }
        // SCO is only started when Bluetooth is the choice, so it is only stopped then.
        if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        // Forgetting the selection and the set lets the next start report afresh.
        audioManagerEvents = null;
        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
    }

    /**
     * Reads the devices present, picks one and reports when the choice or the set has changed.
     */
    private void updateAudioDeviceState() {
        // Also drops device callbacks that are still queued on the main looper after stop.
        if (!running) {
            return;
        }
        Set<AudioDevice> newAudioDevices = new HashSet<>();
        // The speakerphone is always listed, so the set is never empty and the fallback choice
        // always exists.
        newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // The earpiece is listed on devices with telephony but is never chosen by the rule
            // below.
            newAudioDevices.add(AudioDevice.EARPIECE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // USB headsets count as wired, and both SCO and A2DP outputs count as Bluetooth;
            // several matching devices collapse to one entry in the set.
            for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                switch (info.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        newAudioDevices.add(AudioDevice.WIRED_HEADSET);
                        break;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                        newAudioDevices.add(AudioDevice.BLUETOOTH);
                        break;
                    default:
                        break;
                }
            }
        } else if (audioManager.isWiredHeadsetOn()) {
            // Before API 23 only a wired headset is detected, so Bluetooth is never chosen there.
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        }

        AudioDevice newSelected;
        // Priority is Bluetooth, then wired, then speakerphone. For example, a wired headset and a
        // Bluetooth headset present together give BLUETOOTH.
        if (newAudioDevices.contains(AudioDevice.BLUETOOTH)) {
            newSelected = AudioDevice.BLUETOOTH;
        } else if (newAudioDevices.contains(AudioDevice.WIRED_HEADSET)) {
            newSelected = AudioDevice.WIRED_HEADSET;
        } else {
            newSelected = AudioDevice.SPEAKER_PHONE;
        }

        // Computed before audioDevices is replaced, so it compares against the previous read.
        boolean changed = !newAudioDevices.equals(audioDevices) || newSelected != selectedAudioDevice;
        audioDevices = newAudioDevices;
        // Routing is touched only when the choice changes. For example, unplugging the only
        // headset turns WIRED_HEADSET into SPEAKER_PHONE and switches the speakerphone on.
        if (newSelected != selectedAudioDevice) {
            // The old SCO link is closed before the route moves away from Bluetooth.
            if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            selectedAudioDevice = newSelected;
            audioManager.setSpeakerphoneOn(newSelected == AudioDevice.SPEAKER_PHONE);
            if (newSelected == AudioDevice.BLUETOOTH) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }
        }
        DLog.d(TAG, "updateAudioDeviceState, available: " + audioDevices + ", selected: " + selectedAudioDevice);
        if (changed && audioManagerEvents != null) {
            // The listener gets a read-only copy, so it can neither alter the internal set nor see
            // later changes to it.
            audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, Collections.unmodifiableSet(new HashSet<>(audioDevices)));
        }
    }
}
