/*
 * Builds print jobs for waybills and transit plans and hands them to the print plugin. Each public
 * entry point fills one or more PrintEntity objects with shared header fields: company alias and
 * name, a WiFi flag that is the inverse of the printer's isMacType, a printer address and a type
 * string. It converts each order into PrintOrderEntity rows through castOrderDetailToPrint or
 * castCarLabelPrint, then passes the list to doPrint. The entry points print and executePrintLabel
 * first fetch the order detail asynchronously through OrderModule and build their jobs inside the
 * listener callback. Failures reach the user only as tips on the top activity of ActivityStack.
 */
package com.alsalio.nktms.print

import com.alsalio.nktms.bridge.listener.IBaseVListener
import com.alsalio.nktms.bridge.pool.AsynEventException
import com.alsalio.nktms.config.MainConfig
import com.alsalio.nktms.config.MakeConfig
import com.alsalio.nktms.config.PluginConfig
import com.alsalio.nktms.config.PrintConfig
import com.alsalio.nktms.constants.Constants
import com.alsalio.nktms.constants.CustomerType
import com.alsalio.nktms.constants.PayType
import com.alsalio.nktms.constants.PickType
import com.alsalio.nktms.http.response.OrderDetail
import com.alsalio.nktms.http.response.TransitPlanModel
import com.alsalio.nktms.module.OrderModule
import com.alsalio.nktms.plugin.PluginException
import com.alsalio.nktms.ui.activity.base.ActivityStack
import com.alsalio.nktms.ui.activity.base.BaseActivity
import com.alsalio.normandie.print.entity.PrintEntity
import com.alsalio.normandie.print.entity.PrintOrderEntity

/**
 * A singleton object with no mutable state of its own; every method reads the config singletons at
 * call time, so config changes apply to the next job built.
 */
object OrderPrintHelper {

    /**
     * Request code passed to queryOrderDetailForPrint and matched in onHandlerResult; callbacks
     * carrying any other what value fall through the when blocks and do nothing.
     */
    private val WHAT_DETAIL = 0x1001

    /**
     * Read from MainConfig on every access rather than cached, so each entity and row gets the
     * alias current at build time.
     */
    private val companyAlias: String
        get() {
            val mainConfig = MainConfig.getInstance()
            return mainConfig.companyAlias
        }


    /**
     * Reprint of a single receipt: isRepeat is true, so castReceiptPrint emits exactly one copy
     * whatever printReceiptNum is configured to.
     */
    fun executePrintOrder(detail: OrderDetail) {
        val list = ArrayList<PrintEntity>()
        list.add(castReceiptPrint(detail, !PrintConfig.getInstance().isMacType, true))
        this.doPrint(list)
    }

    /**
     * An empty list never starts the plugin and only shows a tip. A PluginException is caught and
     * its message shown, with a null message becoming an empty tip; any other exception propagates
     * to the caller.
     */
    private fun doPrint(list: List<PrintEntity>) {
        if (!list.isEmpty()) {
            try {
                PluginConfig.startPrintPlugin(list)
            } catch (e: PluginException) {
                e.printStackTrace()
                this.showTips(e.message ?: "")
            }

        } else {
            this.showTips("无打印运单")
        }
    }

    /**
     * The tip is dropped when there is no top BaseActivity or it is finishing, so messages raised
     * from background callbacks after the screen closes are lost rather than crashing.
     */
    private fun showTips(msg: String) {
        val topActivity = ActivityStack.getTopActivity<BaseActivity>()
        if (topActivity != null && !topActivity.isFinishing) {
            topActivity.showTips(msg)
        }
    }

