/*
 * Shows an order's log list, or a placeholder when there are no logs. setLogs stores the list and
 * refreshState decides which of the recycler or the empty view is visible. The list may arrive
 * before or after the views are bound, so initViews also calls refreshState and every view access
 * is null-checked.
 */
package com.alsalio.nktms.app.make.activity.order_details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

public class DetailsOrderLogsFragment extends BaseFragment {

    private RecyclerView logsRecycler;
    private TextView emptyView;
    /**
     * Stays null until setLogs is called.
     */
    List<OrderLogModel> logs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details_order_logs_info, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View rootView) {
        logsRecycler = rootView.findViewById(R.id.order_losg_recyclerView);
        logsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setText("暂无运单日志");
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.log_no_data, 0, 0);
        // Applies any logs that were set before the view was created.
        refreshState();
    }

    private void refreshState() {
        // A null list and an empty list both lead to the placeholder.
        if (logs != null && !logs.isEmpty()) {
            if (logsRecycler != null) {
                // A new adapter is built on every non-empty refresh, and it receives the fragment
                // rather than the list.
                OrderLogAdapter adapter = new OrderLogAdapter(this);
                logsRecycler.setAdapter(adapter);
                logsRecycler.setVisibility(View.VISIBLE);
            }

            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        } else {
            if (logsRecycler != null) {
                logsRecycler.setVisibility(View.GONE);
            }

            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called before onCreateView, in which case the list is only stored until initViews
     * runs.
     */
    public void setLogs(List<OrderLogModel> logs) {
        this.logs = logs;
        refreshState();
    }
}
