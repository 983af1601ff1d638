package com.ralretia.activity;

import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * The older parts' base activity, on the app's BaseActivity: it is on the ActivityStack and gets
 * async results as an IUmbraListener, keyed by its stack tag.
 */
public class UmbraActivity<T> extends BaseActivity implements IUmbraListener<Object> {

    @Override
    public String getUmbraKey() {
        return getStackTag();
    }

    /** The names the older screens use for showTips, showLoadingDialog, ... */
    public void showToast(String message) {
        showTips(message);
    }

    public void showProgress(String message) {
        showLoadingDialog(message);
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }

    public void hideKeyboard() {
        hideSoftKeyboard();
    }
}
