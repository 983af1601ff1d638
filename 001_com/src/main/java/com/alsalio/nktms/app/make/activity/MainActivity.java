/*
 * Hosts the bill-making screen. onCreate restores MakeConfig state, passes an optional routed name
 * into MakeFragment, wires the header button to bill management, and shortly afterwards checks the
 * configured printers. The check runs on a PrintTask whose boolean outcome comes back through
 * onHandlerResult under WHAT_PRINT_VERIFY; a false outcome builds a dialog that leads to printer
 * settings. onSaveInstanceState and onCreate hand the same Bundle to MakeConfig so its settings
 * survive recreation, and onDestroy releases any pending task.
 */
package com.alsalio.nktms.app.make.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.bill.BillManagerActivity;
import com.alsalio.nktms.app.make.activity.print.PrintSettingActivity;
import com.alsalio.nktms.app.make.fragment.MakeFragment;
import com.alsalio.nktms.lib.xbase.widget.CustomDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;
import com.ralretia.common.bridge.DefaultAsynModel;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.normandie.utils.ValidateUtil;
import com.ralretia.router.RouterManager;

public class MainActivity extends HeaderActivity {

    private MakeFragment mFragment;
    /**
     * Request code that tags the printer check, so onHandlerResult can tell its result apart from
     * other results.
     */
    private final static int WHAT_PRINT_VERIFY = 0x10010;
    /* 打印机连接检测异步任务 */
    private PrintTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring only happens when the activity is recreated; on a fresh launch MakeConfig
        // keeps whatever it already holds.
        if (savedInstanceState != null) MakeConfig.getConfig().onRestoreInstanceState(savedInstanceState);
        final Uri uri = RouterManager.getUri(this);
        Bundle bundle = new Bundle();
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            // The routed name reaches the fragment only when the link's "from" parameter is
            // exactly "main"; otherwise the fragment gets an empty Bundle.
            if ("main".equals(from)) {
                bundle.putString("name", uri.getQueryParameter("name"));
            }
        }
        mFragment = new MakeFragment();

        ActionBarButton right = getRightButton();
        right.setText("运单管理");
        right.setTextColor(getResources().getColor(R.color.white));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BillManagerActivity.class);
                startActivity(intent);
            }
        });
        changeFragment(getParentViewID(), mFragment, "make_bill", false, bundle);
        setTitle("开单");
        // Posting to the parent view runs the printer check 100 ms later from the view's message
        // queue, not inside onCreate itself.
        getParentview().postDelayed(new Runnable() {
            @Override
            public void run() {
                testPrint();
            }
        }, 100);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MakeConfig.getConfig().onSaveInstanceState(outState);
    }




    /**
     * Both buttons dismiss the dialog first. Cancel then runs the optional leftListner, and null
     * is allowed. Confirm opens PrintSettingActivity. The dialog is returned to the caller.
     */
    public CustomDialog showPrintSettingDialog(String content, final View.OnClickListener leftListner) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftListner != null) leftListner.onClick(v);
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, PrintSettingActivity.class);
                startActivity(intent);
            }
        });
        return dialog;
    }
    @Override
    protected void onDestroy() {
        // Lets the task release its work before the activity goes away, and clears the field so a
        // finished task is not reused.
        if (mTask != null) {
            mTask.onDestroy();
            mTask = null;
        }
        super.onDestroy();
    }

    private void testPrint() {
        String ip_label = MakeConfig.getConfig().getLabel();
        String ip_order = MakeConfig.getConfig().getOrder();
        // The check is submitted only when both the label and the order printer settings are
        // non-empty. Otherwise no task exists and the printer dialog cannot appear.
        if (!ValidateUtil.validateEmpty(ip_label) && !ValidateUtil.validateEmpty(ip_order)) {
           mTask = new PrintTask(this);
            mTask.submit(WHAT_PRINT_VERIFY);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            case WHAT_PRINT_VERIFY: {
                // The result arrives as an Object and its string form is parsed. Anything other
                // than "true" (case-insensitive) counts as a failed connection.
                if (!Boolean.parseBoolean(val.toString())) {
                    showPrintSettingDialog("打印机无法连接，请重新设置", null);
                }
                break;
            }
            default:
                break;
        }
    }

    public static class PrintTask extends DefaultAsynModel<Void, Object> {
        public PrintTask(IUmbraListener<Object> listener) {
            super(listener);
        }

        @Override
        public Object onExecute(int what, Void condition) throws Throwable {
            // The non-short-circuit & evaluates both enable checks even when the first is false,
            // and boxes the combined result as a Boolean.
            return MakeConfig.isLabelEnable() & MakeConfig.isOrderEnable();
        }

        @Override
        public Void getCondition() {
            return null;
        }
    }

}
