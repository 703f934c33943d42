/*
 * Checks the microphone path of a connected session and the PCM-to-WAV helper. The first test
 * replaces Robolectric's audio source with one that fills each read with 7s after 10 ms. It then
 * switches recording on and off with common info messages from the server side, checks one game
 * data message's header and payload, and checks that messages stop after the off message. The
 * second test turns 100 zero bytes into a WAV file and reads its channel, rate and byte-rate
 * fields.
 */
package com.jalrivio.engine.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.jalrivio.engine.input.AcgGameData.AcgGameDataMsg;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Microphone uplink: the server's common info 4099 {"microphone":1} starts the recorder, whose PCM
 * reaches the server as game data 65539 in 5308417 messages; {"microphone":0} stops it.
 */
public class MicrophoneUplinkTest extends GameSessionTestBase {
    /**
     * Message type of game data messages; gameDataCount counts the server's received messages of
     * this type.
     */
    private static final int GAME_DATA = 5308417;

    @After
    public void clearMicrophone() {
        // The audio source is held statically by ShadowAudioRecord, so it is cleared after each
        // test to keep it out of later tests.
        ShadowAudioRecord.clearSource();
    }

    private void sendMicrophone(int on) {
        // Sent as text-format protobuf of the named type under message type 4100. A failed send
        // fails the test here.
        assertTrue(server.sendText("AcgGameCommonInfo.YkGameCommoninfo", 4100,
                "gamePid: 1 infoType: 4099 content: '{\"microphone\":" + on + "}'"));
    }

    private int gameDataCount() {
        return (int) server.received().stream().filter(m -> m.type == GAME_DATA).count();
    }

    @Test
    public void serverRequestStartsAndStopsTheMicrophoneUplink() throws Exception {
        // The microphone delivers a buffer of 7s every 10 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // The 10 ms sleep paces the reads, so frames arrive at a steady rate that the
                    // stop check below depends on.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the read with 0 bytes instead of raising an exception out
                    // of the source.
                    return 0;
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                return sizeInBytes;
            }
        });
        connect();

        sendMicrophone(1);
        AcgGameDataMsg frame = AcgGameDataMsg.parseFrom(awaitServerMessage(GAME_DATA, 5000));
        assertEquals(65539, frame.getDataType());
        ByteBuffer data = frame.getInputData().asReadOnlyByteBuffer();
        // Five ints in ByteBuffer's default big-endian order head the payload: 5 x 4 = 20 bytes,
        // which matches the header-length field.
        int[] header = {data.getInt(), data.getInt(), data.getInt(), data.getInt(), data.getInt()};
        assertArrayEquals(new int[]{1, 44100, 1, 16, 20}, header);   // version, rate, channels, bits, header length
        assertTrue(data.remaining() > 0);
        // The first byte after the 20-byte header is one of the 7s written by the source.
        assertEquals(7, data.get());

        sendMicrophone(0);
        // Stopped: the count stops growing (it grows every 10 ms while recording).
        assertTrue(await(() -> {
            int before = gameDataCount();
            idle(500);
            return gameDataCount() == before;
        }, 5000));
    }

    @Test
    public void recordingDumpGetsAMono44100WaveHeader() throws Exception {
        File dir = Files.createTempDirectory("dump").toFile();
        File pcm = new File(dir, "audio.pcm");
        // 100 zero bytes of PCM; only the header fields of the result are checked.
        Files.write(pcm.toPath(), new byte[100]);
        File wav = new File(dir, "audio.wav");
        assertTrue(AudioMediaRecorder.makePCM2WAV(pcm.getPath(), wav.getPath()));
        // WAV header fields are little-endian.
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getShort(22));         // channels
        assertEquals(44100, header.getInt(24));       // sample rate
        // 88200 = 44100 samples/s x 1 channel x 2 bytes for 16-bit samples.
        assertEquals(88200, header.getInt(28));       // bytes per second
    }
}
