package com.alsalio.nktms.http.response;

import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.utils.ModifyUtils;

import java.io.Serializable;

public class OrderFeeDto implements Serializable{

    //原单fee id
    public Integer id;
    public int cid;//	int	否		企业Id
    public int oid;//	int	否		机构Id
    public int orderId; //	int	否		对应订单id
    public int paymentType;//付款方式
    public String paymentTypeName;//付款方式名称
    public double paymentCollect;//代收货款
    public double recordFee;//	double	否		记上账
    public double totalFreight;//合计
    public double actualFreight;//	double	否		实收
    public double freightPay;//	double	否		应付运费
    public double paidReceive;//	double	否		现付应收
    public double backPay;//	double	否		后付应收
    public double collectFee;//	double	否		到付应收
    public double paidMonthly;//	double	否		月结应收
    public double paidFee;//	double	否		提付应收、快递费
    public double reserveTransitFee;//	double	否		预留外转费
    public double storageFee;//	double	否		仓位费
    public double deliveryFee;//	double	否		送货费
    public double insureFee;//	double	否		保费
    public double pickupFee;//	double	否		接货费
    public double warehousingFee;//	double	否		入仓费
    public double receiptFee;//	double	否		回单费
    public double refund;//	double	否		返款
    public double rebate;//	double	否		回扣
    public double freight;//	double	否		运费
    public double insurePrice;//	double	否		保价
    public int insurePaymentType;//	int	否		保费付款方式
    public String comments;//	String	否		备注
    public int deliveryType;//	int	是		送货方式
    public String deliveryTypeName;//	String	否		送货方式名


    /**
     * Appends a note to sb for each listed field that differs between fee and this object, passing
     * fee's value first. A null fee appends nothing. Payment type and delivery type are compared
     * by display name, not by code. Fields not listed here, such as insureFee, are never compared.
     */
    public void compare(OrderFeeDto fee, StringBuilder sb){
        if(null == fee){
            return;
        }
        ModifyUtils.compareDouble(fee.freight, freight, sb, "运费");
        ModifyUtils.compareStrVal(PayType.findPayType(fee.paymentType).m2.mName, PayType.findPayType(paymentType).m2.mName, sb, "付款方式");
        ModifyUtils.compareStrVal(PickType.getPickNameWithStatu(fee.deliveryType).getSelectorTxt(), PickType.getPickNameWithStatu(deliveryType).getSelectorTxt(), sb, "送货方式");
        ModifyUtils.compareDouble(fee.paymentCollect, paymentCollect, sb, "代收货款");
        ModifyUtils.compareDouble(fee.reserveTransitFee, reserveTransitFee, sb, "预留外转费");
        ModifyUtils.compareDouble(fee.storageFee, storageFee, sb, "仓位费");
        ModifyUtils.compareDouble(fee.pickupFee, pickupFee, sb, "接货费");
        ModifyUtils.compareDouble(fee.deliveryFee, deliveryFee, sb, "送货费");
        ModifyUtils.compareDouble(fee.refund, refund, sb, "返款");
        ModifyUtils.compareDouble(fee.rebate, rebate, sb, "回扣");
        ModifyUtils.compareDouble(fee.insurePrice, insurePrice, sb, "保价");
    }


}
