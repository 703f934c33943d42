// Stand-in for the host app's com.alibaba.zennorio.service.model.CGInputConfig: the IME settings the
// host passes to RemoteBus.remoteBusSetInput.
package com.alibaba.zennorio.service.model;

import android.text.InputType;

public class CGInputConfig {
    public enum ImeModeType {
        MSG_IME_MODE_SWITCH,
        MSG_IME_CLIENT_INFO,
        MSG_IME_CLIENT_HIDE
    }

    public ImeModeType what;
    public String mInputType;
    public int mKeyboardHeight;
    public int mScreenWidth;
    public int mScreenHeight;

    /**
     * Turns the host's input type name into an android.text.InputType value; unknown names give
     * plain text.
     */
    public static int transformInputType(String inputType) {
        switch (inputType) {
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "password":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    @Override
    public String toString() {
        return "CGInputConfig{what=" + what + ", mInputType=" + mInputType + ", mKeyboardHeight=" + mKeyboardHeight
                + ", mScreenWidth=" + mScreenWidth + ", mScreenHeight=" + mScreenHeight + "}";
    }
}
