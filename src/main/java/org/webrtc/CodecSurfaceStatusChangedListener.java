/*
 * Defines a callback that reports whether the video output surface has been released, with
 * adapters that turn SurfaceHolder and TextureView surface events into it. Creation, availability,
 * size changes and frame updates report false; destruction reports true. The TextureView adapter
 * also forwards each event to an optional second listener after notifying.
 */
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

public interface CodecSurfaceStatusChangedListener {
    static final String TAG = "CodecSurfaceStatusChangedListener";

    /**
     * releaseStatus is true when the surface has been destroyed and false when it is available.
     */
    public void onSurfaceStatusChanged(boolean releaseStatus);

    /**
     * Remembers the holder from the last event so release can unregister from it.
     */
    public static class CodecSurfaceCallback implements SurfaceHolder.Callback {
        private CodecSurfaceStatusChangedListener listener;
        private SurfaceHolder surfaceHolder;

        public CodecSurfaceCallback(CodecSurfaceStatusChangedListener listener) {
            this.listener = listener;
        }

        /**
         * Removes this callback from the surface holder and drops the listener.
         */
        public void release() {
            // If no callback has fired yet the holder is unknown, so only the listener is dropped
            // and the callback stays registered.
            if (null != surfaceHolder) {
                surfaceHolder.removeCallback(this);
            }
            listener = null;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logging.e(TAG, "surfaceCreated");
            surfaceHolder = holder;
            if (null != listener) {
                listener.onSurfaceStatusChanged(false);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logging.e(TAG, "surfaceChanged:" + width + "x" + height);
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logging.e(TAG, "surfaceDestroyed");
            // Recorded as for the other events so release can still remove the callback after
            // destruction.
            surfaceHolder = holder;
            if (null != listener) {
                listener.onSurfaceStatusChanged(true);
            }
        }
    }

    /**
     * Reports status first, then forwards to other, so the codec listener sees each event before
     * the wrapped listener.
     */
    public static class CodecSurfaceTextureListener implements TextureView.SurfaceTextureListener {
        private CodecSurfaceStatusChangedListener listener;
        private TextureView.SurfaceTextureListener other;

        public CodecSurfaceTextureListener(CodecSurfaceStatusChangedListener listener,
                                           TextureView.SurfaceTextureListener other) {
            this.listener = listener;
            this.other = other;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if(null != listener) {
                listener.onSurfaceStatusChanged(false);
            }
            if(null != other) {
                other.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if(null != listener) {
                listener.onSurfaceStatusChanged(false);
            }
            if(null != other) {
                other.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if(null != listener) {
                listener.onSurfaceStatusChanged(true);
            }
            if(null != other) {
                return other.onSurfaceTextureDestroyed(surface);
            }
            // With no wrapped listener the result is false, which tells TextureView not to release
            // the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Every frame update reports false, so the listener is called once per texture frame.
            if(null != listener) {
                listener.onSurfaceStatusChanged(false);
            }
            if(null != other) {
                other.onSurfaceTextureUpdated(surface);
            }
        }
    }
}
