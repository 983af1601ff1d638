/*
 * Shows a sign-search list filtered by a date range and a status, and hosts a
 * SignSearchListFragment that does the actual request and display. onCreate binds the two header
 * labels, seeds the range with today from 00:00:00 to 23:59:59, adds the fragment and then posts
 * the first request. Picking a status in the popup, or confirming a valid range in the time
 * picker, updates the shared startDate, endDate and mAllotStatus fields. refreshManagementFragment
 * then sends all three to the fragment with page 1. The toolbar's right button opens
 * SignSearchActivity instead.
 */
package com.alsalio.nktms.ui.activity.allot.sign.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.SignSearchFromStatus;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.sign.search.SignSearchListFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.picker.TimePickerDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignSearchListActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Every refresh asks the fragment for this page, so a changed filter restarts at the first
     * page of the list.
     */
    private static final int FIRST_PAGE = 1;
    private TextView mTopAllotStatus;
    private TextView mTopAllotTime;
    /**
     * Initial filter, status code 0, kept until the user picks another item in the status popup.
     */
    private SignSearchFromStatus mAllotStatus = new SignSearchFromStatus(0, "全部");
    /**
     * Current query range; set once in setTodayTime and afterwards only by checkDateAndShow once
     * its checks pass.
     */
    private Date startDate;
    private Date endDate;
    private SignSearchListFragment fragment;
    /**
     * Created on the first date click and reused afterwards, so its listener and cyclic setting
     * are applied once.
     */
    private TimePickerDialog timeWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_search_list);
        setTitle("签收查询");
        initView();
        // Must run after initView, since it writes to mTopAllotTime.
        setTodayTime();//设置时间数据
        addFragment();//添加fragment
        // The transaction in addFragment commits asynchronously; posting defers the first request
        // to a later main-thread pass, so the fragment is attached when it is asked to load.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });
    }

    /**
     * 设置日期数据
     */
    private void setTodayTime() {

        Calendar calendar = Calendar.getInstance();
        //获取当天零点时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // startDate is today at 00:00:00, then the same calendar is moved to 23:59:59 for endDate.
        startDate = calendar.getTime();
        //获取当天结束时间
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();
        long currentTime = System.currentTimeMillis();
        // The label shows only month and day as MM.dd, matching the single-day form resetDate uses
        // when start and end fall on the same day.
        mTopAllotTime.setText(new SimpleDateFormat("MM.dd", Locale.getDefault()).format(currentTime));
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        fragment = new SignSearchListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, fragment);
        transaction.commit();
    }

    /**
     * 使用请求接口更新到 Fragment 的列表中
     */
    private void refreshManagementFragment() {
        // Does nothing when the fragment has not been created yet.
        if (fragment != null) {
            fragment.setParamsAndRequestApiDataForListActivity(startDate, endDate, mAllotStatus.getStatus(), FIRST_PAGE);
        }
    }

    /**
     * 日期选择
     *
     * @param view View
     */
    private void showDateSelectWindow(final View view) {
        // Records whether the dialog is new, since the block below assigns timeWindow.
        boolean needDelay = timeWindow == null;
        if (timeWindow == null) {
            timeWindow = new TimePickerDialog(this);
            timeWindow.setCyclic(true);
            timeWindow.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming does not close the dialog directly; checkDateAndShow dismisses it
                    // only when the range passes, and otherwise leaves it open with a tip.
                    checkDateAndShow(timeWindow.getStartDate(), timeWindow.getEndDate());
                    UmengEventUtils.getInstance().eventSignSearchTopClickTime();
                }
            });
        }
        // A freshly built dialog is shown 300 ms later, an existing one at once; either way
        // resetTimeAndShow presets it to the current range.
        if (needDelay) {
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
     * 检测日期合理性 并进行显示
     *
     * @param start 开始日期
     * @param end   结束日期
     */
    private void checkDateAndShow(Date start, Date end) {
        Calendar calendar = Calendar.getInstance();
        // The earliest allowed start is now minus 90 days, at the current time of day; for
        // example, a start picked 91 days back is rejected, while one picked 89 days back passes.
        calendar.add(Calendar.DAY_OF_YEAR, -90);//进行90天推移
        //检查开始日期是否超出数据时间范围
        if (start.before(calendar.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }

        //检查开始日期是否合理
        calendar.setTime(end);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        if (start.after(calendar.getTime())) {
            showTips("开始日期不得晚于结束日期");
            return;
        }
        startDate = start;
        endDate = calendar.getTime();
        resetDate(startDate, endDate);//重新设置时间
        timeWindow.dismiss();
    }

    /**
     * 重设起止时间的显示，并刷新列表
     *
     * @param mStartTime 开始时间
     * @param mEndTime   结束时间
     */
    private void resetDate(Date mStartTime, Date mEndTime) {
        String start = new SimpleDateFormat("MM.dd", Locale.getDefault()).format(mStartTime);
        String end = new SimpleDateFormat("MM.dd", Locale.getDefault()).format(mEndTime);

        // Equal labels mean a single day, shown once as MM.dd; otherwise both ends are joined with
        // a dash as MM.dd-MM.dd.
        if (start.equalsIgnoreCase(end)) {
            mTopAllotTime.setText(start);
        } else {
            mTopAllotTime.setText(String.format("%s-%s", start, end));
        }
        refreshManagementFragment();
    }

    /**
     * 重新设置时间
     */
    private void resetTimeAndShow() {
        timeWindow.show();
        timeWindow.setStartDate(startDate);
        timeWindow.setEndDate(endDate);
    }

    /**
     * 选择sign状态
     *
     * @param v View
     */
    private void onStatusSelectClick(final View v) {
        PopupWindowUtil.showFullWindow(this, SignSearchFromStatus.getTypes(), v, new IPopupSelectorListener<SignSearchFromStatus>() {
            @Override
            public void onPopupItemSelect(int position, SignSearchFromStatus item) {
                // The chosen item replaces the filter and its text goes into the header. The list
                // then reloads at page 1 with the current date range.
                mAllotStatus = item;
                mTopAllotStatus.setText(mAllotStatus.getItemTxt());
                refreshManagementFragment();
                UmengEventUtils.getInstance().eventSignSearchTopClickFrom(mAllotStatus.getItemTxt());
            }
        }, Gravity.CENTER);
    }

    /**
     * 初始化 View
     */
    private void initView() {
        initRightBtn();
        mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
    }

    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(SignSearchListActivity.this, SignSearchActivity.class);
                UmengEventUtils.getInstance().eventSignSearchTopSearch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the status and date selectors; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.select_left_from:
                onStatusSelectClick(v);
                break;
            case R.id.select_right:
                showDateSelectWindow(v);
                break;
        }
    }
}
