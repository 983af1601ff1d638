/*
 * Hosts a SignSearchListFragment filtered by a date range and a sign status chosen from the
 * header. The range starts as today from 00:00:00 to 23:59:59. The range picker can move it, but
 * not further back than 90 days. Each accepted range or status goes through reloadList, which
 * restarts the fragment's search at page 1.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.SignSearchFromStatus;
import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.normandie.activity.HeaderActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignSearchListActivity extends HeaderActivity implements View.OnClickListener {

    private SignSearchListFragment listFragment;
    TextView statusView;
    private TextView dateView;

    /**
     * Current range. endDate is always set to 23:59:59 of its day, both at start and after each
     * accepted pick.
     */
    private Date startDate;
    private Date endDate;

    DateRangePicker datePicker;
    /**
     * Selected status; getStatus() is sent as the receive type filter, starting at 0.
     */
    SignSearchFromStatus status = new SignSearchFromStatus(0, "全部");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_search_list);

        this.setCenterTitle("签收查询");
        // initHeader must run before initDates, which writes into the dateView that initHeader
        // looks up.
        initHeader();
        initDates();
        addListFragment();

        getWindow().getDecorView().post(new PostedInitRunnable(this));
    }

    /**
     * Only sets the range and today's MM.dd label; no search is started here.
     */
    private void initDates() {
        Calendar calendar = Calendar.getInstance();
        //00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        endDate = calendar.getTime();

        long currentTime = System.currentTimeMillis();
        DateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        String currentText = format.format(currentTime);

        dateView.setText(currentText);
    }

    private void addListFragment() {
        listFragment = new SignSearchListFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        transaction.commit();
    }

    /**
     * Always restarts at page 1 with the current range and status, and does nothing before the
     * fragment exists.
     */
    final void reloadList() {
        if (listFragment != null) {
            listFragment.searchByDate(startDate, endDate, status.getStatus(), 1);
        }
    }


    //显示日期选择框
    private void showDatePicker(View view) {
        // The first call creates the range picker and defers it 300 ms through ShowPickerRunnable.
        // Later calls reuse the picker and show it at once with the current range.
        boolean bRet = false;
        if (datePicker == null) {
            bRet = true;
            datePicker = new DateRangePicker(this);
            datePicker.setRangeMode(true);
            datePicker.setOnDateSelectedListener(new DatePickerCallback(this));
        }

        if (bRet) {
            view.postDelayed(new ShowPickerRunnable(this), 300);
        } else {
            updatePickerDates();
        }
    }

    void applyDateRange(Date start, Date end) {
        // The limit is now minus 90 days, including the current clock time. So a start on the 90th
        // day back is rejected if it is earlier in the day than now. On either rejection the range
        // is unchanged and the picker stays open.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -90);

        if (start.before(calendar.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }

        // End is moved to 23:59:59 of its day before the order check, so a start and end on the
        // same day pass.
        calendar.setTime(end);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        if (start.after(calendar.getTime())) {
            showTips("开始日期不得晚于结束日期");
            return;
        }

        // updateDateLabel also reloads the list, so the new range is searched before the picker
        // closes.
        startDate = start;
        endDate = calendar.getTime();
        //更新标签
        updateDateLabel(startDate , endDate);

        //关闭选择器
        datePicker.dismiss();
    }

    private void updateDateLabel(Date start, Date end) {
        DateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        String startText = format.format(start);
        String endText = format.format(end);

        // Equal start and end labels give one MM.dd label; otherwise the label is "MM.dd-MM.dd".
        // The year is not part of either label.
        if (startText.equalsIgnoreCase(endText)) {
            dateView.setText(startText);
        } else {
            dateView.setText(String.format("%s-%s", startText, endText));
        }

        reloadList();
    }

    /**
     * Shows the picker, then sets its range, so it reopens on the dates last applied.
     */
    final void updatePickerDates() {
        datePicker.show();
        datePicker.setStartDate(startDate);
        datePicker.setEndDate(endDate);
    }


    private void showStatusMenu(View view) {
        DropDownPopupHelper.show(this, SignSearchFromStatus.getTypes(),
                view, new StatusSelectListener(this), Gravity.CENTER);
    }

    private void initHeader() {
        initSearchButton();
        statusView = (TextView) findViewById(R.id.allocate_status);
        dateView = (TextView) findViewById(R.id.allocate_time);
    }

    private void initSearchButton() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new HeaderButtonListener(this));
    }


    @Override
    public void onClick(View v) {
        // The status cell opens the drop-down menu and the date cell opens the range picker; other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.select_left_from://状态
                showStatusMenu(v);
                break;
            case R.id.select_right://日期
                showDatePicker(v);
                break;

            default:
                break;
        }
    }

}
