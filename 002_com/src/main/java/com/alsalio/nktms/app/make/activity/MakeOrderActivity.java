/*
 * Hosts the order-making fragment under a header bar and sets up an optional right button for
 * order management. It posts a PrinterInitTask to run 100 ms after creation. connectPrinter starts
 * an asynchronous task with request id 65552 only when both the PrintConfig label and order values
 * are non-empty, and the outcome returns through onHandlerResult or onError. A failed connection
 * leads to showConfirmDialog with a message to reset the printer. The task handle is kept so
 * onDestroy can release it.
 */
package com.alsalio.nktms.app.make.activity;

import android.os.Bundle;
import android.view.View;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.ui.fragment.order.make.MakeOrderFragment;
import com.alsalio.normandie.widget.ActionBarButton;

public class MakeOrderActivity extends HeaderActivity {

    /**
     * Stays null until connectPrinter actually starts a task, which is why onDestroy checks it.
     */
    private SimpleAsynModel printerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MakeOrderFragment makeOrderFragment = new MakeOrderFragment();

        ActionBarButton actionBarButton = super.getRightButton();

        // When order management is off, the button is hidden entirely, not just disabled.
        if (AppConfig.getInstance().isOrderManageEnabled()) {
            actionBarButton.setVisibility(View.VISIBLE);
            actionBarButton.setText("运单管理");
            actionBarButton.setOnClickListener(new OrderManageClickListener(this));
        } else {
            actionBarButton.setVisibility(View.GONE);
        }

        // The launching intent's extras are passed on to the fragment, which is added under the
        // tag "make_bill".
        super.addFragment(getParentLayoutId(), makeOrderFragment, "make_bill", false, getIntent().getExtras());
        super.setCenterTitle("开单");
        // Posting on the parent layout delays the printer work by 100 ms, so it runs after
        // onCreate returns rather than inside it.
        getParentLayout().postDelayed(new PrinterInitTask(this), 100);
    }

    /**
     * Builds a MessageDialog that has only a message, with title and subtitle set to null, plus
     * cancel and confirm buttons wired to their own listener classes.
     */
    public void showConfirmDialog(String message, View.OnClickListener confirmListener) {
        MessageDialog dialog = new MessageDialog(this, false);
        dialog.setMessage(message);
        dialog.setTitle(null);
        dialog.setSubtitle(null);
        dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog, confirmListener));
        dialog.setPositiveButton("确定", new ConfirmDialogListener(this, dialog));
    }

    @Override
    protected void onDestroy() {
        if (printerTask != null) {
            printerTask.onDestroy();
        }
        super.onDestroy();
    }

    final void connectPrinter() {
        // Both values must be non-empty before a connection is tried. If either is empty, no task
        // starts and printerTask keeps its previous value.
        String printerName = PrintConfig.getInstance().getLabel();
        String printerAddress = PrintConfig.getInstance().getOrder();
        if (!StringUtils.isEmpty(printerName) && !StringUtils.isEmpty(printerAddress)) {
            printerTask = SimpleAsynModel.doTask(65552, this, null,
                    new PrinterCallback(this));
        }
    }

    @Override
    public void onHandlerResult(int requestId, Object result) {
        switch (requestId) {
            // This must match the request id passed to SimpleAsynModel.doTask in connectPrinter.
            case 65552: {
                // Parses the result's string form, where only "true" (in any letter case) counts
                // as connected. Any other text, such as "false", brings up the printer prompt.
                boolean isConnected = Boolean.parseBoolean(result.toString());
                if (!isConnected) {
                    showConfirmDialog("打印机无法连接，请重新设置", null);
                }
            }
            break;
        }
    }

    @Override
    public void onError(int requestId, String errcode, AsynEventException e) {
        // The base handler runs first for every request id, and only the printer request also
        // prints its stack trace.
        super.onError(requestId, errcode, e);

        switch (requestId) {
            case 65552: {
                e.printStackTrace();
            }
            break;
        }
    }
}
