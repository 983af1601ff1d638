/*
 * A screen of on/off switches for bill fields, one per entry of
 * BillConfig.getPrivateFieldSettings(), bound by position to a fixed list of layout ids. Flipping
 * a switch calls MakeModule.setFieldConfig with the row index as the sequence number.
 * onHandlerResult and onError then route the outcome back to that row by the same index. On
 * success the config's mValIdx is flipped. On failure the switch is set back to config.show(), and
 * mRestoring stops that change from sending a new request.
 */
package com.alsalio.nktms.ui.activity.setting;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;

import java.util.List;

/**
 * <h1>字段设置 Activity</h1>
 */
public class MakeSettingActivity extends HeaderActivity {

    /**
     * Owns the row views and the config list. The activity forwards every request callback to it.
     */
    private BillFieldSettingHelper mSettingConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingConfig = new BillFieldSettingHelper(this);
        setContentView(mSettingConfig.makeHolder(this,
                mSettingConfig.getLayoutId(), getParentview()));
        setTitle(getString(R.string.title_bill_field_setting));
        mSettingConfig.initView();
    }

    @Override
    public void onLoading(int seqno) {
        // One loading text serves all rows, because requests are only told apart by seqno.
        showLoadingDialog("正在修改配置...");
    }

    @Override
    public void onError(int seqno, String err, AsynEventException ex) {
        // An error is handled as a failed result for the same row, so its switch is set back.
        showTips(err);
        mSettingConfig.onHandlerResult(seqno, false);
    }

    @Override
    public void onHandlerResult(int seqno, Object result) {
        // A null result counts as failure. Otherwise only a string that Boolean.parseBoolean reads
        // as true, in any case, counts as success.
        mSettingConfig.onHandlerResult(seqno, result == null ? false
                : Boolean.parseBoolean(result.toString()));
    }

    private void setBillConfig(int seqno, String key, String val) {
        // seqno is the row index. It comes back unchanged in onHandlerResult or onError and picks
        // the config and switch there.
        MakeModule.setFieldConfig(key, val, this, seqno);
    }

    // 开单字段设置 Holder
    private static class BillFieldSettingHelper extends ItemHolder {

        /**
         * Position i of this array holds the view for config i, so the config list order must
         * match it. The list may have at most these 20 entries, or the lookups run past the array.
         */
        int[] ids = {R.id.consinger_address, R.id.consignor_idnumber, R.id.consingen_address,
                R.id.pack, R.id.unit_price,
                R.id.weight, R.id.volume, R.id.pick, R.id.delivery, R.id.rebate, R.id.refund,
                R.id.collect_fee, R.id.receipt, R.id.out_transfer, R.id.storage_fee, R.id.make_fee,
                R.id.insure_charge_fee, R.id.salesman, R.id.note, R.id.wait};

        MakeSettingActivity mActivity;
        List<BillConfig> mDataList;
        /**
         * True only while onHandlerResult sets a switch back after a failed request, so the change
         * listener skips sending.
         */
        boolean mRestoring;

        BillFieldSettingHelper(MakeSettingActivity activity) {
            mActivity = activity;
            mDataList = BillConfig.getPrivateFieldSettings();
        }

        void initView() {
            // Rows whose config is not enabled are hidden but still get their listeners.
            for (int i = 0, count = mDataList.size(); i < count; i++) {
                int idx = ids[i];
                final View view = setName(idx, mDataList.get(i), i);
                view.setVisibility(mDataList.get(i).enable ? View.VISIBLE : View.GONE);
                final SwitchCompat valView = (SwitchCompat) findViewById(idx, R.id.bill_setting_val);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the row index as a string, set in setName.
                        int pos = Integer.parseInt(v.getTag().toString());
                        BillConfig config = mDataList.get(pos);
                        // 设置开关态取反
                        valView.setChecked(!config.show());
                    }
                });
                valView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mRestoring) {
                            return;
                        }
                        // The index comes from the row's tag rather than the loop variable, so
                        // this listener and the result callbacks use the same key.
                        int pos = Integer.parseInt(view.getTag().toString());
                        BillConfig config = mDataList.get(pos);
                        // Every change of the switch sends a request, except when it is restored
                        // after a failed request. The value sent is "1" for on and "0" for off.
                        mActivity.setBillConfig(pos, config.mKey, isChecked ? "1" : "0");
                    }
                });
            }
        }

        void onHandlerResult(int seqno, boolean result) {
            if (result) {
                BillConfig config = mDataList.get(seqno);
                SwitchCompat valView = (SwitchCompat) findViewById(ids[seqno], R.id.bill_setting_val);
                // A success flips the stored value between "0" and "1" based on show() before the
                // change, so later reads of show() follow the confirmed state.
                config.mValIdx = config.show() ? "0" : "1";
                // 异步回调判断，避免连续快速取反时，回调结果取反时造成开关逻辑混乱
                if (valView.isChecked() == config.show()) {
                    valView.setChecked(config.show());
                }
            } else {
                BillConfig config = mDataList.get(seqno);
                SwitchCompat valView = (SwitchCompat) findViewById(ids[seqno], R.id.bill_setting_val);
                // setChecked calls the change listener right away. Raising the flag around it
                // keeps the restore from sending another request.
                mRestoring = true;
                valView.setChecked(config.show());
                mRestoring = false;
            }
        }

        /**
         * Sets the switch from config.show() before initView attaches the change listener, so
         * filling in the screen sends no requests.
         */
        private View setName(@IdRes int idx, BillConfig config, int idex) {
            View view = findViewById(idx);
            TextView nameView = (TextView) findViewById(idx, R.id.bill_setting_name);
            nameView.setText(config.mName);
            SwitchCompat valView = (SwitchCompat) findViewById(idx, R.id.bill_setting_val);
            valView.setChecked(config.show());
            view.setTag(Integer.toString(idex));
            return view;
        }

        int getLayoutId() {
            return R.layout.bill_field_setting;
        }
    }
}
