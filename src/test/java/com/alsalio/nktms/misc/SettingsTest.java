/*
 * Covers the settings behind the profile tab through the UI under Robolectric. Results are checked
 * in PrintConfig, in the services the app starts and in the stub server's user config. profile
 * logs in as admin and opens the fourth tab. paired fakes an enabled Bluetooth adapter with a
 * single bonded device, and typeIp fills the four IP boxes of the WIFI printer screen. Some tests
 * set back what they change, such as the print type or a menu switch, because that state outlasts
 * a single test.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.service.FingerScanCodeService;
import com.alsalio.nktms.ui.activity.SortEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (我的 tab): printer (WIFI, Bluetooth), scan settings and scanner bond, waybill fields, home menu, profile. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Logs in and opens the profile tab; returns the home screen. */
    private static Activity profile() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // The profile's views may not exist right after the tab switch, so the test waits for the
        // user name view.
        AppHost.await(() -> home.findViewById(R.id.user_name) != null);
        return home;
    }

    /** Bluetooth on, with this one device paired. */
    private static void paired(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadowed default adapter is switched on so the app sees Bluetooth as available.
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // setBondedDevices replaces the whole bonded set, so only this device is listed, whatever
        // an earlier call paired.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    private static void typeIp(Activity screen, String... parts) {
        int[] ids = {R.id.activity_wifi_setting_et_label_ip1, R.id.activity_wifi_setting_et_label_ip2, R.id.activity_wifi_setting_et_label_ip3, R.id.activity_wifi_setting_et_label_ip4};
        // Missing parts are typed as empty strings and every box is rewritten on each call.
        // typeIp(screen, "10", "0", "0") therefore leaves the fourth box blank.
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(i < parts.length ? parts[i] : "");
    }

    @Test
    public void profileShowsTheUserAndStation() throws Exception {
        Activity home = profile();
        assertEquals("管理员", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        AppHost.await(() -> "北京朝阳网点".equals(((TextView) home.findViewById(R.id.user_orginzation)).getText().toString()));
    }

    @Test
    public void labelPrinterSetUpOverWifi() throws Exception {
        Activity home = profile();
        home.findViewById(R.id.setting_print).performClick();
        Activity print = AppHost.next();
        typeIp(print, "10", "0", "0");
        assertFalse(print.findViewById(R.id.activity_wifi_setting_btn_label).isEnabled());
        typeIp(print, "10", "0", "0", "8");
        assertTrue(print.findViewById(R.id.activity_wifi_setting_btn_label).isEnabled());
        print.findViewById(R.id.activity_wifi_setting_btn_label).performClick();
        // The test first waits for any connect message in the dialog, then asserts the success
        // form. A failure message is thereby shown in the assertion output.
        AppHost.await(() -> Misc.dialogText().contains("连接标签打印机"));
        assertTrue(Misc.dialogText(), Misc.dialogText().contains("连接标签打印机成功"));
        assertEquals("10.0.0.8", PrintConfig.getInstance().getLabel());
    }

    @Test
    public void anotherAccountDoesNotGetTheLastAccountsPrinter() throws Exception {
        profile();
        // Stores an address that getLabel returns. The later login of a different user must leave
        // getLabel empty.
        PrintConfig.getInstance().setIPAddress("10.0.0.9", 1);
        assertEquals("10.0.0.9", PrintConfig.getInstance().getLabel());
        AppHost.login("clerk", "clerk123");
        assertTrue(android.text.TextUtils.isEmpty(PrintConfig.getInstance().getLabel()));
    }

    @Test
    public void labelPrinterChosenOverBluetooth() throws Exception {
        // The device is paired before login, so the list shown after switching the print screen to
        // Bluetooth mode contains it.
        paired("00:11:22:33:44:66", "BT-Printer");

        Activity home = profile();
        home.findViewById(R.id.setting_print).performClick();
        Activity print = AppHost.next();
        print.findViewById(R.id.head_right_button).performClick();
        Misc.popup("蓝牙模式");
        RecyclerView devices = print.findViewById(R.id.bluetooth_recyclerview);
        assertEquals("BT-Printer", Misc.texts(devices, R.id.item_connection_tv_name).get(0));
        // The first row's label action stores that device's MAC address as the label printer's
        // address.
        Misc.click(Misc.row(devices, 0), "标签");
        assertEquals("00:11:22:33:44:66", PrintConfig.getInstance().getMacLabel());
        PrintConfig.getInstance().saveType(0); // the next test's printer setup opens on WIFI again
    }

    @Test
    public void bluetoothScannerBondedFromScanSettings() throws Exception {
        paired("00:11:22:33:44:55", "RS-Scanner");
        // Location permission is granted before the scan screens open, so no permission request
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        Activity home = profile();
        home.findViewById(R.id.barload_scan_info_setting).performClick();
        Activity scan = AppHost.next();
        scan.findViewById(R.id.relayout_barload_scan_figer).performClick();
        scan.findViewById(R.id.tv_name_bluetooth_finger).performClick();
        Activity bond = AppHost.next();
        RecyclerView devices = bond.findViewById(R.id.bluetooth_recyclerview);
        // The device list fills asynchronously, so the test waits for an adapter with at least one
        // row.
        AppHost.await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() > 0);
        assertEquals("RS-Scanner", Misc.texts(devices, R.id.item_connection_tv_name).get(0));
        Misc.row(devices, 0).findViewById(R.id.item_connection_btn_unselect).performClick();
        // Tapping the row's select button starts FingerScanCodeService, but other services may
        // have started before it. The queue of started services is drained until that one comes
        // up. If it never does, getNextStartedService returns null and the loop ends in a
        // NullPointerException.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!FingerScanCodeService.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("00:11:22:33:44:55", started.getStringExtra("blueAddress"));
        // Robolectric only records started services, so the service is built from the captured
        // intent and given one start command. Its blueAddress extra came from the chosen row.
        Robolectric.buildService(FingerScanCodeService.class, started).create().startCommand(0, 1);
        Misc.toast("蓝牙连接成功");
        // another scanner asking to pair while the screen is open: the user confirms it, not the app
        BluetoothDevice asking = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, asking), null);
        AppHost.await(() -> true);
        // The confirmation stays null only if nothing set a pairing confirmation on the asking
        // device.
        assertNull(shadowOf(asking).getPairingConfirmation());

        home.findViewById(R.id.barload_scan_info_setting).performClick();
        Activity again = AppHost.next();
        // Reopening the scan settings still shows the scanner's name, so the choice was stored and
        // not only held by the closed screen.
        assertEquals("RS-Scanner", ((TextView) again.findViewById(R.id.tv_name_bluetooth_finger)).getText().toString());
    }

    @Test
    public void waybillFieldSwitchedOffIsKeptByTheServer() throws Exception {
        Activity home = profile();
        home.findViewById(R.id.make_bill_info_setting).performClick();
        Activity fields = AppHost.next();
        SwitchCompat weight = fields.findViewById(R.id.weight).findViewById(R.id.bill_setting_val);
        // The test works from whichever state the switch starts in. Flipping it must store
        // ph_weight with listVal "0" when it was on and "1" when it was off. The switch must then
        // show the flipped state.
        boolean was = weight.isChecked();
        fields.findViewById(R.id.weight).performClick();
        // The save reaches the server asynchronously, so the server's config is polled until the
        // key exists.
        AppHost.await(() -> Misc.call("userconfig.findByUserKeys", "{}").getAsJsonObject().has("ph_weight"));
        assertEquals(was ? "0" : "1", Misc.call("userconfig.findByUserKeys", "{}").getAsJsonObject()
                .getAsJsonObject("ph_weight").getAsJsonArray("listVal").get(0).getAsString());
        assertEquals(!was, weight.isChecked());
    }

    @Test
    public void entrySwitchedOffInTheMenuEditorLeavesTheHomeGrid() throws Exception {
        AppHost.login("admin", "admin123");
        AppHost.await(() -> com.alsalio.nktms.config.PermissionConfig.getInstance().isOrderManagerMainEnable()); // the home has fetched the permissions the editor lists
        Activity editor = Robolectric.buildActivity(SortEditActivity.class).setup().get();
        RecyclerView entries = editor.findViewById(R.id.recycler_view_id);
        // Rows are found by their shown names, so the test does not depend on the order of the
        // entries.
        int billManagerRow = Misc.texts(entries, R.id.iv_sort_edit_name_id).indexOf("运单管理");
        int unclaimedRow = Misc.texts(entries, R.id.iv_sort_edit_name_id).indexOf("无主货");
        Misc.row(entries, billManagerRow).findViewById(R.id.switch_sort_edit_id).performClick();
        Misc.row(entries, unclaimedRow).findViewById(R.id.switch_sort_edit_id).performClick();
        // Going back finishes the editor with RESULT_OK. A fresh login then builds a new home,
        // whose grid reflects the edited menu.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Activity home = AppHost.login("admin", "admin123");
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // An entry that stays on is awaited first, so the absence check runs on a filled grid
        // rather than an empty one.
        AppHost.await(() -> Misc.texts(grid, R.id.tv_home_item_id).contains("开单"));
        assertFalse(Misc.texts(grid, R.id.tv_home_item_id).contains("运单管理"));
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // The grid of the second tab is checked the same way for the other switched-off entry.
        AppHost.await(() -> Misc.texts((RecyclerView) home.findViewById(R.id.recycler_view), R.id.tv_home_item_id).contains("异常货"));
        assertFalse(Misc.texts((RecyclerView) home.findViewById(R.id.recycler_view), R.id.tv_home_item_id).contains("无主货"));
        // Switching the waybill-management entry back on restores it for later tests.
        Misc.row(entries, billManagerRow).findViewById(R.id.switch_sort_edit_id).performClick();
    }
}