    /**
     * Copies per entity depend on isRepeat. True gives 1; false gives printReceiptNum, so a value
     * of 3 yields three separately built, identical rows. A count of zero or less yields an empty
     * orders list, because 0 until count is then empty.
     */
    private fun castReceiptPrint(order: OrderDetail, isWifi: Boolean, isRepeat: Boolean): PrintEntity {
        val printEntity = PrintEntity()
        printEntity.companyAlias = OrderPrintHelper.companyAlias
        printEntity.isRepeat = isRepeat
        printEntity.isWifi = isWifi
        printEntity.companyName = MakeConfig.getConfig().printCompanyName
        printEntity.printAddress = PrintConfig.getInstance().order
        printEntity.printType = "receipt"

        var printOrderEntities: MutableList<PrintOrderEntity>
        var printOrderEntity: PrintOrderEntity
        val count = if (isRepeat) 1 else MakeConfig.getConfig().printReceiptNum
        printOrderEntities = ArrayList()
        for (i in 0 until count) {
            printOrderEntity = castOrderDetailToPrint(order)
            printOrderEntities.add(printOrderEntity)

        }
        printEntity.orders = printOrderEntities
        return printEntity
    }

    /**
     * Shares the receipt header and the order printer address but always holds a single row.
     * printType starts as receipt, and every caller in this object overwrites it with refund_proof
     * or rebate_proof before printing.
     */
    private fun castProofPrint(order: OrderDetail, isWifi: Boolean, isRepeat: Boolean): PrintEntity {
        val printEntity = PrintEntity()
        printEntity.companyAlias = OrderPrintHelper.companyAlias
        printEntity.isRepeat = isRepeat
        printEntity.isWifi = isWifi
        printEntity.companyName = MakeConfig.getConfig().printCompanyName
        printEntity.printAddress = PrintConfig.getInstance().order
        printEntity.printType = "receipt"

        var printOrderEntities: MutableList<PrintOrderEntity>
        val printOrderEntity: PrintOrderEntity
        printOrderEntities = ArrayList()
        printOrderEntity = castOrderDetailToPrint(order)
        printOrderEntities.add(printOrderEntity)
        printEntity.orders = printOrderEntities
        return printEntity
    }


