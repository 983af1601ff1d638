/*
 * Hosts the network pre-order list in a NetorderListFragment, with pickup-type and status filters,
 * a daily count bar, scan-to-accept and a search entry. initData requests today's counts and
 * attaches the fragment, which starts with type 0 (all) and status 1 (pending). Filter picks from
 * the popups go through refreshFragment, which changes one criterion on the fragment and reloads
 * it. A scanned code is checked locally, then verified by the server, and only then does it open
 * NetorderAcceptActivity. After a successful accept or detail result, both the counts and the list
 * are reloaded.
 */
package com.alsalio.nktms.ui.activity.order.pre;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.NetorderCountModel;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.order.pre.NetorderListFragment;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 网络预订单列表
 * 扫一扫录入运单
 * 快搜
 */
public class NetorderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two private values are NetorderModule callback keys. The public ones are Activity
     * request codes, one per screen this activity listens to in onActivityResult.
     */
    private static final int REQUEST_TODAY_STATISTIC    = 0x1001;
    private static final int REQUEST_VERIFY             = 0x1002;
    public static final int REQUEST_CODE_ACCEPT        = 1;
    public static final int REQUEST_CODE_DETAIL        = 2;
    public static final int REQUEST_CODE_SCAN          = 3;

    /**
     * The single fragment instance that refreshFragment changes in place; it is created in
     * initData.
     */
    private NetorderListFragment mFragment;

    private TextView pickupTypeTv;
    private TextView statusTv;

    private View bottomLayout;
    private TextView totalOrderTv;
    private TextView acceptOrderTv;
    private TextView acceptingOrderTv;

    /**
     * The position in the list does not match the value (网点发货 is second but sends 2, 上门接货 is third
     * but sends 1), so selections always use item.getValue() and never the position.
     */
    private List<SelectModel> typeList = Arrays.asList(
            new SelectModel("全部", 0),
            new SelectModel("网点发货", 2),
            new SelectModel("上门接货", 1)
    );

    /**
     * The values match the status codes in the refreshFragment javadoc: 0 all, 1 pending, 2
     * accepted, 3 cancelled, 4 refused.
     */
    private List<SelectModel> statusList = Arrays.asList(
            new SelectModel("全部", 0),
            new SelectModel("待受理", 1),
            new SelectModel("已受理", 2),
            new SelectModel("已取消", 3),
            new SelectModel("已拒绝", 4)
    );

    /**
     * Set in dispatchIntentNumber before the verify request and read in toAccept after it
     * succeeds. It holds the last validated scan until the next one replaces it.
     */
    private String scanNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_list);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 拉取当日统计数据
        requestTodayStatistic();

        // 默认展示待受理列表
        mFragment = new NetorderListFragment();
        // Type 0 and status 1 match the "全部" and "待受理" entries of the two popup lists.
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putInt("status", 1);
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.netorder_fragment_container, mFragment)
                .commit();
    }

    /**
     * 拉取当日统计数据
     */
    private void requestTodayStatistic() {
        NetorderModule.getTodayStatistic(this, REQUEST_TODAY_STATISTIC);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what) {
            case REQUEST_TODAY_STATISTIC:
                if (data instanceof NetorderCountModel) {
                    refreshCountView((NetorderCountModel) data);
                }
                break;
            case REQUEST_VERIFY:
                dismissLoadingDialog();
                // Same rule as the detail screen: only a reply whose string form is "true" (any
                // letter case) goes on to accept; a null or any other reply shows the failure tip.
                if (data != null && Boolean.parseBoolean(data.toString())) {
                    toAccept();
                } else {
                    showTips("检验失败");
                }
                break;
        }
    }

    @Override
    public void onError(int what, String result, AsynEventException exception) {
        super.onError(what, result, exception);
        // Only verify failures are handled here, and they always get a tip (the server's message,
        // or a fallback when it is empty). A failed count request leaves the bottom bar as it was.
        if (what == REQUEST_VERIFY) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(result))
                showTips(result);
            else showTips("检验失败");
        }
    }

    /**
     * 刷新当日统计数据
     * @param count 当日统计
     */
    private void refreshCountView(NetorderCountModel count) {
        int total = count.getTotalRecords();
        // The bar is only ever made visible here, never hidden. A later reply with a total of 0
        // keeps showing the earlier counts.
        if (total > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            // 总订单量
            totalOrderTv.setText(String.format("下单量%s单", total));
            // 已受理
            acceptOrderTv.setText(String.format("已受理%s单", count.getAcceptedRecords()));
            // 待受理
            acceptingOrderTv.setText(String.format("待受理%s单", count.getUnacceptRecords()));
        }
    }

    private void initView() {
         //标题栏发货方式选择框
        pickupTypeTv = (TextView) findViewById(R.id.netorder_list_pickup_type_tv);
        pickupTypeTv.setOnClickListener(this);
        // 订单状态
        statusTv = (TextView) findViewById(R.id.netorder_list_order_status_tv);
        statusTv.setOnClickListener(this);

        //底部数据统计功能
        bottomLayout = findViewById(R.id.netorder_bottom_count_ll);
        // 总订单量
        totalOrderTv = (TextView) findViewById(R.id.netorder_make_order_count_tv);
        // 已受理
        acceptOrderTv = (TextView) findViewById(R.id.netorder_order_accepted_count_tv);
        // 待受理
        acceptingOrderTv = (TextView) findViewById(R.id.netorder_order_accepting_count_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netorder_head_left_btn:
                onBackPressed();
                break;
            case R.id.netorder_scan_iv:
                toScan();
                break;
            case R.id.netorder_search_iv:
                toSearch();
                break;
            case R.id.netorder_list_pickup_type_tv:
                showTypeSelectWindow(v);
                break;
            case R.id.netorder_list_order_status_tv:
                showStatusSelectWindow(v);
                break;
        }
    }

    /**
     * 跳转至扫一扫
     */
    private void toScan() {
        BarcodeScanActivity.startScan(this, REQUEST_CODE_SCAN);
    }

    /**
     * 跳转至网络预订单搜索
     */
    private void toSearch() {
        startActivity(new Intent(this, NetorderSearchActivity.class));
    }

    /**
     * 发货方式选择
     */
    private void showTypeSelectWindow(View attachedView) {
        PopupWindowUtil.showFullWindow(
                this, typeList, attachedView, new IPopupSelectorListener<SelectModel>() {
                    @Override
                    public void onPopupItemSelect(int position, SelectModel item) {
                        pickupTypeTv.setText(item.getName());
                        // Passing -1 as the type tells refreshFragment to change the status, so -1
                        // here means "leave the type alone".
                        refreshFragment(item.getValue(), -1);
                    }
                }, Gravity.CENTER);
    }

    /**
     * 订单状态选择
     */
    private void showStatusSelectWindow(View attachedView) {
        PopupWindowUtil.showFullWindow(this, statusList, attachedView,
                new IPopupSelectorListener<SelectModel>() {
                    @Override
                    public void onPopupItemSelect(int position, SelectModel item) {
                        statusTv.setText(item.getName());
                        // Passing -1 as the type makes refreshFragment change only the status,
                        // keeping the current type.
                        refreshFragment(-1, item.getValue());
                    }
                }, Gravity.CENTER);
    }

    /**
     * fragment 数据加载 选择不同筛选项后进行刷新
     * @param type 查询的类型：0：全部、1：上门接货、2：网点发货
     * @param status 查询类型 0:全部 1:待受理 2:已受理 3:已取消 4:已拒绝
     */
    private void refreshFragment(int type, int status) {
        // -1 in type sends the call down the status path. For example, (2, -1) resets the type to
        // 2, and (-1, 3) resets the status to 3. The reload in onActivityResult passes (-1, -1),
        // which calls resetStatusAndRefresh(-1); how the fragment treats -1 is up to the fragment.
        if (type == -1) {
            mFragment.resetStatusAndRefresh(status);
        } else {
            mFragment.resetTypeAndRefresh(type);
        }
    }

    /**
     * 跳转至受理
     */
    private void toAccept() {
        // Uses the intent number saved from the scan rather than a numeric id.
        NetorderAcceptActivity.startNetorderAcceptForResult(this, scanNo, REQUEST_CODE_ACCEPT);
    }

    private static class SelectModel {
        private int value;
        private String name;
        SelectModel(String name, int value) {
            this.name = name;
            this.value = value;
        }
        int getValue() {
            return value;
        }
        @DialogData
        @PopupData
        String getName() {
            return name;
        }
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ACCEPT:
            case REQUEST_CODE_DETAIL: {
                // 需要刷新列表和当日统计信息
                if (resultCode == RESULT_OK) {
                    // Accepting changes both the counts and which orders appear under each status,
                    // so both are reloaded.
                    requestTodayStatistic();
                    refreshFragment(-1, -1); // 刷新列表
                }
                break;
            }
            case REQUEST_CODE_SCAN: {
                // 校验扫描得到的发货码
                if (resultCode == RESULT_OK) {
                    // A result Intent with no data is turned into an empty string, which goes
                    // through the same intent-number check below.
                    String no = data != null ? data.getStringExtra("key") : "";
                    dispatchIntentNumber(no);
                }
                break;
            }
        }
    }

    /**
     * 扫描运单分发
     * @param number 条码
     */
    private void dispatchIntentNumber(String number) {
        // Bad codes stop here, before scanNo is overwritten and before any request is sent.
        if (!VerifyUtil.isIntentNumber(number)) {
            showTips("发货码无效");
            return;
        }
        // 保存发货码，验证通过后跳到受理
        this.scanNo = number;
        // 先要求服务端校验一下，再接收
        showLoadingDialog("正在验证...");
        NetorderModule.verifyAccept(this, number, REQUEST_VERIFY);
    }
}
