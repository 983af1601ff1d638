/*
 * Screen for entering a release note for one waybill. The record id and waybill number come from
 * the Intent. A non-blank note is sent to DeliveryModule together with the current user's
 * nickname. On a true result it broadcasts "refreshlistmanager", closes
 * DeliveryManagementDetailActivity through ActivityStack and then finishes itself. On error it
 * shows the server reason, or a default message if there is none.
 */
package com.alsalio.nktms.ui.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 放货操作界面
 */
public class DeliveryInstructionsActivity extends HeaderActivity {
    private static final int REQ_CODE_RELEASECARGO=0x3001;
    private EditText edittext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("立即放货");
        setContentView(R.layout.activity_delivery_instruction_view);
        initview();
    }
    private void initview() {
        // The id falls back to 0 when the Intent has no "id" extra.
        final int id=getIntent().getIntExtra("id",0);
        String number=getIntent().getStringExtra("number");
        TextView tv_order_nmber=(TextView)findViewById(R.id.tv_order_number_dialog_id);
        edittext=(EditText)findViewById(R.id.ed_content_dialog_id);
        TextView confirm = (TextView) findViewById(R.id.match_right_button);
        tv_order_nmber.setText(String.format("运单号:%s" , number));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=edittext.getText().toString().trim();
                // The text is trimmed first, so a note of only spaces is rejected as empty.
                if(TextUtils.isEmpty(content)){
                    showTips("请输入放货说明");
                    return;
                }
                updateWaitDelivery(content,id);
            }
        });
    }

    private void  updateWaitDelivery(String content,int id){
        // The loading dialog stays up until onHandlerResult or onError sees REQ_CODE_RELEASECARGO.
        showLoadingDialog("操作中...");
        DeliveryModule.updateWaitDelivery(REQ_CODE_RELEASECARGO,this,id, MainConfig.getInstance().getUserNickName(),content);
    }

    @Override
    public void onHandlerResult(int msgid, Object values) {
        // The dialog is dismissed before the value is checked, so it also closes on a false or
        // non-Boolean result; in those cases the screen stays open with no message.
        if(msgid==REQ_CODE_RELEASECARGO){
            dismissLoadingDialog();
            if(values!=null&&(values instanceof Boolean)) {
                if((Boolean) values){
                    showTips("放货操作成功");
                    notifyListview();
                    ActivityStack.finishActivity(DeliveryManagementDetailActivity.class);
                    finish();
                }
            }
        }
    }

    /**
     * Implicit broadcast by action name; any receiver registered for "refreshlistmanager" can
     * reload its list.
     */
    private void notifyListview(){
        Intent mintent=new Intent();
        mintent.setAction("refreshlistmanager");
        sendBroadcast(mintent);
    }

    @Override
    public void onError(int msgid, String reason, AsynEventException exception) {
        // Other message ids are ignored. An empty reason falls back to a generic failure message.
        if(msgid==REQ_CODE_RELEASECARGO){
            dismissLoadingDialog();
            if(TextUtils.isEmpty(reason)){
                showTips("放货操作失败");
            }else {
                showTips(reason);
            }
        }
    }
}
