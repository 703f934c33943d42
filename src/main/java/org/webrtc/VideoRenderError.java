/*
 * Turns a pending EGL or GL error, or a caller message, into a JSON-like error string and then
 * reports it. checkGlError returns an empty string when there is neither an error nor a message.
 * callbackOrThrowException hands a non-empty result to the error callback. Without a callback it
 * logs the result and throws a RuntimeException instead.
 */
package org.webrtc;

import android.opengl.GLES20;
import android.text.TextUtils;

import javax.microedition.khronos.egl.EGL10;

public class VideoRenderError {

    private static final String TAG = "VideoRenderError";
    private String mockErrMsg;

    private EglRenderer.ErrorCallback errorCallback;

    public VideoRenderError(EglRenderer.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void callbackOrThrowException(EGL10 egl, int errorType, String msg, Throwable throwable) {
        String errorStr = checkGlError(egl, errorType, msg);
        // An empty result does nothing here, even when a throwable was passed in.
        if (null != errorCallback && !TextUtils.isEmpty(errorStr)) {
            errorCallback.onThrowable(errorType, throwable , msg + "," + errorStr);
        } else if (!TextUtils.isEmpty(errorStr)) {
            Logging.d(TAG, errorStr);
            throw new RuntimeException(errorStr);
        }
    }

    public String checkGlError(EGL10 egl, int errorType, String msg) {
        int error = 0;
        if (null != egl) {
            // With an EGL10 instance only the EGL error is read; the GLES20 error is queried only
            // when egl is null.
            error = egl.eglGetError();
        }else {
            error = GLES20.glGetError();
        }
        // The mock message replaces only an empty msg. Setting it therefore makes every check with
        // an empty msg return a non-empty report, even when no error is pending.
        if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(mockErrMsg)) {
            msg = mockErrMsg;
        }
        // A report is produced whenever msg is non-empty. For example, error 0 with msg "x" still
        // returns a string whose errorCode is 0.
        if ((error == GLES20.GL_NO_ERROR || (null != egl && error == EGL10.EGL_SUCCESS)) && TextUtils.isEmpty(msg)) {
            return "";
        }

       return "{\"event':\"renderError\"" +
               "\"errorType':" + errorType +
               "\"errorCode':" + error +
               "\"msg':\"" + msg + "\"}";
    }

    /**
     * Once the callback is cleared, any later non-empty report is thrown instead of delivered.
     */
    public void clear() {
        this.errorCallback = null;
    }

    public void setMockErrMsg(String mockErrMsg) {
        this.mockErrMsg = mockErrMsg;
    }
}
