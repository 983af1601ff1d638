/*
 * Lets the user enter a note for one order and submit it as a release. The order id and number
 * come from intent extras, and the submit listener hands them back to submitDelivery. That method
 * fires an asynchronous OperationApi call tagged 12289, and the response arrives in
 * onHandlerResult or onError under the same tag. On success the activity broadcasts a list
 * refresh, closes the detail screen and finishes itself.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.manager.ActivityStarter;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class DeliveryInstructionsActivity extends HeaderActivity {

    EditText ed_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterTitle("立即放货");
        setContentView(R.layout.activity_delivery_instruction_view);

        initViews();
    }

    private void initViews() {

        // A missing "id" extra yields 0, which is still sent with the request unchanged.
        int id = getIntent().getIntExtra("id", 0);
        String number = getIntent().getStringExtra("number");

        TextView tv_order_number = (TextView) findViewById(R.id.tv_order_number_dialog_id);
        ed_content = (EditText) findViewById(R.id.ed_content_dialog_id);
        TextView tv_fanghuo = (TextView) findViewById(R.id.match_right_button);

        tv_order_number.setText(String.format("运单号:%s", number));

        tv_fanghuo.setOnClickListener(new InstructionsSubmitListener(this, id));
    }

    void submitDelivery(String descript, int id) {

        // The progress dialog is dismissed only in the 12289 branches of onHandlerResult and
        // onError, so the request code here must stay in step with them.
        showProgress("操作中...");

        OperationApi.releaseDelivery(12289, this, id, UserConfig.getInstance().getUserId(), descript);
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        switch (what) {
            case 12289:
                dismissProgress();

                if (object != null && object instanceof Boolean) {
                    // A false result only dismisses the progress, leaving the screen open for
                    // another attempt.
                    if ((Boolean) object) {
                        showToast("放货操作成功");
                        sendRefreshBroadcast();
                        ActivityStarter.finishActivity(DeliveryMangementDetailActivity.class);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // This action string must match the filter DeliveryManagementFragment registers, or the
        // list is not reloaded.
        intent.setAction("refreshlistmanager");
        sendBroadcast(intent);
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        switch (what) {
            case 12289:
                dismissProgress();
                // Falls back to a fixed failure message when no error text is given.
                if (TextUtils.isEmpty(error))
                    showToast("放货操作失败");
                else
                    showToast(error);
                break;
            default:
                break;
        }
    }

}
