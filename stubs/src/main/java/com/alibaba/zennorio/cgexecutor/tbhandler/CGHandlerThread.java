// Stand-in for the host app's com.alibaba.zennorio.cgexecutor.tbhandler.CGHandlerThread: a plain
// HandlerThread.
package com.alibaba.zennorio.cgexecutor.tbhandler;

import android.os.HandlerThread;

public class CGHandlerThread extends HandlerThread {
    public CGHandlerThread(String name) {
        super(name);
    }
}
