/*
 * Lets the user find a delivery driver by typing a name or phone number and returns the chosen
 * driver to the caller. Each edit to either field sends a driver search through
 * AllocateMoudle.findDriver, and each result replaces the list in the adapter. Tapping a row
 * stores that driver, writes its name and phone into the two fields and clears the list. The
 * isFullFill flag keeps those programmatic writes from starting new searches. Submit then returns
 * the stored driver, and the header button clears the fields and the stored driver.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.adapter.PusherAdapter;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.DriverModel;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * 选择送货人员
 */
public class DeliveryChoosePusherActivity extends HeaderActivity implements View.OnClickListener, PusherAdapter.OnRecyclerViewItemClickListener {
    private RecyclerView mRecyclerView;
    private PusherAdapter mAdapter;
    private EditText et_name;
    private EditText et_phone;
    private View btn;
    /**
     * True only while onItemClick writes the fields; the watchers run inside setText, so without
     * it filling in the chosen driver would start two new searches and refill the list that was
     * just cleared.
     */
    private boolean isFullFill;
    /**
     * Driver to return; set only from a tapped row and cleared by the header button, never from
     * typed text.
     */
    private DriverModel mDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_choose_pusher);
        setTitle("送货人");
        setupView();
        addListener();
    }

    private void setupView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_delivery_choose_pusher_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed both as context and as the row click listener that calls
        // onItemClick.
        mAdapter = new PusherAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        et_name = (EditText) findViewById(R.id.activity_delivery_choose_pusher_tv_name);
        et_phone = (EditText) findViewById(R.id.activity_delivery_choose_pusher_tv_phone);
        btn = findViewById(R.id.activity_delivery_choose_pusher_btn_submit);

        getRightButton().setText("清除");
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the two fields and the driver picked earlier, so submit returns nothing
                // until a new driver is picked.
                mDriver = null;
                et_name.setText(null);
                et_phone.setText(null);
            }
        });

        setupEditTextInterface(findViewById(R.id.main_content));
    }


    private void addListener() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit in the name field starts a search with the flag true. The
                // phone field passes false. Results for both arrive under
                // HTTP_DELIVERY_CHOOSE_PUSHER.
                if (!isFullFill && s.length() != 0) {
                    AllocateMoudle.findDriver(Contant.HTTP_DELIVERY_CHOOSE_PUSHER, DeliveryChoosePusherActivity.this, s.toString(), true);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field sends no request, so the list keeps showing the last results.
                if (!isFullFill && s.length() != 0) {
                    AllocateMoudle.findDriver(Contant.HTTP_DELIVERY_CHOOSE_PUSHER, DeliveryChoosePusherActivity.this, s.toString(), false);
                }
            }
        });

        btn.setOnClickListener(this);

    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        if (val != null) {
            switch (what) {
                case Contant.HTTP_DELIVERY_CHOOSE_PUSHER:
                    // Each search result replaces the whole list; results from the name and phone
                    // searches share this one case.
                    List<DriverModel> driverList = (List<DriverModel>) val;
                    // The adapter is set in onCreate, so this check only matters for results
                    // arriving before setup.
                    if (mAdapter != null)
                        mAdapter.setDriverModelList(driverList);
                    break;
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Shows the server message when there is one, otherwise a fixed fallback tip.
        if (!TextUtils.isEmpty(message)) {
            showTips(message);
        } else {
            showTips("！！！服务器异常！！！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delivery_choose_pusher_btn_submit:
                // Submit does nothing until a driver has been picked from the list, because typed
                // text alone is never returned. The result uses RESULT_DELIVERY_SELECT_DRIVER with the
                // "DriverModel" extra.
                if (mDriver != null) {
                    Intent intent = new Intent();
                    intent.putExtra("DriverModel",mDriver);
                    setResult(Contant.RESULT_DELIVERY_SELECT_DRIVER,intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, DriverModel driver) {
        // A null driver from the adapter is ignored, leaving the earlier choice in place.
        if (driver != null) {
            mDriver = driver;
            // Set before the two setText calls and reset only after the list is cleared, so
            // neither watcher sends a request in between.
            isFullFill = true;
            et_name.setText(mDriver.name);
            et_phone.setText(mDriver.phone);
            mAdapter.clear();
            isFullFill = false;
        }
    }

    /**
     * Caller reads the driver from the "DriverModel" extra under RESULT_DELIVERY_SELECT_DRIVER.
     */
    public static void startDeliveryChoosePusherActivity(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, DeliveryChoosePusherActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }
}
