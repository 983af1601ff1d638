/*
 * Lets the user enter a reason and refuse one network pre-order by its numeric id. The id arrives
 * through startNetorderRefuseForResult, which rejects ids of 0 or less. Submitting checks the
 * reason is not blank, asks for confirmation in a CustomDialog, then sends the refusal through
 * NetorderModule. A true reply ends the screen with RESULT_OK so the detail screen can close too;
 * any other outcome shows a failure tip and keeps the screen open.
 */
package com.alsalio.nktms.ui.activity.order.pre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.widget.dialog.CustomDialog;

/**
 * 网络预订单拒绝界面
 */
public class NetorderRefuseActivity extends HeaderActivity implements View.OnClickListener {
    private static final int WHAT_REFUSE = 0x1001;

    private int mId;
    private EditText reasonEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_refuse);
        setTitle("拒绝理由");
        // Falls back to -1 when the extra is missing; the static starter only ever passes ids
        // greater than 0.
        mId = getIntent().getIntExtra("id", -1);
        reasonEt = (EditText) findViewById(R.id.netorder_refuse_reason_et);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.netorder_refuse_commit_tv) {
            doRefuse();
        }
    }

    /**
     * 拒绝
     */
    private void doRefuse() {
        // Trimming makes a reason of only spaces count as empty, so it is rejected by the check
        // below.
        final String reason = reasonEt.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showTips("请输入拒绝理由");
            return;
        }
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("");
        dialog.setContent("确认拒绝受理吗？");
        dialog.setPrompt("");
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog("请求处理中...");
                // The outer activity is passed as the receiver, so the reply arrives in this
                // class's onHandlerResult and onError under WHAT_REFUSE.
                NetorderModule.refuseNetorder(NetorderRefuseActivity.this, mId, reason, WHAT_REFUSE);
            }
        });
    }

    public static void startNetorderRefuseForResult(Activity activity, int netorderId, int requestCode) {
        // Fails before launching anything, so the screen never opens with an id the server cannot
        // match.
        if (netorderId <= 0)
            throw new RuntimeException("the netorder id is not available");
        activity.startActivityForResult(new Intent(activity, NetorderRefuseActivity.class)
                .putExtra("id", netorderId), requestCode);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        // The loading dialog is dismissed for any callback, before the what code is checked.
        dismissLoadingDialog();
        if (what == WHAT_REFUSE) {
            // Succeeds only when the reply's string form is "true" in any letter case; a null or
            // any other value keeps the screen open with a failure tip.
            if (data != null && Boolean.parseBoolean(data.toString())) {
                showTips("拒绝成功");
                setResult(RESULT_OK);
                finish();
            } else {
                showTips("拒绝失败");
            }
        }
    }

    @Override
    public void onError(int what, String result, AsynEventException exception) {
        super.onError(what, result, exception);
        dismissLoadingDialog();
        // Shows the server's message when it has one, otherwise a generic failure tip; the screen
        // stays open so the user can try again.
        if (TextUtils.isEmpty(result)) {
            showTips("拒绝失败");
        } else {
            showTips(result);
        }
    }
}
