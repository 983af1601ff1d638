/*
 * Lets the user edit the paid and collect freight fees, shows their live sum, and returns the
 * edited values to the caller. Callers start it through startAllotFreightForResult, which packs
 * both fees and an optional bundle into the intent, and onCreate reads them back. On save, if a
 * bundle is present and a fee changed, AllocateMoudle.adjustAllot is sent tagged with
 * WHAT_UPDATE_ALLOT, and the activity finishes only when onHandlerResult reports success.
 * Otherwise it finishes at once. Either way onFinishResult hands the new fees back as RESULT_OK
 * extras under the same keys.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * 编辑运费
 */
public class AllotFreightActivity extends HeaderActivity
{
	private EditText mPaidFeeEV;
	private EditText mCollectFeeEV;
	private TextView mTotalTV;
	
	/**
	 * Fees as received from the intent, kept unchanged so the save handler can tell whether the
	 * user edited anything.
	 */
	private int mPaidFee;
	private int mCollectFee;
	
	/**
	 * Fees parsed from the inputs at the last save. onHandlerResult returns these once the update
	 * succeeds, so they are set before the request is sent.
	 */
	private int mNewPaidFee;
	private int mNewCollectFee;
	
	/**
	 * Carries allotId and the allot_invy_list ids needed for the update. When it is null, saving
	 * only returns the fees locally.
	 */
	private Bundle mBundle;
	
	private static final int WHAT_UPDATE_ALLOT = 0x2001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allot_input_freight);
		setTitle("运输费");
		Intent data = getIntent();
		this.mNewPaidFee = this.mPaidFee = data.getIntExtra("allot_paidfee", 0);
		this.mNewCollectFee = this.mCollectFee = data.getIntExtra("allot_collectfee", 0);
		this.mBundle = data.getBundleExtra("allot_bundle");
		mPaidFeeEV = (EditText)this.findViewById(R.id.allot_driver2);
		mCollectFeeEV = (EditText)this.findViewById(R.id.make_allot_note_val);
		mTotalTV = (TextView)this.findViewById(R.id.allot_driver2_tel_txt);
		
		findViewById(R.id.freight_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Editable paidText = mPaidFeeEV.getText();
				// An empty field counts as 0, so clearing an input and saving yields a fee of 0.
				mNewPaidFee = 0;
				if(paidText != null && paidText.length() > 0)
				{
					mNewPaidFee = Integer.parseInt(paidText.toString());
				}
				Editable collectText = mCollectFeeEV.getText();
				mNewCollectFee = 0;
				if(collectText != null && collectText.length() > 0)
				{
					mNewCollectFee = Integer.parseInt(collectText.toString());
				}
				// Example: opened with 100 paid and 50 collect, saving 100 and 50 skips the
				// request and finishes directly. Saving 120 and 50 with a bundle sends the update
				// instead.
				if(mBundle != null && (mNewPaidFee != mPaidFee || mNewCollectFee != mCollectFee))
				{
					int allotId = mBundle.getInt("allotId");
					List<Integer> orderIds = mBundle.getIntegerArrayList("allot_invy_list");
					AllocateMoudle.adjustAllot(WHAT_UPDATE_ALLOT, AllotFreightActivity.this, allotId,orderIds, mNewPaidFee, mNewCollectFee);
				}
				else
				{
					onFinishResult(mNewPaidFee, mNewCollectFee);
					hideSoftKeyboard();
				}
			}
		});
		
		// One watcher is shared by both inputs, so the total is always recomputed from both
		// fields. For example, 30 and 45 shows 75.
		FreightWatcher watcherImpl = new FreightWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				int sum = 0;
				Editable paidText = mPaidFeeEV.getText();
				if(paidText != null && paidText.length() > 0)
				{
					sum += Integer.parseInt(paidText.toString());
				}
				Editable collectText = mCollectFeeEV.getText();
				if(collectText != null && collectText.length() > 0)
				{
					sum += Integer.parseInt(collectText.toString());
				}
				mTotalTV.setText(String.format("运费合计：%d元", sum));
			}
		};
		
		mPaidFeeEV.addTextChangedListener(watcherImpl);
		mCollectFeeEV.addTextChangedListener(watcherImpl);
		
		// Prefilling runs after the watcher is attached, so setText fires it and the total shows
		// the starting sum. A fee of 0 leaves its field empty and does not fire the watcher.
		if(mPaidFee > 0)
		{
			mPaidFeeEV.setText(String.valueOf(mPaidFee));
		}
		
		if(mCollectFee > 0)
		{
			mCollectFeeEV.setText(String.valueOf(mCollectFee));
		}
		
		setupEditTextInterface(findViewById(R.id.main_content));
	}
	
	private void onFinishResult(int paidFee, int collectFee)
	{
		Intent intent = new Intent();
		intent.putExtra("allot_paidfee", paidFee);
		intent.putExtra("allot_collectfee", collectFee);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 加载提示回调
	 * @param what 请求WHAT标识
	 */
	public void onLoading(int what)
	{
		showLoadingDialog("请求处理中...");
	}
	
	/**
	 * 数据请求异常回调
	 * @param what   请求WHAT标识
	 * @param errMsg 异常描述
	 * @param e      异常实体类
	 */
	public void onError(int what, String errMsg, AsynEventException e)
	{
		switch(what)
		{
		// Errors from the fee update are shown as a plain tip and the screen stays open. Every
		// other tag goes to the parent handler.
		case WHAT_UPDATE_ALLOT:
			showTipsNormal(errMsg);
			break;
		default:
			super.onError(what, errMsg, e);
		}
	}
	
	/**
	 * 异步回调请求前将会调用此方法
	 * @param what 请求WHAT标识
	 */
	public void beforeHandlerMessage(int what)
	{
		switch(what)
		{
		case WHAT_UPDATE_ALLOT:
			dismissLoadingDialog();
			break;
		default:
			super.beforeHandlerMessage(what);
		}
	}
	
	/**
	 * 请求结果处理方法
	 * @param what 请求WHAT标识
	 * @param val 返回值对象，需要自己转换
	 */
	public void onHandlerResult(int what, Object val)
	{
		switch(what)
		{
		case WHAT_UPDATE_ALLOT:
			{
				// The result is read through its string form, so only a value printing as true in
				// any case finishes the activity. Anything else keeps the screen open with no
				// message.
				boolean result = Boolean.parseBoolean(String.valueOf(val));
				if(result)
				{
					onFinishResult(mNewPaidFee, mNewCollectFee);
				}
			}
			break;
		default: 
			super.onHandlerResult(what, val);
		}
	}
	
	/**
	 * A no-op TextWatcher base, so the anonymous watcher only needs to override afterTextChanged.
	 */
	private class FreightWatcher implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
	
	/**
	 * The fragment, not its activity, starts the request, so the result comes back to that
	 * fragment with reqCode.
	 */
	public static void startAllotFreightForResult(int paidFee, int collectFee,Fragment fragment, int reqCode, Bundle bundle)
	{
		Intent intent = new Intent(fragment.getActivity(), AllotFreightActivity.class);
		intent.putExtra("allot_paidfee", paidFee);
		intent.putExtra("allot_collectfee", collectFee);
		intent.putExtra("allot_bundle", bundle);
		fragment.startActivityForResult(intent, reqCode);
	}
}
