/*
 * Checks the waybill field settings screen, reached from the profile tab, against the stub
 * server's stored user config. Tapping a field's row must flip its switch and get the new value
 * saved. Two taps before the reply must flip it once, and a save the server refuses must put the
 * switch back. Each test opens the screen fresh through row, records the switch state, taps the
 * row, then polls the stub or the latest toast.
 */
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.tms.StubOrders;
import stub.tms.TmsStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Waybill field settings (开单字段设置) from the profile tab: a switch is saved with userconfig.addPrintConfig. */
@RunWith(RobolectricTestRunner.class)
public class FieldSettingTest {

    /** The profile tab's 开单字段设置: the settings screen's row of the field. */
    static View row(String field) throws Exception {
        // row logs in and selects the tab at index 3. It waits for the settings entry, opens it
        // and returns the parent of the field's label, so callers find that row's switch by the
        // bill_setting_val id.
        Activity home = AppHost.login("admin", "admin123");
        ((android.support.design.widget.TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        OrderSteps.await(() -> home.findViewById(R.id.make_bill_info_setting) != null);
        home.findViewById(R.id.make_bill_info_setting).performClick();
        Activity settings = AppHost.next();
        assertTrue(settings instanceof MakeSettingActivity);
        return (View) OrderSteps.find(settings.getWindow().getDecorView(), field).getParent();
    }

    @Test
    public void switchingAFieldIsKeptByTheServer() throws Exception {
        View row = row("重量");
        SwitchCompat weight = row.findViewById(R.id.bill_setting_val);
        boolean was = weight.isChecked();
        row.performClick();
        OrderSteps.await(() -> {
            JsonObject saved = StubOrders.userConfig(AppHost.server(), 1);
            // Values are stored as the strings "0" and "1". A switch that was on must be saved as
            // "0", one that was off as "1".
            return saved != null && saved.toString().contains(was ? "\"0\"" : "\"1\"");
        });
        assertTrue(weight.isChecked() != was);
    }

    @Test
    public void aDoubleTapBeforeTheAnswerSwitchesOnce() throws Exception {
        View row = row("体积");
        SwitchCompat volume = row.findViewById(R.id.bill_setting_val);
        boolean was = volume.isChecked();
        row.performClick();
        // Both clicks run with no looper idling in between, so they land before the stub answers.
        // The result must still be exactly one flip from the start, saved as ph_volume.
        row.performClick();
        OrderSteps.await(() -> StubOrders.userConfig(AppHost.server(), 1) != null && StubOrders.userConfig(AppHost.server(), 1).has("ph_volume"));
        assertTrue(volume.isChecked() != was);
        assertEquals(was ? "0" : "1", StubOrders.userConfig(AppHost.server(), 1).get("ph_volume").getAsString());
    }

    @Test
    public void aSwitchTheServerRefusesGoesBack() throws Exception {
        View row = row("重量");
        SwitchCompat weight = row.findViewById(R.id.bill_setting_val);
        boolean was = weight.isChecked();
        // The current handler is read from the stub's private services map so the finally block
        // can restore it. Otherwise later users of this server would keep getting the failing
        // handler.
        java.util.Map<String, TmsStubServer.Service> services = ReflectionHelpers.getField(AppHost.server(), "services");
        TmsStubServer.Service save = services.get("userconfig.addPrintConfig");
        // The replacement handler throws StubError with the message 保存失败, and the test then waits
        // for that message as the latest toast.
        AppHost.server().handle("userconfig.addPrintConfig", c -> {
            throw new TmsStubServer.StubError("保存失败");
        });
        try {
            row.performClick();
            OrderSteps.await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppHost.server().handle("userconfig.addPrintConfig", save);
        }
        // After the refused save, the switch must be back in its starting state.
        assertEquals(was, weight.isChecked());
    }
}
