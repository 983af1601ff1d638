/*
 * Hosts the no-owner cargo list: it adds NoMainCargoListFragment to the content frame and lets the
 * user choose a status filter and a date range from drop-down popups. The chosen values live in
 * selectedStatus and selectedDateType, which refreshFragment passes to the fragment's setFilter to
 * start a reload. The click listeners and picker callbacks are each constructed with this
 * activity.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoStatus;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;

public class NoMainCargoListActivity extends HeaderActivity{

    TextView statusView;
    TextView timeView;

    private RelativeLayout statusLayout;
    private RelativeLayout timeLayout;

    private NoMainCargoListFragment listFragment;
    /**
     * The default filter is status code 0, labelled as all statuses.
     */
    NoMainCargoStatus selectedStatus = new NoMainCargoStatus(0, "全部状态");
    /**
     * The default range of 30 days must match the "最近30天" text that initViews puts in timeView.
     */
    SBDateType selectedDateType = SBDateType.MONTH30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_no_main_cargo_list);
        // 标题
        setCenterTitle("无主货");

        // 初始化组件
        initViews();

        // 绑定监听器
        bindListeners();

        // 初始化Fragment
        initFragment();

        // Posted to the decor view, so it runs on a later main-thread pass instead of inside
        // onCreate.
        getWindow().getDecorView().post(new DelayedRefreshRunnable(this));
    }

    private void initFragment() {
        listFragment = new NoMainCargoListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        // commit is asynchronous, so the fragment's views may not exist yet right after this call.
        transaction.commit();
    }

    /**
     * 刷新列表数据
     */
    final void refreshFragment() {
        // Only listFragment is null-checked; if its views are not built yet, loadPage skips the
        // state controller update but still sends the request.
        if (listFragment != null) {
            listFragment.setFilter(selectedDateType, selectedStatus.status);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        statusLayout.setOnClickListener(new StatusClickListener(this));// 状态过滤按钮
        timeLayout.setOnClickListener(new TimeClickListener(this));// 过滤时间下拉菜单
        findViewById(R.id.bottom_error_report).setOnClickListener(new ReportClickListener(this));
    }


    /**
     * 显示过滤时间列表
     */
    final void showTimePicker() {
        // The popup is anchored under the time layout and lists every date type from SBDateType.
        DropDownPopupHelper.show(this, SBDateType.getDateTypesAllData(),timeLayout,new TimePickCallback(this),Gravity.CENTER);
    }

    /**
     * 显示无主货状态列表
     */
    final void showStatusPicker() {
        // The popup is anchored under the status layout and offers the NoMainCargoStatus types.
        DropDownPopupHelper.show(this, NoMainCargoStatus.getTypes(),statusLayout, new StatusPickCallback(this),Gravity.CENTER);
    }

    private void initViews(){
        statusView = (TextView) findViewById(R.id.allocate_status);
        timeView = (TextView) findViewById(R.id.allocate_time);

        this.statusLayout = (RelativeLayout) findViewById(R.id.select_left_from);
        this.timeLayout = (RelativeLayout) findViewById(R.id.select_right);

        timeView.setText("最近30天");
    }
}
