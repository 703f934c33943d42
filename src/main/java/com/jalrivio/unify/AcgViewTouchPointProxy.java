/*
 * Measures where the game view sits on the screen and reports the left, right and vertical offsets
 * that touch coordinate translation needs. initGameView keeps weak references to the activity,
 * application and view and pairs the view with its parent ViewGroup in a TouchHolder. Screen size
 * is read only when a delta getter is called with refresh set, and each horizontal delta is cached
 * behind its own flag until the next refresh. When the view is gone the getters fall back to the
 * aspect fields. clearAndRelease drops the holder.
 */
package com.jalrivio.unify;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.utils.DLog;

import java.lang.ref.WeakReference;

import org.bradarex.apprtc.touch.TouchHolder;
import org.bradarex.apprtc.touch.ViewTouchEvent;
import org.bradarex.apprtc.util.NotchUtils;
import org.webrtc.ACGCoordDeltaInterface;
import org.webrtc.ACGViewProxyInterface;

public class AcgViewTouchPointProxy implements ACGViewProxyInterface, ACGCoordDeltaInterface {
    private static final String TAG = "ViewTouchPointProxy";

    private WeakReference<Activity> activity = null;
    private WeakReference<Application> application = null;
    private WeakReference<View> view = null;
    private TouchHolder touchHolder;

    /**
     * Stay 0 until a getter runs initScreenSize via refresh, so offsets computed from them before
     * that use a zero screen size.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Scratch buffer reused by every location query; the value is copied into a cached field right
     * after each call.
     */
    private int[] location = new int[2];
    private int deltaLeft = 0;

    // based on full screen
    private float aspectX = 0;
    private float aspectWidth = 0;
    private float aspectY = 0;
    private float aspectHeight = 0;
    /**
     * Each flag marks its matching cached delta as valid; passing refresh=true clears it so the
     * next call measures again.
     */
    private boolean isCalculateDeltaLeft;
    private boolean isCalculateDeltaRight;
    private boolean isTouchCalculateDeltaLeft;
    private int touchDeltaLeft;
    private int deltaRight;
    private BaseGamingConfig.CGVideoRatio cgVideoRatio;

    @Override
    public void initGameView(Activity gameActivity, View gameView) {
        if (gameActivity != null) {
            activity = new WeakReference<>(gameActivity);
            Application tempApp = com.calbetra.agileplugin.redirect.Activity.getApplication(gameActivity);
            if (tempApp != null) {
                application = new WeakReference<>(tempApp);
            }
        }
        if (gameView == null) {
            return;
        }
        view = new WeakReference<>(gameView);
        ViewParent parentView = gameView.getParent();
        View pView = null;
        if (parentView instanceof ViewGroup) {
            pView = (ViewGroup) parentView;
        }
        if (pView == null) {
            return;
        }

        initTouchHolder(gameView, pView);
    }

    private void initTouchHolder(View gameView, View parentView) {
        ViewTouchEvent cloud = new ViewTouchEvent(gameView);
        ViewTouchEvent host = new ViewTouchEvent(parentView);
        touchHolder = new TouchHolder(cloud, host);
    }

    /**
     * Updates the holder's mode with the current multi-window state on every call; returns null
     * before initGameView or after clearAndRelease.
     */
    public TouchHolder getTouchHolder() {
        if (touchHolder != null) {
            touchHolder.mode(isInMultiWindowMode());
        }
        return touchHolder;
    }

    @Override
    public void clearAndRelease() {
        if (touchHolder != null) {
            touchHolder.clear();
            touchHolder.release();
            touchHolder = null;
        }
    }

    private boolean isInMultiWindowMode() {
        // Multi-window mode exists only from API 24, so older devices always report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        Activity act = activity.get();
        if (act == null) {
            return false;
        }
        return act.isInMultiWindowMode();
    }

