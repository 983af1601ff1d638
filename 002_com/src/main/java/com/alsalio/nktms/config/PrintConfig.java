/*
 * Keeps per-account printer settings in shared preferences: a connection type plus label, order
 * and pickup printer addresses, each cached in this singleton. The saved type picks between the
 * MAC set and the IP set, and getLabel, getOrder and getPickup route to the matching getter. Every
 * cached getter first calls syncAccount, so a change of user account drops the caches and reloads
 * them under the new account's keys. The verify methods prompt toward the print settings screen
 * when ValidateUtil flags an address as empty, and the enable methods hand the address to the
 * Bluetooth or Wi-Fi checker.
 */
package com.alsalio.nktms.config;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.ValidateUtil;

import wifi.print.manager.WiFiMachineChecker;

import talsaLin.talsaLin.BluetoothMachineChecker;

public class PrintConfig {

    /**
     * Address caches, one per printer role for each connection type; null means not yet loaded, so
     * the getter reads preferences on its next call.
     */
    private String mIPLabel, mIPOrder, mIPickup;
    private String mMacLabel, mMacOrder, mMacPickup;
    private String mCacheAccount;

    private PrintConfig() {}

    private static volatile PrintConfig mInstance;

    /**
     * The field is volatile so this double-checked locking publishes a fully built instance, and
     * the second check inside the lock stops two threads that both passed the first check from
     * creating two instances.
     */
    public static PrintConfig getInstance() {
        if (mInstance == null) {
            synchronized (PrintConfig.class){
                if (mInstance == null) {
                    mInstance = new PrintConfig();
                }
            }
        }
        return mInstance;
    }

    public boolean checkReceiptLabelSupport() {
        String company = MainConfig.getInstance().getCompanyAlias();
        // A null or empty alias counts as supported, and returning here keeps a null out of the
        // string switch, which would throw.
        if(TextUtils.isEmpty(company)) {return true;}
        // The listed aliases report no support; any other alias reports support.
        switch (company) {
            case "yptc" :
            case "xinqiang" :
            case "xgx" :
            case "xbf" :
            case "lqyd" :
            case "yfsd" :
            case "zgjk":
            case "xdzl":
                return false;
            default:
                return true;
        }
    }

