// Stand-in for the host app's com.alibaba.zennorio.service.model.CGCustomGamepadEventObj: a gamepad
// button or axis event the host hands to the plug-in.
package com.alibaba.zennorio.service.model;

public class CGCustomGamepadEventObj {
    public long eventTimestamp;
    public int playerIndex;
    public int event;
    public int action;
    public int xValue;
    public int yValue;

    @Override
    public String toString() {
        return "CGCustomGamepadEventObj{eventTimestamp=" + eventTimestamp + ", playerIndex=" + playerIndex
                + ", event=" + event + ", action=" + action + ", xValue=" + xValue + ", yValue=" + yValue + "}";
    }
}
