/*
 * Shows a dialog with two year/month/day wheel groups, one for a start date and one for an end
 * date. Each TimeWheelOption reports every change through a listener that overwrites startDate or
 * endDate, and the getters return those fields. The dialog is built and shown in the constructor.
 * The left button dismisses before calling the caller's listener. The right button only calls its
 * listener, leaving dismissal to the caller.
 */
package com.alsalio.nktms.widget.picker;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器，选择开始日期和结束日期。
 */
public class TimePickerDialog {

	private AlertDialog mDialog;

	private TimeWheelOption startWheelView;
	private TimeWheelOption endWheelView;

	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;

	private Date startDate;
	private Date endDate;

	/**
	 * The dialog is shown on construction. Both dates and wheels default to today.
	 */
	public TimePickerDialog(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.time_pw_options, null);

		mDialog = new AlertDialog.Builder(context).setView(view).create();
		mDialog.setCancelable(true);
		mDialog.show();

		startDate = Calendar.getInstance().getTime();

		// Both fields start as the same Date instance; they diverge once a wheel reports a new
		// Date or a setter assigns one.
		endDate = startDate;
		// 时间选择器
		View startView = view.findViewById(R.id.start_optionspicker);
		startWheelView = new TimeWheelOption(startView);
		startWheelView.setOnTimeChangedListener(new TimeWheelOption.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(Date date) {
				startDate = date;
			}
		});

		View endView = view.findViewById(R.id.end_optionspicker);
		endWheelView = new TimeWheelOption(endView);
		endWheelView.setOnTimeChangedListener(new TimeWheelOption.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(Date date) {
				endDate = date;
			}
		});
		// Positions both wheel groups on today, which maps to year index 1, the middle of the
		// three years each wheel offers.
		setStartDate(startDate);
		setEndDate(endDate);

		TextView leftButton = (TextView) view.findViewById(R.id.match_left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is closed before the caller's listener runs.
				dismiss();

				if(leftListener != null){
					leftListener.onClick(view);
				}
			}
		});

		TextView rightButton = (TextView) view.findViewById(R.id.match_right_button);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No dismiss here, so the caller decides whether the dialog closes after
				// confirming.
				if(rightListener != null){
					rightListener.onClick(view);
				}
			}
		});
	}

	/*
	 * 设置开始时间
	 */
	public void setStartDate(Date date) {
		this.startDate = date;
		Calendar calendar = Calendar.getInstance();
		int currYear = calendar.get(Calendar.YEAR);

		calendar.setTime(date);
		// Converts the date into wheel indices. The year becomes 0..2 relative to the current
		// year, the 0-based month is used as is, and the day drops by 1. For a date in the next
		// year, Calendar.MONTH 5 and day 10, this gives (2, 5, 9). Dates outside the previous,
		// current or next year give an index outside yearList.
		startWheelView.setCurrDateOption(calendar.get(Calendar.YEAR) + 1 - currYear, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}
	
	/*
	 * 设置结束时间
	 */
	public void setEndDate(Date date){
		 this.endDate = date;
		 Calendar calendar = Calendar.getInstance();
		int currYear = calendar.get(Calendar.YEAR);

		calendar.setTime(date);
		// Same conversion as setStartDate, applied to the end wheels.
		endWheelView.setCurrDateOption(calendar.get(Calendar.YEAR) + 1 - currYear, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		startWheelView.setCyclic(cyclic);
		endWheelView.setCyclic(cyclic);
	}

	public void setLeftListener(View.OnClickListener leftListener) {
		this.leftListener = leftListener;
	}

	public void setRightListener(View.OnClickListener rightListener) {
		this.rightListener = rightListener;
	}

	/**
	 * 返回选择的开始时间
	 */
	public Date getStartDate(){
		return startDate;
	}

	/**
	 * 返回选择的结束时间
	 */
	public Date getEndDate(){
		return endDate;
	}

	public void setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
	}

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void show() {
		// Shows again only when hidden, for example after the left button dismissed it.
		if (!isShown()) {
			mDialog.show();	
		}
	}
	
	public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }
}
