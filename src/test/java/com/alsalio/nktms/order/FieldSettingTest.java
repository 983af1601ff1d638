package com.alsalio.nktms.order;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.setting.MakeSettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.tms.StubOrders;

import static org.junit.Assert.assertTrue;

/** Issue 4: waybill field settings (开单字段设置) from the profile tab: a switch is saved with userconfig.addPrintConfig. */
@RunWith(RobolectricTestRunner.class)
public class FieldSettingTest {

    @Test
    public void switchingAFieldIsKeptByTheServer() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        ((android.support.design.widget.TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        OrderSteps.await(() -> home.findViewById(R.id.make_bill_info_setting) != null);
        home.findViewById(R.id.make_bill_info_setting).performClick();
        Activity settings = AppHost.next();
        assertTrue(settings instanceof MakeSettingActivity);
        View row = (View) OrderSteps.find(settings.getWindow().getDecorView(), "重量").getParent();
        SwitchCompat weight = (SwitchCompat) row.findViewById(R.id.bill_setting_val);
        boolean was = weight.isChecked();
        row.performClick();
        OrderSteps.await(() -> {
            JsonObject saved = StubOrders.userConfig(AppHost.server(), 1);
            return saved != null && saved.toString().contains(was ? "\"0\"" : "\"1\"");
        });
        assertTrue(weight.isChecked() != was);
    }
}
