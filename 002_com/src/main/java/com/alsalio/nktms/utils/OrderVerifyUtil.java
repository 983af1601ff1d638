/*
 * Validates the sections of the order-making form and copies their input into the order, cargo and
 * fee models. Each verify method reads its view and stops at the first failing check, usually
 * moving focus to the offending input, and returns a Chinese message for display; it returns null
 * once every check passes. Most methods write their model fields only after all their checks pass,
 * though verifyExpenses stores some fields before its later checks. verifyExpenses reads
 * order.consigneeAddress, so verifyConsignee must run first for the delivery-address check to see
 * the entered address.
 */
package com.alsalio.nktms.utils;

import android.text.TextUtils;

import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.ui.view.make.ArrivedView;
import com.alsalio.nktms.ui.view.make.CargoView;
import com.alsalio.nktms.ui.view.make.ConsignView;
import com.alsalio.nktms.ui.view.make.ExpensesView;
import com.alsalio.normandie.utils.ValidateUtil;

public final class OrderVerifyUtil {

    private OrderVerifyUtil() {
    }

    public static String verifyTarget(OrderModel model, ArrivedView view) {

        String arrive = view.getArrivedValue();
        if (ValidateUtil.validateEmpty(arrive)) {
            view.arriveFocus();
            return "请选择到达站点";
        }
        TrafficResponse response = view.getCurrentSite();
        // The typed text must equal the current site's target station name; a null site or any
        // mismatch is rejected, so typed text alone is not enough.
        if (response == null || !arrive.equals(response.targetStationName)) {
            view.arriveFocus();
            return "该站点无法到达";
        }
        if (PayType.getMakeBillPayTypes().size() == 0) {
            return "暂无付款方式，请前往后台添加";
        }

        model.targetStationId = response.targetStationId;
        model.targetStation = response.targetStationName;
        model.routeStationId = response.sourceStationId;
        // A null source station name is stored as an empty string, while the source station id is
        // copied as it is.
        model.routeStation = response.sourceStationName == null ? "" : response.sourceStationName;
        return null;
    }

    public static String verifyConsignor(OrderModel order, CargoModel cargo, ConsignView view) {

        String mobile = view.getPhoneValue();
        String name = view.getNameValue();
        String idNumber = view.getIDNumberValue();
        // Only the length is checked, from 7 to 12 characters inclusive: an 11-character value
        // passes and a 6-character one fails.
        if (ValidateUtil.validateEmpty(mobile) || mobile.length() < 7 || mobile.length() > 12) {
            view.phoneFocus();
            return "发货人电话有误，请输入7-12位数字";
        }
        if (ValidateUtil.validateEmpty(name)) {
            view.nameFocus();
            return "请填写发货人姓名";
        }

        // When the config requires an ID number it must be present and valid; otherwise an entered
        // number is still validated by the next check, and an empty one is allowed.
        if (MakeConfig.getConfig().needConsignorIDNumber()) {
            if (TextUtils.isEmpty(idNumber)) {
                view.idNumberFocus();
                return "请填写发货人身份证号";
            } else if (!ValidateUtil.validateIDCard(idNumber)) {
                view.idNumberFocus();
                return "发货人身份证格式不正确";
            }
        }

        if (!TextUtils.isEmpty(idNumber) && !ValidateUtil.validateIDCard(idNumber)) {
            view.idNumberFocus();
            return "发货人身份证格式不正确";
        }

        CustomerModel consign = view.getConsign();
        if (consign != null) {
            // The chained assignment stores the chosen customer's id on both the order and the
            // cargo; when no customer was picked, the existing ids are left untouched.
            order.consignerId = cargo.consignerId = consign.getId();
        }

        order.consignerPhone = mobile;
        order.consignerName = name;
        order.consignerAddress = view.getAddressValue();
        order.consignerIdNo = view.getIDNumberValue();
        return null;
    }


    public static String verifyConsignee(OrderModel order, CargoModel cargo, ConsignView view) {

        String mobile = view.getPhoneValue();
        String name = view.getNameValue();

        if (ValidateUtil.validateEmpty(mobile) || mobile.length() < 7 || mobile.length() > 12) {
            view.phoneFocus();
            return "收货人电话有误，请输入7-12位数字";
        }
        if (ValidateUtil.validateEmpty(name)) {
            view.nameFocus();
            return "请填写收货人姓名";
        }

        CustomerModel consign = view.getConsign();
        if (consign != null) {
            order.consigneeId = cargo.consigneeId = consign.getId();
        }
        order.consigneePhone = mobile;
        order.consigneeName = name;
        order.consigneeAddress = view.getAddressValue();

        return null;
    }

