/*
 * Shows the details of one network pre-order and lets the user call the shipper or consignee, open
 * its log flow or its waybill, and accept or refuse it. The caller passes a NetorderModel under
 * "order". onCreate uses that model's id and intent number to fire a detail request and a log
 * request through NetorderModule. Results come back to onHandlerResult keyed by the same what
 * codes: the detail reply replaces mNetorder and rebuilds the page, and the log reply fills the
 * latest-log line. Accepting is a two-step flow (server verify, then NetorderAcceptActivity). A
 * successful accept or refuse closes this screen with RESULT_OK.
 */
package com.alsalio.nktms.ui.activity.order.pre;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.NetorderModel;
import com.alsalio.nktms.http.response.OrderLogModel;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderStateListActivity;
import com.alsalio.nktms.ui.view.detail.DetailItemView;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 网络预订单详情
 */
public class NetorderDetailActivity extends HeaderActivity implements View.OnClickListener {
    
    /**
     * WHAT_DETAIL, REQUEST_VERIFY and WHAT_LOG are keys for NetorderModule callbacks and are
     * matched in onHandlerResult and onError. The two REQUEST_CODE_ values are Activity request
     * codes matched in onActivityResult, so the two groups never meet in the same switch.
     */
    private static final int WHAT_DETAIL = 0x1001;
    private static final int REQUEST_VERIFY = 0x1002;
    private static final int REQUEST_CODE_ACCEPT = 1;
    private static final int REQUEST_CODE_REFUSE = 2;
    private static final int WHAT_LOG = 0x1003;

