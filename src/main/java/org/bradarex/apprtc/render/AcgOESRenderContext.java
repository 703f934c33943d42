/*
 * Runs EGL setup, window-surface attachment, OES texture latching and drawing as messages on one
 * looper thread, which the public methods feed. The expected order is init, then createSurface,
 * then getSurfaceTexture, which blocks until the render thread publishes a SurfaceTexture or a
 * failure. After that, renderFrame, forceUpdateTexImage and redrawCurrentFrame drive drawing,
 * refreshSurface and destroySurface swap the window surface, and release tears everything down so
 * init can start again. oesRendererLock guards the EGL and renderer fields, surfaceCreateLock
 * carries the creation handoff, and the instance monitor guards the frame counter.
 */
package org.bradarex.apprtc.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.alibaba.zennorio.cgexecutor.tbhandler.CGHandlerThread;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

import javax.microedition.khronos.egl.EGL10;

import org.webrtc.EglBase;
import org.webrtc.VideoFrame;

/**
 * Owns one render thread. The handler runs all EGL and GL work for the OES texture there, except
 * destroySurface and release, which take oesRendererLock on the caller's thread. The
 * SurfaceTexture from getSurfaceTexture is bound to the renderer's texture.
 */
public class AcgOESRenderContext {

    private final static String TAG = "AcgOESRenderContext";

    //gl render
    private HandlerThread glRenderHandlerThread;
    /**
     * Null until init runs, and the posting methods check it, so calls made before init are
     * dropped. Messages are handled one at a time in send order, so the INIT posted by init runs
     * before a later CREATE, and frames queue behind surface creation.
     */
    private Handler glRenderHandler;

    /**
     * Built on the render thread in createSurfaceOnRenderThread. Its texture id backs
     * oesSurfaceTexture, so in the shown code it is non-null whenever oesSurfaceTexture is.
     */
    private AcgOpenGlRenderer textureRender;

    /**
     * Null before the INIT message is handled, after a failed init, and after release. Every
     * render path checks it under oesRendererLock before use.
     */
    private EglBase eglBase;

    /**
     * Written by callers and read on the render thread when the message is handled, so the latest
     * assignment wins.
     */
    private volatile Surface displaySurface;

    /**
     * Set inside surfaceCreateLock when creation finishes and cleared by release. Render paths
     * treat null as not ready or torn down and return without drawing.
     */
    private SurfaceTexture oesSurfaceTexture;

    /**
     * One observer at a time. Each callback site tests for null because unRegisterObserver can
     * clear it between frames.
     */
    private AcgOESREnderContextEvents oesListener;

    /**
     * Message what codes for the handler built in init. Each one maps to a single render-thread
     * method.
     */
    private final static int MSG_GLRENDER_INIT = 1;
    private final static int MSG_GLRENDER_CREATE = 2;
    private final static int MSG_GLRENDER_RENDER = 3;
    private final static int MSG_GLRENDER_REFRESH = 4;
    private final static int MSG_GLRENDER_DESTROY = 6;

    private final static int MSG_GLRENDER_RELEASE = 7;

    private final static int MSG_GLRENDER_REDRAW_CURRENT = 8;
    private final static int MSG_GLRENDER_UPDATE_TEX_IMAGE = 9;

    /**
     * Set by any failure in EGL setup or surface creation. It lets getSurfaceTexture return null
     * at once instead of waiting out the timeout.
     */
    private volatile boolean isCreateSurfaceException;

    /**
     * Monitor for the creation handoff: the render thread publishes and calls notifyAll under it,
     * and getSurfaceTexture waits on it.
     */
    private Object surfaceCreateLock = new Object();

    /**
     * Guards eglBase, textureRender, oesSurfaceTexture and inited. Both the render thread and the
     * callers of destroySurface and release hold it.
     */
    private Object oesRendererLock = new Object();

    /**
     * Gates createSurface, refreshSurface and destroySurface, and release resets it so a new init
     * can run.
     */
    private boolean inited = false;

