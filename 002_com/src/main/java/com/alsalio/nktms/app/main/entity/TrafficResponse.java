package com.alsalio.nktms.app.main.entity;

import android.content.res.Resources;

import com.base.common.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.dialog.DialogText;
import com.alsalio.nktms.ui.list.ItemText;
import com.alsalio.nktms.utils.TextFormatter;
import com.alsalio.normandie.AppBootstrap;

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
        Resources resources = AppBootstrap.getInstance().getContext().getResources();
        return TextFormatter.buildColoredText(new int[]{resources.getColor(R.color.ui_black),
                        resources.getColor(R.color.ui_gray), resources.getColor(R.color.ui_black)},
                targetStationName, "", sourceStationName);
    }

    @DialogText
    public CharSequence getDialogText() {
        return StringUtils.isEmpty(sourceStationName) ? targetStationName :
                String.format("", targetStationName, sourceStationName);
    }

}
