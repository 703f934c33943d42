package com.jalrivio.engine.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.jalrivio.engine.common.AcgCommonCmd;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Live-report debug channel: with debug.ottcg.livereport.host set, the engine connects to that
 * WebSocket server, sends its connection info and statistics there, and carries out the commands
 * the server sends.
 */
public class LiveReportTest extends GameSessionTestBase {

    /** The live-report page's server: keeps what the engine sends. */
    private static class LiveReportServer extends WebSocketServer {
        final List<String> texts = new CopyOnWriteArrayList<>();
        final List<String> paths = new CopyOnWriteArrayList<>();
        final CountDownLatch started = new CountDownLatch(1);

        LiveReportServer(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { paths.add(handshake.getResourceDescriptor()); }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
        @Override public void onMessage(WebSocket conn, String message) { texts.add(message); }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() { started.countDown(); }

        boolean received(String part) {
            return texts.stream().anyMatch(t -> t.contains(part));
        }
    }

    private LiveReportServer liveServer;

    @After
    public void stopLiveServer() throws InterruptedException {
        if (liveServer != null) {
            liveServer.stop(1000);
        }
    }

    @Test
    public void statisticsGoToTheLiveReportServerAndItsCommandsReachTheGame() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        liveServer = new LiveReportServer(port);
        liveServer.start();
        // start() binds on the server's own thread; the engine connects once, so it must be listening.
        assertTrue(liveServer.started.await(5, TimeUnit.SECONDS));
        ShadowSystemProperties.override("debug.ottcg.livereport.host", "127.0.0.1");
        ShadowSystemProperties.override("debug.ottcg.livereport.port", String.valueOf(port));

        connect();
        assertTrue(await(() -> !liveServer.getConnections().isEmpty(), 5000));
        assertTrue(liveServer.paths.get(0), liveServer.paths.get(0).startsWith("/?dev=android&app="));
        // With the channel open, statistics come every second.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return liveServer.received("\"__type__\":\"stats\"");
        }, 10000));
        assertTrue(liveServer.received("\"__type__\":\"conn\""));

        // A command of the page goes to the game server as a common command.
        liveServer.broadcast("{\"type\":\"restartGame\",\"data\":{\"reason\":\"test\"}}");
        AcgCommonCmd.Cmd cmd = AcgCommonCmd.Cmd.parseFrom(awaitServerMessage(13631489, 5000));
        assertEquals("restartGame", cmd.getType());
        assertEquals("{\"reason\":\"test\"}", cmd.getData());
    }
}
