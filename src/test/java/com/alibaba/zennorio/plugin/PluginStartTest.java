/*
 * Starts the plug-in Application in the same order the host's loader uses, first attachBaseContext
 * and then onCreate. It then checks that the stream-engine adapter is registered in the service
 * registry and that the static instance is this app.
 */
package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's plug-in loader creates the plug-in Application (attach, then onCreate) and finds the
 * stream-engine adapter in its service registry.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    @Test
    public void startRegistersTheAdapter() throws Exception {
        ACGGamingEgineSDKApplication app = new ACGGamingEgineSDKApplication();
        // attachBaseContext is protected, so it is reached by reflection with setAccessible before
        // it is invoked.
        Method attach = ACGGamingEgineSDKApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        // onCreate runs only after the base context is attached, matching the loader's order.
        app.onCreate();

        CGStreamEnginPluginProtocol adapter = ZennoRioService.getService(CGStreamEnginPluginProtocol.class);
        assertTrue(adapter instanceof ACGGamingEnginPluginAdapter);
        // getInstance must return the very object created above, not a new one.
        assertSame(app, ACGGamingEgineSDKApplication.getInstance());
    }
}
