/*
 * Shows a list of bill field switches and sends each change to the server. onCreate builds
 * BillFieldSettingHelper, inflates its layout as the content view and calls initView. initView
 * labels each row from BillConfig.getFieldSettings and gives it a click that calls
 * MakeModule.setFieldConfig, using the row index as the request code. The asynchronous outcome
 * comes back through onError or onHandlerResult, is reduced to a boolean, and goes to the helper
 * together with that index; the helper then updates the row's stored value and icon.
 */
package com.alsalio.nktms.app.make.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.biz.MakeModule;
import com.alsalio.nktms.app.make.utils.BillConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class MakeSettingActivity extends HeaderActivity {

    /**
     * Typed as the abstract holder, so the activity's callbacks depend only on getLayoutId,
     * initView and onHandlerResult.
     */
    private BillSetting mSettingConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingConfig = new BillFieldSettingHelper(this);
        setContentView(mSettingConfig.makeHolder(this, mSettingConfig.getLayoutId(), getParentview()));
        setTitle(getString(R.string.title_bill_field_setting));
        mSettingConfig.initView();
    }

    @Override
    public void onLoading(int what) {
        showLoadingDialog("正在修改配置...");
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        showTips("修改失败，请稍后重试!");
        // A failure is reported to the helper as false, so the row is left unchanged.
        mSettingConfig.onHandlerResult(what, false);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        // A null result, or any string other than "true", counts as failure.
        mSettingConfig.onHandlerResult(what, val == null ? false : Boolean.parseBoolean(val.toString()));
    }

    /**
     * what is the row index, which lets the result be mapped back to the same positions in mDatas
     * and ids.
     */
    private void setBillConfig(int what, String key, String value) {
        MakeModule.setFieldConfig(key, value, this, what);
    }

    /**
     * 字段设置
     */
    private static class BillFieldSettingHelper extends BillSetting {
        /**
         * Row view ids in the same order as the entries of mDatas, so index i of one matches index
         * i of the other. mDatas must not hold more entries than this array, or initView indexes
         * past its end.
         */
        int[] ids = {
                R.id.consinger_address,
                R.id.consingen_address,
                R.id.over_pack,
                R.id.weight_and_volume,
                R.id.pick_delivery,
                R.id.insure_charge_fee,
                R.id.out_transfer,
                R.id.rt_money,
                R.id.receipt,
                R.id.salesman,
                R.id.note,
                R.id.wait
        };
        BillConfig[] mDatas = BillConfig.getFieldSettings();

        BillFieldSettingHelper(MakeSettingActivity activity) {
            super(activity);
        }

        @Override
        int getLayoutId() {
            return R.layout.bill_field_setting;
        }

        @Override
        void initView() {
            final int len = mDatas.length;
            for (int i = 0; i < len; i++) {
                View view = setName(ids[i], mDatas[i], i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read back from the tag set in setName, so the same listener
                        // code serves every row.
                        int idx = Integer.parseInt(v.getTag().toString());
                        BillConfig billConfig = mDatas[idx];
                        // Sends "1" when enable() is true and "0" otherwise, keyed by the entry's
                        // mKey, with the row index as request code.
                        mActivity.setBillConfig(idx, billConfig.mKey, billConfig.enable() ? "1" : "0");
                    }
                });
            }
        }

        @Override
        void onHandlerResult(int what, boolean result) {
            if (result) {
                // what is the row index that was sent as the request code, so it selects both the
                // entry and its row view.
                BillConfig config = mDatas[what];
                TextView valView = findViewById(ids[what], R.id.bill_setting_val);
                config.mValIdx = config.enable() ? "1" : "0";
                valView.setCompoundDrawablesWithIntrinsicBounds(0, 0, config.enable() ? R.mipmap.check_off : R.mipmap.check_on, 0);
            }
        }

        private View setName(@IdRes int id, BillConfig config, int idx) {
            View view = findViewById(id);
            TextView textView = findViewById(id, R.id.bill_setting_name);
            textView.setText(config.mName);
            TextView valView = findViewById(id, R.id.bill_setting_val);
            valView.setCompoundDrawablesWithIntrinsicBounds(0, 0, config.enable() ? R.mipmap.check_off : R.mipmap.check_on, 0);
            // The index is stored as a String; the click handler parses it back to an int.
            view.setTag(Integer.toString(idx));
            return view;
        }
    }

    private abstract static class BillSetting extends ItemHolder {
        protected MakeSettingActivity mActivity;

        BillSetting(MakeSettingActivity activity) {
            this.mActivity = activity;
        }

        abstract int getLayoutId();

        abstract void initView();

        abstract void onHandlerResult(int what, boolean result);
    }


}
