/*
 * Shows an existing order in the order-making form, lets the user edit it, and submits only when
 * something changed. After the view is built, the order comes either from setOrderDetail or from
 * an OrderModule detail request whose reply arrives in onHandlerResult. refreshResult then fills
 * the inherited holders in a fixed chain: arrival, consigner, consignee, cargo and fees. onSubmit
 * compares the models from verify against mDetail and sends them with a change log. onLoading,
 * onHandlerResult and onError switch on the two request codes and pass any other code to
 * MakeFragment.
 */
package com.alsalio.nktms.app.make.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.bill.PickType;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.entity.OrderFeeDto;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.app.make.utils.Constants;
import com.alsalio.nktms.app.make.utils.MakeUnit;
import com.alsalio.nktms.app.make.utils.PayType;
import com.alsalio.nktms.lib.xbase.entity.OrderModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.normandie.utils.ValidateUtil;

/**
 * 修改订单
 */
public class ModifyFragment extends MakeFragment {

    /** 查询订单详情 **/
    static final int WHAT_DETAIL = 196609;
    /** 修改订单 **/
    static final int WHAT_MODIFY = 196610;

    /**
     * The loaded order. Every fill method and onSubmit read it without a null check, so they must
     * run only after it is set.
     */
    private OrderDetail mDetail;

    /**
     * Call this before the 50 ms task in onViewCreated runs, so the detail request is skipped and
     * the given order is shown as it is.
     */
    public void setOrderDetail(OrderDetail detail){
        mDetail = detail;
    }

    /**
     * The bottom action view is hidden before super.onViewCreated runs, so the order form opens
     * without it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findElementById(view,R.id.action_bottom).setVisibility(View.GONE);

        super.onViewCreated(view,savedInstanceState);

        // getArguments() must not be null here. "order_id" is read now but only used when no
        // detail was handed in.
        Bundle bundle = getArguments();
        final String order_id = bundle.getString("order_id");
        // The check runs on the UI thread 50 ms after super.onViewCreated has returned, so the
        // inherited holders already exist when it fills them.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mDetail!=null) {
                    refreshResult();
                }else{
                    // The reply comes back through onHandlerResult with WHAT_DETAIL, and onLoading
                    // shows progress for that code first.
                    OrderModule.getInstance().getDetail(order_id,ModifyFragment.this,WHAT_DETAIL);
                }
            }
        },50);
    }

    /**
     * Each setter returns this, so the chain runs in order. A setter that throws stops the ones
     * after it.
     */
    private void refreshResult(){
        if(mDetail!=null){
            setArrivedValue().setConsignerValue()
            .setConsigneeValue().setCargoValue()
            .setFeeValue();
        }
    }

    /**
     * Writes the target station as the arrival keyword and text, and stores the source station id
     * and name in mOID and mOName.
     */
    private ModifyFragment setArrivedValue(){
        mHArrived.lastKeyWord = mDetail.order.targetStation;
        mOID = mDetail.order.sourceStationId;
        mOName = mDetail.order.sourceStation;
        MakeConfig config = MakeConfig.getConfig();
        // The arrival site is only looked up when site info is loaded. Otherwise mCurrentSite
        // keeps whatever value it had.
        if(config.mSiteInfo!=null){
            mHArrived.mCurrentSite = config.mSiteInfo.findArrivedSiteByTargetId(mDetail.order.targetStationId);
        }
        mHArrived.mSite.opt_value.setText(mDetail.order.targetStation);
        mHArrived.mPath.opt_value.setText(mDetail.order.routeStation);
        return this;
    }

    /**
     * Fills the consigner block from the order's consigner fields.
     */
    private ModifyFragment setConsignerValue(){
        OrderModel order = mDetail.order;
        // A CustomerModel is built only for a positive consigner id. With id 0 the holder keeps
        // its previous mUser, and only the texts change.
        if(order.consignerId>0){
            mHConsigner.mUser = new CustomerModel();
            mHConsigner.mUser.setId(order.consignerId);
            mHConsigner.mUser.setName(order.consignerName);
            mHConsigner.mUser.setPhone(order.consignerPhone);
            mHConsigner.mUser.setAddress(order.consignerAddress);
        }
        mHConsigner.lastKeyWord = order.consignerPhone;
        mHConsigner.mNumber.opt_value.setText(order.consignerPhone);
        mHConsigner.mName.opt_value.setText(order.consignerName);
        // The address row is created and filled only when validateEmpty does not flag the address,
        // so an order without one adds no address row.
        if(!ValidateUtil.validateEmpty(order.consignerAddress)){
            mHConsigner.initAddressHolder();
            mHConsigner.mAddress.opt_value.setText(order.consignerAddress);
        }
        return this;
    }