    /**
     * Starts as the model passed in the Intent; when the WHAT_DETAIL reply arrives it is replaced
     * by the server copy, and every later action reads that fuller object.
     */
    private NetorderModel mNetorder;

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_detail);
        setTitle("订单详情");
        
        // The lines below dereference this without a null check, so a caller must always supply
        // "order"; startNetorderDetailForResult does so.
        mNetorder = (NetorderModel) getIntent().getSerializableExtra("order");
        
        View bottomLayout = findViewById(R.id.netorder_detail_bottom_ll);
        // The accept/refuse bar is shown only for status 1, the value the list screen's filter
        // labels as pending acceptance; any other status hides it, so those actions cannot start.
        bottomLayout.setVisibility(mNetorder.getStatus() == 1 ? View.VISIBLE : View.GONE);
        
        // Both requests go out at once and may return in either order; each one updates its own
        // part of the page.
        getDetail();
        getOrderLog();
    }
    
    /**
     * 获取网络预订单的日志流程
     */
    private void getOrderLog() {
        // Logs are looked up by intent number, while the detail request below uses the numeric id.
        NetorderModule.getNetorderLogs(this, mNetorder.getIntentNumber(), WHAT_LOG);
    }

    /**
     * 从服务端获取订单详情
     */
    private void getDetail() {
        showLoadingDialog("数据获取中...");
        NetorderModule.getNetorderDetail(this, mNetorder.getId(), WHAT_DETAIL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netorder_details_consignor_call_iv:
                // 呼叫托运人
                if (mNetorder != null) 
                doPhoneCall(mNetorder.getConsignerPhone());
                break;
            case R.id.netorder_detail_consignee_call_iv:
                // 呼叫收货人
                if (mNetorder != null) 
                doPhoneCall(mNetorder.getConsigneePhone());
                break;
            case R.id.netorder_detail_log_info_rl:
                // 查看订单日志流程
                toOrderLog();
                break;
            case R.id.netorder_detail_accept_tv:
                verifyAccept();
                break;
            case R.id.netorder_detail_refuse_tv:
                toRefuse();
                break;
        }
    }

    /**
     * 跳转至查看该网络预订单的日志流程页
     */
    private void toOrderLog() {
        if (mNetorder != null) {
            OrderStateListActivity.startOrderStateListActivity(this, mNetorder.getIntentNumber());
        }
    }

    /**
     * 打电话
     * @param phone 手机号码
     */
    private void doPhoneCall(String phone) {
        // A null or empty number shows a tip instead of opening the dialer with an empty "tel:"
        // URI.
        if (TextUtils.isEmpty(phone)) {
            showTips("无效的号码");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 跳转至拒绝页
     */
    private void toRefuse() {
        // Uses the numeric id; NetorderRefuseActivity's starter throws if the id is 0 or negative.
        NetorderRefuseActivity.startNetorderRefuseForResult(
                this, mNetorder.getId(), REQUEST_CODE_REFUSE);
    }

    /**
     * 接受前先向服务端校验运单
     */
    private void verifyAccept() {
        showLoadingDialog("正在获取受理信息...");
        // The server is asked first, using the intent number; NetorderAcceptActivity opens only if
        // the REQUEST_VERIFY reply is true.
        NetorderModule.verifyAccept(this, mNetorder.getIntentNumber(), REQUEST_VERIFY);
    }

    /**
     * 接受
     */
    private void toAccept() {
        NetorderAcceptActivity.startNetorderAcceptForResult(
                this, mNetorder.getId(), REQUEST_CODE_ACCEPT);
    }

    //
    //  事件回调
    //
    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what) {
            case WHAT_DETAIL:
                if (data instanceof NetorderModel) {
                    mNetorder = (NetorderModel) data;
                    refreshData();
                }
                break;
            case REQUEST_VERIFY:
                dismissLoadingDialog();
                // The reply is read through its string form, and Boolean.parseBoolean accepts only
                // "true" (in any letter case). For example, "TRUE" starts accepting, while
                // "false", "1" or a null reply all show the failure tip.
                if (data != null && Boolean.parseBoolean(data.toString())) {
                    toAccept();
                } else {
                    showTips("运单检验失败");
                }
                break;
            case WHAT_LOG:
                // The cast is unchecked, so only the outer List type is tested; the elements are
                // taken to be OrderLogModel.
                if (data instanceof List) refreshLog((List<OrderLogModel>) data);
                break;
        }
    }

    private void refreshLog(List<OrderLogModel> logs) {
        // An empty list leaves the log line with whatever text the layout already has.
        if (logs.isEmpty()) return;
        // 显示第一条记录
        OrderLogModel lastLog = logs.get(0);
        TextView logTV = (TextView) findViewById(R.id.netorder_detail_last_log_tv);
        logTV.setText(lastLog.content);
    }

    //
    //  刷新页面数据
    //
    private void refreshData() {
        // Each helper returns early when mNetorder is null, so this is a no-op until a model
        // exists.
        refreshSource();
        refreshTarget();
        refreshDetail();
    }

    /**
     * 刷新起始地数据
     */
    private void refreshSource() {
        if (mNetorder == null) return;
        TextView netSiteCityTV = (TextView) findViewById(R.id.netorder_detail_source_station_tv);
        netSiteCityTV.setText(mNetorder.getConsignerCity());
        TextView consignerTV = (TextView) findViewById(R.id.netorder_detail_consignor_tv);
        // String.format writes a null name or phone as the text "null".
        consignerTV.setText(String.format("%s %s", mNetorder.getConsignerName(), mNetorder.getConsignerPhone()));
        // 如果有地址，则显示地址
        String fromAddr = mNetorder.getConsignerAddress();
        // When the address is empty the TextView is left untouched, keeping its layout text.
        if (!TextUtils.isEmpty(fromAddr)) {
            TextView addressTV = (TextView) findViewById(R.id.netorder_detail_source_address_tv);
            addressTV.setText(fromAddr);
        }
        // 托运人身份证号
        String cardNO = mNetorder.getConsignerIdNo();
        if (!TextUtils.isEmpty(cardNO)) {
            TextView idTV = (TextView) findViewById(R.id.netorder_detail_card_info_tv);
            idTV.setText(cardNO);
        }
    }

    /**
     * 刷新目的地数据
     */
    private void refreshTarget() {
        if (mNetorder == null) return;
        TextView netSiteCityTV = (TextView) findViewById(R.id.netorder_detail_target_station_tv);
        netSiteCityTV.setText(mNetorder.getConsigneeCity());
        TextView consigneeTV = (TextView) findViewById(R.id.netorder_detail_consignee_tv);
        consigneeTV.setText(String.format("%s %s", mNetorder.getConsigneeName(), mNetorder.getConsigneePhone()));
        // 如果有地址，则显示地址
        String toAddr = mNetorder.getConsigneeAddress();
        if (!TextUtils.isEmpty(toAddr)) {
            TextView addressTV = (TextView) findViewById(R.id.netorder_detail_target_address_tv);
            addressTV.setText(toAddr);
        }
    }

    /**
     * 刷新货物等详细信息部分
     */
    private void refreshDetail() {
        if (mNetorder == null) return;
        ViewGroup contentLL = (ViewGroup) findViewById(R.id.netorder_detail_main_content);
        // The rows are rebuilt from scratch, so clearing first keeps a second detail reply from
        // stacking duplicate rows.
        contentLL.removeAllViews();
        String realOrderNumber = mNetorder.getOrderNumber();

            //发货码
            DetailItemView intentNumDIV = new DetailItemView(this, true)
                    .set("发货码", mNetorder.getIntentNumber())
                    .showFullDivider().setFullDividerHeight(10);
            contentLL.addView(intentNumDIV);
            // 发货方式
            contentLL.addView(new DetailItemView(this, true)
                    .set("发货方式", mNetorder.getPickupTypeName())
                    .showFullDivider());
            // 运单号
            if (!TextUtils.isEmpty(realOrderNumber)) {
                // The waybill row exists only once the order has a waybill number; its value is
                // tinted and opens the waybill detail via toOrderDetail.
                contentLL.addView(new DetailItemView(this, true)
                        .set("运单号", realOrderNumber)
                        .setValueColor(R.color.ui_blue_3a95ff)
                        .showFullDivider().setValueClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toOrderDetail();
                            }
                        }));
            }
            // 订单信息
            contentLL.addView(new DetailItemView(this, true)
                    .set("订单信息", "").showFullDivider()
                    .setFullDividerHeight(10).setNameColor(R.color.black));
            // 状态
            contentLL.addView(new DetailItemView(this)
                    .set("订单状态", mNetorder.getStatusName())
                    .showFullDivider());
            // 下单时间
            contentLL.addView(new DetailItemView(this, true)
                    .set("下单时间", new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            .format(new Date(mNetorder.getCreated()))));

        // 运货详情
        contentLL.addView(new DetailItemView(this, true)
                .set("货物信息", "").showFullDivider()
                .setFullDividerHeight(10).setNameColor(R.color.black));
        // 货物名
        contentLL.addView(new DetailItemView(this)
                .set("货物名称", mNetorder.getCargoName()).showFullDivider());
        contentLL.addView(new DetailItemView(this)
                .set("件数", String.format("%s件", mNetorder.getQuantity())));
        contentLL.addView(new DetailItemView(this)
                .set("重量", String.format("%s公斤", TextUtil.removeRedundantZero(mNetorder.getWeight()))));
        contentLL.addView(new DetailItemView(this, true)
                .set("体积", String.format("%s方", TextUtil.removeRedundantZero(mNetorder.getVolume()))));

        contentLL.addView(new DetailItemView(this, true)
                .set("费用及服务", "").showFullDivider()
                .setFullDividerHeight(10).setNameColor(R.color.black));
        // 费用
        contentLL.addView(new DetailItemView(this)
                .set("总运费", String.format("%s元", TextUtil.formatRound2(mNetorder.getTotalFreight()))).showFullDivider());
        contentLL.addView(new DetailItemView(this)
                .set("付款方式", mNetorder.getPaymentTypeName()));
        contentLL.addView(new DetailItemView(this)
                .set("回单", String.format("%s份", mNetorder.getReceiptNumber())));
        contentLL.addView(new DetailItemView(this)
                .set("代收货款", String.format("%s元", TextUtil.formatRound2(mNetorder.getPaymentCollect()))));
        contentLL.addView(new DetailItemView(this)
                .set("保费", String.format("%s元", TextUtil.formatRound2(mNetorder.getInsureFee()))));
        contentLL.addView(new DetailItemView(this)
                .set("返款", String.format("%s元", TextUtil.formatRound2(mNetorder.getRefund()))));
        // 送货方式
        contentLL.addView(new DetailItemView(this)
                .set("送货方式", mNetorder.getDeliveryTypeName()));
        // Only 1 shows "是"; every other value, including 0 and negative ones, shows "否".
        int notify = mNetorder.getWaitDelivery();
        contentLL.addView(new DetailItemView(this)
                .set("等通知放货", notify == 1 ? "是" : "否"));

        // An empty name/value row used purely as a spacer before the remarks section.
        contentLL.addView(new DetailItemView(this).set("", "")); // 占一行

        // 备注
        contentLL.addView(new DetailItemView(this, true)
                .set("备注", "").showFullDivider()
                .setFullDividerHeight(10).setNameColor(R.color.black));
        String remark = mNetorder.getComments();
        // The remark text goes into the name slot with an empty value, so it takes up the whole
        // row in black.
        if (!TextUtils.isEmpty(remark)) {
            contentLL.addView(new DetailItemView(this, true)
                    .set(remark, "").setNameColor(R.color.ui_black).showFullDivider());
        }
    }

    /**
     * 跳转至运单详情
     */
    private void toOrderDetail() {
        // These keys are what IntentUtil hands to OrderDetailsActivity, so they must stay in step
        // with what that screen reads.
        Map<String, Object> params = new HashMap<>();
        params.put("ordernumber", mNetorder.getOrderNumber());
        params.put("orderId", mNetorder.getOrderId());
        IntentUtil.redirectActivity(this, OrderDetailsActivity.class, params);
    }

    @Override
    public void onError(int what, String result, AsynEventException exception) {
        // Any non-empty server message is shown for every request. Only the verify request gets a
        // fallback tip when the message is empty; detail and log failures with no message stay
        // silent.
        super.onError(what, result, exception);
        if (!TextUtils.isEmpty(result)) showTips(result);
        if (what == REQUEST_VERIFY && TextUtils.isEmpty(result))
            showTips("运单检验失败");
    }

    /**
     * Stores the model under the "order" key that onCreate reads back.
     */
    public static void startNetorderDetailForResult(Activity activity, NetorderModel model, int requestCode) {
        activity.startActivityForResult(
                new Intent(activity, NetorderDetailActivity.class)
                        .putExtra("order", model), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful accept or refuse, RESULT_OK is passed on and this screen closes, so
        // the caller can reload its list. Cancelled results keep the user here.
        switch (requestCode) {
            case REQUEST_CODE_ACCEPT:
            case REQUEST_CODE_REFUSE: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }
}
