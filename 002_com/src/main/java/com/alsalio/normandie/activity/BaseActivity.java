/*
 * Base activity for the screens. onCreate hides the action bar, builds an activity tag, registers
 * the activity with ActivityStarter, fixes the orientation to portrait, records the screen size
 * and styles the status bar. onDestroy undoes the ActivityStarter registration. One reused
 * ProgressDialogFragment is tracked with the progressShowing flag. The flag is cleared by
 * dismissProgress and by the dialog's cancel callback, and while the dialog is up the back key
 * cancels it instead of leaving. onPause clears the thread tags and closes the progress dialog.
 * The async callbacks are empty hooks for subclasses, except beforeHandlerMessage, which closes
 * the progress dialog.
 */
package com.alsalio.normandie.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.normandie.manager.ActivityStarter;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.bridge.callback.AsyncCallback;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.ui.fragment.base.ProgressDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.ralretia.activity.UmbraActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity基类
 */

public class BaseActivity extends UmbraActivity<Object> implements AsyncCallback<Object>, ProgressDialogFragment.onCancelListener {

    /**
     * True between onResume and onPause.
     */
    private boolean resumed;//当前activity是否处于resume状态

    private ProgressDialogFragment progressFragment;
    /**
     * Stops showProgress from adding the fragment a second time while it is already on screen.
     */
    private boolean progressShowing;

    /**
     * Holds no duplicates (addThreadTag checks first) and is emptied on every onPause.
     */
    private List<String> threadTags = new ArrayList<>();

    /**
     * Both values are measured once in onCreate, in pixels, for the current display.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Filled by setupEditTextInterface; walking the same tree twice adds the same fields again.
     */
    ArrayList<EditText> editTexts = new ArrayList<EditText>();

    private String activityTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // In "yyMMddHHmmss" mm is minutes and HH is hours. The tag is the simple class
        // name plus twelve digits, so two instances of one class created in the same second share a
        // tag.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        String time = sdf.format(new Date());
        activityTag = this.getClass().getSimpleName() + time;


        ActivityStarter.onActivityCreated(this);

        // Runs on every activity creation, so NormandieHelper init must tolerate repeated calls.
        NormandieHelper.getInstance().init(getApplication());

