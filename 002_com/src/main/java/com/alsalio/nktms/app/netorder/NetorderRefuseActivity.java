/*
 * Collects a refusal reason for one net order and handles the reply to the refusal request.
 * start() launches the screen for a result with a positive id in the "id" extra, and onCreate
 * reads that id back and binds the reason field. A click on the commit view runs submitRefuse, and
 * onHandlerResult or onError later dismisses progress and reports the outcome.
 */
package com.alsalio.nktms.app.netorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class NetorderRefuseActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Order id passed in by start(); it is -1 when the extra is missing.
     */
    int netorderId;
    private EditText reasonInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_refuse);
        setCenterTitle("\u62d2\u7edd\u7406\u7531");
        netorderId = getIntent().getIntExtra("id", -1);
        reasonInput = (EditText) findViewById(R.id.netorder_refuse_reason_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netorder_refuse_commit_tv:
                submitRefuse();
                break;
        }
    }

    /**
     * Stops with a prompt when the trimmed reason is empty, so whitespace-only input such as "   "
     * counts as empty. Otherwise it builds a two-button confirmation dialog whose confirm listener
     * receives the trimmed reason.
     */
    private void submitRefuse() {
        String reason = reasonInput.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showToast("\u8bf7\u8f93\u5165\u62d2\u7edd\u7406\u7531");
            return;
        }
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("");
        dialog.setContent("\u786e\u8ba4\u62d2\u7edd\u53d7\u7406\u5417\uff1f");
        dialog.setPrompt("");
        dialog.setLeftListener("\u53d6\u6d88", new RefuseCancelListener(this, dialog));
        dialog.setRightButton("\u786e\u8ba4", new RefuseConfirmListener(this, dialog, reason));
    }

    public static void start(Activity activity, int id, int requestCode) {
        // Zero and negative ids are rejected before launching, so the -1 default in onCreate only
        // appears when the activity is started some other way.
        if (id <= 0) {
            throw new RuntimeException("the netorder id is not available");
        }
        activity.startActivityForResult(new Intent(activity, NetorderRefuseActivity.class)
            .putExtra("id", id), requestCode);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        dismissProgress();
        switch (what) {
            case 4097:
                // Success requires the result's text to parse as true, ignoring case. Any other
                // text, or null, shows the failure message and keeps the screen open.
                if (result != null && Boolean.parseBoolean(result.toString())) {
                    showToast("\u62d2\u7edd\u6210\u529f");
                    // RESULT_OK is set before finishing so the launching screen can react in its
                    // onActivityResult.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("\u62d2\u7edd\u5931\u8d25");
                }
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException data) {
        super.onError(what, error, data);
        dismissProgress();
        // The server's message is shown when present, and a generic failure text otherwise.
        if (TextUtils.isEmpty(error)) {
            showToast("\u62d2\u7edd\u5931\u8d25");
        } else {
            showToast(error);
        }
    }
}
