/*
 * Lists allotments for arrival confirmation on top of XAllotSwipeActivity. The header's right
 * button shows a search icon and opens AllotListSearchActivity with true. Each page is fetched
 * through AllocateMoudle.queryArrivedAllots, and isArrivedDetail reports true to the base class.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class AllotArrivedActivity extends XAllotSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("到车确认");
	}

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.activity_allocate_arrived_list);
		getRightButton().setImageResource(R.mipmap.ic_search_white_36dp);
		// CENTER_INSIDE only shrinks the icon when it is too large and never enlarges it to fill
		// the button.
		getRightButton().getImageView().setScaleType(
				ImageView.ScaleType.CENTER_INSIDE);
		getRightButton().setVisibility(View.VISIBLE);
		getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AllotListSearchActivity.startAllotListSearchActivity(
						AllotArrivedActivity.this, true);
			}
		});
	}

	@Override
	protected View getSwipeRootView() {
		// The swipe views are looked up under getParentview().
		return getParentview();
	}

	@Override
	protected void onAllotClick(TextView view, TextView desc,
			AllotBasicInfo allotsimple) {
	}

	/**
	 * Each page request is passed straight to queryArrivedAllots with the caller's what and
	 * listener.
	 */
	@Override
	protected void loadData(int what, IUmbraListener listener, int page) {
		AllocateMoudle.queryArrivedAllots(what, listener, page);
	}

	@Override
	protected boolean isArrivedDetail() {
		return true;
	}
}