        // Set here and checked again on every resume by ensurePortrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Runs after the metrics are read; subclasses opt out by overriding isStatusBarEnabled.
        initStatusBar();
    }

    public String getActivityTag(){
        // Returns an empty string when called before onCreate has set the tag.
        return activityTag == null ? "" : activityTag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are called in pairs so the analytics
        // session covers the visible period.
        MobclickAgent.onResume(this);
        resumed =true;
        ensurePortrait();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the support library's saved fragment state means the FragmentManager restores
        // no fragments when the activity is recreated.
        outState.remove("android:support:fragments");
    }

    /**
     * 强制竖屏
     */
    protected void ensurePortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 关闭键盘
     */
    public void hideSoftInputFromWindow(View view) {
        // Uses the view's own context and window token, so it works for any view that is attached
        // to a window.
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 右按钮事件
     *
     * @param view
     */
    public void OnRightClickEvent(View view) {
        // By default just closes the activity.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Thread tags do not survive a pause, and any progress dialog is closed unless the
        // activity is finishing.
        threadTags.clear();
        dismissProgress();
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        ActivityStarter.onActivityDestroyed(this);
        // Unregisters on every destroy, whether or not registerEventBus was ever called.
        unregisterEventBus();
        super.onDestroy();
    }

    public void initStatusBar(){
        if(isStatusBarEnabled()){
            // White background with dark icons.
            setStatusBarStyle(getResources().getColor(android.R.color.white), true);
        }
    }

    /**
     * 子类返回false则不设置状态栏样式
     */
    public boolean isStatusBarEnabled(){
        return true;
    }

    /**
     * darkBackground asks for dark status-bar icons. On API 23 and above, setSystemUiVisibility
     * replaces all other system UI flags, and both vendor hooks are tried whatever the standard
     * call did. Below API 21 nothing is changed.
     */
    public void setStatusBarStyle(int color, boolean darkBackground){
        //SDK >= 6.0
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            View decorView = getWindow().getDecorView();
            if(darkBackground){
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                decorView.setSystemUiVisibility(0);
            }
            setMiuiDarkStatusBar(this, darkBackground);
            setMeizuDarkStatusBar(this, darkBackground);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // API 21 and 22 have no standard dark-icon flag. The && stops at the first vendor hook
            // that succeeds. If neither succeeds, a requested white bar is drawn grey instead so
            // the default light icons stay visible.
            if(!setMiuiDarkStatusBar(this, darkBackground) && !setMeizuDarkStatusBar(this, darkBackground)){//如果小米和魅族的状态栏样式都没有，默认灰色标题栏
                if(color == Color.WHITE){
                    window.setStatusBarColor(Color.parseColor("#b8b8b8"));
                }else{
                    window.setStatusBarColor(color);
                }
            }else{
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * @param activity
     * @param dark  是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        // Works through reflection. Any failure, such as the class being absent, is caught,
        // printed, and reported as false.
        boolean result = true;
        Class clazz = activity.getWindow().getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit is set (dark) or cleared
            // (0), and other extra flags stay untouched.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param activity
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     */
    public static boolean setMeizuDarkStatusBar(Activity activity, boolean dark){
        // Returns false for a null activity or when either hidden field is missing or cannot be
        // read.
        boolean result = true;
        if(activity != null){
            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, hence the null target; the bit is then set or
                // cleared in this window's flag copy, and the copy is written back with
                // setAttributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                activity.getWindow().setAttributes(params);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * 设置编辑交互事件
     *
     * @param view
     */
    public void setupEditTextInterface(View view) {
        // Walks the tree depth-first. Every non-EditText view, container or not, gets a
        // HideKeyboardTouchListener, which replaces any touch listener it had before; EditTexts
        // are only collected.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new HideKeyboardTouchListener(this));
        }else{
            editTexts.add((EditText) view);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupEditTextInterface(innerView);
            }
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 对话框消除的回调
     *
     * @param dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears the flag so the next showProgress adds the fragment again; the fragment object
        // itself is kept for reuse.
        progressShowing = false;
    }

    /**
     * 显示提示语
     *
     * @param message
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        getWindow().getDecorView();
        ToastUtils.showTips(this, message);
    }

    /**
     * 显示进度条
     *
     * @param message 提示语
     */
    public void showProgress(String message) {
        // The fragment is created once per activity and reused.
        if (progressFragment == null) {
            progressFragment = new ProgressDialogFragment();
            progressFragment.setOnDialogCancelListener(this);
        }

        // New arguments are set on every call, even when the dialog is already showing and no
        // transaction follows.
        Bundle args = new Bundle();
        args.putString("message", message);
        progressFragment.setArguments(args);

        if (!progressShowing) {
            progressShowing = true;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(progressFragment, "progress");
            // Allowing state loss lets the dialog be added after onSaveInstanceState without an
            // exception.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress() {
        // Does nothing while the activity is finishing, and then leaves progressShowing as it was.
        if (progressFragment != null && !isFinishing()) {
            progressFragment.dismissAllowingStateLoss();
            progressShowing = false;
        }

    }

    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus.
        if (getCurrentFocus() != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onError(int what, String message, AsynEventException error) {

    }

    /**
     * 消息响应事件
     *
     * @param what 消息的编号
     * @param obj  消息内容
     */
    @Override
    public void onHandlerResult(int what, Object obj) {

    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Closes the progress dialog; the other callback hooks above do nothing unless overridden.
        dismissProgress();
    }

    /**
     * 带参数的事件返回，子类需要重写此方法
     *
     * @param url
     * @param data
     */
    public void onTextEvent(String url, String data) {

    }

    /**
     * 注册事件
     */
    protected void registerEventBus() {
        ActivityStarter.register(this);
    }

    protected void unregisterEventBus() {
        ActivityStarter.unregister(this);
    }

    /**
     * 将线程tag加到集合中
     * @param tag 线程tag
     */
    public void addThreadTag(String tag){
        // Adding a tag that is already present is ignored.
        if(!threadTags.contains(tag)){
            Log.e("ThreadTag", "thread tag add :" + tag);
            threadTags.add(tag);
        }
    }

    public void removeThreadTag(String tag){
        // Logs even when the tag is not present; remove then changes nothing.
        Log.e("ThreadTag", "thread tag remove :" + tag);
        threadTags.remove(tag);
    }

    @Override
    public void onBackPressed() {
        // While a fragment tagged "progress" exists, back cancels its dialog instead of leaving
        // the activity. If that fragment has no dialog, the press is swallowed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("progress");
        if (fragment == null){
            super.onBackPressed();
        }else{
            if (fragment instanceof ProgressDialogFragment) {
                Dialog dialog = ((ProgressDialogFragment) fragment).getDialog();
                if(dialog != null){
                    dialog.cancel();
                }
            }
        }
    }

}
