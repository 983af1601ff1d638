/*
 * Base fragment that caches its host activity in mContext and sends tips, loading dialogs,
 * UI-thread work and soft keyboard calls to it. getBaseActivity, onViewCreated and onStart each
 * fill the cache when it is empty, so the helpers also work before onStart. The empty task
 * callbacks keyed by taskId are there for subclasses to override.
 */
package com.alsalio.normandie.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alsalio.normandie.activity.NormandieActivity;
import com.ralretia.activity.UmbraActivity;
import com.ralretia.activity.fragment.UmbraFragment;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class BaseFragment extends UmbraFragment<Object> {

    /**
     * Holds the host activity once filled; every helper that uses getBaseActivity reads it through
     * this field.
     */
    protected Context mContext;
    private String mClassName;
    protected Bundle mBundle;

    /**
     * The cast is unchecked: the type T the caller expects decides the cast, and a host of another
     * type fails with ClassCastException where the result is used.
     */
    public <T extends UmbraActivity> T getBaseActivity() {
        if (mContext == null) {
            mContext = getActivity();
        }
        return (T) mContext;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mContext == null) {
            mContext = this.getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume to the runtime subclass's simple name, not BaseFragment's.
        mClassName = getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores the caller's bundle by reference for later reading through getExtra; it stays null
     * until this is called.
     */
    public void putExtra(Bundle bundle) {
        this.mBundle = bundle;
    }

    public Bundle getExtra() {
        return mBundle;
    }


    // 查找组件
    protected <V extends View> V findElementById(View view, int id) {
        return (V) view.findViewById(id);
    }

    protected void toastShow(String msg) {
        // This assignment makes getBaseActivity cast to NormandieActivity, so the host must be
        // that type. Null or empty messages show nothing.
        NormandieActivity baseActivity = this.getBaseActivity();
        if (null != baseActivity && !TextUtils.isEmpty(msg)) {
            baseActivity.showTips(msg);
        }
    }

    /** toast 提示 */
    protected void showTipsNormal(String msg) {
        NormandieActivity baseActivity = this.getBaseActivity();
        if (null != baseActivity && !TextUtils.isEmpty(msg)) {
            baseActivity.showTipsNormal(msg);
        }

    }

    /**
     * Empty hooks for asynchronous task events identified by taskId; subclasses override only the
     * ones they need.
     */
    public void onLoading(int taskId) {
    }

    public void onError(int taskId, String message, AsynEventException e) {
    }

    public void onHandlerResult(int taskId, Object obj) {
    }

    public void beforeHandlerMessage(int taskId) {
    }

    protected void showProgressDialog(final String text) {
        UmbraActivity activity = getBaseActivity();
        // Skips the dialog while the activity is finishing, since showing a dialog on a closing
        // activity is not useful. Dismissing below has no such check.
        if (activity != null && !activity.isFinishing()) {
            activity.showLoadingDialog(text);
        }
    }

    protected void dimissProgressDialog() {
        UmbraActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Returns false and drops the runnable when no host activity is cached or available.
     */
    public boolean runOnUiThread(final Runnable runnable) {
        UmbraActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.runOnUiThread(runnable);
            return true;
        }
        return false;
    }

    public void hideSoftKeyboard() {
        Activity activity = this.getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token comes from the focused view, so the keyboard is only hidden when some view
            // currently has focus.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void hideSoftInputFromWindow(View view){
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInputFromWindow(View view){
        Activity activity = this.getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    public void setVisible(View view, boolean visible)
    {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(ImageView view, int resId)
    {
        view.setImageResource(resId);
    }
}
