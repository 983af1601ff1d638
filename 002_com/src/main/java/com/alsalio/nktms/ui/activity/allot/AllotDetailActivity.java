/*
 * Shows the details of one batch as tabbed fragments, identified by the batch number in the
 * intent: waybill details (a departure or an arrival variant), vehicle information and, in scan
 * mode, a scan-error tab. onCreate requests the detail through AllocateModule. The first result in
 * onHandlerResult builds the fragments and tabs, and later results only push new data into the two
 * existing fragments. Batch status and permissions decide which cancel action the header's right
 * button offers. A confirmed cancel goes out with its own request code, and on success list
 * screens are told by broadcast to refresh before the activity finishes.
 */
package com.alsalio.nktms.ui.activity.allot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.http.response.AllotInfo;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.DetailAllotInfoFragment;
import com.alsalio.nktms.ui.fragment.allot.DetailCarArrivedFragment;
import com.alsalio.nktms.ui.fragment.allot.DetailCarInfoFragment;
import com.alsalio.nktms.ui.fragment.allot.scan.distribution.DetailSaoMaErrorFragment;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 批次详情界面
 */
public class AllotDetailActivity extends HeaderActivity {

    /**
     * Request codes passed to AllocateModule and echoed back through onLoading, onHandlerResult
     * and onError to tell the calls apart.
     */
    private final static int WHAT_ALLOT_DETAIL = 0x1001;
    private final static int WHAT_CANCEL_ARRIVED = 0x5001;
    private final static int WHAT_CANCEL_ALLOTED = 0x40001;
    private final static int WHAT_CANCEL_DEPART = 0x40002;

    /**
     * Used only with startActivityForResult and onActivityResult, a separate channel from the
     * codes above, so equal values do not clash.
     */
    public final static int REQ_CODE_ORDER_CONTINUE = 0x1002;
    public final static int REQ_CODE_ALLOT_EDIT = 0x1001;
    private String mAllotNum;//获取到批次编号

    /**
     * 批次详情中可展示运单列表
     */
    private TabLayout tabLayout;
    /**
     * Held per instance, so each screen keeps its own titles. onCreate clears it and refills it
     * with the two fixed titles.
     */
    private final List<String> mTitle = new ArrayList<>();
    /**
     * Filled on the first detail result in the same order as mTitle, so tab position n shows
     * fragment n under title n.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        // Before the first result the titles hold 2 entries and the fragments none, giving 0;
        // afterwards both hold 2, or 3 with the scan-error tab.
        @Override
        public int getCount() {
            // 标题与页面数量不一致时不显示任何页面
            return mTitle.size() == mFragments.size() ? mTitle.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }
    };
    private DetailCarInfoFragment mCarInfoFragment;
    private DetailAllotInfoFragment mAllotInfoFragment;
    private ViewPager mViewPager;
    /**
     * 收到刷新广播后置为true，在onResume中重新加载批次详情.
     */
    private boolean needRefresh;
    /**
     * Registered in onCreate after the first load is requested, and unregistered in onDestroy.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Latest batch detail; null until the first WHAT_ALLOT_DETAIL result, and onHandlerResult uses
     * that to tell the first load from a refresh.
     */
    private AllotInfo mInfo;
    // 新增一个参数，用来表示页面是否来自到车页面跳转过来的
    private boolean isFromArrived;
    // 判断是否需要显示扫码异常
    private boolean needSaoMa;

    /**
     * Shortcut that opens the screen without the scan-error tab (needSaoMa false).
     */
    public static void startAllotDetailForResult(final Activity context, final String allotNum, final boolean isFromArrived, final int requestCode) {
        startAllotDetailForResult(context, allotNum, isFromArrived, false, requestCode);
    }

