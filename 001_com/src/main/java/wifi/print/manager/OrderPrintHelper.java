/*
 * Sends order data to the configured printers. print() creates a helper that carries the label
 * count and two printer addresses, then asks OrderModule for the order detail under WHAT_DETAIL.
 * The result comes back through the IUmbraListener callbacks, where onHandlerResult starts
 * separate pool tasks for the label and the receipt over Bluetooth or WiFi, as
 * MakeConfig.isMacType selects. The static executePrint methods print on the calling thread with
 * addresses from MakeConfig and leave AsynEventException to the caller. printPickupOrder runs a
 * pickup print on the pool.
 */
package wifi.print.manager;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.ralretia.activity.UmbraActivity;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

import talsaLin.talsaLin.BluetoothPrintManager;

/**
 * 运单打印.
 */
public class OrderPrintHelper implements IUmbraListener<Object> {

    String mOrderAddress;
    String mLabelAddress;
    /**
     * Registers each new instance with UmbraManager during construction. The returned key is
     * handed back through getUmbraKey.
     */
    String key = UmbraManager.register(this);
    /**
     * Number of labels passed to printLabel on the print() path.
     */
    int count;
    static final int WHAT_DETAIL = 0x1001;

    /**
     * Private, so instances are made only by print(), one per call.
     */
    private OrderPrintHelper() {
    }

    public static void print(String orderNumber, int labelCount, String labelAddress, String orderAddress) {
        OrderPrintHelper helper = new OrderPrintHelper();
        helper.count = labelCount;
        helper.mLabelAddress = labelAddress;
        helper.mOrderAddress = orderAddress;
        // This only starts the detail request. Printing happens later in onHandlerResult, so
        // print() returns before anything is printed.
        OrderModule.getInstance().getDetail(orderNumber, helper, WHAT_DETAIL);
    }

    /**
     * Reads the transport and label address from MakeConfig at call time. Returns true whenever
     * printLabel does not throw.
     */
    public static boolean executePrintLabel(OrderDetail detail, int count) throws AsynEventException {
        MakeConfig config = MakeConfig.getConfig();
        String address = config.getLabel();
        boolean isMac = config.isMacType();
        if (isMac) {
            BluetoothPrintManager.instance.printLabel(address, detail, count);
        } else {
            WiFiPrintManager.instance.printLabel(address, detail, count);
        }
        return true;
    }


    public static boolean executePrintOrder(OrderDetail detail) throws AsynEventException {
        MakeConfig config = MakeConfig.getConfig();
        String address = config.getOrder();
        boolean isMac = config.isMacType();
        if (isMac) {
            // Receipts from this path pass true as the last argument, where the print() path
            // passes false.
            BluetoothPrintManager.instance.printReceipt(address, detail, true);
        } else {
            WiFiPrintManager.instance.printReceipt(address, detail, true);
        }
        return true;
    }

    public static void printPickupOrder(final List<OrderDetail> details, final String orgName) {
        // Returns at once for a null or empty list.
        if (details == null || details.size() == 0) {
            return;
        }
        final String pickupAddress = MakeConfig.getConfig().getPickup();
        // Nothing is printed when ValidateUtil.validateEmpty reports the pickup address as empty.
        // The transport is read again inside the task, when it actually runs.
        if (!ValidateUtil.validateEmpty(pickupAddress)) {
            UmbraTPoolManager.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (MakeConfig.getConfig().isMacType()) {
                            BluetoothPrintManager.instance.printPickup(pickupAddress, details, orgName);
                        } else {
                            WiFiPrintManager.instance.printPickup(pickupAddress, details, orgName);
                        }
                    } catch (AsynEventException e) {
                        e.printStackTrace();
                        // The failure message is shown only when the top activity is a
                        // NormandieActivity. Otherwise it is just logged.
                        UmbraActivity activity = ActivityStack.getTopActivity();
                        if (activity instanceof NormandieActivity) {
                            ((NormandieActivity) activity).showTips(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public String getUmbraKey() {
        return key;
    }

    @Override
    public void onLoading(int requestId) {

    }

    @Override
    public void onError(int requestId, String description, AsynEventException e) {
        UmbraActivity activity = ActivityStack.getTopActivity();
        // Any detail-request error shows one fixed failure tip, again only on a NormandieActivity.
        if (activity != null && activity instanceof NormandieActivity) {
            ((NormandieActivity) activity).showTips("运单数据打印失败");
        }
    }

    @Override
    public void onHandlerResult(int requestId, Object result) {
        switch (requestId) {
            case WHAT_DETAIL:
                // A null detail prints nothing, and any other request id is ignored.
                if (result != null) {
                    if (MakeConfig.getConfig().isMacType()) {
                        bluetoothPrint((OrderDetail) result);
                    } else {
                        wifiPrint((OrderDetail) result);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * The label and the receipt get separate tasks, so either can fail or finish without affecting
     * the other. Only addresses that are not empty get a task, and failures are logged but not
     * shown to the user.
     */
    private void bluetoothPrint(final OrderDetail detail) {
        if (!ValidateUtil.validateEmpty(mLabelAddress)) {
            UmbraTPoolManager.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        BluetoothPrintManager.instance.printLabel(mLabelAddress, detail, count);
                    } catch (AsynEventException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (!ValidateUtil.validateEmpty(mOrderAddress)) {
            UmbraTPoolManager.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        BluetoothPrintManager.instance.printReceipt(mOrderAddress, detail, false);
                    } catch (AsynEventException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same split as bluetoothPrint, but through WiFiPrintManager.
     */
    private void wifiPrint(final OrderDetail detail) {
        if (!ValidateUtil.validateEmpty(mLabelAddress)) {
            UmbraTPoolManager.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        WiFiPrintManager.instance.printLabel(mLabelAddress, detail, count);
                    } catch (AsynEventException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (!ValidateUtil.validateEmpty(mOrderAddress)) {
            UmbraTPoolManager.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        WiFiPrintManager.instance.printReceipt(mOrderAddress, detail, false);
                    } catch (AsynEventException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void beforeHandlerMessage(int requestId) {

    }
}
