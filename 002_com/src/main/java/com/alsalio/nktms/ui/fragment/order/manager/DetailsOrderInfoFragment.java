/*
 * Shows one order's detail record on a read-only screen: its route, numbers, sender and receiver,
 * cargo attributes and a long list of fee rows. It also offers buttons to copy numbers, dial
 * either party and open the order's tracking list. Views are bound once in onCreateView and
 * listeners attached, then refreshView fills them from the OrderDetail held in mOrderInfoEntity.
 * The entity may arrive before or after the view exists, so setDetailsOrderInfoEntity refreshes at
 * once only when views are already bound, and otherwise onViewCreated does the first fill. Only
 * the first cargo entry of the detail is displayed.
 */
package com.alsalio.nktms.ui.fragment.order.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.BillType;
import com.alsalio.nktms.constants.MakeUnit;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.ui.activity.order.manager.OrderStateListActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.view.detail.DetailItemView;
import com.alsalio.nktms.utils.CommonUtils;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own click listener, so the copy, dial and tracking views all route into the
 * single onClick, which dispatches by view id.
 */
public class DetailsOrderInfoFragment extends BaseFragment implements View.OnClickListener{



    private TextView mOrderInfoorderstateTv;
    private TextView mOrderInfostartstationTv;
    private TextView mOrderInfoendstationTv;
    private LinearLayout mOrderInfomiddlestationlayout;
    private TextView mOrderInfomiddlestationTv;
    private TextView mOrderInfoordernumberTv;
    private LinearLayout mFromSourceLayoutView;
    private TextView mFromSourceCompany;
    private TextView mFromSourceOrder;
    private TextView mOrderInfocopybtn;
    private TextView mOrderinfoTv;
    private TextView mOrderInfocopybtn2;
    private View mOrderInfostartphone;
    private TextView mOrderInfostartstationnameTv;
    private TextView mOrderInfostartaddressTv;
    private View mOrderInfoendphone;
    private TextView mOrderInfoendstationnameTv;
    private TextView mOrderInfoendstationaddressTv;
    private ViewGroup mainContent;

