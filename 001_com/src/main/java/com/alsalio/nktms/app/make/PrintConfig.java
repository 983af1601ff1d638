/*
 * Keeps each logged-in user's printer settings in shared preferences under keys that start with
 * the user name. A type flag chooses between Bluetooth MAC addresses and IP addresses. For each of
 * three printer roles (1 label, 2 order, 3 pickup) one value of each kind is stored and cached in
 * a field after its first read. getLabel, getOrder and getPickup return the MAC or IP value that
 * the flag selects, and the verify methods build on them to prompt for missing settings. The
 * static helpers test printer reachability through MakeConfig.getConfig() and store a per-user
 * paper size flag.
 */
package com.alsalio.nktms.app.make;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsalio.nktms.app.make.activity.print.PrintSettingActivity;
import com.alsalio.nktms.lib.xbase.XConfig;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.ralretia.common.util.SharedPreferenceUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import wifi.print.manager.WiFiPrintManager;

import talsaLin.talsaLin.BluetoothPrintManager;

public class PrintConfig extends XConfig {
    /**
     * Null means not read yet: a getter fills its field from preferences on first use and returns
     * the cached value after that, and the setters overwrite the stored value and the field
     * together.
     */
    private String mMacLabel;//蓝牙地址,打印标签
    private String mMacOrder;//蓝牙地址,打印运单
    private String mMacPickup;//蓝牙地址,打印提货单

    private String mIPLabel;//ip地址,打印标签
    private String mIPOrder;//ip地址，打印运单
    private String mIPickup;//ip地址,打印提货单


    /**
     * Stores the flag as a decimal string; 0 selects IP printers and any other value selects
     * Bluetooth, as read back by getType and isMacType.
     */
    public void saveType(int type)
    {
        Context context = NormandieHelper.getInstance().getApplication();
        SharedPreferenceUtil.setValue(context,getKeyName(),String.valueOf(type));
    }

    /**
     * For user "abc" the flag key is "abc-pt-flag".
     */
    private String getKeyName() {
        String user = NormandieHelper.getInstance().getUserName();
        return user + "-pt-flag";
    }

    /**
     *
     * @return 0为IP类型，非0为蓝牙打印机类型
     */
    public int getType()
    {
        Context context = NormandieHelper.getInstance().getApplication();
        String type = SharedPreferenceUtil.getString(context,getKeyName());
        int t=0;
        // A missing or non-numeric stored value makes parseInt throw; the empty catch keeps t at
        // 0, so IP is the default type.
        try{
            t = Integer.parseInt(type);
        }catch (Exception e)
        {

        }
        return t;
    }

    public String getIpLabel()
    {
        if(mIPLabel!=null)
            return mIPLabel;
        Context context = NormandieHelper.getInstance().getApplication();
        mIPLabel = SharedPreferenceUtil.getString(context,getIpKey(1));
        return mIPLabel;
    }

