/*
 * Maps an OrderDetail's order, its first cargo and its fee parts field by field onto a
 * DetailsOrderInfoEntity. Null boxed numbers become 0 and codes become display names. It also
 * copies the detail into other entity classes through a Gson JSON round trip.
 */
package com.alsalio.nktms.utils;

import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.OrderFeeDto;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.app.make.entity.DetailsOrderInfoEntity;
import com.alsalio.nktms.constants.MakeUnit;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.normandie.utils.GsonUtil;

/**
 * Turns the older screens' waybill detail (app.main.entity.OrderDetail) into what their views and
 * the other screens take. Only the first cargo is shown.
 */
public class OrderDetailConverter {

    public static DetailsOrderInfoEntity toInfoEntity(OrderDetail detail) {
        OrderModel order = detail.order;
        // Needs a non-null order, a non-null orderFee and at least one cargo: an empty cargo list
        // throws here, and cargos after the first are ignored.
        CargoModel cargo = detail.cargos.get(0);
        OrderFeeDto fee = detail.orderFee;
        DetailsOrderInfoEntity e = new DetailsOrderInfoEntity();
        // The id is taken from the fee part, not from the order part.
        e.orderId = fee.orderId;
        e.orderNumber = order.number;
        e.cargoNumber = order.cargoNumber;
        e.transitStatus = order.transitStatus;
        e.orderState = order.status;
        e.startPoint = order.sourceStation;
        e.endPoint = order.targetStation;
        e.middlePoint = order.routeStation;
        e.startName = order.consignerName;
        e.startPhone = order.consignerPhone;
        e.startAddress = order.consignerAddress;
        e.endName = order.consigneeName;
        e.endPhone = order.consigneePhone;
        e.endAddress = order.consigneeAddress;
        e.consignorAccountName = order.consignerAccountName;
        e.consignorAccountNo = order.consignerAccountNo;
        e.consignerIdNo = order.consignerIdNo;
        e.saleName = order.salesmanName;
        e.orderMaker = order.ename;
        e.isNotice = order.waitDelivery;
        e.receiptNumber = order.receiptNumber;
        e.note = order.comments;
        // A null created time becomes 0L; the same null-to-0 rule covers quantity, weight, volume
        // and unit price below.
        e.created = order.created != null ? order.created : 0L;
        e.collectPaidTypeName = order.collectPaidTypeName;
        e.cargoName = cargo.name;
        e.packageName = cargo.overpack;
        e.piecesNumber = cargo.quantity != null ? cargo.quantity : 0;
        e.weight = cargo.weight != null ? cargo.weight : 0;
        e.volume = cargo.volume != null ? cargo.volume : 0;
        e.unitPrice = cargo.unitPrice != null ? cargo.unitPrice : 0;
        // Stores the unit name that MakeUnit looks up from the cargo's unit value, not the raw
        // value itself.
        e.unitAttribute = MakeUnit.getUnitNameByStatus(cargo.unitValue);
        e.deliverType = fee.deliveryTypeName;
        // Stores the name of the pay type that PayType.findPayType finds for the fee's payment
        // type code.
        e.payType = PayType.findPayType(fee.paymentType).m2.mName;
        e.freight = fee.freight;
        e.realFreight = fee.actualFreight;
        e.totalFreight = fee.totalFreight;
        e.paymentCollect = fee.paymentCollect;
        e.collectFee = fee.collectFee;
        e.pickupFee = fee.pickupFee;
        e.deliveryFee = fee.deliveryFee;
        e.refund = fee.refund;
        e.rebate = fee.rebate;
        e.reserved = fee.reserveTransitFee;
        e.storageFee = fee.storageFee;
        e.warehousingFee = fee.warehousingFee;
        e.insurePrice = fee.insurePrice;
        e.insureFee = fee.insureFee;
        e.receptFee = fee.receiptFee;
        e.recordFee = fee.recordFee;
        return e;
    }

    /** The same detail in another entity class of the server's answer (field names follow its JSON). */
    public static <T> T copy(OrderDetail detail, Class<T> type) {
        // Serializes detail to JSON and parses that JSON as type, so fields are matched by their
        // JSON names. Fields with no counterpart in type are dropped, and target fields absent
        // from the JSON are not set by the parse.
        return GsonUtil.getGsonInstance().fromJson(GsonUtil.getGsonInstance().toJson(detail), type);
    }
}
