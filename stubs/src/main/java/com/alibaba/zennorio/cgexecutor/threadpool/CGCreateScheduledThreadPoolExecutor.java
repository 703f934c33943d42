// Stand-in for the host app's com.alibaba.zennorio.cgexecutor.threadpool.CGCreateScheduledThreadPoolExecutor:
// a plain ScheduledThreadPoolExecutor.
package com.alibaba.zennorio.cgexecutor.threadpool;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * Passes both arguments unchanged to ScheduledThreadPoolExecutor and adds nothing.
 */
public class CGCreateScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public CGCreateScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
