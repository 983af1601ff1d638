/*
 * Lists bonded and discovered Bluetooth devices, lets the user assign a bonded device as label,
 * order or pickup printer, and connects to unbonded devices. BluetoothManager supplies the bonded
 * list and runs discovery. The inner helper is registered as its observer while the view exists
 * and updates rows as devices are found, disconnect or change bond state. Printer choices are
 * stored by MAC address in MakeConfig and set each row's button styling when it is bound. A
 * connect tap runs ConnectTask through SimpleAsynModel under WHAT_BLUETOOTH_CONNECT, and the
 * fragment's loading, result and error callbacks show progress and the outcome.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.widget.recyclerview.RecycleViewHelper;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

import talsaLin.talsaLin.Machine;
import talsaLin.talsaLin.MachineException;

public class BluetoothFragment extends BaseFragment {

    /**
     * Tag 2305 that ties the connect task to the progress, result and error callbacks below.
     */
    private final static int WHAT_BLUETOOTH_CONNECT = 2304+1;

    private BluetoothRecycleImpl mRecycleImpl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bluetooth_recycleview,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecycleView = (RecyclerView) findElementById(view,R.id.bluetooth_recyclerview);
        mRecycleView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        // Bonded devices are listed and the helper is registered before discovery starts, so
        // devices the scan reports are merged into the list by address.
        mRecycleImpl = (BluetoothRecycleImpl) new BluetoothRecycleImpl(this).init(mRecycleView);
        mRecycleImpl.initBondedDevice();
        BluetoothManager.getInstance().addIBluethObersver(mRecycleImpl);

        findElementById(view, R.id.retry_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry empties the list, but clear re-adds the bonded devices, so only discovered
                // devices disappear until the new scan reports them.
                mRecycleImpl.clear();
                if (!BluetoothManager.getInstance().retryDiscovery()) {
                    showTipsNormal("获取蓝牙设备异常！");
                }
            }
        });

        // A false return only shows a tip; the bonded list stays usable.
        if (!BluetoothManager.getInstance().startDiscovery()) {
            showTipsNormal("获取蓝牙设备异常！");
        }
    }

    @Override
    public void onDestroyView() {
        // The row observer is tied to this view; onViewCreated registers a new one.
        BluetoothManager.getInstance().removeIBluethObersver(mRecycleImpl);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Destroying the fragment also stops discovery.
        BluetoothManager.getInstance().removeIBluethObersver(mRecycleImpl);
        BluetoothManager.getInstance().cancelDiscovery();
        super.onDestroy();
    }

    @Override
    public void onLoading(int what) {
        switch (what){
            case WHAT_BLUETOOTH_CONNECT:
                showProgressDialog("正在连接中....");
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException ex) {
        switch (what){
            case WHAT_BLUETOOTH_CONNECT:
                showTipsNormal(ex.getMessage());
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Closes the progress dialog shown by onLoading before the reply is handled.
        dimissProgressDialog();
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what){
            case WHAT_BLUETOOTH_CONNECT:
                // ConnectTask returns the address on success, so the success tip depends on that
                // string passing ValidateUtil.validateEmpty.
                String result = String.valueOf(val);
                if (!ValidateUtil.validateEmpty(result)){
                    showTipsNormal("蓝牙连接成功！");
                }
                break;
        }
    }

    /**
     * Row helper and device observer: it keeps mBaseAdapter's BluetoothDevice list in step with
     * BluetoothManager events and turns button taps into printer assignments or connect tasks.
     */
    private static class BluetoothRecycleImpl extends RecycleViewHelper<BluetoothDevice> implements IBluethObersver {

        /**
         * Index 0, 1 and 2 of tvIds and bgIds, printer types 1 to 3 and the macs array in
         * onBindView all mean label, order and pickup printer, in that order; reordering one of
         * them breaks the pairing.
         */
        private static final int[] tvIds = new int[]{R.id.item_connection_btn_type_label,//标签打印机
                R.id.item_connection_btn_type_receipt,//运单打印机
                R.id.item_connection_btn_tihuodan};//提货单打印机

        private static final int[] bgIds = new int[]{R.drawable.round_drawable_blue,
                R.drawable.shape_round_orange,
                R.drawable.shape_round_dark_corner2};

        private BluetoothFragment mFragment;
        private MakeConfig mConfig;

        /**
         * Text color for unassigned printer buttons; assigned ones use white on their bgIds
         * drawable.
         */
        private int color;
        public BluetoothRecycleImpl(BluetoothFragment fragment) {
            super((NormandieActivity) fragment.getBaseActivity());
            mFragment =fragment;
            mConfig = MakeConfig.getConfig();

            color =mActivity.getResources().getColor(R.color.ui_black_title_sub);
        }

        /**
         * Adds devices only when the manager returns a non-empty list; it runs at start and after
         * each clear.
         */
        private void initBondedDevice() {
            List<BluetoothDevice> bondedDevices = BluetoothManager.getInstance().getBondedDevice();
            if (bondedDevices != null && bondedDevices.size() > 0) {
                mBaseAdapter.addAll(bondedDevices);
            }
        }

        @Override
        public int onBindViewId(int itemType) {
            return R.layout.bluetooth_item_setting;
        }

        /**
         * Listeners are attached once per holder, and each one reads the device from the clicked
         * view's tag, which onBindView sets to the holder, so recycled rows act on the device
         * currently bound.
         */
        @Override
        protected void onCreatedViewHolder(RVItemHolder holder) {
            // 打印机类型：1 标签，2 运单，3 提货单
            holder.setOnClickListener(tvIds[0], new OnMacClickImpl(1, bgIds[0]));
            holder.setOnClickListener(tvIds[1], new OnMacClickImpl(2, bgIds[1]));
            holder.setOnClickListener(tvIds[2], new OnMacClickImpl(3, bgIds[2]));
            holder.setOnClickListener(R.id.item_connection_btn_unselect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVItemHolder rv = (RVItemHolder) v.getTag();
                    if (rv != null && rv.getData() != null) {
                        BluetoothDevice device = (BluetoothDevice) rv.getData();
                        // The device's MAC address is the task input; ConnectTask opens the
                        // printer connection for it.
                        SimpleAsynModel.doTask(WHAT_BLUETOOTH_CONNECT, mFragment, device.getAddress(), new ConnectTask());
                    }
                }
            });
        }


        @Override
        public void onBindView(RVItemHolder holder) {
            BluetoothDevice device = (BluetoothDevice) holder.getData();
            if(device != null){
                holder.setText(R.id.item_connection_tv_name,device.getName());
                holder.setText(R.id.item_connection_tv_address,device.getAddress());

                // Bonded devices show the three printer buttons, and all other devices show only
                // the connect button.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    holder.setVisible(R.id.item_connection_layout_right, true)
                    .setVisible(R.id.item_connection_btn_unselect,false);

                    String[] macs = new String[]{mConfig.getMacLabel(),mConfig.getMacOrder(),mConfig.getMacPickup()};
                    for (int index=0;index<3;index++){
                        TextView tv = (TextView) holder.findViewById(tvIds[index]);
                        tv.setTag(holder);

                        // A button is highlighted when its stored MAC equals this device's
                        // address: if the label MAC matches, button 0 gets bgIds[0] with white
                        // text and the other two use shape_selector2 with the gray color.
                        boolean unselected = ValidateUtil.validateEmpty(macs[index]) || !macs[index].equals(device.getAddress());
                        tv.setBackgroundResource(unselected ? R.drawable.shape_selector2:bgIds[index]);
                        tv.setTextColor(unselected ? color : Color.WHITE);
                    }
                }else{
                    holder.setVisible(R.id.item_connection_layout_right,false);
                    holder.setVisible(R.id.item_connection_btn_unselect,true);
                    holder.setViewTag(R.id.item_connection_btn_unselect,holder);
                }
            }
        }

        @Override
        public void onBluethDevieceObserver(int oberverAction, BluetoothDevice bluetoothDevice) {
            switch (oberverAction){
                case ACTION_ADD: //发现新设备

                    // Matching by address means a device reported again updates its row instead of
                    // adding a second one.
                    int index = findIdxByAddress(bluetoothDevice.getAddress());

                    if (index> -1){
                        mBaseAdapter.replace(index,bluetoothDevice);
                    }else {
                        mBaseAdapter.add(bluetoothDevice);
                    }

                    break;
                case ACTION_DISCONNECT: //已断开连接
                    // A disconnected device is removed from the list; the tip names only the first
                    // role whose stored MAC matches, checked in the order label, order, pickup.
                    BluetoothDevice device = findDeviceByAddress(bluetoothDevice.getAddress());
                    if (device != null){
                        mBaseAdapter.remove(device);

                        String address =device.getAddress();
                        if (address.equals(mConfig.getMacLabel())){
                            mFragment.showTipsNormal("标签打印机断开连接！");
                        }else if (address.equals(mConfig.getMacOrder())){
                            mFragment.showTipsNormal("运单打印机断开连接！");
                        }else if (address.equals(mConfig.getMacPickup())){
                            mFragment.showTipsNormal("提货单打印机断开连接！");
                        }
                    }
                    break;
                case ACTION_BOND_BONDING:
                case ACTION_BOND_BONDED:
                case ACTION_BOND_NONE: //设备状态变化，刷新已有条目
                    // Bond state changes refresh a row that already exists and never add one.
                    int bondIndex = findIdxByAddress(bluetoothDevice.getAddress());
                    if (bondIndex > -1){
                        mBaseAdapter.replace(bondIndex,bluetoothDevice);
                    }
                    break;
            }
        }

        /**
         * Linear scan of the adapter data that returns the position of the first device with this
         * address, or -1 when none matches.
         */
        private int findIdxByAddress(String address){
            int index = 0;
            for (BluetoothDevice device: mBaseAdapter.getData()){
                if (address.equals(device.getAddress())){
                    return index;
                }
                index++;
            }
            return -1;
        }

        private BluetoothDevice findDeviceByAddress(String address){
            for (BluetoothDevice device: mBaseAdapter.getData()){
                if (address.equals(device.getAddress())){
                    return device;
                }
            }
            return null;
        }

        /**
         * Searches only the rows currently attached to the RecyclerView, casting each child's tag
         * to RVItemHolder; a device scrolled off screen yields null, and its row gets its styling
         * from MakeConfig when it is bound again.
         */
        private RVItemHolder findHolderByAddress(String address){
            int size =mRecyclerView.getChildCount();

            for (int index=0;index<size;index++){
                View v =mRecyclerView.getChildAt(index);
                if (v  != null && v.getTag() != null ){
                    RVItemHolder holder = (RVItemHolder) v.getTag();
                    BluetoothDevice device =(BluetoothDevice) holder.getData();
                    if (device != null && address.equals(device.getAddress())){
                        return holder;
                    }
                }
            }
            return null;
        }

        private void clear(){
            mBaseAdapter.clear();
            initBondedDevice();
        }

        /**
         * Click handler for one printer-role button; mType selects which stored MAC is compared,
         * and mDrawableId is the highlight background.
         */
        private class OnMacClickImpl implements View.OnClickListener {
            @DrawableRes private int mDrawableId;
            private int mType;

            public OnMacClickImpl(int type, @DrawableRes int drawableId) {
                mDrawableId = drawableId;
                mType = type;
            }

            @Override
            public final void onClick(final View v) {
                RVItemHolder rv = (RVItemHolder) v.getTag();
                if (rv != null && rv.getData() != null) {
                    BluetoothDevice device = (BluetoothDevice) rv.getData();
                    // A type outside 1 to 3 leaves address empty, so no device matches it as
                    // already assigned.
                    String address = "";

                    switch (mType){
                        case 1:
                            address =mConfig.getMacLabel();
                            break;
                        case 2:
                            address =mConfig.getMacOrder();
                            break;
                        case 3:
                            address = mConfig.getMacPickup();
                            break;
                    }

                    TextView view =(TextView) v;
                    // Tapping a device not yet assigned to this role highlights it, resets the
                    // same button on the previously assigned visible row, and stores this MAC;
                    // tapping the assigned device again clears the role by storing an empty
                    // string.
                    if (!device.getAddress().equals(address)){
                        view.setBackgroundResource(mDrawableId);
                        view.setTextColor(Color.WHITE);

                        if (!ValidateUtil.validateEmpty(address)){
                            RVItemHolder previousHolder =findHolderByAddress(address);
                            if (previousHolder != null){
                                // The previous row's button is looked up by this button's id,
                                // which is the same role button in that row.
                                TextView previousButton =(TextView) previousHolder.findViewById(view.getId());
                                previousButton.setBackgroundResource(R.drawable.shape_selector2);
                                previousButton.setTextColor(color);
                            }
                        }

                        MakeConfig.getConfig().setMacAddress(device.getAddress(),mType);

                    }else{
                        view.setBackgroundResource(R.drawable.shape_selector2);
                        view.setTextColor(color);

                        MakeConfig.getConfig().setMacAddress("",mType);
                    }
                }
            }
        }
    }

    /**
     * Opens the printer connection for a MAC address through Machine.getMachine and returns the
     * address as the result.
     */
    private static class ConnectTask implements SimpleAsynModel.ISimpleTask<String, String> {

        @Override
        public String onExecute(int what, String address) throws Throwable {
            try {
                Machine.getMachine(address);
            } catch (MachineException e) {
                e.printStackTrace();
                // The MachineException message becomes the AsynEventException message, which
                // onError then shows.
                throw new AsynEventException(e.getMessge());
            }
            return address;
        }

    }
}
