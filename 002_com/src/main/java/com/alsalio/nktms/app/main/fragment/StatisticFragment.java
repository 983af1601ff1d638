/*
 * Shows either the statistics item list or a no-permission message, chosen by a hasPermission flag
 * that only refresh computes. refresh may run before or after the view exists. Before, it only
 * stores the flag, which onViewCreated then applies; after, it updates the views at once.
 */
package com.alsalio.nktms.app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.widget.ImageViewAndTextViewLayout;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.normandie.fragment.BaseFragment;

public class StatisticFragment extends BaseFragment {

    private ImageViewAndTextViewLayout revenueView;
    /**
     * Stays false until refresh runs, so a fragment that is never refreshed shows the
     * no-permission text.
     */
    private boolean hasPermission;
    private LinearLayout itemListView;
    private TextView noPermissionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        revenueView = (ImageViewAndTextViewLayout) view.findViewById(R.id.revenue_collect_tv);
        itemListView = (LinearLayout)view.findViewById(R.id.lilayout_have_item_view);
        noPermissionView = (TextView)view.findViewById(R.id.tv_wuquanxian_id);
        updateVisibility();
        revenueView.setOnClickListener(new RevenueClickListener(this));
    }

    public void refresh() {
        // 营收汇总 (301) switched off in the menu editor (SortEditActivity) stays off.
        hasPermission = AppConfig.getInstance().hasStatisticPermission() && HomeFragment.switchedOn(301);
        // A non-null revenueView marks that onViewCreated has bound the views; otherwise the flag
        // waits for onViewCreated to apply it.
        if (revenueView != null) {
            updateVisibility();
        }
    }

    private void updateVisibility() {
        if (hasPermission) {
            itemListView.setVisibility(View.VISIBLE);
            noPermissionView.setVisibility(View.GONE);
        } else {
            itemListView.setVisibility(View.GONE);
            noPermissionView.setVisibility(View.VISIBLE);
        }
    }
}
