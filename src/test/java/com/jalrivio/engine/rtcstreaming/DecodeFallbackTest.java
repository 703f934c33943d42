package com.jalrivio.engine.rtcstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.statistics.StatisticsEvent;

import java.time.Duration;

import org.junit.Test;

/**
 * Reconnect with decoder fallback: each decode error the decoder reports makes the engine
 * reconnect one step down the ladder H265 HW, H265 SW, H264 HW, H264 SW; after the last step the
 * error goes to the host.
 */
public class DecodeFallbackTest extends GameSessionTestBase {

    /** The decoder reports an error; the engine posts its reaction 50 ms later. */
    private void decodeError() {
        StatisticsEvent decoderEvents = AcgConfig.getClient();
        decoderEvents.onDecodeErrorEvent("DECODE_FRAME_ERROR", -12, "bad frame");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    /** Waits for the next offer and returns the video codec the server answered it with. */
    private String nextOfferCodec() {
        String[] offer = new String[1];
        assertTrue("no new offer", await(() -> {
            try {
                return (offer[0] = server.awaitSignal("offer", 1)) != null;
            } catch (InterruptedException e) {
                return false;
            }
        }, 10000));
        idle(200);
        return server.answeredVideoCodec();
    }

    @Test
    public void decodeErrorsStepDownTheDecoderLadderThenReachTheHost() {
        connect();
        assertEquals("H265", nextOfferCodec());
        assertTrue(AcgConfig.isH265Mode());

        decodeError();                                   // H265 HW -> H265 SW
        awaitCallback("startGameInfo 6805", 5000);
        assertEquals("H265", nextOfferCodec());

        decodeError();                                   // H265 SW -> H264 HW
        awaitCallback("startGameInfo 6815", 5000);
        assertEquals("H264", nextOfferCodec());
        assertTrue(!AcgConfig.isH265Mode());

        callbacks.clear();
        decodeError();                                   // H264 HW -> H264 SW
        awaitCallback("startGameInfo 6805", 5000);
        assertEquals("H264", nextOfferCodec());

        decodeError();                                   // H264 SW: nothing left, the host is told
        awaitCallback("startGameError 6095", 5000);
    }
}
