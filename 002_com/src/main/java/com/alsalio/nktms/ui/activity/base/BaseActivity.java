/*
 * Provides shared behaviour for the app's activities. Each instance gets a unique stack tag and is
 * entered into ActivityStack in onCreate and removed in onDestroy; the screen is locked to
 * portrait and measured once, and the status bar is painted white with dark icons. It also owns
 * one progress dialog fragment tagged "progress", tracked by loadingDialogIsAdd so repeated show
 * calls add only one; the dialog is dismissed before handler messages, on pause, or cancelled by
 * the back key. Classes annotated with PrintCallbackRegister receive print results through a
 * broadcast receiver registered in onResume and unregistered in onPause, with each result parsed
 * and handed to onPrintCallback.
 */
package com.alsalio.nktms.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.HttpListenerStack;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.ui.fragment.base.ProgressDialogFragment;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.normandie.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements IBaseVListener<Object>, ProgressDialogFragment.onCancelListener {

    /**
     * Display size in pixels, read once in onCreate and not updated afterwards.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * True between onResume and onPause.
     */
    private boolean isShown;
    private String stackTag;
    /**
     * Guards against adding a second progress dialog; it is set when one is added and reset on
     * dismiss or cancel.
     */
    private boolean loadingDialogIsAdd;
    private ProgressDialogFragment mLoadingDialog;
    /**
     * Tags of request tasks started for this activity, kept without duplicates and cleared on
     * pause.
     */
    private List<String> requestThreadTags = new ArrayList<>();
    /**
     * Bundle key under which the support library saves fragment state; onSaveInstanceState strips
     * it.
     */
    protected static final String UMBRA_FRAGMENTS_TAG = "android:support:fragments";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddmmss", Locale.getDefault());
        String timeName = sdf.format(new Date());
        // The tag joins the simple class name, the time as yyMMddmmss (year, month, day, minute,
        // second) and the identity hash. Two instances created in the same second therefore still
        // get different tags, since their hashes differ.
        stackTag = getClass().getSimpleName() + timeName + System.identityHashCode(this);
        // Registered before subclass code runs, so ActivityStack.getTopActivity already returns
        // this activity during a subclass's onCreate.
        ActivityStack.push(this);
        NormandieHelper.getInstance().init(getApplication());
        // Portrait is requested here and again on each resume by setRequestedOrientation().
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        resumeStatusBarColor();
    }


    @Override
    protected void onDestroy() {
        // Deregistration happens before super.onDestroy, and the push registration is dropped, so
        // ActivityStack stops dispatching to this activity.
        ActivityStack.pop(this);
        HttpListenerStack.remove(this);
        unregisterPushEvent();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the saved fragment state means a recreated activity restores none of its
        // fragments. Subclasses that add fragments in onCreate, as the sign search screens do,
        // then get one copy instead of a restored copy plus a new one.
        outState.remove(UMBRA_FRAGMENTS_TAG);
    }

    protected void unregisterPushEvent() {
        ActivityStack.unregisterPushEvent(this);
    }

    public void showTipsBelowToolBar(String tips, boolean isDanger) {
        if (TextUtils.isEmpty(tips)) return;
        ToastUtils.showTipsBelowToolBar(this, tips, isDanger);
    }

    /**
     * 需要进行重置状态栏颜色
     *
     * @return 是否需要进行重置
     */
    public boolean needResetStatusBarColor() {
        // Subclasses return false to keep their own status bar colour; the base returns true.
        return true;
    }

    public void resumeStatusBarColor() {
        if (needResetStatusBarColor()) {

            setStatusBarColor(getResources().getColor(R.color.white), true);
        }
    }

    /**
     * 设置状态栏颜色。
     *
     * @param statusColor 状态栏颜色。
     * @param darkMode    状态栏字体是否设置为深色。
     */
    public void setStatusBarColor(int statusColor, boolean darkMode) {
        // On API 23 and later the platform light-status-bar flag gives dark icons; the vendor
        // flags are also set, and their results are ignored on this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏文字颜色及图标为深色(亮色模式)
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusColor);

            View decorView = getWindow().getDecorView();
            if (darkMode) {
                // setSystemUiVisibility replaces all visibility flags, so any other flag set
                // earlier on the decor view is cleared.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            setMiuiStatusBarDarkMode(this, darkMode);
            setMeizuStatusBarDarkIcon(this, darkMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!setMiuiStatusBarDarkMode(BaseActivity.this, darkMode)) {
                if (!setMeizuStatusBarDarkIcon(BaseActivity.this, darkMode)) {
                    if (statusColor == Color.WHITE) {
                        window.setStatusBarColor(Color.parseColor("#b8b8b8"));
                    } else {
                        window.setStatusBarColor(statusColor);
                    }
                } else {
                    window.setStatusBarColor(statusColor);
                }
            } else {
                window.setStatusBarColor(statusColor);
            }
        }
    }

    /**
     * 设置状态栏字体图标为深色，需要MIUIV6以上
     *
     * @param activity 需要设置的 activity
     * @param darkMode 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // This class and its constant exist only on some vendor builds; elsewhere
            // Class.forName throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag sets the bit, and passing 0
            // with the flag as mask clears it.
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 魅族系统设置状态栏图标颜色
     * 类似android6.0修改状态栏字体颜色
     *
     * @param activity 需要设置的 activity
     * @param darkMode 是否设置状态栏字体为黑色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean darkMode) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Both fields are private vendor additions to LayoutParams read by reflection;
                // where they are absent getDeclaredField throws and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears one bit; for example, flags 0b100 with bit 0b001 become 0b101 in
                // dark mode and stay 0b100 otherwise.
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed attributes take effect only once they are written back to the
                // window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getStackTag() {

        // Returns an empty string before onCreate has built the tag, so callers such as
        // ActivityStack get an empty key rather than null.
        if (stackTag == null)
            return "";
        else
            return stackTag;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void showTips(String tips) {
        // Empty or null text shows nothing.
        if (TextUtils.isEmpty(tips)) return;
        getWindow().getDecorView();
        ToastUtils.showTips(this, tips);
    }

    public void hideSoftInputFromWindow(View view) {

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    public void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public void OnRightClickEvent(View v) {
        finish();
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isShown() {
        return isShown;
    }

    private void stopAllRequestThread() {

        // Each stored tag is removed from the request pool, then the list is emptied.
        for (String tag : requestThreadTags) {
            Log.e("ThreadTag", "thread tag cancel :" + tag);
            UmbraTPoolManager.remove(tag);
        }
        requestThreadTags.clear();
    }

    public void showLoadingDialog(String text) {
        // While a dialog is marked as added, further calls are ignored along with their text; the
        // first message stays until that dialog is dismissed or cancelled.
        if (!loadingDialogIsAdd) {
            // A dismissed dialog can stay active for a while and take no new arguments, so each
            // showing gets a fresh one.
            mLoadingDialog = new ProgressDialogFragment();
            mLoadingDialog.setOnDialogCancelListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("message", text);
            mLoadingDialog.setArguments(bundle);
            loadingDialogIsAdd = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mLoadingDialog, "progress");
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved, where commit would throw.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view holds focus, since there is then no window token to hide the
        // keyboard from.
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void beforeHandlerMessage(int id) {
        // Every handler message first closes the loading dialog.
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        // While the activity is finishing nothing is done, and the flag keeps its value.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismissAllowingStateLoss();
            loadingDialogIsAdd = false;
        }
    }

    protected void registerPushEvent() {
        ActivityStack.registerPushEvent(this);
    }


    /**
     * Called by ActivityStack.dispatchPushEvent on the main thread, only after registerPushEvent;
     * the base does nothing.
     */
    @UiThread
    public void onPushArrived(String action, String message) {

    }

    @Override
    public void onHandlerResult(int id, Object object) {

    }

    @Override
    public void onLoading(int total) {

    }

    @Override
    public void onError(int id, String message, AsynEventException e) {

    }

    public void storeThreadTag(String tag) {

        // Duplicates are ignored, so a tag is stored at most once and a single removeThreadTag
        // drops it.
        if (!requestThreadTags.contains(tag)) {
            Log.e("ThreadTag", "thread tag add :" + tag);
            requestThreadTags.add(tag);
        }
    }

    public void removeThreadTag(String tag) {
        Log.e("ThreadTag", "thread tag remove :" + tag);
        requestThreadTags.remove(tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reset on cancel so the next showLoadingDialog adds a new dialog.
        loadingDialogIsAdd = false;
    }

    @Override
    public void onBackPressed() {
        // While the progress dialog is attached, back cancels it instead of leaving the activity.
        // If a fragment of another type holds the same tag, back does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("progress");
        if (fragment == null) {
            super.onBackPressed();
        } else if (fragment instanceof ProgressDialogFragment) {
            Dialog dialog = ((ProgressDialogFragment) fragment).getDialog();
            if (dialog != null) {
                dialog.cancel();
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume; both are gated by the same
        // annotation, so the receiver is held only while the activity is resumed.
        checkPrintUnregister();
        // Tags are forgotten without cancelling their tasks.
        requestThreadTags.clear();
        dismissLoadingDialog();
        MobclickAgent.onPause(this);
        isShown = false;
    }

    private void checkPrintUnregister() {

        PrintCallbackRegister register = getClass().getAnnotation(PrintCallbackRegister.class);
        if (register != null) {
            unregisterReceiver(printReceiver);
        }
    }

    private BroadcastReceiver printReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the print-callback action is handled. A missing or empty print_result extra is
            // ignored; otherwise the JSON is parsed into a PrintResultEntity for onPrintCallback.
            if ("com.alsalio.print.PRINT_CALLBACK".equals(intent.getAction())) {
                String json = intent.getStringExtra("print_result");
                if (!TextUtils.isEmpty(json)) {
                    onPrintCallback(GsonUtil.getGsonInstance().fromJson(json, PrintResultEntity.class));
                }
            }
        }
    };


    /**
     * Subclasses override this to react to print results; it runs only for annotated classes,
     * between onResume and onPause.
     */
    protected void onPrintCallback(@NonNull PrintResultEntity printResult) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        checkPrintRegister();
        MobclickAgent.onResume(this);
        isShown = true;
        setRequestedOrientation();
    }

    private void checkPrintRegister() {
        PrintCallbackRegister register = getClass().getAnnotation(PrintCallbackRegister.class);
        if (register != null) {
            IntentFilter filter = new IntentFilter("com.alsalio.print.PRINT_CALLBACK");
            // 只接收持有本应用签名权限的发送方（本应用及其加载的打印插件）的广播
            registerReceiver(printReceiver, filter, "com.alsalio.nktms.permission.PRINT_CALLBACK", null);
        }
    }

    protected void setRequestedOrientation() {
        // Re-requests portrait only when another orientation is set, which avoids a redundant call
        // on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
