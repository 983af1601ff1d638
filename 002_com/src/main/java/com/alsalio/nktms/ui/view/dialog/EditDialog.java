/*
 * Shows a dialog for choosing a whole number from 1 to maxValue, with a text field plus minus and
 * plus buttons, and exposes the value through getCount. The field starts at maxValue. A
 * TextWatcher keeps it in range by restoring the last valid value, oldVal, whenever an edit goes
 * out of bounds. The caller sets up the two bottom buttons through setLeftListener and
 * setRightButton.
 */
package com.alsalio.nktms.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;

import java.util.Timer;
import java.util.TimerTask;

public class EditDialog {

	private Context mContext;

	private AlertDialog mDialog;

	private Window mWindow;

	private TextView leftBtn , rightBtn;

	private EditText editText;

	private int maxValue;

	/**
	 * Last in-range value seen by the watcher; it starts equal to maxValue.
	 */
	private int oldVal;

	public EditDialog(Context context,int maxValue) {
		this.mContext = context;
		this.maxValue = maxValue;
		oldVal = maxValue;
		initView(false);
	}

	protected void initView(boolean cancelable) {
		mDialog = new AlertDialog.Builder(mContext).create();
		EditText eidttext = new EditText(mContext);
		// This placeholder is replaced when setContentView installs the custom layout below.
		mDialog.setView(eidttext);
		mWindow = mDialog.getWindow();
		mDialog.show();
		mDialog.setCancelable(cancelable);
		mWindow.setContentView(R.layout.editview_alert_dialog);
		editText = (EditText) mWindow.findViewById(R.id.edit_content);
		editText.setText(String.valueOf(oldVal));
		editText.selectAll();
		// The keyboard is requested once after the delay, and the timer is then cancelled so that
		// its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				showInput();
				timer.cancel();
			}
		},300);//延迟300毫秒执行
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is left alone. Input out of range, such as 15 with maxValue 10, or 0,
				// is reset to oldVal; that setText re-enters this watcher with an in-range value,
				// so oldVal stays unchanged.
				if(s != null && s.length() > 0){
					String content = s.toString();
					int n = Integer.parseInt(content);
					if(n > maxValue || n < 1){
						n = oldVal;
						editText.setText(String.valueOf(n));
					}
					oldVal = n;
				}
			}
		});
		editText.setFocusable(true);
		TextView reduce = (TextView) mWindow.findViewById(R.id.eidt_reduce);
		reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable edit = editText.getText();
				if(edit != null && edit.length() > 0){
					int n = Integer.parseInt(edit.toString()) - 1;
					// Floors at 1, so minus on 1 leaves 1; the watcher then records the new value
					// as oldVal.
					if(n < 1){
						n = 1;
					}
					editText.setText(String.valueOf(n));
				}
			}
		});

		TextView add = (TextView) mWindow.findViewById(R.id.edit_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable edit = editText.getText();
				if(edit != null && edit.length() > 0){
					int n = Integer.parseInt(edit.toString()) + 1;
					// Caps at maxValue; with maxValue 5, plus on 5 leaves 5.
					if(n > maxValue){
						n = maxValue;
					}
					editText.setText(String.valueOf(n));
				}
			}
		});
		leftBtn = (TextView) mWindow.findViewById(R.id.match_left_button);
		rightBtn = (TextView) mWindow.findViewById(R.id.match_right_button);
		DisplayMetrics dm = new DisplayMetrics();
		mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWindow.getAttributes().width = dm.widthPixels - 50;
		mWindow.setAttributes(mWindow.getAttributes());
	}

	public int getCount(){
		Editable edit = editText.getText();
		if(edit != null && edit.length() > 0){
			return Integer.parseInt(edit.toString());
		}
		// An empty field gives 0, which lies outside the 1..maxValue range the dialog otherwise
		// keeps.
		return 0;
	}

	private void showInput(){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null){
			imm.showSoftInput(editText, 0);
		}
	}

	public void setRightButton(CharSequence text,
							   View.OnClickListener listener) {
		if(!TextUtils.isEmpty(text)){
			rightBtn.setText(text);
		}else{
			rightBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
		rightBtn.setOnClickListener(listener);
	}

	public void setLeftListener(CharSequence text,
							   View.OnClickListener listener) {
		// Setting a left button also makes the dialog non-cancelable, so the back key and outside
		// taps no longer dismiss it.
		mDialog.setCancelable(false);
		if(!TextUtils.isEmpty(text)){
			leftBtn.setText(text);
		}else {
			// An empty label hides this button along with the divider shared by both buttons.
			leftBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
		leftBtn.setOnClickListener(listener);
	}


	/**
	 * dismiss当前提示框，如果为show状态，show状态变更为dismiss
	 */
	public void dismissOrShow(){
		if(mDialog != null){
			//如果dialog在显示，则隐藏dialog
			if(mDialog.isShowing()){
				mDialog.dismiss();
			} else {
				mDialog.show();
			}
		}
	}

	/**
	 * 只做dismiss操作
	 */
	public void dismiss(){
		if(mDialog != null){
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
		}
	}

	public void show(){
		if(mDialog != null && !isShown()){
			mDialog.show();
		}
	}

	public boolean isShown(){
		return mDialog != null && mDialog.isShowing();
	}
}
