/*
 * Lists payment and reimbursement applications in a FinancePayListFragment, filtered by type,
 * status and date range, and starts new applications. The three filters are held as fields here.
 * Their initial values go into the fragment's argument Bundle at creation, and each later change
 * is pushed to the fragment through refreshList. The add button offers only the types AppConfig
 * enables and opens FinancePayActivity for a result; a RESULT_OK reply with request code 1 or 2
 * refreshes the list.
 */
package com.alsalio.nktms.app.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.ui.fragment.finance.FinancePayListFragment;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.normandie.activity.HeaderActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinancePayListActivity extends HeaderActivity {
    TextView statusSelectTv;
    TextView typeSelectTv;
    private TextView timeSelectTv;
    private TextView addPayTv;


    private FinancePayListFragment listFragment;

    /**
     * Types offered for new applications, filled from AppConfig in initAvailableTypes; typeOptions
     * instead lists every type for filtering, including 8 and 0 for all.
     */
    List<FilterOption> availableTypeOptions = new ArrayList<>();
    private List<FilterOption> typeOptions = Arrays.asList(
            new FilterOption("全部", 0),
            new FilterOption("运费缴款", 1),
            new FilterOption("回单月结缴款", 8),
            new FilterOption("货款缴款", 3),
            new FilterOption("营业支出报销", 2)
    );

    /**
     * 0 matches the "全部" option, so the list starts unfiltered by type; selectedStatus starts the
     * same way.
     */
    int selectedType = 0;

    private List<FilterOption> statusOptions = Arrays.asList(
            new FilterOption("全部", 0),
            new FilterOption("未到款", 1),
            new FilterOption("已到款", 2),
            new FilterOption("已取消", 4)
    );

    int selectedStatus = 0;
    DateRangePicker datePicker;

    /**
     * Defaults to the whole of today from initDefaultDateRange; replaced only by a range that
     * passes applyDateRange.
     */
    private Date startDate;
    private Date endDate;

    static {
        // Enables vector drawables from resources through AppCompat when the class loads, before
        // any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_pay_list);

        setCenterTitle("上缴打款");

        // Views must be bound first because initAvailableTypes writes to addPayTv and
        // timeSelectTv.
        findViews();

        // This also sets the default date range, so startDate and endDate are non-null when put
        // into the Bundle below.
        initAvailableTypes();
        listFragment = new FinancePayListFragment();
        Bundle data = new Bundle();
        data.putInt("type", selectedType);
        data.putInt("status", selectedStatus);
        data.putSerializable("start", startDate);
        data.putSerializable("end", endDate);
        addFragment(R.id.fragment_container, listFragment, "finance_pay_list", false, data);
    }

    private void initAvailableTypes() {
        AppConfig config = AppConfig.getInstance();
        if (config.isFreightPayEnabled()) {
            availableTypeOptions.add(new FilterOption("运费缴款", 1));
        }
        if (config.isCodPayEnabled()) {
            availableTypeOptions.add(new FilterOption("代收货款缴款", 3));
        }
        if (config.isOrgExpenseEnabled()) {
            availableTypeOptions.add(new FilterOption("营业支出报销", 2));
        }

        // With no enabled type there is nothing to create, so the add button is hidden.
        if (availableTypeOptions.isEmpty()) {
            addPayTv.setVisibility(View.GONE);
        } else {
            addPayTv.setVisibility(View.VISIBLE);
        }

        initDefaultDateRange();
    }

    private void initDefaultDateRange() {
        Calendar calendar = Calendar.getInstance();
        // Start is midnight today and end is 23:59:59 today, both taken from one Calendar so they
        // fall on the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();

        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        // The label shows only today's month and day, the same single-day form showDateRange uses.
        timeSelectTv.setText(format.format(time));
    }


    private void findViews() {
        statusSelectTv = (TextView) findViewById(R.id.finance_pay_status_select_tv);
        typeSelectTv = (TextView) findViewById(R.id.finance_pay_type_select_tv);
        timeSelectTv = (TextView) findViewById(R.id.finance_pay_time_select_tv);
        addPayTv = (TextView) findViewById(R.id.add_finance_pay_tv);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.finance_pay_type_select_tv:
                showTypeDialog(v);
                break;
            case R.id.finance_pay_status_select_tv:
                showStatusDialog(v);
                break;
            case R.id.finance_pay_time_select_tv:
                toggleDatePicker(v);
                break;
            case R.id.add_finance_pay_tv:
                showAddPayDialog();
                break;
        }
    }

    private void showTypeDialog(View v) {
        // Picking an option updates the field and the label, then reloads the fragment with all
        // current filters.
        DropDownPopupHelper.show(this, typeOptions, v, new DropDownPopupHelper.SelectedItemListener<FilterOption>() {
            @Override
            public void onItemSelected(View itemView, FilterOption item) {
                selectedType = item.getValue();
                typeSelectTv.setText(item.getOptionName());
                refreshList();
            }
        }, Gravity.CENTER);
    }

    private void showStatusDialog(View v) {
        DropDownPopupHelper.show(this, statusOptions, v, new DropDownPopupHelper.SelectedItemListener<FilterOption>() {
            @Override
            public void onItemSelected(View itemView, FilterOption item) {
                selectedStatus = item.getValue();
                statusSelectTv.setText(item.getOptionName());
                refreshList();
            }
        }, Gravity.CENTER);
    }

    private void showAddPayDialog() {
        new ListDialogBuilder(this)
                .setItems(true, availableTypeOptions, new ItemSelectListener<FilterOption>() {

                    @Override
                    public void onItemSelected(FilterOption data, View anchorView) {
                        int value = data.getValue();
                        // Reimbursement (2) uses request code 2 and both payment types use 1;
                        // onActivityResult refreshes on either. Example: value 3 starts
                        // FinancePayActivity with type 3 and code 1.
                        int requestCode = value == 2 ? 2 : 1;
                        // 1 运费缴款 2 营业支出报销 3 代收货款缴款
                        switch (value) {
                            // Values outside 1 to 3 start nothing.
                            case 1:
                            case 2:
                            case 3:
                                FinancePayActivity.start(FinancePayListActivity.this, value, requestCode);
                                break;
                        }
                    }
                }, true).setTitle("选择缴款类型");
    }

    private void toggleDatePicker(View v) {
        boolean initLater = false;
        // The picker is built once and reused; only the first opening is delayed by 300 ms, and
        // later ones show at once.
        if (datePicker == null) {
            initLater = true;
            datePicker = new DateRangePicker(this);
            datePicker.setRangeMode(true);
            datePicker.setOnDateSelectListener(new DateRangePicker.OnDateSelectListener() {
                @Override
                public void onDateSelect(View view, Date startDate, Date endDate) {
                    applyDateRange(startDate, endDate);
                }

                @Override
                public void onDateReset(View view) {
                    //不支持这个操作
                }
            });
        }
        if (initLater)
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDatePicker();
                }
            }, 300L);
        else {
            showDatePicker();
        }
    }

    private void applyDateRange(Date startDate, Date endDate) {
        Calendar c = Calendar.getInstance();
        // The limit is now minus 90 days at the current time of day, so a start at midnight
        // exactly 90 days ago is already rejected.
        c.add(Calendar.DAY_OF_YEAR, -90);
        if (startDate.before(c.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }
        c.setTime(endDate);
        // The end is pushed to 23:59:59 of its day, so a start on the same day as the end passes.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        if (startDate.after(c.getTime())) {
            showTips("开始日期不得晚于结束日期");
            return;
        }
        // The fields change only after both checks pass; on rejection the picker stays open and
        // the old range remains.
        this.startDate = startDate;
        this.endDate = c.getTime();

        showDateRange(this.startDate, this.endDate);
        datePicker.dismiss();
    }

    private void showDateRange(Date startDate, Date endDate) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        String start = format.format(startDate);
        String end = format.format(endDate);
        // A single day shows as "MM.dd", a longer range as "MM.dd-MM.dd".
        if (start.equalsIgnoreCase(end)) {
            timeSelectTv.setText(start);
        } else timeSelectTv.setText(String.format("%s-%s", start, end));
        refreshList();
    }

    final void refreshList() {
        // Does nothing until onCreate has created the fragment.
        if (listFragment != null) {
            listFragment.refreshParamAndData(selectedStatus, selectedType, startDate, endDate);
        }
    }

    final void showDatePicker() {
        // Shows the picker first, then sets it to the current range so it opens on that range.
        datePicker.show();
        datePicker.setStartDate(startDate);
        datePicker.setEndDate(endDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the list as it is.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1://缴款相关刷新
            case 2://报销相关刷新
                refreshList();
                break;
            default:
                return;
        }
    }
}
