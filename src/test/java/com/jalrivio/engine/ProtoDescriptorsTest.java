/*
 * Loads the file descriptor of each listed generated protobuf outer class by reflection, and
 * fails, naming the class, if a descriptor cannot be built or comes back null.
 */
package com.jalrivio.engine;

import static org.junit.Assert.assertNotNull;

import com.google.protobuf.Descriptors;

import org.junit.Test;

/**
 * Every generated protobuf class that the tree ships parses its embedded descriptor. Several had
 * package strings renamed without their length bytes and threw on first use.
 */
public class ProtoDescriptorsTest {

    /**
     * Outer classes of generated protobuf files. Each one needs a public static getDescriptor,
     * because the test calls it by reflection. A generated file left off this list is not checked.
     */
    private static final Class<?>[] SHIPPED = {
            com.alibaba.zennorio.remotebus.RBusEnumOps.class,
            com.alibaba.zennorio.remotebus.stub.camera.RemoteBusCameraRspMsg.class,
            com.jalrivio.engine.avcontrol.AcgPlaybackInfo.class,
            com.jalrivio.engine.bwe.AcgBweAssign.class,
            com.jalrivio.engine.bwecontrol.AcgBweControl2.class,
            com.jalrivio.engine.input.AcgGameData.class,
            com.jalrivio.engine.input.AcgInputDev.class,
            com.jalrivio.engine.input.AcgInputTtl.class,
            com.jalrivio.engine.input.AcgOutputIdrRequest.class,
            com.jalrivio.engine.input.AcgOutputTtl.class,
            com.jalrivio.engine.input.AcgWebSocketMessage.class,
            com.jalrivio.engine.notify.AcgEngineNotify.class,
            com.jalrivio.engine.notify.AcgGameContentInfo.class,
            com.jalrivio.engine.notify.AcgGameCursorInfo.class,
            com.jalrivio.engine.notify.AcgGameCursorPos.class,
            com.jalrivio.engine.notify.AcgResumeFromBackgroundInfo.class,
    };

    @Test
    public void everyShippedDescriptorLoads() throws Exception {
        for (Class<?> outer : SHIPPED) {
            // invoke(null) works because getDescriptor is static. A descriptor that cannot be
            // built throws out of this call, and the throws clause lets that fail the test.
            Descriptors.FileDescriptor descriptor =
                    (Descriptors.FileDescriptor) outer.getMethod("getDescriptor").invoke(null);
            // The class name is the failure message, so a failing run names the file whose
            // descriptor came back null.
            assertNotNull(outer.getName(), descriptor);
        }
    }
}
