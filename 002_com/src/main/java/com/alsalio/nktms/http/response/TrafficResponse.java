/*
 * One selectable target station with an optional via-station, shown in popups and dialogs through
 * its annotated getters. Both getters choose the via name the same way: sourceStationNameDisplay
 * when non-empty, otherwise sourceStationName. When that name is empty, they fall back to the bare
 * target name.
 */
package com.alsalio.nktms.http.response;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.ValidateUtil;

import java.io.Serializable;

public class TrafficResponse implements Serializable {

    public String code;
    public int cityId;
    public String targetStationName;
    public int targetStationId;
    public String sourceStationName;
    public String sourceStationNameDisplay;
    public int sourceStationId;
    public int countyId;

    public boolean status;

    @PopupData
    public CharSequence getItemTxt() {
        String displayName = sourceStationNameDisplay;
        if (TextUtils.isEmpty(displayName))
            displayName = sourceStationName;
        // When ValidateUtil reports the chosen via name empty, only targetStationName is returned,
        // with no label or colour.
        if (ValidateUtil.validateEmpty(displayName))
            return targetStationName;

        Resources res = NormandieHelper.getInstance().getApplication().getResources();
        // The three parts get colours in order: target black, label gray, via-station black, read
        // from app resources on each call.
        CharSequence cs = TextUtil.editTextColor(new int[]{res.getColor(R.color.ui_black), res.getColor(R.color.ui_gray),
                        res.getColor(R.color.ui_black)},
                targetStationName, "   经由： ", displayName);
        return cs;
    }

    @DialogData
    public CharSequence getDialogText() {
        String displayName = sourceStationNameDisplay;
        if (TextUtils.isEmpty(displayName))
            displayName = sourceStationName;
        if (ValidateUtil.validateEmpty(displayName))
            return targetStationName;


        return String.format("%s 经由： %s", new Object[]{targetStationName, displayName});
    }
}
