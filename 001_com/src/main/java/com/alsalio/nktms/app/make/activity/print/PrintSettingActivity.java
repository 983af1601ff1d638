/*
 * Printer settings screen that switches between a Wi-Fi and a Bluetooth configuration fragment and
 * picks the paper size, each through a floating popup list. FragmentHelper owns the tab fragments.
 * onCreate registers both tabs and then selects the tab index stored in MakeConfig. Every later
 * selection hides the old fragment, shows or creates the new one, and saves the index back. Paper
 * size uses a separate popup whose listener stores a boolean flag in MakeConfig. Both popups share
 * the single mPopup field, so opening one closes the other.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.lib.xbase.widget.FloatPopupWindow;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.nktms.lib.xbase.widget.IPopupSelectorListener;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintSettingActivity extends HeaderActivity {

	private ActionBarButton mRithtBar;

	private FragmentHelper mHelper;

	private PopupWindow mPopup;
	
	/**
	 * Read once in onCreate, only to pick the initial label; later changes go through
	 * PaperSizeListenerImpl and MakeConfig.
	 */
	private boolean is7668;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_setting);
		setTitle("打印机设置");
		mHelper = new FragmentHelper(this, R.id.print_setting_content);
		final List<IPopupDataObserver> ps = new ArrayList<IPopupDataObserver>();
		// The order of these calls fixes the stored index: 0 is Wi-Fi and 1 is Bluetooth.
		ps.add(mHelper.addTab(new PopupItem("WIFI模式", WIFIFragment.class)));
		ps.add(mHelper.addTab(new PopupItem("蓝牙模式", BluetoothFragment.class)));
		mRithtBar = getRightButton();
		mRithtBar.getImageView().setVisibility(View.GONE);
		mRithtBar.setVisibility(View.VISIBLE);
		mRithtBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopup != null && mPopup.isShowing()) {
					dismissPoupu();
				} else {
					showPoupu(PrintSettingActivity.this, mRithtBar, ps, 0,
							2, mHelper);
				}
			}
		});
		// The saved type must be 0 or 1, otherwise ps.get throws.
		int idx = MakeConfig.getConfig().getType();
		TextView rightTv = mRithtBar.getTextView();
		// The text view is disabled and made non-clickable so that taps reach the bar button's
		// listener instead.
		rightTv.setEnabled(false);
		rightTv.setClickable(false);
		rightTv.setText(ps.get(idx).getItemTxt());
		rightTv.setTextColor(Color.WHITE);
		rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.nav_btn_size));
		rightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_fill_down_white, 0);
		// Selecting the stored tab here attaches its fragment at startup and writes the same index
		// back to MakeConfig.
		mHelper.onPopupItemSelecor(idx, ps.get(idx));
		
		
		final List<IPopupDataObserver> paperSize = new ArrayList<>();
		paperSize.add(new PopupItem("76*68"));
		paperSize.add(new PopupItem("70*50"));	
		is7668 = MakeConfig.isPaperSize7668();
		final TextView paperView = (TextView) findViewById(R.id.paper_size_tv);
		// Index 0 is the 76*68 label and index 1 is the 70*50 label, matching the meaning of the
		// flag.
		paperView.setText(is7668 ? paperSize.get(0).getItemTxt(): paperSize.get(1).getItemTxt());
		final IPopupSelectorListener parerListener = new PaperSizeListenerImpl(paperView);
		findViewById(R.id.paper_size).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				if (mPopup != null && mPopup.isShowing()) {
					dismissPoupu();
				} else {
					showPoupu(PrintSettingActivity.this, paperView, paperSize, -100, 2, parerListener);		
				}								
			}
		});
	}

	/**
	 * Clearing the field after dismissing lets the click handlers treat null as closed.
	 */
	void dismissPoupu() {
		if (mPopup != null) {
			mPopup.dismiss();
			mPopup = null;
		}
	}

	@Override
	protected void onDestroy() {
		dismissPoupu();
		super.onDestroy();
	}

	/**
	 * Height grows with the item count: two items give 2*40dp + 8dp = 88dp, at a fixed width of
	 * 120dp. A null or empty list shows nothing.
	 */
	private void showPoupu(Activity activity, View view,
			List<IPopupDataObserver> list, int x, int y,
			IPopupSelectorListener listener) {
		if (list == null || list.size() == 0)
			return;
		dismissPoupu();
		Context ctx = view.getContext();
		int h = list.size() * DensityUtil.dip2px(ctx, 40)
				+ DensityUtil.dip2px(ctx, 8);
		int w = DensityUtil.dip2px(ctx, 120);
		mPopup = FloatPopupWindow.showPopupWindow(activity, list, view,
				listener, w, h, Gravity.CENTER, x, y);
	}

	/**
	 * Paper-size items carry only a name. Tab items also carry a fragment class; FragmentHelper
	 * creates the fragment instance lazily, and mArgs stays null, so the fragment gets no
	 * arguments.
	 */
	private static class PopupItem implements IPopupDataObserver {

		private Class<? extends Fragment> mClazz;
		private Fragment mFragment;
		private Bundle mArgs;
		public String mName;

		public PopupItem(String name) {
			this.mName = name;
		}

		public PopupItem(String name, Class<? extends Fragment> clazz) {
			this.mName = name;
			this.mClazz = clazz;
		}

		@Override
		public String getItemTxt() {
			return mName;
		}

	}

	private static class FragmentHelper implements IPopupSelectorListener {

		private final PrintSettingActivity mActivity;

		private final int mContainerId;

		private PopupItem mLastTab;

		private ArrayList<PopupItem> mFragments = new ArrayList<PopupItem>();

		public FragmentHelper(PrintSettingActivity activity, int containerId) {
			this.mActivity = activity;
			this.mContainerId = containerId;
		}

		@Override
		public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
			// The index, not the passed data, picks the tab, so it must match the order of the
			// addTab calls. Reselecting the current tab does nothing.
			PopupItem newTab = mFragments.get(idx);
			if (mLastTab != newTab) {
				mActivity.mRithtBar.setText(newTab.getItemTxt());
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				if (mLastTab != null) {
					// Hiding alone does not pause a fragment, so the visibility hint and onPause
					// are called directly to mirror a tab switch.
					ft.hide(mLastTab.mFragment);
					mLastTab.mFragment.setUserVisibleHint(false);
					mLastTab.mFragment.onPause();
				}
				if (newTab.mFragment == null) {
					newTab.mFragment = Fragment.instantiate(mActivity,
							newTab.mClazz.getName(), newTab.mArgs);
					ft.add(mContainerId, newTab.mFragment, newTab.getItemTxt());
				} else {
					if (!newTab.mFragment.isAdded()) {
						ft.add(mContainerId, newTab.mFragment,
								newTab.getItemTxt());
						newTab.mFragment.setUserVisibleHint(true);
					} else {
						ft.show(newTab.mFragment);
						newTab.mFragment.setUserVisibleHint(true);
						newTab.mFragment.onResume();
					}
				}
				mLastTab = newTab;
				ft.commit();
				// Running pending transactions at once attaches the new fragment before the index
				// is saved and before any following selection.
				mActivity.getSupportFragmentManager()
						.executePendingTransactions();
				MakeConfig.getConfig().saveType(idx);
			}
		}

		public PopupItem addTab(PopupItem info) {
			String tag = info.getItemTxt();
			FragmentManager ftManager = mActivity.getSupportFragmentManager();
			// Any fragment with this tag that the FragmentManager kept from an earlier instance of
			// the activity is removed, so selecting the tab always builds a fresh one tracked in
			// mFragments.
			info.mFragment = ftManager.findFragmentByTag(tag);
			if (info.mFragment != null) {
				FragmentTransaction ft = ftManager.beginTransaction();
				ft.remove(info.mFragment);
				ft.commit();
				ftManager.executePendingTransactions();
			}
			mFragments.add(info);
			return info;
		}
	}
	
	
	private static class PaperSizeListenerImpl implements IPopupSelectorListener {

		TextView mPaperTV;
		
		public PaperSizeListenerImpl(TextView paperTV) {
			mPaperTV = paperTV;
		}
		
		@Override
		public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
			boolean is7668 = MakeConfig.isPaperSize7668();
			// index 0 is 76*68, index 1 is 70*50
			if((idx == 0) == is7668) return;			
			mPaperTV.setText(data.getItemTxt());
			MakeConfig.setPaperSize7668(idx == 0);
		}
		
	}
	
	
}
