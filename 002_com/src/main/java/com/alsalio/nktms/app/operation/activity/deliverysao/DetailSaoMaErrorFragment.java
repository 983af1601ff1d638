/*
 * Loads the scan-error log for one allot and shows it as a row of summary chips plus a scrollable
 * order list. onCreateView reads "allotId" and "type" from the arguments, inflates the layout and
 * calls initViews, which looks up the views and fires the request under message id 4101. The base
 * fragment's callbacks then run in order: onLoading shows a progress dialog, beforeHandlerMessage
 * closes it, and either onError or onHandlerResult fills the screen. The list adapter is built
 * with this fragment, so it works on the barcodeScanModels field that showOrderList sets and can
 * use getStatusText for row labels.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.app.operation.entity.BarcodeLogTotalResponse;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.QueryBarcodeLogResponse;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;
import java.util.Locale;

public class DetailSaoMaErrorFragment extends BaseFragment {
    /**
     * Holds the last order list handed to showOrderList. It is package-visible and is assigned
     * before the adapter is created.
     */
    List<BarcodeScanModelResponse> barcodeScanModels;
    /**
     * Read from the "type" argument, defaulting to 0 when the argument is missing, and sent
     * unchanged as a query parameter.
     */
    private int type;
    private int allotId;
    private RecyclerView recyclerView;
    private RelativeLayout noDataView;
    private FlexboxLayout flexboxLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            // Bundle.getInt returns 0 for a missing key, so an absent argument queries with id 0
            // rather than failing.
            allotId = bundle.getInt("allotId");
            type = bundle.getInt("type");
        }

        View view = inflater.inflate(R.layout.fragment_barcode_view, container, false);

        // initViews both finds the views and starts the request, so the result callbacks can only
        // arrive after the view fields are set.
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_id);
        flexboxLayout = (FlexboxLayout) view.findViewById(R.id.flexboxlayout_ta_id);
        noDataView = (RelativeLayout) view.findViewById(R.id.relay_list_no_data_view);
        loadBarcodeErrors();
    }
    private void loadBarcodeErrors() {
        // 4101 is the message id that comes back as msgId in onLoading, onError and
        // onHandlerResult.
        BarCodeRequest.queryBarcodeLog(4101, this, type, allotId);
    }

    @Override
    public void onLoading(int msgId) {
        // The progress dialog stays up until beforeHandlerMessage runs for the same request.
        showProgressDialog("请求处理中...");
    }

    @Override
    public void beforeHandlerMessage(int msgId) {
        dimissProgressDialog();
    }

    @Override
    public void onError(int msgId, String error, AsynEventException e) {
        // On failure the list area switches to the empty-state view. Any chips or list shown
        // before are left as they were.
        toastShow(error);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHandlerResult(int msgId, Object result) {
        super.onHandlerResult(msgId, result);

        // The result is cast without a type check, so the request for 4101 must deliver a
        // QueryBarcodeLogResponse or null.
        QueryBarcodeLogResponse data = (QueryBarcodeLogResponse)result;

        // A null response counts as "no data": neither the chips nor the list are touched.
        if (data != null){
            showTotals(data);
            showOrderList(data.orderResponses);
        }else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one "total" chip and then one chip for each error category whose order count is above
     * zero. Each chip reads as label, order count and piece count; for example, 12 orders and 30
     * pieces give "总计12单(30件)".
     */
    private void showTotals(QueryBarcodeLogResponse queryBarcodeLogResponse) {
        BarcodeLogTotalResponse allordertotals = queryBarcodeLogResponse.totalResponse;

        // With zero total orders the whole chip row is hidden and no category chips are built,
        // even if a category count is positive.
        if(allordertotals.sumOrderTotal > 0) {
            flexboxLayout.setVisibility(View.VISIBLE);
        }else {
            flexboxLayout.setVisibility(View.GONE);
            return;
        }

        // Clearing first means that a second result replaces the chips instead of adding to them.
        flexboxLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View viewOrderNumberTotal = inflater.inflate(R.layout.layout_one_flexview_allordertext, null);

        TextView ordernumberTotal = (TextView) viewOrderNumberTotal.findViewById(R.id.tv_order_total_id);
        ordernumberTotal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "总计", allordertotals.sumOrderTotal,allordertotals.sumPieceTotal));
        flexboxLayout.addView(viewOrderNumberTotal);

        // The category chips appear in a fixed order: 窜货, 少货, 多货, 异常, 飞单. A zero count leaves its
        // chip out.
        if (allordertotals.errorOrderTotal > 0) {
            View viewOrderShortTotal = inflater.inflate(R.layout.layout_one_flexview_normaltext, null);
            TextView ordershortTotal = (TextView) viewOrderShortTotal.findViewById(R.id.tv_order_normaltext_id);
            ordershortTotal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "窜货",allordertotals.errorOrderTotal, allordertotals.errorPieceTotal));
            flexboxLayout.addView(viewOrderShortTotal);
        }
        if (allordertotals.lessOrderTotal > 0) {
            View viewOrderRemnantTotal = inflater.inflate(R.layout.layout_one_flexview_normaltext, null);
            TextView orderremnantTotal = (TextView) viewOrderRemnantTotal.findViewById(R.id.tv_order_normaltext_id);
            orderremnantTotal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "少货", allordertotals.lessOrderTotal, allordertotals.lessPieceTotal));
            flexboxLayout.addView(viewOrderRemnantTotal);
        }
        if (allordertotals.moreOrderTotal > 0) {
            View viewOrderMoreTotal = inflater.inflate(R.layout.layout_one_flexview_normaltext, null);
            TextView ordermoreTotal = (TextView) viewOrderMoreTotal.findViewById(R.id.tv_order_normaltext_id);
            ordermoreTotal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "多货", allordertotals.moreOrderTotal, allordertotals.morePieceTotal));
            flexboxLayout.addView(viewOrderMoreTotal);
        }
        if (allordertotals.abnormalOrderTotal > 0) {
            View viewOrderAbnormalTotal = inflater.inflate(R.layout.layout_one_flexview_normaltext, null);
            TextView orderabnormalTotal = (TextView) viewOrderAbnormalTotal.findViewById(R.id.tv_order_normaltext_id);
            orderabnormalTotal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "异常", allordertotals.abnormalOrderTotal, allordertotals.abnormalPieceTotal));
            flexboxLayout.addView(viewOrderAbnormalTotal);
        }
        if (allordertotals.flyOrderTotal > 0) {
            View viewOrderFlyTotal = inflater.inflate(R.layout.layout_one_flexview_normaltext, null);
            TextView orderflyTotal = (TextView) viewOrderFlyTotal.findViewById(R.id.tv_order_normaltext_id);
            orderflyTotal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "飞单", allordertotals.flyOrderTotal, allordertotals.flyPieceTotal));
            flexboxLayout.addView(viewOrderFlyTotal);

        }
    }

    /**
     * Stores the list and then either shows the empty view and stops, or sets up the RecyclerView
     * with a new adapter bound to this fragment.
     */
    public void showOrderList(List<BarcodeScanModelResponse> allOrderList) {
        this.barcodeScanModels = allOrderList;

        // Null and empty lists are treated the same: the empty view is shown and the existing
        // adapter is kept.
        if(barcodeScanModels != null && barcodeScanModels.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }else {
            noDataView.setVisibility(View.VISIBLE);
            return;
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the fragment, not the list, so the list must be stored in
        // barcodeScanModels before this line.
        DetailBarcodeAdapter adaptert = new DetailBarcodeAdapter(this);
        recyclerView.setAdapter(adaptert);
        // Each call adds another divider decoration to the same RecyclerView.
        recyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 0,
                R.drawable.shape_line_divider_recyclerview));
    }

    /**
     * Maps a status code from 1 to 6 to its label, for example 2 → "少货". The parameter hides the
     * type field.
     */
    public String getStatusText(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "正常";
                break;
            case 2:
                text = "少货";
                break;
            case 3:
                text = "多货";
                break;
            case 4:
                text = "窜货";
                break;

            case 5:
                text = "异常";
                break;
            case 6:
                text = "飞单";
                break;
        }
        // Any code outside 1–6 gives an empty string rather than null.
        return text;
    }
}
