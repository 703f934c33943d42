/*
 * Keeps one static Application reference, shared by all callers through a static setter and
 * getter.
 */
package com.alibaba.zennorio.plugin;

import android.app.Application;

public class ApplicationUtil {
    private static Application mApplication;

    /**
     * Returns null until setApplication has been called; after that, returns the most recently
     * stored value.
     */
    public static Application getApplication() {
        return mApplication;
    }

    public static void setApplication(Application application) {
        mApplication = application;
    }
}
