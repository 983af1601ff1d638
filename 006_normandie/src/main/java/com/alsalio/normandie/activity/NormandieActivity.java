/*
 * Base activity for the screens: it locks portrait orientation, paints the status bar, caches view
 * lookups, and offers helpers for tips, the soft keyboard and fragment switching. Login state
 * lives in the NormandieHelper singleton; onSaveInstanceState copies it into the Bundle and
 * onCreate reads it back, so the singleton is refilled after the process is recreated. Saved
 * fragment state is dropped on save, so fragments must be created again after recreation.
 * showFragment and addFragment find existing fragments by class rather than by instance.
 */
package com.alsalio.normandie.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.R;
import com.alsalio.normandie.utils.ToastUtils;
import com.ralretia.activity.UmbraActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NormandieActivity extends UmbraActivity<Object> {
    /**
     * Bundle keys under which onSaveInstanceState stores the helper's token, uid and user name.
     */
    public static final String NORMAN_TOKEN = "norman_token";
    public static final String NORMAN_UID = "norman_uid";
    public static final String NORMAN_UNAME = "norman_uname";
    static final String TAG = "HeaderActivity";
    /**
     * Last fragment passed to startFragment, showFragment or addFragment; after addFragment it can
     * be a hidden one.
     */
    protected Fragment currFragment;
    protected ProgressDialog pd;
    private String mClassName = this.getClass().getSimpleName();
    private int screenHeight;
    private int screenWidth;

    /**
     * View cache filled by findViewById, keyed by view id; cleared in onDestroy.
     */
    private ArrayMap<Integer, View> cacheViews = new ArrayMap<>();
    /**
     * EditTexts gathered by setupEditTextInterface; a touch on any other set-up view clears their
     * focus.
     */
    ArrayList<EditText> editTextList = new ArrayList<>();

    /**
     * On recreation the token is restored only if non-empty, so an empty saved value keeps
     * whatever the singleton holds, while uid and name are always overwritten, possibly with null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NormandieHelper.getInstance().init(getApplication());
        if (savedInstanceState != null) {
            String token = savedInstanceState.getString(NORMAN_TOKEN);
            String uid = savedInstanceState.getString(NORMAN_UID);
            String uname = savedInstanceState.getString(NORMAN_UNAME);
            if (!TextUtils.isEmpty(token)) {
                NormandieHelper.getInstance().setToken(token);
            }
            NormandieHelper.getInstance().setUid(uid, uname);

        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        resumeStatusBarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is re-requested on each resume; the helper below only calls through when the
        // current request is not portrait already.
        setRequestedOrientation();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes the support library's saved fragment state, so after recreation no fragments are
        // restored automatically and the FragmentManager starts empty.
        outState.remove("android:support:fragments");
        outState.putString(NORMAN_TOKEN, NormandieHelper.getInstance().getToken());
        outState.putString(NORMAN_UID, NormandieHelper.getInstance().getUid());
        outState.putString(NORMAN_UNAME, NormandieHelper.getInstance().getUserName());
    }

    protected void setRequestedOrientation() {
        int orientation = this.getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 按键动画提示框
     */
    public void showTips(final String msg) {
        // Null or empty messages are ignored; the toast is posted to the UI thread, so unlike
        // showTipsNormal this may be called from a worker thread.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTips(NormandieActivity.this, findViewById(android.R.id.content), msg);
                }
            });
        }
    }

    public void showTipsNormal(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showTips(NormandieActivity.this, findViewById(android.R.id.content), msg);
        }
    }

    /**
     * 带提示背景的框
     */
    public void showCustomTips(final String msg, boolean isSuccess) {
        // Posts without checking msg, so an empty message still reaches ToastUtils.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCustomTips(NormandieActivity.this, msg);
            }
        });
    }

    public void startFragment(int layoutId, Fragment fragment) {
        // The container is looked up first through the cached findViewById; when it is missing
        // only a debug log is written. commit throws if called after the state has been saved.
        if (findViewById(layoutId) == null) {
            Log.d(TAG, "NOT FOUNT " + layoutId);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(layoutId, fragment).commit();
            currFragment = fragment;
        }
    }

    public Fragment findFragmentById(int id) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    protected FragmentTransaction getTransaction() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.beginTransaction();
    }

    public List<Fragment> getFragments() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.getFragments();
    }

    /**
     * 显示page页
     *
     * @param page 页面值
     */
    public void showFragment(int container, Fragment page) {
        synchronized (this) {
            if (null != page) {
                FragmentTransaction transaction = getTransaction();
                List<Fragment> fragments = getFragments();
                // A fragment of the same class as page replaces the page argument; every other
                // visible fragment is hidden and paused by hand. Example: A visible, B added but
                // hidden, call with a new B: page becomes the existing B, A is hidden, B is shown
                // and resumed, and the new B is never added.
                for (Fragment f : fragments) {
                    if (null != f) {
                        if (f.getClass().equals(page.getClass())) {//找到要显示的
                            page = f;
                            continue;
                        }
                        if (f.isVisible()) {
                            transaction.hide(f);
                            f.setUserVisibleHint(false);
                            f.onPause();
                        }
                    }
                }
                // A page not yet added is added and left to its own lifecycle; an already added
                // one is shown and resumed by hand.
                if (!page.isAdded()) {
                    transaction.add(container, page);
                    page.setUserVisibleHint(true);
                } else {
                    transaction.show(page);
                    page.setUserVisibleHint(true);
                    page.onResume();
                }
                transaction.commit();
                currFragment = page;
            }
        }
    }

    public void addFragment(int container, Fragment page) {
        if (null != page) {
            FragmentTransaction transaction = getTransaction();
            List<Fragment> fragments = getFragments();
            for (Fragment f : fragments) {
                // Does nothing when a fragment of the same class is already attached, even in
                // another container.
                if (null != f && f.getClass().equals(page.getClass())) {
                    // 同类页面已存在，不再添加
                    return;
                }
            }
            // The page is added hidden and paused, so a later showFragment with the same class
            // only shows it; currFragment still points to it.
            if (!page.isAdded()) {
                transaction.add(container, page);
                transaction.hide(page);
                page.setUserVisibleHint(false);
                page.onPause();
            }
            transaction.commit();
            currFragment = page;
        }
    }

    public void hideSoftInputFromWindow(View view) {
        // Uses the passed view's window token, so that view must be attached to a window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void OnRightClickEvent(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The cache is emptied so views are not held past destroy; the progress dialog is
        // dismissed if it is still showing.
        cacheViews.clear();
        super.onDestroy();
        if (null != pd && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Only non-null results are cached, so a missing id is searched again on every call; a found
     * view stays cached for its id even if the content view later changes.
     */
    @Override
    public View findViewById(int id) {
        View view = cacheViews.get(id);
        if (null == view) {
            view = super.findViewById(id);
            if (view != null)
                cacheViews.put(id, view);
        }
        return view;
    }

    /**
     *  系统状态栏重新设置颜色
     */
    public void resumeStatusBarColor(){
        // Resets to the ui_blue colour with light status bar icons.
        setStatusBarColor(getResources().getColor(R.color.ui_blue),false);
    }
    /**
     * 设置系统状态栏颜色
     * @param statusBgColor 顶部状态栏的背景色
     * @param isIconDarkMode 图标，文字显示成深色还是浅色
     */

    public void setStatusBarColor(@ColorInt int statusBgColor, boolean isIconDarkMode) {
        // Nothing happens below API 21. From API 23 the platform flag sets icon colour; on 21 and
        // 22 only the vendor hooks can darken icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(statusBgColor);

                View decor = getWindow().getDecorView();
                // setSystemUiVisibility replaces all UI flags at once, so both branches also clear
                // any other flags on the decor view.
                if (isIconDarkMode) {
                    //设置状态栏黑色字体
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    //恢复状态栏白色字体
                    decor.setSystemUiVisibility(0);
                }
                // 小米，魅族的适配
                setMiuiStatusBarDarkMode(this, isIconDarkMode);
                // Both vendor hooks run here whatever their results, and their return values are
                // ignored.
                setMeizuStatusBarDarkIcon(this, isIconDarkMode);


            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                //21-23的版本：修改半透明状态栏为全透明；小米、魅族都适配失败且背景为白色时，状态栏颜色改为深灰色 #b8b8b8

                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                boolean success_miui = setMiuiStatusBarDarkMode(this, isIconDarkMode);
                // Meizu is tried only when the MIUI call failed, because of the short-circuit &&.
                boolean success_meizu = !success_miui && setMeizuStatusBarDarkIcon(this, isIconDarkMode);
                if (success_miui || success_meizu) {
                    window.setStatusBarColor(statusBgColor);
                } else {
                    // Without vendor support the icons cannot be darkened here, so a pure white
                    // background is replaced by the gray below; any other colour is used as given.
                    if (statusBgColor == Color.WHITE) {
                        //这里默认的状态栏颜色换成深灰色（部分版本适配）
                        window.setStatusBarColor(Color.parseColor("#b8b8b8"));
                    } else {
                        window.setStatusBarColor(statusBgColor);
                    }
                }

            }

        }
    }

    /**
     * Looks up the vendor window class and flag by reflection and calls setExtraFlags(value, mask)
     * with the flag as mask, so dark sets that bit and light clears it. Any failure, such as the
     * class not existing, makes it return false.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Reads the hidden flag bit and the current meizuFlags value, sets or clears the bit, and
     * writes the attributes back. Example: value 0b0100, bit 0b0010; dark gives 0b0110, light
     * gives 0b0100. Returns false for a null activity or when a field is missing.
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag;
                Field meizuFlags;
                darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 递归遍历所有的View，给非EditText的View设置触摸监听（隐藏软键盘并清除焦点），并收集所有的EditText
     */
    public void setupEditTextInterface(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideSoftKeyboard();
                    int inputEditTextSize = editTextList.size();
                    for (int i = 0; i < inputEditTextSize; i++) {
                        editTextList.get(i).clearFocus();
                    }
                    return false;
                }
            });
        } else {
            editTextList.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupEditTextInterface(innerView);
            }
        }
    }

}
