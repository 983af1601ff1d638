package com.alsalio.nktms.lib.xbase;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.SimpleAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the parts' per-user settings: who is signed in (company, employee, organization, nick
 * name), each part's config kept in one map under its own key.
 */
public class XConfig {
    protected static final Map<String, XConfig> configs = new HashMap<>();

    public int cid;
    public int eid;
    public int oid;
    public String mNickName;

    /**
     * A prompt with a confirm button on the given screen; title null shows none. Nothing is
     * shown without a screen.
     */
    protected static void showDialog(Activity activity, String message, String title, final View.OnClickListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final SimpleAlertDialog dialog = new SimpleAlertDialog(activity);
        if (title == null) {
            dialog.setTitleVisibility(View.GONE);
        } else {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }
}
