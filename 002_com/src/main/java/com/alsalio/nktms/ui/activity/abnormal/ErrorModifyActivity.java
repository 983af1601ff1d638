/*
 * Shows one exception record, chosen by the "id" extra, in one or two tabs, and lets its reporter
 * cancel it. The WHAT_DETAIL reply stores an ErrorListBean, sets up the cancel button and builds
 * the fragments. Cancelling asks for confirmation, then calls WHAT_CANCEL; on success it deletes
 * local files, broadcasts "refreshlistError" and finishes. Taps outside the focused EditText hide
 * the keyboard, and a camera grant and activity results are passed to ErrorInfoFragment.
 * mErrorDetail and errorFragment stay null until the detail arrives, so every use of them depends
 * on that reply.
 */
package com.alsalio.nktms.ui.activity.abnormal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.base.BasePermissionActivity;
import com.alsalio.nktms.ui.fragment.abnormal.AcceptInfoFragment;
import com.alsalio.nktms.ui.fragment.abnormal.ErrorInfoFragment;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

/**
 * 异常详情
 */
public class ErrorModifyActivity extends BasePermissionActivity {

    private ErrorInfoFragment errorFragment;
    private AcceptInfoFragment acceptFragment;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Request codes that tell the detail callback apart from the cancel callback in
     * onHandlerResult and onError.
     */
    private final int WHAT_DETAIL = 6003;
    private final int WHAT_CANCEL = 6005;

    private SimpleAlertDialog dialog;
    private ErrorListBean mErrorDetail;
    /**
     * Tab titles are read by page position. A one-page adapter only ever reads the first.
     */
    String[] titleStr = new String[]{"异常信息", "受理信息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_detail);
        setupView();
        // If the extra is missing it defaults to 0, and requestErrorDetail then returns without
        // loading, so the screen stays empty.
        requestErrorDetail(getIntent().getIntExtra("id", 0));
    }

    public boolean permissionCamera() {
        // Public entry point to the inherited camera permission check.
        return permissCamera();
    }

    @Override
    public void onSucssCameraPermissionOk() {
        // Once the camera is allowed, the info fragment opens its picture dialog. Nothing happens
        // if the detail has not loaded yet.
        if (errorFragment != null) errorFragment.showRealPicDialog();
    }

    private void setupView() {
        setTitle("异常详情");
        mTabLayout = (TabLayout) findViewById(R.id.error_detail_tl);
        mViewPager = (ViewPager) findViewById(R.id.error_detail_vp);
    }

    /**
     * 请求详情
     */
    private void requestErrorDetail(int errorID) {
        if (errorID == 0) return;
        showLoadingDialog("请稍候");
        ErrorModule.getInstance().getErrorDetail(errorID, this, WHAT_DETAIL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard may be hidden first, but the touch is still passed on
        // normally, so the tapped view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch to the EditText's window bounds. For a box at left 100, top 200 that is
     * 300 wide and 50 high, a tap at (150, 220) returns false and keeps the keyboard, while (50,
     * 220) returns true. The comparisons are strict, so a tap exactly on the edge counts as
     * outside. Focus on anything other than an EditText returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, and every result is handed only to errorFragment. Results that
        // arrive before the detail loads are dropped.
        if (errorFragment != null) errorFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void showChancelDialog() {
        dialog = new SimpleAlertDialog(this, true);
        dialog.setTitle("确定取消此异常吗？");
        dialog.setContentVisibility(View.GONE);
        dialog.setConfirmButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("请稍候");
                // The submit action and the header button stay disabled until WHAT_CANCEL or
                // onError turns them back on, which stops a second cancel request.
                if (errorFragment != null) errorFragment.enableSubmit(false);
                getRightButton().setEnabled(false);
                // mErrorDetail is set here, because this dialog can only be opened from the button
                // that initRightButton sets up after the detail loads.
                ErrorModule.getInstance().cancelError(mErrorDetail.id, ErrorModifyActivity.this, WHAT_CANCEL);
                dialog.close();
            }
        });

