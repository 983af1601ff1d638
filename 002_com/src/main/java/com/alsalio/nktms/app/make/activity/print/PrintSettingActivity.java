/*
 * Hosts the printer settings screen with two tabs, WIFI mode at index 0 and Bluetooth mode at
 * index 1, switched inside R.id.print_setting_content. The tab index saved in PrinterConfig
 * chooses which tab opens and what text the right action-bar button shows. Clicks on that button
 * go to TabClickListener. showPopup opens a drop-down list of the tabs under an anchor and keeps
 * at most one popup alive in popupWindow.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.util.DensityUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.widget.popup.DropDownPopupHelper;
import com.alsalio.nktms.config.PrinterConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.ArrayList;
import java.util.List;

public class PrintSettingActivity extends HeaderActivity{
	TabSwitcher tabSwitcher;
	ActionBarButton actionBarButton;
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_setting);
		setCenterTitle("打印机设置");

		tabSwitcher = new TabSwitcher(this, R.id.print_setting_content);
		final List<TabItem> tabItems = new ArrayList<>();
		tabItems.add(tabSwitcher.addTab(new TabItem("WIFI模式", WIFIFragment.class)));
		tabItems.add(tabSwitcher.addTab(new TabItem("蓝牙模式", BluetoothFragment.class)));

		actionBarButton=getRightButton();
		actionBarButton.getIconView().setVisibility(View.GONE);
		actionBarButton.setVisibility(View.VISIBLE);
		actionBarButton.setOnClickListener(new TabClickListener(this, tabItems));
		// tabIndex indexes tabItems directly, so the stored value must be 0 or 1 or the get calls
		// below throw.
		int tabIndex = PrinterConfig.getInstance().getTabIndex();
		TextView textView=actionBarButton.getTitleView();
		// The title view is disabled and not clickable, so touches reach the button and its
		// TabClickListener instead of the text.
		textView.setEnabled(false);
		textView.setClickable(false);
		textView.setText(tabItems.get(tabIndex).getName());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_import_text_size));
		tabSwitcher.selectTab(tabIndex, tabItems.get(tabIndex));
	}

	void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps an open popup from outliving the activity's window.
		dismissPopup();
		super.onDestroy();
	}

	final void showPopup(Activity context, View anchor, List<TabItem> items, int defaultIndex, int identity, ItemSelectListener<TabItem> listener) {
		if (items == null || items.size() == 0){
			return;
		}
		// Closing the old popup first keeps only one open; an empty or null list returns before
		// this and leaves any current popup as it is.
		dismissPopup();
		Context anchorContext=anchor.getContext();
		// 40dp per item plus 8dp padding
		int h = items.size() * DensityUtils.dpToPx(anchorContext, 40.0F) + DensityUtils.dpToPx(anchorContext, 8.0F);
		popupWindow = DropDownPopupHelper.showPopup(context, items, anchor, listener, DensityUtils.dpToPx(anchorContext, 120.0F), h, defaultIndex, identity);
	}
	
}
