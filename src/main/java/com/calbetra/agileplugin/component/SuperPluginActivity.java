/*
 * Forwards Activity callbacks by reflection to the object passed as thess. Each static helper in
 * Super builds a method name from "super" plus the callback name (showLoadingView excepted). It
 * then looks up a public method with exactly the given parameter types on the object's runtime
 * class and invokes it with the arguments unchanged. Nothing is cached, so each call repeats the
 * lookup. Any failure, such as a missing method or an exception thrown inside the target, is
 * printed and swallowed, and helpers that return a value then give false or null.
 */
package com.calbetra.agileplugin.component;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.Method;

/**
 * 通过反射调用代理的公共接口
 */
public class SuperPluginActivity extends CompatPluginActivity {


    // 调用插件Activity的接口
    static class Super {

        /**
         * Passes the Bundle straight through. getMethod matches only a public method whose single
         * parameter is declared exactly as Bundle, so a differently typed overload is not found
         * and the NoSuchMethodException is only printed.
         */
        static void onRestoreInstanceState(Object thess, Bundle savedInstanceState) {
            try {
                Method method = thess.getClass().getMethod("superOnRestoreInstanceState", Bundle.class);
                method.invoke(thess, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The only helper that looks up the callback's own name without the super prefix, and it
         * takes no arguments.
         */
        static void showLoadingView(Object thess) {
            try {
                Method method = thess.getClass().getMethod("showLoadingView");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * If superOnCreate is absent, nothing runs and no exception reaches the caller, so a
         * missing target method shows up only in the printed stack trace.
         */
        static void onCreate(Object thess, Bundle savedInstanceState) {
            try {
                Method method = thess.getClass().getMethod("superOnCreate", Bundle.class);
                method.invoke(thess, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onPostCreate(Object thess, Bundle savedInstanceState) {
            try {
                Method method = thess.getClass().getMethod("superOnPostCreate", Bundle.class);
                method.invoke(thess, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The lifecycle helpers from here to onDestroy take no arguments and look up a
         * no-parameter method named super plus the callback name; for example, onStart maps to
         * superOnStart.
         */
        static void onStart(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnStart");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onRestart(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnRestart");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onResume(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnResume");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onPostResume(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnPostResume");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onPause(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnPause");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onStop(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnStop");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwarded like the other lifecycle helpers; a failure here is printed and the caller's
         * destroy sequence continues.
         */
        static void onDestroy(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnDestroy");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Receives the Bundle to be filled. Since the same object reference is passed, whatever
         * superOnSaveInstanceState writes into it is visible to the caller.
         */
        static void onSaveInstanceState(Object thess, Bundle outState) {
            try {
                Method method = thess.getClass().getMethod("superOnSaveInstanceState", Bundle.class);
                method.invoke(thess, outState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onConfigurationChanged(Object thess, Configuration newConfig) {
            try {
                Method method = thess.getClass().getMethod("superOnConfigurationChanged", Configuration.class);
                method.invoke(thess, newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onLowMemory(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnLowMemory");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The lookup uses int.class, so the target must declare a primitive int parameter. invoke
         * boxes level (for example, 20 becomes an Integer) and unboxes it again on entry.
         */
        static void onTrimMemory(Object thess, int level) {
            try {
                Method method = thess.getClass().getMethod("superOnTrimMemory", int.class);
                method.invoke(thess, level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches only a parameter declared as android.app.Fragment, the framework class imported
         * here, not any other Fragment type.
         */
        static void onAttachFragment(Object thess, Fragment fragment) {
            try {
                Method method = thess.getClass().getMethod("superOnAttachFragment", Fragment.class);
                method.invoke(thess, fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The parameter type is the nested class WindowManager.LayoutParams, which must match the
         * target's declaration exactly.
         */
        static void onWindowAttributesChanged(Object thess, WindowManager.LayoutParams params) {
            try {
                Method method = thess.getClass().getMethod("superOnWindowAttributesChanged", WindowManager.LayoutParams.class);
                method.invoke(thess, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * The argument order parent, name, context, attrs must match the target's four parameters.
         * On failure, or if the target itself returns null, the result is null.
         */
        static View onCreateView(Object thess, View parent, String name, Context context, AttributeSet attrs) {
            View ret = null;
            try {
                Method method = thess.getClass().getMethod("superOnCreateView", View.class, String.class, Context.class, AttributeSet.class);
                ret = (View) method.invoke(thess, parent, name, context, attrs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * The (boolean) cast unboxes the Boolean that invoke returns. If the target returns void,
         * invoke yields null and the unboxing throws, which the catch turns into false.
         */
        static boolean dispatchKeyEvent(Object thess, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superDispatchKeyEvent", KeyEvent.class);
                ret = (boolean) method.invoke(thess, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Same pattern as dispatchKeyEvent, reaching superDispatchKeyShortcutEvent. A false result
         * means either the target returned false or the call failed, and the caller cannot tell
         * which.
         */
        static boolean dispatchKeyShortcutEvent(Object thess, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superDispatchKeyShortcutEvent", KeyEvent.class);
                ret = (boolean) method.invoke(thess, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Returns false on failure, so a missing superDispatchTouchEvent makes every touch look
         * unconsumed to whoever calls this.
         */
        static boolean dispatchTouchEvent(Object thess, MotionEvent ev) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superDispatchTouchEvent", MotionEvent.class);
                ret = (boolean) method.invoke(thess, ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        static boolean dispatchTrackballEvent(Object thess, MotionEvent ev) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superDispatchTrackballEvent", MotionEvent.class);
                ret = (boolean) method.invoke(thess, ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        static boolean dispatchGenericMotionEvent(Object thess, MotionEvent ev) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superDispatchGenericMotionEvent", MotionEvent.class);
                ret = (boolean) method.invoke(thess, ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Takes an AccessibilityEvent rather than a MotionEvent or KeyEvent, and the lookup fails
         * if the target declares any other parameter type.
         */
        static boolean dispatchPopulateAccessibilityEvent(Object thess, AccessibilityEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superDispatchPopulateAccessibilityEvent", AccessibilityEvent.class);
                ret = (boolean) method.invoke(thess, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Parameters are matched in the order (int, KeyEvent). invoke boxes keyCode, and the
         * target receives it as a plain int.
         */
        static boolean onKeyDown(Object thess, int keyCode, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnKeyDown", int.class, KeyEvent.class);
                ret = (boolean) method.invoke(thess, keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        static boolean onKeyLongPress(Object thess, int keyCode, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnKeyLongPress", int.class, KeyEvent.class);
                ret = (boolean) method.invoke(thess, keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        static boolean onKeyUp(Object thess, int keyCode, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnKeyUp", int.class, KeyEvent.class);
                ret = (boolean) method.invoke(thess, keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Both leading parameters are int.class, so the lookup cannot tell them apart. Only the
         * argument order in invoke, keyCode then repeatCount, decides which value the target sees
         * in each.
         */
        static boolean onKeyMultiple(Object thess, int keyCode, int repeatCount, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnKeyMultiple", int.class, int.class, KeyEvent.class);
                ret = (boolean) method.invoke(thess, keyCode, repeatCount, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Unlike the key handlers it returns nothing, so a failed call leaves no trace apart from
         * the printed stack trace.
         */
        static void onBackPressed(Object thess) {
            try {
                Method method = thess.getClass().getMethod("superOnBackPressed");
                method.invoke(thess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Looks up superOnKeyShortcut with the same (int, KeyEvent) shape as onKeyDown and returns
         * false on any failure.
         */
        static boolean onKeyShortcut(Object thess, int keyCode, KeyEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnKeyShortcut", int.class, KeyEvent.class);
                ret = (boolean) method.invoke(thess, keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * The touch, trackball and generic motion helpers each take a single MotionEvent and
         * return the target's Boolean unboxed, or false on failure.
         */
        static boolean onTouchEvent(Object thess, MotionEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnTouchEvent", MotionEvent.class);
                ret = (boolean) method.invoke(thess, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        static boolean onTrackballEvent(Object thess, MotionEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnTrackballEvent", MotionEvent.class);
                ret = (boolean) method.invoke(thess, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Last of the forwarded handlers. Like the rest it repeats getMethod on every call, so a
         * frequent event pays the reflective lookup each time.
         */
        static boolean onGenericMotionEvent(Object thess, MotionEvent event) {
            boolean ret = false;
            try {
                Method method = thess.getClass().getMethod("superOnGenericMotionEvent", MotionEvent.class);
                ret = (boolean) method.invoke(thess, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

}
