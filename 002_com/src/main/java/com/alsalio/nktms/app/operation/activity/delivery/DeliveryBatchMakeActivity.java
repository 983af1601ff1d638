/*
 * Form for building a delivery batch from chosen orders, one truck and one driver. It then submits
 * them as request 17. The truck plate, driver name and driver phone fields are search-as-you-type
 * dropdowns: typing sends request 7, 18 or 19, and onHandlerResult routes each result list to its
 * popup. Picking an entry stores the ids and values in fields and stores the model as the edit
 * text's tag; losing focus snaps any edited text back to the tagged value. The flags
 * plateListenerEnabled and updatingDriverFields mute the text listeners while the code itself sets
 * text, and updateSubmitState recomputes whether submit is enabled after each change to the
 * selection.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

public class DeliveryBatchMakeActivity extends HeaderActivity implements View.OnClickListener{

    private TextView submitButton;
    private TextView orderCountView;
    /**
     * Orders returned by the order picker; null until the first non-empty return, and passed back
     * to the picker so it can show the current choice.
     */
    private ArrayList<DeliveryOrderInfo> selectedOrders;
    DropEditText plateEditText;
    private DropEditText driverNameEdit;
    private DropEditText driverPhoneEdit;

    /**
     * 当前车辆信息(选中的)
     */
    private String plateNumber;
    /**
     * Id of the picked truck; 0 means none picked, which blocks submit.
     */
    private int truckId;
    /**
     * Id of the picked driver, set from a dropdown pick or from the truck's driver1; cleared to 0
     * when either driver field is emptied.
     */
    private int driverId;
    private String driverName;
    private String driverPhone;

    /**
     * 车辆下拉
     */
    private ChooseCarAdapter truckAdapter;
    private List<TruckRichResult> truckList;
    TruckRichResult selectedResult;
    /**
     * True while fillDriver or fillTruck write both driver fields, so the text listeners do not
     * start driver searches for text the code just set.
     */
    boolean updatingDriverFields;
    /**
     * When false, plate text changes do not clear the truck list or request trucks; set false only
     * around setText calls made by the code.
     */
    public boolean plateListenerEnabled = true;
    LinearLayout carLayout;
    LinearLayout driverLayout;
    LinearLayout phoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch_make);
        setCenterTitle("");
        initViews();

        bindClickListeners();

        initWatchers();
    }

    private void bindClickListeners() {
        findViewById(R.id.relayout_choose_order).setOnClickListener(this);
        findViewById(R.id.tv_batch_delivery_btn).setOnClickListener(this);
    }

    private void initViews() {
        orderCountView = (TextView) findViewById(R.id.tv_choose_order_count);
        submitButton = (TextView) findViewById(R.id.tv_batch_delivery_btn);

        plateEditText = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        driverNameEdit = (DropEditText) findViewById(R.id.ed_person_id);
        driverPhoneEdit = (DropEditText) findViewById(R.id.ed_allot_first_driver_phone);

        carLayout = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        driverLayout = (LinearLayout) findViewById(R.id.lilayout_person_id);
        phoneLayout = (LinearLayout) findViewById(R.id.lilayout_phone_view_id);
    }

    @Override
    public void onClick(View v) {
        if(R.id.relayout_choose_order == v.getId()){
            // Opens the order picker with the current selection; its result comes back through
            // onActivityResult.
            DeliveryStoreActivity.startForResult(this, selectedOrders, -1);
        }else if(R.id.tv_batch_delivery_btn == v.getId()){
            submit();
        }
    }

    private void submit() {
        String errorInfo = "";
        // Checks run in order and only the first failure sets the message. The shown plate and
        // phone text must still equal the picked values. The name check is skipped while
        // driverName is null.
        if (selectedOrders == null || selectedOrders.isEmpty()) {
            errorInfo = "";
        } else if (TextUtils.isEmpty(plateNumber)) {
            errorInfo = "";
        } else if (!plateNumber.equals(plateEditText.getText().toString())) {
            errorInfo = "";
        } else if (truckId == 0) {
            errorInfo = "";
        } else if (driverName != null && !driverName.equals(driverNameEdit.getText().toString())) {
            errorInfo = "";
        } else if (TextUtils.isEmpty(driverPhone)) {
            errorInfo = "";
        } else if (!driverPhone.equals(driverPhoneEdit.getText().toString())) {
            errorInfo = "";
        } else if (driverId == 0) {
            errorInfo = "";
        }

        if (!TextUtils.isEmpty(errorInfo)) {
            CommonDialog dialog = new CommonDialog(this, false);
            dialog.setMessage(errorInfo);
            dialog.setTitleVisibility(View.GONE);
            dialog.addButton("", new CommonDialog.OnClickListener() {
                @Override
                public void onClick(CommonDialog clicked) {
                    clicked.dismiss();
                }
            });
            dialog.show();
        } else {
            // Disabled until the save result arrives, so a second tap cannot send the batch twice.
            // It is enabled again on a null or false result or on error 17.
            submitButton.setEnabled(false);
            showProgress("");
                            // The orders, plate, truck id, driver id and phone go out together
                            // with 0; the driver name is not sent.
                            OperationApi.submitBatch(17, this,
                            selectedOrders, 0,
                            plateNumber, truckId, driverId, driverPhone);
        }
    }

    private void initWatchers() {
        initTruckDropdown();
        bindPlateWatchers();

        bindDriverWatchers();
    }

    private void bindPlateWatchers() {
        driverNameEdit.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String filterText) {
                // Emptying the name field drops the driver id and name but keeps driverPhone, so
                // submit stays off until a driver is picked again.
                if (TextUtils.isEmpty(filterText)) {
                    driverId = 0;
                    driverName = null;
                    updateSubmitState();
                    driverNameEdit.hidePopup();
                } else {
                    // Text set by fillDriver or fillTruck must not start a search.
                    if(updatingDriverFields){
                        return;
                    }

                    DriverModel selectedDriver = (DriverModel) driverNameEdit.getTag();
                    // A search runs only when the text differs from the tagged driver's name.
                    // Restoring or picking a name therefore sends no request, while typing "Li"
                    // over a tagged "Lin" searches for "Li".
                    if(!(selectedDriver != null && selectedDriver.name.equals(filterText))){
                        requestDrivers(filterText, true);
                    }
                }
            }
        });

        driverNameEdit.setFocusChangeListener(new DropEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean focused) {
                setFocusBackground(focused, driverLayout);
                String driverName = driverNameEdit.getText().toString();
                if (!TextUtils.isEmpty(driverName)) {
                    DriverModel selectedDriver = (DriverModel) driverNameEdit.getTag();
                    // Typed text with no picked driver is cleared. Text that differs from the
                    // picked driver is reset to that driver's name, and the setText then hits the
                    // tag check above, so no search is sent.
                    if (selectedDriver == null) {
                        driverNameEdit.setText("");
                    }else if (!selectedDriver.name.equals(driverName)){
                        driverNameEdit.setText(selectedDriver.name);
                        driverNameEdit.setSelection(selectedDriver.name.length());
                    }
                }
            }
        });

        driverNameEdit.setDropEdittextOnItemClick(new DropEditText.DropItemClickListener<DriverModel>() {
            @Override
            public void onItemClick(int position, DriverModel driverModel) {
                fillDriver(driverModel);
            }
        });
    }

    /**
     * Mirrors the name field for the phone field, searching by phone and checking the tag's phone
     * instead of its name.
     */
    private void bindDriverWatchers() {

        driverPhoneEdit.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String filterText) {
                if (TextUtils.isEmpty(filterText)) {
                    driverId = 0;
                    driverPhone = null;
                    updateSubmitState();
                    driverPhoneEdit.hidePopup();
                } else {
                    if(updatingDriverFields){
                        return;
                    }

                    DriverModel selectedDriver = (DriverModel) driverPhoneEdit.getTag();
                    if (!(selectedDriver != null && selectedDriver.phone.equals(filterText))) {
                        requestDrivers(filterText, false);
                    }
                }
            }
        });

        driverPhoneEdit.setFocusChangeListener(new DropEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean focused) {
                setFocusBackground(focused, phoneLayout);
                String driverPhone = driverPhoneEdit.getText().toString();
                if (!TextUtils.isEmpty(driverPhone)) {
                    DriverModel selectedDriver = (DriverModel) driverPhoneEdit.getTag();
                    if (selectedDriver == null) {
                        driverPhoneEdit.setText("");
                    } else if (!selectedDriver.phone.equals(driverPhone)) {
                        //手动修改导致与已选司机不符，使用最后选中的值修正。
                        driverPhoneEdit.setText(selectedDriver.phone);
                        driverPhoneEdit.setSelection(selectedDriver.phone.length());
                    }
                } else {
                    // An empty phone is set empty again on every focus change; the plate field
                    // does the same.
                    driverPhoneEdit.setText("");
                }

            }
        });



        driverPhoneEdit.setDropEdittextOnItemClick(new DropEditText.DropItemClickListener<DriverModel>() {
            @Override
            public void onItemClick(int position, DriverModel driverModel) {
                fillDriver(driverModel);
            }
        });
    }

    private void fillDriver(DriverModel driverModel) {
        if(driverModel == null){
            return;
        }

        // The id and phone are set before the flag is raised, and the flag is lowered only after
        // both setText calls, so neither listener searches for the filled-in values.
        this.driverId = driverModel.id;
        driverPhone = driverModel.phone;

        updatingDriverFields = true;
        driverName = driverModel.name;
        // Both fields get the same model as tag, so the focus check of either field accepts the
        // newly shown text.
        driverNameEdit.setTag(driverModel);
        driverPhoneEdit.setTag(driverModel);

        driverNameEdit.setText(driverModel.name);
        driverPhoneEdit.setText(driverModel.phone );
        updatingDriverFields = false;
        updateSubmitState();
    }


    private void showDropdown(DropEditText dropEditText, List<DriverModel> drivers) {
        // A null result hides the popup without replacing the adapter. A non-null list replaces
        // it, and the popup opens only if the list has rows.
        if (drivers == null) {
            dropEditText.hidePopup();
            return;
        }

        dropEditText.setAdapter(new DriverListAdapter(this, this, R.layout.layout_popup_dialog_item, drivers));
        if (drivers != null && drivers.size() > 0) {
            dropEditText.showPopup();
        } else {
            dropEditText.hidePopup();
        }
    }


    private void initTruckDropdown() {
        truckList = new ArrayList<>();
        truckAdapter = new ChooseCarAdapter(this, this, R.layout.choose_car_item_view, truckList);
        plateEditText.setAdapter(truckAdapter);
        plateEditText.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String filterText) {
                // Emptying the plate drops the truck id and plate but leaves any driver already
                // filled in.
                if (TextUtils.isEmpty(filterText)) {
                    truckId = 0;
                    plateNumber = null;
                    updateSubmitState();
                    plateEditText.hidePopup();
                } else {
                    if (plateListenerEnabled) {
                        // The old matches are cleared before the new search, so the popup shows
                        // nothing stale while request 7 is pending.
                        truckList.clear();
                        truckAdapter.notifyDataSetInvalidated();
                        requestTrucks(filterText);
                    }
                }
            }
        });

        plateEditText.setFocusChangeListener(new DropEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean focused) {
                setFocusBackground(focused, carLayout);
                String txt = plateEditText.getText().toString();
                if (!TextUtils.isEmpty(txt)) {

                    TruckRichResult selectedTruck = (TruckRichResult) plateEditText.getTag();
                    if (selectedTruck == null) {
                        plateEditText.setText("");
                    } else if (!selectedTruck.truck.plateNumber.equals(txt)) {
                        //手动修改导致与已选车辆不符，使用最后选中的值修正。
                        plateListenerEnabled = false;
                        plateEditText.setText(selectedTruck.truck.plateNumber);
                        plateEditText.setSelection(selectedTruck.truck.plateNumber.length());
                        plateListenerEnabled = true;
                    }
                } else {
                    plateEditText.setText("");
                }

            }
        });

        plateEditText.setOneItemHeight(60);
        plateEditText.setMaxShowingItem(3);
        plateEditText.setDropEdittextOnItemClick(new DropEditText.DropItemClickListener<TruckRichResult>() {
            @Override
            public void onItemClick(int position, TruckRichResult truck) {
                fillTruck(truck);
            }
        });
    }

    private void requestDrivers(String content, boolean drivername) {
        // The flag picks both the request tag and the search mode, so results come back as 18 for
        // name and 19 for phone and land in the matching dropdown.
        AllotOperationApi.getDriverList(drivername ? 18 : 19, this, content, drivername);
    }

    /**
     * Picking a truck fills the plate and, when the truck has a driver1, also the driver id, name
     * and phone. Submit state is recomputed even when the pick is null.
     */
    public void fillTruck(TruckRichResult truck) {
        if (truck != null) {
            if (truck.truck != null) {
                this.truckId = truck.truck.id;
                this.plateNumber = truck.truck.plateNumber;
                plateEditText.setTag(truck);
                // Muted so the programmatic plate text does not clear the list and search again.
                plateListenerEnabled = false;
                plateEditText.setText(truck.truck.plateNumber);
                plateEditText.setSelection(plateEditText.getText().toString().length());
                plateListenerEnabled = true;
            }

            if(truck.driver1 != null){
                this.driverId = truck.driver1.id;
                this.driverPhone = truck.driver1.phone;
                this.driverName = truck.driver1.name;
                driverNameEdit.setTag(truck.driver1);
                driverPhoneEdit.setTag(truck.driver1);

                // Muted so both driver setText calls skip the driver search.
                updatingDriverFields = true;
                driverNameEdit.setText(driverName);
                driverPhoneEdit.setText(driverPhone);
                updatingDriverFields = false;
            }
        }
        updateSubmitState();
    }



    private void requestTrucks(String plateNumber) {
        OperationApi.getTruckList(7, this, plateNumber);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        // A null save result enables submit again.
        if (what == 17 && result == null) {
            submitButton.setEnabled(true);
        }
        if (result != null) {
            switch (what) {
                case 7:
                    // The result list replaces the field and is handed to the adapter. The popup
                    // opens only when at least one truck matches.
                    truckList = (List<TruckRichResult>) result;
                    if (truckAdapter != null) {
                        truckAdapter.setTrucks(truckList);
                    }
                    if (truckList != null && truckList.size() > 0) {
                        plateEditText.showPopup();
                    } else {
                        plateEditText.hidePopup();
                    }
                    break;
                case 17:
                    dismissProgress();
                    final boolean success = (boolean) result;
                    // True closes the form after a toast. False keeps the form and re-enables
                    // submit so the user can retry.
                    if (success) {
                        showToast("");
                        finish();
                    } else {
                        showToast("");
                        submitButton.setEnabled(true);
                    }
                    break;
                case 18:
                    final List<DriverModel> nameDrivers = (List<DriverModel>) result;
                    showDropdown(driverNameEdit, nameDrivers);
                    break;
                case 19:
                    final List<DriverModel> phoneDrivers = (List<DriverModel>) result;
                    showDropdown(driverPhoneEdit, phoneDrivers);
                    break;
            }
        }
    }

    @Override
    public void onError(int what, String errorCode, AsynEventException error) {
        super.onError(what, errorCode, error);

        switch (what) {
            case 17:
                dismissProgress();
                // Shows the server's error code text when one is given, otherwise a fixed message,
                // and always re-enables submit.
                if (TextUtils.isEmpty(errorCode)) {
                    showToast("");
                } else {
                    showToast(errorCode);
                }
                submitButton.setEnabled(true);
                break;
        }
    }

    private void updateSubmitState(){
        // Submit is enabled only with at least one order, a plate, a phone and non-zero truck and
        // driver ids. The driver name plays no part here, and submit runs the fuller text checks.
        boolean enable =  selectedOrders != null && !selectedOrders.isEmpty()
                && !TextUtils.isEmpty(plateNumber)
                && !TextUtils.isEmpty(driverPhone)
                && truckId != 0 && driverId != 0;
        if (submitButton != null){
            submitButton.setEnabled(enable);
        }
    }

    public void setFocusBackground(boolean focused, LinearLayout layout) {
        if (focused){
            layout.setBackgroundResource(R.drawable.make_item_focus_bg);
        }else {
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    public void setSelectedOrders(ArrayList<DeliveryOrderInfo> orders) {
        // A null or empty list leaves the previous selection and count untouched; submit state is
        // still recomputed.
        if (orders != null && !orders.isEmpty()){
            selectedOrders = orders;
            orderCountView.setText(String.format("", selectedOrders.size()));
        }
        updateSubmitState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
            // Takes the order list only for this request and result code pair; a missing
            // "orderList" extra leaves the selection as it was.
            if (requestCode == 0x301 && resultCode == 0x202) {
                ArrayList<DeliveryOrderInfo> orderList = (ArrayList<DeliveryOrderInfo>) intent.getSerializableExtra("orderList");
                if (orderList != null) {
                    setSelectedOrders(orderList);
                }
            }
    }
}
