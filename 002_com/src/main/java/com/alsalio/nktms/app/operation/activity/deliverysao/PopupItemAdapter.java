package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Waybill numbers matching the typed part, offered under the scan input.
 */
public class PopupItemAdapter extends PopupTextAdapter<String> {

    public PopupItemAdapter(Context context, Activity activity, int layoutId, List<String> numbers) {
        super(context, activity, layoutId, numbers);
    }

    @Override
    protected String itemText(String number) {
        return number;
    }
}
