/*
 * Hosts the ownerless cargo list fragment and keeps the two filters applied to it: a status,
 * starting at status 0 "全部状态", and a date range, starting at the last 30 days. Each side of the
 * header opens a full-window popup; picking an item stores the new filter, updates the header
 * label and asks the fragment to reload with both current filters. After the fragment is added in
 * onCreate, the first load is posted to run on a later main-thread pass. A bottom button opens the
 * report screen and is shown only when the edit permission allows it.
 */
package com.alsalio.nktms.ui.activity.derelict;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.NoMainCargoStatus;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.derelict.NoMainCargoListFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

public class NoMainCargoListActivity extends HeaderActivity {

    private TextView mTopAllotStatus;  // 头部左边显示筛选的状态
    private TextView mTopAllotTime;    // 头部右边显示筛选的时间
    private RelativeLayout mRelayLeft;
    private RelativeLayout mRelayRight;

    /**
     * Current status filter; only its status value reaches the fragment, while its item text feeds
     * the header label.
     */
    private NoMainCargoStatus mAllotStatus = new NoMainCargoStatus(0, "全部状态"); // 筛选状态
    /**
     * Current date filter; its default must agree with the "最近30天" label set in initView, since
     * the label is not derived from it at start-up.
     */
    private SBDateType mDateType = SBDateType.MONTH30;                         // 筛选时间

    private NoMainCargoListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_no_main_cargo_list);
        setTitle("无主货");
        initView();
        initListener();
        addFragment();
        // The first load is deferred instead of called directly after commit, so it runs on a
        // later main-thread message rather than while the add transaction is still pending.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });
    }

    private void addFragment() {
        fragment = new NoMainCargoListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, fragment);
        transaction.commit();
    }

    /**
     * Both filters are always sent together, so changing one keeps the other's current value.
     */
    private void refreshManagementFragment() {
        if (fragment != null) {
            fragment.requestApiData(mDateType, mAllotStatus.status);
        }
    }

    private void initListener() {
        mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 左边的筛选
                onStatusSelectClick();
            }
        });
        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 右边的时间筛选
                onDateSelectClick();
            }
        });
        // Visibility is fixed once at creation from the permission config; a change in permission
        // is not picked up while the screen is open.
        findViewById(R.id.bottom_error_report).setVisibility(PermissionConfig.getInstance().isErrorNoMainCargoEditEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottom_error_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报异常
                IntentUtil.redirectActivity(NoMainCargoListActivity.this, NoMainCargoReportActivity.class);
            }
        });
    }

    private void onDateSelectClick() {
        PopupWindowUtil.showFullWindow(this, SBDateType.getDateTypesAllData(), mRelayRight, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType dateType) {
                // The new date type is stored before the reload so the fragment request uses it.
                mDateType = dateType;
                mTopAllotTime.setText(mDateType.getItemTxt());
                refreshManagementFragment();
            }
        }, Gravity.CENTER);
    }

    private void onStatusSelectClick() {
        PopupWindowUtil.showFullWindow(this, NoMainCargoStatus.getTypes(), mRelayLeft, new
                IPopupSelectorListener<NoMainCargoStatus>() {
                    @Override
                    public void onPopupItemSelect(int position, NoMainCargoStatus mLeftSelectorModel) {
                        // Same pattern as the date filter: store the choice, relabel the header,
                        // then reload with both filters.
                        mAllotStatus = mLeftSelectorModel;
                        mTopAllotStatus.setText(mAllotStatus.getItemTxt());
                        refreshManagementFragment();
                    }
                }, Gravity.CENTER);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
        mRelayLeft = (RelativeLayout) findViewById(R.id.select_left_from);
        mRelayRight = (RelativeLayout) findViewById(R.id.select_right);
        mTopAllotTime.setText("最近30天");
    }

}
