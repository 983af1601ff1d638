/*
 * Base screen for searches with a header input, clear, scan and back buttons, and a
 * contentContainer that subclasses fill. A scan result that comes back with request code 20481 and
 * a non-empty "key" extra is passed to onSearch, which each subclass implements.
 */
package com.alsalio.nktms.lib.xbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.BaseActivity;

/**
 * 查询输入界面
 */
public abstract class XSearchActivity extends BaseActivity {

	/**
	 * Subclasses put their own views in this frame below the search header.
	 */
	protected FrameLayout contentContainer;
	EditText searchEdit;
	TextView scanButton;
	ImageView deleteButton;

	/**************************************************************************
	 * ------------------------------- 继承重写 ----------------------------
	 *************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_head_content);

		contentContainer = (FrameLayout) findViewById(R.id.search_content);

		// 头部输入框
		searchEdit = (EditText) findViewById(R.id.action_bar_tips);

		// 清空输入按钮
		deleteButton = (ImageView) findViewById(R.id.edit_delete);

		// 扫码按钮
		scanButton = (TextView) findViewById(R.id.actionbar_scan_btn);

		// 事件
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		scanButton.setOnClickListener(new ScanClickListener(this));
		findViewById(R.id.head_left_button).setOnClickListener(new BackClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results return before the request code is checked, so data is read
		// only for RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Matches the "key" extra that BarcodeScanActivity returns with RESULT_OK.
			case 20481:

                // 扫描结果
                String result = data.getStringExtra("key");
                // A missing or empty scan text does not start a search.
                if (!TextUtils.isEmpty(result)) {
                    onSearch(result);
                }


				break;
		}
	}

    /**
     * 执行查询
     * @param id 单号或查询条件
     */
	protected abstract void onSearch(String id);

}
