/*
 * Abstract client dependency adding a native video-source creation method; concrete subclasses
 * implement ACGRTCClientDependency.
 */
package org.webrtc;

public abstract class ACGClientDependency implements ACGRTCClientDependency {
    public static String TAG = ACGClientDependency.class.getSimpleName();

    public native long nativeCreateVideoSource(boolean isScreencast);
}
