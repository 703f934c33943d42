/*
 * Declares what a client supplies to the WebRTC layer: stats maps, a settable native handle, the
 * encoder factory, video source creation, an audio device pointer, and an ACGRTCDevice for device
 * queries.
 */
package org.webrtc;

import java.util.Map;

public interface ACGRTCClientDependency {

    public Map localStaticStats();

    public Map localDynamicStats();

    public Map performanceStats();

    public void initPeerConnectionDependency(boolean isTVIPSize);

    public void setNativeClientDependency(long nativeClientDependency);


    public long getNativeClientDependency();

    public VideoEncoderFactory getVideoEncoderFactory();

    public long getNativeAudioDeviceModulePointer();

    public VideoSource createVideoSource(boolean isScreencast);

    public long videoSource();


    public ACGRTCDevice device();

    public String sdkReleaseTime();

}
