/*
 * Keeps one DeliveryConfig per logged-in user in XConfig's shared configs map and starts site
 * loading from that config's oid. init must run after oid is set, which is the order Entrance
 * uses.
 */
package com.alsalio.nktms.app.delivery;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.app.delivery.http.SubMechanismImpl;
import com.alsalio.nktms.lib.xbase.XConfig;
import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.alsalio.normandie.NormandieHelper;

import java.util.List;

public class DeliveryConfig extends XConfig {
    public List<TrafficResponse> mSites;

    private DeliveryConfig(){
    }

    public static void init(){
        // The oid comes from the current user's config. If nothing has set it, whatever value the
        // config already holds is passed.
        SubMechanismImpl.initSiteInfo(getConfig().oid);
    }

    public static DeliveryConfig getConfig(){
        // The key is "delivery_" followed by the user name. For example, a user named "li" maps to
        // "delivery_li".
        String username = "delivery_" + NormandieHelper.getInstance().getUserName();
        DeliveryConfig config = (DeliveryConfig) configs.get(username);
        // The config is created on the first lookup for a user and reused after that, so its
        // fields persist across calls.
        if(config == null){
            config = new DeliveryConfig();
            configs.put(username, config);
        }
        return config;
    }

    /** The screens' confirm prompt (see XConfig.showDialog). */
    public static void showDialog(Activity activity, String message, String title, View.OnClickListener confirmListener) {
        XConfig.showDialog(activity, message, title, confirmListener);
    }
}
