/*
 * Shows one car label passed in through the "data" extra and lets the user print it or, in some
 * cases, delete it. refreshDetail fills the fields. The trip section is made visible only when
 * allotModel is present. A delete button is added only for labels with usedStatus 1 when
 * PermissionConfig allows editing. Deleting goes through a confirmation dialog and then
 * deleteCarLabel; the screen closes with RESULT_OK only when the reply is the Integer 1. Printing
 * sends the single label to OrderPrintHelper and reports the print result without closing the
 * screen.
 */
package com.alsalio.nktms.ui.activity.carlabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.ValidateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：车标详情
 */
@PrintCallbackRegister
public class CarLabelDetailActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * The model is put in the intent under "data" and read back with getSerializableExtra in
     * onCreate.
     */
    public static void startCarLabelDetailForResult(Activity activity, TransitPlanModel data, int request) {
        Intent intent = new Intent(activity, CarLabelDetailActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, request);
    }

    private static final int WHAT_DELETE_LABEL = 1;

    private TransitPlanModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_label_detail);
        data = (TransitPlanModel) getIntent().getSerializableExtra("data");
        // Without a model nothing can be shown, so the screen closes right after the tip.
        if (data == null) {
            showTips("数据传递错误");
            finish();
            return;
        }
        setTitle("车标详情");
        refreshDetail();
    }

    /**
     * Each time of 0 or less shows "无" instead of a formatted date. The pattern "MM/dd HH:mm"
     * shows month, day, hour and minute but no year.
     */
    private void refreshAllotInfo(AllotModel allotModel) {
        findViewById(R.id.car_label_detail_use_ll).setVisibility(View.VISIBLE);
        DateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());

        ((TextView) findViewById(R.id.car_label_detail_allot_num_tv)).
                setText(allotModel.allotNum);

        long departTime = allotModel.departTime;
        TextView departTv = (TextView) findViewById(R.id.car_label_detail_depart_time_tv);
        if (departTime > 0) {
            departTv.setText(format.format(new Date(allotModel.departTime)));
        } else {
            departTv.setText("无");
        }

        long arriveTime = allotModel.arriveTime;
        TextView arriveTv = (TextView) findViewById(R.id.car_label_detail_arrive_time_tv);
        if (arriveTime > 0) {
            arriveTv.setText(format.format(new Date(arriveTime)));
        } else {
            arriveTv.setText("无");
        }

        long unloadTime = allotModel.unloadTime;
        TextView unloadTv = (TextView) findViewById(R.id.car_label_detail_unload_time_tv);
        if (unloadTime > 0) {
            unloadTv.setText(format.format(new Date(allotModel.unloadTime)));
        } else {
            unloadTv.setText("无");
        }
    }

    /**
     * The delete action depends on both the label state and the permission; otherwise the right
     * button keeps its default visibility.
     */
    private void refreshDetail() {
        ActionBarButton rightButton = getRightButton();
        if (data.usedStatus == 1
                && PermissionConfig.getInstance().carLabelEditable()) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("删除");
            rightButton.setImageResource(0);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDelete();
                }
            });
        }

        DateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        ((TextView) findViewById(R.id.car_label_detail_num_tv)).setText(data.planNum);
        ((TextView) findViewById(R.id.car_label_detail_source_tv)).setText(data.departStationName);
        ((TextView) findViewById(R.id.car_label_detail_target_tv)).setText(data.arriveStationName);
        ((TextView) findViewById(R.id.car_label_detail_status_tv)).setText(data.usedStatusName);
        ((TextView) findViewById(R.id.car_label_detail_create_time_tv)).
                setText(format.format(new Date(data.created)));

        // The use time field is filled only when isUsedPlanNum() is true, so unused labels keep
        // the layout's default text.
        if (data.isUsedPlanNum()) {
            ((TextView) findViewById(R.id.car_label_detail_use_time_tv)).
                    setText(format.format(new Date(data.usedTime)));
        }

        if (data.allotModel != null) {
            refreshAllotInfo(data.allotModel);
        }
    }

    /**
     * Builds the confirmation; only the confirm button goes on to requestDelete.
     */
    private void doDelete() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("你确定要删除车标吗？");
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestDelete();
            }
        });
    }

    private void requestDelete() {
        showLoadingDialog("正在删除车标...");
        AllocateModule.deleteCarLabel(WHAT_DELETE_LABEL, this, data.id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.print_car_label_tv:
                doLabelPrint();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        dismissLoadingDialog();
        // A success needs an Integer equal to 1. Any other value only hides the loading dialog and
        // leaves the screen open with no message.
        if (what == WHAT_DELETE_LABEL && obj instanceof Integer
                && ((Integer) obj) == 1) {
            showTips("删除成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(int what, String response, AsynEventException e) {
        super.onError(what, response, e);
        dismissLoadingDialog();
        if (what == WHAT_DELETE_LABEL && !TextUtils.isEmpty(response)) {
            showTips(response);
        }
    }

    /**
     * Without a configured label printer it points the user to printer settings instead of
     * printing. The single label is wrapped in a one-item list because executeCarLabelPrint takes
     * a list.
     */
    private void doLabelPrint() {
        if (ValidateUtil.validateEmpty(PrintConfig.getInstance().getLabel())) {
            showPrintSettingDialog();
        } else {
            showLoadingDialog("车标打印中...");
            OrderPrintHelper.INSTANCE.executeCarLabelPrint(Collections.singletonList(data));
        }
    }

    private void showPrintSettingDialog() {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setContent("标签打印机没有设置，去设置");
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(CarLabelDetailActivity.this, PrintSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity printResultEntity) {
        super.onPrintCallback(printResultEntity);
        // The loading dialog stays up until the print reports completion. Then the result message
        // is shown, whether it succeeded or not.
        if (printResultEntity.isComplete()) {
            dismissLoadingDialog();
            showTips(printResultEntity.getResultMsg());
        }
    }
}
