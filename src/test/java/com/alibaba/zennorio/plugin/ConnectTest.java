package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.utils.PingTools;

import gameserver.GameServer;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * Connect job: connectServer after an init* call brings the session up (verify, offer/answer,
 * ICE, data channel, first frame) and tells the host; a refused token or a silent server ends in
 * startGameError with the engine's code.
 */
public class ConnectTest extends GameSessionTestBase {

    @Test
    public void surfaceViewSessionComesUp() {
        connect();
        assertTrue(callbacks.toString(), callbacks.contains("startGameInfo 6080 "));
        awaitServerMessage(GameServer.TYPE_SYNC_TIME, 5000);
    }

    /** initTextureView, initSurfaceTexture and initSurface each draw through another renderer. */
    @Test
    public void otherRenderTargetsComeUp() {
        for (int kind = 0; kind < 3; kind++) {
            SurfaceTexture texture = new SurfaceTexture(0);
            if (kind == 0) {
                TextureView textureView = new TextureView(activity);
                activity.setContentView(textureView);
                adapter.initTextureView(activity, textureView, 0);
            } else if (kind == 1) {
                adapter.initSurfaceTexture(activity, texture, 0);
            } else {
                adapter.initSurface(activity, new Surface(texture), 0);
            }
            adapter.connectServer("127.0.0.1", server.getSignallingPort(), 0, "token-1", "user-1", 0, 10);
            awaitCallback("startGameScreen", 20000);
            callbacks.clear();
            adapter.exitGame();
            idle(200);
        }
    }

    @Test
    public void refusedTokenEndsInError() {
        server.refuseToken("bad-token");
        connect("bad-token");
        awaitCallback("startGameError 1110", 10000);
    }

    @Test
    public void malformedServerAddressIsReported() {
        adapter.initSurfaceView(activity, surfaceView, 0);
        adapter.connectServer("bad host", server.getSignallingPort(), 0, "token-1", "user-1", 0, 10);
        awaitCallback("startGameInfo 6820 ", 5000);
    }

    /** Exiting while the engine's retry of a refused connection is pending ends the session for good. */
    @Test
    public void exitRightAfterAFailedConnectDoesNotReconnect() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        adapter.initSurfaceView(activity, surfaceView, 0);
        adapter.connectServer("127.0.0.1", port, 0, "token-1", "user-1", 0, 10);
        awaitCallback("startGameInfo 6819", 10000);
        adapter.exitGame();
        idle(1000);
        assertFalse(callbacks.toString(), callbacks.stream().anyMatch(c -> c.startsWith("startGameInfo 6828")));
    }

    /** Pings that fail at once still count as checks without an answer, so the poor network is reported. */
    @Test
    public void poorNetworkIsReportedWhenPingsFailAtOnce() {
        connect();
        String unreachable = "255.255.255.255";  // ping refuses a broadcast address at once
        PingTools.getInstance().set(unreachable, 20);
        PingTools.getInstance().start(unreachable);
        awaitCallback("startGameInfo " + AcgGameErrorCode.INFO_CODE_BAD_NETWORK + " ", 5000);
    }

    @Test
    public void silentServerEndsInTimeoutError() {
        server.setMuted(true);
        connect("token-1");
        awaitCallback("startGameError 6043", 15000);
    }
}
