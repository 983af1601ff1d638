/*
 * Edits an existing allot: the destination is shown as fixed text, and only the car, driver, fee
 * and note inputs can be changed. initViews binds views and sets up listeners directly instead of
 * through findViews and setupViews, so no station input is set up. isEditMode returns true, and
 * fillAllotData copies basicInfo, planNumber, the driver models and the fee amounts into the
 * views.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

public class ModifyAllotActivity extends MakeAllotActivity {
    private boolean fromScanLoad;
    private TextView arrivedView;
    private TextView planNumberView;
    private LinearLayout planNumberLayout;
    protected TextView loadingButton;
    protected TextView loadingStartCarButton;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_allot_modify_view);
    }

    /**
     * Does not call findViews, so stationInput stays unbound. Fee watchers and focus listeners are
     * attached before the driver inputs are bound.
     */
    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview_allot_id);
        arrivedView =
                (TextView) findViewById(R.id.detail_allot_arr);
        planNumberView =
                (TextView) findViewById(R.id.tv_cb_plannum_id);
        planNumberLayout = (LinearLayout) findViewById(R.id.lilayout_cb_plannumber_id);
        carInput = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        carNumberLayout = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        totalFreightView = (TextView) findViewById(R.id.make_allot_choose_freight_val);
        prepaidFeeEdit = (EditText) findViewById(R.id.allot_xian_fee_id);
        collectFeeEdit = (EditText) findViewById(R.id.allot_dao_fee_id);
        returnFreightEdit = (EditText) findViewById(R.id.allot_hui_fee_id);
        chooseOrderText = (TextView) findViewById(R.id.make_allot_choose_order_val);
        yipeizaiLayout = (LinearLayout) findViewById(R.id.lilayout_yipeizai_id);
        noteEdit = (EditText) findViewById(R.id.make_allot_note_val);
        loadingButton = (TextView) findViewById(R.id.tv_bar_loading_btn);
        loadingStartCarButton = (TextView) findViewById(R.id.tv_bar_loading_btn_and_startcar);

        prepaidFeeLayout = (LinearLayout) findViewById(R.id.lilayout_xianfu_view_id);
        collectFeeLayout = (LinearLayout) findViewById(R.id.lilayout_daofu_view_id);
        returnFreightLayout = (LinearLayout) findViewById(R.id.lilayout_huifu_view_id);
        noteLayout = (LinearLayout) findViewById(R.id.lilayout_note_view_id);

        setupFeeWatchers();
        yipeizaiLayout.setOnClickListener(this);
        loadingButton.setOnClickListener(new LoadingButtonClickListener(this));
        loadingStartCarButton.setOnClickListener(new LoadingStartCarClickListener(this));
        prepaidFeeEdit.setFocusable(true);
        setupFeeFocusListeners();

        // The intent extra defaults to false, and when it is true the loaded-orders row is hidden.
        if (getIntent() != null) {
            fromScanLoad = getIntent().getBooleanExtra("fromScanLoad", false);
            if (fromScanLoad) {
                yipeizaiLayout.setVisibility(View.GONE);
            }
        }

        findSecondDriverViews();
        // Cleared before the car input gets its listeners, and set true again after fillAllotData
        // has written the plate.
        ignoreStationChange = false;
        setupCarInput();
        setupDriverInputs();
    }

    /**
     * Makes loadAllotInfo drop an allot on a matching truck instead of loading its fees over the
     * edited values.
     */
    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    protected void initData() {
        requestAllotDetail();
        requestData();
    }

    /**
     * The plan-number row is hidden when planNumber is empty. fillDrivers is called with
     * autoShowDriver false, so a null second driver leaves the second fields as they are.
     */
    @Override
    protected void fillAllotData() {
        if (TextUtils.isEmpty(planNumber)) {
            planNumberLayout.setVisibility(View.GONE);
        } else {
            planNumberLayout.setVisibility(View.VISIBLE);
            planNumberView.setText(planNumber);
        }
        arrivedView.setText(String.format("%s", basicInfo.arriveStationName));

        ignoreStationChange = false;
        carInput.setText(basicInfo.plateNum);
        carInput.setSelection(carInput.getText().toString().length());

        fillDrivers(firstDriver, secondDriver, false);

        ignoreStationChange = true;
        // Unlike showFees, a zero amount leaves its field untouched rather than clearing it. The
        // saved collect and return values are written back before they are shown. Example: 50, 0
        // and 10 show "50" and "10" with a total of 60.
        int fetch = collectAmount;
        int returnFreight = returnFreightAmount;
        if (prepaidAmount > 0) {
            prepaidFeeEdit.setText(String.valueOf(prepaidAmount));
        }
        // Moves the cursor to the end of the prepaid text, whether or not it was just set.
        prepaidFeeEdit.setSelection(prepaidFeeEdit.getText().toString().length());

        collectAmount = fetch;
        if (collectAmount > 0) {
            collectFeeEdit.setText(String.valueOf(collectAmount));
        }
        returnFreightAmount = returnFreight;
        if (returnFreightAmount > 0) {
            returnFreightEdit.setText(String.valueOf(returnFreightAmount));
        }
        totalFreightView.setText(String.valueOf(prepaidAmount + collectAmount + returnFreightAmount));

        // Example: orderCount 3 shows "3单".
        chooseOrderText.setText(String.format("%s单", basicInfo.orderCount));
        if (!TextUtils.isEmpty(basicInfo.note)) {
            noteEdit.setText(basicInfo.note);
        }
    }

}