        dialog.setCancelButton("否", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ErrorModifyActivity.this.dialog.close();
            }
        });
        dialog.show();
    }

    @Override
    public void onHandlerResult(int what, Object returnValue) {
        super.onHandlerResult(what, returnValue);
        switch (what) {
            case WHAT_DETAIL:
                dismissLoadingDialog();
                if (returnValue != null) {
                    mErrorDetail = (ErrorListBean) returnValue;
                    // 仅本人上报且状态为 1 时可取消
                    boolean isShow = mErrorDetail.applyOid == MainConfig.getInstance().getUserOid() && mErrorDetail.abnormalStatus == 1;
                    // The button also needs edit permission, which initRightButton checks.
                    initRightButton(isShow);
                    initFragments();
                }
                break;
            case WHAT_CANCEL:
                dismissLoadingDialog();
                // Only a Boolean true counts as success. Any other value closes the loading
                // dialog without a tip and re-enables the cancel controls.
                if (returnValue != null && (returnValue instanceof Boolean) && (boolean) returnValue) {
                    // In this order: local files are deleted, the user is told, other screens are
                    // notified, then this screen closes.
                    if (errorFragment != null) errorFragment.deleteLocalFile();
                    showTips("已取消");
                    notifyListError();
                    finish();
                } else {
                    if (errorFragment != null) errorFragment.enableSubmit(true);
                    getRightButton().setEnabled(true);
                }
                break;
        }
    }

    private void notifyListError() {
        Intent intent = new Intent();
        // An implicit broadcast that carries only the action, so any receiver registered for
        // refreshlistError can reload its list.
        intent.setAction("refreshlistError");
        sendBroadcast(intent);
    }

    private void initFragments() {
        // 状态不为 1 时额外显示受理信息页
        boolean isShow2SetPage = mErrorDetail.abnormalStatus != 1;
        errorFragment = ErrorInfoFragment.newInstance(mErrorDetail);
        CustomPagerAdapter adapter;
        if (isShow2SetPage) {
            acceptFragment = AcceptInfoFragment.newInstance(mErrorDetail);
            mTabLayout.setVisibility(View.VISIBLE);
            // With two pages, position 0 is errorFragment and position 1 is acceptFragment.
            adapter = new CustomPagerAdapter(getSupportFragmentManager(), 2);
        } else {
            mTabLayout.setVisibility(View.GONE);
            adapter = new CustomPagerAdapter(getSupportFragmentManager(), 1);
        }
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Adds 46 on both sides of the tab indicator.
        ViewUtil.setUpIndicatorMargin(mTabLayout, 46, 46);
    }

    private void initRightButton(boolean isShow) {
        ActionBarButton rBtn = getRightButton();
        // The cancel button shows only when the caller passes true and PermissionConfig allows
        // editing. Every other case hides it.
        if (isShow) {
            boolean isSuccess = PermissionConfig.getInstance().isErrorEditEnable();
            if (isSuccess) {
                rBtn.setText("取消上报");
                rBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChancelDialog();
                    }
                });
                rBtn.setVisibility(View.VISIBLE);
            } else {
                rBtn.setVisibility(View.GONE);
            }
        } else {
            rBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int what, String descr, AsynEventException exception) {
        super.onError(what, descr, exception);
        // Dialogs and tips are skipped once the activity is finishing, but cancel controls are
        // re-enabled either way. A detail error leaves the screen with no fragments.
        if (!isFinishing()) {
            dismissLoadingDialog();
            showTips(descr);
        }
        if (what == WHAT_CANCEL) {
            if (errorFragment != null) errorFragment.enableSubmit(true);
            getRightButton().setEnabled(true);
        }
    }

    /**
     * The page count is fixed when the adapter is built, from the status check in initFragments.
     */
    private class CustomPagerAdapter extends FragmentPagerAdapter {
        int count;

        CustomPagerAdapter(FragmentManager fm, int type) {
            super(fm);
            this.count = type;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 returns errorFragment.
            switch (position) {
                case 1:
                    return acceptFragment;
                default:
                    return errorFragment;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStr[position];
        }
    }
}
