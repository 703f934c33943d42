package com.jalrivio.engine;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import org.junit.Test;

public class ScratchEngineTest extends GameSessionTestBase {
    @Test
    public void smoke() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        adapter.openDebug(true);
        connect();
        AcgConfig.onGamePadButton(0, 96, 8210);
        awaitServerMessage(5242881, 5000);
        System.out.println("CALLBACKS " + callbacks);
    }
}
