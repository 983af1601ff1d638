/*
 * Serializable station route entry with target and source station names and ids, plus city,
 * county, code and status values. It offers two text forms of the route: getItemTxt builds a
 * CharSequence colored through TextUtil.editTextColor, and getDialogText builds a formatted
 * String. Each form falls back to the bare target name when StringUtils.isEmpty holds for
 * sourceStationName.
 */
package com.alsalio.nktms.app.main.entity;

import android.content.res.Resources;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.common.annotation.ItemText;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.NormandieHelper;

import java.io.Serializable;

public class TrafficResponse implements Serializable {

    public boolean status;

    public int cityId;

    public String code;

    public String sourceStationName;

    public int sourceStationId;

    public String targetStationName;

    public int targetStationId;

    public int countyId;

    @ItemText
    public CharSequence getItemTxt() {
        if (StringUtils.isEmpty(sourceStationName)) {
            return targetStationName;
        }
        // Reads colors from the Resources of the application held by the helper singleton, so that
        // application must already be set when this runs.
        Resources resources = NormandieHelper.getInstance().getApplication().getResources();
        return TextUtil.editTextColor(new int[]{resources.getColor(R.color.ui_black),
                        resources.getColor(R.color.ui_gray), resources.getColor(R.color.ui_black)},
                targetStationName, "", sourceStationName);
    }

    @DialogData
    public CharSequence getDialogText() {
        return StringUtils.isEmpty(sourceStationName) ? targetStationName :
                String.format("", targetStationName, sourceStationName);
    }

}
