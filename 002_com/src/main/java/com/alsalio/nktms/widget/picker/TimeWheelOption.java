/*
 * Drives three WheelViews for year, month and day inside a given view, and keeps the selected date
 * in currDate. The constructor fills the value lists first, because initData builds each adapter
 * from a list's first and last entries. setView must also precede initData, which finds the wheels
 * in that view. Each wheel's changing listener writes one Calendar field and reports currDate to
 * the listener. When scrolling finishes, notifyAndReset trims the day wheel to the chosen month's
 * length and reports again.
 */
package com.alsalio.nktms.widget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.widget.picker.lib.NumericWheelAdapter;
import com.alsalio.nktms.widget.picker.lib.OnWheelChangedListener;
import com.alsalio.nktms.widget.picker.lib.OnWheelScrollListener;
import com.alsalio.nktms.widget.picker.lib.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeWheelOption {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Wheel item positions index these lists directly; position i on a wheel reads list entry i.
     */
    private List<Integer> yearList = new ArrayList<Integer>();
    private List<Integer> monthList = new ArrayList<Integer>();
    private List<Integer> dayList = new ArrayList<Integer>();

    private View view;

    private OnTimeChangedListener listener;

    private Calendar currDate = Calendar.getInstance();

    TimeWheelOption(View view) {
        initYear();
        initMonth();
        initDay();
        setView(view);
        initData();
        addListener();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    private void initDay() {
        // Fixed-size list replacing the field's empty ArrayList; it is only read afterwards.
        dayList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);
    }

    private void initMonth() {
        monthList.add(1);
        monthList.add(2);
        monthList.add(3);
        monthList.add(4);
        monthList.add(5);
        monthList.add(6);
        monthList.add(7);
        monthList.add(8);
        monthList.add(9);
        monthList.add(10);
        monthList.add(11);
        monthList.add(12);
    }

    private void initYear() {
        int currYear = Calendar.getInstance().get(Calendar.YEAR);

        // For a current year Y the wheel offers Y-1, Y and Y+1, so index 1 is the current year.
        yearList.add(currYear - 1);
        yearList.add(currYear);
        yearList.add(currYear + 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData() {
        // Starts at January 1 of the first listed year at midnight; months are stored 1–12, while
        // Calendar counts from 0, hence the -1.
        currDate.set(yearList.get(0), monthList.get(0) - 1, dayList.get(0), 0, 0, 0);

        Context context = view.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int visibleItems;
        // Screens 800 pixels tall or less show 2 wheel rows, taller ones 3.
        if(dm.heightPixels <= 800) {
            visibleItems = 2;
        } else {
            visibleItems = 3;
        }

        yearWheel = (WheelView) view.findViewById(R.id.options1);
        yearWheel.setVisibleItems(visibleItems);
        // The lists hold consecutive integers, so an adapter from first to last value lines up
        // position by position with the list.
        yearWheel.setAdapter(new NumericWheelAdapter(yearList.get(0), yearList.get(yearList.size() - 1)));

        monthWheel = (WheelView) view.findViewById(R.id.options2);
        monthWheel.setVisibleItems(visibleItems);
        monthWheel.setAdapter(new NumericWheelAdapter(monthList.get(0), monthList.get(monthList.size() - 1)));

        dayWheel = (WheelView) view.findViewById(R.id.options3);
        dayWheel.setVisibleItems(visibleItems);
        dayWheel.setAdapter(new NumericWheelAdapter(dayList.get(0), dayList.get(dayList.size() - 1)));

        yearWheel.setOnTouchListener(interceptListener);
        monthWheel.setOnTouchListener(interceptListener);
        dayWheel.setOnTouchListener(interceptListener);

        // 设置TextView属性
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float density = metrics.density;
        // 14 dp in pixels; at density 2.0 this gives 28.
        int textSize = (int) (14 * density);
        yearWheel.TEXT_SIZE = textSize;
        monthWheel.TEXT_SIZE = textSize;
        dayWheel.TEXT_SIZE = textSize;

        // -12 dp in pixels; at density 3.0 this gives -36.
        int itemOffset = (int) (-12 * density);
        yearWheel.setItemOffset(itemOffset);
        yearWheel.setValueTextColor(view.getResources().getColor(R.color.ui_blue));
        yearWheel.postInvalidate();

        monthWheel.setItemOffset(itemOffset);
        monthWheel.setValueTextColor(view.getResources().getColor(R.color.ui_blue));
        monthWheel.postInvalidate();

        dayWheel.setItemOffset(itemOffset);
        dayWheel.setValueTextColor(view.getResources().getColor(R.color.ui_blue));
        dayWheel.postInvalidate();
    }

    private void addListener() {
        // 添加change事件
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a wheel position, looked up in yearList to get the actual year.
                currDate.set(Calendar.YEAR, yearList.get(newValue));

                if (listener != null) {
                    listener.onTimeChanged(currDate.getTime());
                }
            }
        });

        // 添加滑动监听事件
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                notifyAndReset();
            }
        });
        // 添加change事件
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the 1-based month to Calendar's 0-based month.
                currDate.set(Calendar.MONTH, monthList.get(newValue) - 1);

                if (listener != null) {
                    listener.onTimeChanged(currDate.getTime());
                }
            }
        });
        // 添加滑动监听事件
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                notifyAndReset();
            }
        });
        // 添加change事件
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currDate.set(Calendar.DAY_OF_MONTH, dayList.get(newValue));

                if (listener != null) {
                    listener.onTimeChanged(currDate.getTime());
                }
            }
        });

        // 添加滑动监听事件
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                notifyAndReset();
            }
        });
    }

    private View.OnTouchListener interceptListener = new View.OnTouchListener() {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the parent from intercepting the gesture so drags reach the wheel; returning
            // false lets the WheelView still handle the touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    private void notifyAndReset() {
        Calendar calendar = Calendar.getInstance();
        int year = yearList.get(yearWheel.getCurrentItem());
        int month = monthList.get(monthWheel.getCurrentItem());

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // m is the length of the selected month, for example 30 for April or 29 for February in a
        // leap year.
        int m = calendar.getActualMaximum(Calendar.DATE);

        // The day wheel is rebuilt only when its item count differs from the month length and it
        // is not being scrolled itself.
        if (m != dayWheel.getAdapter().getItemsCount() && !dayWheel.isScrollingPerformed()) {
            int day = dayWheel.getCurrentItem() + 1;
            // dayList holds 1..31, so dayList.get(m - 1) equals m and the adapter spans 1..m.
            dayWheel.setAdapter(new NumericWheelAdapter(dayList.get(0), dayList.get(m - 1)));
            if (day < m) {
                // The selected day is kept when it fits. Otherwise it is clamped to the last day:
                // day 31 moving to April selects index 29, which is day 30.
                dayWheel.setCurrentItem(day - 1, true);
            } else {
                dayWheel.setCurrentItem(m - 1, true);
            }
        }

        // The month is written again from the month wheel before currDate is reported.
        currDate.set(Calendar.MONTH, month - 1);
        if (listener != null) {
            listener.onTimeChanged(currDate.getTime());
        }
    }

    /**
     * 设置年月日的显示标签
     *
     * @param year   年的标签单位
     * @param month  月的标签单位
     * @param day    日的标签单位
     */
    public void setLabels(String year, String month, String day) {
        // A null argument leaves that wheel's label unchanged.
        if (year != null)
            yearWheel.setLabel(year);
        if (month != null)
            monthWheel.setLabel(month);
        if (day != null)
            dayWheel.setLabel(day);
    }

    /**
     * 设置是否循环滚动
     */
    void setCyclic(boolean cyclic) {
        // Only month and day wrap around; the three-entry year wheel is left as is.
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    /*
     * 按年、月、日的索引设置当前选中的日期
     */
    void setCurrDateOption(int year, int month, int day) {
        // Arguments are list indices, not values; (1, 0, 0) selects January 1 of the current year.
        currDate.set(yearList.get(year), monthList.get(month) - 1, dayList.get(day));

        yearWheel.setCurrentItem(year, true);
        monthWheel.setCurrentItem(month, true);
        dayWheel.setCurrentItem(day, true);
    }

    void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(Date date);
    }
}
