/*
 * Base for the app's fragments: it keeps the host context in mContext and sends toasts, loading
 * dialogs and UI-thread work to the host BaseActivity. It implements IBaseVListener with empty
 * callbacks, so subclasses pass themselves as the request listener and override only the callbacks
 * they need. onDestroy removes the fragment from HttpListenerStack.
 */
package com.alsalio.nktms.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alsalio.nktms.bridge.HttpListenerStack;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.ui.activity.base.BaseActivity;

public class BaseFragment extends Fragment implements IBaseVListener<Object>{
	
	/**
	 * Each lifecycle hook below fills this only while it is still null, so the first non-null
	 * context seen is kept.
	 */
	protected Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@SuppressWarnings("unchecked")
	public <T extends BaseActivity> T getBaseActivity() {
		if (mContext == null) {
			mContext = getActivity();
		}
		return (T)mContext;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (mContext == null) {
			mContext = getActivity();
		}
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		if (mContext == null) {
			mContext = context;
		}
	}
	
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (mContext == null) {
			mContext = getActivity();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		
		// Subclasses register this fragment as the listener of their requests, so it is taken off
		// HttpListenerStack before the framework tears it down.
		HttpListenerStack.remove(this);
		
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	protected <V extends View> V findElementById(View root, int elementId){
		return root.findViewById(elementId);
	}
	
	protected void toastShow(String message) {
		BaseActivity activity = getBaseActivity();
		// Null or empty messages are dropped, so a caller that wants fallback text must supply it.
		if (activity == null || TextUtils.isEmpty(message)) {
			return;
		}
		
		activity.showTips(message);
	}
	
	
	protected void showProgressDialog(String message) {
		BaseActivity activity = getBaseActivity();
		
		// A finishing host gets no dialog. Dismiss has no such check, so a dismiss still reaches
		// the activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.showLoadingDialog(message);
	}
	
	protected void dismissProgressDialog() {
		BaseActivity activity = getBaseActivity();
		if (activity == null) {
			return;
		}
		activity.dismissLoadingDialog();
	}
	

	
	/**
	 * Empty IBaseVListener defaults; a subclass overrides only the ones it uses.
	 */
	@Override
	public void onHandlerResult(int what, Object result) {
		
	}

	@Override
	public void beforeHandlerMessage(int what) {
		
	}

	@Override
	public void onError(int what, String message, AsynEventException mException) {
		
	}

	@Override
	public void onLoading(int what) {
		
	}
	
	public void runOnUiThread(Runnable action) {
		BaseActivity activity = getBaseActivity();
		// Without a host the action is dropped, not queued.
		if (activity != null) {
			activity.runOnUiThread(action);
		}
	}
	
	public void hideSoftKeyboard() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so when nothing has focus there is nothing
		// to hide.
		if (activity.getCurrentFocus() == null || inputMethodManager == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	} 
	
	public void hideSoftInputFromWindow(View editView) {
		 // Uses the view's own context, so unlike the other keyboard helpers it needs no host
		 // activity.
		 InputMethodManager inputMgr = (InputMethodManager) editView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		 if (inputMgr != null) {
		   inputMgr.hideSoftInputFromWindow(editView
		     .getWindowToken(), 0);
		 }
	}
	
	public void showSoftInputFromWindow(View editView) {
		Activity activity = getActivity();
		if(activity == null){
			return;
		}
		
		InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputMgr != null){
			inputMgr.showSoftInput(editView, 0);
		}
	}

	public void setVisible(View view, boolean visible) {
		// GONE, not INVISIBLE, so a hidden view also gives up its layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setImageResource(ImageView view, int resId){
		view.setImageResource(resId);
	}
}
