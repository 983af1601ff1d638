/*
 * Order-field settings screen whose view and logic live in a FieldSettingPresenter. onCreate
 * builds the content view from the presenter's fields, sets the title, then asks the presenter to
 * load fields. Results arriving through onHandlerResult or onError are reduced to a boolean and
 * handed back, with their request id, to the presenter's onSaveResult.
 */
package com.alsalio.nktms.app.make.activity;

import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.api.ConfigSaver;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

/**
 * 开单字段设置。
 */
public class MakeSettingActivity extends HeaderActivity {

    private FieldSettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingPresenter = new FieldSettingPresenter(this);
        // The presenter must exist before this call, because both the view and its field list come
        // from it.
        View contentView = settingPresenter.createContentView(this, settingPresenter.getFields(), getParentLayout());

        setContentView(contentView);

        setCenterTitle(getString(R.string.title_bill_field_setting));
        settingPresenter.loadFields();
    }

    @Override
    public void onLoading(int requestId) {
        // The same progress text appears whatever the request id is.
        showProgress("正在修改配置...");
    }

    @Override
    public void onError(int requestId, String errcode, AsynEventException e) {
        showToast("修改失败，请稍后重试!");
        settingPresenter.onSaveResult(requestId, false);
    }

    @Override
    public void onHandlerResult(int requestId, Object data) {
        // Counts as success only when data is non-null and its string form is "true" in any letter
        // case. For example, "TRUE" succeeds and "1" fails.
        settingPresenter.onSaveResult(requestId, data != null && Boolean.parseBoolean(data.toString()));
    }

    /**
     * onHandlerResult and onError pass their requestId straight to settingPresenter.onSaveResult,
     * so a reqId used here should be one the presenter can tell apart.
     */
    private void saveConfig(int reqId, String key, String value) {
        ConfigSaver.save(key, value, this, reqId);
    }
}
