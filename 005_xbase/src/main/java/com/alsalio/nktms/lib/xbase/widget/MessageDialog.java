package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;
import android.text.TextUtils;

/**
 * A message with a title (and an optional subtitle and extra line) and one or two buttons; shown
 * as soon as it is made, like every SimpleAlertDialog.
 */
public class MessageDialog extends CommonDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    /** showLeftBtn false: only the positive button. */
    public MessageDialog(Context context, boolean showLeftBtn) {
        super(context, showLeftBtn);
    }

    /** A second title line; empty adds nothing. */
    public void setSubtitle(String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            titleTextView.append("\n" + subtitle);
        }
    }

    public void setSubTitle(String subtitle) {
        setSubtitle(subtitle);
    }

    /** A line under the message; empty adds nothing. */
    public void setExtraMessage(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            messageTextView.append("\n" + extra);
        }
    }

    /** Names of the left and right buttons; null keeps a name. */
    public void setButtons(String negative, String positive) {
        if (negative != null) leftButton.setText(negative);
        if (positive != null) rightButton.setText(positive);
    }

    public void cancel() {
        mAlertDialog.cancel();
    }
}