    /**
     * Flattens an OrderDetail into one printable row from the order header, only the first cargo,
     * the fee block and several config values. cargos must be non-empty, since index 0 is read
     * unconditionally.
     */
    private fun castOrderDetailToPrint(detail: OrderDetail): PrintOrderEntity {
        val order = detail.order
        val cargo = detail.cargos[0]
        val orderFee = detail.orderFee
        val printOrderEntity = PrintOrderEntity()
        // A null creation time prints as 0 rather than failing the conversion.
        printOrderEntity.created = if (order.created == null) 0 else order.created
        printOrderEntity.number = order.number
        printOrderEntity.cargoNumber = order.cargoNumber
        printOrderEntity.sourceStation = order.sourceStation
        printOrderEntity.targetStation = order.targetStation
        printOrderEntity.routeStation = order.routeStation
        printOrderEntity.sourceStationAddr = order.sourceStationAddr
        printOrderEntity.consignorName = order.consignerName
        printOrderEntity.consigneeName = order.consigneeName
        printOrderEntity.consignorPhone = order.consignerPhone
        printOrderEntity.consigneePhone = order.consigneePhone
        printOrderEntity.consignorAddress = order.consignerAddress
        printOrderEntity.consigneeAddress = order.consigneeAddress
        printOrderEntity.consignerType = CustomerType.getTypeName(order.consignerType).m2.typeName
        printOrderEntity.consigneeType = CustomerType.getTypeName(order.consigneeType).m2.typeName
        printOrderEntity.receiptNumber = order.receiptNumber
        printOrderEntity.comments = order.comments
        printOrderEntity.salesmanName = order.salesmanName
        printOrderEntity.ename = order.ename
        printOrderEntity.waitDelivery = order.waitDelivery
        printOrderEntity.lastBranchArea = order.lastBranchArea
        printOrderEntity.lastBranchCode = order.lastBranchCode
        printOrderEntity.collectPaidTypeName = order.collectPaidTypeName
        printOrderEntity.consignorIdNo = order.consignerIdNo
        printOrderEntity.consignorAccountNo = order.consignerAccountNo
        printOrderEntity.consignorAccountName = order.consignerAccountName
        printOrderEntity.consignorIdNumber = order.consignerIdNumber
        printOrderEntity.isLightingPayCustomer = order.allowPaymentLoan
        printOrderEntity.idNumber = detail.idNumber

        // Fields from later cargos are never printed; only the first cargo's name, quantity,
        // weight, volume and packing appear.
        printOrderEntity.cargoName = cargo.name
        // Missing cargo values get defaults: quantity 1, weight 0.0 and volume 0.0. Weight is
        // converted to Double, and volume is assigned directly.
        printOrderEntity.quantity = if (cargo.quantity == null) 1 else cargo.quantity
        printOrderEntity.weight = if (cargo.weight == null) 0.0 else cargo.weight.toDouble()
        printOrderEntity.volume = if (cargo.volume == null) 0.0 else cargo.volume
        printOrderEntity.overpack = cargo.overpack

        printOrderEntity.totalFreight = orderFee.totalFreight
        printOrderEntity.deliveryTypeName = PickType.getPickNameWithStatu(orderFee.deliveryType).selectorTxt
        printOrderEntity.paymentTypeName = PayType.findPayType(orderFee.paymentType).m2.mName
        printOrderEntity.paymentCollect = orderFee.paymentCollect
        printOrderEntity.collectFee = orderFee.collectFee
        printOrderEntity.freight = orderFee.freight
        printOrderEntity.reserveTransitFee = orderFee.reserveTransitFee
        printOrderEntity.pickupFee = orderFee.pickupFee
        printOrderEntity.deliveryFee = orderFee.deliveryFee
        printOrderEntity.refund = orderFee.refund
        printOrderEntity.rebate = orderFee.rebate
        printOrderEntity.insurePrice = orderFee.insurePrice
        printOrderEntity.insureFee = orderFee.insureFee
        printOrderEntity.recordFee = orderFee.recordFee
        printOrderEntity.receiptFee = orderFee.receiptFee
        printOrderEntity.storageFee = orderFee.storageFee
        printOrderEntity.warehousingFee = orderFee.warehousingFee
        printOrderEntity.poundage = detail.poundage
        printOrderEntity.gatherPayType = detail.gatherPayType
        printOrderEntity.printMan = MainConfig.getInstance().userNickName
        printOrderEntity.sourceStationPhone = order.sourceStationPhone
        printOrderEntity.lastBranchPhone = order.lastBranchPhone
        printOrderEntity.lastBranchAddress = order.lastBranchAddr
        printOrderEntity.printCompanyAddress = MakeConfig.getConfig().printCompanyAddress
        printOrderEntity.printPaymentQueryPhone = MakeConfig.getConfig().printPaymentQueryPhone
        printOrderEntity.printBizQueryPhone = MakeConfig.getConfig().printBizQueryPhone
        printOrderEntity.printNote = MakeConfig.getConfig().printNote
        // SEARCH_ORDER_URL is used as a String.format pattern with the waybill number as its only
        // argument, so the pattern's placeholder must accept a string.
        printOrderEntity.searchOrderUrl = String.format(Constants.SEARCH_ORDER_URL, printOrderEntity.number)
        printOrderEntity.logoUrl = MakeConfig.getConfig().companyLogoUrl

        printOrderEntity.linkedLastBranchArea = order.linkedLastBranchArea
        printOrderEntity.linkedLastBranchName = order.linkedLastBranchName
        printOrderEntity.linkedTargetStationType = order.linkedTargetStationType

        // Payment split fields are renamed on the way out: nowPay comes from paidFee, arrivePay
        // from paidReceive and monthPay from paidMonthly.
        printOrderEntity.nowPay = orderFee.paidFee
        printOrderEntity.arrivePay = orderFee.paidReceive
        printOrderEntity.backPay = orderFee.backPay
        printOrderEntity.monthPay = orderFee.paidMonthly
        printOrderEntity.freightPay = orderFee.freightPay

        // Company name and alias are set on each row as well as on the enclosing PrintEntity, so
        // templates can read them at either level.
        printOrderEntity.companyName = MakeConfig.getConfig().printCompanyName
        printOrderEntity.companyAlias = OrderPrintHelper.companyAlias

        printOrderEntity.sourceOrderNumber = order.sourceOrderNumber
        printOrderEntity.sourceStationAddr = order.sourceStationAddr
        printOrderEntity.sourceStationManagerName = order.sourceStationManagerName
        printOrderEntity.sourceStationArea = order.sourceStationArea

        printOrderEntity.targetStationManagerName = order.targetStationManagerName
        printOrderEntity.targetStationAddr = order.targetStationAddr
        printOrderEntity.targetStationPhone = order.targetStationPhone
        printOrderEntity.targetStationArea = order.targetStationArea

        printOrderEntity.lastBranchManagerName = order.lastBranchManagerName
        printOrderEntity.lastBranchRegion = order.lastBranchRegion

        printOrderEntity.transitStationPhone = order.transitStationPhone

        printOrderEntity.consignerAccountBank = order.consignerAccountBank
        printOrderEntity.consigneeIdNumber = order.consigneeIdNumber

        printOrderEntity.transitStatusName = order.transitStatusName

        printOrderEntity.discardComments = order.discardComments
        printOrderEntity.orderSendStatusName = order.orderSendStatusName
        printOrderEntity.orderSendCreated = order.orderSendCreated

        printOrderEntity.typeName = order.typeName

        printOrderEntity.linkedCompany = order.linkedCompany

        return printOrderEntity
    }