    /**
     * Without an allotId extra, onCreate reads 0, and the scan-error tab falls back to the id in
     * the loaded batch details.
     */
    public static void startAllotDetailForResult(final Activity context, final String allotNum, final boolean isFromArrived, boolean needSaoMa, final int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("allotNum", allotNum);
        intent.putExtra("needSaoMa", needSaoMa);
        intent.putExtra("allot_detail_flag", isFromArrived);
        intent.setClass(context, AllotDetailActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    // 分配ID
    private int mAllotId;
    /**
     * Also passes an allotId, which the scan-error tab uses in preference to the loaded batch id
     * when it is non-zero.
     */
    public static void startAllotDetailForResult(final Activity context, final String allotNum, int allotId, final boolean isFromArrived, boolean needSaoMa, final int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("allotNum", allotNum);
        intent.putExtra("needSaoMa", needSaoMa);
        intent.putExtra("allotId", allotId);
        intent.putExtra("allot_detail_flag", isFromArrived);
        intent.setClass(context, AllotDetailActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批次详情");

        Intent intent = this.getIntent();
        // A missing intent or batch number leaves mAllotNum empty, and the screen finishes before
        // any view or receiver is set up.
        mAllotNum = intent == null ? null : intent.getStringExtra("allotNum");
        mAllotId = intent == null ? 0 : intent.getIntExtra("allotId", 0);

        if (TextUtils.isEmpty(mAllotNum)) {
            finish();
            return;
        }
        // The intent is non-null here, since a null intent already ended onCreate through the
        // empty-number check.
        isFromArrived = intent.getBooleanExtra("allot_detail_flag", false);
        needSaoMa = intent.getBooleanExtra("needSaoMa", false);
        mTitle.clear();
        mTitle.add("运单信息");
        mTitle.add("车辆信息");

        setContentView(R.layout.activity_allot_detail);
        tabLayout = (TabLayout) findViewById(R.id.activity_detail_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_detail_viewpager);
        // On Lollipop and later the header divider is hidden; older versions keep it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderDividerVisible(View.GONE);
        }

        // With the flag false, the first onResume after onCreate does not send a second request
        // for the detail that the next line already asks for.
        needRefresh = false;
        loadAllotInfo(mAllotNum);
        registReceiver();
    }

    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConsBReceiver.ACTION_BATCH_ORDER_LIST_DETAIL);
        refreshReceiver = new RefreshReceiver();
        AllotDetailActivity.this.registerReceiver(refreshReceiver, filter);
    }

