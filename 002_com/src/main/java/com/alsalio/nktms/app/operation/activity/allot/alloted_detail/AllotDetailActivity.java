/*
 * Shows one allot batch, chosen by its number, in a tabbed pager, and offers the cancel action
 * that the batch's status allows. onCreate reads the launch extras and posts a load task. The
 * first 4097 result builds the tab fragments, and any later result only rebinds them, so a null
 * allotInfo marks the first load. The header's right button is chosen from the status and
 * detailFlag. Three operation results (20481, 262145, 262146) share a success path: broadcast a
 * refresh, set the status, then finish. A receiver for the refresh action is registered in
 * onCreate and released in onDestroy.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import com.alsalio.nktms.utils.DialogUtil;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.deliverysao.DetailSaoMaErrorFragment;
import com.alsalio.nktms.app.operation.entity.AllotInfo;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.ArrayList;
import java.util.List;

public class AllotDetailActivity extends HeaderActivity {

    private String allotNum;

    private int allotId;


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Selects the arrival variant over the allot variant for the info fragment, for the header
     * button and for the scan-error tab's type (2 instead of 1).
     */
    private boolean detailFlag;
    /**
     * Passed to the info fragment as its scan mode; together with detailFlag it decides whether
     * the third tab exists.
     */
    private boolean needSaoMa;
    /**
     * Filled once, on the first load, in tab order: info fragment, car fragment, then the optional
     * scan-error fragment.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Held per instance, so each screen keeps its own titles. onCreate resets it to the
     * two base titles, and the third title is appended only when the first load result arrives.
     */
    final List<String> tabTitles = new ArrayList<>();

    private DetailCarInfoFragment carInfoFragment;
    private DetailAllotInfoFragment allotInfoFragment;
    private DetailSaoMaErrorFragment saoMaErrorFragment;
    /**
     * Stays null until the first 4097 result; onHandlerResult uses that null to choose between
     * building the tabs and rebinding them.
     */
    AllotInfo allotInfo;

    private RefreshReceiver refreshReceiver;
    /**
     * Package-visible; onCreate clears it and onResume reloads only while it is true.
     */
    boolean needReload;

    {
        // Built when the instance is constructed, but attached to the pager only when the first
        // load result arrives.
        pagerAdapter = new AllotPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterTitle("批次详情");
        Intent intent = getIntent();
        allotNum = intent == null ? null : intent.getStringExtra("allotNum");
        allotId = intent == null ? 0 : intent.getIntExtra("allotId", 0);
        // Returning here skips setContentView and the receiver registration, so refreshReceiver
        // stays null; onDestroy's null check depends on that.
        if (TextUtils.isEmpty(allotNum)) {
            finish();
            return;
        }
        detailFlag = intent.getBooleanExtra("allot_detail_flag", false);//判断是执行到车操作还是显示信息的操作
        needSaoMa = intent.getBooleanExtra("needSaoMa", false);
        // The third title is appended later, so the list has to start from exactly these two.
        tabTitles.clear();
        tabTitles.add("运单信息");
        tabTitles.add("车辆信息");
        setContentView(R.layout.activity_allot_detail);
        tabLayout = (TabLayout) findViewById(R.id.activity_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.activity_detail_viewpager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderElevation(8);
        }

        needReload = false;
        // Runs before the receiver is registered; any broadcast sent before that point is not seen
        // by this screen.
        loadAllotInfo(allotNum);
        registerRefreshReceiver();

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the reload is queued before the base class resumes.
        if (needReload) {
            loadAllotInfo(allotNum);
        }
        super.onResume();
    }


    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistDelivery");
        refreshReceiver = new RefreshReceiver(this);
        registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        // Null when onCreate finished early on an empty allotNum; unregistering a receiver that
        // was never registered would throw.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }


    private void loadAllotInfo(String allotNum) {
        // View.post queues the task on the UI thread, so the load starts only after the current
        // lifecycle callback returns.
        getParentLayout().post(new LoadAllotTask(this, allotNum));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 0x1001 is 4097, the request code the info fragment uses to open the modify
                // screen; only a result that reports a change is applied, and only to the car tab.
                case 0x1001:
                    if (data != null && data.getBooleanExtra("isModifyChange", false) && carInfoFragment != null) {
                        carInfoFragment.applyEditResult(data);
                    }
                    break;
                // 0x1002 is 4098, the code used for continue and scan loading; any OK result there
                // reloads the whole batch.
                case 0x1002: {
                    loadAllotInfo(allotNum);
                    break;
                }
            }
        }
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            // 4097 is the batch load, so it gets its own progress text; every other request falls
            // to the generic one.
            case 4097:
                showProgress("正在获取数据...");
                break;

            default:
                showProgress("请求处理中...");
        }
    }

    /**
     * Needs a loaded AllotInfo. For example, with detailFlag false: status 1 or 2 gives cancel
     * allot, status 3 gives cancel dispatch, and status 4 hides the button. With detailFlag true,
     * only status 4 shows cancel arrived.
     */
    public void updateBottomButton(AllotInfo data) {
        ActionBarButton rightButton = getRightButton();
        int status = data.basicInfo.status;
        if (detailFlag) {
            if (status == 4) {
                rightButton.setText("取消到车");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new CancelArrivedListener(this));
            } else {
                rightButton.setVisibility(View.GONE);
            }
        } else {
            if (status <= 2) {

                rightButton.setText("取消配载");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new CancelAllotListener(this));

            } else if (status == 3) {
                rightButton.setText("取消发车");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new CancelDispatchListener(this));
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

    }

    final void showCancelArrivedDialog() {
        DialogUtil.showDialog(this, "确定要取消到车吗？",
                null, new CancelArrivedConfirmListener(this));
    }

    final void showCancelAllotDialog() {
        DialogUtil.showDialog(this, "你确定要取消配载吗?",
                null, new CancelAllotConfirmListener(this));
    }

    final void showCancelDispatchDialog() {
        DialogUtil.showDialog(this, "你确定要取消发车吗?",
                null, new CancelDispatchConfirmListener(this));
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dismissProgress();
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        super.onError(what, error, exception);
        // The base handling runs first; the toast then shows the server text, or a fixed message
        // when that text is empty.
        if (!com.common.util.text.StringUtils.isEmpty(error)) {
            showToast(error);
        } else {
            showToast("抱歉，服务器异常");
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        switch (what) {
            case 4097:
                if (object != null) {
                    // First load: builds the fragments and wires the pager once. The third title
                    // is never appended again on later loads.
                    if (allotInfo == null) {
                        allotInfo = (AllotInfo) object;
                        fragments.clear();
                        //这里分来显示能不能执行到车操作呢。
                        if (detailFlag) {
                            allotInfoFragment = new DetailCarArrivedFragment();
                        } else {
                            allotInfoFragment = new DetailAllotInfoFragment();
                        }
                        allotInfoFragment.setAllotNum(allotNum);
                        allotInfoFragment.setScanMode(needSaoMa);
                        allotInfoFragment.setAllotInfo(allotInfo);

                        fragments.add(allotInfoFragment);

                        carInfoFragment = new DetailCarInfoFragment().setAllotInfo(allotInfo);
                        fragments.add(carInfoFragment);

                        // For example, with needSaoMa true and detailFlag true, the tab appears
                        // only when unloadStatus is 1. With detailFlag false, needSaoMa alone is
                        // enough.
                        if (needSaoMa && (!detailFlag || allotInfo.basicInfo.unloadStatus == 1)) {
                            tabTitles.add("扫码异常");
                            saoMaErrorFragment = new DetailSaoMaErrorFragment();
                            Bundle args = new Bundle();
                            // A non-zero allotId extra wins; if the extra is absent it reads 0,
                            // and the loaded batch id is used instead.
                            args.putInt("allotId", allotId != 0 ? allotId : allotInfo.basicInfo.id);
                            args.putInt("type", detailFlag ? 2 : 1);
                            saoMaErrorFragment.setArguments(args);
                            fragments.add(saoMaErrorFragment);
                        }
                        // The adapter is set only after the fragments and titles are complete,
                        // because the pager reads both lists when it is attached.
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
                        ViewUtil.reflex(tabLayout);
                    } else {
                        allotInfo = (AllotInfo) object;
                        carInfoFragment.updateAllotInfo(allotInfo);
                        allotInfoFragment.bindAllotInfo(allotInfo);
                    }
                    updateBottomButton(allotInfo);
                }
                break;

            case 20481: {
                // String.valueOf turns null into "null", which parses as false, so a missing
                // result counts as failure; only "true", in any case, counts as success.
                if (Boolean.parseBoolean(String.valueOf(object))) {
                    showToast("操作成功！");
                    sendRefreshArrivedBroadcast();
                    // The status is written into the shared AllotInfo before finishing, so any
                    // holder of the same object sees the new value.
                    allotInfo.basicInfo.status = 3;
                    finish();
                } else {
                    showToast("操作失败！");
                }
            }
            break;

            case 262145: {

                if (Boolean.parseBoolean(String.valueOf(object))) {
                    showToast("取消配载成功");
                    sendRefreshDeliveryBroadcast();
                    // Only the cancel-allot success clears the cached order list for this batch
                    // and user.
                    clearAllotCache();
                    allotInfo.basicInfo.status = 1;
                    finish();
                } else {
                    showToast("取消配载失败，请稍后重试！");
                }
                break;
            }
            case 262146: {

                if (Boolean.parseBoolean(String.valueOf(object))) {
                    showToast("取消发车成功");
                    sendRefreshDeliveryBroadcast();
                    allotInfo.basicInfo.status = 2;
                    finish();
                } else {
                    showToast("取消发车失败，请稍后重试！");
                }
                break;
            }

        }
    }

    private void sendRefreshDeliveryBroadcast() {
        Intent sIntent = new Intent();
        sIntent.setAction("refreshlistDelivery");
        sendBroadcast(sIntent);
    }

    private void sendRefreshArrivedBroadcast() {
        Intent sIntent = new Intent();
        sIntent.setAction("refreshAllotArrived");
        sendBroadcast(sIntent);
    }


    private void clearAllotCache() {
        try {
            // The key is the prefix followed by the batch id and the user id, with no separator;
            // for example, id 12 and user 34 give "CacheListOrderAllot_pc1234".
            String order_cache = "CacheListOrderAllot_pc"
                    + String.valueOf(allotInfo.basicInfo.id)
                    + String.valueOf(UserConfig.getInstance().getUserId());
            ACache.get(this).remove(order_cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts without scan mode and without an allotId, so the scan-error tab takes the id of the
     * loaded allot.
     */
    public static void startDetailWithSaoMa(Activity activity, String allotNum, boolean detailFlag, int reqestCode) {
        startDetailWithSaoMa(activity, allotNum, detailFlag, false, reqestCode);
    }

    /**
     * Sends no allotId extra, so the screen reads 0 and uses the loaded batch id; the result comes
     * back to the caller under reqestCode.
     */
    public static void startDetailWithSaoMa(Activity activity, String allotNum, boolean detailFlag, boolean needSaoMa, int reqestCode) {
        Intent intent = new Intent();
        intent.putExtra("allotNum", allotNum);
        intent.putExtra("needSaoMa", needSaoMa);
        intent.putExtra("allot_detail_flag", detailFlag);
        intent.setClass(activity, AllotDetailActivity.class);
        activity.startActivityForResult(intent, reqestCode);
    }

    /**
     * A non-zero allotId is used as the scan-error tab's id in place of the loaded id; passing 0
     * behaves like startDetailWithSaoMa.
     */
    public static void startDetailWithId(Activity activity, String allotNum, int allotId, boolean detailFlag, boolean needSaoMa, int reqestCode) {
        Intent intent = new Intent();
        intent.putExtra("allotNum", allotNum);
        intent.putExtra("needSaoMa", needSaoMa);
        intent.putExtra("allotId", allotId);
        intent.putExtra("allot_detail_flag", detailFlag);
        intent.setClass(activity, AllotDetailActivity.class);
        activity.startActivityForResult(intent, reqestCode);
    }

    /**
     * carInfoFragment exists only after the first load result, so this must not be called earlier.
     */
    public void refreshFragments(AllotInfo data) {
        carInfoFragment.updateAllotInfo(data);
    }
}