    /**
     * 索款凭证打印
     */
    fun executePrintProof(order: OrderDetail) {
        val list = ArrayList<PrintEntity>()
        // Proof reprint: isRepeat is true and no refund amount check is made here, unlike the
        // conditional proof in makePrint.
        val entity = castProofPrint(order, !(PrintConfig.getInstance().isMacType), true)
        entity.printType = "refund_proof"
        list.add(entity)
        this.doPrint(list)
    }

    /**
     * 返利凭证打印
     */
    fun executePrintRebate(order: OrderDetail) {
        val list = ArrayList<PrintEntity>()
        // Same single-row proof as executePrintProof, differing only in the printType the plugin
        // receives.
        val entity = castProofPrint(order, !(PrintConfig.getInstance().isMacType), true)
        entity.printType = "rebate_proof"
        list.add(entity)
        this.doPrint(list)
    }

    /**
     * 取件单打印（多份打印单份数据）
     */
    fun printPickupOrder(details: List<OrderDetail>?, note: String, isRepeat: Boolean) {
        // A null or empty list returns without any tip, unlike the empty branch of doPrint.
        if (details != null && !details.isEmpty()) {
            val list = ArrayList<PrintEntity>()
            val isWifi = !(PrintConfig.getInstance().isMacType)
            // Each detail is repeated printPickUpNum times, and every copy carries the same
            // signoff note. For example, two details with a count of 3 give six rows: three for
            // the first detail, then three for the second. The count is not reduced when isRepeat
            // is true.
            val count = MakeConfig.getConfig().printPickUpNum
            val entity = PrintEntity()
            entity.companyAlias = OrderPrintHelper.companyAlias
            entity.isRepeat = isRepeat
            entity.isWifi = isWifi
            entity.companyName = MakeConfig.getConfig().printCompanyName
            entity.printAddress = PrintConfig.getInstance().pickup
            entity.printType = "pick_up"

            val orderList = ArrayList<PrintOrderEntity>()
            for (detail in details) {
                for (i in 0 until count) {
                    val order = castOrderDetailToPrint(detail)
                    order.signoffNote = note
                    orderList.add(order)
                }
            }
            entity.orders = orderList
            list.add(entity)
            this.doPrint(list)
        }
    }

    /**
     * 打印回执标签，多单打印每个单子数据
     */
    fun printReceiptLabel(orders: List<OrderDetail>?) {
        // Exactly one row per order, in list order, all in a single job sent to the label printer.
        // isRepeat is never set here, so it keeps PrintEntity's default.
        if (orders != null && !orders.isEmpty()) {
            val list = ArrayList<PrintEntity>()
            val isWifi = !(PrintConfig.getInstance().isMacType)
            val entity = PrintEntity()
            entity.companyAlias = OrderPrintHelper.companyAlias
            entity.isWifi = isWifi
            entity.companyName = MakeConfig.getConfig().printCompanyName
            entity.printAddress = PrintConfig.getInstance().label
            entity.printType = "receipt_label"

            val orderList = ArrayList<PrintOrderEntity>()
            for (detail in orders) {
                orderList.add(castOrderDetailToPrint(detail))
            }
            entity.orders = orderList
            list.add(entity)
            this.doPrint(list)
        }
    }

