/*
 * Flattens an OrderDetail into three view entities: order info, cargo info and finance info. Each
 * method copies fields from the detail's order, orderFee and cargos parts and turns a few numeric
 * codes into display text. The order info and cargo info methods need both order and orderFee to
 * be set. The finance info method needs orderFee. The cargo method also needs at least one cargo
 * because it reads only the first.
 */
package com.alsalio.nktms.app.make.utils;

import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.entity.detail.CargoInfoEntity;
import com.alsalio.nktms.app.make.entity.detail.FinanceInfoEntity;
import com.alsalio.nktms.app.make.entity.detail.OrderInfoEntity;
import com.alsalio.nktms.utils.DateUtil;

public class EntityParseUtils {

    public static OrderInfoEntity parseToOrderInfoEntity(OrderDetail orderDetail) {
        OrderInfoEntity _orderInfoEntity = new OrderInfoEntity();
        _orderInfoEntity.orderNumber = orderDetail.order.number;
        _orderInfoEntity.orderState = orderDetail.order.status;
        // The order id is taken from orderFee, not from order.
        _orderInfoEntity.orderId = orderDetail.orderFee.orderId;
        _orderInfoEntity.orderState = orderDetail.order.status;
        _orderInfoEntity.created = orderDetail.order.created;
        _orderInfoEntity.startPoint = orderDetail.order.sourceStation;
        _orderInfoEntity.endPoint = orderDetail.order.targetStation;
        _orderInfoEntity.middlePoint = orderDetail.order.routeStation;
        _orderInfoEntity.startName = orderDetail.order.consignerName;
        _orderInfoEntity.startPhone = orderDetail.order.consignerPhone;
        _orderInfoEntity.startAddress = orderDetail.order.consignerAddress;
        _orderInfoEntity.endName = orderDetail.order.consigneeName;
        _orderInfoEntity.endPhone = orderDetail.order.consigneePhone;
        _orderInfoEntity.endAddress = orderDetail.order.consigneeAddress;
        _orderInfoEntity.note = orderDetail.order.comments;
        _orderInfoEntity.orderMaker = orderDetail.order.ename;
        _orderInfoEntity.saleName = orderDetail.order.salesmanName;
        // The creation time is formatted through DateUtil with the pattern yyyy-MM-dd HH:mm.
        _orderInfoEntity.time = DateUtil.toTime(orderDetail.order.created, "yyyy-MM-dd HH:mm");
        return _orderInfoEntity;
    }

    public static CargoInfoEntity parseToCargoInfoEntity(OrderDetail orderDetail) {
        CargoInfoEntity _cargoInfoEntity = new CargoInfoEntity();
        _cargoInfoEntity.piecesNumber = orderDetail.order.receiptNumber;
        // Only the first cargo is read. An empty cargos list makes get(0) throw
        // IndexOutOfBoundsException.
        _cargoInfoEntity.cargoName = orderDetail.cargos.get(0).name;
        _cargoInfoEntity.piecesNumber = orderDetail.cargos.get(0).quantity;
        _cargoInfoEntity.weight = orderDetail.cargos.get(0).weight;
        _cargoInfoEntity.volume = orderDetail.cargos.get(0).volume;
        _cargoInfoEntity.packageName = orderDetail.cargos.get(0).overpack;
        _cargoInfoEntity.receiptNumber = orderDetail.order.receiptNumber;
        _cargoInfoEntity.unitPrice = orderDetail.cargos.get(0).unitPrice;
        // A unit value that matches none of the three constants leaves unitAttribute unset.
        switch (orderDetail.cargos.get(0).unitValue) {
            case CargoInfoEntity.UNIT_TYPE_PIECE:
                _cargoInfoEntity.unitAttribute = "件";
                break;
            case CargoInfoEntity.UNIT_TYPE_VALUME:
                _cargoInfoEntity.unitAttribute = "方";
                break;
            case CargoInfoEntity.UNIT_TYPE_WEIGHT:
                _cargoInfoEntity.unitAttribute = "公斤";
                break;
        }
        // Code 1 is self pickup and code 2 is delivery; any other code leaves deliverType unset.
        switch (orderDetail.orderFee.deliveryType) {
            case 1:
                _cargoInfoEntity.deliverType = "自提";
                break;
            case 2:
                _cargoInfoEntity.deliverType = "送货";
                break;
        }
        _cargoInfoEntity.isNotice = orderDetail.order.waitDelivery;
        return _cargoInfoEntity;
    }

    public static FinanceInfoEntity parseToFinanceInfoEntity(OrderDetail orderDetail) {
        FinanceInfoEntity _financeInfoEntity = new FinanceInfoEntity();
        _financeInfoEntity.totalFreight = orderDetail.orderFee.totalFreight;
        _financeInfoEntity.realFreight = orderDetail.orderFee.actualFreight;
        _financeInfoEntity.paymentCollect = orderDetail.orderFee.paymentCollect;
        _financeInfoEntity.deliveryFee = orderDetail.orderFee.deliveryFee;
        _financeInfoEntity.insureFee = orderDetail.orderFee.insureFee;
        _financeInfoEntity.pickupFee = orderDetail.orderFee.pickupFee;
        _financeInfoEntity.insurePrice = orderDetail.orderFee.insurePrice;
        _financeInfoEntity.rebate = orderDetail.orderFee.rebate;
        _financeInfoEntity.recordFee = orderDetail.orderFee.recordFee;
        _financeInfoEntity.freight = orderDetail.orderFee.freight;
        _financeInfoEntity.refund = orderDetail.orderFee.refund;
        _financeInfoEntity.reserved = orderDetail.orderFee.reserveTransitFee;
        // findPayType falls back to IMMEDIATE_PAY for an unknown code, so an unknown code still
        // yields a name. For example, code 3 yields BACK_PAY's name.
        _financeInfoEntity.payType = PayType.findPayType(orderDetail.orderFee.paymentType).m2.mName;
        _financeInfoEntity.collectionType = orderDetail.collectionType;
        return _financeInfoEntity;
    }

}
