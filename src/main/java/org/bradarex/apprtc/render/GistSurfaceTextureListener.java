/*
 * Forwards each TextureView surface callback to two listeners, first origin and then client,
 * skipping whichever is null. clear() drops the client so that later callbacks reach only origin.
 */
package org.bradarex.apprtc.render;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class GistSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    private TextureView.SurfaceTextureListener origin;
    private TextureView.SurfaceTextureListener client;

    public GistSurfaceTextureListener(TextureView.SurfaceTextureListener origin, TextureView.SurfaceTextureListener client) {
        this.origin = origin;
        this.client = client;
    }

    public TextureView.SurfaceTextureListener getOrigin() {
        return origin;
    }

    /**
     * Only the client can be detached; origin stays set for the object's lifetime and is still
     * returned by getOrigin().
     */
    public void clear() {
        this.client = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // In every callback, origin is notified before client, so client sees the surface after
        // origin has handled it.
        if (origin != null) {
            origin.onSurfaceTextureAvailable(surface, width, height);
        }
        if (client != null) {
            client.onSurfaceTextureAvailable(surface, width, height);

        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (origin != null) {
            origin.onSurfaceTextureSizeChanged(surface, width, height);
        }
        if (client != null) {
            client.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Both listeners are always called because |= does not short-circuit; the result is true
        // if either returns true (origin false, client true gives true).
        boolean ret = false;
        if (origin != null) {
            ret |= origin.onSurfaceTextureDestroyed(surface);
        }
        if (client != null) {
            ret |= client.onSurfaceTextureDestroyed(surface);
        }

        return ret;

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (origin != null) {
            origin.onSurfaceTextureUpdated(surface);
        }
        if (client != null) {
            client.onSurfaceTextureUpdated(surface);
        }
    }


}