    /**
     * Same as setConsignerValue, but for the consignee fields.
     */
    private ModifyFragment setConsigneeValue(){
        OrderModel order = mDetail.order;
        if(order.consigneeId>0){
            mHConsignee.mUser = new CustomerModel();
            mHConsignee.mUser.setId(order.consigneeId);
            mHConsignee.mUser.setName(order.consigneeName);
            mHConsignee.mUser.setPhone(order.consigneePhone);
            mHConsignee.mUser.setAddress(order.consigneeAddress);
        }
        // Only the consignee holder gets interceptDispatch, and it is set before its texts are
        // written.
        mHConsignee.interceptDispatch = true;
        mHConsignee.lastKeyWord = order.consigneePhone;
        mHConsignee.mNumber.opt_value.setText(order.consigneePhone);
        mHConsignee.mName.opt_value.setText(order.consigneeName);
        if(!ValidateUtil.validateEmpty(order.consigneeAddress)){
            mHConsignee.initAddressHolder();
            mHConsignee.mAddress.opt_value.setText(order.consigneeAddress);
        }
        return this;
    }

    private ModifyFragment setCargoValue(){
        // Only the first cargo is shown, and onSubmit also compares only against it. The order
        // must have at least one cargo, or get(0) throws.
        CargoModel cargo = mDetail.cargos.get(0);
        mHCargo.mCargoName.opt_value.setText(cargo.name);
        mHCargo.mCargoPiece.opt_value.setText(String.valueOf(cargo.quantity));
        if(!ValidateUtil.validateEmpty(cargo.overpack)){
            mHCargo.initOverPack();
            mHCargo.mCargoOverpack.opt_value.setText(cargo.overpack);
        }
        // The cargo's unit price, weight and volume come through its int helpers, and each one is
        // shown only when it is above zero.
        int price = cargo.intUnitPrice();
        int weight = cargo.intWeight();
        int volume = cargo.intVolume();

        // The weight and volume rows are created once, on demand, when any of the three values is
        // positive. If all are zero, nothing is created.
        if(price > 0||weight>0||volume>0) {
            if(mHCargo.mCargoWeight==null){
                 mHCargo.initWeightAndVolume();
            }
            if (price > 0) {
                mHCargo.mCargoPrice.opt_value.setText(String.valueOf(price));
                // The unit index is one less than the stored value, so unitValue 1 selects index
                // 0.
                mHCargo.mUnitIdx = cargo.unitValue - 1;
                mHCargo.mCargoPrice.opt_value_unit.setText(MakeUnit.getPayNameWithStatu(cargo.unitValue));
            }
            if (weight > 0) {
                mHCargo.mCargoWeight.opt_value.setText(String.valueOf(weight));
            }
            if (volume > 0) {
                mHCargo.mCargoVolume.opt_value.setText(String.valueOf(volume));
            }
        }
        return this;
    }

