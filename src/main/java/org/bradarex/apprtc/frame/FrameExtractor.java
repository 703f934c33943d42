package org.bradarex.apprtc.frame;

import android.graphics.Bitmap;

import com.jalrivio.engine.utils.DLog;

import java.util.concurrent.CopyOnWriteArrayList;

import org.bradarex.apprtc.render.AcgRender;

/**
 * Hooks into an AcgRender as its pre-render listener and hands every frame to its delegates
 * (BusinessExtractor, BlackChecker), which take bitmaps from the render at their own intervals
 * through one-shot frame listeners.
 * Delegates are added and removed from other threads than the render thread, so the list is
 * copy-on-write.
 */
public class FrameExtractor implements AcgRender.OnFramePreRenderListener {
    private static final String TAG = "FrameExtractor";

    private final AcgRender acgRender;
    private final CopyOnWriteArrayList<ExtractDelegate> delegates = new CopyOnWriteArrayList<>();

    public FrameExtractor(AcgRender acgRender) {
        this.acgRender = acgRender;
        if (acgRender != null) {
            acgRender.setOnFramePreRenderListener(this);
        }
    }

    /**
     * A null delegate or one already added is ignored.
     */
    public void addDelegate(ExtractDelegate delegate) {
        if (delegate == null) {
            DLog.w(TAG, "addDelegate: delegate is NULL");
            return;
        }
        delegates.addIfAbsent(delegate);
    }

    public void removeDelegate(ExtractDelegate delegate) {
        if (delegate == null) {
            return;
        }
        delegates.remove(delegate);
    }

    @Override
    public void onFramePreRender() {
        for (ExtractDelegate delegate : delegates) {
            delegate.onFramePreRender();
        }
    }

    public void pause() {
        for (ExtractDelegate delegate : delegates) {
            delegate.pause();
        }
    }

    public void resume() {
        for (ExtractDelegate delegate : delegates) {
            delegate.resume();
        }
    }

    /**
     * Detaches from the render and stops every delegate; the extractor is not used afterwards.
     */
    public void quit() {
        if (acgRender != null) {
            acgRender.setOnFramePreRenderListener(null);
        }
        for (ExtractDelegate delegate : delegates) {
            delegate.quit();
        }
        delegates.clear();
    }

    /**
     * Drops all delegates without stopping them; frames still reach the extractor but nobody
     * consumes them. A frame listener a delegate already registered fires once more at most.
     */
    public void clear() {
        delegates.clear();
    }

    public interface OnBitmapAvailableListener {
        void onBitmapAvailable(Bitmap bitmap);
    }
}
