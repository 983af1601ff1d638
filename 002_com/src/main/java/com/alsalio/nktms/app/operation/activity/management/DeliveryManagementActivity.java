/*
 * Hosts the delivery list screen. It adds a DeliveryManagementFragment and keeps the current
 * status and date-range filter, which the two header forms let the user change. The forms open
 * drop-down pickers through DropDownPopupHelper, and their selection listeners receive this
 * activity. refreshList pushes the current filter into the fragment, which reloads from the first
 * page. The header's right button is turned into a search icon.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.DeliveryManagementStatus;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 放货管理 Activity
 */
public class DeliveryManagementActivity extends HeaderActivity {

    private RelativeLayout leftForm;
    private RelativeLayout rightForm;
    TextView allocateStatus;
    TextView allocateTime;
    /**
     * Default filter before any selection: status 1 and the WEEKDAY date range.
     */
    DeliveryManagementStatus currentStatus = new DeliveryManagementStatus(1, "等通知");
    SBDateType currentDateType = SBDateType.WEEKDAY;
    private DeliveryManagementFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_management_list);
        setCenterTitle("放货管理");
        initViews();
        initListener();
        addDeliveryManagementListFragment();
        // Posting to the decor view defers this runnable until after onCreate returns, while the
        // fragment transaction above is still pending.
        getWindow().getDecorView().post(new InitialLoadRunnable(this));
    }

    private void addDeliveryManagementListFragment() {
        listFragment = new DeliveryManagementFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        transaction.commit();
    }

    final void refreshList() {
        // Passing a null order number and search key drops any text search, so a picker change
        // always lists by status and date alone. Nothing happens if the fragment has not been
        // created.
        if (listFragment != null)
            listFragment.applyFilter(currentDateType, currentStatus.status, null, null);
    }

    private void initListener() {
        leftForm.setOnClickListener(new OpenStatusPickerListener(this));

        rightForm.setOnClickListener(new OpenDatePickerListener(this));
    }

    /**
     * 显示选择时间popUp
     **/
    final void showDateDialog() {
        // The date picker is anchored to the right form and the status picker to the left one.
        DropDownPopupHelper.show(this, SBDateType.getDateTypesAllData(), rightForm, new DateTypeSelectedListener(this), Gravity.CENTER);
    }

    /**
     * 显示物流状态popUp
     **/
    final void showStatusDialog() {
        DropDownPopupHelper.show(this, DeliveryManagementStatus.getTypes(), leftForm, new StatusSelectedListener(this), Gravity.CENTER);

    }

    private void initViews() {
        initSearchAction();
        allocateStatus = (TextView) this.findViewById(R.id.allocate_status);
        allocateTime = (TextView) this.findViewById(R.id.allocate_time);
        leftForm = (RelativeLayout) findViewById(R.id.select_left_from);
        rightForm = (RelativeLayout) findViewById(R.id.select_right);
    }

    /**
     * 调头部搜索
     **/
    private void initSearchAction() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new SearchActionListener(this));
    }

}