    @SuppressWarnings("deprecation")
    private void initScreenSize() {
        try {
            Display display = null;
            if (activity != null && activity.get() != null) {
                WindowManager windowManager = activity.get().getWindowManager();
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            } else if (application != null && application.get() != null) {
                WindowManager windowManager = (WindowManager) application.get().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            } else if (view != null && view.get() != null && view.get().getContext() != null) {
                WindowManager windowManager = (WindowManager) view.get().getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            }
            if (display != null) {
                Point size = new Point();
                display.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
        } catch (Throwable t) {
            DLog.e(TAG, "initScreenSize error w : " + screenWidth + " h: " + screenHeight);
        }
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getDeltaLeft(boolean refresh) {
        int ret = 0;
        try {
            if (refresh) {
                isCalculateDeltaLeft = false;
                initScreenSize();
            }
            if (view == null || view.get() == null) {
                if (aspectX + aspectWidth != 0) {
                    float aspectLeft = aspectX * 1.0f;
                    ret = (int) (aspectLeft * getScreenWidth() / (aspectLeft + aspectLeft + aspectWidth));
                }
            } else {
                if (!isCalculateDeltaLeft) {
                    view.get().getLocationOnScreen(location);
                    deltaLeft = location[0];
                    isCalculateDeltaLeft = true;
                }
                ret = deltaLeft;
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    @Override
    public int getDeltaRight(boolean refresh) {
        int ret = 0;
        try {
            if (refresh) {
                isCalculateDeltaRight = false;
                initScreenSize();
            }
            if (view == null || view.get() == null) {
                if (aspectX + aspectWidth != 0) {
                    float aspectLeft = aspectX * 1.0f;
                    ret = (int) (aspectLeft * getScreenWidth() / (aspectLeft + aspectLeft + aspectWidth));
                }
            } else {
                // A width of 0 means the view has not been laid out, so the layout-params width is
                // used with the notch size added: W=2400, width 2000, notch 80 gives 200+80=280. A
                // non-positive params width caches nothing and returns the previous deltaRight.
                if (view.get().getWidth() == 0) {
                    if (!isCalculateDeltaRight && view.get().getLayoutParams() != null && view.get().getLayoutParams().width > 0) {
                        deltaRight = (getScreenWidth() - view.get().getLayoutParams().width) / 2 + NotchUtils.getNotchSize(activity.get());
                        isCalculateDeltaRight = true;
                    }
                } else {
                    // Once laid out, the right gap is W minus the view width minus its x:
                    // 2400−2000−100 gives 300.
                    if (!isCalculateDeltaRight) {
                        view.get().getLocationOnScreen(location);
                        int deltaWidth = view.get().getWidth();
                        deltaRight = getScreenWidth() - deltaWidth - location[0];
                        isCalculateDeltaRight = true;
                    }
                }
                ret = deltaRight;
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    @Override
    public int getTouchDeltaLeft(boolean refresh) {
        int ret = 0;
        try {
            if (refresh) {
                isTouchCalculateDeltaLeft = false;
                initScreenSize();
            }

            if (view == null || view.get() == null) {
                if (aspectX + aspectWidth != 0) {
                    float aspectLeft = aspectX * 1.0f;
                    ret = (int) (aspectLeft * getScreenWidth() / (aspectLeft + aspectLeft + aspectWidth));
                }
            } else {
                if (!isTouchCalculateDeltaLeft) {
                    view.get().getLocationInWindow(location);
                    isTouchCalculateDeltaLeft = true;
                    touchDeltaLeft = location[0];
                }
                ret = touchDeltaLeft;
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    @Override
    public int getDeltaY() {
        if (view != null && view.get() != null) {
            return calculateDeltaYFromView(view.get());
        }
        int ret = 0;
        if (aspectY + aspectHeight > 0) {
            return ret;
        }
        float aspectTop = aspectY * 1.0f;
        ret = (int) (aspectTop * getScreenHeight() / (aspectTop + aspectTop + aspectHeight));

        return ret;
    }

    public int getOrientation() {
        if (activity != null && activity.get() != null && activity.get().getResources() != null
                && activity.get().getResources().getConfiguration() != null) {
            return activity.get().getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    public void setCgVideoRatio(int screenType) {
        // 1 maps to 16:9, 2 to 4:3, and any other value to fullscreen.
        if (screenType == 1) {
            cgVideoRatio = BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_16_9;
        } else if (screenType == 2) {
            cgVideoRatio = BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_4_3;
        } else {
            cgVideoRatio = BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_FULLSCREEN;
        }
    }

    @Override
    public int getFullDeltaY() {
        if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            return getDeltaY();
        }
        if (cgVideoRatio == null || cgVideoRatio == BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_FULLSCREEN) {
            return 0;
        }
        return getDeltaY();
    }

    private int calculateDeltaYFromView(View view) {
        // Returns half the vertical gap, preferring an explicit layout height: screen height 2400
        // with height 1350 gives 525. Otherwise the measured height is used, which is 0 before
        // layout and then yields half the screen height.
        int ret = 0;
        if (view != null && view.getLayoutParams() != null) {
            if (view.getLayoutParams().height > 0) {
                return (getScreenHeight() - view.getLayoutParams().height) / 2;
            }
        }
        if (view != null) {
            ret = (getScreenHeight() - view.getHeight()) / 2;
        }
        return ret;
    }

}
