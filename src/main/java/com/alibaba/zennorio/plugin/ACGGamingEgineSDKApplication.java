/*
 * Android attaches the base context before it calls onCreate, so the static instance and
 * ApplicationUtil are set first; the service registration then happens once per onCreate.
 */
package com.alibaba.zennorio.plugin;

import android.app.Application;
import android.content.Context;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.calbetra.agileplugin.component.AgilePluginApplication;

/**
 * Plugin application; it holds itself in a static field and registers the stream-engine adapter
 * with ZennoRioService when created.
 */
public class ACGGamingEgineSDKApplication extends AgilePluginApplication {
    private static final String TAG = "ACGGamingEgineSDKApplication";
    /**
     * Set in both attachBaseContext and onCreate, so getInstance returns null only until the base
     * context is attached.
     */
    private static Application mApplication;

    public static Application getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG,"onCreate in");
        mApplication = this;
        //注册本插件的service
        ZennoRioService.registerService(CGStreamEnginPluginProtocol.class, new ACGGamingEnginPluginAdapter());
        LogUtil.e(TAG,"onCreate out");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The super call must come first so the base context exists before this instance is handed
        // to ApplicationUtil.
        super.attachBaseContext(base);
        mApplication = this;
        ApplicationUtil.setApplication(this);
    }
}