    private void loadAllotInfo(final String allotNum) {
        // Posted to the parent view, so the request runs from the main thread's message queue
        // after the current call returns, not inside it.
        getParentview().post(new Runnable() {
            @Override
            public void run() {
                AllocateModule.getAllotInfo(WHAT_ALLOT_DETAIL, AllotDetailActivity.this, allotNum);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    /**
     * 解除广播接收器.
     */
    private void unregistReceiver() {
        // Null when onCreate finished early on a missing batch number, in which case nothing was
        // registered.
        if (refreshReceiver != null)
            AllotDetailActivity.this.unregisterReceiver(refreshReceiver);
    }


    /**
     * 广播：根据订单更新.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only marks the data stale; the reload happens in the next onResume.
            needRefresh = true;
        }

    }

    @Override
    public void onLoading(int what) {
        // Detail loads show a fetching-data message, and every other request code shares a generic
        // processing message; beforeHandlerMessage dismisses it again.
        switch (what) {
            case WHAT_ALLOT_DETAIL:
                showLoadingDialog("正在获取数据...");
                break;
            default:
                showLoadingDialog("请求处理中...");
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        // Shows the server's message when validateEmpty does not flag it as empty, otherwise a
        // generic server-error tip.
        if (!ValidateUtil.validateEmpty(message))
            showTips(message);
        else
            showTips("抱歉，服务器异常");
    }

    @Override
    public void onHandlerResult(int what, Object o) {
        switch (what) {
            case WHAT_ALLOT_DETAIL:
                // 加载运单列表
                if (o == null) return;
                // A null result is ignored. The first result builds the tabs. Any later result,
                // from a broadcast or order-continue reload, only updates the two existing
                // fragments and leaves the scan-error tab as it was.
                if (mInfo == null) {
                    mInfo = (AllotInfo) o;
                    mFragments.clear();
                    // 运单明细
                    if (isFromArrived) {
                        mAllotInfoFragment = new DetailCarArrivedFragment();
                    } else {
                        mAllotInfoFragment = new DetailAllotInfoFragment();
                    }
                    mAllotInfoFragment.setAllotNumber(mAllotNum);
                    mAllotInfoFragment.setNeedSaoma(needSaoMa);
                    mAllotInfoFragment.setmInfo(mInfo);
                    mFragments.add(mAllotInfoFragment);
                    // 车辆信息
                    mCarInfoFragment = new DetailCarInfoFragment().setAllotInfo(mInfo);
                    mFragments.add(mCarInfoFragment);
                    // 扫码异常：来自到车页面时，仅在unloadStatus为1时显示
                    if (needSaoMa && (!isFromArrived || mInfo.basicInfo.unloadStatus == 1)) {
                        // Reached when needSaoMa is set and either the screen is not from arrival
                        // or unloadStatus is 1; e.g. arrival with unloadStatus 0 keeps two tabs.
                        // The title is added together with its fragment, so both lists reach 3 and
                        // getCount stays in step.
                        mTitle.add("扫码异常");
                        DetailSaoMaErrorFragment fragment = new DetailSaoMaErrorFragment();
                        Bundle arguments = new Bundle();
                        // A non-zero allotId from the intent wins; an intent without it gives 0,
                        // so basicInfo.id is used.
                        arguments.putInt("allotId", mAllotId != 0 ? mAllotId : mInfo.basicInfo.id);
                        // 页面标识：1 为发车页面，2为到车页面
                        int flag = isFromArrived ? 2 : 1;
                        arguments.putInt("type", flag);
                        fragment.setArguments(arguments);
                        mFragments.add(fragment);
                    }

                    // The adapter is attached only now, once both lists are complete, and the tab
                    // layout then takes its tabs from the pager's page titles.
                    mViewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(mViewPager);
                    // 设置tab的最小宽度
                    ViewUtil.reflex(tabLayout);
                } else {
                    mInfo = (AllotInfo) o;
                    mCarInfoFragment.onDetailChanged(mInfo);
                    mAllotInfoFragment.onDetailChanged(mInfo);
                }
                // Runs after both the first load and each refresh, since the status can change
                // between loads.
                refreshRightView(mInfo);
                break;
            case WHAT_CANCEL_ARRIVED:
                // String.valueOf followed by parseBoolean accepts a Boolean or the string "true"
                // in any case; null becomes "null" and counts as failure.
                boolean status = Boolean.parseBoolean(String.valueOf(o));
                if (status) {
                    showTips("操作成功！");
                    notifyListRefresh();
                    // The local status is set to the value matching the cancelled step before
                    // finishing: 3 after cancelling arrival, 1 after cancelling loading, 2 after
                    // cancelling departure.
                    mInfo.basicInfo.status = 3;
                    finish();
                } else {
                    showTips("操作失败！");
                }
                break;
            case WHAT_CANCEL_ALLOTED:
                if (Boolean.parseBoolean(String.valueOf(o))) {
                    showTips("取消配载成功");
                    notifyAllotListRefresh();
                    // Cancelling a loading also removes the loading screen's cached order list for
                    // this batch.
                    clearBarLoadCache();
                    mInfo.basicInfo.status = 1;
                    finish();
                } else {
                    showTips("取消配载失败，请稍后重试！");
                }
                break;
            case WHAT_CANCEL_DEPART:
                if (Boolean.parseBoolean(String.valueOf(o))) {
                    showTips("取消发车成功");
                    notifyAllotListRefresh();
                    mInfo.basicInfo.status = 2;
                    finish();
                } else {
                    showTips("取消发车失败，请稍后重试！");
                }
                break;
        }
    }

    /**
     * 重置右侧的按钮
     */
    public void refreshRightView(AllotInfo result) {
        // Arrival mode offers only cancel-arrival, at status 4 with permission. Otherwise, status
        // 2 or lower offers cancel-loading when editing is permitted and scan mode is off, status
        // 3 offers cancel-departure with permission, and every other case hides the button.
        ActionBarButton rightButton = getRightButton();
        int status = result.basicInfo.status;
        if(isFromArrived) {
            if (PermissionConfig.getInstance().isArrivalCancelArrivedEnable() && status == 4) {
                rightButton.setText("取消到车");
                rightButton.setVisibility(View.VISIBLE);
                // The listener is set anew on each refresh and replaces any earlier one on the
                // same button.
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCarArrived();
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        } else {
            if (status <= 2) {
                if (PermissionConfig.getInstance().isAllotEditEnable() && !needSaoMa) {
                    rightButton.setText("取消配载");
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAllotInfo();
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            } else if (status == 3) {
                if (PermissionConfig.getInstance().isDepartCancleDepartEnable()) {
                    rightButton.setText("取消发车");
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelStartCar();
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
    }
    // 取消到车
    private void cancelCarArrived(){
        // The request is sent only from the dialog's confirm listener; its result comes back as
        // WHAT_CANCEL_ARRIVED in onHandlerResult.
        DialogUtil.showDialog(this, "确定要取消到车吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllocateModule.cancelArrived(WHAT_CANCEL_ARRIVED, AllotDetailActivity.this, mInfo.basicInfo.id);
            }
        });
    }


    /**
     * 取消配载.
     */
    private void cancelAllotInfo() {
        DialogUtil.showDialog(this, "你确定要取消配载吗?", null, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // mInfo is set whenever this button is shown, because refreshRightView runs only
                // after a detail result.
                AllocateModule.deleteAllot(WHAT_CANCEL_ALLOTED, AllotDetailActivity.this, mInfo.basicInfo.id);
            }
        });
    }

    /**
     * 取消发车
     */
    private void cancelStartCar() {
        DialogUtil.showDialog(this, "你确定要取消发车吗?", null, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AllocateModule.cancelDepart(WHAT_CANCEL_DEPART, AllotDetailActivity.this, mInfo.basicInfo.id);
            }
        });
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        // The flag set by RefreshReceiver is consumed here, so several broadcasts while paused
        // lead to one reload.
        if (needRefresh) {
            loadAllotInfo(mAllotNum);
            needRefresh = false;
        }
        super.onResume();
    }

    /**
     * 通知码单列表刷新
     */
    private void notifyAllotListRefresh(){
        Intent intent = new Intent();
        // Scan mode notifies the scan list, and normal mode notifies the plain allocation list.
        if (needSaoMa) {
            intent.setAction(ConsBReceiver.ACTION_ALLOT_SCAN_LIST);
        } else {
            intent.setAction(ConsBReceiver.ACTION_ALLOT_LIST);
        }
        this.sendBroadcast(intent);
    }

    /**
     * 通知到车界面刷新
     */
    private void notifyListRefresh(){
        Intent intent = new Intent();
        // Same choice for arrival: scan mode refreshes the unload-scan list, and normal mode
        // refreshes the arrived-car list.
        if (needSaoMa) {
            intent.setAction(ConsBReceiver.ACTION_UNLOAD_SCAN_LIST);
        } else {
            intent.setAction(ConsBReceiver.ACTION_ARRIVE_CAR_LIST);
        }
        this.sendBroadcast(intent);
    }

    /**
     * 删除装载界面配载的数据缓存.
     */
    private void clearBarLoadCache() {
        try {
            // The key is the prefix followed by the batch id and the user id; e.g. id 57 and user
            // 12 give "CacheListOrderAllot_pc5712". Any failure is printed and ignored, so the
            // cancel still completes.
            String cacheKey = "CacheListOrderAllot_pc" + String.valueOf(mInfo.basicInfo.id) + String.valueOf(MainConfig.getInstance().getUserEid());
            ACache acache = ACache.get(this);
            acache.remove(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled child screen, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_ALLOT_EDIT:
                if (data == null)
                    return;
                // Only an edit flagged as changed is passed on; the vehicle tab receives the
                // returned intent.
                boolean isAlterd = data.getBooleanExtra("isModifyChange", false);
                if (isAlterd) {
                    if (mCarInfoFragment != null)
                        mCarInfoFragment.refreshIfAlterAllotBackResult(data);
                }
                break;
            case REQ_CODE_ORDER_CONTINUE:
                // After that screen returns OK, the whole detail is fetched again.
                loadAllotInfo(mAllotNum);
                break;
        }

    }

    // 更新数据
    public void onDetailChanged(AllotInfo info)
    {
        // Forwards only to the vehicle tab; mCarInfoFragment exists only after the first detail
        // result.
        mCarInfoFragment.onDetailChanged(info);
    }

}
