package com.alsalio.nktms.app.make.activity.order_details;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.utils.OrderDetailConverter;

/**
 * Off the main thread: hands the waybill to the printing (answer 278, true once handed over).
 * Made with a quantity it prints labels (quantity from start); else the ticket type: 2 the
 * sign-off proof, 3 the rebate ticket, any other the waybill ticket.
 */
class PrintQuantityCallback implements SimpleAsynModel.ISimpleTask<OrderDetail, Boolean> {
    private final int quantity;
    private final int start;
    private final boolean label;
    private int ticketType;

    PrintQuantityCallback() {
        this.quantity = 0;
        this.start = 0;
        this.label = false;
    }

    PrintQuantityCallback(int quantity) {
        this(quantity, 0);
    }

    PrintQuantityCallback(int quantity, int start) {
        this.quantity = quantity;
        this.start = start;
        this.label = true;
    }

    PrintQuantityCallback setTicketType(int ticketType) {
        this.ticketType = ticketType;
        return this;
    }

    @Override
    public Boolean onExecute(int what, OrderDetail detail) throws Throwable {
        if (label) {
            OrderPrintHelper.INSTANCE.executePrintLabel(detail.order.number, quantity, start);
            return true;
        }
        com.alsalio.nktms.http.response.OrderDetail order =
                OrderDetailConverter.copy(detail, com.alsalio.nktms.http.response.OrderDetail.class);
        if (ticketType == 2) {
            OrderPrintHelper.INSTANCE.executePrintProof(order);
        } else if (ticketType == 3) {
            OrderPrintHelper.INSTANCE.executePrintRebate(order);
        } else {
            OrderPrintHelper.INSTANCE.executePrintOrder(order);
        }
        return true;
    }
}
