/*
 * Shows a payment QR code for a sign-off trade and follows that trade until it is paid or
 * cancelled. onCreate sets up the views, then loadIntentData reads the extras, draws the code from
 * the entity's url, posts a task three minutes later and starts a timer task every three seconds.
 * Server calls go through SignModule, each tagged with a request code (4509 cancel, 4510 status,
 * 4511 new code) that comes back as requestType in onHandlerResult or onError. A "FINISH" status
 * sets paid, which switches back handling from a confirm-to-cancel dialog to returning RESULT_OK.
 * onDestroy stops the timer and clears the handler.
 */
package com.alsalio.nktms.app.operation.activity.sign;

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
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignZhifuQRCodeActivity extends HeaderActivity {
    private ImageView qrImage;
    TextView successText;
    private TextView cancelButton, moneyText, refreshButton;
    RelativeLayout qrLayout;
    LinearLayout refreshLayout;
    /**
     * Set only when a status reply reads FINISH; handleBack reads it to choose between the cancel
     * dialog and returning RESULT_OK.
     */
    boolean paid;

    private Handler handler = new Handler();
    /**
     * A daemon Timer, so it does not keep the process alive; its tasks run on the timer thread,
     * not the UI thread.
     */
    private Timer timer = new Timer(true);
    private TimerTask pollTask = new PollTimerTask(this);
    private DimensionUrlEntity dimensionUrl;
    private List<Integer> orderIds;
    private int gatherType;
    private String idStr;
    private String signer;
    private String note;
    private List<String> pictures;
    private boolean notify;
    private boolean self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the code is shown, so the display does not turn off during
        // scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sign_off_zhifu_view);
        setCenterTitle("支付宝扫码");
        // Must come before loadIntentData, which writes moneyText and qrImage; in the other order
        // those fields would still be null.
        initViews();
        loadIntentData();
    }

    private void initViews() {
        moneyText = (TextView) findViewById(R.id.tv_money_id);
        qrImage = (ImageView) findViewById(R.id.iv_img_code_zhifu);
        cancelButton = (TextView) findViewById(R.id.tv_btn_cancle_zhifu);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        qrLayout = (RelativeLayout) findViewById(R.id.relayout_img_code_id);
        successText = (TextView) findViewById(R.id.tv_suc_id);
        refreshLayout = (LinearLayout) findViewById(R.id.lilayout_refresh_id);
        refreshButton = (TextView) findViewById(R.id.tv_refresh_id);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    final void submitSign() {
        showProgress("请稍候");
        // The self flag is sent as an int: 1 when the extra isSelf was true, otherwise 0.
        int sign = 0;
        if (self) {
            sign = 1;
        }
        // Sends the current tradeNumber with the stored sign data; the reply arrives as request
        // 4511 carrying a new DimensionUrlEntity.
        SignModule.getDimensionUrl(orderIds, gatherType, idStr, signer, note, notify, dimensionUrl.tradeNumber, sign, pictures, 4511, this);
    }

    private void loadIntentData() {
        // Precondition: this extra must be present, because total, url and tradeNumber are all
        // read from it later.
        dimensionUrl = (DimensionUrlEntity) getIntent().getSerializableExtra("DimensionUrlEntity");
        orderIds = (List<Integer>) getIntent().getSerializableExtra("orderIdList");
        // Falls back to 5 when the caller passed no gatherTypeCur.
        gatherType = getIntent().getIntExtra("gatherTypeCur", 5);
        idStr = getIntent().getStringExtra("idStr");
        signer = getIntent().getStringExtra("sinerStr");
        note = getIntent().getStringExtra("note");
        notify = getIntent().getBooleanExtra("isNotify", false);
        self = getIntent().getBooleanExtra("isSelf", false);
        pictures = (List<String>) getIntent().getSerializableExtra("picturesList");
        // Shows the total's String.valueOf form after the yuan sign; for example, a total that
        // prints as 12.5 shows ¥12.5.
        moneyText.setText(String.format("¥%s", String.valueOf(dimensionUrl.total)));
        showQrCode();
        startPolling();
    }

    /**
     * 获取二维码图像
     */
    private void showQrCode() {
        // getDimension returns pixels as a float; the cast truncates it, and the same value is
        // used for width and height so the bitmap is square.
        int size = (int) getResources().getDimension(R.dimen.sign_off_code_width_and_height);
        try {
            Bitmap bmp = EncodeImageWriter.create(dimensionUrl.url, size, size);
            qrImage.setImageBitmap(bmp);
            // 3 * 60 * 1000 = 180000 ms. Each successful render posts its own delayed task on the
            // handler.
            handler.postDelayed(new QrExpireTask(this), 3 * 60 * 1000); //三分钟
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void startPolling() {
        // First run after 3000 ms, then every 3000 ms; a TimerTask can be scheduled only once, so
        // this runs once from loadIntentData.
        timer.schedule(pollTask, 3000, 3000);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer task and the timer, then removes every pending handler callback (the
        // null token matches all), so no task runs against a destroyed activity.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    final void cancelPay() {
        showProgress("取消中...");
        SignModule.cancelTrade(dimensionUrl.tradeNumber, 4509, this);
    }

    final void queryPayStatus() {
        // Shows no progress dialog, since this query is repeated; the reply returns as request
        // 4510.
        SignModule.getTradeStatus(dimensionUrl.tradeNumber, 4510, this);
    }

    @Override
    public void onHandlerResult(int requestType, Object data) {
        switch (requestType) {
            case 4509:
                dismissProgress();
                if (null != data) {
                    // The cancel counts as successful only if the reply is a JSON object whose
                    // "status" is true; then the screen closes.
                    JsonElement el = new JsonParser().parse(data.toString());
                    if (el.isJsonObject() && el.getAsJsonObject().get("status").getAsBoolean()) {
                        showToast("取消支付成功！");
                        finish();
                        return;
                    }
                    // Otherwise the server's "message" is shown when it is present and non-null,
                    // else a generic failure text.
                    String msg = "";
                    if (el.isJsonObject()) {
                        JsonElement msgEl = el.getAsJsonObject().get("message");
                        msg = (msgEl == null || msgEl.isJsonNull()) ? "" : msgEl.getAsString();
                    }
                    if (msg != null && msg.length() > 0) {
                        showToast(msg);
                    } else {
                        showToast("取消支付失败");
                    }
                }
                break;
            case 4510:
                try {
                    // The comparison ignores case, so "finish" also matches; a non-String reply
                    // throws ClassCastException, caught below. Any other status changes nothing,
                    // and the next poll asks again.
                    if ("FINISH".equalsIgnoreCase((String) data)) {
                        paid = true;
                        qrLayout.setVisibility(View.VISIBLE);
                        successText.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        cancelButton.setText("确认");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4511:
                dismissProgress();
                DimensionUrlEntity entity = (DimensionUrlEntity) data;
                // With no entity or an empty url, the old code and trade stay in place; only a
                // server message, if any, is shown.
                if (entity == null || TextUtils.isEmpty(entity.url)) {
                    if (entity != null && !TextUtils.isEmpty(entity.message)) {
                        showToast(entity.message);
                    }
                    return;
                }

                qrLayout.setVisibility(View.GONE);
                // Replacing the entity makes later cancel and status calls use the new trade
                // number.
                dimensionUrl = entity;
                showQrCode();
                break;
        }
    }


    @Override
    public void onError(int requestType, String errorMsg, AsynEventException exception) {
        // Only request 4509 produces a toast here; errors for the other codes pass without a
        // message.
        switch (requestType) {
            case 4509:
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "取消支付失败";
                }
                showToast(errorMsg);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Unpaid: asks for confirmation in a dialog whose confirm listener receives both the activity
     * and the dialog. Paid: sets RESULT_OK and closes.
     */
    final void handleBack() {
        if (!paid) {
            final CommonDialog dialog = new CommonDialog(this, true);
            dialog.setContentText("确认取消支付？");
            dialog.setStyle(4);
            dialog.setConfirmButton("确认", new ConfirmCancelListener(this, dialog));
            dialog.showDialog();
        } else {
            if (paid) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
