/*
 * Shows one reported cargo exception in a pager. onCreate reads the "id" extra and asks
 * ImageUploader for the detail under tag requestDetail. onHandlerResult receives that detail,
 * decides whether the current user may cancel, and builds the pages through bindDetail.
 * errorInfoFragment exists only after that first result, so activity results and the
 * camera-permission callback are dropped until then. A cancel answer comes back under tag
 * requestCancel, and only a true answer closes the screen, after a refresh broadcast; touches
 * outside a focused EditText also hide the soft keyboard.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.app.error.cargo.fragment.AcceptInfoFragment;
import com.alsalio.nktms.app.error.cargo.fragment.ErrorInfoFragment;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.BasePermissionActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

public class ErrorModifyActivity extends BasePermissionActivity {

    /**
     * Tags passed with the asynchronous requests and matched again in onHandlerResult and onError,
     * so each request type needs its own value.
     */
    private final int requestDetail = 6003;
    final int requestCancel = 6005;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    ErrorListBean errorInfo;
    ErrorInfoFragment errorInfoFragment;
    AcceptInfoFragment acceptInfoFragment;

    CommonDialog cancelDialog;
    String[] tabTitles = new String[]{"异常信息", "受理信息"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_detail);
        initViews();
        // A missing extra gives 0, which loadDetail skips, so the screen stays empty and no
        // progress dialog appears.
        loadDetail(getIntent().getIntExtra("id", 0));
    }

    public boolean isDataReady() {
        return checkCameraAndStoragePermission();
    }

    @Override
    public void onCameraStorageGranted() {
        // The fragment is created in bindDetail, so a grant that arrives before the detail has
        // loaded shows no popup.
        if(errorInfoFragment!=null){
            errorInfoFragment.showPhotoPopup();
        }
    }

    private void initViews() {
        setCenterTitle("异常详情");
        tabLayout = (TabLayout) findViewById(R.id.error_detail_tl);
        viewPager = (ViewPager) findViewById(R.id.error_detail_vp);
    }

    private void loadDetail(int id) {
        if (0 != id) {
            showProgress("请稍候");
            ImageUploader.getInstance().fetchErrorDetail(id, ErrorModifyActivity.this, requestDetail);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first and the event then takes the normal Activity
        // path. Other actions go straight to the window and fall back to onTouchEvent, the same
        // route Activity.dispatchTouchEvent takes for them.
        boolean result;
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            result = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return result;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch's x and y lie outside
     * its box in the window; null or non-EditText focus gives false. Example: a field at (20, 100)
     * sized 300 by 50 spans x 20..320 and y 100..150, so a touch at (50, 120) gives false and one
     * at (50, 200) gives true. The comparisons are strict, so a touch exactly on an edge counts as
     * outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};

            v.getLocationInWindow(location);

            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            result = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return result;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the fragment; until bindDetail has
        // run there is no fragment and the result is dropped.
        if (errorInfoFragment != null) {
            errorInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in cancelDialog, with the title hidden; the
     * yes and no buttons are handled by ConfirmCancelClickListener and CancelCancelClickListener.
     */
    final void showCancelDialog() {
        cancelDialog = new CommonDialog(this, true);
        cancelDialog.setMessage("确定取消此异常吗？");
        cancelDialog.setTitleVisibility(View.GONE);
        cancelDialog.addButton("是", new ConfirmCancelClickListener(this));
        cancelDialog.addButton("否", new CancelCancelClickListener(this));
        cancelDialog.show();
    }

    @Override
    public void onHandlerResult(int tag, Object receiver) {
        super.onHandlerResult(tag, receiver);
        switch (tag) {
            case requestDetail:
                dismissProgress();
                // A null result only dismisses the progress dialog, leaving an empty pager without
                // tabs or a cancel button change.
                if (receiver != null) {
                    errorInfo = (ErrorListBean) receiver;
                    // The cancel button appears only when applyOid equals UserConfig's oid and
                    // abnormalStatus is 1. For example, a matching oid with status 1 shows it,
                    // while status 2 hides it.
                    updateCancelButton(errorInfo.applyOid == UserConfig.getInstance().getOid() && errorInfo.abnormalStatus == 1);
                    bindDetail();
                }
                break;

            case requestCancel:
                dismissProgress();
                // Only a Boolean true closes the screen. False or any other value leaves it open,
                // with the progress dismissed and the right button enabled again for a retry.
                getRightButton().setEnabled(true);
                if (receiver != null && receiver instanceof Boolean) {
                    if ((Boolean) receiver) {
                        // Temporary files held by the info fragment are removed before the screen
                        // finishes, and the "refreshlistError" broadcast is sent so any registered
                        // receiver can refresh.
                        if (errorInfoFragment != null) {
                            errorInfoFragment.deleteTempFiles();
                        }
                        showToast("已取消");
                        sendRefreshBroadcast();
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("refreshlistError");
        sendBroadcast(intent);

    }

    private void bindDetail() {
        // Status 1 gives a single page with the tab strip hidden. Any other status, such as 2,
        // adds AcceptInfoFragment and a page count of 2 with tabs shown. Each call builds fresh
        // fragments and a fresh adapter.
        boolean picker = errorInfo.abnormalStatus != 1;
        errorInfoFragment = ErrorInfoFragment.newInstance(errorInfo);
        ModifyPagerAdapter pagerAdapter;
        if (picker) {
            acceptInfoFragment = AcceptInfoFragment.newInstance(errorInfo);
            tabLayout.setVisibility(View.VISIBLE);
            pagerAdapter = new ModifyPagerAdapter(this, getSupportFragmentManager(), 2);

        } else {
            tabLayout.setVisibility(View.GONE);
            pagerAdapter = new ModifyPagerAdapter(this, getSupportFragmentManager(), 1);
        }
        //添加adapter
        viewPager.setAdapter(pagerAdapter);
        //关联viewpager
        tabLayout.setupWithViewPager(viewPager);
        //动态设置tablayout长度
        ViewUtil.setUpIndicatorMargin(tabLayout, 46, 46);

    }

    /**
     * When shown, the right action-bar button gets its label and a CancelReportClickListener. When
     * hidden, it is GONE and receives no taps.
     */
    private void updateCancelButton(boolean visible) {
        ActionBarButton cancelButton = getRightButton();
        if (visible) {
            cancelButton.setText("取消上报");
            cancelButton.setOnClickListener(new CancelReportClickListener(this));
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int tag, String message, AsynEventException exception) {
        super.onError(tag, message, exception);

        // While the activity is finishing, no progress dismissal or toast is attempted, but the
        // requestCancel case below still runs.
        if (!isFinishing()) {
            dismissProgress();
            showToast(message);
        }
        // A failed cancel re-enables the fragment's save control and the right button so the user
        // can try again.
        switch (tag) {
            case requestCancel:
                if (errorInfoFragment != null) {
                    errorInfoFragment.setSaveEnabled(true);
                }
                getRightButton().setEnabled(true);
                break;

            default:
                break;
        }
    }
}
