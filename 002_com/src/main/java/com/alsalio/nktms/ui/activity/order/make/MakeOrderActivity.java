/*
 * Order-creation screen that loads MakeOrderFragment with the launching intent's extras and checks
 * the printers shortly after start. When the user has the permission, the right header button
 * links to bill management; otherwise it is hidden. testPrint skips the check if either the label
 * or the order printer name is empty. Otherwise it runs a background task through SimpleAsynModel
 * whose Boolean result comes back in onHandlerResult under WHAT_PRINT_VERIFY. A false result
 * offers a dialog leading to PrintSettingActivity. Messages from print results arrive through
 * onPrintCallback and are shown as tips.
 */
package com.alsalio.nktms.ui.activity.order.make;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.manager.BillManagerActivity;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.ui.fragment.order.make.MakeOrderFragment;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.ValidateUtil;

/**
 * 开单页面的Activity
 */
@PrintCallbackRegister
public class MakeOrderActivity extends HeaderActivity{

    /**
     * Handle to the background printer check. It stays null until testPrint starts one, hence the
     * null check in onDestroy.
     */
    private SimpleAsynModel printTask;
    /**
     * Tag for the printer check, so onHandlerResult and onError can pick out its result.
     */
    private static final int WHAT_PRINT_VERIFY = 0x10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MakeOrderFragment fragment = new MakeOrderFragment();
        ActionBarButton rightBtn = getRightButton();
        //有运单管理权限时显示入口
        if(PermissionConfig.getInstance().isOrderManagerMainEnable()){
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("运单管理");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MakeOrderActivity.this,BillManagerActivity.class));
                }
            });
        }else {
            rightBtn.setVisibility(View.GONE);
        }
        // The launching intent's extras are passed on unchanged as the fragment's arguments.
        changeFragment(getParentViewID(), fragment, "make_bill", false, getIntent().getExtras());
        setTitle("开单");

        //延迟检查打印机设置
        getParentview().postDelayed(new Runnable() {
            @Override
            public void run() {
                testPrint();
            }
        }, 100);
    }

    /**
     * Cancel dismisses the dialog and then calls leftListner if one was given; null is accepted.
     * Confirm dismisses it and opens the print settings.
     */
    public void showPrintSettingDialog(String content, final View.OnClickListener leftListner) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(null != leftListner ){
                    leftListner.onClick(v);
                }
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MakeOrderActivity.this, PrintSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (printTask != null)
            printTask.onDestroy();
        super.onDestroy();
    }

    /**
     * <p>检查标签和运单打印是否都已启用</p>
     */
    private void testPrint() {
        final String labelName = PrintConfig.getInstance().getLabel();
        final String orderName = PrintConfig.getInstance().getOrder();
        // If either name is empty, no task starts and printTask stays null.
        if (ValidateUtil.validateEmpty(labelName) || ValidateUtil.validateEmpty(orderName)) {
            return;
        }
        printTask = SimpleAsynModel.doTask(WHAT_PRINT_VERIFY, this, null, new SimpleAsynModel.ISimpleTask() {
            @Override
            public Boolean onExecute(int what, Object obj) throws Throwable {
                // The non-short-circuit & evaluates both enable checks even when the first is
                // false; the result is true only when both are.
                return PrintConfig.getInstance().isLabelEnable() & PrintConfig.getInstance().isOrderEnable();
            }
        });
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case WHAT_PRINT_VERIFY:
                // The result is parsed from its string form; only "true", in any case, counts as
                // connectable.
                boolean isCanConnect  = Boolean.parseBoolean(result.toString());
                if(!isCanConnect){
                    showPrintSettingDialog("打印机无法连接，请重新设置", null);
                }
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException error) {
        // For the printer check an error is only logged as a stack trace; no dialog is shown.
        super.onError(what, msg, error);
        switch (what) {
            case WHAT_PRINT_VERIFY:
                error.printStackTrace();
                break;
        }
    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity result) {
        super.onPrintCallback(result);
        showTips(result.getResultMsg());
    }

}
