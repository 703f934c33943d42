// Stand-in for the host app's com.alibaba.zennorio.cgexecutor.threadpool.CGThread: a plain Thread.
package com.alibaba.zennorio.cgexecutor.threadpool;

public class CGThread extends Thread {
    public CGThread() {
        super();
    }

    public CGThread(String name) {
        super(name);
    }

    public CGThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
