package com.alibaba.zennorio.remotebus;

import static org.junit.Assert.assertTrue;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.alibaba.zennorio.service.model.CGNotifyActionResultParams;
import com.alibaba.zennorio.service.plugin_protocol.CGRemoteBusNotifyType;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.GameServer;

import org.junit.After;

/**
 * The host's part for the remote-bus jobs: the RemoteBus is created as the host does and a session
 * is brought up. The constructor joins the bus to the RtcClient that AcgGamePlay holds (made on first
 * use), which sends the bus's packages on its peer connection; so the bus is created after any
 * earlier session's exitGame (that drops the client), before or after connect. Every
 * RBusNotifyListener call is recorded as "TYPE message" in {@link #notes}.
 */
public abstract class RemoteBusTestBase extends GameSessionTestBase {
    protected static final String BIZ_ID = "biz-1";
    protected final List<String> notes = new CopyOnWriteArrayList<>();
    private final List<RBusHubCmdMsg.RBusHubCmd> serverCmds = new ArrayList<>();
    protected RemoteBus bus;

    protected void startBus() {
        bus = new RemoteBus(activity, (type, message) -> notes.add(type.name() + " " + message), BIZ_ID);
        connect();
    }

    @After
    public void destroyBus() {
        if (bus != null) {
            bus.destroy();
        }
    }

    /** The server sends a remote-bus command to the stub of that type. */
    protected void serverSends(RBusEnumOps.RBusStubType type, MessageLite message) {
        assertTrue(server.send(GameServer.TYPE_RBUS_CMD, RBusHubCmdMsg.RBusHubCmd.newBuilder()
                .setType(type).setVer(1).setData(message.toByteString()).build().toByteArray()));
    }

    /** Waits until the server got a remote-bus command from the stub of that type; its message bytes. */
    protected ByteString awaitServerCmd(RBusEnumOps.RBusStubType type) {
        RBusHubCmdMsg.RBusHubCmd[] found = new RBusHubCmdMsg.RBusHubCmd[1];
        await(() -> {
            for (byte[] p; (p = takeServerMessage(GameServer.TYPE_RBUS_CMD)) != null; ) {
                try {
                    serverCmds.add(RBusHubCmdMsg.RBusHubCmd.parseFrom(p));
                } catch (InvalidProtocolBufferException e) {
                    throw new AssertionError(e);
                }
            }
            for (RBusHubCmdMsg.RBusHubCmd cmd : serverCmds) {
                if (cmd.getType() == type) {
                    serverCmds.remove(cmd);
                    found[0] = cmd;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertTrue("server got no " + type + " command", found[0] != null);
        return found[0].getData();
    }

    protected byte[] takeServerMessage(int type) {
        try {
            return server.awaitMessage(type, 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Waits for a host notification of that type and returns its message. */
    protected String awaitNote(RBusNotifyType type) {
        return awaitNote(type, "");
    }

    /** Waits for a host notification of that type whose message contains part. */
    protected String awaitNote(RBusNotifyType type, String part) {
        String[] found = new String[1];
        boolean ok = await(() -> {
            for (String note : notes) {
                if (note.startsWith(type.name() + " ") && note.contains(part)) {
                    notes.remove(note);
                    found[0] = note.substring(type.name().length() + 1);
                    return true;
                }
            }
            return false;
        }, 10000);
        assertTrue("no notification " + type + " with " + part + " in " + notes, ok);
        return found[0];
    }

    /** The host passes on the user's answer to a consent request. */
    protected void consent(CGRemoteBusNotifyType type, boolean agree) {
        CGNotifyActionResultParams params = new CGNotifyActionResultParams();
        params.notifyType = type.getDesc();
        params.enable = agree;
        bus.notifyActionResult(params);
    }
}