    /**
     * 打印运单多种类型单据
     *
     * @param orderNumber 运单号
     * @param count       标签打印份数
     * @param start       开始编号
     * @param printLabel  是否需要打印标签
     * @param printOrder  是否需要打印回执
     */
    fun print(orderNumber: String, count: Int, start: Int, printLabel: Boolean, printOrder: Boolean) {

        // The query is asynchronous: this method returns before anything prints, and all printing
        // happens in onHandlerResult once the detail arrives.
        OrderModule.getInstance().queryOrderDetailForPrint(orderNumber, object : IBaseVListener<OrderDetail> {
            override fun beforeHandlerMessage(what: Int) {

            }

            override fun onHandlerResult(what: Int, response: OrderDetail?) {
                when (what) {
                    // A null detail shows a tip and prints nothing; neither labels nor receipts
                    // are attempted.
                    WHAT_DETAIL -> if (response == null) {
                        showTips("运单获取失败")
                    } else {
                        makePrint(response, start, count, printLabel, printOrder)
                    }
                }
            }

            // The error text in msg is ignored in favour of a fixed tip, and unlike showTips this
            // does not check whether the activity is finishing.
            override fun onError(what: Int, msg: String, error: AsynEventException) {
                val activity = ActivityStack.getTopActivity<BaseActivity>()
                activity?.showTips("运单数据打印失败")
            }

            override fun onLoading(what: Int) {

            }
        }, WHAT_DETAIL)
    }

    /**
     * All selected jobs go to the plugin in one doPrint call, in a fixed order: receipt, refund
     * proof, rebate proof, then labels. If both flags are false the list stays empty, and doPrint
     * shows its empty tip.
     */
    private fun makePrint(detail: OrderDetail, start: Int, labelNum: Int, needPrintLabel: Boolean, needPrintOrder: Boolean) {
        val printEntities = ArrayList<PrintEntity>()
        val isWifi = !(PrintConfig.getInstance().isMacType)
        //打印收款回执
        if (needPrintOrder) {
            // isRepeat is false here, so the receipt prints printReceiptNum copies.
            printEntities.add(castReceiptPrint(detail, isWifi, false))
            if (MakeConfig.getConfig().needPrintRefund()) {
                //索款凭证
                if (detail.orderFee.refund > 0) {
                    val entity = castProofPrint(detail, isWifi, false)
                    entity.printType = "refund_proof"
                    printEntities.add(entity)
                }
            }
            if (MakeConfig.getConfig().needPrintRebate()) {
                //返款凭证
                if (detail.orderFee.rebate > 0) {
                    val entity = castProofPrint(detail, isWifi, false)
                    entity.printType = "rebate_proof"
                    printEntities.add(entity)
                }
            }
        }
        if (needPrintLabel) {
            printEntities.add(castLabelPrint(detail, isWifi, false, start, labelNum))
        }
        this.doPrint(printEntities)
    }

