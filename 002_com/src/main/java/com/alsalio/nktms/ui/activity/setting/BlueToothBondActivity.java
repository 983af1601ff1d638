/*
 * A screen for choosing the Bluetooth finger scanner: it lists devices, pairs with one and
 * connects to it. On open it asks the system to make this phone discoverable and registers the
 * scan receiver. After the location permission check, and the GPS check on Android 6.0+, it lists
 * the bonded devices and then starts discovery, adding newly found devices as they are reported.
 * Pairing a row, or getting a pairing request, starts FingerScanCodeService for that address. When
 * BlueToothConnectUtil reports a connection, the address is saved in the per-user file
 * BarLoadSettingActivity reads, and the row is marked connected. Leaving the screen stops the
 * service if one was started.
 */
package com.alsalio.nktms.ui.activity.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.entity.BluetoothDeviceInfo;
import com.alsalio.nktms.service.FingerScanCodeService;
import com.alsalio.nktms.ui.activity.base.BasePermissionActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.utils.bluetooth.BlueToothBondUtil;
import com.alsalio.nktms.utils.bluetooth.BlueToothConnectUtil;
import com.alsalio.nktms.utils.bluetooth.PairingBondBlueToothUtils;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.normandie.NormandieHelper;

import java.util.ArrayList;
import java.util.List;

public class BlueToothBondActivity extends BasePermissionActivity {

