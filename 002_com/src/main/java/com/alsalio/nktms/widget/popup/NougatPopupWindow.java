/*
 * Popup window that, on API level 24 only, overrides the position-and-size update with its own
 * version built on reflection. On that level, showing it as a drop-down is followed at once by a
 * second, anchor-based update. The overridden update stores any requested size in PopupWindow's
 * private fields. While the window is showing, it then recomputes the decor view's layout params
 * value by value and sends them to the window manager only when something changed or the caller
 * forced it. Private helpers read and write PopupWindow's private fields and call its private
 * methods by name; any reflection failure becomes a printed stack trace and a null result.
 */
package com.alsalio.nktms.widget.popup;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NougatPopupWindow extends PopupWindow {
    public NougatPopupWindow(View contentView) {
        super(contentView);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Only API level 24 gets the extra anchor-based update; width and height of -1 are passed
        // so the size set before showing is kept.
        if (Build.VERSION.SDK_INT == 24) {
            update(anchor, xoff, yoff, -1, -1);
        }
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // On every other API level the superclass update runs unchanged.
        if (Build.VERSION.SDK_INT != 24) {
            super.update(x, y, width, height, force);
            return;
        }
        // Any negative width, such as -1, leaves the stored width as it is; a non-negative one is
        // written both to the private mLastWidth field and through setWidth.
        if (width >= 0) {
            setParam("mLastWidth", width);
            setWidth(width);
        }
        // Height is stored by the same rule as width.
        if (height >= 0) {
            setParam("mLastHeight", height);
            setHeight(height);
        }
        // The layout params are only touched while the window is showing and its content view can
        // be read; otherwise only the stored size above changes.
        Object contentView = getParam("mContentView");
        View view = contentView instanceof View ? (View) contentView : null;
        if (isShowing() && view != null) {
            Object decorView = getParam("mDecorView");
            View decor = decorView instanceof View ? (View) decorView : null;
            // These are the params the decor view is attached with; each block below compares one
            // value with them and sets force on any difference.
            WindowManager.LayoutParams p =
                    (WindowManager.LayoutParams) decor.getLayoutParams();
            Object widthMode = getParam("mWidthMode");
            // A missing or unreadable field comes back null and is taken as 0.
            int newWidth = widthMode == null ? 0 : (int) widthMode;
            Object LastWidth = getParam("mLastWidth");
            int lastWidth = LastWidth == null ? 0 : (int) LastWidth;
            // A non-negative width mode selects the last stored width, while a negative mode
            // (MATCH_PARENT -1 or WRAP_CONTENT -2) becomes the width itself. Example: mode 0 with
            // mLastWidth 300 gives 300; mode -2 gives -2.
            newWidth = newWidth >= 0 ? lastWidth : newWidth;

            // A width of -1 means the caller asked to keep the width, so the params are left alone
            // even when they differ.
            if (width != -1 && p.width != newWidth) {
                p.width = newWidth;
                setParam("mLastWidth", newWidth);
                force = true;
            }

            Object heightMode = getParam("mHeightMode");
            int newHeight = heightMode == null ? 0 : (int) heightMode;
            Object lastHeight = getParam("mLastHeight");
            int lastHeightInt = lastHeight == null ? 0 : (int) lastHeight;
            // Height follows the same rule as width: a non-negative mode takes the last stored
            // height.
            newHeight = newHeight >= 0 ? lastHeightInt : newHeight;

            if (height != -1 && p.height != newHeight) {
                p.height = newHeight;
                setParam("mLastHeight", newHeight);
                force = true;
            }

            // The x and y passed in are written straight into the params as the window position.
            if (p.x != x) {
                p.x = x;
                force = true;
            }

            if (p.y != y) {
                p.y = y;
                force = true;
            }


            // The private helper takes no arguments; a null result, from a missing method or a
            // failed call, becomes 0 and is then compared like any other value.
            Object newAnim = execMethod("computeAnimationResource", null, null);
            int newAnimInt = newAnim == null ? 0 : (int) newAnim;
            if (newAnimInt != p.windowAnimations) {
                p.windowAnimations = newAnimInt;
                force = true;
            }

            // The private flag computation is given the current flags and returns the flags the
            // window should now carry.
            Object newFlags = execMethod("computeFlags", new Class[]{Integer.TYPE}, new Object[]{p.flags});
            int newFlagsInt = newFlags == null ? 0 : (int) newFlags;
            if (newFlagsInt != p.flags) {
                p.flags = newFlagsInt;
                force = true;
            }

            // Gravity is rebuilt from private fields by computeGravity below.
            int newGravity = computeGravity();
            if (newGravity != p.gravity) {
                p.gravity = newGravity;
                force = true;
            }

            // The anchor is held as a weak reference; if it is gone or cannot be read, the anchor
            // id stays -1.
            Object anchor = getParam("mAnchor");

            WeakReference<View> ref = (anchor != null && anchor instanceof WeakReference) ? (WeakReference<View>) anchor : null;
            int newAccessibilityIdOfAnchor = -1;
            if (ref != null && ref.get() != null) {
                View v = ref.get();
                try {
                    // getMethod searches upward from the anchor's own class; if nothing is found
                    // it returns null, the next call throws, and the catch turns that into -1.
                    Method getAccessibilityViewId = getMethod(v.getClass(), "getAccessibilityViewId", null);
                    getAccessibilityViewId.setAccessible(true);
                    Object aInt = getAccessibilityViewId.invoke(v);
                    newAccessibilityIdOfAnchor = aInt == null || !(aInt instanceof Integer) ? -1 : (int) aInt;
                } catch (Exception e) {
                    e.printStackTrace();
                    newAccessibilityIdOfAnchor = -1;
                }
            }

            // This id lives on the layout params class, not on PopupWindow, so the field is read
            // and written on the params themselves.
            Object accessibilityIdOfAnchor = null;
            Field accessibilityIdField = null;
            try {
                accessibilityIdField = p.getClass().getDeclaredField("accessibilityIdOfAnchor");
                accessibilityIdField.setAccessible(true);
                accessibilityIdOfAnchor = accessibilityIdField.get(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing field or a non-Integer value is compared as -1, so an anchor id of -1 then
            // counts as unchanged.
            int accInt = accessibilityIdOfAnchor == null || !(accessibilityIdOfAnchor instanceof Integer) ? -1 : (int) accessibilityIdOfAnchor;
            if (newAccessibilityIdOfAnchor != accInt) {
                try {
                    if (accessibilityIdField != null)
                        accessibilityIdField.set(p, newAccessibilityIdOfAnchor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                force = true;
            }
            // The params are sent only when at least one value changed or the caller passed force.
            // The layout direction is first taken from the anchor through the private helper, and
            // nothing is sent if no window manager can be read.
            if (force) {
                execMethod("setLayoutDirectionFromAnchor", null, null);
                Object windowManager = getParam("mWindowManager");
                WindowManager mw = windowManager instanceof WindowManager ? (WindowManager) windowManager : null;
                if (mw != null)
                    mw.updateViewLayout(decor, p);
            }
        }
    }


    /**
     * Builds the gravity for the window params: the stored gravity, or TOP|START when it is 0 or
     * unreadable, plus vertical display clipping for a drop-down window with either clipping flag
     * set. Example: stored gravity 0, a drop-down, clipping enabled gives
     * TOP|START|DISPLAY_CLIP_VERTICAL.
     */
    private int computeGravity() {

        Object mGravity = getParam("mGravity");
        int gravity = mGravity != null && mGravity instanceof Integer ? (int) mGravity : 0;
        if (gravity == 0)
            gravity = Gravity.TOP | Gravity.START;

        Object mAboveAnchor = getParam("mIsDropdown");
        // Boolean fields come back boxed; parsing their text gives false for null or for anything
        // but "true".
        boolean isDropdown = mAboveAnchor != null ? Boolean.valueOf(mAboveAnchor.toString()) : false;

        Object mClipToScreen = getParam("mClipToScreen");
        boolean clipToScreen = mClipToScreen != null ? Boolean.valueOf(mClipToScreen.toString()) : false;

        Object mClippingEnabled = getParam("mClippingEnabled");
        boolean clip = mClippingEnabled != null ? Boolean.valueOf(mClippingEnabled.toString()) : false;

        if (isDropdown && (clipToScreen || clip)) {
            gravity |= Gravity.DISPLAY_CLIP_VERTICAL;
        }
        return gravity;
    }

    /**
     * Reads a private field declared on PopupWindow itself from this instance.
     */
    private Object getParam(String name) {
        return getParam(PopupWindow.class, name);
    }

    /**
     * getDeclaredField finds only fields declared on the given class, not inherited ones; an empty
     * name, a missing field or a failed read all give null.
     */
    private Object getParam(Class cl, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Object result;
        try {
            Field mControlLeash = cl.getDeclaredField(name);
            mControlLeash.setAccessible(true);
            result = mControlLeash.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Writes a private PopupWindow field on this instance; failures are printed and otherwise
     * ignored, so the field keeps its old value.
     */
    private void setParam(String name, Object param) {
        setParam(PopupWindow.class, name, param);
    }

    private void setParam(Class cl, String name, Object param) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            Field mControlLeash = cl.getDeclaredField(name);
            mControlLeash.setAccessible(true);
            mControlLeash.set(this, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a PopupWindow method on this instance by name; types and params must match in count
     * and order, and null for both means a no-argument method. Any failure, including no such
     * method, yields null.
     */
    private Object execMethod(String methodName, Class[] types, Object[] params) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        Object result;

        try {
            Method method = getMethod(PopupWindow.class, methodName, types);
            method.setAccessible(true);
            result = method.invoke(this, params);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Looks among the class's own declared methods first, then among its public ones including
     * inherited, then recursively in the superclass; returns null once a class with no superclass
     * is reached without a match.
     */
    private Method getMethod(Class cl, String methodName, Class[] types) throws Exception {
        Method method = null;
        try {
            method = cl.getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            try {
                method = cl.getMethod(methodName, types);
            } catch (NoSuchMethodException e1) {
                if (cl.getSuperclass() != null)
                    method = getMethod(cl.getSuperclass(), methodName, types);
            }
        }
        return method;
    }

}
