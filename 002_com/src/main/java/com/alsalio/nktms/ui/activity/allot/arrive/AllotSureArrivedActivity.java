/*
 * Hosts a fragment that lists arrivals and drives it with two filters, an arrival status and a
 * date range. Each filter is picked from a full-window popup anchored to one of two header panels.
 * onCreate finds the views, wires the panels, adds the fragment and then posts the first request
 * instead of making it straight away. Every popup pick stores its value, updates that panel's
 * label and re-requests with both current filters. The header search button opens the advanced
 * search screen, and OK results are passed to the fragment by request code.
 */
package com.alsalio.nktms.ui.activity.allot.arrive;

import android.content.Intent;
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
import com.alsalio.nktms.http.response.AllotArrivedStatus;
import com.alsalio.nktms.ui.activity.allot.distribution.AllotListHighGradeSearchActivity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.arrive.AllotSureArrivedFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

public class AllotSureArrivedActivity extends HeaderActivity {


    /**
     * Starting status with code 0, which is what the first request sends until the user picks
     * another status from the popup.
     */
    private AllotArrivedStatus mAllotStatus = new AllotArrivedStatus(0, "全部状态");
    /**
     * Starting date range; it is sent together with the status code on every refresh.
     */
    private SBDateType mDateType = SBDateType.WEEKDAY;
    private TextView mTopAllotStatus;
    private TextView mTopAllotTime;
    private RelativeLayout mRelayLeft;
    private RelativeLayout mRelayRight;

    /**
     * Set only by addFragment; refreshManagementFragment and onActivityResult check it for null
     * before forwarding.
     */
    private AllotSureArrivedFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_new_list);
        setTitle("到车确认");
        this.initView();
        this.initListener();

        this.addFragment();

        // The fragment transaction commits asynchronously, so the first request is posted to run
        // on a later main-thread pass instead of during onCreate.
        this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });
    }


    private void addFragment() {
        fragment = new AllotSureArrivedFragment();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment goes into R.id.fralayout_content and is not attached until the committed
        // transaction runs.
        fragmentTransaction.add(R.id.fralayout_content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reads both filter fields at call time, so each popup callback has to assign its field before
     * calling this, or the request would carry the old value.
     */
    private void refreshManagementFragment(){
        if (fragment != null){
            fragment.requestApiData(mDateType,mAllotStatus.status);
        }
    }

    private void initListener(){
        mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusSelectClick();
            }
        });
        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelectClick();
            }
        });
    }

    private void onDateSelectClick() {
        // The date popup lists SBDateType.getDateTypes() and is anchored to the right panel.
        PopupWindowUtil.showFullWindow(AllotSureArrivedActivity.this, SBDateType.getDateTypes(), mRelayRight, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType o) {
                mDateType = o;
                mTopAllotTime.setText(mDateType.getItemTxt());
                refreshManagementFragment();
            }
        }, Gravity.CENTER);
    }

    private void onStatusSelectClick() {
        // The status popup lists AllotArrivedStatus.getTypes() and is anchored to the left panel;
        // picking an entry replaces the whole status object, both label and code.
        PopupWindowUtil.showFullWindow(AllotSureArrivedActivity.this, AllotArrivedStatus.getTypes(), mRelayLeft, new IPopupSelectorListener<AllotArrivedStatus>() {
            @Override
            public void onPopupItemSelect(int position, AllotArrivedStatus allotArrivedStatus) {
                mAllotStatus = allotArrivedStatus;
                mTopAllotStatus.setText(mAllotStatus.getItemTxt());
                refreshManagementFragment();
            }
        }, Gravity.CENTER);
    }

    /**
     * Must run before initListener, because the two panels that receive click listeners are looked
     * up here.
     */
    private void initView() {
        initRightBtn();
        this.mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        this.mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
        this.mRelayLeft = (RelativeLayout) findViewById(R.id.select_left_from);
        this.mRelayRight = (RelativeLayout) findViewById(R.id.select_right);
        // The add control in this layout is hidden on this screen.
        findViewById(R.id.allocate_add).setVisibility(View.GONE);
    }

    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with the extra "isAllot" set to false.
                IntentUtil.redirectActivity(AllotSureArrivedActivity.this, AllotListHighGradeSearchActivity.class, "isAllot", false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are dropped; on OK only the request code reaches the fragment, and the
        // data intent is not passed on.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (this.fragment != null) {
            this.fragment.ActivityOnResult(requestCode);
        }
    }
}
