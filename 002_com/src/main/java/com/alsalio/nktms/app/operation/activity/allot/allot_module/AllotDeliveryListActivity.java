/*
 * Hosts the list of allot orders with two filters, order status and date type, each chosen from a
 * drop-down popup above the list. The chosen values live in selectedStatus and selectedDateType,
 * and refreshFragmentFilter pushes both to AllotDeliveryListFragment, which does the loading. The
 * header search, add button and pickers hand off to listener objects that receive this activity.
 * Any RESULT_OK from an activity started for result makes the fragment refresh.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.AllotMakestatus;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;

public class AllotDeliveryListActivity extends HeaderActivity {
    TextView allocateStatusView;
    TextView allocateTimeView;

    private RelativeLayout statusSelector;
    private RelativeLayout timeSelector;

    /**
     * Starts at status 0 with the all-statuses label, next to the WEEKDAY date type;
     * refreshFragmentFilter sends both values to the fragment.
     */
    AllotMakestatus selectedStatus = new AllotMakestatus(0, "全部状态");    // 选择的配载单状态
    SBDateType selectedDateType = SBDateType.WEEKDAY; // 选择的时间类型

    private AllotDeliveryListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_new_list);
        setCenterTitle("配载发车");

        // The order matters: initViews binds the selectors that bindClickListeners attaches to,
        // and the fragment is added before the deferred runnable runs.
        initViews();
        bindClickListeners();
        addListFragment();
        // Posted to the decor view, so DeferredInitRunnable runs after onCreate returns rather
        // than inside it.
        getWindow().getDecorView().post(new DeferredInitRunnable(this));
    }

    private void addListFragment() {
        listFragment = new AllotDeliveryListFragment();
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fralayout_content, listFragment);
        ft.commit();
    }

    final void refreshFragmentFilter() {
        if (listFragment != null) {
            // Only the status code is sent, not its label.
            listFragment.setDateFilter(selectedDateType, this.selectedStatus.status);
        }
    }

    private void bindClickListeners() {
        statusSelector.setOnClickListener(new StatusSelectorClickListener(this)); // 选择配载单状态
        timeSelector.setOnClickListener(new DateSelectorClickListener(this));   // 选择时间类型

        // 新增配载单
        findViewById(R.id.allocate_add).setOnClickListener(new AddAllotClickListener(this));
    }

    // 选择时间类型
    final void showDateTypePicker() {
        // The popup lists SBDateType.getDateTypes() and is anchored to the time selector.
        DropDownPopupHelper.showPopup(this, SBDateType.getDateTypes(), this.timeSelector, new DateTypeSelectedListener(this), Gravity.CENTER);
    }

    // 选择配载单状态
    final void showStatusPicker() {
        DropDownPopupHelper.showPopup(this, AllotMakestatus.getTypes(), this.statusSelector, new StatusSelectedListener(this), Gravity.CENTER);
    }

    private void initViews() {
        initHeaderSearch();
        allocateStatusView = (TextView) findViewById(R.id.allocate_status);
        allocateTimeView = (TextView) findViewById(R.id.allocate_time);

        statusSelector = (RelativeLayout) findViewById(R.id.select_left_from);
        timeSelector = (RelativeLayout) findViewById(R.id.select_right);
    }

    private void initHeaderSearch() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new DeliverySearchClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result refreshes the list; the fragment gets the request code to decide
        // how.
        if (resultCode == Activity.RESULT_OK && this.listFragment != null) {
            this.listFragment.onEventRefresh(requestCode);
        }
    }
}
