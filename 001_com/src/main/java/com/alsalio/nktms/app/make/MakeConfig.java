package com.alsalio.nktms.app.make;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alsalio.normandie.NormandieHelper;

import com.alsalio.nktms.app.make.entity.traffic.TrafficTargetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The waybill part's settings for the signed-in user: its printers (PrintConfig) and the
 * company's waybill settings, which the host loads into config.MakeConfig. One per user, kept in
 * XConfig's map under "make_" plus the user name.
 */
public class MakeConfig extends PrintConfig {

    /** The stations this user's station reaches (trafficTarget.selectAllByToken), cached by ArrivedSiteImpl. */
    public TrafficTargetResponse mSiteInfo;
    /** The user's own settings by key (userconfig.findByUserKeys), filled by UserConfigImpl. */
    public final Map<String, List<String>> mItems = new HashMap<>();

    private Bitmap mPrintArrow;

    private MakeConfig() {
    }

    public static MakeConfig getConfig() {
        String username = "make_" + NormandieHelper.getInstance().getUserName();
        MakeConfig config = (MakeConfig) configs.get(username);
        if (config == null) {
            config = new MakeConfig();
            configs.put(username, config);
        }
        return config;
    }

    public static void init() {
        com.alsalio.nktms.config.MakeConfig.init();
    }

    public String getMakeFee() {
        return String.valueOf(com.alsalio.nktms.config.MakeConfig.getConfig().getMakeFee());
    }

    public List<String> getOverPack() {
        return com.alsalio.nktms.config.MakeConfig.getConfig().getOverPack();
    }

    public int getNotePrintMax() {
        return com.alsalio.nktms.config.MakeConfig.getConfig().getNotePrintMax();
    }

    /** The arrow printed before the target station on labels and slips. */
    public Bitmap getPrintArrow() {
        if (mPrintArrow == null) {
            mPrintArrow = BitmapFactory.decodeResource(NormandieHelper.getInstance().getApplication().getResources(), R.drawable.arrow);
        }
        return mPrintArrow;
    }

    /** Keeps the signed-in user's ids across a process restart. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("make_cid", cid);
        outState.putInt("make_eid", eid);
        outState.putInt("make_oid", oid);
        outState.putString("make_nick", mNickName);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        cid = savedInstanceState.getInt("make_cid", cid);
        eid = savedInstanceState.getInt("make_eid", eid);
        oid = savedInstanceState.getInt("make_oid", oid);
        mNickName = savedInstanceState.getString("make_nick", mNickName);
    }
}