    public static String verifyCargo(CargoModel model, CargoView view) {

        //确保货物信息能正常填入
        String cargoName = view.getCargoNameValue();
        if (ValidateUtil.validateEmpty(cargoName)) {
            view.cargoNameFocus();
            return "货物名称必须填写";
        }

        int pieceCount = view.getPieceCountValue();
        if (pieceCount == 0) {
            view.pieceCountFocus();
            return "货物件数必须填写";
        }

        double weight = view.getWeightValue();
        double volume = view.getVolumeValue();

        // Weight and volume are checked only when the config demands them, and these two failures
        // move no focus.
        if (MakeConfig.getConfig().isRequiredWeightVolume()) {
            if (weight == 0) {
                return " 重量必须填写";
            }
            if (volume == 0) {
                return " 体积必须填写";
            }
        }

        String overpack = view.getPackValue();
        if (MakeConfig.getConfig().isRequiredOverpack() && TextUtils.isEmpty(overpack)) {
            return "包装为必须填写！";
        }

        model.name = cargoName;
        model.quantity = pieceCount;
        model.overpack = overpack;
        model.weight = weight;
        model.volume = volume;
        model.unitPrice = view.getPriceValue();
        model.unitValue = view.getUnitType();
        return null;
    }

    public static String verifyExpenses(OrderFeeDto feeDto, OrderModel model, ExpensesView view, ConsignView consign) {

        if (!view.hasFreightInput()) {
            view.focusFreight();
            return "请输入运费";
        }
        double freight = view.getFreightValue();
        // These order fields and the freight are stored before the remaining checks, so they stay
        // written even if a later check fails.
        model.receiptNumber = view.getReceiptCountValue();
        model.salesmanName = view.getSalesManValue();
        model.comments = view.getNoteValue();
        model.waitDelivery = view.getWaitStatus();
        feeDto.freight = freight;
        PayType payType = view.getPayType();
        if (payType != null) {
            // With no pay type selected, paymentType keeps whatever feeDto already held, and that
            // value drives the receipt and collection checks below.
            feeDto.paymentType = payType.mStatu;
            feeDto.paymentTypeName = payType.mName;
        }
        // 如果付款模式为回单付，则回单数必须填写
        if (feeDto.paymentType == PayType.BACK_PAY.mStatu && view.getReceiptCountValue() <= 0) {
            view.receiptCountFocus();
            return "您选择了回单付，回单份数至少为1";
        }

        feeDto.deliveryType = view.getDeliveryType();
        feeDto.deliveryTypeName = view.getDeliveryTypeValue();

        // 如果是送货到门，则收货人地址是必填项
        if (feeDto.deliveryType == PickType.PICK_SEND.getStatus() && (model.consigneeAddress == null || model.consigneeAddress.length() == 0)) {
            consign.showExtraView(BillConfig.consingen_address);
            consign.addressFocus();

            return "您选择了送货，收货人地址必须填写";
        }

        double paymentCollectValue = view.getCollectValue();
        // 判断是否允许开现金单
        if (paymentCollectValue > 0 & view.getCurrCollectType() == 1) {
            if (!MakeConfig.getConfig().cashPaymentEnable()) {
                return "代收货款不允许开现金运单，请先维护成卡类客户";
            }
        }


        // The record fee comes from the config, not from the view.
        feeDto.recordFee = MakeConfig.getConfig().getMakeFee();
        feeDto.rebate = view.getRebateValue();
        feeDto.refund = view.getRefundValue();
        feeDto.insurePrice = view.getInsurePriceValue();
        feeDto.insureFee = view.getInsureFeeValue();
        feeDto.paymentCollect = view.getCollectValue();
        feeDto.collectFee = view.getCollectFee();
        feeDto.pickupFee = view.getPickFeeValue();
        feeDto.deliveryFee = view.getDeliveryFeeValue();
        feeDto.reserveTransitFee = view.getOutTransferFeeValue(); //预留外转费
        feeDto.storageFee = view.getStorageFeeValue();
        feeDto.receiptFee = view.getReceiptFeeValue();

        // 判断代收货款是否足够支付总费用和代收手续费
        double fee = view.getTotalFee();
        // Example: a total fee of 100 and a collect fee of 5 need a collected amount of at least
        // 105 under cargo-price payment, so 104 fails.
        if (feeDto.paymentType == PayType.CARGOPRICE_PAY.mStatu && feeDto.paymentCollect < fee + feeDto.collectFee) {
            return "代收货款金额不足";
        }

        // 判断返款、回扣与预留外转费之和是否超过运费
        if (feeDto.freight < feeDto.refund + feeDto.rebate + feeDto.reserveTransitFee) {
            return "运费不能小于返款加回扣加预留外转费，请核实";
        }
        return null;
    }
}