    /**
     * The role number is appended straight to the user name, so user "abc" and role 1 give the key
     * "abc1".
     */
    private String getIpKey(int type)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(NormandieHelper.getInstance().getUserName()).append(type);
        return sb.toString();
    }

    public String getIpOrder()
    {
        if(mIPOrder!=null)
            return mIPOrder;
        Context context = NormandieHelper.getInstance().getApplication();
        mIPOrder = SharedPreferenceUtil.getString(context,getIpKey(2));
        return mIPOrder;
    }

    public String getIpPickup()
    {
        if(mIPickup!=null)
            return mIPickup;
        Context context = NormandieHelper.getInstance().getApplication();
        mIPickup = SharedPreferenceUtil.getString(context,getIpKey(3));
        return mIPickup;
    }

    /** 设置打印机IP地址
     * @param ip IP地址
     * @param type 1 标签打印机 2 运单打印机 3提货单打印机
     */
    public void setIPAddress(String ip,int type)
    {
        Context context = NormandieHelper.getInstance().getApplication();
        SharedPreferenceUtil.setValue(context,getIpKey(type),ip);
        // Roles outside 1 to 3 are still written to preferences, but no cached field changes.
        switch (type)
        {
            case 1:
                mIPLabel = ip;
                break;
            case 2:
                mIPOrder = ip;
                break;
            case 3:
                mIPickup = ip;
                break;
        }
    }

    /**
     * 设置蓝牙打印机地址
     * @param type 1 标签打印机 2 运单打印机 3提货单打印机
     * @param mac 蓝牙地址
     */
    public void setMacAddress(String mac,int type)
    {
        Context context = NormandieHelper.getInstance().getApplication();
        SharedPreferenceUtil.setValue(context,getMacKey(type),mac);
        switch (type)
        {
            case 1:
                mMacLabel = mac;
                break;
            case 2:
                mMacOrder = mac;
                break;
            case 3:
                mMacPickup = mac;
                break;
        }
    }

    public String getMacLabel()
    {
        if(mMacLabel!=null)
            return mMacLabel;
        Context context = NormandieHelper.getInstance().getApplication();
        mMacLabel = SharedPreferenceUtil.getString(context,getMacKey(1));
        return mMacLabel;
    }

    public String getMacOrder()
    {
        if(mMacOrder!=null)
            return mMacOrder;
        Context context = NormandieHelper.getInstance().getApplication();
        mMacOrder = SharedPreferenceUtil.getString(context,getMacKey(2));
        return mMacOrder;
    }

    public String getMacPickup()
    {
        if(mMacPickup!=null)
            return mMacPickup;
        Context context = NormandieHelper.getInstance().getApplication();
        mMacPickup = SharedPreferenceUtil.getString(context,getMacKey(3));
        return mMacPickup;
    }


    /**
     * User "abc" and role 2 give the key "abc_mac_2", which keeps MAC keys apart from the IP keys.
     */
    private String getMacKey(int i)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(NormandieHelper.getInstance().getUserName()).append("_mac_").append(i);
        return sb.toString();
    }

    public String getLabel()
    {
        // getLabel, getOrder and getPickup follow the current type flag on every call, so changing
        // the type switches them between the MAC and IP values without clearing either cache.
        return isMacType()?getMacLabel():getIpLabel();
    }

    public String getOrder()
    {
        return isMacType()?getMacOrder():getIpOrder();
    }

    public String getPickup()
    {
        return isMacType()?getMacPickup():getIpPickup();
    }

    public boolean isMacType()
    {
        return getType()==0?false:true;
    }


    /**
     * verifyPrintConfig returns true when the address is empty, so the negation makes these
     * methods return true only when the printer is configured.
     */
    public boolean verifyLabelConfig(boolean showDlg)
    {
        return !verifyPrintConfig("标签打印机没有设置，去设置！",showDlg,1);
    }

    public boolean verifyOrderConfig(boolean showDlg)
    {
        return !verifyPrintConfig("运单打印机没有设置，去设置！",showDlg,2);
    }

    public boolean verifyPickupConfig(boolean showDlg)
    {
        return !verifyPrintConfig("提货单打印机没有设置，去设置！",showDlg,3);
    }

    private boolean verifyPrintConfig(String hint,boolean showDlg,int typeStatus)
    {
        String config;
        // Any typeStatus other than 1 or 2 falls to default and checks the pickup address.
        switch (typeStatus)
        {
            case 1:
            {
                config = getLabel();
                break;
            }
            case 2:
            {
                config= getOrder();
                break;
            }
            default:
            {
                config = getPickup();
                break;
            }
        }
        boolean bEmpty = ValidateUtil.validateEmpty(config);
        if(bEmpty)
        {
            if(showDlg)
            {
                // The dialog attaches to whichever activity is on top of ActivityStack, and its
                // click handler opens PrintSettingActivity from that same activity.
                final Activity activity = ActivityStack.getTopActivity();
                showDialog(activity, hint, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,PrintSettingActivity.class);
                        activity.startActivity(intent);
                    }
                });
                bEmpty = true;
            }
        }
        return bEmpty;
    }
    /**
     *
     * 判断标签打印机是否可用
     */
    public static boolean isLabelEnable()
    {
        MakeConfig config = MakeConfig.getConfig();
        boolean bMac = config.isMacType();
        String mac_address = config.getLabel();
        if(bMac)
        {
            // A Bluetooth printer counts as usable when openPrinterDriver returns null.
            return BluetoothPrintManager.openPrinterDriver(mac_address)==null;
        }
        else
        {
            // Label printers are checked with checkLabelIp, while isOrderEnable below uses
            // checkWifi.
            return WiFiPrintManager.instance.checkLabelIp(mac_address);
        }
    }

    /**
     * 运单打印机是否可用
     */
    public static boolean isOrderEnable()
    {
        MakeConfig config = MakeConfig.getConfig();

        boolean bMac = config.isMacType();
        String orderip = config.getOrder();
        if(bMac)
        {
            return BluetoothPrintManager.openPrinterDriver(orderip)==null;
        }
        else
        {
            return WiFiPrintManager.instance.checkWifi(orderip);
        }
    }

    public static void setPaperSize7668(boolean is7668)
    {
        Context context = NormandieHelper.getInstance().getApplication();
        // The flag is stored as "true" or "false" under "<user>_7668".
        String key = NormandieHelper.getInstance().getUserName()+"_7668";
        SharedPreferenceUtil.setValue(context,key,String.valueOf(is7668));
    }

    public static boolean isPaperSize7668()
    {
        Context context = NormandieHelper.getInstance().getApplication();
        String key = NormandieHelper.getInstance().getUserName()+"_7668";
        String is7668 = SharedPreferenceUtil.getString(context,key);
        // An empty stored value defaults to true; otherwise Boolean.valueOf gives true only for
        // "true" in any letter case.
        return ValidateUtil.validateEmpty(is7668)?true:Boolean.valueOf(is7668);
    }

}
