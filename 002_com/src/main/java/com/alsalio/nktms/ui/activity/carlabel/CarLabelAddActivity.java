/*
 * Creates car labels from the current organization to a chosen destination organization, and
 * optionally prints them before returning RESULT_OK to the caller. Typing in the target field
 * cancels any pending search and schedules a new keyword search 300 ms later. The search result
 * fills a popup and provisionally takes its first entry as the target. Source id, target id and
 * the count control whether the complete button is enabled. Submitting calls createCarLabels. When
 * printing is on, the activity finishes only after the print callback reports completion;
 * otherwise it finishes as soon as a non-empty list comes back.
 */
package com.alsalio.nktms.ui.activity.carlabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.CollectModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.ui.view.CountEditView;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

/**
 * 描述：创建车标
 */
@PrintCallbackRegister
public class CarLabelAddActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Callers get RESULT_OK back under the given request code only after labels were created (and
     * printed, when printing was chosen).
     */
    public static void startLabelAddForResult(Activity act, int request) {
        Intent intent = new Intent(act, CarLabelAddActivity.class);
        act.startActivityForResult(intent, request);
    }

    /**
     * Request codes passed to the modules and matched again in onHandlerResult and onError to tell
     * search replies from create replies.
     */
    private static final int WHAT_ASSOCIATION_TARGET = 2;
    private static final int WHAT_ADD_LABEL = 3;

    private TextView sourceTv;
    private EditText targetEt;
    private CountEditView countView;
    private SwitchCompat printSw;
    private View completeView;
    private PopupWindow associationWindow;

    /**
     * currTargetId is -1 whenever no destination is chosen; checkCompleteEnable treats any value
     * of 0 or less as unset.
     */
    private int currSourceId;
    private int currTargetId;

    /**
     * Copied from the switch at submit time, so toggling the switch while a request is running
     * does not change how its result is handled.
     */
    private boolean needPrint = true;
    /**
     * Set just before the popup writes the chosen name into targetEt, so the text watcher can tell
     * that edit apart from the user typing.
     */
    private boolean isTargetAssociationSelect;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_label_add);
        setTitle("新增车标");
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        targetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A typed change clears the target and starts a new search. A change made by a popup
            // selection keeps the selected id and consumes the flag instead. Without the flag,
            // picking an item would reset currTargetId to -1 and search again.
            @Override
            public void afterTextChanged(Editable s) {
                dismissWindow();

                if (!isTargetAssociationSelect) {
                    currTargetId = -1;
                    checkCompleteEnable();
                    doOrgAssociate(s.toString());
                } else {
                    isTargetAssociationSelect = false;
                }
            }
        });

        countView.addEditChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCompleteEnable();
            }
        });
    }

    /**
     * Debounces searches. If "a" and then "ab" are typed within 300 ms, the first runnable is
     * removed and only "ab" is searched. An empty key cancels any pending search and schedules
     * nothing.
     */
    private void doOrgAssociate(final String key) {
        // 消除掉未响应的事件
        mHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(key)) {
            // 防止文本输入过快，search方法执行慢的问题
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CollectModule.getInstance().searchOrgByKeyword(key,
                            WHAT_ASSOCIATION_TARGET, CarLabelAddActivity.this);
                }
            }, 300);
        }
    }

    private void dismissWindow() {
        if (associationWindow != null) {
            associationWindow.dismiss();
        }
    }

    private void initData() {
        if (MainConfig.mOrganization != null) {
            currSourceId = MainConfig.mOrganization.id;
            sourceTv.setText(MainConfig.mOrganization.name);
        }
    }

    private void initView() {
        sourceTv = (TextView) findViewById(R.id.car_label_add_source_tv);
        targetEt = (EditText) findViewById(R.id.car_label_add_target_et);
        countView = (CountEditView) findViewById(R.id.label_count_view);
        // The count is limited to the range 1 to 50.
        countView.setMaxCount(50);
        countView.setMinCount(1);
        printSw = (SwitchCompat) findViewById(R.id.car_label_add_print_switch);
        completeView = findViewById(R.id.label_add_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_add_tv:
                doAddRequest();
                break;
            default:
                break;
        }
    }

    /**
     * If no organization is configured, currSourceId stays 0, so this equality check only blocks a
     * source equal to the chosen target. The button is disabled until the result arrives, so a
     * second tap cannot send a duplicate request.
     */
    private void doAddRequest() {
        if (currSourceId == currTargetId) {
            showTips("发站到站不能相同");
            return;
        }
        needPrint = printSw.isChecked();
        if (needPrint && ValidateUtil.validateEmpty(PrintConfig.getInstance().getLabel())) {
            showPrintSettingDialog();
            return;
        }
        showLoadingDialog("正在添加车标...");
        completeView.setEnabled(false);
        AllocateModule.createCarLabels(WHAT_ADD_LABEL, this, currSourceId, currTargetId, countView.getCount());
    }

    /**
     * Sets up a two-button prompt whose confirm button opens PrintSettingActivity; the cancel
     * button only dismisses it.
     */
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
                Intent intent = new Intent(CarLabelAddActivity.this, PrintSettingActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Each input must be positive. For example, a count of 3 with a source of 5 and a target of -1
     * leaves the button disabled.
     */
    private void checkCompleteEnable() {
        int count = countView.getCount();
        if (currSourceId > 0 && currTargetId > 0 && count > 0) {
            completeView.setEnabled(true);
        } else {
            completeView.setEnabled(false);
        }
    }

    /**
     * The loading dialog is dismissed for every result, search results included.
     */
    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        dismissLoadingDialog();
        switch (what) {
            case WHAT_ASSOCIATION_TARGET:
                dispatchTargetAssociate(obj);
                break;
            case WHAT_ADD_LABEL:
                dispatchAddResult(obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, String response, AsynEventException e) {
        super.onError(what, response, e);
        dismissLoadingDialog();
        // Only a failed create re-enables the button and shows the server message; a failed search
        // just ends the loading dialog.
        if (what == WHAT_ADD_LABEL) {
            if (!TextUtils.isEmpty(response)) {
                showTips(response);
            }
            completeView.setEnabled(true);
        }
    }

    /**
     * An empty list or a non-list result counts as failure and re-enables the button so the user
     * can retry.
     */
    private void dispatchAddResult(Object obj) {
        if (obj instanceof List) {
            List<TransitPlanModel> list = (List<TransitPlanModel>) obj;
            if (list.isEmpty()) {
                showTips("新增失败");
                completeView.setEnabled(true);
            } else if (needPrint) {
                doLabelPrint(list);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            showTips("新增失败");
            completeView.setEnabled(true);
        }
    }

    private void doLabelPrint(List<TransitPlanModel> list) {
        showLoadingDialog("车标打印中...");
        OrderPrintHelper.INSTANCE.executeCarLabelPrint(list);
    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity printResultEntity) {
        super.onPrintCallback(printResultEntity);
        if (printResultEntity.isComplete()) {
            dismissLoadingDialog();
            showTips("打印完成");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A null result is ignored. Otherwise the first match becomes the target even if the user
     * never taps it, and an empty list resets the target to -1. The popup is still created for an
     * empty list and then dismissed right away.
     */
    private void dispatchTargetAssociate(Object obj) {
        if (obj != null) {
            List<OrganizationModel> list = (List<OrganizationModel>) obj;
            if (!list.isEmpty()) {
                currTargetId = list.get(0).id;
            } else {
                currTargetId = -1;
            }
            checkCompleteEnable();
            associationWindow = PopupWindowUtil.showFullWindow(this,
                    list, targetEt, new IPopupSelectorListener<OrganizationModel>() {
                        @Override
                        public void onPopupItemSelect(int position, OrganizationModel item) {
                            isTargetAssociationSelect = true;
                            currTargetId = item.id;
                            targetEt.setText(item.name);
                            targetEt.setSelection(targetEt.length());
                            checkCompleteEnable();
                        }
                    }, Gravity.CENTER, 4);
            if (list.isEmpty()) {
                dismissWindow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any search still waiting in the 300 ms delay, so it cannot call back into a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
