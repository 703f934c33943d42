// Stand-in for the host app's com.alibaba.zennorio.service.model.CGMouseEventObj: a mouse event the
// host hands to the plug-in.
package com.alibaba.zennorio.service.model;

public class CGMouseEventObj {
    public long eventTimestamp;
    public int event;
    public int action;
    public int xValue;
    public int yValue;

    @Override
    public String toString() {
        return "CGMouseEventObj{eventTimestamp=" + eventTimestamp + ", event=" + event + ", action=" + action
                + ", xValue=" + xValue + ", yValue=" + yValue + "}";
    }
}
