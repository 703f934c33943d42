/*
 * Declares the device queries the WebRTC layer can make: app state, network, CPU, audio latency,
 * codec capabilities and native size. It also declares a setter and a query for the rendering
 * surface's status.
 */
package org.webrtc;

import java.util.Map;

import org.json.JSONArray;

public interface ACGRTCDevice {

    public boolean isBackground();

    public boolean isPip();

    public String argusLiveInfo();

    public String networkType();

    public Map offerDevInfo();

    public String cpu();

    public int deviceAudioLatency();

    public String supportChromaFormat();

    public String supportCapabilities();

    public JSONArray getSupportCapabilities(int mediaType, int codecType);

    public int nativeWidth();

    public int nativeHeight();

    public void setSurfaceStatus(boolean status);

    public boolean isSurfaceDestroyed();

}
