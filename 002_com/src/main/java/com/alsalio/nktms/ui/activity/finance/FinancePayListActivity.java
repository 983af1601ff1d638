/*
 * Shows a filterable list of finance payment records and lets the user start a new payment of an
 * allowed kind. The activity holds the current type, status and date-range filters, hands them to
 * a list fragment at creation, and pushes each later change through refreshFragment. Type and
 * status popups, a date-range picker and a bottom dialog of permitted payment kinds each update
 * one filter or launch the payment screen. Returning with RESULT_OK from the payment screen or the
 * detail request also reloads the list.
 */
package com.alsalio.nktms.ui.activity.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.finance.FinancePayListFragment;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.picker.TimePickerDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinancePayListActivity extends HeaderActivity {


    public static final int REQUEST_DETAIL = 2;
    private static final int REQUEST_FINANCE_PAY = 1;

    private TextView statusTv;
    private TextView typeTv;
    private TextView timeTv;

    private TextView addView;
    private TimePickerDialog timeWindow;

    private FinancePayListFragment mFragment;

    /**
     * Filled in initData with only the payment kinds the permission config allows; it backs the
     * bottom dialog, and the add button is hidden when it is empty.
     */
    private List<SelectModel> enableOperate = new ArrayList<>();
    private int currType = 0;
    private int currStatus = 0;
    private Date startDate;
    private Date endDate;

    /**
     * Each entry pairs a display label with the numeric code sent to the fragment as the type
     * filter; code 0 is the first entry and matches the initial currType.
     */
    private List<SelectModel> types = Arrays.asList(new SelectModel("全部", 0),
            new SelectModel("运费缴款", 1), new SelectModel("回单月结缴款", 8), new SelectModel("货款缴款", 3), new SelectModel("营业支出报销", 2), new SelectModel("保费缴款", 16));
    private List<SelectModel> statusList = Arrays.asList(new SelectModel("全部", 0),
            new SelectModel("未到款", 1), new SelectModel("已到款", 2), new SelectModel("已取消", 4));


    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_pay_list);
        setTitle("上缴打款");
        // initView must run before initData, because initData writes to addView and timeTv and
        // would hit null views otherwise.
        initView();
        initData();

        // The fragment gets the starting filters through its arguments bundle; every later change
        // goes through refreshParamAndData instead.
        mFragment = new FinancePayListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", currType);
        bundle.putInt("status", currStatus);
        bundle.putSerializable("start", startDate);
        bundle.putSerializable("end", endDate);
        changeFragment(R.id.fragment_container, mFragment, "finance_pay_list", false, bundle);
    }

    private void initData() {
        PermissionConfig config = PermissionConfig.getInstance();
        if (config.freightApplyFeeEnable()) {
            enableOperate.add(new SelectModel("运费缴款", 1));
        }
        if (config.collectApplyFeeEnable()) {
            enableOperate.add(new SelectModel("代收货款缴款", 3));
        }
        if (config.operatorApplyFeeEnable()) {
            enableOperate.add(new SelectModel("营业支出报销", 2));
        }
        if (config.insureApplyFeeEnable()) {
            enableOperate.add(new SelectModel("保费缴款", 16));
        }
        if (enableOperate.isEmpty()) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.VISIBLE);
        }

        // Defaults the range to the whole of today: start at 00:00:00 and end at 23:59:59 of the
        // same day.
        setTodayTime();
    }

    private void setTodayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();

        long currentMills = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        // Both ends fall on today, so a single MM.dd label is enough here, matching what resetDate
        // shows for a one-day range.
        String startTime = format.format(currentMills);
        timeTv.setText(startTime);
    }

    private void initView() {
        statusTv = (TextView) findViewById(R.id.finance_pay_status_select_tv);
        typeTv = (TextView) findViewById(R.id.finance_pay_type_select_tv);
        timeTv = (TextView) findViewById(R.id.finance_pay_time_select_tv);
        addView = (TextView) findViewById(R.id.add_finance_pay_tv);
    }


    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.finance_pay_status_select_tv:
                showStatusSelectWindow(view);
                break;
            case R.id.finance_pay_type_select_tv:
                showTypeSelectWindow(view);
                break;
            case R.id.finance_pay_time_select_tv:
                showDateSelectWindow(view);
                break;
            case R.id.add_finance_pay_tv:
                showOperateSelectDialog();
                break;
        }
    }

    private void showTypeSelectWindow(View view) {
        PopupWindowUtil.showFullWindow(this, types, view, new IPopupSelectorListener<SelectModel>() {
            @Override
            public void onPopupItemSelect(int index, SelectModel item) {
                typeTv.setText(item.getName());
                currType = item.getValue();
                refreshFragment();
            }
        }, Gravity.CENTER);
    }

    private void showStatusSelectWindow(View view) {
        PopupWindowUtil.showFullWindow(this, statusList, view, new IPopupSelectorListener<SelectModel>() {
            @Override
            public void onPopupItemSelect(int index, SelectModel item) {
                statusTv.setText(item.getName());
                currStatus = item.getValue();
                refreshFragment();
            }
        }, Gravity.CENTER);
    }

    private void showOperateSelectDialog() {
        // The selected row index is mapped back into enableOperate. Its code opens the payment
        // screen, and its label is logged as an analytics event.
        new BottomDialog(this).initView(true, enableOperate, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int position, View item) {
                SelectModel model = enableOperate.get(position);
                FinancePayActivity.startFinancePayForResult(FinancePayListActivity.this, model.getValue(), REQUEST_FINANCE_PAY);
                UmengEventUtils.getInstance().eventFinancePayAddMake(model.getName());
                return true;
            }
        }, true).setTitle("选择缴款类型");
    }

    /**
     * The picker is built lazily on first use. Only on that first call is showing deferred by 300
     * ms through the clicked view; later calls show it at once.
     */
    private void showDateSelectWindow(final View view) {
        boolean inverse = false;
        if (timeWindow == null) {
            inverse = true;
            timeWindow = new TimePickerDialog(this);
            timeWindow.setCyclic(true);
            timeWindow.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDateAndShow(timeWindow.getStartDate(), timeWindow.getEndDate());
                }
            });
        }
        if (inverse) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetTimeAndShow();
                }
            }, 300);
        } else {
            resetTimeAndShow();
        }
    }

    /**
     * Runs when the picker's right button is pressed. If a check fails, a tip is shown and the
     * dialog stays open with the filters unchanged.
     */
    private void checkDateAndShow(Date start, Date end) {
        Calendar calendar = Calendar.getInstance();

        // The cutoff is now minus 90 days at the current time of day. A start on the 90th day back
        // is therefore rejected when its time is earlier than the present time.
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        if (start.before(calendar.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }
        calendar.setTime(end);
        // End is pushed to 23:59:59 of its day, so the range covers that whole day and a start on
        // the same day never counts as after the end.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        end = calendar.getTime();

        if (start.after(end)) {
            showTips("开始日期不得晚于结束日期");
            return;
        }
        startDate = start;
        endDate = calendar.getTime();
        resetDate(startDate, endDate);
        timeWindow.dismiss();
    }

    private void resetDate(Date start, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        String startTime = format.format(start);
        String endTime = format.format(end);
        // When both ends format to the same MM.dd, one label is shown; otherwise the label becomes
        // "start-end" in MM.dd form.
        if (startTime.equalsIgnoreCase(endTime)) {
            timeTv.setText(startTime);
        } else {
            timeTv.setText(String.format("%s-%s", startTime, endTime));
        }
        refreshFragment();
    }

    private void refreshFragment() {
        if (mFragment != null) {
            // The argument order is status first, then type, which differs from the bundle order
            // used in onCreate.
            mFragment.refreshParamAndData(currStatus, currType, startDate, endDate);
        }
    }

    private void resetTimeAndShow() {
        // The dialog is shown first and then preloaded with the current range, so it opens on the
        // active filter and not on the last unconfirmed pick.
        timeWindow.show();
        timeWindow.setStartDate(startDate);
        timeWindow.setEndDate(endDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and unknown request codes, leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FINANCE_PAY:
                case REQUEST_DETAIL:
                    refreshFragment();
                    break;
            }
        }
    }

    /**
     * A label and integer code pair: the name is the text put into the filter TextViews, and the
     * value is the code passed on as a filter or payment kind.
     */
    private static class SelectModel {
        private String name;
        private int value;

        SelectModel(String name, int val) {
            this.name = name;
            this.value = val;
        }

        int getValue() {
            return value;
        }

        @DialogData
        @PopupData
        String getName() {
            return name;
        }
    }
}
