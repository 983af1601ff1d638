/*
 * Shows Bluetooth devices in a list and lets the user assign a device's address to one of three
 * print roles, or run a connection check on a device. On view creation the list helper is filled
 * with bonded devices, registered as an observer on the shared BluetoothManager, and discovery
 * starts. Observer callbacks then add, replace or remove rows by address, and the retry button
 * clears the list and rediscovers. Role assignments are read from and written to the PrintConfig
 * singleton, so row highlights follow that shared state. Connection checks run through
 * SimpleAsynModel, and the fragment's loading, error, result and pre-handling callbacks drive the
 * progress dialog and toasts.
 */
package com.alsalio.nktms.ui.fragment.setting;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.bluetooth.BluetoothManager;
import com.alsalio.nktms.utils.bluetooth.IBluethObersver;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.widget.recyclerview.RecycleViewHelper;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

import talsaLin.talsaLin.BluetoothMachineChecker;

public class BluetoothFragment extends BaseFragment {

    private BluetoothRecycleImpl mRecycleImpl;

    /**
     * Request code shared by the connect task and the fragment callbacks; each callback ignores
     * any other code.
     */
    private static final int WHAT_BLUETOOTH_CONNECT = 0x0901;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bluetooth_recycleview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findElementById(view, R.id.bluetooth_recyclerview);

        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseActivity(), 1));
        // The cast is needed because init returns the helper's base type; mRecycleImpl must be set
        // here before the retry listener and observer registration below use it.
        mRecycleImpl = (BluetoothRecycleImpl) new BluetoothRecycleImpl(this).init(recyclerView);
        // Bonded devices are shown at once, before discovery reports anything.
        mRecycleImpl.initBondedDevice();

        // Registered only after the adapter is built so discovery events find a ready list; it is
        // removed again in onDestroyView.
        BluetoothManager.getInstance().addIBluethObersver(mRecycleImpl);

        findElementById(view, R.id.retry_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycleImpl.refreshDevices();
            }
        });

        // A false return only raises a toast; the bonded devices already listed stay visible.
        if (!BluetoothManager.getInstance().startDiscovery()) {
            toastShow("获取蓝牙设备异常！");
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes first so no device callback reaches the helper while its
        // RecyclerView is being torn down.
        BluetoothManager.getInstance().removeIBluethObersver(mRecycleImpl);
        BluetoothManager.getInstance().cancelDiscovery();
        super.onDestroyView();
    }

    @Override
    public void onLoading(int what) {
        if (what == WHAT_BLUETOOTH_CONNECT) {
            showProgressDialog("正在连接中....");
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        if (what == WHAT_BLUETOOTH_CONNECT) {
            toastShow(exception.getMessage());
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        // ConnectTask returns the checked address, so the success toast is shown only when the
        // result's string form is not empty by ValidateUtil.
        if (what == WHAT_BLUETOOTH_CONNECT && !ValidateUtil.validateEmpty(String.valueOf(obj))) {
            toastShow("蓝牙连接成功！");
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Closes the progress dialog opened in onLoading; it runs for every request code, not only
        // the connect one.
        dismissProgressDialog();
    }

    /**
     * List helper for BluetoothDevice rows and BluetoothManager observer in one object. Rows are
     * matched by MAC address, and a rediscovered address replaces its row instead of adding a
     * duplicate. Being static, it reaches the fragment only through mFragment.
     */
    private static class BluetoothRecycleImpl extends RecycleViewHelper<BluetoothDevice> implements IBluethObersver {

        /**
         * This array and bgIds are parallel and indexed by role: 0 label, 1 order, 2 pickup. They
         * line up with addrs in onBindView and with the click types 1 to 3 in onCreatedViewHolder,
         * where type equals index plus one.
         */
        private static final int[] tvIds = {
                R.id.item_connection_btn_type_label
                , R.id.item_connection_btn_type_receipt
                , R.id.item_connection_btn_tihuodan
        };

        private static final int[] bgIds = {
                R.drawable.round_drawable_blue
                , R.drawable.shape_round_orange
                , R.drawable.shape_round_dark_corner2
        };

        private BluetoothFragment mFragment;

        private PrintConfig mConfig;

        /**
         * Text colour of an unselected role button, read once from resources.
         */
        private int color;

        BluetoothRecycleImpl(BluetoothFragment fragment) {
            super(fragment.getBaseActivity());
            this.mFragment = fragment;
            this.mConfig = PrintConfig.getInstance();
            this.color = mActivity.getResources().getColor(R.color.ui_black_title_sub);
        }

        @Override
        public int onBindViewId(int viewType) {
            return R.layout.bluetooth_item_setting;
        }

        @Override
        public void onBindView(RVItemHolder itemHolder) {
            BluetoothDevice deviceInfo = (BluetoothDevice) itemHolder.getData();
            if (deviceInfo != null) {
                //绑定蓝牙设备名称和地址
                itemHolder.setText(R.id.item_connection_tv_name,
                        deviceInfo.getName());
                itemHolder.setText(R.id.item_connection_tv_address,
                        deviceInfo.getAddress());
                //先判断蓝牙设备是否绑定
                //1.已经绑定了蓝牙设备
                if (deviceInfo.getBondState() == BluetoothDevice.BOND_BONDED) {
                    //显示设备分配tv信息
                    itemHolder.setVisible(R.id.item_connection_layout_right, true);
                    // Bonded devices get the three role buttons; other devices get only the
                    // connect button.
                    itemHolder.setVisible(R.id.item_connection_btn_unselect, false);
                    //从缓存中匹配
                    String[] addrs = new String[]{mConfig.getMacLabel(), mConfig.getMacOrder(), mConfig.getMacPickup()};
                    for (int i = 0; i < addrs.length; i++) {
                        //显示当前蓝牙设备被选中的状态，同时和其他的蓝牙地址互斥
                        TextView view = (TextView) itemHolder.findViewById(tvIds[i]);
                        // The holder tag lets the shared click listener find this row's current
                        // device at click time, because holders are recycled across devices.
                        view.setTag(itemHolder);
                        boolean unselected = ValidateUtil.validateEmpty(addrs[i]) || !addrs[i].equals(deviceInfo.getAddress());
                        view.setBackgroundResource(unselected ? R.drawable.shape_selector2 : bgIds[i]);
                        view.setTextColor(unselected ? color : 0xFFFFFFFF);
                    }
                } else {
                    //显示绑定设备图标
                    itemHolder.setVisible(R.id.item_connection_layout_right, false);
                    itemHolder.setVisible(R.id.item_connection_btn_unselect, true);
                    // Same holder tag, read by the connect button's listener in
                    // onCreatedViewHolder.
                    itemHolder.setViewTag(R.id.item_connection_btn_unselect, itemHolder);
                }
            }
        }

        @Override
        protected void onCreatedViewHolder(RVItemHolder itemHolder) {
            // Listeners are attached once per holder at creation, not on every bind; they read the
            // device through the view tag that onBindView sets.
            itemHolder.setOnClickListener(tvIds[0], new OnMacClickImpl(1, bgIds[0]));
            itemHolder.setOnClickListener(tvIds[1], new OnMacClickImpl(2, bgIds[1]));
            itemHolder.setOnClickListener(tvIds[2], new OnMacClickImpl(3, bgIds[2]));
            itemHolder.setOnClickListener(R.id.item_connection_btn_unselect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVItemHolder holder = (RVItemHolder) v.getTag();
                    if (holder != null && holder.getData() != null) {
                        BluetoothDevice device = (BluetoothDevice) holder.getData();
                        // The address is the task parameter; progress and outcome come back
                        // through the fragment callbacks under WHAT_BLUETOOTH_CONNECT.
                        SimpleAsynModel.doTask(WHAT_BLUETOOTH_CONNECT, mFragment, device.getAddress(), new ConnectTask());
                    }
                }
            });
        }

        /**
         * Reloads the bonded devices before rediscovery, so after a retry only bonded entries
         * remain until new events arrive.
         */
        void refreshDevices() {
            clear();
            if (!BluetoothManager.getInstance().retryDiscovery()) {
                mFragment.toastShow("获取蓝牙设备异常！");
            }
        }

        @Override
        public void onBluethDevieceObserver(int what, BluetoothDevice device) {
            int idx;
            switch (what) {
                // Adds the device, or replaces the row with the same address, so an address never
                // appears twice.
                case 4097:
                    //发现设备，已存在则更新，否则添加
                    idx = findIdxByAddress(device.getAddress());
                    if (idx > -1) {
                        mBaseAdapter.replace(idx, device);
                    } else {
                        mBaseAdapter.add(device);
                    }
                    break;
                // Removes the row. If its address matches a stored print role, it toasts which
                // role lost its device; roles are checked in the order label, order, pickup, and
                // only the first match is reported.
                case 4098:
                    //设备断开连接
                    BluetoothDevice oldDevice = findDeviceByAddress(device.getAddress());
                    if (oldDevice != null) {
                        mBaseAdapter.remove(oldDevice);
                        String addr = oldDevice.getAddress();
                        if (addr.equals(mConfig.getMacLabel())) {
                            mFragment.toastShow("标签打印机断开连接！");
                        } else if (addr.equals(mConfig.getMacOrder())) {
                            mFragment.toastShow("运单打印机断开连接！");
                        } else if (addr.equals(mConfig.getMacPickup())) {
                            mFragment.toastShow("提货单打印机断开连接！");
                        }
                    }
                    break;
                // These codes only update rows already in the list; an unknown device is not
                // added.
                case 4099:
                case 4101:
                    //设备状态发生变化，更新列表中的设备
                    idx = findIdxByAddress(device.getAddress());
                    if (idx > -1) {
                        mBaseAdapter.replace(idx, device);
                    }
                    break;
                // Triggers the same clear-and-rediscover as the retry button.
                case 4100:
                    //重新扫描
                    refreshDevices();
                    break;
                default:
                    break;
            }
        }

        /**
         * 根据device的地址查询是否当前的列表中存在
         */
        private int findIdxByAddress(String addr) {
            // Linear scan that returns the first matching position, or -1; addr must not be null
            // since equals is called on it.
            int index = 0;
            for (BluetoothDevice device : mBaseAdapter.getData()) {
                if (addr.equals(device.getAddress())) {
                    return index;
                } else {
                    index++;
                }
            }
            return -1;
        }

        /**
         * 根据device的地址查询是否当前的列表中存在
         */
        private BluetoothDevice findDeviceByAddress(String addr) {
            for (BluetoothDevice device : mBaseAdapter.getData()) {
                if (addr.equals(device.getAddress())) {
                    return device;
                }
            }
            return null;
        }

        /**
         * 根据device的地址查询是否当前的列表中存在对应的可见holder
         */
        private RVItemHolder findHolderByAddress(String addr) {
            // Only child views currently attached are searched, so a row scrolled off screen
            // yields null. That row is redrawn correctly from PrintConfig when onBindView next
            // binds it.
            int childCount = mRecyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mRecyclerView.getChildAt(i);
                if (child != null && child.getTag() != null) {
                    RVItemHolder holder = (RVItemHolder) child.getTag();
                    BluetoothDevice device = (BluetoothDevice) holder.getData();
                    if (device != null && addr.equals(device.getAddress())) {
                        return holder;

                    }
                }
            }
            return null;
        }

        private void clear() {
            mBaseAdapter.clear();
            initBondedDevice();
        }

        private void initBondedDevice() {
            //获取配对的蓝牙设备列表
            List<BluetoothDevice> deviceInfos = BluetoothManager.getInstance().getBondedDevice();
            // A null or empty bonded list adds nothing.
            if (deviceInfos != null && deviceInfos.size() > 0)
                mBaseAdapter.addAll(deviceInfos);
        }

        /**
         * Toggles one print role for the clicked row's device; mType 1, 2 or 3 selects label,
         * order or pickup and is passed to setMacAddress.
         */
        private class OnMacClickImpl implements View.OnClickListener {

            private int mType;
            @DrawableRes
            private int mDrawableId;

            OnMacClickImpl(int type, @DrawableRes int drawable) {
                this.mDrawableId = drawable;
                this.mType = type;
            }

            @Override
            public final void onClick(View v) {
                RVItemHolder holder = (RVItemHolder) v.getTag();
                if (holder != null && holder.getData() != null) {
                    BluetoothDevice device = (BluetoothDevice) holder.getData();
                    // Stays "" for a type outside 1 to 3, which setupPrintAddress treats as a new
                    // selection.
                    String handMac = "";
                    switch (mType) {
                        case 1:
                            //标签
                            handMac = mConfig.getMacLabel();
                            break;
                        case 2:
                            //运单或者小票
                            handMac = mConfig.getMacOrder();
                            break;
                        case 3:
                            //提货单
                            handMac = mConfig.getMacPickup();
                            break;
                    }
                    setupPrintAddress((TextView) v, handMac, device.getAddress());
                }
            }

            /**
             * Example: role 2 is stored as address A and the user clicks device B. B's button is
             * highlighted, the visible row for A, if any, is reset, and B is stored. Clicking B
             * again takes the else branch, which resets the button and stores "".
             */
            private void setupPrintAddress(TextView childTV, String oldAddr, String address) {
                if (!address.equals(oldAddr)) {
                    childTV.setBackgroundResource(mDrawableId);
                    childTV.setTextColor(0xFFFFFFFF);
                    //释放上次的蓝牙地址选中tv
                    if (!ValidateUtil.validateEmpty(oldAddr)) {
                        RVItemHolder holder = findHolderByAddress(oldAddr);
                        if (holder != null) {
                            // childTV.getId() picks the same role button in the previously
                            // selected row.
                            TextView tv = (TextView) holder.findViewById(childTV.getId());
                            tv.setBackgroundResource(R.drawable.shape_selector2);
                            tv.setTextColor(color);
                        }
                    }
                    //当前id的tv选中
                    PrintConfig.getInstance().setMacAddress(address, mType);
                } else {
                    // Clicking the role already held by this address deselects it.
                    childTV.setBackgroundResource(R.drawable.shape_selector2);
                    childTV.setTextColor(color);
                    PrintConfig.getInstance().setMacAddress("", mType);

                }
            }
        }
    }

    /**
     * Runs through SimpleAsynModel with the device address as parameter and returns that address
     * unchanged when checkPrinterEnable does not throw.
     */
    private static class ConnectTask implements SimpleAsynModel.ISimpleTask<String, String> {

        @Override
        public String onExecute(int what, String parameter) throws Throwable {
            try {
                BluetoothMachineChecker.getInstance().checkPrinterEnable(parameter);
                return parameter;
            } catch (Exception e) {
                e.printStackTrace();
                // Any Exception is rewrapped as AsynEventException carrying only its message,
                // which onError toasts. Throwables that are not Exceptions pass through unwrapped.
                throw new AsynEventException(e.getMessage());
            }
        }
    }
}