    private View idNumberLayout, idNumberDivider;
    private TextView mIDNumberCopyBtn;
    private TextView mIDNumberTv;
    /**
     * Data source for every displayed value. It stays null until setDetailsOrderInfoEntity is
     * called, and both refreshView and the click handlers read it.
     */
    private OrderDetail mOrderInfoEntity;
    private RelativeLayout mOrderInfotrackinfolayout;
    private TextView consignorCardTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.items_fragment_details_order_info1, container, false);
        setupView(view);
        addListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the entity was set before the view existed. If it is still null,
        // refreshView returns without touching any view.
        refreshView();
    }

    /**
     * Binds every field. It must run before addListener and refreshView, since both dereference
     * these fields. The phone views are kept as plain View because only their clicks are used.
     */
    private void setupView(View view) {
        mainContent = (ViewGroup)view.findViewById(R.id.main_content);
        mOrderInfotrackinfolayout = (RelativeLayout) view.findViewById(R.id.fragment_details_orderinfo_trackinfo_layout);
        mOrderInfoorderstateTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_orderstate_tv);
        mOrderInfostartstationTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_startstation_tv);
        mOrderInfomiddlestationlayout = (LinearLayout) view.findViewById(R.id.fragment_details_orderinfo_middlestation_layout);
        mOrderInfomiddlestationTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_middlestation_tv);
        mOrderInfoendstationTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_endstation_tv);
        mOrderInfoordernumberTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_ordernumber_tv);
        mFromSourceLayoutView = (LinearLayout) view.findViewById(R.id.lilayout_from_source_number);
        mFromSourceCompany = (TextView) view.findViewById(R.id.tv_from_source_company);
        mFromSourceOrder = (TextView) view.findViewById(R.id.tv_from_source_number);
        consignorCardTv = (TextView) view.findViewById(R.id.details_orderinfo_card_tv);
        mOrderInfocopybtn = (TextView) view.findViewById(R.id.fragment_details_orderinfo_copy_btn);
        mOrderinfoTv = (TextView) view.findViewById(R.id.fragment_details_details_orderinfo__tv);
        mOrderInfocopybtn2 = (TextView) view.findViewById(R.id.fragment_details_orderinfo_copy_btn2);

        // The layout and divider are kept as plain View because refreshView only toggles their
        // visibility.
        idNumberLayout = view.findViewById(R.id.idnumber_layout);
        idNumberDivider = view.findViewById(R.id.idnumber_divider);
        mIDNumberTv = (TextView) view.findViewById(R.id.fragment_details_idnumber_tv);
        mIDNumberCopyBtn = (TextView) view.findViewById(R.id.fragment_details_idnumber_copy_btn);

        mOrderInfostartstationnameTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_startstation_name_tv);
        mOrderInfostartphone = view.findViewById(R.id.fragment_details_orderinfo_startphone_tv);
        mOrderInfostartaddressTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_start_address_tv);
        mOrderInfoendstationnameTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_endstation_name_tv);
        mOrderInfoendphone = view.findViewById(R.id.fragment_details_orderinfo_endphone_tv);
        mOrderInfoendstationaddressTv = (TextView) view.findViewById(R.id.fragment_details_orderinfo_endstation_address_tv);

    }

    private void addListener() {
        mOrderInfotrackinfolayout.setOnClickListener(this);
        mOrderInfocopybtn.setOnClickListener(this);
        mOrderInfocopybtn2.setOnClickListener(this);
        mIDNumberCopyBtn.setOnClickListener(this);
        mOrderInfostartphone.setOnClickListener(this);
        mOrderInfoendphone.setOnClickListener(this);
    }

    /**
     * Needs a non-null order, orderFee and first cargo. If any is missing it returns early and
     * leaves whatever was shown before, without clearing it. The fixed header views are updated in
     * place, while the rows under mainContent are rebuilt on every call.
     */
    private void refreshView() {
        if (mOrderInfoEntity == null || mOrderInfoEntity.cargos == null || mOrderInfoEntity.cargos.isEmpty()) return ;
        OrderModel order = mOrderInfoEntity.order;
        CargoModel cargo = mOrderInfoEntity.cargos.get(0);
        OrderFeeDto orderFee = mOrderInfoEntity.orderFee;
        if (order == null || cargo == null || orderFee == null) return ;
        mOrderInfoorderstateTv.setText(BillType.getTypeName(order.transitStatus));
        mOrderInfostartstationTv.setText(ValidateUtil.validateEmpty(order.sourceStation) ? "" : order.sourceStation);
        mOrderInfoendstationTv.setText(ValidateUtil.validateEmpty(order.targetStation) ? "" : order.targetStation);
        // With no route station the whole middle-station row is hidden rather than left showing
        // empty text.
        if (ValidateUtil.validateEmpty(order.routeStation)) {
            mOrderInfomiddlestationlayout.setVisibility(View.GONE);
        } else {
            mOrderInfomiddlestationlayout.setVisibility(View.VISIBLE);
            mOrderInfomiddlestationTv.setText(String.format("经由：%s", order.routeStation));
        }
        // The source block appears only when a source order number exists. A missing source
        // company is shown as blank text while the number still displays.
        if (TextUtils.isEmpty(order.sourceOrderNumber)) {
            mFromSourceLayoutView.setVisibility(View.GONE);
        } else {
            mFromSourceLayoutView.setVisibility(View.VISIBLE);
            mFromSourceOrder.setText(order.sourceOrderNumber);
            if (TextUtils.isEmpty(order.sourceCompany)) {
                mFromSourceCompany.setText("");
            } else {
                mFromSourceCompany.setText(order.sourceCompany);
            }
        }
        mOrderInfoordernumberTv.setText(ValidateUtil.validateEmpty(order.number) ? "" : order.number);
        mOrderinfoTv.setText(ValidateUtil.validateEmpty(order.cargoNumber) ? "" : order.cargoNumber);
        String consignerIdNo = order.consignerIdNo;
        // The ID-number row and its divider are hidden and shown together, so no stray divider
        // remains when there is no ID number.
        if (TextUtils.isEmpty(consignerIdNo)) {
            idNumberLayout.setVisibility(View.GONE);
            idNumberDivider.setVisibility(View.GONE);
        } else {
            idNumberLayout.setVisibility(View.VISIBLE);
            idNumberDivider.setVisibility(View.VISIBLE);
            mIDNumberTv.setText(consignerIdNo);
        }
        String consignerAccountName = order.consignerAccountName;
        String consignerAccountNo = order.consignerAccountNo;
        // The bank line is hidden when both account name and number are empty, or when the config
        // disables bank display. If only one is present, the other becomes "". For example, a name
        // of "A" with a null number shows "A" followed by two spaces.
        if ((TextUtils.isEmpty(consignerAccountName) && TextUtils.isEmpty(consignerAccountNo)) ||
                !MakeConfig.getConfig().displayBankMsg()) {
            consignorCardTv.setVisibility(View.GONE);
        } else {
            consignorCardTv.setVisibility(View.VISIBLE);
            consignorCardTv.setText(String.format("%s  %s", consignerAccountName == null ? "" : consignerAccountName,
                    consignerAccountNo == null ? "" : consignerAccountNo));
        }
        // The name and phone lines are always shown, joined with a single space. Only the address
        // lines below can be hidden.
        mOrderInfostartstationnameTv.setText(String.format("%s %s", order.consignerName, order.consignerPhone));
        mOrderInfoendstationnameTv.setText(String.format("%s %s", order.consigneeName, order.consigneePhone));
        if (ValidateUtil.validateEmpty(order.consignerAddress)) {
            mOrderInfostartaddressTv.setVisibility(View.GONE);
        } else {
            // The text is set before the view is made visible, so the old value never flashes when
            // the view reappears.
            mOrderInfostartaddressTv.setText(order.consignerAddress);
            mOrderInfostartaddressTv.setVisibility(View.VISIBLE);
        }
        if (ValidateUtil.validateEmpty(order.consigneeAddress)) {
            mOrderInfoendstationaddressTv.setVisibility(View.GONE);
        } else {
            mOrderInfoendstationaddressTv.setText(order.consigneeAddress);
            mOrderInfoendstationaddressTv.setVisibility(View.VISIBLE);
        }
        Context context = getContext();
        // Clearing first stops repeated refreshes from stacking duplicate rows. The order of the
        // addView calls below is the order of the rows on screen.
        mainContent.removeAllViews();
        // The row builder methods chain on the same DetailItemView. A full divider with height 10
        // marks the start of a new group of rows.
        mainContent.addView(new DetailItemView(context)
                .set("送货方式", orderFee.deliveryTypeName)
                .showFullDivider().setFullDividerHeight(10));
        mainContent.addView(new DetailItemView(context).set("货物名称：", cargo.name));
        mainContent.addView(new DetailItemView(context).set("件数：", String.format("%s件", cargo.quantity)));
        mainContent.addView(new DetailItemView(context).set("包装：", cargo.overpack));
        // A positive receipt count is formatted with Locale.CHINA, so 2 becomes "2份回单". Zero or a
        // negative count shows the no-receipt text instead.
        mainContent.addView(new DetailItemView(context).set("回单：", order.receiptNumber > 0 ?
                String.format(Locale.CHINA, "%d份回单", order.receiptNumber) : "无回单"));
        // Weight and volume pass through TextUtil.removeRedundantZero before the unit suffix is
        // added.
        mainContent.addView(new DetailItemView(context).set("重量：", String.format("%s公斤", TextUtil.removeRedundantZero(cargo.weight))));
        mainContent.addView(new DetailItemView(context).set("体积：", String.format("%s方", TextUtil.removeRedundantZero(cargo.volume))));
        // The unit price is rounded by formatRound2, and the unit name after the slash is looked
        // up from cargo.unitValue through MakeUnit.
        mainContent.addView(new DetailItemView(context).set("单价：", String.format("%s元/%s",
                TextUtil.formatRound2(cargo.unitPrice), MakeUnit.getUnitNameByStatus(cargo.unitValue))));
        mainContent.addView(new DetailItemView(context).set("业务员：", order.salesmanName));
        mainContent.addView(new DetailItemView(context).set("制单人：", order.ename));
        String waitDeliveryText = "";
        // Only the values 0, 1 and 2 are mapped. Any other waitDelivery value leaves the text
        // empty, so the row shows a blank value.
        switch (order.waitDelivery) {
            case 0: waitDeliveryText = "否";break;
            case 1: waitDeliveryText = "是";break;
            case 2: waitDeliveryText = "已放货";break;
        }
        mainContent.addView(new DetailItemView(context).set("等通知放货：", waitDeliveryText));
        // order.created is read as epoch milliseconds by new Date(long) and printed as yyyy.MM.dd
        // in the device locale.
        mainContent.addView(new DetailItemView(context, true)
                .set("开单日期：", new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(order.created))));

        // The collection pay-type name gets a leading space only when it is non-empty. It is
        // appended only when paymentCollect is above 0, so a zero collection shows just the amount
        // and the currency unit.
        String type = order.collectPaidTypeName;
        String payType = TextUtils.isEmpty(type) ? "" : " " + type;
        mainContent.addView(new DetailItemView(context)
                .set("代收货款：", String.format("%s元%s", TextUtil.formatRound2(orderFee.paymentCollect),
                        orderFee.paymentCollect > 0 ? payType : "" )).showFullDivider().setFullDividerHeight(10)
                .setValueColor(R.color.ui_orange_ff6615));
        mainContent.addView(new DetailItemView(context, true)
                .set("代收手续费：", String.format("%s元", TextUtil.formatRound2(orderFee.collectFee))));
        // The total freight row pairs the rounded amount with the pay-type name that
        // PayType.findPayType returns for orderFee.paymentType. It starts its own group and uses
        // the black name and orange value colours.
        mainContent.addView(new DetailItemView(context, true)
                .set("总运费：", String.format("%s元 %s", TextUtil.formatRound2(orderFee.totalFreight),
                        PayType.findPayType(orderFee.paymentType).m2.mName))
                .showFullDivider().setFullDividerHeight(10).setNameColor(R.color.ui_black)
                .setValueColor(R.color.ui_orange_ff6615));
        // From here on, each fee row is the formatRound2 value plus the currency suffix. These
        // rows are always added, even when the fee is zero.
        mainContent.addView(new DetailItemView(context)
                .set("接货费：", String.format("%s元", TextUtil.formatRound2(orderFee.pickupFee))).showFullDivider());
        mainContent.addView(new DetailItemView(context)
                .set("送货费：", String.format("%s元", TextUtil.formatRound2(orderFee.deliveryFee))));
        mainContent.addView(new DetailItemView(context)
                .set("返款：", String.format("%s元", TextUtil.formatRound2(orderFee.refund))));
        mainContent.addView(new DetailItemView(context)
                .set("回扣：", String.format("%s元", TextUtil.formatRound2(orderFee.rebate))));
        mainContent.addView(new DetailItemView(context)
                .set("预留外转费：", String.format("%s元", TextUtil.formatRound2(orderFee.reserveTransitFee))));
        mainContent.addView(new DetailItemView(context)
                .set("仓位费：", String.format("%s元", TextUtil.formatRound2(orderFee.storageFee))));
        mainContent.addView(new DetailItemView(context)
                .set("运费：", String.format("%s元", TextUtil.formatRound2(orderFee.freight))));
        mainContent.addView(new DetailItemView(context)
                .set("保价：", String.format("%s元", TextUtil.formatRound2(orderFee.insurePrice))));
        mainContent.addView(new DetailItemView(context)
                .set("保费：", String.format("%s元", TextUtil.formatRound2(orderFee.insureFee))));
        mainContent.addView(new DetailItemView(context)
                .set("回单服务费：", String.format("%s元", TextUtil.formatRound2(orderFee.receiptFee))));
        mainContent.addView(new DetailItemView(context, true)
                .set("制单费：", String.format("%s元", TextUtil.formatRound2(orderFee.recordFee))));
        // Unlike the fee rows above, the warehousing fee row is added only when the fee is
        // positive. A zero or negative fee omits the row entirely.
        double warehousingFee = orderFee.warehousingFee;
        if (warehousingFee > 0) {
            mainContent.addView(new DetailItemView(context)
                    .set("仓储费：", String.format("%s元", TextUtil.formatRound2(warehousingFee))));
        }
        // The remarks row comes last and shows order.comments unformatted, closing the list with a
        // full-height divider.
        mainContent.addView(new DetailItemView(context, true)
                .set("备注：", order.comments).showFullDivider().setFullDividerHeight(10));
    }

    /**
     * Can be called at any point in the lifecycle. The start-station TextView being non-null is
     * the sign that setupView has run. If it has not run yet, the onViewCreated refresh picks up
     * the stored entity later. Calling this again replaces the data and rebuilds the rows.
     */
    public void setDetailsOrderInfoEntity(OrderDetail entity) {
        mOrderInfoEntity = entity;
        if (mOrderInfostartstationTv != null) {
            refreshView();
        }
    }

    /**
     * 实现拨打电话功能
     */
    public void gotoPhone(String phone){
        // An empty phone number only shows a toast, and no intent is started.
        if (ValidateUtil.validateEmpty(phone)){
            toastShow("暂无电话号码");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Uri uri = Uri.parse("tel:"+phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void getCopyContents(TextView str, String copymsg){
        // Copies the TextView's current text rather than the entity field, so the copy matches
        // what is on screen. Empty text returns silently without a toast.
        if (ValidateUtil.validateEmpty(str.getText().toString())) return;
        CommonUtils.copy(str.getText().toString(), getActivity());
        toastShow(copymsg);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the six views registered in addListener.
        switch (v.getId()) {
            case R.id.fragment_details_orderinfo_copy_btn://单号复制
                getCopyContents(mOrderInfoordernumberTv,"已经成功复制单号!");
                break;
            case R.id.fragment_details_idnumber_copy_btn://身份证号复制
                getCopyContents(mIDNumberTv,"已经成功复制身份证号!");
                break;
            case R.id.fragment_details_orderinfo_copy_btn2://货号复制
                getCopyContents(mOrderinfoTv,"已经成功复制货号!");
                break;
            // The tracking, sender-phone and receiver-phone branches read mOrderInfoEntity and its
            // blocks directly, so a tap before they have been set does nothing.
            case R.id.fragment_details_orderinfo_trackinfo_layout://物流信息跳转
                if (mOrderInfoEntity == null || mOrderInfoEntity.order == null || mOrderInfoEntity.orderFee == null) break;
                // The tracking list is opened with the order id taken from orderFee, together with
                // the order's status and created time.
                OrderStateListActivity.startOrderStateListActivity(getActivity(), mOrderInfoEntity.orderFee.orderId, mOrderInfoEntity.order.status, mOrderInfoEntity.order.created);
                break;
            case R.id.fragment_details_orderinfo_startphone_tv://拨打发件人电话
                if (mOrderInfoEntity == null || mOrderInfoEntity.order == null) break;
                gotoPhone(mOrderInfoEntity.order.consignerPhone);
                break;
            case R.id.fragment_details_orderinfo_endphone_tv://拨打收件人电话
                if (mOrderInfoEntity == null || mOrderInfoEntity.order == null) break;
                gotoPhone(mOrderInfoEntity.order.consigneePhone);
                break;
        }
    }

}
