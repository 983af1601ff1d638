/*
 * Hosts AllotedListFragment under a header titled "运单信息" and wires a header search mode into it.
 * The right button opens a numeric search field and swaps the left back arrow for a close icon.
 * Every text change is forwarded to the fragment, and closing the search restores the buttons and
 * asks the fragment to show its full list again. The static starter launches it for a result from
 * a fragment, passing the target station id and allot number that the fragment reads from its
 * arguments.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;

public class AllotedListActivity extends HeaderActivity {

	AllotedListFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("运单信息");

		mFragment = new AllotedListFragment();
		changeFragment(getParentViewID(), mFragment, "allot_list", false,
				getIntent().getExtras());

		// The listeners installed here call into mFragment, which is assigned above.
		setupSearchView();

	}

	public void setupSearchView() {
		ActionBarButton right = getRightButton();
		right.setImageResource(R.mipmap.ic_search_white_36dp);
		right.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		right.setTextColor(getResources().getColor(R.color.white));
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSearchEditText().setVisibility(View.VISIBLE);
				getSearchEditText().setFocusable(true);
				getSearchEditText().setFocusableInTouchMode(true);
				getSearchEditText().requestFocus();
				getSearchEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				showSoftInputFromWindow(getSearchEditText());
				getRightButton().setVisibility(View.GONE);
				getLeftButton().setImageResource(R.drawable.ic_close_white_36dp);
				// The left button's back listener is replaced while searching; closing installs a
				// fresh listener that calls onBackPressed, so the button goes back again.
				getLeftButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getSearchEditText().setVisibility(View.GONE);
						getRightButton().setVisibility(View.VISIBLE);
						mFragment.onSearchEditTextClose();
						getLeftButton().setImageResource(R.drawable.icon_arrow_back);
						getLeftButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onBackPressed();
							}
						});
					}
				});
			}
		});

		// Attached once, and fires on every edit; the fragment debounces these calls.
		getSearchEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mFragment.onSearchEditTextChanged(getSearchEditText().getText().toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}


	/**
	 * Always returns true.
	 */
	public static boolean startAllotedListActivity(int targetId,
			Fragment fragment, String allotNum, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(),
				AllotedListActivity.class);
		intent.putExtra("allot_target_id", targetId);
		intent.putExtra("allot_num", allotNum);
		fragment.startActivityForResult(intent, requestCode);
		return true;
	}
}