    /**
     * Fills the fee block. Money amounts go through an (int) cast, so a fractional amount such as
     * 12.9 shows as 12. The optional rows are created only when their value is present.
     */
    private ModifyFragment setFeeValue(){
           OrderFeeDto fee = mDetail.orderFee;
        //运费
        mHExpenses.mYunfei.m1.opt_value.setText(String.valueOf((int)
                mDetail.orderFee.freight));
        // findPayType returns both the selector index and the PayType whose selector text labels
        // the freight.
        Duo<Integer,PayType> paytype = PayType.findPayType(mDetail.orderFee.paymentType);
        mHExpenses.mSelectedIdx = paytype.m1;
        mHExpenses.mYunfei.m2.opt_value.setText(paytype.m2.
                getSelectorTxt());
        //提货费
        if(mHExpenses.mSendDeliveryHolder !=null){
            // The delivery fee is written only if the holder already exists. The PICK_SEND branch
            // below may write it again.
            mHExpenses.mSendDeliveryHolder.opt_value.setText(String.valueOf((int)
                    fee.deliveryFee));
        }
        //代收
        if((int)fee.paymentCollect>0) {
            // The collection amount is shown only when positive. The receipt fee below is always
            // written, so mCollectHolder must exist.
            mHExpenses.mCollectHolder.m1.opt_value.setText(String.valueOf((int) fee.paymentCollect));
        }
        //回单款
        mHExpenses.mCollectHolder.m2.opt_value.setText(String.valueOf((int)fee.recordFee));
        //返点
        if((int)fee.rebate>0) {
            mHExpenses.mRebateHolder.opt_value.setText(String.valueOf((int) fee.rebate));
        }
        //保价
        if((int)fee.insurePrice>0){
            if(mHExpenses.mInsureHolder==null){
                mHExpenses.initInsureHolder();
            }
            mHExpenses.mInsureHolder.m1.opt_value.setText(String.valueOf((int)fee.insurePrice));
            // Unlike the other amounts, the insure fee is written without an int cast, as its own
            // string form.
            mHExpenses.mInsureHolder.m2.opt_value.setText(String.valueOf(fee.insureFee));
        }
        //拒收
        if((int)fee.refund>0){
            if(mHExpenses.mRTMoneyHolder == null){
                mHExpenses.initRTMoneyHolder();
            }
            mHExpenses.mRTMoneyHolder.opt_value.setText(String.valueOf((int)fee.refund));
        }
        //外转费
        if((int)fee.reserveTransitFee>0){
            if(mHExpenses.mOutTransferHolder==null){
                mHExpenses.initOutTransferHolder();
            }
            mHExpenses.mOutTransferHolder.opt_value.setText(String.valueOf((int)fee.reserveTransitFee));
        }
        //回单
        if(mDetail.order.receiptNumber!=null&&mDetail.order.receiptNumber>0){
            if(mHExpenses.mReceiptHolder==null){
                mHExpenses.initReceiptHolder();
            }
            mHExpenses.mReceiptHolder.opt_value.setText(String.valueOf(mDetail.order.receiptNumber));
        }
        //业务员
        if(!ValidateUtil.validateEmpty(mDetail.order.salesmanName)){
            if(mHExpenses.mSalesmanHolder==null){
                mHExpenses.initSalesmanHolder();
            }
            mHExpenses.mSalesmanHolder.opt_value.setText(mDetail.order.salesmanName);
        }
        //运送方式
        if(fee.deliveryType==PickType.PICK_SEND.getStatus()){
            // Only the PICK_SEND delivery type switches the send-way holder. Other types leave its
            // current choice.
            PickType pickType = PickType.getPickNameWithStatu(fee.deliveryType);
            mHExpenses.mSendWayHolder.updateSendWay(pickType);
            if(mHExpenses.mSendDeliveryHolder!=null){
                mHExpenses.mSendDeliveryHolder.opt_value.setText(String.valueOf((int)fee.deliveryFee));
            }
        }
        //待提货
        if(mDetail.order.waitDelivery ==1){
            // A waiting order creates the wait holder if it is missing. An existing holder is not
            // re-initialised in this case.
            if(mHExpenses.mWaitHolder==null){
                mHExpenses.initWaitHolder(mDetail.order.waitDelivery);
            }
        }else if(mHExpenses.mWaitHolder!=null){
            // For any other value, a wait holder that already exists is re-initialised with that
            // value, and a missing one is not created.
            mHExpenses.initWaitHolder(mDetail.order.waitDelivery);
        }
        //备注
        if(!ValidateUtil.validateEmpty(mDetail.order.comments)){
            if(mHExpenses.mNoteHolder == null){
                mHExpenses.initNoteHolder();
            }
            mHExpenses.mNoteHolder.opt_value.setText(
                    mDetail.order.comments);
        }
        return this;

    }

