/*
 * Lets the user type or scan a waybill number and opens the exception report for it. searchOrder
 * checks the number, disables the add button and asks ImageUploader under code 6001; the reply in
 * onHandlerResult or onError re-enables the button. A found order opens ErrorAddActivity with only
 * its number, and when that screen returns RESULT_OK this one closes too.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class ErrorAddSearchActivity extends BaseActivity {

	EditText txtNumber;
	private View addNewErrorButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_add_search);

		bindViews();
	}

	private void bindViews() {
		txtNumber = (EditText) findViewById(R.id.dialog_search_contents);
		findViewById(R.id.error_scan_btn).setOnClickListener(new ScanClickListener(this));
		addNewErrorButton = findViewById(R.id.dialog_add_new_error);
		addNewErrorButton.setOnClickListener(new AddErrorClickListener(this));
		final InputMethodManager imm = (InputMethodManager)ErrorAddSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		findViewById(R.id.back_view).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.dialog_add_new_error_cancle).setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * The number must be non-empty and exactly 13 characters long; a 12-character entry gets a
	 * toast and no request.
	 */
	public void searchOrder(String number) {
		if (TextUtils.isEmpty(number)) {
			showToast("运单号不能为空");
			return;
		} else if (number.length() != 13) {
			showToast("请正确输入运单号");
			return;
		}
		// The add button stays inactive until the 6001 reply or error re-enables it.
		addNewErrorButton.setEnabled(false);
		showProgress("请稍候");
		ImageUploader.getInstance().searchOrder(number, this, 6001);
	}

	@Override
	public void onHandlerResult(int what, Object request) {
		switch (what) {
			case 6001:
				dismissProgress();
				this.hideKeyboard();
				addNewErrorButton.setEnabled(true);
				OrderDetail order = (OrderDetail) request;
				Intent intent = new Intent(this, ErrorAddActivity.class);
				// Only the number is passed, so ErrorAddActivity fetches the order again by
				// itself.
				intent.putExtra("number", order.order.number);
				startActivityForResult(intent, 4098);
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int what, String error, AsynEventException e) {
		switch (what) {
			case 6001:
				dismissProgress();
				this.hideKeyboard();
				addNewErrorButton.setEnabled(true);
				showToast(StringUtils.isEmpty(error) ? "搜索失败" : error);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
			case 4097:
				// The scanned text comes from the "key" extra. The Duo's m1 fills the input and
				// goes through the same checks in searchOrder.
				Duo pair = VerifyUtil.verifyOrderCode(data.getStringExtra("key"));
				txtNumber.setText((CharSequence) pair.m1);
				searchOrder((String) pair.m1);
				
				break;
			case 4098:
				// ErrorAddActivity returns RESULT_OK only after a successful submit, so the search
				// screen closes with it.
				finish();
				break;
		}
	}
}
