/*
 * Enum of the optional fields on the bill entry form, each with a display name and a config key.
 * setVals copies the first configured value for each key from MakeConfig into mValIdx, and enable
 * treats only "0" as shown. getFeeObservers and getCargoObservers group the constants for selector
 * dialogs, which take their labels from getSelectorTxt. Because enum constants are single shared
 * instances, mValIdx acts as global state read by every caller.
 */
package com.alsalio.nktms.app.make.utils;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.lib.xbase.widget.SelectorDialog;

import java.util.ArrayList;
import java.util.List;

public enum BillConfig implements SelectorDialog.ISelectorDialogObserver {
    consinger_address("发货人地址", "ph_consinger_address"), consingen_address("收货人地址", "ph_consingen_address"),
    over_pack("包装", "ph_over_pack"), weight_and_volume("重量体积", "ph_weight_and_volume"),
    insure_charge_fee("保价保费", "ph_insure_charge_fee"), pick_delivery("接货费", "ph_pick_delivery"),
    out_transfer("预留外转费", "ph_out_transfer"), rt_money("返款", "ph_rt_money"),
    receipt("回单", "ph_receipt"), salesman("业务员", "ph_salesman"),
    note("备注", "ph_note"), wait("等通知放货", "ph_wait");

    public String mName;
    public String mKey;
    /**
     * Mutable field on a shared constant: a value written by setVals stays visible everywhere
     * until the next setVals call, and it starts at "0", which means enabled.
     */
    public String mValIdx = "0";

    BillConfig(String name, String key) {
        this(name, key, "0");
    }

    BillConfig(String _name, String _key, String _valIdx) {
        this.mName = _name;
        this.mKey = _key;
        this.mValIdx = _valIdx;
    }

    public static void setVals() {
        MakeConfig _mConfig = MakeConfig.getConfig();
        BillConfig[] _types = getFieldSettings();
        for (BillConfig _type : _types) {
            // A key with no list or an empty list keeps its current mValIdx, so such a key is not
            // reset to "0".
            List<String> _vals = _mConfig.mItems.get(_type.mKey);
            if (_vals != null && _vals.size() > 0) {
                _type.mValIdx = _vals.get(0);
            }
        }
    }

    /**
     * 默认显示的配置项
     */
    public static BillConfig[] getFieldSettings() {
        // The order here differs from the declaration order: pick_delivery comes before
        // insure_charge_fee.
        return new BillConfig[]{consinger_address, consingen_address,
                over_pack, weight_and_volume, pick_delivery,
                insure_charge_fee, out_transfer,
                rt_money, receipt, salesman,
                note, wait};
    }

    /**
     * Each call builds a new list, so callers may change it without affecting other callers.
     */
    public static List<SelectorDialog.ISelectorDialogObserver> getFeeObservers() {
        List<SelectorDialog.ISelectorDialogObserver> _types = new ArrayList<SelectorDialog.ISelectorDialogObserver>();
        _types.add(pick_delivery);
        _types.add(insure_charge_fee);
        _types.add(rt_money);
        _types.add(receipt);
        _types.add(salesman);
        _types.add(note);
        _types.add(wait);
        return _types;
    }

    public static List<SelectorDialog.ISelectorDialogObserver> getCargoObservers() {
        List<SelectorDialog.ISelectorDialogObserver> _types = new ArrayList<SelectorDialog.ISelectorDialogObserver>();
        _types.add(over_pack);
        _types.add(weight_and_volume);
        return _types;
    }

    @Override
    public String getSelectorTxt() {
        return this.mName;
    }

    public boolean enable() {
        // Only the exact string "0" enables the field; null or any other value disables it.
        return "0".equals(mValIdx);
    }
}