    /**
     * Sends the edit only when verify yields exactly three models and at least one field differs
     * from the loaded order.
     */
    public void onSubmit(){
        hideSoftKeyboard();
        Object[] vals = verify();
        // verify returns null or an array of a different length when the form is not valid, and
        // then nothing is sent.
        if(vals!=null&&vals.length==3){
            OrderModel order = (OrderModel)vals[0];
            CargoModel new_cargo = (CargoModel)vals[1];
            OrderFeeModel new_fee = (OrderFeeModel)vals[2];
            // The edited cargo is compared with the first original cargo, matching the one shown
            // by setCargoValue.
            CargoModel src_cargo = mDetail.cargos.get(0);

            // The three compare calls append their differences to this one builder, which becomes
            // the modify log.
            StringBuilder builder = new StringBuilder();
            order.compare(mDetail.order,builder);
            new_cargo.compare(src_cargo,builder);
            new_fee.compare(mDetail.orderFee,builder);
            // An empty builder means no field changed, so a dialog is shown instead of sending a
            // request.
            if(builder.length()<1){
                buildValidateDialog("您没有做任何数据修改");
            }else{
                // The last character of the log is dropped before it is sent. For a 6-character
                // log, deleteCharAt(5) leaves 5 characters.
                int end = builder.length();
                String modify_log = builder.deleteCharAt(end-1).toString();

                /*****数据补充开始*****/
                MakeConfig config = MakeConfig.getConfig();
                int cid = config.cid;
                // The chained assignments give all three models the same cid, and the next pair
                // the same oid, from MakeConfig.
                new_fee.cid = new_cargo.cid = order.cid = cid;
                int oid = config.oid;
                new_fee.oid = new_cargo.oid = order.oid = oid;
                //修改必须的字段
                new_cargo.orderId = src_cargo.orderId;
                // Identity fields come from the loaded detail rather than from the edited form, so
                // the request refers to the records that were opened.
                new_cargo.id = src_cargo.id;
                new_fee.orderId = mDetail.orderFee.orderId;
                new_fee.id = mDetail.orderFee.id;
                order.number = mDetail.order.number;
                order.id = mDetail.order.id;
                /**数据补充结束*****/
                OrderModule.getInstance().modifyOrder(order,new_cargo,new_fee,modify_log,this,WHAT_MODIFY);
            }
        }
    }

    /**
     * Handles replies for the two request codes and passes any other code to MakeFragment.
     */
    @Override
    public void onHandlerResult(int what, Object val) {
        switch(what){
            case WHAT_DETAIL:
                mDetail = (OrderDetail)val;
                refreshResult();
                break;
            case WHAT_MODIFY:
                // The reply counts as success only when its text parses as true, ignoring case.
                // Any other reply ends here without a message.
                boolean ret = Boolean.parseBoolean(val.toString());
                if(ret){
                    showTipsNormal("修改成功");
                    // On success, the customer field kept by MakeFragment is passed to OrderModule
                    // before the screen closes.
                    OrderModule.getInstance().updateCustomerModel(customer);
                    // The result is set 200 ms later. The null check covers a fragment that is no
                    // longer attached by then.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity  = getActivity();
                            if(activity!=null){
                                // Result code EDIT_ORDER_SUCCESS tells the caller that the order was modified.
                                activity.setResult(Constants.ACTIVITY_RESULT.EDIT_ORDER_SUCCESS);
                                activity.finish();
                            }
                        }
                    },200);
                }
                break;
            default:
                super.onHandlerResult(what,val);
                break;
        }
    }

    /**
     * Shows a progress text for each request code and passes other codes to the parent.
     */
    @Override
    public void onLoading(int what) {
        switch(what){
            case WHAT_DETAIL:
                showProgressDialog("正在加载数据...");
                break;
            case WHAT_MODIFY:
                showProgressDialog("正在修改...");
                break;
            default:
                super.onLoading(what);
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException ex) {
        switch(what){
            case WHAT_DETAIL:
                toastShow("数据获取失败，请稍后重试!!!");
                break;
            case WHAT_MODIFY:
                // A server message is shown when there is one. Otherwise the default failure text
                // is used.
                toastShow(ValidateUtil.validateEmpty(message)?
                        "修改失败！":message);
                break;
            default:
                super.onError(what,message,ex);
                break;
        }
    }
}