    private volatile int renderCount;

    /**
     * Milliseconds, compared against a currentTimeMillis difference with a strict greater-than.
     * Each 10 ms wait can add to it, so the real wait can run a little over 1000 ms.
     */
    private final int createSurfaceTextureTimeout = 1000;


    /**
     * Holds no resources; nothing works until init is called.
     */
    public AcgOESRenderContext() {

    }

    /**
     * Returns as soon as the INIT message is posted. The EGL context is built later on the render
     * thread, so eglBase may still be null when this returns.
     */
    public void init(final EglBase.Context sharedContext,
                     final int[] configAttributes) {
        // inited becomes true only after createSurfaceOnRenderThread has run, not in this method.
        if (inited) {
            DLog.w(TAG, "oesContext already inited. ");
            return;
        }

        // Clears a failure left by an earlier cycle, so getSurfaceTexture does not return null at
        // once for the new one.
        isCreateSurfaceException = false;

        // The acg prefix in the name makes ThreadMonitor count this thread among the SDK's
        // threads.
        glRenderHandlerThread = new CGHandlerThread("acg-OESRender");
        glRenderHandlerThread.start();

        // getLooper on a started HandlerThread blocks until its looper is prepared, so the handler
        // is bound to the render thread.
        glRenderHandler = new Handler(glRenderHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GLRENDER_INIT: {
                        try {
                            // onRenderError codes: 0 for setup failures, 1 for exceptions escaping
                            // render or redraw, 3 for drawing failures and a missing texture.
                            initOnRenderThread(sharedContext, configAttributes);
                        } catch (Throwable e) {
                            // Makes a waiting getSurfaceTexture return null. eglBase stays null,
                            // so a later CREATE throws inside createSurfaceOnRenderThread and
                            // reports code 0 again.
                            isCreateSurfaceException = true;
                            if (oesListener != null) {
                                oesListener.onRenderError(null, 0, Utils.serializeThrowable(e));
                            }
                        }
                        break;
                    }
                    case MSG_GLRENDER_CREATE: {
                        // No try here: createSurfaceOnRenderThread catches Throwable itself and
                        // always notifies waiters.
                        createSurfaceOnRenderThread();
                        break;
                    }
                    case MSG_GLRENDER_RENDER: {
                        VideoFrame videoFrame = null;
                        // A null or non-frame obj still renders, as a null frame that latches and
                        // draws the newest image. Only real frames with processFrame get
                        // timestamps.
                        if (msg.obj instanceof VideoFrame) {
                            videoFrame = (VideoFrame) msg.obj;
                            if (videoFrame.processFrame != null) {
                                // Queue and dequeue stamps are both taken as the message is
                                // handled, so they differ only by the time between the two calls.
                                videoFrame.processFrame.frameRenderQueueTimestamps = System.currentTimeMillis();
                                videoFrame.processFrame.frameRenderDequeueTimestamps = System.currentTimeMillis();
                            }
                        }
                        try {
                            renderFrameOnRenderThread(videoFrame);
                        } catch (Throwable e) {
                            if (oesListener != null) {
                                oesListener.onRenderError(null, 1, Utils.serializeThrowable(e));
                            }
                        }
                        // Counted even when the frame was dropped or drawing failed.
                        // getFrameRenderCount reads and resets it.
                        synchronized (AcgOESRenderContext.this) {
                            renderCount++;
                        }
                        break;
                    }
                    case MSG_GLRENDER_REFRESH: {
                        try {
                            // Reads displaySurface as it stands when the message is handled.
                            // Failures here are only printed and never reach the listener.
                            refreshSurfaceOnRenderThread(displaySurface);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case MSG_GLRENDER_REDRAW_CURRENT: {
                        try {
                            // arg1 and arg2 carry the width and height packed by
                            // redrawCurrentFrame.
                            redrawCurrentFrameOnRenderThread(msg.arg1, msg.arg2);
                        } catch (Throwable e) {
                            if (oesListener != null) {
                                oesListener.onRenderError(null, 1, Utils.serializeThrowable(e));
                            }
                        }
                        break;
                    }
                    case MSG_GLRENDER_UPDATE_TEX_IMAGE: {
                        long timestamp = 0;
                        try{
                            // forceUpdateTexImage boxes its long into a Long. Any other obj leaves
                            // timestamp at 0.
                            if(msg != null && msg.obj instanceof Long){
                                timestamp = (long)msg.obj;
                            }
                            updateTexImageOnly(timestamp);
                        }catch(Throwable e){
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // The first message in the queue, so every later request runs after EGL setup has
        // succeeded or failed.
        glRenderHandler.sendEmptyMessage(MSG_GLRENDER_INIT);
    }

    private void initOnRenderThread(final EglBase.Context sharedContext,
                                    final int[] configAttributes) {
        // Taken because release may tear down eglBase from another thread at the same time.
        synchronized (oesRendererLock) {
            // Create EGL base with the eglContext
            if (sharedContext == null) {
                // A null shared context gives a standalone EGL10 context. Otherwise the new
                // context shares objects with sharedContext.
                eglBase = EglBase.createEgl10(configAttributes);
                if (DLog.isDebug()) {
                    DLog.d(TAG, "EglBase10.create context");
                }
            } else {
                eglBase = EglBase.create(sharedContext, configAttributes);
                if (DLog.isDebug()) {
                    DLog.d(TAG, "EglBase.create shared context");
                }
            }
        }
    }

    /**
     * Attaches a new window surface after destroySurface, reusing the existing context and
     * SurfaceTexture. Before creation has finished, the call is ignored.
     */
    public void refreshSurface(Surface surface){
        if (!inited) {
            DLog.w(TAG, "oes is not inited and do not refreshSurface");
            return;
        }
        if (glRenderHandler != null) {
            // Written before posting, so the handler sees this surface when it reads the volatile
            // field.
            displaySurface = surface;
            glRenderHandler.sendEmptyMessage(MSG_GLRENDER_REFRESH);
        }
    }

    private void refreshSurfaceOnRenderThread(Surface surface) {
        synchronized (oesRendererLock) {
            if (eglBase == null) {
                DLog.e(TAG, "refresh surface eglBase == null");
                return;
            }
            // The old window surface is detached and released first, so the context has no surface
            // attached when createSurface runs.
            if (eglBase.hasSurface()) {
                eglBase.detachCurrent();
                eglBase.releaseSurface();
            }
            // makeCurrent binds the context to the new surface on the render thread, so later
            // draws and swaps go to it.
            eglBase.createSurface(surface);
            eglBase.makeCurrent();
        }
        DLog.w(TAG, "refreshSurfaceOnRenderThread " + surface);
    }

    /**
     * For the first surface only. Once inited is set, further calls are ignored until release.
     */
    public void createSurface(Surface surface) {
        if (inited) {
            if (DLog.isDebug()) {
                DLog.w(TAG, "oesSurfaceTexture already created. " + surface);
            }
            return;
        }
        if (glRenderHandler != null) {
            displaySurface = surface;
            glRenderHandler.sendEmptyMessage(MSG_GLRENDER_CREATE);
        }
    }

    /**
     * If init failed, eglBase is null and the call below throws into the failure branch. The
     * finally block always publishes a result, either a SurfaceTexture or null, and wakes any
     * thread blocked in getSurfaceTexture.
     */
    private void createSurfaceOnRenderThread() {
        DLog.w(TAG, "createSurfaceOnRenderThread start");
        synchronized (oesRendererLock) {
            try {
                // Returning here still runs the finally block, which publishes null because
                // textureRender is null. It skips inited = true, though, so getSurfaceTexture
                // waits out its full timeout and a later createSurface is not ignored.
                if (displaySurface == null) {
                    DLog.e(TAG, "displaySurface = null");
                    return;
                }
                eglBase.createSurface(displaySurface);
                eglBase.makeCurrent();

                // The renderer is created after makeCurrent, because its GL setup needs a current
                // context on this thread.
                textureRender = new AcgOpenGlRenderer();
                textureRender.createContext();
            } catch (Throwable e) {
                isCreateSurfaceException = true;
                DLog.d(TAG, "createSurfaceOnRenderThread exception : " + e.getMessage() + " displaySurface " + displaySurface);
                if (oesListener != null) {
                    oesListener.onRenderError(null, 0, Utils.serializeThrowable(e));
                }
            } finally {
                // Lock order is oesRendererLock then surfaceCreateLock. getSurfaceTexture takes
                // only the second, so the two sides cannot deadlock on each other.
                synchronized (surfaceCreateLock) {
                    try{
                        if (isCreateSurfaceException) {
                            oesSurfaceTexture = null;
                        } else {
                            if (textureRender != null) {
                                // Created on the render thread with the context current. Buffers
                                // its producer queues are later latched into this texture by
                                // updateTexImage.
                                oesSurfaceTexture = new SurfaceTexture(textureRender.getTextureId());
                                DLog.d(TAG, "create oesSurfaceTexture success " + oesSurfaceTexture);
                            } else {
                                oesSurfaceTexture = null;
                                DLog.d(TAG, "create oesSurfaceTexture textureRender is null ");
                            }
                        }
                    }catch(Throwable e){
                        e.printStackTrace();
                    }
                    // Wakes waiters at once rather than letting them notice the result on their
                    // next 10 ms poll.
                    surfaceCreateLock.notifyAll();
                }
            }
            // Set even when creation failed, so later createSurface calls are ignored until
            // release.
            inited = true;
        }
        DLog.w(TAG, "createSurfaceOnRenderThread end");
    }

    /**
     * Not gated on inited. The render-thread method drops the request if the texture, EGL or
     * window surface is missing.
     */
    public void redrawCurrentFrame(int width, int height) {
        if (glRenderHandler != null) {
            Message message = glRenderHandler.obtainMessage();
            message.what = MSG_GLRENDER_REDRAW_CURRENT;
            message.arg1 = width;
            message.arg2 = height;
            glRenderHandler.sendMessage(message);
        } else {
            DLog.w(TAG, "redrawCurrentFrame glRenderHandler is null");
        }
    }

    /**
     * For example, three calls made before the handler runs leave only the third queued, with its
     * timestamp boxed as a Long.
     */
    public void forceUpdateTexImage(long timestampNs){
       if(glRenderHandler != null){
           // Coalesces pending requests so only the newest one runs.
           glRenderHandler.removeMessages(MSG_GLRENDER_UPDATE_TEX_IMAGE);
           Message message = glRenderHandler.obtainMessage();
           message.what = MSG_GLRENDER_UPDATE_TEX_IMAGE;
           message.obj = timestampNs;
           glRenderHandler.sendMessage(message);
       }
    }

    private void updateTexImageOnly(long timestampNs){
        synchronized (oesRendererLock) {
            // Latching needs a texture, a context and a finished creation. Otherwise the request
            // is silently dropped.
            if (oesSurfaceTexture == null || eglBase == null || !inited) {
                return;
            }
            synchronized (EglBase.lock) {
                oesSurfaceTexture.updateTexImage();
            }
        }
    }

    /**
     * Redraws the image already latched, without updateTexImage, at the caller's size. Buffers are
     * swapped even if drawing threw.
     */
    private void redrawCurrentFrameOnRenderThread(int width, int height) {
        synchronized (oesRendererLock) {
            if (oesSurfaceTexture == null || eglBase == null) {
                if (DLog.isDebug()) {
                    DLog.w(TAG, "oes renderer last frame destroyed. ");
                }
                return;
            } else {
                if (!eglBase.hasSurface()) {
                    if (DLog.isDebug()) {
                        DLog.w(TAG, "Dropping frame last frame, No - Surface");
                    }
                    return;
                }

                try {
                    DLog.w(TAG, "redrawCurrentFrame size : " + width + "x" + height);
                    // Draws at the size passed in rather than the surface size. textureRender is
                    // non-null here because oesSurfaceTexture exists.
                    textureRender.drawFrame(oesSurfaceTexture, width, height);
                } catch (Exception e) {
                    if (DLog.isDebug()) {
                        DLog.w(TAG, "Error while drawing frame : " + e);
                    }
                    if (oesListener != null) {
                        oesListener.onRenderError(null, 3, Utils.serializeThrowable(e));
                    }
                }
                eglBase.swapBuffers();
            }
        }
    }

    /**
     * The EGL timestamp is taken on the caller's thread before queuing, so comparing it with the
     * later stamps gives the time the frame spent in the queue.
     */
    public void renderFrame(VideoFrame videoFrame) {
        if (glRenderHandler != null) {
            if (videoFrame != null && videoFrame.processFrame != null) {
                videoFrame.processFrame.frameRenderEglTimestamps = System.currentTimeMillis();
            }
            Message message = glRenderHandler.obtainMessage();
            message.what = MSG_GLRENDER_RENDER;
            message.obj = videoFrame;
            glRenderHandler.sendMessage(message);
        }
    }

    private void renderFrameOnRenderThread(VideoFrame videoFrame) {
        if (videoFrame != null && videoFrame.processFrame != null) {
            videoFrame.processFrame.frameRenderStartDrawTimestamps = System.currentTimeMillis();
        }
        synchronized (oesRendererLock) {
            if (oesSurfaceTexture == null || eglBase == null) {
                if (DLog.isDebug()) {
                    DLog.w(TAG, "oes renderer destroyed. ");
                }
                return;
            } else {
                if (!eglBase.hasSurface()) {
                    // With no window surface the pending image is still latched, so the queued
                    // buffer is consumed, but nothing is drawn.
                    synchronized (EglBase.lock) {
                        oesSurfaceTexture.updateTexImage();
                    }
                    if (oesListener != null) {
                        // Lets the observer know frames are being consumed without being shown,
                        // such as after destroySurface.
                        oesListener.onNoSurface();
                    }
                    if (DLog.isDebug()) {
                        DLog.w(TAG, "Dropping frame, No - Surface");
                    }
                    return;
                }

                // EglBase.lock serializes this call with other code holding the same lock.
                synchronized (EglBase.lock) {
                    oesSurfaceTexture.updateTexImage();
                }
                try{
                    // Draws at the current window surface size, unlike redraw, which uses the
                    // caller's size.
                    textureRender.drawFrame(oesSurfaceTexture, eglBase.surfaceWidth(), eglBase.surfaceHeight());
                }catch(Exception e){
                    if (DLog.isDebug()) {
                        DLog.w(TAG, "Error while drawing frame : " + e);
                    }
                    if (oesListener != null) {
                        oesListener.onRenderError(null, 3, Utils.serializeThrowable(e));
                    }
                }

                eglBase.swapBuffers();
                if (videoFrame != null && videoFrame.processFrame != null) {
                    // The end stamp is taken after the swap, so it covers drawing and
                    // presentation. onFrameRendered follows even if drawing failed.
                    videoFrame.processFrame.frameRenderEndDrawTimestamps = System.currentTimeMillis();
                }
                if (oesListener != null) {
                    oesListener.onFrameRendered(videoFrame);
                }
            }
        }
    }

    /**
     * Blocks the caller for up to about 1000 ms, polling every 10 ms so a missed notify cannot
     * hang it. Returns null on creation failure or on timeout. An interrupt is logged and the wait
     * goes on.
     */
    public SurfaceTexture getSurfaceTexture() {
        long startTime = System.currentTimeMillis();
        synchronized (surfaceCreateLock) {
            while (true) {
                // Checked before the result, so once creation has failed each call reports error 3
                // to the listener and returns null.
                if (isCreateSurfaceException) {
                    DLog.w(TAG, "getSurfaceTexture with create surface exception");
                    if (oesListener != null) {
                        oesListener.onRenderError(null, 3, "Create ST fail");
                    }
                    return null;
                }
                if (oesSurfaceTexture != null) {
                    DLog.w(TAG, "getSurfaceTexture : " + oesSurfaceTexture);
                    return oesSurfaceTexture;
                }
                // For example, if creation never finishes, the loop makes about a hundred 10 ms
                // waits and returns null once more than 1000 ms have passed.
                if (System.currentTimeMillis() - startTime > createSurfaceTextureTimeout) {
                    DLog.e(TAG, "getSurfaceTexture timeout ");
                    return null;
                }
                try {
                    // wait releases surfaceCreateLock, so the render thread can enter its finally
                    // block and publish the result.
                    surfaceCreateLock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases only the window surface. The context, renderer and SurfaceTexture stay, so
     * refreshSurface can attach a new surface later.
     */
    public void destroySurface() {
        if (!inited) {
            DLog.w(TAG, "oes is not inited and do not refreshSurface");
            return;
        }
        // Taken on the caller's thread, so the surface cannot be released in the middle of a draw
        // or swap on the render thread.
        synchronized (oesRendererLock) {
            if(eglBase == null) {
                DLog.i(TAG, "SurfaceTextureDestroyed eglBase = null " );
                return;
            }

            //release显示surface
            if (eglBase.hasSurface()) {
                // The context is not detached here. Later frames find no surface, latch the image,
                // call onNoSurface and skip drawing.
                eglBase.releaseSurface();
            }
        }
        DLog.w(TAG, "destroySurface.");
    }

    /**
     * EGL teardown runs under oesRendererLock on the caller's thread. Quitting the looper
     * afterwards discards any messages still queued.
     */
    public void release() {
        if (DLog.isDebug()) {
            DLog.i(TAG, "release");
        }
        synchronized (oesRendererLock) {
            // Detaching before release frees the context from whichever thread had it current.
            if (eglBase != null) {
                eglBase.detachCurrent();
                eglBase.release();
                eglBase = null;
                if (DLog.isDebug()) {
                    DLog.d(TAG, "eglBase detach and release.");
                }
            }
            // These resets let a later init and createSurface run again, because init checks
            // inited.
            displaySurface = null;
            textureRender = null;
            oesSurfaceTexture = null;
            inited = false;
        }

        try {
            if (glRenderHandlerThread != null) {
                if (glRenderHandlerThread.getLooper() != null) {
                    glRenderHandlerThread.getLooper().quit();
                }
            }
            // Cleared so a later init starts a fresh thread. The old handler field is replaced
            // when init runs.
            glRenderHandlerThread = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DLog.w(TAG, "release()");
    }

    /**
     * Reads a field written on the render thread and by release, without taking any lock.
     */
    public boolean isInited() {
        return inited;
    }

    /**
     * Replaces any earlier observer. Callbacks come from the render thread, except onRenderError
     * from getSurfaceTexture, which runs on its caller.
     */
    public void registerObserver(AcgOESREnderContextEvents listener) {
        this.oesListener = listener;
    }

    public void unRegisterObserver() {
        this.oesListener = null;
    }

    /**
     * Returns the frames counted since the previous call and starts a new count.
     */
    public int getFrameRenderCount(){
        // Uses the same monitor as the handler's increment, so no frame is lost between the read
        // and the reset.
        synchronized (this) {
            int count = renderCount;
            renderCount = 0;
            return count;
        }
    }

    /**
     * Every call site in this class passes null for the egl argument.
     */
    public interface AcgOESREnderContextEvents {
        void onFrameRendered(VideoFrame videoFrame);

        void onNoSurface();

        void onRenderError(EGL10 egl, int error, String errorMsg);
    }
}
