/*
 * Links a SurfaceTexture bound to an OES texture with a native renderer identified by a long
 * handle. The constructor starts a handler thread. createSurfaceTexture builds the texture and a
 * Surface that producers draw into. Each new frame reaches onFrameAvailable, which passes the
 * timestamp to native code. destroy clears the handle and listener and quits the thread, after
 * which callbacks are dropped.
 */
package org.webrtc;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.alibaba.zennorio.cgexecutor.tbhandler.CGHandlerThread;

public class AndroidGlVideoRenderer implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "JAndroidGlVideoRenderer";

    private long nativeGlVideoRenderer;

    private Surface oesSurface;

    private SurfaceTexture oesSurfaceTexture;

    private HandlerThread renderThread;
    private Handler renderThreadHander;

    /**
     * getTransformMatrix reuses and returns this same array, so its contents change on the next
     * call.
     */
    private float[] stMatrix = new float[16];
    private Matrix additionalRenderMatrix;
    private Matrix renderMatrix;
    private float[] tempArrays;

    public AndroidGlVideoRenderer(long nativeGlVideoRenderer) {
        this.nativeGlVideoRenderer = nativeGlVideoRenderer;
        renderThread = new CGHandlerThread("acg_JRender");
        renderThread.start();

        renderThreadHander = new Handler(renderThread.getLooper());

        // The Matrix scratch objects serve only the pre-Lollipop rotation path, so they stay null
        // on newer releases.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tempArrays = new float[9];
            additionalRenderMatrix = new Matrix();
            renderMatrix = new Matrix();
        }
    }

    public void createSurfaceTexture(int oesTextureId) {
    	// A second call keeps the first SurfaceTexture and ignores the new texture id.
    	if (this.oesSurfaceTexture == null) {
		this.oesSurfaceTexture = new SurfaceTexture(oesTextureId);
		// The Handler overload exists only from Lollipop, where callbacks then run on the render
		// thread; older releases use the default delivery thread.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Log.d(TAG, "createSurfaceTexture with handler " + renderThreadHander);
			this.oesSurfaceTexture.setOnFrameAvailableListener(this, renderThreadHander);
		} else {
			Log.d(TAG, "createSurfaceTexture without handler");
			this.oesSurfaceTexture.setOnFrameAvailableListener(this);
		}

		this.oesSurface = new Surface(this.oesSurfaceTexture);

		Log.d(TAG, "createSurfaceTexture :" + oesTextureId + ", st :" + oesSurfaceTexture);
                
     } else {
		Log.d(TAG, "createSurfaceTexture already created");
     }
    }

    public SurfaceTexture getSurfaceTexture() {
    	Log.d(TAG, "getSurfaceTexture : " + oesSurfaceTexture);
        return this.oesSurfaceTexture;
    }

    public Surface getSurface() {
    	Log.d(TAG, "getSurface : " + oesSurface);
        return oesSurface;
    }

    public float[] getTransformMatrix(int rotation) {
    this.oesSurfaceTexture.getTransformMatrix(stMatrix);

    // Before Lollipop, rotation is folded in around the texture center, and the SurfaceTexture
    // transform is applied first. With an identity transform and rotation 90, the point (1, 0.5)
    // shifts to (0.5, 0), rotates -90 degrees to (0, -0.5), and shifts back to (0.5, 0). Newer
    // releases ignore rotation.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        convertMatrixToAndroidGraphicsMatrix(stMatrix, additionalRenderMatrix, tempArrays);
      	renderMatrix.reset();
        renderMatrix.preTranslate(0.5f, 0.5f);
        renderMatrix.preRotate(-rotation);
        renderMatrix.preTranslate(-0.5f, -0.5f);
        renderMatrix.preConcat(additionalRenderMatrix);
        convertMatrixFromAndroidGraphicsMatrix(renderMatrix, stMatrix, tempArrays);
    }

    return stMatrix;
}

    public void updateTexImage() {
        try {
            // Reading the field once into a local keeps the null check and the call on the same
            // object. A Throwable is printed rather than passed to the caller.
            SurfaceTexture surfaceTexture = oesSurfaceTexture;
            if(surfaceTexture != null) surfaceTexture.updateTexImage();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void destroy() {
        // Zeroing the handle first makes any callback that is already running skip the native
        // call.
        nativeGlVideoRenderer = 0;
        SurfaceTexture surfaceTexture = this.oesSurfaceTexture;
        if(surfaceTexture != null) surfaceTexture.setOnFrameAvailableListener(null);
        oesSurface = null;
        oesSurfaceTexture = null;
        renderThreadHander = null;

        try {
            HandlerThread thread = renderThread;
            if(thread != null) {
                if(thread.getLooper() != null) renderThread.getLooper().quit();
            }
            renderThread = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Snapshots the handle so the value checked is the value passed to native code.
        long renderer = nativeGlVideoRenderer;
        if(oesSurfaceTexture != null && renderer != 0) {
            nativeOnFrameAvailable(renderer, surfaceTexture.getTimestamp());
        } else {
            Log.d(TAG, "onFrameAvailable " + " oesSurfaceTexture = nullptr" + ", nativeGlVideoRenderer :" + nativeGlVideoRenderer);
        }
    }

    // 4x4 列主序纹理矩阵 -> 3x3 android.graphics.Matrix
    public static void convertMatrixToAndroidGraphicsMatrix(float[] glMatrix, Matrix matrix, float[] values) {
        if (matrix != null && glMatrix != null && glMatrix.length == 16 && values != null && values.length == 9) {
            // In column-major storage, row r, column c is glMatrix[c*4 + r]. So translation comes
            // from indices 12 and 13, the bottom row from 3, 7 and 15, and the z row and column
            // are dropped.
            values[0] = glMatrix[0];
            values[1] = glMatrix[4];
            values[2] = glMatrix[12];
            values[3] = glMatrix[1];
            values[4] = glMatrix[5];
            values[5] = glMatrix[13];
            values[6] = glMatrix[3];
            values[7] = glMatrix[7];
            values[8] = glMatrix[15];
            matrix.reset();
            matrix.setValues(values);
        }
    }

    // 3x3 android.graphics.Matrix -> 4x4 列主序纹理矩阵
    public static void convertMatrixFromAndroidGraphicsMatrix(Matrix matrix, float[] glMatrix, float[] values) {
        if (matrix != null && glMatrix != null && glMatrix.length == 16 && values != null && values.length == 9) {
            for (int i = 0; i < values.length; i++) {
                values[i] = 0.0f;
            }
            matrix.getValues(values);
            // Inverse mapping: values[r*3 + c] goes to glMatrix[c*4 + r], and the z row and column
            // are rebuilt as identity, with only glMatrix[10] set to 1.
            glMatrix[0] = values[0];
            glMatrix[1] = values[3];
            glMatrix[2] = 0.0f;
            glMatrix[3] = values[6];
            glMatrix[4] = values[1];
            glMatrix[5] = values[4];
            glMatrix[6] = 0.0f;
            glMatrix[7] = values[7];
            glMatrix[8] = 0.0f;
            glMatrix[9] = 0.0f;
            glMatrix[10] = 1.0f;
            glMatrix[11] = 0.0f;
            glMatrix[12] = values[2];
            glMatrix[13] = values[5];
            glMatrix[14] = 0.0f;
            glMatrix[15] = values[8];
        }
    }

    /**
     * Receives the handle and the frame's SurfaceTexture timestamp in nanoseconds.
     */
    private native void nativeOnFrameAvailable(long nativeGlVideoRenderer, long timeStamp);
}
