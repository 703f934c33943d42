// Stand-in for the host app's com.alibaba.zennorio.service.model.CGKeyboardEventObj: a keyboard
// event the host hands to the plug-in.
package com.alibaba.zennorio.service.model;

public class CGKeyboardEventObj {
    public long eventTimestamp;
    public int keyCode;
    public int action;
    public int toggleState;

    @Override
    public String toString() {
        return "CGKeyboardEventObj{eventTimestamp=" + eventTimestamp + ", keyCode=" + keyCode
                + ", action=" + action + ", toggleState=" + toggleState + "}";
    }
}
