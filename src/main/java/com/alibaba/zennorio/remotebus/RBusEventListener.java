/*
 * Callbacks a remote-bus stub implements: its stub type, incoming command bytes, lifecycle and
 * permission results, user consent and settings requests.
 */
package com.alibaba.zennorio.remotebus;

public interface RBusEventListener {

    RBusEnumOps.RBusStubType getType();

    void startGameScreen();

    void onCmd(byte[] buffer);

    void onPause();

    void onResume();

    void onPermissionGranted(int requestCode);

    void onPermissionRefused(int requestCode);

    void onDestroy();

    void onUserAgree(RBusNotifyType type, boolean agree);

    void onOpenSetting(int code, String detail);
}