    /**
     * Saved under the current account's key; 0 selects the IP addresses and any other value
     * selects the MAC addresses, see isMacType.
     */
    public void saveType(int flag) {
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(), getKeyName(), flag);
    }

    private String getKeyName() {
        return MainConfig.getInstance().getUserAccount() + "-pt-flag";
    }

    /**
     * Defaults to 0 when nothing was saved, so a fresh account uses the IP set.
     */
    public int getType() {
        return SharedPreferenceFactory.getInt(NormandieHelper.getInstance().getApplication(), getKeyName(), 0);
    }

    public String getIpLabel() {
        syncAccount();
        if (mIPLabel != null) { return mIPLabel; }
        mIPLabel = SharedPreferenceFactory.getString(NormandieHelper.getInstance().getApplication(), getIpKey(1));
        return mIPLabel;
    }

    /**
     * The role number is appended directly to the account, so account u1 keeps its label, order
     * and pickup IPs under u11, u12 and u13.
     */
    private String getIpKey(int flag) {
        return MainConfig.getInstance().getUserAccount() + flag;
    }

    public String getIpOrder() {
        syncAccount();
        if (mIPOrder != null) { return mIPOrder; }
        mIPOrder = SharedPreferenceFactory.getString(NormandieHelper.getInstance().getApplication(), getIpKey(2));
        return mIPOrder;
    }

    public String getIpPickup() {
        syncAccount();
        if (mIPickup != null) { return mIPickup; }
        mIPickup = SharedPreferenceFactory.getString(NormandieHelper.getInstance().getApplication(), getIpKey(3));
        return mIPickup;
    }

    /**
     * Writes preferences and the matching cache together so the next getter sees the value without
     * rereading; a typeFlag outside 1 to 3 is still saved but updates no cache.
     */
    public void setIPAddress(String address, int typeFlag) {
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(), getIpKey(typeFlag), address);
        switch (typeFlag) {
            case 1:
                mIPLabel = address;
                break;
            case 2:
                mIPOrder = address;
                break;
            case 3:
                mIPickup = address;
                break;
        }
    }

    public void setMacAddress(String address, int typeFlag) {
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(), getMacKey(typeFlag), address);
        switch (typeFlag) {
            case 1:
                mMacLabel = address;
                break;
            case 2:
                mMacOrder = address;
                break;
            case 3:
                mMacPickup = address;
                break;
        }
    }

    public String getMacLabel() {
        syncAccount();
        if (mMacLabel != null) { return mMacLabel; }
        mMacLabel = SharedPreferenceFactory.getString(NormandieHelper.getInstance().getApplication(), getMacKey(1));
        return mMacLabel;
    }

    public String getMacOrder() {
        syncAccount();
        if (mMacOrder != null) { return mMacOrder; }
        mMacOrder = SharedPreferenceFactory.getString(NormandieHelper.getInstance().getApplication(), getMacKey(2));
        return mMacOrder;
    }

    public String getMacPickup() {
        syncAccount();
        if (mMacPickup != null) { return mMacPickup; }
        mMacPickup = SharedPreferenceFactory.getString(NormandieHelper.getInstance().getApplication(), getMacKey(3));
        return mMacPickup;
    }

    private String getMacKey(int typeFlag) {
        return MainConfig.getInstance().getUserAccount() + "_mac_" + typeFlag;
    }

    /**
     * On the first call, or on any account change, all six caches are cleared. Setters do not call
     * this; the next getter does.
     */
    private void syncAccount() {
        String account = String.valueOf(MainConfig.getInstance().getUserAccount());
        if (!TextUtils.equals(account, mCacheAccount)) {
            mCacheAccount = account;
            mIPLabel = mIPOrder = mIPickup = null;
            mMacLabel = mMacOrder = mMacPickup = null;
        }
    }

    public String getLabel() {
        return isMacType() ? getMacLabel() : getIpLabel() ;
    }

    public String getOrder() {
        return isMacType() ? getMacOrder() : getIpOrder() ;
    }

    public String getPickup() {
        return isMacType() ? getMacPickup() : getIpPickup() ;
    }

    /**
     * For example, after saveType(1) getLabel returns getMacLabel.
     */
    public boolean isMacType() {
        return getType() != 0 ;
    }

    /**
     * True only when verifyPrintConfig showed no prompt, so callers can go on printing.
     */
    public boolean verifyLabelConfig() {
        return !verifyPrintConfig("标签打印机没有设置，去设置！", 1);
    }

    public boolean verifyOrderConfig() {
        return !verifyPrintConfig("运单打印机没有设置，去设置！", 2);
    }

    public boolean verifyPickupConfig() {
        return !verifyPrintConfig("提货单打印机没有设置，去设置！", 3);
    }

    private boolean verifyPrintConfig(String msg, int flag) {
        String address;
        // Role 1 is label, 2 is order, and any other flag falls through to pickup.
        switch (flag) {
            case 1 :
                address = getLabel();
                break;
            case 2:
                address = getOrder();
                break;
            default:
                address = getPickup();
                break;
        }
        // On an empty address, shows the message with a listener that opens PrintSettingActivity,
        // and returns true to say a prompt is up.
        if (ValidateUtil.validateEmpty(address)) {
            final Activity activity = ActivityStack.getTopActivity();
            DialogUtil.showDialog(activity, msg, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is captured when the dialog is built and may be null, so it is
                    // checked before starting the settings screen.
                    if (activity != null) {
                        Intent intent = new Intent(activity, PrintSettingActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            return true;
        } else { return false; }
    }

    /**
     * Over Bluetooth a null result from the checker counts as enabled; otherwise the label address
     * goes to checkLabelIp.
     */
    public boolean isLabelEnable() {
        boolean bt = isMacType();
        String address = getLabel();
        if (bt) {
            return BluetoothMachineChecker.getInstance().checkPrinterEnable(address) == null;
        } else {
            return WiFiMachineChecker.getInstance().checkLabelIp(address);
        }
    }

    /**
     * Same as isLabelEnable for the order printer, except that the IP path uses checkWifi.
     */
    public boolean isOrderEnable() {
        boolean bt = isMacType();
        String address = getOrder();
        if (bt) {
            return BluetoothMachineChecker.getInstance().checkPrinterEnable(address) == null;
        } else {
            return WiFiMachineChecker.getInstance().checkWifi(address);
        }
    }

}
