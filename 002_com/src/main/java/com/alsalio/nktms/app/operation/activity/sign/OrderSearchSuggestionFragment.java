/*
 * Shows two tappable search suggestions built from the typed keyword, one for the receiver's phone
 * and one for the waybill/goods number, inside an area that is hidden while the keyword is empty.
 * The host activity registers a SearchInterface through setSuggestionListener, and each click
 * listener is given this fragment. showSuggestion uses the view fields that initViews fills in
 * onViewCreated, so it must not be called before the view exists.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.SearchInterface;
import com.alsalio.normandie.fragment.BaseFragment;

/**
 * 订单搜索建议页面
 */
public class OrderSearchSuggestionFragment extends BaseFragment {

    /** 收件人电话及运单号/货号区域 */
    private View mSearchArea;

    /** 以收货人电话为关键字搜索 */
    private TextView mSearchPhone;
    /** 以运单号、货号为关键字搜索 */
    private TextView mSearchOrderNumber;

    /**
     * Package-private and set only through setSuggestionListener; it stays null until the host
     * calls that method.
     */
    SearchInterface mSuggestionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_list_order_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /** 初始化视图 */
    private void initViews(View view) {
        mSearchArea = view.findViewById(R.id.search_area);
        mSearchPhone = (TextView) view.findViewById(R.id.search_phone);
        mSearchOrderNumber = (TextView) view.findViewById(R.id.search_order_number);

        // Each listener receives the fragment itself rather than a view, so it can reach the
        // fragment's fields when tapped.
        view.findViewById(R.id.touch_area).setOnClickListener(new TouchAreaClickListener(this));
        mSearchPhone.setOnClickListener(new PhoneClickListener(this));
        mSearchOrderNumber.setOnClickListener(new OrderNumberClickListener(this));
    }

    /**
     * 显示搜索建议
     * @param keyword 搜索关键字
     */
    public void showSuggestion(String keyword) {
        // A null or empty keyword hides the whole area; otherwise both labels get a fixed prefix,
        // e.g. keyword "138" gives "收货人电话：138" and "运单号/货号：138".
        if (keyword == null || keyword.length() == 0) {
            mSearchArea.setVisibility(View.GONE);
        } else {
            mSearchPhone.setText("收货人电话：" + keyword);
            mSearchOrderNumber.setText("运单号/货号：" + keyword);
            mSearchArea.setVisibility(View.VISIBLE);
        }
    }

    public void setSuggestionListener(SearchInterface listener) {
        mSuggestionListener = listener;
    }
}
