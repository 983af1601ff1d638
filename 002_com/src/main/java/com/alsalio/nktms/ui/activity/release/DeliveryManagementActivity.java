/*
 * List of release records filtered by status and date range, shown in a
 * DeliveryManagementFragment. Status starts at 1 ("等通知") and the date range at WEEKDAY. Choosing
 * from either popup replaces that filter, updates its label and requests data again with both
 * current filters. The first request is posted so it runs after the fragment transaction. The
 * header search button opens the search screen with the current filters.
 */
package com.alsalio.nktms.ui.activity.release;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.DeliveryManagementStatus;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.release.DeliveryManagementFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.HashMap;

/**
 * 放货管理
 */
public class DeliveryManagementActivity extends HeaderActivity {

    /**
     * Default status filter; only its status value (1) is sent to the fragment.
     */
    private DeliveryManagementStatus mAllotStatus = new DeliveryManagementStatus(1, "等通知");

    /**
     * Default date range used for the first request and passed on to the search screen.
     */
    private SBDateType mDateType = SBDateType.WEEKDAY;

    private TextView mTopAllotStatus, mTopAllotTime;

    private RelativeLayout mRelayLeft, mRelayRight;

    private DeliveryManagementFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_management_list);
        setTitle("放货管理");
        initView();
        initListener();
        addFragment();
        // commit() only schedules the fragment transaction on the main thread. Posting the first
        // request queues it behind that transaction, instead of calling the fragment before it is
        // attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });

    }

    private void addFragment() {
        fragment = new DeliveryManagementFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fralayout_content, fragment);
        ft.commit();
    }

    /**
     * Sends the current date type and status; the last two arguments are always null here. The
     * null check covers calls made before addFragment.
     */
    private void refreshManagementFragment() {
        if (fragment != null)
            fragment.requestApiData(mDateType, mAllotStatus.status, null, null);
    }

    private void initListener() {
        mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusSelectClick();
            }
        });
        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDateSelectClick();
            }
        });
    }

    /**
     * Lists every SBDateType, anchored to the right filter area. A pick replaces mDateType, shows
     * its label and reloads with the current status.
     */
    private void onDateSelectClick() {
        PopupWindowUtil.showFullWindow(this, SBDateType.getDateTypesAllData(), mRelayRight,
                new IPopupSelectorListener<SBDateType>() {
                    @Override
                    public void onPopupItemSelect(int pos, SBDateType model) {
                        mDateType = model;
                        mTopAllotTime.setText(mDateType.getItemTxt());
                        refreshManagementFragment();
                    }
                }, Gravity.CENTER);
    }

    /**
     * Same pattern for status: a pick replaces mAllotStatus, updates the left label and reloads
     * with the current date type.
     */
    private void onStatusSelectClick() {
        PopupWindowUtil.showFullWindow(this, DeliveryManagementStatus.getTypes(), mRelayLeft,
                new IPopupSelectorListener<DeliveryManagementStatus>() {
                    @Override
                    public void onPopupItemSelect(int pos, DeliveryManagementStatus model) {
                        mAllotStatus = model;
                        mTopAllotStatus.setText(mAllotStatus.getItemTxt());
                        refreshManagementFragment();
                    }
                }, Gravity.CENTER);
    }

    private void initView() {
        initRightBtn();
        mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
        mRelayLeft = (RelativeLayout) findViewById(R.id.select_left_from);
        mRelayRight = (RelativeLayout) findViewById(R.id.select_right);
    }

    /**
     * Turns the header's right button into a visible search icon scaled to fit inside its bounds.
     */
    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys "DateType" and "status" are what the search screen receives. The status
                // is passed as the bare value, not the whole model.
                HashMap<String, Object> arg = new HashMap<>();
                arg.put("DateType", mDateType);
                arg.put("status", mAllotStatus.status);
                IntentUtil.redirectActivity(DeliveryManagementActivity.this, DeliveryManagementSearchActivity.class, arg);
            }
        });
    }

}
