/*
 * Adds a plate-number lookup to the scanning base. getTransitPlanNumInfo shows a loading dialog
 * and starts a request tagged with request code 3500. The result or error for that code returns
 * through onHandlerResult or onError, which dismiss the dialog.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.text.TextUtils;

import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.module.AllocateModule;

/**
 * 装/卸车扫码界面( 抽象类 子类界面都有扫码装卸车的能力 )
 * 增加输入车牌号处理
 */
public abstract class BarLoadingBasePlanNumActivity extends BarLoadingBaseActivity{

	private static final int WHAT_GET_TRANSITPLANNUM = 3500;//输入车牌号请求打到服务器上

	
	public void getTransitPlanNumInfo(String transitNum){
		showLoadingDialog("车标请求中...请稍等");
		AllocateModule.getTransitPlanByNum(WHAT_GET_TRANSITPLANNUM,this, transitNum);
	}
	

	/**
	 * Does not call super, so results for other request codes are ignored here.
	 */
	@Override
	public void onHandlerResult(int what, Object object) {
		//请求车牌号结果
		if(what == WHAT_GET_TRANSITPLANNUM){
			dismissLoadingDialog();
			handlePlanNum(object);
		}
	}


	/**
	 * Empty hook; subclasses override it to use the lookup result after the dialog has closed.
	 */
	public void handlePlanNum(Object object){

	}
	
	@Override
	public void onError(int what, String errMsg, AsynEventException exception) {
		super.onError(what, errMsg, exception);
		dismissLoadingDialog();
		// An error plays the wrong-scan sound and shows the message only when it is non-empty.
		if(what == WHAT_GET_TRANSITPLANNUM){
			playWrongVoice();
			//车牌号请求的异常处理
			if(!TextUtils.isEmpty(errMsg))
				showTips(errMsg);
		}
	}
}
