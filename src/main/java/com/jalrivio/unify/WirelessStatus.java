package com.jalrivio.unify;

/**
 * 获取无线状态
 */
public class WirelessStatus {

    /**
     * Public fields with no validation; readers must handle the sentinel codes noted beside each
     * field.
     */
    public int wifiStr; // Wifi信号 -1-old版，无数据；
    public String netType; // 网络类型 none,2g,3g,4g,5g,wifi

    public int wifiFreq; //Wifi频率 -1-非Wifi；0-不支持或不可获取；其他具体数值单位为：GHz
    public int blueTooth; //蓝牙 -1-不支持；1-未打开；2-已打开；

}
