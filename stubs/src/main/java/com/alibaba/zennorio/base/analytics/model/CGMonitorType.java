// Stand-in for the host app's com.alibaba.zennorio.base.analytics.model.CGMonitorType: the monitor
// category put into event reports.
package com.alibaba.zennorio.base.analytics.model;

public enum CGMonitorType {
    TECHNOLOGY_MONITOR("technology");

    private final String desc;

    CGMonitorType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** The report key under which the monitor category is put. */
    public static String getMonitorTypeKey() {
        return "monitorType";
    }
}
