/*
 * Shows a search-suggestion panel with two rows: one searches the typed key as a phone number, the
 * other as an order number. The host passes each key change to showSuggestionResult, which fills
 * both rows or hides the panel. The views that method uses are found in onViewCreated, so it must
 * not be called before the view exists. Tapping a row hides the keyboard and reports the chosen
 * search type through the registered SearchInterface. Tapping outside the panel hands control to
 * the activity's back handling.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.normandie.fragment.BaseFragment;

public class OrderSearchSuggestionFragment extends BaseFragment{
    private View searchArea;
    private TextView searchPhone;
    private TextView searchOrderNumber;
    /**
     * Optional listener; while it is null, tapping a row only hides the soft keyboard and nothing
     * is reported.
     */
    private SearchInterface iSearchInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_list_order_search_suggestion,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }
    private void initView(View view){
        searchArea = view.findViewById(R.id.search_area);
        searchPhone = (TextView) view.findViewById(R.id.search_phone);
        searchOrderNumber = (TextView) view.findViewById(R.id.search_order_number);
        // The touch area sits outside the panel, so a tap there is treated like the back key.
        view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收回suggestiion
                getActivity().onBackPressed();

            }
        });
        searchPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the callback runs, so any screen the callback
                // opens is not covered by it.
                getBaseActivity().hideSoftKeyboard();
                if (iSearchInterface!=null){
                    // Type 0 means the phone row; the order-number row below reports 1.
                    iSearchInterface.onSearchClick(0);
                }
            }
        });
        searchOrderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().hideSoftKeyboard();
                if (iSearchInterface!=null){
                    iSearchInterface.onSearchClick(1);
                }
            }
        });
    }

    /**
     * Null and "" are treated the same and hide the whole panel. Any other key, even a single
     * space, is copied after each row's fixed label and shows the panel.
     */
    public void showSuggestionResult(String searchKey){
        if (searchKey == null || searchKey.length() == 0){
            searchArea.setVisibility(View.GONE);
        }else{
            // show
            searchPhone.setText("收货人电话：" + searchKey);
            searchOrderNumber.setText("运单号/货号："+searchKey);
            searchArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called at any time, including with null to stop the callbacks; each row tap reads the
     * current value.
     */
    public void setiSearchInterface(SearchInterface iSearchInterface) {
        this.iSearchInterface = iSearchInterface;
    }
}
