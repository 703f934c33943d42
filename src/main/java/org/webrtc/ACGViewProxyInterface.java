/*
 * Contract for setting up a game view around a remote renderer, then clearing and releasing it.
 */
package org.webrtc;

import android.app.Activity;
import android.view.View;

public interface ACGViewProxyInterface {

    void initGameView(Activity activity, View remoteRenderer);

    void clearAndRelease();
}
