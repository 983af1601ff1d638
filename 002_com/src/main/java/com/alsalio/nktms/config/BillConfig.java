/*
 * Lists the optional fields of a bill form, each with a display name, a key and a "1"/"0" flag for
 * whether it is shown by default. The static list builders group the constants into party, cargo
 * and fee sections and, while doing so, overwrite the shared enable flags from the MakeConfig
 * settings. Because enum constants are single shared instances, those flags and mValIdx are global
 * mutable state seen by every caller.
 */
package com.alsalio.nktms.config;

import com.alsalio.nktms.annotation.DialogData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum BillConfig {
    consinger_address("发货人地址", "ph_consinger_address"),
    consingor_idnumber("发货人身份证号", "ph_consignor_idnumber"),
    consingen_address("收货人地址", "ph_consingen_address"),
    pack("包装", "ph_over_pack_new", "1"),
    unit_price("单价", "ph_unit_price"),
    weight("重量", "ph_weight", "1"),
    volume("体积", "ph_volume", "1"),
    pick("接货费", "ph_pick", "1"),
    delivery("送货费", "ph_delivery", "1"),
    rebate("回扣", "ph_rebate"),
    refund("返款", "ph_refund"),
    collect("代收货款", "ph_collect", "1"),
    receipt("回单及服务费", "ph_receipt"),
    out_transfer("预留外转费", "ph_out_transfer"),
    storage_fee("仓位费", "ph_storage_fee"),
    make_fee("制单费", "ph_make_fee"),
    insure_charge_fee("保价及保费", "ph_insure_charge_fee"),
    salesman("业务员", "ph_salesman"),
    note("备注", "ph_note", "1"),
    wait("等通知放货", "ph_wait");

    // show: 是否默认显示
    // enable: 是否可用, 如果为false, 即使其它地方配置显示, 还是不显示

    public boolean enable = true;
    /**
     * mValIdx is the show flag read by show(); it is mutable, so setDefaultValue exists to put it
     * back.
     */
    public String mName, mKey, mValIdx;
    BillConfig(String name, String key, String valIdx) {
        mName = name;
        mKey = key;
        mValIdx = valIdx;
    }
    /**
     * Fields built with this constructor are hidden by default.
     */
    BillConfig(String name, String key) {
        this(name, key, "0");
    }

    /**
     * Restores the constructor's flag: the seven cases listed here are exactly the constants
     * declared with "1", so after a user changes the flags this returns each field to its declared
     * state.
     */
    static void setDefaultValue(BillConfig config) {
        switch (config) {
            case note:
            case pack:
            case weight:
            case volume:
            case pick:
            case delivery:
            case collect:
                config.mValIdx = "1";
                break;
            default:
                config.mValIdx = "0";
        }
    }

    // 获取私密订单配置
    public static List<BillConfig> getPrivateFieldSettings() {
        // Refreshed on every call so the list reflects the current MakeConfig setting rather than
        // the last one read.
        consingor_idnumber.enable = MakeConfig.getConfig().isConsignorIDNumberActive();

        // Order is the three party fields, then cargo, then fee fields; callers building a screen
        // from this list get that order.
        List<BillConfig> privateFieldSettings = new ArrayList<>(Arrays.asList(consinger_address,
                consingor_idnumber, consingen_address));
        // 添加货物相关
        privateFieldSettings.addAll(getCargoObservers());
        // 添加费用相关
        privateFieldSettings.addAll(getFeeObservers());
        return privateFieldSettings;
    }

    public static List<BillConfig> getFeeObservers() {
        List<BillConfig> allFeeSettings = new ArrayList<>();
        // Only pick, delivery, rebate, refund, storage_fee, insure_charge_fee and wait are
        // refreshed here; the other fee fields keep whatever enable value they already have.
        pick.enable = MakeConfig.getConfig().isPickupFeeActive();
        allFeeSettings.add(pick);
        delivery.enable = MakeConfig.getConfig().isDeliveryFeeActive();
        allFeeSettings.add(delivery);
        rebate.enable = MakeConfig.getConfig().isRebateActive();
        allFeeSettings.add(rebate);
        refund.enable = MakeConfig.getConfig().isRefundActive();
        allFeeSettings.add(refund);
        allFeeSettings.add(collect);
        allFeeSettings.add(receipt);
        allFeeSettings.add(out_transfer);
        storage_fee.enable = MakeConfig.getConfig().isStorageFeeActive();
        allFeeSettings.add(storage_fee);
        allFeeSettings.add(make_fee);
        insure_charge_fee.enable = MakeConfig.getConfig().isInsureActive();
        allFeeSettings.add(insure_charge_fee);
        allFeeSettings.add(salesman);
        allFeeSettings.add(note);
        wait.enable = MakeConfig.getConfig().isWaitDeliveryActive();
        allFeeSettings.add(wait);

        return allFeeSettings;
    }

    /**
     * Calls getFeeObservers first, so the flags are refreshed before filtering; with rebate
     * switched off in MakeConfig, rebate is left out of the result.
     */
    public static List<BillConfig> getEnableFeeConfig() {
        List<BillConfig> allFeeSettings = getFeeObservers();
        List<BillConfig> enableFeeConfig = new ArrayList<>();
        for (BillConfig feeConfig : allFeeSettings) {
            if (feeConfig.enable) {
                enableFeeConfig.add(feeConfig);
            }
        }
        return enableFeeConfig;
    }

    /**
     * Unlike the fee list, no enable flags are updated here.
     */
    public static List<BillConfig> getCargoObservers() {
        List<BillConfig> list = new ArrayList<>();
        list.add(pack);
        list.add(unit_price);
        list.add(weight);
        list.add(volume);

        return list;
    }

    @DialogData
    public String getSelectorTxt() {
        return mName;
    }

    /**
     * True only for the exact string "1"; a null or "0" flag both mean hidden.
     */
    public boolean show() {
        return "1".equals(mValIdx);
    }
}
