/*
 * Measures the activity's frame rate and the time between draws. onDraw counts each draw of the
 * decor view and appends the milliseconds since the previous draw to an underscore-separated
 * string. A Choreographer callback that re-posts itself every frame closes a window once at least
 * a second has passed: it moves the count and the string into the remembered fields and resets
 * them. resume registers both hooks, pause and destroy remove them, and dump reports the last
 * closed window.
 */
package org.bradarex.apprtc.monitor;

import android.app.Activity;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Map;

public class FpsActivityMonitor implements IMonitor, Choreographer.FrameCallback, ViewTreeObserver.OnDrawListener {
    private int fps = 0;
    private int rememberFps;
    private Activity activity;
    private long beginDrawTimestamps;
    private long lastDrawTimestamps;
    private StringBuilder frameTimeBuilder;
    private String rememberFTime;
    private boolean resumed;

    public FpsActivityMonitor(Activity activity) {
        this.activity = activity;
        frameTimeBuilder = new StringBuilder(180);
    }

    @Override
    public void resume() {
        resumed = true;
        Choreographer.getInstance().postFrameCallback(this);
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // The draw listener is added later from the decor view's message queue, and only while the
        // monitor is still resumed and its observer is still alive.
        decorView.post(() -> {
            ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
            if (resumed && viewTreeObserver.isAlive()) {
                // Removing before adding keeps a repeated resume from registering this listener
                // twice.
                viewTreeObserver.removeOnDrawListener(FpsActivityMonitor.this);
                viewTreeObserver.addOnDrawListener(FpsActivityMonitor.this);
            }
        });
    }

    @Override
    public void pause() {
        resumed = false;
        Choreographer.getInstance().removeFrameCallback(this);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.getViewTreeObserver().removeOnDrawListener(this);
    }

    @Override
    public void destroy() {
        pause();
    }

    @Override
    public void onDraw() {
        // The first draw only records a start time, because no previous draw exists to measure an
        // interval from.
        if (lastDrawTimestamps == 0 || beginDrawTimestamps == 0) {
            beginDrawTimestamps = lastDrawTimestamps = System.currentTimeMillis();
        } else {
            fps++;
            long now = System.currentTimeMillis();
            // The separator goes only between entries, so intervals of 16 and 17 ms give "16_17".
            if (frameTimeBuilder.length() != 0) {
                frameTimeBuilder.append("_");
            }
            frameTimeBuilder.append(now - lastDrawTimestamps);
            lastDrawTimestamps = now;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Re-posting before the early return keeps this callback running on every frame, not only
        // when a window closes.
        Choreographer.getInstance().postFrameCallback(this);
        // With the window begun at 5000 ms, a frame at 5800 returns here and a frame at 6000
        // closes the window.
        if (System.currentTimeMillis() - beginDrawTimestamps < 1000) {
            return;
        }
        beginDrawTimestamps = System.currentTimeMillis();

        rememberFTime = frameTimeBuilder.toString();
        frameTimeBuilder.delete(0, frameTimeBuilder.length());

        rememberFps = fps;
        fps = 0;
    }

    @Override
    public void dump(Map<String, String> out) {
        out.put("fps-activity", String.valueOf(rememberFps));
        // rememberFTime stays null until the first window closes.
        out.put("FTime-activity", rememberFTime);
    }

    @Override
    public IMonitor snapshot() {
        return this;
    }
}