    /**
     * Code 1 identifies the return from the location settings screen in onActivityResult. Code 2
     * identifies the runtime location permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * The rows the adapter shows. The code changes this list and then calls notifyDataSetChanged
     * on the adapter. alreadyBond is 2 for connected, 1 for paired and any other value for
     * unpaired.
     */
    private List<BluetoothDeviceInfo> listDevices;
    private DeviceBlueFindAdapter deviceBlueFindAdapter;
    /**
     * The address saved from an earlier connection, read once in initView. It is used only to mark
     * that bonded row as connected when the list is rebuilt.
     */
    private String macConnectedAddress;
    /**
     * Set once a start of FingerScanCodeService has been requested, before any connection is
     * confirmed. onDestroy uses it to stop the service. Nothing sets it back to false.
     */
    private boolean connectSuccess = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("蓝牙扫码仪");
        setContentView(R.layout.activity_blue_tooth_scan_fingerview);
        initView();
    }

    private void initView() {
        BlueToothBondUtil.getInstance().setOnFoundUnBondDeviceListener(new BlueToothBondUtil.OnFoundUnBondDeviceListener() {
            @Override
            public void foundUnBondDevice(BluetoothDevice dev) {
                // Devices with an empty address are skipped, and so are addresses already in the
                // list. For example, a bonded device that discovery reports again appears only
                // once.
                if (!TextUtils.isEmpty(dev.getAddress()) && !findIdxByAddress(dev.getAddress())) {
                    BluetoothDeviceInfo itemTemp = new BluetoothDeviceInfo();
                    itemTemp.setDeviceName(dev.getName());
                    itemTemp.setDeviceAddress(dev.getAddress());
                    //默认不是已配对
                    listDevices.add(itemTemp);
                    if (deviceBlueFindAdapter != null) {
                        deviceBlueFindAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void foundPairingRequestedDevice(BluetoothDevice dev) {
                // A pairing request from a device registers the connect listener and then starts
                // the service for that device at once. The address is only saved later, when the
                // listener reports a successful connection.
                BlueToothConnectUtil.getInstance().setOnConnectDeviceListener(new BlueToothConnectUtil.OnConnectDeviceListener() {
                    @Override
                    public void connectedDeviceSuccess(BluetoothDevice dev) {
                        // This file name must match the one BarLoadSettingActivity builds, or the
                        // settings screen will not find the saved address.
                        SharedPreferenceFactory.MySharedPreference mPreference = SharedPreferenceFactory.newInstance(
                                NormandieHelper.getInstance().getApplication(),
                                "nktms_alsalio" + MainConfig.getInstance().getUserEid());
                        mPreference.putValue(BarLoadSettingActivity.FINGER_BLUETOOTH_MAC_ADDRESS_KEY, dev.getAddress());
                        notifyConnectedDevice(dev.getAddress());
                    }

                });
                connectSuccess = true;
                startFingerService(dev.getAddress());

            }
        });

        //让本机可以被搜索到, 300秒过期
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // The system asks the user to allow discoverability for 300 seconds. The result of that
        // request is not checked.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivity(discoverableIntent);

        SharedPreferenceFactory.MySharedPreference mPreference = SharedPreferenceFactory.newInstance(
                this, "nktms_alsalio" + MainConfig.getInstance().getUserEid());
        // Empty when no scanner has been saved, and then no bonded row is marked connected.
        macConnectedAddress = mPreference.getString(BarLoadSettingActivity.FINGER_BLUETOOTH_MAC_ADDRESS_KEY, "");

        listDevices = new ArrayList<>();
        //设备列表
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.bluetooth_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        //注册扫描接收者和打开蓝牙
        BlueToothBondUtil.getInstance().registerBluetoothScanReceiver();

        // Runs the permission and scan chain only when permissGps() returns true. The retry button
        // repeats the same check, which also restarts the scan from a cleared list.
        if (permissGps()) checkPermissions();
        findViewById(R.id.retry_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissGps())
                    checkPermissions();
            }
        });

        // The adapter is created after the first scan may already have run. That is why the scan
        // and discovery paths check it for null before notifying.
        deviceBlueFindAdapter = new DeviceBlueFindAdapter(this, R.layout.bluetooth_finger_item_setting, listDevices);
        recyclerview.setAdapter(deviceBlueFindAdapter);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
    }


    @Override
    public void onDestroy() {
        BlueToothBondUtil.getInstance().onExit();
        // Stops FingerScanCodeService only if this screen started it; otherwise no stop is sent.
        if (connectSuccess) stopService(new Intent(BlueToothBondActivity.this, FingerScanCodeService.class));
        super.onDestroy();
    }

    @Override
    public void onSucssGpsPermissionOk() {
        super.onSucssGpsPermissionOk();
        checkPermissions();
    }

    //通知列表,连接上了设备
    private void notifyConnectedDevice(String address) {
        // Does nothing for an empty address or an empty list. It demotes every row marked 2 to 1,
        // then marks the rows with a matching address as 2. For example, with A connected and B
        // paired, connecting B leaves A paired and B connected.
        if (!TextUtils.isEmpty(address) && deviceBlueFindAdapter != null && listDevices != null && listDevices.size() > 0) {
            for (int i = 0; i < listDevices.size(); i++) {

                BluetoothDeviceInfo itemtemp = listDevices.get(i);
                if (itemtemp.getAlreadyBond() == 2)
                    itemtemp.setAlreadyBond(1);

                if (address.equals(itemtemp.getDeviceAddress())) {
                    itemtemp.setAlreadyBond(2);
                }
            }

            deviceBlueFindAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Despite its name it returns only whether the address is present, found by a linear scan over
     * the current rows.
     */
    private boolean findIdxByAddress(String address) {
        for (BluetoothDeviceInfo device : listDevices) {
            if (address.equals(device.getDeviceAddress())) return true;
        }
        return false;
    }


    /**
     * 启动后台服务连接指纹扫描仪
     */
    private void startFingerService(String address) {
        Intent intent = new Intent(BlueToothBondActivity.this, FingerScanCodeService.class);
        // The service receives the device address under the "blueAddress" extra.
        intent.putExtra("blueAddress", address);
        startService(intent);
    }

    private void startBlueToothScan() {

        // Clearing first lets a retry rebuild the list without duplicating rows from the last
        // scan.
        listDevices.clear();
        if (deviceBlueFindAdapter != null)
            deviceBlueFindAdapter.notifyDataSetChanged();

        //获取已配对设备
        List<BluetoothDevice> list = BlueToothBondUtil.getInstance().getBondDevices();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceInfo itemTemp = new BluetoothDeviceInfo();
                itemTemp.setDeviceName(list.get(i).getName());
                itemTemp.setDeviceAddress(list.get(i).getAddress());
                // Bonded devices start as paired (1). The one matching the saved address is shown
                // as connected (2).
                itemTemp.setAlreadyBond(1);
                if (!TextUtils.isEmpty(macConnectedAddress) && macConnectedAddress.equals(itemTemp.getDeviceAddress())) {
                    itemTemp.setAlreadyBond(2);
                }
                listDevices.add(itemTemp);
            }

            if (deviceBlueFindAdapter != null)
                deviceBlueFindAdapter.notifyDataSetChanged();
        }

        //开始扫描
        BlueToothBondUtil.getInstance().startDiscovery();
    }

    /**
     * 检测权限
     */
    private void checkPermissions() {
        // When BlueToothBondUtil.getInstance().onCreate(this) returns false, no permission check
        // or scan follows.
        if(!BlueToothBondUtil.getInstance().onCreate(this))
            return;
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            // A permission already granted is handled at once. The others are gathered into one
            // request, whose answer comes back through onRequestPermissionsResult with code 2.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionsToRequest.add(permission);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), REQUEST_CODE_PERMISSION_LOCATION);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only granted entries are acted on. A denial triggers nothing here, and the list stays as
        // it was.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * 授权获取成功
     *
     * @param permission 申请的权限字符串
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // Android 6.0及以上蓝牙扫描的时候需要提示用户打开定位功能
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("当前手机扫描蓝牙需要打开定位功能")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 转到手机设置界面，用户设置GPS
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    //设备已经打开,开始扫描
                    startBlueToothScan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查GPS是否打开
     *
     * @return true 表示开启
     */
    private boolean checkGPSIsOpen() {
        // A missing location service counts as GPS off, so the dialog path is taken.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from settings, the scan starts only if GPS is now on. Otherwise nothing
        // happens, and the retry button is the way to try again.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                startBlueToothScan();
            }
        }
    }

    private class DeviceBlueFindAdapter extends CommonAdapter<BluetoothDeviceInfo> {


        DeviceBlueFindAdapter(Context context, int layoutId, List<BluetoothDeviceInfo> list) {
            super(context, layoutId, list);
        }

        @Override
        public void convert(ViewHolder holder, final BluetoothDeviceInfo itemTemp, final int pos) {
            holder.setText(R.id.item_connection_tv_name, itemTemp.getDeviceName());
            holder.setText(R.id.item_connection_tv_address, itemTemp.getDeviceAddress());

            final TextView item_connection_btn_unselect = (TextView) holder.getWhichView(R.id.item_connection_btn_unselect);

            // Maps the row state to the button: 2 shows "connected" in blue, 1 shows "paired", and
            // any other value shows "unpaired".
            if (itemTemp.getAlreadyBond() == 2) {
                item_connection_btn_unselect.setText("已连接");
                item_connection_btn_unselect.setBackgroundResource(R.drawable.round_drawable_blue);
                item_connection_btn_unselect.setTextColor(ContextCompat.getColor(BlueToothBondActivity.this, R.color.white));

            } else {
                if (itemTemp.getAlreadyBond() == 1) {
                    item_connection_btn_unselect.setText("已匹配");
                    item_connection_btn_unselect.setBackgroundResource(R.drawable.shape_selector2);
                    item_connection_btn_unselect.setTextColor(ContextCompat.getColor(BlueToothBondActivity.this, R.color.ui_black_title_sub));
                } else {
                    item_connection_btn_unselect.setText("未匹配");
                    item_connection_btn_unselect.setBackgroundResource(R.drawable.shape_selector2);
                    item_connection_btn_unselect.setTextColor(ContextCompat.getColor(BlueToothBondActivity.this, R.color.ui_black_title_sub));
                }
            }

            item_connection_btn_unselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //开始配对
                    try {
                        BluetoothAdapter mBtAdapt = BluetoothAdapter.getDefaultAdapter();

                        BluetoothDevice mDevice = mBtAdapt.getRemoteDevice(itemTemp.getDeviceAddress());

                        // The createBond result only decides whether the success tip is shown.
                        // Registering the connect listener and starting the service happen either
                        // way, and also when the row is already connected.
                        boolean result = PairingBondBlueToothUtils.createBond(mDevice.getClass(), mDevice);
                        if (result) showTips("匹配成功");
                        //匹配成功开始连接,并提交结果

                        BlueToothConnectUtil.getInstance().setOnConnectDeviceListener(new BlueToothConnectUtil.OnConnectDeviceListener() {
                            @Override
                            public void connectedDeviceSuccess(BluetoothDevice dev) {
                                SharedPreferenceFactory.MySharedPreference mPreference = SharedPreferenceFactory.newInstance(
                                        NormandieHelper.getInstance().getApplication(),
                                        "nktms_alsalio" + MainConfig.getInstance().getUserEid());
                                mPreference.putValue(BarLoadSettingActivity.FINGER_BLUETOOTH_MAC_ADDRESS_KEY, dev.getAddress());
                                //更新按钮状态
                                notifyConnectedDevice(dev.getAddress());

                            }

                        });
                        // connectSuccess is set after the service start is requested. If anything
                        // earlier in the try throws, the exception is printed and the flag keeps
                        // its old value.
                        startFingerService(itemTemp.getDeviceAddress());
                        connectSuccess = true;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


        }
    }

}
