/*
 * Shows a scannable payment QR code for the trade in the DimensionUrlEntity passed in, polls the
 * trade status every 3 seconds, and lets the user cancel the trade or, once paid, confirm and
 * return. onCreate binds the views, then setData reads the intent extras, draws the code and
 * starts polling. Every SignModule call reports back through onHandlerResult, and the WHAT_
 * constants tell the responses apart. The isSucZhifu flag is set when the status is "FINISH"; it
 * stops the status requests, keeps the expiry overlay hidden and turns the cancel button into a
 * confirm that returns RESULT_OK.
 */
package com.alsalio.nktms.ui.activity.allot.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encoding.EncodeImageWriter;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.module.SignModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignZhifuQRCodeActivity extends HeaderActivity {

    /**
     * Posts the 3-minute expiry check onto the main thread; its pending callbacks are cleared in
     * onDestroy.
     */
    private Handler mHandle=new Handler();
    /**
     * Daemon timer, so its thread does not keep the process alive; the polling task runs on that
     * thread, not the main one.
     */
    private Timer timer=new Timer(true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake so the code stays readable while the customer scans it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sign_off_zhifu_view);
        setTitle("支付宝扫码");
        initView();
        // Must follow initView, because setData writes into the views it binds.
        setData();
    }

    private void initView(){
        tvMoney=(TextView)findViewById(R.id.tv_money_id);
        ivCode=(ImageView) findViewById(R.id.iv_img_code_zhifu);
        tvCancle=(TextView)findViewById(R.id.tv_btn_cancle_zhifu);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSureCancle();
            }
        });
        relayoutSuc=(RelativeLayout) findViewById(R.id.relayout_img_code_id);
        tvSuc=(TextView) findViewById(R.id.tv_suc_id);
        liLayoutRefresh=(LinearLayout) findViewById(R.id.lilayout_refresh_id);
        ((TextView)findViewById(R.id.tv_refresh_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh payment URL after the code has expired; the reply arrives as
                // WHAT_GET_ZHIFU_DETAIL.
                apiGetDimensionUrl();
            }
        });
    }


    private void apiGetDimensionUrl() {
        showLoadingDialog("请稍候");
        // The API takes the flag as an int: true becomes 1, false becomes 0.
        int isSelfInt=isSelf?1:0;
        // Sends every extra that setData stored, plus the current trade number.
        SignModule.getDimensionUrl(orderIdList, gatherTypeCur, idStr, sinerStr, note, isNotify, urlEntity.tradeNumber, isSelfInt, picturesList, WHAT_GET_ZHIFU_DETAIL, SignZhifuQRCodeActivity.this);
    }

    private void setData(){
        // urlEntity must be present, since its total, url and tradeNumber are read without a null
        // check.
        urlEntity =(DimensionUrlEntity) getIntent().getSerializableExtra(DimensionUrlEntity.class.getSimpleName());
        orderIdList=(List<Integer>)getIntent().getSerializableExtra("orderIdList");
        // Falls back to 5 when the extra is missing.
        gatherTypeCur=getIntent().getIntExtra("gatherTypeCur",5);
        idStr=getIntent().getStringExtra("idStr");
        sinerStr=getIntent().getStringExtra("sinerStr");
        note=getIntent().getStringExtra("note");
        isNotify=getIntent().getBooleanExtra("isNotify",false);
        isSelf=getIntent().getBooleanExtra("isSelf",false);
        picturesList=(List<String>)getIntent().getSerializableExtra("picturesList");
        // Shows the total rounded to two decimals by TextUtil.formatRound2, after the yuan sign.
        tvMoney.setText(String.format("¥%s", TextUtil.formatRound2(urlEntity.total)));
        setImageCode();
        timetast();
    }

    private void setImageCode(){
        // getDimension gives pixels as a float; truncating it to int gives the side of the square
        // code.
        int code_width_and_height=(int)getResources().getDimension(R.dimen.sign_off_code_width_and_height);
        try {
            // If encoding throws WriterException, the image and the expiry timer are both left
            // unchanged.
            Bitmap bitmap=EncodeImageWriter.create(urlEntity.url,code_width_and_height,code_width_and_height);
            ivCode.setImageBitmap(bitmap);
            // After 180000 ms (3 minutes), an unpaid trade shows the overlay with the refresh
            // option and hides the success text.
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isSucZhifu){
                        liLayoutRefresh.setVisibility(View.VISIBLE);
                        relayoutSuc.setVisibility(View.VISIBLE);
                        tvSuc.setVisibility(View.GONE);
                    }
                }
            },180000);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    private void timetast(){
        // First status check after 3000 ms, then one every 3000 ms until the timer is cancelled.
        timer.schedule(task,3000,3000);
    }

    private TimerTask task=new TimerTask() {
        @Override
        public void run() {
            // Keeps firing after payment but sends no request once isSucZhifu is true.
            if(!isSucZhifu){
                apiZhifuStatus();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels polling and pending callbacks before the views go away, so nothing touches a
        // destroyed activity.
        if(task!=null){
            task.cancel();
            task=null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(mHandle!=null){
            mHandle.removeCallbacksAndMessages(null);
            mHandle=null;
        }
        super.onDestroy();
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        switch (what) {
            case WHAT_CANCLE_ZHIFU:
                dismissLoadingDialog();
                if(object!=null){
                    // The reply is parsed as JSON, and a true "status" means the server cancelled
                    // the trade; the screen closes without setting a result, so the caller gets
                    // RESULT_CANCELED.
                    String str=object.toString();
                    JsonParser parser=new JsonParser();
                    JsonElement element=parser.parse(str);
                    if(element.isJsonObject() && element.getAsJsonObject().get("status").getAsBoolean()) {
                        showTips("取消支付成功！");
                        finish();
                    }else {
                        // Uses the server's "message" when it exists and is not JSON null;
                        // otherwise a generic failure tip.
                        String errorMsg="";
                        if(element.isJsonObject() && element.getAsJsonObject().has("message") && !element.getAsJsonObject().get("message").isJsonNull()){
                            errorMsg=element.getAsJsonObject().get("message").getAsString();
                        }
                        if(errorMsg!=null && errorMsg.length()>0){
                            showTips(errorMsg);
                        }else{
                            showTips("取消支付失败");
                        }
                    }
                }
                break;
            case WHAT_GET_ZHIFU_STATUS:
                try {
                    // The status arrives as a plain string and only "FINISH", in any case, counts
                    // as paid; other values change nothing, and a failed cast is caught.
                    String status= (String) object;
                    if("FINISH".equalsIgnoreCase(status)){
                        isSucZhifu=true;
                        relayoutSuc.setVisibility(View.VISIBLE);
                        tvSuc.setVisibility(View.VISIBLE);
                        liLayoutRefresh.setVisibility(View.GONE);
                        tvCancle.setText("确认");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case WHAT_GET_ZHIFU_DETAIL:
                dismissLoadingDialog();
                // An entity with a non-empty url replaces urlEntity, hides the overlay and
                // redraws, which also arms a new 3-minute expiry; otherwise only a server message,
                // if any, is shown.
                DimensionUrlEntity entity= (DimensionUrlEntity) object;
                if(entity!=null && !TextUtils.isEmpty(entity.url)){
                    relayoutSuc.setVisibility(View.GONE);
                    urlEntity =entity;
                    setImageCode();
                }else{
                    if(entity!=null && !TextUtils.isEmpty(entity.message)){
                        showTips(entity.message);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        // Only cancellation errors are shown; failures of status polling and URL refresh produce
        // no tip here.
        if (what == WHAT_CANCLE_ZHIFU) {
            if (TextUtils.isEmpty(message)) {
                showTips("取消支付失败");
            } else {
                showTips(message);
            }
        }
    }

    private void apiCancleZhifu(){
        showLoadingDialog("取消中...");
        SignModule.cancelTrade(urlEntity.tradeNumber, WHAT_CANCLE_ZHIFU, this);
    }

    private void apiZhifuStatus(){
        SignModule.getTradeStatus(urlEntity.tradeNumber, WHAT_GET_ZHIFU_STATUS, this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the cancel button, so the screen cannot be left while
        // unpaid without the confirm dialog.
        dialogSureCancle();
    }

    private void dialogSureCancle(){
        // Unpaid: ask for confirmation, then request cancellation. Paid: return RESULT_OK and
        // close.
        if(!isSucZhifu){
            final SimpleAlertDialog dialog=new SimpleAlertDialog(this, true);
            dialog.setTitle("确认取消支付？");
            dialog.setContentVisibility(View.INVISIBLE);
            dialog.setConfirmButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.close();
                    apiCancleZhifu();
                }
            });
            dialog.show();
        }else{
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private TextView tvMoney;
    private ImageView ivCode;
    private TextView tvCancle;
    private DimensionUrlEntity urlEntity;

    /**
     * Request codes used to route replies in onHandlerResult and onError.
     */
    private static final int WHAT_CANCLE_ZHIFU = 4509;
    private static final int WHAT_GET_ZHIFU_STATUS = 4510;
    private static final int WHAT_GET_ZHIFU_DETAIL = 4511;
    private RelativeLayout relayoutSuc;
    private TextView tvSuc;
    /**
     * Becomes true only on a "FINISH" status and is never reset.
     */
    private boolean isSucZhifu;
    private LinearLayout liLayoutRefresh;

    private List<Integer> orderIdList;
    private int gatherTypeCur;
    private String idStr;
    private String sinerStr;
    private String note;
    private boolean isNotify;
    private boolean isSelf;
    private List<String> picturesList;
}
