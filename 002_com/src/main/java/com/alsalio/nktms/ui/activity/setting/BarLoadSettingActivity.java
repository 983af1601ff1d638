/*
 * A settings screen with two on/off options, both stored in a per-user preference file. One is
 * continuous scanning, whose row appears only when BarLoadUtils.isBarloadDevice() is true. The
 * other is a Bluetooth finger scanner. Tapping either the row or its checkbox writes the new state
 * right away and updates the tip text under it. While the finger option is on, the saved MAC
 * address is looked up among the bonded devices to show that device's name. Tapping the name opens
 * BlueToothBondActivity, which writes that address.
 */
package com.alsalio.nktms.ui.activity.setting;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.BarLoadUtils;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.utils.bluetooth.BluetoothManager;

import java.util.List;

/**
 * 机锁扫码连扫 设置
 */
public class BarLoadSettingActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * BARLOAD_KEY and FINGER_KEY hold booleans. FINGER_BLUETOOTH_MAC_ADDRESS_KEY holds an address
     * string, and BlueToothBondActivity also writes it in the same per-user file.
     */
    public static final String BARLOAD_KEY = "barload_scan_continue";
    public static final String FINGER_KEY = "finger_scan_bluetooth";
    public static final String FINGER_BLUETOOTH_MAC_ADDRESS_KEY = "finger_bluetooth_mac_address";

    /**
     * Assigned in initViewAndData before any read or write. Every access to the three keys on this
     * screen goes through it.
     */
    private SharedPreferenceFactory.MySharedPreference myPreference;

    private TextView tv_tips_scan_continue_id;
    private TextView tv_tips_bluetooth_finger_id;
    private CheckBox barload_continue_setting_val;
    private CheckBox barload_scan_finger_id;
    private TextView tv_name_bluetooth_finger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barload_setting);
        setTitle("扫码设置");

        initViewAndData();
    }

    private void initViewAndData() {
        // The preference file is per user: "nktms_alsalio" followed by the user eid.
        // BlueToothBondActivity builds the same name, so both screens must stay in step.
        myPreference = SharedPreferenceFactory.newInstance(
                this, "nktms_alsalio" + MainConfig.getInstance().getUserEid());

        View view_line_hor_id = findViewById(R.id.view_line_hor_id);

        barload_continue_setting_val = (CheckBox) findViewById(R.id.barload_continue_setting_val);
        tv_tips_scan_continue_id = (TextView) findViewById(R.id.tv_tips_scan_continue_id);

        tv_tips_bluetooth_finger_id = (TextView) findViewById(R.id.tv_tips_bluetooth_finger_id);
        barload_scan_finger_id = (CheckBox) findViewById(R.id.barload_scan_finger_id);

        RelativeLayout relayout_barload_scan_continue = (RelativeLayout) findViewById(R.id.relayout_barload_scan_continue);
        if (BarLoadUtils.isBarloadDevice()) {
            relayout_barload_scan_continue.setVisibility(View.VISIBLE);
            view_line_hor_id.setVisibility(View.VISIBLE);
            // A key that was never written reads as false, so on a first visit both options start
            // unchecked.
            barload_continue_setting_val.setChecked(myPreference.getBoolean(BARLOAD_KEY, false));
            if (barload_continue_setting_val.isChecked())
                tv_tips_scan_continue_id.setVisibility(View.VISIBLE);
            else tv_tips_scan_continue_id.setVisibility(View.GONE);

        } else {
            // On devices that are not barload devices, the continuous checkbox is not loaded from
            // the preference, and its row and divider are hidden.
            relayout_barload_scan_continue.setVisibility(View.GONE);
            view_line_hor_id.setVisibility(View.GONE);
        }


        barload_scan_finger_id.setChecked(myPreference.getBoolean(FINGER_KEY, false));
        RelativeLayout relayout_barload_scan_figer = (RelativeLayout) findViewById(R.id.relayout_barload_scan_figer);

        tv_name_bluetooth_finger = (TextView) findViewById(R.id.tv_name_bluetooth_finger);

        // Each row and its checkbox share this listener. onClick tells them apart by view id,
        // because the two need different handling.
        relayout_barload_scan_continue.setOnClickListener(this);
        barload_continue_setting_val.setOnClickListener(this);
        relayout_barload_scan_figer.setOnClickListener(this);
        barload_scan_finger_id.setOnClickListener(this);
        tv_name_bluetooth_finger.setOnClickListener(this);

        initBlueToothName();
    }

    /**
     * Called at start-up and after every finger toggle. While the option is checked it also
     * refreshes the shown device name. While unchecked it only hides the tip and the name.
     */
    private void initBlueToothName() {
        if (barload_scan_finger_id.isChecked()) {
            tv_tips_bluetooth_finger_id.setVisibility(View.VISIBLE);
            tv_name_bluetooth_finger.setVisibility(View.VISIBLE);
            setAlreadyConnectBlueTooth();
        } else {
            tv_tips_bluetooth_finger_id.setVisibility(View.GONE);
            tv_name_bluetooth_finger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the row does not toggle the checkbox by itself, so it is inverted here
            // before saving. For example, unchecked becomes checked, true is stored, and the tip
            // is shown.
            case R.id.relayout_barload_scan_continue:
                barload_continue_setting_val.setChecked(
                        !barload_continue_setting_val.isChecked());
                myPreference.putValue(BARLOAD_KEY, barload_continue_setting_val.isChecked());
                if (barload_continue_setting_val.isChecked())
                tv_tips_scan_continue_id.setVisibility(View.VISIBLE);
                else tv_tips_scan_continue_id.setVisibility(View.GONE);
                break;

            // A CheckBox toggles itself before its click listener runs, so the state read here is
            // already the new one and must not be inverted again.
            case R.id.barload_continue_setting_val:
                myPreference.putValue(BARLOAD_KEY, barload_continue_setting_val.isChecked());
                if (barload_continue_setting_val.isChecked())
                tv_tips_scan_continue_id.setVisibility(View.VISIBLE);
                else tv_tips_scan_continue_id.setVisibility(View.GONE);
                break;

            case R.id.relayout_barload_scan_figer:
                barload_scan_finger_id.setChecked(!barload_scan_finger_id.isChecked());
                myPreference.putValue(FINGER_KEY, barload_scan_finger_id.isChecked());
                initBlueToothName();
                break;
            case R.id.barload_scan_finger_id:
                myPreference.putValue(FINGER_KEY, barload_scan_finger_id.isChecked());
                initBlueToothName();
                break;
            // The name view is only visible while the finger option is checked, so this path is
            // only reachable then.
            case R.id.tv_name_bluetooth_finger:
                IntentUtil.redirectActivity(this, BlueToothBondActivity.class);
                break;
            default:

                break;
        }
    }

    /**
     * With no saved address this returns early and leaves the text as it was. Otherwise it shows
     * the name of the first bonded device whose address matches exactly, and clears the text when
     * nothing matches or the name is empty.
     */
    public void setAlreadyConnectBlueTooth() {
        String connectedBluetoothAddress =
                myPreference.getString(FINGER_BLUETOOTH_MAC_ADDRESS_KEY, "");
        if (TextUtils.isEmpty(connectedBluetoothAddress))
            return;
        String name = null;
        List<BluetoothDevice> list = BluetoothManager.getInstance().getBondedDevice();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The comparison uses String.equals, so the saved address must match the bonded
                // device's address character for character, including case.
                if (connectedBluetoothAddress.equals(list.get(i).getAddress())) {
                    name = list.get(i).getName();
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(name)) tv_name_bluetooth_finger.setText("");
        else tv_name_bluetooth_finger.setText(name);
    }

}
