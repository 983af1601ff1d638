/*
 * Wires both buttons of the two-wheel dialog at construction. The right button closes the dialog
 * and reports the chosen dates, and the left button puts both wheels back on today and reports a
 * reset. The three listener setters share one field, so whichever was called last is the listener
 * that is told.
 */
package com.alsalio.nktms.lib.xbase.widget.picker;

import android.content.Context;
import android.view.View;

import com.alsalio.nktms.widget.picker.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Start/end date picker of the older search screens, on the two-wheel TimePickerDialog: the
 * confirm button hands the chosen range to the listener and closes, the cancel button resets.
 */
public class DateRangePicker extends TimePickerDialog {

    public interface OnDateSelectListener {
        void onDateSelect(View view, Date startDate, Date endDate);

        void onDateReset(View view);
    }

    private OnDateSelectListener listener;
    /**
     * Starts in range mode; when false, the end wheel is never read.
     */
    private boolean rangeMode = true;

    public DateRangePicker(Context context) {
        super(context);
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener sees it already
                // gone.
                dismiss();
                if (listener != null) {
                    // With range mode off, both arguments are the start date, so the listener gets
                    // a one-day range.
                    listener.onDateSelect(v, getStartDate(), rangeMode ? getEndDate() : getStartDate());
                }
            }
        });
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button leaves the dialog open.
                reset();
                if (listener != null) {
                    listener.onDateReset(v);
                }
            }
        });
    }

    /**
     * This setter and the next two write the same field, each replacing any listener set before.
     */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setOnDateRangeListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /** true：选开始和结束；false：只取开始日期 */
    public void setRangeMode(boolean rangeMode) {
        this.rangeMode = rangeMode;
    }

    /** 两端都回到今天 */
    public void reset() {
        // Calendar.getInstance() holds the current time of day, not midnight.
        Date today = Calendar.getInstance().getTime();
        setStartDate(today);
        setEndDate(today);
    }
}
