/*
 * Shows return orders for recycle or grant mode, filtered by date, by hosting a
 * ReturnSearchListFragment and telling it what to load. onCreate finds the views, reads isRecycle,
 * adds the fragment, and posts the first load to the decor view instead of running it inside
 * onCreate. A date picked in the popup is stored in mDateType and reloads the fragment. The scan
 * button reads a barcode, and a valid order number opens ReturnOrderSearchRetultActivity for it.
 * The add button opens ScanReturnOrderActivity in the same mode.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.reply.ReturnSearchListFragment;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.DrawableLeftCenterTextView;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：回单展示界面
 */

public class ReturnOrderListActivity extends HeaderActivity {
    /**
     * Request code for the barcode scan, matched in onActivityResult.
     */
    private static final int REQ_CODE_BARCODE = 0x1c2;

    private ReturnSearchListFragment fragment;
    /**
     * Starts at TODAY, so the first load covers today; only the date popup changes it.
     */
    private SBDateType mDateType = SBDateType.TODAY;
    /**
     * Stays false when the extra is missing, and also when there is no intent, because initData
     * returns early then.
     */
    private boolean isRecycle;
    private TextView mTopAllotTime;
    private RelativeLayout mRelayRight;
    private DrawableLeftCenterTextView return_order_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_return_order_search_list);

        // initView must run first, since initData and initListener use the views it finds;
        // addFragment follows initData so the fragment gets the final isRecycle.
        initView();
        initData();
        initListener();
        addFragment();

        // Runs after onCreate returns, loading with whatever mDateType holds at that point.
        getWindow().getDecorView().post(
                new Runnable() {
                    public void run() {
                        refreshManagementFragment();
                    }
                }

        );
    }

    private void initData() {
        if (getIntent() == null)
            return;

        isRecycle = getIntent().getBooleanExtra("isRecycle", false);
        if (isRecycle) {
            setTitle("回收查询");
            return_order_add.setText("新增回单回收");
            // The add button shows only when PermissionConfig allows editing for the current mode.
            return_order_add.setVisibility(PermissionConfig.getInstance().returnOrderRecycleEditEnable() ? View.VISIBLE : View.GONE);
        } else {
            setTitle("发放查询");
            return_order_add.setText("新增回单发放");
            return_order_add.setVisibility(PermissionConfig.getInstance().returnOrderGrantEditEnable() ? View.VISIBLE : View.GONE);
        }

    }

    private void addFragment() {
        fragment = new ReturnSearchListFragment();
        fragment.setRecycle(isRecycle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, fragment);
        transaction.commit();
    }

    private void refreshManagementFragment() {
        if (fragment != null) {
            // Sends the current date type with a null second argument; the search result screen
            // passes an order number there instead.
            fragment.requestApiData(mDateType, null);
        }
    }

    private void initListener() {
        getRightButton().setImageResource(R.mipmap.scan_for_return_order_icon);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result returns to onActivityResult under REQ_CODE_BARCODE.
                BarcodeScanActivity.startScan(ReturnOrderListActivity.this, REQ_CODE_BARCODE);
            }
        });

        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelectClick();
            }
        });

        return_order_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the mode flag, so the scan screen starts with an empty list.
                IntentUtil.redirectActivity(ReturnOrderListActivity.this, ScanReturnOrderActivity.class, "isRecycle", isRecycle);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case REQ_CODE_BARCODE:   //条形码
                // The scanned "key" text goes through verifyOrderCode; only a non-empty m1 opens
                // the result screen for that number, otherwise the scan is dropped without a tip.
                Duo<String, Long> duo = VerifyUtil.verifyOrderCode(data.getStringExtra("key"));
                if (!TextUtils.isEmpty(duo.m1)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("isRecycle", isRecycle);
                    map.put("orderNumber", duo.m1);
                    IntentUtil.redirectActivity(this, ReturnOrderSearchRetultActivity.class, map);
                }
                break;

            default:
                break;
        }
    }


    private void initView() {
        mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
        mRelayRight = (RelativeLayout) findViewById(R.id.select_right);
        return_order_add = (DrawableLeftCenterTextView) findViewById(R.id.return_order_add);
    }

    /**
     * 时间选择
     */
    private void onDateSelectClick() {
        // A choice updates mDateType and the header text, then reloads the fragment with the new
        // range.
        PopupWindowUtil.showFullWindow(this, SBDateType.getDateTypes(), mRelayRight, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType sbDateType) {
                mDateType = sbDateType;
                mTopAllotTime.setText(mDateType.getItemTxt());
                refreshManagementFragment();
            }
        }, Gravity.CENTER);
    }
}
