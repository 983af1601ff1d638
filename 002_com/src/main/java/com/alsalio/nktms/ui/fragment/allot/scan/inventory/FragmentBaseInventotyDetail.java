/*
 * Delays a subclass's first load until the fragment is both attached and first shown, then reports
 * later visibility changes. onActivityCreated and the first setUserVisibleHint(true) each call
 * initPrepare, and whichever runs second triggers onFirstUserVisible. After that, page switches
 * and resume or pause map onto onUserVisible and onUserInvisible, with the first hide going to
 * onFirstUserInvisible.
 */
package com.alsalio.nktms.ui.fragment.allot.scan.inventory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.ui.fragment.base.BaseFragment;

public abstract class FragmentBaseInventotyDetail extends BaseFragment {

	protected View rootView;

	private boolean isPrepared;

	private boolean isFirstResume = true;

	private boolean isFirstVisible = true;

	private boolean isFirstInvisible = true;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Subclasses supply the layout, and rootView is kept so they can look up views in
		// onFirstUserVisible.
		rootView = inflater.inflate((getContentViewLayoutID()), container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPrepare();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because initPrepare handles the first show; later resumes
		// count only while this page is the visible one.
		if (isFirstResume) {
			isFirstResume = false;
			return;
		}
		if (getUserVisibleHint()) {
			onUserVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			onUserInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.d("tag", "basefragment setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isFirstVisible) {
				isFirstVisible = false;
				Log.d("tag", "basefragment true isVisibleToUser=" + isVisibleToUser);
				initPrepare();
			} else {
				onUserVisible();
			}
		} else {
			if (isFirstInvisible) {
				isFirstInvisible = false;
				onFirstUserInvisible();
			} else {
				onUserInvisible();
			}
		}
	}

	/**
	 * Works as a two-call latch: the first call only sets isPrepared and the second fires
	 * onFirstUserVisible, so without a setUserVisibleHint(true) call the subclass never loads.
	 */
	private synchronized void initPrepare() {
		Log.d("tag", "basefragment initPrepare...");
		if (isPrepared) {
			Log.d("tag", "basefragment onFirstUserVisible...");
			onFirstUserVisible();
		} else {
			isPrepared = true;
		}
	}

	protected abstract int getContentViewLayoutID();

	protected abstract void onFirstUserVisible();

	protected void onFirstUserInvisible() {
		onUserInvisible();
	}

	protected void onUserVisible() {
	}

	protected void onUserInvisible() {
	}

}
