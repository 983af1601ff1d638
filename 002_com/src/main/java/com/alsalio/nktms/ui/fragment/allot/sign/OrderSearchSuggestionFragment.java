/*
 * Shows a suggestion panel for the text being typed into a search box, with one row to search by
 * receiver phone and one to search by waybill or cargo number. Tapping a row hides the soft
 * keyboard and reports 0 for phone or 1 for number to the SearchInterface set through
 * setiSearchInterface. If no interface is set, a tap only hides the keyboard. Tapping the
 * surrounding touch area acts as a back press on the host activity. The views are looked up in
 * onViewCreated, so showSuggestionResult works only after that.
 */
package com.alsalio.nktms.ui.fragment.allot.sign;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.SearchInterface;

public class OrderSearchSuggestionFragment extends BaseFragment
{
	private View           searchArea;
	private TextView       searchPhone;
	private TextView       searchOrderNumber;
	private SearchInterface iSearchInterface;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_sign_list_order_search_suggestion, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view)
	{
		searchArea = view.findViewById(R.id.search_area);
		searchPhone = (TextView) view.findViewById(R.id.search_phone);
		searchOrderNumber = (TextView) view.findViewById(R.id.search_order_number);
		view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Activity activity = OrderSearchSuggestionFragment.this.getActivity();
				// getActivity() is null once the fragment is detached, and a finishing activity
				// should not get a second back press.
				if (activity != null && !activity.isFinishing())
				{
					activity.onBackPressed();
				}
			}
		});
		searchPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getBaseActivity().hideSoftKeyboard();
				//电话返回0
				if (iSearchInterface != null)
				{
					iSearchInterface.onSearchClick(0);
				}
			}
		});
		searchOrderNumber.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getBaseActivity().hideSoftKeyboard();
				//运单号或单号返回1
				if (iSearchInterface != null)
				{
					iSearchInterface.onSearchClick(1);
				}
			}
		});
	}


	/**
	 * A null or empty query hides the whole panel. Otherwise both rows show the query after their
	 * labels, so typing "138" shows "收货人电话：138" and "运单号/货号：138".
	 */
	public void showSuggestionResult(String queryWord)
	{
		if (queryWord != null && queryWord.length() != 0)
		{
			searchPhone.setText(String.format("收货人电话：%s", queryWord));
			searchOrderNumber.setText(String.format("运单号/货号：%s", queryWord));
			searchArea.setVisibility(View.VISIBLE);
		}
		else
		{
			searchArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Can be called before or after the view exists, because the click handlers read the field
	 * only when a row is tapped.
	 */
	public void setiSearchInterface(SearchInterface iSearchInterface)
	{
		this.iSearchInterface = iSearchInterface;
	}
}
