/*
 * Shows the barcode scan log for one order. onCreateView reads orderId from the arguments, builds
 * the views and immediately requests the log list with type 1201. onHandlerResult then either
 * shows the list or an empty-state text, and onError shows the same empty state. The results are
 * stored in the package-visible logs field, and the adapter receives this fragment rather than the
 * list itself.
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
import com.alsalio.nktms.http.response.OrderBarCodeLogModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

public class DetailsOrderBarCodeLogsFragment extends BaseFragment {


    private RecyclerView logRecyclerView;
    private TextView emptyView;

    /**
     * Holds the latest result. It is replaced on each 1201 response before the adapter is created.
     */
    List<OrderBarCodeLogModel> logs;
    private int orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_order_logs_info, container, false);
        // The arguments must be set before the view is created. A bundle without "orderId" yields
        // 0.
        orderId = getArguments().getInt("orderId");
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews(View view) {

        logRecyclerView = (RecyclerView) view.findViewById(R.id.order_losg_recyclerView);
        logRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = (TextView)view. findViewById(R.id.empty_view);
        emptyView.setText("暂无扫码日志");
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.scan_no_data, 0, 0);
        // The request goes out from onCreateView, before onViewCreated runs. Its answer is matched
        // by the type 1201.
        OrderModule.getInstance().queryBarcodeLogList(orderId,this,1201);
    }

    @Override
    public void onHandlerResult(int type, Object result) {
        super.onHandlerResult(type, result);
        switch (type) {
            case 1201:
                // A null or empty result both take the empty-state branch below.
                logs= (List<OrderBarCodeLogModel>) result;

                if (logs != null && logs.size() > 0) {
                    // A new adapter is created for each successful result.
                    BarCodeLogAdapter adapter = new BarCodeLogAdapter(this);
                    logRecyclerView.setAdapter(adapter);
                    logRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    logRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onError(int type, String reason, AsynEventException exception) {
        super.onError(type, reason, exception);
        switch (type) {
            case 1201:
                // A failure looks the same as an order with no scan logs: the same "暂无扫码日志" text
                // and icon.
                logRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }


}
