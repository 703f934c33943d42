/*
 * Runs each message path through a connected session and waits at both ends. Host-to-game sends
 * are read back at the test server and parsed as AcgGameDataMsg. Game-to-host messages are pushed
 * by the server as text-format protobufs and matched against the recorded host callbacks by
 * prefix.
 */
package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.input.AcgGameData.AcgGameDataMsg;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Messages between host and game: text and data the host sends reach the game server
 * (AcgGameDataMsg, 5308417); what the game server sends reaches the host's callbacks through the
 * data channel, the engine's status handler and the adapter.
 */
public class GameMessagesTest extends GameSessionTestBase {
    /**
     * The package type that host data is expected under at the server, and that the server also
     * uses to send game data back.
     */
    private static final int GAME_DATA = 5308417;

    @Test
    public void textAndDataReachTheGame() throws Exception {
        connect();
        adapter.sendMSGToGame("hello game", System.currentTimeMillis());
        adapter.sendDataToGame(new byte[]{1, 2, 3}, System.currentTimeMillis());

        // The text message is expected first and the bytes second, matching the send order above.
        AcgGameDataMsg text = AcgGameDataMsg.parseFrom(awaitServerMessage(GAME_DATA, 5000));
        assertEquals(65538, text.getDataType());
        // Text arrives Base64-encoded inside inputData, as a JSON object whose content field holds
        // the string. The data message below carries its bytes unencoded.
        JSONObject message = new JSONObject(new String(Base64.decode(text.getInputData().toByteArray(), Base64.NO_WRAP)));
        assertEquals("hello game", message.getString("content"));
        AcgGameDataMsg data = AcgGameDataMsg.parseFrom(awaitServerMessage(GAME_DATA, 5000));
        assertEquals(65537, data.getDataType());
        assertArrayEquals(new byte[]{1, 2, 3}, data.getInputData().toByteArray());
    }

    @Test
    public void gameDataReachesTheHost() {
        connect();
        server.sendText("AcgGameData.AcgGameDataMsg", GAME_DATA, "dataType: 65537 inputData: \"score 42\"");
        awaitCallback("onGameData score 42", 5000);
        // Bytes sent under type 4113 also surface through onGameData, recorded as a string built
        // from the bytes.
        server.send(4113, "raw bytes".getBytes());
        awaitCallback("onGameData raw bytes", 5000);
    }

    @Test
    public void cursorImageAndPositionReachTheHost() {
        connect();
        server.sendText("AcgGameCursorInfo.YkGameCursorInfo", 4097, "gamePid: 1 windowTitle: \"game\" windowClass: \"main\""
                + " cursor_data: \"png\" cursor_height: 32 cursor_width: 16 show_type: Show cursor_xHotspot: 4 cursor_yHotspot: 5");
        // The record lists show type, width, height and hotspot. Show type Show is expected as 1,
        // and the cursor data is not recorded.
        awaitCallback("onCursorData 1 16 32 4 5", 5000);
        server.sendText("AcgGameCursorPos.YkGameCursorPos", 4098, "x: 300.7 y: 150.2 show: 1");
        // 300.7 and 150.2 arrive as 300 and 150, so the coordinates are cut to ints, not rounded,
        // before onCursorPos.
        awaitCallback("onCursorPos 300 150", 5000);
    }

    @Test
    public void notificationsAndErrorsReachTheHost() {
        connect();
        server.sendText("AcgEngineNotify.AcgEngineNotifyProto", 4096, "notifyCode: 1050");
        // A notify code reaches the host as startGameError, carrying the engine's message for that
        // code.
        awaitCallback("startGameError 1050 " + AcgGameErrorCode.getMsg(1050), 5000);
        server.sendText("AcgGameCommonInfo.YkGameCommoninfo", 4100, "gamePid: 1 infoType: 4096 content: \"{\\\"ime\\\":1}\"");
        // Common info with infoType 4096 is expected as the input-box info code, with content
        // passed through as the message.
        awaitCallback("startGameInfo " + AcgGameErrorCode.INFO_CODE_SHOW_INPUTBOX_AND_KEYBOARD + " {\"ime\":1}", 5000);
    }
}
