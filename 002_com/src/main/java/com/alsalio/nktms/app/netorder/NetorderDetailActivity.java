/*
 * Shows one net order's details and lets the user dial the consignor or consignee, open its state
 * log, refuse it, or accept it after a server check. The model passed in the "order" extra by
 * start() decides whether the accept/refuse bar is shown. It also supplies the id and intent
 * number for three requests: detail (0x1001), accept check (0x1002) and logs (0x1003). Every reply
 * comes back through onHandlerResult or onError under those codes, and a detail reply replaces
 * netorder and rebuilds the views. When the accept or refuse screen returns RESULT_OK, this screen
 * passes RESULT_OK on to its caller and closes.
 */
package com.alsalio.nktms.app.netorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.ui.activity.order.manager.OrderStateListActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.http.response.NetorderModel;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.view.detail.DetailItemView;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NetorderDetailActivity extends HeaderActivity implements View.OnClickListener {


    /**
     * The order being shown. It starts as the model from the launching intent and is replaced by
     * the server's copy when the 0x1001 reply arrives, so later taps and calls use the fetched
     * fields.
     */
    private NetorderModel netorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_detail);
        setCenterTitle("订单详情");

        // The activity must be launched with an "order" extra, as start() does, because the next
        // line reads the model's status without a null check.
        netorder = (NetorderModel) getIntent().getSerializableExtra("order");

        // accept/refuse buttons are shown only for orders waiting to be accepted
        findViewById(R.id.netorder_detail_bottom_ll).setVisibility(netorder.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Both requests are issued here and their replies are handled independently under 0x1001
        // and 0x1003, so neither depends on the other.
        loadOrderDetail();
        loadOrderLogs();
    }

    private void loadOrderLogs() {

        // Logs are requested by intent number rather than by id, and the reply is handled under
        // 0x1003.
        NetorderModule.getNetorderLogs(NetorderDetailActivity.this, netorder.getIntentNumber(), 0x1003);
    }


    private void loadOrderDetail() {
        showProgress("数据获取中...");
        // The detail is requested by id. A NetorderModel reply under 0x1001 replaces netorder and
        // fills the views, and any other result type is ignored.
        NetorderModule.getNetorderDetail(this, netorder.getId(), 0x1001);
    }


    @Override
    public void onClick(View v) {
        // Refuse opens its screen directly. Accept first asks the server to verify the order and
        // only opens the accept screen on a true reply.
        switch (v.getId()){
            case R.id.netorder_detail_refuse_tv:
                openRefuse();
                break;
            case R.id.netorder_detail_accept_tv:
                checkAccept();
                break;
            case R.id.netorder_detail_consignee_call_iv:
                if(netorder != null){
                    callPhone(netorder.getConsigneePhone());
                }
                break;
            case R.id.netorder_details_consignor_call_iv:
                if(netorder != null){
                    callPhone(netorder.getConsignerPhone());
                }
                break;
            case R.id.netorder_detail_log_info_rl:
                openOrderStateList();
                break;
        }
    }

    private void openOrderStateList() {
        if(netorder != null)
            OrderStateListActivity.startOrderStateListActivity(this, netorder.getIntentNumber());
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call. A null or empty number shows a toast instead.
     */
    private void callPhone(String phone){
        if(TextUtils.isEmpty(phone)){
            showToast("无效的号码");

        }else{
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    private void openRefuse() {
        // Request code 2 is one of the two codes onActivityResult treats as a finished action.
        NetorderRefuseActivity.start(this, netorder.getId(), 2);
    }

    private void checkAccept() {
        showProgress("正在获取受理信息...");
        // The verify reply under 0x1002 decides whether openAccept runs. A failure arrives either
        // as a result that is not true or through onError.
        NetorderModule.verifyAccept(this, netorder.getIntentNumber(), 0x1002);
    }

    private void openAccept() {
        // Request code 1 pairs with the case in onActivityResult that closes this screen with
        // RESULT_OK.
        com.alsalio.nktms.ui.activity.order.pre.NetorderAcceptActivity.startNetorderAcceptForResult(this, netorder.getId(), 1);
    }


    @Override
    public void onHandlerResult(int code, Object result) {
        super.onHandlerResult(code, result);
        switch (code) {
            case 0x1001://获取订单详情
                if (result != null && result instanceof NetorderModel) {
                    netorder = (NetorderModel) result;
                    bindOrder();
                }
                break;
            case 0x1002:
                dismissProgress();
                // parseBoolean is true only for the text "true" in any letter case. Boolean.TRUE
                // or "TRUE" opens the accept screen, while "1", "false" or any other object shows
                // the failure toast.
                if (result != null && Boolean.parseBoolean(result.toString())) {
                    openAccept();
                } else {
                    showToast("运单检验失败");
                }
                break;
            case 0x1003:
                if (result != null && result instanceof List) {
                    showLastLog((List<OrderLogModel>) result);
                }
                break;
        }
    }

    private void showLastLog(List<OrderLogModel> result) {
        // An empty log list leaves the last-log text as it was. Otherwise the first element's
        // content is shown, so the order in which the server returns logs decides which one
        // appears.
        if(!result.isEmpty()){
            OrderLogModel logModel = result.get(0);
            ((TextView) findViewById(R.id.netorder_detail_last_log_tv)).setText(logModel.content);
        }
    }

    /**
     * Runs after every successful detail reply, and each part reads the current netorder.
     */
    private void bindOrder() {
        bindConsignor();
        bindConsignee();
        bindDetailItems();
    }

    private void bindConsignor() {
        if (netorder != null) {
            TextView sourceStationView = (TextView) findViewById(R.id.netorder_detail_source_station_tv);
            sourceStationView.setText(netorder.getConsignerCity());
            TextView consignorTv = (TextView) findViewById(R.id.netorder_detail_consignor_tv);
            // String.format writes "null" for a missing value; for example, a null name with phone
            // 123 shows as "null 123".
            consignorTv.setText(String.format("%s %s", netorder.getConsignerName(), netorder.getConsignerPhone()));

            String address = netorder.getConsignerAddress();
            // The address and ID number views are written only when the value is non-empty, so
            // otherwise they keep their layout text.
            if(!TextUtils.isEmpty(address)){
                TextView addressTv = (TextView) findViewById(R.id.netorder_detail_source_address_tv);
                addressTv.setText(address);
            }
            String idNo = netorder.getConsignerIdNo();
            if(!TextUtils.isEmpty(idNo)){
                TextView identityTv = (TextView) findViewById(R.id.netorder_detail_card_info_tv);
                identityTv.setText(idNo);
            }
        }
    }

    private void bindConsignee() {
        if (netorder != null) {
            TextView targetStationView = (TextView) findViewById(R.id.netorder_detail_target_station_tv);
            targetStationView.setText(netorder.getConsigneeCity());
            TextView consigneeTv = (TextView) findViewById(R.id.netorder_detail_consignee_tv);
            consigneeTv.setText(String.format("%s %s", netorder.getConsigneeName(), netorder.getConsigneePhone()));
            String address = netorder.getConsigneeAddress();
            if(!TextUtils.isEmpty(address)){
                TextView addressTv = (TextView) findViewById(R.id.netorder_detail_target_address_tv);
                addressTv.setText(address);
            }
        }
    }

    private void bindDetailItems(){
        if(netorder != null){
            ViewGroup container = (ViewGroup) findViewById(R.id.netorder_detail_main_content);
            // Clearing first keeps rows from being added twice if the detail is bound again.
            container.removeAllViews();

            String orderNumber = netorder.getOrderNumber();

            // Rows are added in display order: codes first, then the order, cargo, fee and remark
            // sections, each headed by a row with an empty value.
            container.addView(new DetailItemView(this,true).setItem("发货码",netorder.getIntentNumber()).showDivider().setDividerHeight(10));
            container.addView(new DetailItemView(this,true).setItem("发货方式", netorder.getPickupTypeName()).showDivider());

            // The order number row appears only when an order number exists; its value is coloured
            // blue and clickable through OpenOrderDetailsListener.
            if(!TextUtils.isEmpty(orderNumber)){
                container.addView(new DetailItemView(this,true)
                        .setItem("运单号", orderNumber)
                        .setValueColor(R.color.ui_blue_3a95ff)
                        .showDivider()
                        .setValueClickListener(new OpenOrderDetailsListener(this)));
            }

            container.addView(new DetailItemView(this,true).setItem("订单信息","").showDivider().setDividerHeight(10).setTitleColor(R.color.black));

            container.addView(new DetailItemView(this).setItem("订单状态", netorder.getStatusName()).showDivider());
            // getCreated goes to Date(long), so it is read as milliseconds since the epoch and
            // shown in the device's default time zone as year/month/day hour:minute.
            container.addView(new DetailItemView(this,true).setItem("下单时间",new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(netorder.getCreated()))));

            container.addView(new DetailItemView(this,true).setItem("货物信息","").showDivider().setDividerHeight(10).setTitleColor(R.color.black));

            container.addView(new DetailItemView(this).setItem("货物名称",netorder.getCargoName()).showDivider());
            container.addView(new DetailItemView(this).setItem("件数",String.format("%s件", netorder.getQuantity())));
            container.addView(new DetailItemView(this).setItem("重量",String.format("%s公斤",netorder.getWeight())));
            container.addView(new DetailItemView(this,true).setItem("体积",String.format("%s方", netorder.getVolume())));

            container.addView(new DetailItemView(this,true).setItem("费用及服务","").showDivider().setDividerHeight(10).setTitleColor(R.color.black));
            // The int casts here and on the money rows below drop any fractional part, so a fee of
            // 12.9 shows as 12 yuan.
            container.addView(new DetailItemView(this).setItem("总运费",String.format("%s元",(int)netorder.getTotalFreight())).showDivider());
            container.addView(new DetailItemView(this).setItem("付款方式",netorder.getPaymentTypeName()));

            container.addView(new DetailItemView(this).setItem("回单",String.format("%s份",netorder.getReceiptNumber())));
            container.addView(new DetailItemView(this).setItem("代收货款",String.format("%s元",(int)netorder.getPaymentCollect())));
            container.addView(new DetailItemView(this).setItem("保费",String.format("%s元",(int)netorder.getInsureFee())));
            container.addView(new DetailItemView(this).setItem("返款",String.format("%s元",(int)netorder.getRefund())));
            container.addView(new DetailItemView(this).setItem("送货方式",netorder.getDeliveryTypeName()));

            int waitDelivery = netorder.getWaitDelivery();
            // Only the value 1 shows yes; 0 or any other value shows no.
            container.addView(new DetailItemView(this).setItem("等通知放货",waitDelivery == 1 ? "是" : "否"));

            // An empty row adds space before the remarks section.
            container.addView(new DetailItemView(this).setItem("",""));
            container.addView(new DetailItemView(this,true).setItem("备注","").showDivider().setDividerHeight(10).setTitleColor(R.color.black));

            String comments = netorder.getComments();
            if(!TextUtils.isEmpty(comments)){
                // The remark text goes in the title slot with an empty value, and the row is left
                // out when there is no remark.
                container.addView(new DetailItemView(this,true)
                        .setItem(comments, "")
                        .setTitleColor(R.color.ui_black)
                        .showDivider());
            }

        }

    }

    @Override
    public void onError(int code, String message, AsynEventException exception) {
        super.onError(code, message, exception);
        if(!TextUtils.isEmpty(message)){
            showToast(message);
        }
        switch (code) {
            case 0x1002:
                if(TextUtils.isEmpty(message)){
                    showToast("运单检验失败");
                }
                break;
        }
    }

    /**
     * Opens the full order screen with the order number and order id under the keys "ordernumber"
     * and "orderId". netorder must be set, because it is read without a check.
     */
    final void openOrderDetails() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ordernumber", netorder.getOrderNumber());
        params.put("orderId", netorder.getOrderId());
        IntentUtil.redirectActivity(this, OrderDetailsActivity.class, params);
    }

    /**
     * Callers get RESULT_OK from this screen only after the accept or refuse screen it opened has
     * returned RESULT_OK.
     */
    public static void start(Activity activity, NetorderModel netorder, int requestCode) {
        Intent intent = new Intent(activity, NetorderDetailActivity.class).putExtra("order", netorder);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Codes 1 and 2 are the accept and refuse screens. A cancelled result keeps this
            // screen open so the user can choose again.
            case 1:
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
