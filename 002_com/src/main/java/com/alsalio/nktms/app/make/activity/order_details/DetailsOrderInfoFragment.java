/*
 * Shows the basic information of one order. An entity passed to setOrderInfo fills the fixed
 * header views: state, route, order and cargo numbers, the two contact parties, and the optional
 * ID and bank lines. The same entity also fills a list of label/value rows that is rebuilt inside
 * a container on every render. The entity may arrive before or after the view exists, so
 * setOrderInfo renders at once only when the views are bound, and otherwise onViewCreated renders
 * the stored entity. One click handler serves the track-info row, three copy buttons and two phone
 * views.
 */
package com.alsalio.nktms.app.make.activity.order_details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.constants.BillType;
import com.alsalio.nktms.app.make.entity.DetailsOrderInfoEntity;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.ui.activity.order.manager.OrderStateListActivity;
import com.alsalio.nktms.utils.CommonUtils;
import com.alsalio.nktms.view.detail.DetailItemView;
import com.alsalio.normandie.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 订单详情 基本信息
 */
public class DetailsOrderInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until setOrderInfo is called; updateViews and the track and phone click paths check it
     * before reading fields.
     */
    private DetailsOrderInfoEntity orderInfo; // 订单详情数据模型
    private RelativeLayout trackInfoLayout; // 物流跟踪信息布局
    private TextView orderState; // 订单状态
    private TextView startStation; // 起始站
    private LinearLayout middleStationLayout; // 中转站布局
    private TextView middleStation; // 中转站
    private TextView endStation; // 目的站
    private TextView orderNumber; // 订单号
    private TextView orderNumberCopyBtn; // 订单号复制按钮
    private TextView cargoNumber; // 货号
    private TextView cargoNumberCopyBtn; // 货号复制按钮
    private TextView startStationName; // 起始站名称
    private View startPhone; // 起始站手机号
    private TextView startAddress; // 起始站地址
    private TextView endStationName; // 目的站名称
    private View endPhone; // 目的站手机号
    private TextView endStationAddress; // 目的站地址
    private TextView cardText, idNumber, idNumberCopyBtn; // 卡号 身份证号 复制按钮
    private View idNumberLayout, idNumberDivider;
    private ViewGroup contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to container here, since the fragment returns it and
        // the framework attaches it.
        View rootView = inflater.inflate(R.layout.items_fragment_details_order_info1, container, false);
        // Views must be bound before initListeners runs, because it calls setOnClickListener on
        // the fields that initViews fills.
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Renders an entity that was set before the view existed, because setOrderInfo skipped
        // rendering while startStation was still null.
        updateViews();
    }

    /**
     * 初始化界面
     */
    private void initViews(View rootView) {
        // Holds the label/value rows that updateViews clears and rebuilds on each render.
        contentContainer = rootView.findViewById(R.id.main_content);
        trackInfoLayout = rootView.findViewById(R.id.fragment_details_orderinfo_trackinfo_layout);
        orderState = rootView.findViewById(R.id.fragment_details_orderinfo_orderstate_tv);
        startStation = rootView.findViewById(R.id.fragment_details_orderinfo_startstation_tv);
        middleStationLayout = rootView.findViewById(R.id.fragment_details_orderinfo_middlestation_layout);
        middleStation = rootView.findViewById(R.id.fragment_details_orderinfo_middlestation_tv);
        endStation = rootView.findViewById(R.id.fragment_details_orderinfo_endstation_tv);
        orderNumber = rootView.findViewById(R.id.fragment_details_orderinfo_ordernumber_tv);
        cardText = (TextView) rootView.findViewById(R.id.details_orderinfo_card_tv);
        orderNumberCopyBtn = rootView.findViewById(R.id.fragment_details_orderinfo_copy_btn);
        cargoNumber = rootView.findViewById(R.id.fragment_details_details_orderinfo__tv);
        cargoNumberCopyBtn = rootView.findViewById(R.id.fragment_details_orderinfo_copy_btn2);
        idNumberLayout = rootView.findViewById(R.id.idnumber_layout);
        idNumberDivider = rootView.findViewById(R.id.idnumber_divider);
        idNumber = rootView.findViewById(R.id.fragment_details_idnumber_tv);
        idNumberCopyBtn = rootView.findViewById(R.id.fragment_details_idnumber_copy_btn);
        startStationName = rootView.findViewById(R.id.fragment_details_orderinfo_startstation_name_tv);
        // startPhone and endPhone serve here only as click targets; the numbers themselves are
        // shown inside startStationName and endStationName.
        startPhone = rootView.findViewById(R.id.fragment_details_orderinfo_startphone_tv);
        startAddress = rootView.findViewById(R.id.fragment_details_orderinfo_start_address_tv);
        endStationName = rootView.findViewById(R.id.fragment_details_orderinfo_endstation_name_tv);
        endPhone = rootView.findViewById(R.id.fragment_details_orderinfo_endphone_tv);
        endStationAddress = rootView.findViewById(R.id.fragment_details_orderinfo_endstation_address_tv);
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        // All six targets share this fragment as listener, and onClick tells them apart by view
        // id.
        trackInfoLayout.setOnClickListener(this);
        orderNumberCopyBtn.setOnClickListener(this);
        cargoNumberCopyBtn.setOnClickListener(this);
        idNumberCopyBtn.setOnClickListener(this);
        startPhone.setOnClickListener(this);
        endPhone.setOnClickListener(this);
    }

    /**
     * 适配视图
     */
    private void updateViews() {
        // With no entity, nothing is touched and the layout keeps its inflated defaults.
        if (orderInfo != null) {
            // The numeric transit status is turned into its display name by BillType.
            orderState.setText(BillType.getTypeName(orderInfo.transitStatus));
            // A null or empty start point is shown as blank text.
            startStation.setText(StringUtils.isEmpty(orderInfo.startPoint) ? "" : orderInfo.startPoint);
            endStation.setText(StringUtils.isEmpty(orderInfo.endPoint) ? "" : orderInfo.endPoint);
            if (StringUtils.isEmpty(orderInfo.middlePoint)) {// 如果中转站为空则隐藏该部分
                middleStationLayout.setVisibility(View.GONE);
            } else {
                middleStationLayout.setVisibility(View.VISIBLE);
                // A middlePoint of "X" is displayed as "经由：X".
                middleStation.setText(String.format("经由：%s", orderInfo.middlePoint));
            }
            orderNumber.setText(StringUtils.isEmpty(orderInfo.orderNumber) ? "" : orderInfo.orderNumber);
            cargoNumber.setText(StringUtils.isEmpty(orderInfo.cargoNumber) ? "" : orderInfo.cargoNumber);

            String consignerIdNo = orderInfo.consignerIdNo;
            // TextUtils.isEmpty treats null and "" alike. The layout and its divider are hidden or
            // shown together.
            if (TextUtils.isEmpty(consignerIdNo)) {
                idNumberLayout.setVisibility(View.GONE);
                idNumberDivider.setVisibility(View.GONE);
            } else {
                idNumberLayout.setVisibility(View.VISIBLE);
                idNumberDivider.setVisibility(View.VISIBLE);
                idNumber.setText(consignerIdNo);
            }

            String consignorAccountName = orderInfo.consignorAccountName;
            String consignorAccountNo = orderInfo.consignorAccountNo;
            // The card line shows only when the account name or number is present and the config's
            // displayBankMsg() returns true. A missing part becomes "", so a name "A" with a null
            // number shows "A" followed by two spaces.
            if ((!TextUtils.isEmpty(consignorAccountName) || !TextUtils.isEmpty(consignorAccountNo))
                    && MakeConfig.getConfig().displayBankMsg()) {
                cardText.setVisibility(View.VISIBLE);
                cardText.setText(String.format("%s  %s", consignorAccountName == null ? "" : consignorAccountName,
                        consignorAccountNo == null ? "" : consignorAccountNo));
            } else {
                cardText.setVisibility(View.GONE);
            }

            // 起始站和目的站信息
            startStationName.setText(String.format("%s %s", orderInfo.startName, orderInfo.startPhone));
            endStationName.setText(String.format("%s %s", orderInfo.endName, orderInfo.endPhone));

            // Visibility is set in both branches because the same views are reused when
            // setOrderInfo is called again with another entity.
            if (StringUtils.isEmpty(orderInfo.startAddress))
                startAddress.setVisibility(View.GONE);
            else {
                startAddress.setText(orderInfo.startAddress);
                startAddress.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(orderInfo.endAddress))
                endStationAddress.setVisibility(View.GONE);
            else {
                endStationAddress.setText(orderInfo.endAddress);
                endStationAddress.setVisibility(View.VISIBLE);
            }

            Context context = getContext();
            // Clearing first keeps repeated renders from stacking duplicate rows below the old
            // ones.
            contentContainer.removeAllViews();
            //送货方式
            contentContainer.addView(new DetailItemView(context).setItem("送货方式", orderInfo.deliverType).showDivider().setDividerHeight(10));
            //货物名称
            contentContainer.addView(new DetailItemView(context).setItem("货物名称：", orderInfo.cargoName));
            //件数
            contentContainer.addView(new DetailItemView(context).setItem("件数：", String.format("%s件", orderInfo.piecesNumber)));
            //包装
            contentContainer.addView(new DetailItemView(context).setItem("包装：", orderInfo.packageName));
            //回单
            contentContainer.addView(new DetailItemView(context).setItem("回单：", orderInfo.receiptNumber > 0 ? String.format(Locale.CHINA, "%d份回单", orderInfo.receiptNumber) : "无回单"));
            //重量
            contentContainer.addView(new DetailItemView(context).setItem("重量：", String.format("%s公斤", orderInfo.weight)));
            //体积
            contentContainer.addView(new DetailItemView(context).setItem("体积：", String.format("%s方", orderInfo.volume)));
            // The cast to int drops the fraction, so a unit price of 12.8 with unitAttribute "Y"
            // shows as "12元/Y".
            contentContainer.addView(new DetailItemView(context).setItem("单价：", String.format("%s元/%s", (int) orderInfo.unitPrice, orderInfo.unitAttribute)));
            //业务员
            contentContainer.addView(new DetailItemView(context).setItem("业务员：", orderInfo.saleName));
            //制单人
            contentContainer.addView(new DetailItemView(context).setItem("制单人：", orderInfo.orderMaker));
            // Only the values 0, 1 and 2 have labels; any other value leaves the string empty, and
            // the row then shows no value.
            String isNotice = "";
            switch (orderInfo.isNotice) {
                case 0:
                    isNotice = "否";
                    break;
                case 1:
                    isNotice = "是";
                    break;
                case 2:
                    isNotice = "已放货";
                    break;
            }
            contentContainer.addView(new DetailItemView(context).setItem("等通知放货：", isNotice));
            // created is read as epoch milliseconds and formatted as year.month.day in the
            // device's default locale.
            contentContainer.addView(new DetailItemView(context, true).setItem("开单日期：", new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(orderInfo.created))));

            // The collection type name gets a leading space so it sits apart from the amount, or
            // becomes "" when absent.
            String payType = orderInfo.collectPaidTypeName;
            if (!TextUtils.isEmpty(payType)) {
                payType = " " + payType;
            } else {
                payType = "";
            }
            // The type suffix is kept only for a positive amount. With paymentCollect 300 and type
            // "X" the row reads "300元 X"; with 0 it reads "0元".
            payType = orderInfo.paymentCollect > 0 ? payType : "";
            // Starts a new section with a divider of height 10, and shows the value in orange.
            contentContainer.addView(new DetailItemView(context).setItem("代收货款：", String.format("%s元%s", (int) orderInfo.paymentCollect, payType)).showDivider().setDividerHeight(10).setValueColor(R.color.ui_orange_ff6615));
            // collectFee is not cast, so it is printed in its own string form, decimals included.
            contentContainer.addView(new DetailItemView(context, true).setItem("代收手续费：", String.format("%s元", orderInfo.collectFee)));
            // Total freight is followed by the order's payType text, with a black title and an
            // orange value.
            contentContainer.addView(new DetailItemView(context, true).setItem("总运费：", String.format("%s元 %s", (int) orderInfo.totalFreight, orderInfo.payType)).showDivider().setDividerHeight(10).setTitleColor(R.color.ui_black).setValueColor(R.color.ui_orange_ff6615));
            contentContainer.addView(new DetailItemView(context).setItem("接货费：", String.format("%s元", (int) orderInfo.pickupFee)).showDivider());
            contentContainer.addView(new DetailItemView(context).setItem("送货费：", String.format("%s元", (int) orderInfo.deliveryFee)));
            contentContainer.addView(new DetailItemView(context).setItem("返款：", String.format("%s元", (int) orderInfo.refund)));
            contentContainer.addView(new DetailItemView(context).setItem("回扣：", String.format("%s元", (int) orderInfo.rebate)));
            contentContainer.addView(new DetailItemView(context).setItem("预留外转费：", String.format("%s元", (int) orderInfo.reserved)));
            contentContainer.addView(new DetailItemView(context).setItem("仓位费：", String.format("%s元", (int) orderInfo.storageFee)));
            contentContainer.addView(new DetailItemView(context).setItem("运费：", String.format("%s元", (int) orderInfo.freight)));
            contentContainer.addView(new DetailItemView(context).setItem("保价：", String.format("%s元", (int) orderInfo.insurePrice)));
            contentContainer.addView(new DetailItemView(context).setItem("保费：", String.format("%s元", (int) orderInfo.insureFee)));
            contentContainer.addView(new DetailItemView(context).setItem("回单服务费：", String.format("%s元", (int) orderInfo.receptFee)));
            contentContainer.addView(new DetailItemView(context, true).setItem("制单费：", String.format("%s元", (int) orderInfo.recordFee)));
            // The row is added only when the truncated fee is positive, so a fee of 0.5 adds no
            // row.
            int warehousingFee = (int) orderInfo.warehousingFee;
            if (warehousingFee > 0) {
                contentContainer.addView(new DetailItemView(context).setItem("仓储费：", String.format("%s元", warehousingFee)));
            }
            contentContainer.addView(new DetailItemView(context, true).setItem("备注：", orderInfo.note).showDivider().setDividerHeight(10));
        }
    }

    /**
     * 提供给外部的功能：设置数据模型
     */
    public void setOrderInfo(DetailsOrderInfoEntity orderDetailsModel) {
        // The entity is stored first so onViewCreated can render it later. A non-null startStation
        // serves as the sign that initViews has already run.
        this.orderInfo = orderDetailsModel;
        if (startStation != null) {
            updateViews();
        }
    }

    /**
     * An empty or missing number shows a toast and returns without starting any activity.
     */
    public void callPhone(String startPhone) {
        if (StringUtils.isEmpty(startPhone)) {
            toastShow("暂无电话号码");
            return;
        }
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + startPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        startActivity(intent);
    }

    /**
     * Copies the text currently shown in the view rather than the entity field. Blank text copies
     * nothing and shows no toast.
     */
    public void copyToClipboard(TextView textView, String message) {
        if (!StringUtils.isEmpty(textView.getText().toString())) {
            CommonUtils.copy(textView.getText().toString(), getActivity());
            toastShow(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through with no action.
        switch (v.getId()) {
            // 状态
            case R.id.fragment_details_orderinfo_trackinfo_layout:
                // Reads orderInfo directly, so a tap before setOrderInfo has been called does
                // nothing.
                if (orderInfo != null) {
                    OrderStateListActivity.startOrderStateListActivity(getActivity(), orderInfo.orderId, orderInfo.orderState, orderInfo.created);
                }
                break;
            // 复制
            case R.id.fragment_details_orderinfo_copy_btn:
                // The message argument is shown as a toast only after a successful copy.
                copyToClipboard(orderNumber, "已经成功复制单号!");
                break;
            case R.id.fragment_details_orderinfo_copy_btn2:
                copyToClipboard(cargoNumber, "已经成功复制货号!");
                break;
            case R.id.fragment_details_idnumber_copy_btn:
                copyToClipboard(idNumber, "已经成功复制身份证号!");
                break;
            // 电话
            case R.id.fragment_details_orderinfo_startphone_tv:
                if (orderInfo != null) {
                    // The number is read from the entity, not from the tapped view.
                    callPhone(orderInfo.startPhone);
                }
                break;
            case R.id.fragment_details_orderinfo_endphone_tv:
                if (orderInfo != null) {
                    callPhone(orderInfo.endPhone);
                }
                break;
        }
    }
}
