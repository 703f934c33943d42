/*
 * Sets up and tears down a full plug-in session for each test under Robolectric. startHost creates
 * the plug-in's application, registers RecordingHost so every host callback lands as text in
 * callbacks, and starts a GameServer and an Activity that shows the acg_surface layout. Tests
 * drive the adapter, then poll with await, which keeps the main looper running so posted work can
 * deliver callbacks. awaitCallback and awaitServerMessage fail the test on timeout, and stopHost
 * exits the game before it stops the server.
 */
package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;

import com.alibaba.zennorio.acgseplugin.R;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the job tests: starts the plug-in as the host's loader does, registers a
 * host callback that records every call, starts the game-server stand-in and gives the adapter an
 * Activity with a SurfaceView. {@link #connect()} brings a game session up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSessionTestBase {

    /**
     * Callbacks can be added while awaitCallback iterates this list. This list type iterates over
     * a snapshot, so that never throws ConcurrentModificationException.
     */
    protected final List<String> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Served by getOrangeConfig and getOrangeConfigs. A key that is absent falls back to the
     * caller's default.
     */
    protected final Map<String, String> hostConfig = new HashMap<>();
    protected GameServer server;
    protected Activity activity;
    protected SurfaceView surfaceView;
    protected CGStreamEnginPluginProtocol adapter;

    @Before
    public void startHost() throws Exception {
        ACGGamingEgineSDKApplication app = new ACGGamingEgineSDKApplication();
        // attachBaseContext is not public, so it is invoked by reflection with the Robolectric
        // application as base context, and this happens before onCreate.
        Method attach = ACGGamingEgineSDKApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        app.onCreate();
        // Registered before the adapter is fetched and used, so callbacks from the session are
        // recorded.
        ZennoRioService.registerService(CGISVCallBackProtocol.class, new RecordingHost());
        adapter = ZennoRioService.getService(CGStreamEnginPluginProtocol.class);

        server = new GameServer(0, 0);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is the layout ResourcesTest checks. initSurfaceView is given the SurfaceView found
        // here.
        activity.setContentView(R.layout.acg_surface);
        surfaceView = activity.findViewById(R.id.acg_surface);
    }

    @After
    public void stopHost() {
        // exitGame runs before server.stop, with 200 ms of looper time between them for shutdown
        // work to run.
        adapter.exitGame();
        idle(200);
        server.stop();
    }

    /** Connects to the server stand-in with the given token and waits for the first frame. */
    protected void connect(String token) {
        // This overload returns right after connectServer. Only the no-argument connect waits for
        // startGameScreen, so tests that expect an error can await their own callback.
        adapter.initSurfaceView(activity, surfaceView, 0);
        adapter.connectServer("127.0.0.1", server.getSignallingPort(), 0, token, "user-1", 0, 10);
    }

    protected void connect() {
        connect("token-1");
        awaitCallback("startGameScreen", 20000);
    }

    /** Runs the main looper while waiting up to timeoutMs for the condition. */
    protected boolean await(BooleanSupplier condition, long timeoutMs) {
        // The deadline uses real time, not the simulated clock, so engine threads get real time to
        // work between passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // idleFor also moves the simulated clock, so delayed posts on background loopers run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up at once with false, and awaitCallback
                // then fails its assertion.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still counts.
        return condition.getAsBoolean();
    }

    protected void idle(long ms) {
        // A condition that is never true turns await into a wait of ms that keeps the looper
        // running.
        await(() -> false, ms);
    }

    /** Waits for a host callback whose recorded text starts with prefix, and returns it. */
    protected String awaitCallback(String prefix, long timeoutMs) {
        // A one-element array, because the lambda cannot assign a local. It carries the matched
        // entry out.
        String[] found = new String[1];
        boolean ok = await(() -> {
            for (String c : callbacks) {
                if (c.startsWith(prefix)) {
                    found[0] = c;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        // The failure message lists everything recorded, to show what arrived instead.
        assertTrue("no host callback " + prefix + " in " + callbacks, ok);
        return found[0];
    }

    /** Waits for a message of the given package type at the server stand-in, running the looper. */
    protected byte[] awaitServerMessage(int type, long timeoutMs) {
        byte[][] payload = new byte[1][];
        await(() -> {
            try {
                // awaitMessage is given 1 on each poll, so control keeps returning to the looper
                // between checks. The assignment keeps the payload as soon as one is returned.
                return (payload[0] = server.awaitMessage(type, 1)) != null;
            } catch (InterruptedException e) {
                // An interrupt fails only this poll, and await keeps trying until its deadline.
                return false;
            }
        }, timeoutMs);
        assertTrue("server got no message " + type, payload[0] != null);
        return payload[0];
    }

    /** The host's callback protocol, recording each call as "name args". */
    private class RecordingHost implements CGISVCallBackProtocol {
        private void record(String call) {
            callbacks.add(call);
        }

        @Override public void startGameError(int code, String msg) { record("startGameError " + code + " " + msg); }
        @Override public void startGameInfo(int code, String msg) { record("startGameInfo " + code + " " + msg); }
        @Override public void showGameStatisticsData(String data) { record("showGameStatisticsData " + data); }
        @Override public void startGameScreen() { record("startGameScreen"); }
        @Override public void videoCodecError(String msg) { record("videoCodecError " + msg); }
        @Override public void showConfigView() { record("showConfigView"); }
        @Override public void OnGamePadVibration(int index, int left, int right) { record("OnGamePadVibration " + index + " " + left + " " + right); }
        /**
         * Decoded with the platform charset, so tests compare against plain text.
         */
        @Override public void onGameData(byte[] data) { record("onGameData " + new String(data)); }
        /**
         * The cursor data string is left out of the record.
         */
        @Override public void onCursorData(int showType, String data, int w, int h, int x, int y) { record("onCursorData " + showType + " " + w + " " + h + " " + x + " " + y); }
        @Override public void onCursorPos(int x, int y) { record("onCursorPos " + x + " " + y); }
        /**
         * Lookups are recorded too, so tests can see which keys were asked for.
         */
        @Override public String getOrangeConfig(String group, String key, String defVal) { record("getOrangeConfig " + key); return hostConfig.getOrDefault(key, defVal); }
        @Override public Map<String, String> getOrangeConfigs(String group) { record("getOrangeConfigs " + group); return new HashMap<>(hostConfig); }
        @Override public void onTlog(String module, String level, String msg) { record("onTlog " + module + " " + level + " " + msg); }
        /**
         * Only the bitmap's size is recorded.
         */
        @Override public void onFrameIntervalAvailable(Bitmap bitmap) { record("onFrameIntervalAvailable " + bitmap.getWidth() + "x" + bitmap.getHeight()); }
        @Override public void sendRemoteLog(String log) { record("sendRemoteLog " + log); }
    }
}
