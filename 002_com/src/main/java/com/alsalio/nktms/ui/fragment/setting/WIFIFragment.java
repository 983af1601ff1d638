/*
 * Lets the user enter and test the network addresses of three printers: label, receipt and pickup
 * slip. Each printer has four octet fields and a test button, tied together by a WatcherManager.
 * The manager enables the button only while every field holds a non-negative integer, and it moves
 * focus to the right once a field is full. A click joins the fields into a dotted address, shows a
 * progress dialog and runs a WiFiMachineChecker probe on the UmbraTPoolManager pool. The result
 * comes back through showPrintDialog on the UI thread, which saves the address to PrintConfig only
 * on success and reports the outcome.
 */
package com.alsalio.nktms.ui.fragment.setting;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.ValidateUtil;

import wifi.print.manager.WiFiMachineChecker;

public class WIFIFragment extends BaseFragment implements View.OnClickListener {

    private WatcherManager mOrderManager;//小票打印
    private WatcherManager mLabelManager;//标签打印
    private WatcherManager mPickupManager;//提货单打印

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wifi_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
        // setupView must run first, because it creates the three managers that initView fills from
        // the saved configuration.
        initView();
    }

    /**
     * Fills each printer's fields from the addresses stored in PrintConfig. The text changes fire
     * the IPWatchers, so a test button becomes enabled when its stored address has four valid
     * parts.
     */
    private void initView() {
        PrintConfig instance = PrintConfig.getInstance();
        mLabelManager.setIp(instance.getIpLabel());
        mOrderManager.setIp(instance.getIpOrder());
        mPickupManager.setIp(instance.getIpPickup());
    }

    private void setupView(@NonNull View view) {
        Resources resources = getResources();
        TextView tv = (TextView) view.findViewById(R.id.wifi_set_label_ip_tv);
        // Builds the hint in two colors: the first string in the normal text color and the second
        // in red.
        tv.setText(TextUtil.editTextColor(new int[]{resources.getColor(R.color.black_text1), Color.RED},
                "请输入标签打印机上的IP", "（支持车标打印）"));

        //标签打印
        Button labelBtn = (Button) findElementById(view, R.id.activity_wifi_setting_btn_label);
        labelBtn.setOnClickListener(this);
        EditText etP1 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_label_ip1);
        EditText etP2 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_label_ip2);
        EditText etP3 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_label_ip3);
        EditText etP4 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_label_ip4);
        // Fields are passed in left-to-right order. getIp joins them in this order and setIp fills
        // them by index, so this order is the octet order.
        mLabelManager = new WatcherManager(labelBtn, etP1, etP2, etP3, etP4);

        //小票打印
        Button orderBtn = (Button) findElementById(view, R.id.activity_wifi_setting_btn_order);
        orderBtn.setOnClickListener(this);
        EditText etO1 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_order_ip1);
        EditText etO2 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_order_ip2);
        EditText etO3 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_order_ip3);
        EditText etO4 = (EditText) view.findViewById(R.id.activity_wifi_setting_et_order_ip4);
        mOrderManager = new WatcherManager(orderBtn, etO1, etO2, etO3, etO4);

        //提货单打印
        Button pickupBtn = (Button) findElementById(view, R.id.pickup_btn_order);
        pickupBtn.setOnClickListener(this);
        EditText etPuckup1 = (EditText) findElementById(view, R.id.pickup_ip1);
        EditText etPuckup2 = (EditText) findElementById(view, R.id.pickup__ip2);
        EditText etPuckup3 = (EditText) findElementById(view, R.id.pickup_ip3);
        EditText etPuckup4 = (EditText) findElementById(view, R.id.pickup_ip4);
        mPickupManager = new WatcherManager(pickupBtn, etPuckup1, etPuckup2, etPuckup3, etPuckup4);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_wifi_setting_btn_order://小票打印
                // The address is read here on the UI thread and captured as a final local, because
                // the Runnable runs on a pool thread.
                final String ipOrder = mOrderManager.getIp();
                showProgressDialog("正在尝试连接打印机...");
                UmbraTPoolManager.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        // Type 2 tells showPrintDialog this is the receipt printer. The probe
                        // result is computed on the pool thread before the call is made.
                        showPrintDialog(2,
                                WiFiMachineChecker.getInstance().checkWifi(ipOrder), ipOrder);
                    }
                });
                break;
            case R.id.activity_wifi_setting_btn_label://标签打印
                final String ipLabel = mLabelManager.getIp();
                showProgressDialog("正在尝试连接打印机...");
                UmbraTPoolManager.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        // The label printer is probed with checkLabelIp instead of checkWifi, and
                        // type 1 selects the label case for saving and reporting.
                        showPrintDialog(1,
                                WiFiMachineChecker.getInstance().checkLabelIp(ipLabel), ipLabel);
                    }
                });
                break;
            case R.id.pickup_btn_order://提货单打印
                final String ipPickup = mPickupManager.getIp();
                showProgressDialog("正在尝试连接打印机...");
                UmbraTPoolManager.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        // The pickup printer uses the same checkWifi probe as the receipt printer
                        // and is reported as type 3.
                        showPrintDialog(3,
                                WiFiMachineChecker.getInstance().checkWifi(ipPickup), ipPickup);
                    }
                });
                break;
        }
    }

    /**
     * Ties four octet fields to one button. Each field gets two watchers: an IPWatcher that
     * records whether that field is valid and calls onWatcher, and an inline watcher that advances
     * focus when the field reaches its maximum length.
     */
    private static class WatcherManager implements IPWatcherListener {

        EditText[] editTexts;
        IPWatcher[] watchers;
        Button button;

        WatcherManager(final Button button, final EditText... editTexts) {
            this.editTexts = editTexts;
            this.button = button;
            watchers = new IPWatcher[editTexts.length];
            for (int i = 0, length = editTexts.length; i < length; ++i) {
                final EditText editText = editTexts[i];
                IPWatcher watcher = new IPWatcher(this);
                watchers[i] = watcher;
                editText.addTextChangedListener(watcher);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Example: if ip_edittext_max_length is 3, typing the third digit of 192
                        // moves focus to the view found to the right. This is skipped while a
                        // range of text is selected.
                        if (s.length() >= NormandieHelper.getInstance().getApplication().getResources()
                                .getInteger(R.integer.ip_edittext_max_length) && !editText.hasSelection()) {
                            View focusView = editText.focusSearch(View.FOCUS_RIGHT);
                            if (focusView != null) {
                                focusView.requestFocus();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onWatcher() {
            boolean enable = true;
            // Takes the AND of all four flags, so one empty or invalid field keeps the button
            // disabled. A field whose text has never changed still holds its initial false.
            for (IPWatcher watcher : watchers) {
                enable &= watcher.enable;
            }
            button.setEnabled(enable);
        }


        private String getIp() {
            StringBuilder stringBuilder = new StringBuilder();
            for (EditText editText : editTexts) {
                stringBuilder.append(editText.getText().toString()).append(".");
            }
            return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
        }

        private void setIp(String ip) {
            // When ValidateUtil.validateEmpty reports the stored address as empty, the fields are
            // left untouched.
            if (ValidateUtil.validateEmpty(ip)) {
                return;
            }
            // split drops trailing empty strings, so "10.0.0." yields three parts. It is then
            // ignored, like any address that does not split into exactly four parts.
            String[] strings = ip.split("\\.");
            if (strings.length == 4) {
                for (int i = 0; i < 4; i++) {
                    EditText editText = editTexts[i];
                    editText.setText(strings[i]);
                    // Only the last field gets its cursor moved to the end of its text.
                    if (i == 3) {
                        editText.setSelection(editText.length());
                    }
                }
            }
        }
    }


    /**
     * Tracks whether one octet field is valid. enable is true only when the text is non-empty,
     * passes ValidateUtil.isInteger and parses to zero or more. Every change, valid or not,
     * notifies the listener so the button state is recomputed.
     */
    private static class IPWatcher implements TextWatcher {
        private boolean enable;
        private IPWatcherListener mListener;

        IPWatcher(IPWatcherListener listener) {
            this.mListener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s != null && s.length() > 0 && ValidateUtil.isInteger(s.toString())) {
                if (Integer.parseInt(s.toString()) < 0) {
                    enable = false;
                } else {
                    enable = true;
                }
            } else {
                enable = false;
            }
            if (mListener != null) {
                mListener.onWatcher();
            }
        }
    }

    private interface IPWatcherListener {

        void onWatcher();
    }

    /**
     * Called from the pool thread, so all UI work is posted with runOnUiThread. The progress
     * dialog is dismissed first for every type. Type 1 is label, 2 is receipt and 3 is pickup, and
     * the same number is passed to PrintConfig.setIPAddress, but only when the probe succeeded. A
     * type outside 1 to 3 saves nothing and shows no dialog.
     */
    private void showPrintDialog(final int type, final boolean enable, final String ip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                String msg = enable ? "成功" : "失败";
                int iconres = enable ? R.mipmap.print_success : R.mipmap.print_failed;

                switch (type){
                    case 1:
                        if (enable){
                            PrintConfig.getInstance().setIPAddress(ip, type);
                        }
                        showDialog("连接标签打印机" + msg, iconres);
                        break;
                    case 2:
                        if (enable){
                            PrintConfig.getInstance().setIPAddress(ip, type);
                        }
                        showDialog("连接小票打印机" + msg, iconres);
                        break;
                    case 3:
                        if (enable){
                            PrintConfig.getInstance().setIPAddress(ip, type);
                        }
                        showDialog("连接提货单打印机" + msg, iconres);
                        break;
                }
            }
        });
    }

    private void showDialog(String msg, int iconres) {
        // Shows the result as a dialog title with a success or failure icon. The button has no
        // listener and simply closes the dialog. The dialog uses mContext from BaseFragment.
        AlertDialog.Builder bulider = new AlertDialog.Builder(mContext);
        bulider.setTitle(msg);
        bulider.setIcon(iconres);
        bulider.setNegativeButton("确定", null);
        bulider.show();
    }

}
