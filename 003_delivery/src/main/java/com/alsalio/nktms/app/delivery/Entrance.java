/*
 * Fragment entry point for the delivery module. It parses the "router-query" argument into a Uri.
 * Only when the query's "from" parameter equals "main" does it copy nick, cid, eid and oid into
 * the current user's DeliveryConfig. It then starts site loading whatever the arguments were.
 */
package com.alsalio.nktms.app.delivery;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsalio.normandie.utils.ValidateUtil;
import com.ralretia.router.RouterManager;

public class Entrance extends Fragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            String params = bundle.getString("router-query");
            if(!ValidateUtil.validateEmpty(params)){
                Uri uri = RouterManager.makeUri(params);
                String from = uri.getQueryParameter("from");
                if("main".equals(from)){
                    DeliveryConfig config = DeliveryConfig.getConfig();
                    config.mNickName = uri.getQueryParameter("nick");
                    // cid, eid and oid must be integer strings. Integer.parseInt throws
                    // NumberFormatException for a missing or non-numeric value.
                    config.cid = Integer.parseInt(uri.getQueryParameter("cid"));
                    config.eid = Integer.parseInt(uri.getQueryParameter("eid"));
                    config.oid = Integer.parseInt(uri.getQueryParameter("oid"));
                }
            }
        }
        // This runs even with no arguments or another origin, using the oid already stored in the
        // config.
        DeliveryConfig.init();
    }
}