    /**
     * Builds labelNum label rows numbered from start. Piece codes are attached only when the bar
     * gun mode allows it for this cargo quantity.
     */
    private fun castLabelPrint(detail: OrderDetail, isWifi: Boolean, isRepeat: Boolean, start: Int,
                               labelNum: Int): PrintEntity {
        val printEntity = PrintEntity()
        printEntity.companyAlias = OrderPrintHelper.companyAlias
        printEntity.isRepeat = isRepeat
        printEntity.isWifi = isWifi
        printEntity.companyName = MakeConfig.getConfig().printCompanyName
        printEntity.printAddress = PrintConfig.getInstance().label
        printEntity.printType = "label"
        val cargo = detail.cargos[0]
        // Quantity defaults to 1 when missing, matching the default used in
        // castOrderDetailToPrint.
        val num = if (cargo.quantity == null) 1 else cargo.quantity
        var isBarGun = false
        // Piece codes are enabled only when bar gun mode is active and the quantity is at most
        // notePrintMax. For example, quantity 5 with a max of 10 enables codes, while quantity 20
        // leaves every row without one.
        if (MakeConfig.getConfig().isBarGunActive) {
            if (num!! <= MakeConfig.getConfig().notePrintMax) {
                isBarGun = true
            }
        }
        var printOrderEntities: MutableList<PrintOrderEntity>
        var printOrderEntity: PrintOrderEntity
        printOrderEntities = ArrayList()
        // Indices run from start to start + labelNum − 1, and each pieceCode is i + 1. For
        // example, start 2 with labelNum 3 gives codes 3, 4 and 5. A labelNum of 0 produces an
        // empty orders list, and the job is still sent.
        val end = start + labelNum
        for (i in start until end) {
            printOrderEntity = castOrderDetailToPrint(detail)
            if (isBarGun) {
                printOrderEntity.pieceCode = i + 1
            }
            printOrderEntities.add(printOrderEntity)
        }
        printEntity.orders = printOrderEntities
        return printEntity
    }

    /**
     * 打印标签
     */
    fun executePrintLabel(orderNo: String, count: Int, start: Int) {

        // Same asynchronous flow as print, but only labels are built, with isRepeat false.
        OrderModule.getInstance().queryOrderDetailForPrint(orderNo, object : IBaseVListener<OrderDetail> {
            override fun beforeHandlerMessage(what: Int) {

            }

            override fun onHandlerResult(what: Int, response: OrderDetail?) {
                when (what) {
                    WHAT_DETAIL -> if (response == null) {
                        showTips("运单获取失败")
                    } else {
                        val printEntities = ArrayList<PrintEntity>()
                        val isWifi = !(PrintConfig.getInstance().isMacType)
                        printEntities.add(castLabelPrint(response, isWifi, false, start, count))
                        // The outer object is qualified here because plain this refers to the
                        // anonymous listener.
                        this@OrderPrintHelper.doPrint(printEntities)
                    }
                }
            }

            override fun onError(what: Int, msg: String, error: AsynEventException) {
                val activity = ActivityStack.getTopActivity<BaseActivity>()
                activity?.showTips("运单数据打印失败")
            }

            override fun onLoading(what: Int) {

            }
        }, WHAT_DETAIL)

    }

    /**
     * 打印车次标签
     */
    fun executeCarLabelPrint(labels: List<TransitPlanModel>?) {
        // A null or empty list does nothing and shows no tip.
        if (labels != null && !labels.isEmpty()) {
            val list = ArrayList<PrintEntity>()
            val isWifi = !(PrintConfig.getInstance().isMacType)
            val entity = PrintEntity()
            entity.companyAlias = OrderPrintHelper.companyAlias
            entity.isWifi = isWifi
            entity.companyName = MakeConfig.getConfig().printCompanyName
            entity.printAddress = PrintConfig.getInstance().label
            entity.printType = "car_label"

            val orderList = ArrayList<PrintOrderEntity>()
            // One car label row per transit plan, in list order, all sent to the label printer as
            // a single job.
            for (detail in labels) {
                orderList.add(castCarLabelPrint(detail))
            }
            entity.orders = orderList
            list.add(entity)
            this.doPrint(list)
        }
    }

    /**
     * Maps a transit plan, not a waybill, so only company, creation time, stations, plan count and
     * plate are set. Every other row field keeps its default.
     */
    private fun castCarLabelPrint(order: TransitPlanModel): PrintOrderEntity {
        val printOrderEntity = PrintOrderEntity()
        printOrderEntity.companyName = MakeConfig.getConfig().printCompanyName
        printOrderEntity.companyAlias = OrderPrintHelper.companyAlias
        printOrderEntity.created = order.created
        printOrderEntity.sourceStation = order.departStationName
        printOrderEntity.targetStation = order.arriveStationName
        printOrderEntity.carLabelNum = order.planNum
        // Without an allotment the plate number stays unset rather than failing.
        if (order.allotModel != null) {
            printOrderEntity.carNum = order.allotModel.plateNum
        }
        return printOrderEntity
    }


}
