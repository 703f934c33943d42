// Stand-in for the host app's com.alibaba.zennorio.service.utils.DetectExecutor: runs a task off the
// calling thread.
package com.alibaba.zennorio.service.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DetectExecutor {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "DetectExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static void asynExecute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
