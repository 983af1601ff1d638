/*
 * Hosts the arrival-confirmation list and its filter bar. onCreate binds the status and date
 * selectors, wires their clicks and the header search button, adds an AllotSureArrivedFragment,
 * and posts a listener to the decor view so it runs after the current setup completes. The
 * selected status and date range live in status and dateType, and applyFilter passes both to the
 * fragment. onActivityResult forwards successful results so the fragment can decide whether to
 * reload.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.AllotArrivedStatus;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 到车确认
 */
public class AllotSureArrivedActivity extends HeaderActivity {

    /**
     * Default filter: status code 0 with the all-statuses label.
     */
    AllotArrivedStatus status = new AllotArrivedStatus(0, "\u5168\u90e8\u72b6\u6001");
    /**
     * Default date range, kept until the user picks another.
     */
    SBDateType dateType = SBDateType.WEEKDAY;
    TextView statusText;
    TextView timeText;
    private AllotSureArrivedFragment listFragment;
    private RelativeLayout statusLayout;
    private RelativeLayout timeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_new_list);
        setCenterTitle("\u5230\u8f66\u786e\u8ba4");
        // initViews must run before bindClicks, which attaches listeners to the layouts that
        // initViews finds.
        initViews();
        bindClicks();
        addFragment();
        // The fragment transaction commits asynchronously, so this listener is queued on the main
        // thread to run after the current setup instead of running immediately.
        getWindow().getDecorView().post(new PostInitListener(this));
    }


    private void addFragment() {
        listFragment = new AllotSureArrivedFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        transaction.commit();
    }

    final void applyFilter() {
        // Guards against calls made before addFragment has created the fragment.
        if (listFragment != null) {
            listFragment.applyDateFilter(dateType, status.status);
        }
    }

    private void bindClicks() {
        statusLayout.setOnClickListener(new StatusClickListener(this));
        timeLayout.setOnClickListener(new DateClickListener(this));
    }

    final void showDatePicker() {
        // Options come from SBDateType.getDateTypes() and appear under the date layout; the pick
        // listener receives the chosen entry.
        DropDownPopupHelper
                .showPopup(this, SBDateType.getDateTypes(), timeLayout, new DateTypePickListener(this),
                                        Gravity.CENTER);
    }

    final void showStatusPicker() {
        DropDownPopupHelper
                .showPopup(this, AllotArrivedStatus.getTypes(), statusLayout, new StatusPickListener(this),
                                        Gravity.CENTER);
    }

    private void initViews() {
        initTitleBar();
        statusText = (TextView) findViewById(R.id.allocate_status);
        timeText = (TextView) findViewById(R.id.allocate_time);
        statusLayout = (RelativeLayout) findViewById(R.id.select_left_from);
        timeLayout = (RelativeLayout) findViewById(R.id.select_right);
        // The shared layout's add button is hidden on this screen.
        findViewById(R.id.allocate_add).setVisibility(View.GONE);
    }

    private void initTitleBar() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new HeaderSearchClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result is forwarded with its request code; the fragment itself reloads
        // only for 3310.
        if (resultCode == RESULT_OK && listFragment != null) {
            listFragment.onRefreshRequested(requestCode);
        }
    }
}
