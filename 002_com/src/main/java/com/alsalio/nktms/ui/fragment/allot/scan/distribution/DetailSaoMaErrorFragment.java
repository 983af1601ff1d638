/*
 * Loads and shows the barcode-scan exception log for one allot. onCreateView reads the allot id
 * and type from the arguments and binds the views in setupView, and setupView starts the query
 * through BarLoadModule, so the request is sent while the view is being created. The query's
 * callbacks then fill a bar of count chips in the FlexboxLayout and a RecyclerView of orders, or
 * show the no-data view on failure or a null response. The adapter reads the orderList field set
 * by setListView, and tapping a row opens DetailScanBarActivity with a BarGunSaoEntity built from
 * that row.
 */
package com.alsalio.nktms.ui.fragment.allot.scan.distribution;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.BarcodeLogTotalResponse;
import com.alsalio.nktms.http.response.BarcodeScanModelAll;
import com.alsalio.nktms.http.response.BarcodeScanModelResponse;
import com.alsalio.nktms.http.response.QueryBarcodeLogResponse;
import com.alsalio.nktms.http.response.QueryOrderStatusEntityChild;
import com.alsalio.nktms.http.response.RecordLog;
import com.alsalio.nktms.http.response.RecordResponse;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.DetailScanBarActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;

import java.util.List;
import java.util.Locale;

/**
 * @Title: DetailSaoMaErrorFragment
 * @Package com.alsalio.nktms.ui.fragment.allot.scan.distribution
 * @Description:条码扫描异常日志
 */

public class DetailSaoMaErrorFragment extends BaseFragment {
    /**
     * Both the allot id and type stay 0 when the fragment has no arguments bundle, and both are
     * sent with the query as they are.
     */
    private int mAllotId;
    private int type;
    private RecyclerView recycleView;
    private FlexboxLayout flexboxLayout;

    /**
     * Request code passed with the query and handed back to each callback; the callbacks here do
     * not compare it, since this fragment makes only this one request.
     */
    private static final int WHAT_ALLOT_BARCODE_LOG = 0x1005;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAllotId = bundle.getInt("allotId");
            type = bundle.getInt("type");
        }
        // The view is inflated without attaching to the container, and setupView runs before it is
        // returned so every field the callbacks use is bound before the request can answer.
        View view = inflater.inflate(R.layout.fragment_barcode_view, container, false);
        setupView(view);
        return view;
    }

    public void setupView(View view) {
        recycleView = (RecyclerView) view.findViewById(R.id.recycleview_id);
        flexboxLayout = (FlexboxLayout) view.findViewById(R.id.flexboxlayout_ta_id);
        // This view must be bound here because onError, onHandlerResult and setListView all change
        // its visibility.
        relay_list_no_data_view = (RelativeLayout) view.findViewById(R.id.relay_list_no_data_view);
        initData();
    }

    private void initData() {
        // The answer arrives through onLoading, beforeHandlerMessage and then onError or
        // onHandlerResult below.
        BarLoadModule.getQueryAllotBarcodeList(WHAT_ALLOT_BARCODE_LOG, this, type, mAllotId);
    }

    @Override
    public void onLoading(int what) {
        // The dialog shown here is dismissed in beforeHandlerMessage once a result is being
        // handled.
        showProgressDialog("请求处理中...");
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dismissProgressDialog();
    }

    @Override
    public void onError(int what, String errorMsg, AsynEventException throwable) {
        // On failure the message is shown as a toast and the no-data view is made visible; the
        // list and chip bar keep whatever they already show.
        toastShow(errorMsg);
        relay_list_no_data_view.setVisibility(View.VISIBLE);
    }

    /**
     * Declared here but assigned in setupView, which must run before any callback uses it.
     */
    private RelativeLayout relay_list_no_data_view;

    @Override
    public void onHandlerResult(int what, Object response) {
        super.onHandlerResult(what, response);
        // The response must be a QueryBarcodeLogResponse; a null one goes to the else branch and
        // only the no-data view is shown.
        QueryBarcodeLogResponse logResponse = (QueryBarcodeLogResponse) response;
        if (logResponse != null) {
            // setBottomView reads totalResponse without a null check, so a non-null response needs
            // a non-null totalResponse.
            setBottomView(logResponse);
            List<BarcodeScanModelResponse> allAbnormalOrderList = logResponse.orderResponses;
            setListView(allAbnormalOrderList);
        } else {
            relay_list_no_data_view.setVisibility(View.VISIBLE);
        }
    }

    private void setBottomView(QueryBarcodeLogResponse response) {
        BarcodeLogTotalResponse totalResponse = response.totalResponse;
        // The chip bar appears only when the overall order total is above zero; otherwise it is
        // hidden and the category counts are not looked at.
        if (totalResponse.sumOrderTotal > 0) {
            flexboxLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first so that drawing the bar again does not add a second set.
            flexboxLayout.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View allTextView = layoutInflater.inflate(R.layout.layout_one_flexview_allordertext, null);
            TextView tvAllOrder = (TextView) allTextView.findViewById(R.id.tv_order_total_id);
            // With sumOrderTotal 12 and sumPieceTotal 30 this chip reads 总计12单(30件); Locale.CHINA
            // fixes how the numbers are formatted.
            tvAllOrder.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "总计", totalResponse.sumOrderTotal, totalResponse.sumPieceTotal));
            flexboxLayout.addView(allTextView);
            //验货异常单
            if (totalResponse.errorOrderTotal > 0) {
                // Each category below adds one chip only when its order count is above zero, in
                // the fixed order 窜货, 少货, 多货, 异常, 飞单, each showing its order count and piece
                // count.
                View normalTextView = layoutInflater.inflate(R.layout.layout_one_flexview_normaltext, null);
                TextView normalTextViewTv = (TextView) normalTextView.findViewById(R.id.tv_order_normaltext_id);
                normalTextViewTv.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "窜货", totalResponse.errorOrderTotal, totalResponse.errorPieceTotal));
                flexboxLayout.addView(normalTextView);
            }
            //验货异常单
            if (totalResponse.lessOrderTotal > 0) {
                View normalTextView = layoutInflater.inflate(R.layout.layout_one_flexview_normaltext, null);
                TextView normalTextViewTv = (TextView) normalTextView.findViewById(R.id.tv_order_normaltext_id);
                normalTextViewTv.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "少货", totalResponse.lessOrderTotal, totalResponse.lessPieceTotal));
                flexboxLayout.addView(normalTextView);
            }
            if (totalResponse.moreOrderTotal > 0) {
                View normalTextView = layoutInflater.inflate(R.layout.layout_one_flexview_normaltext, null);
                TextView normalTextViewTv = (TextView) normalTextView.findViewById(R.id.tv_order_normaltext_id);
                normalTextViewTv.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "多货", totalResponse.moreOrderTotal, totalResponse.morePieceTotal));
                flexboxLayout.addView(normalTextView);
            }
            if (totalResponse.abnormalOrderTotal > 0) {
                View normalTextView = layoutInflater.inflate(R.layout.layout_one_flexview_normaltext, null);
                TextView normalTextViewTv = (TextView) normalTextView.findViewById(R.id.tv_order_normaltext_id);
                normalTextViewTv.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "异常", totalResponse.abnormalOrderTotal, totalResponse.abnormalPieceTotal));
                flexboxLayout.addView(normalTextView);
            }
            if (totalResponse.flyOrderTotal > 0) {
                View normalTextView = layoutInflater.inflate(R.layout.layout_one_flexview_normaltext, null);
                TextView normalTextViewTv = (TextView) normalTextView.findViewById(R.id.tv_order_normaltext_id);
                normalTextViewTv.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "飞单", totalResponse.flyOrderTotal, totalResponse.flyPieceTotal));
                flexboxLayout.addView(normalTextView);
            }
        } else {
            // Hiding the bar leaves any earlier chips inside it; they are cleared only the next
            // time the bar is shown.
            flexboxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared with AdapterErrorLog, which reads it for the item count and for each row.
     */
    List<BarcodeScanModelResponse> orderList;

    public void setListView(List<BarcodeScanModelResponse> abnormalOrderList) {
        this.orderList = abnormalOrderList;
        // A null or empty list shows the no-data view and leaves the RecyclerView without a new
        // adapter.
        if (orderList != null && orderList.size() > 0) {
            relay_list_no_data_view.setVisibility(View.GONE);
            recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter has no list of its own; it reads orderList, which was set just above.
            AdapterErrorLog adapterBarcodeLog = new AdapterErrorLog();
            recycleView.setAdapter(adapterBarcodeLog);
            recycleView.addItemDecoration(new RecycleViewDivider(mContext, 0, R.drawable.shape_line_divider_recyclerview));
        } else {
            relay_list_no_data_view.setVisibility(View.VISIBLE);
        }
    }

    private class AdapterErrorLog extends RecyclerView.Adapter<AdapterErrorLog.MyHolder> {

        @Override
        public AdapterErrorLog.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdapterErrorLog.MyHolder(LayoutInflater.from(DetailSaoMaErrorFragment.this.mContext).inflate(R.layout.item_barcode_error_log_view, parent, false));
        }

        @Override
        public void onBindViewHolder(AdapterErrorLog.MyHolder holder, int position) {
            // Only the first row shows the top background view; the others hide it, because
            // recycled holders would otherwise keep its last visibility.
            if (position == 0) {
                holder.itemTopViewBg.setVisibility(View.VISIBLE);
            } else {
                holder.itemTopViewBg.setVisibility(View.GONE);
            }
            BarcodeScanModelResponse BarcodeScanModelResponse = orderList.get(position);
            final QueryOrderStatusEntityChild orderDetail = BarcodeScanModelResponse.orderListDetail;
            final BarcodeScanModelAll barcodeScanModelAll = BarcodeScanModelResponse.barcodeScanModel;
            // A row whose order detail or scan model is null is left with no text and no click
            // handler.
            if (orderDetail == null || barcodeScanModelAll == null) {
                holder.tvOrderNum.setText("");
                holder.tvGoods.setText("");
                holder.tvNumber.setText("");
                holder.itemRootView.setOnClickListener(null);
                return;
            }
            holder.tvOrderNum.setText(String.valueOf(orderDetail.number));
            // The listener captures this row's final orderDetail and barcodeScanModelAll, so the
            // entity is built from them when the row is tapped, not when it is bound.
            holder.itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BarGunSaoEntity barGunSaoEntity = new BarGunSaoEntity();
                    barGunSaoEntity.number = orderDetail.number;
                    barGunSaoEntity.orderId = orderDetail.id;
                    barGunSaoEntity.cargoName = orderDetail.cargoName;
                    // The quantity taken is realTotal from the scan model, and alterOrders below
                    // takes scanTotal.
                    barGunSaoEntity.quantity = barcodeScanModelAll.realTotal;
                    barGunSaoEntity.sourceStation = orderDetail.sourceStation;
                    barGunSaoEntity.targetStation = orderDetail.targetStation;
                    barGunSaoEntity.status = barcodeScanModelAll.status;
                    barGunSaoEntity.alterOrders = barcodeScanModelAll.scanTotal;
                    barGunSaoEntity.isRemoved = false;
                    // When there are records, each one becomes a RecordLog with its scan time,
                    // scanner and false, keyed by its cargo number turned into a string.
                    if (barcodeScanModelAll.records != null) {
                        int size = barcodeScanModelAll.records.size();
                        for (int i = 0; i < size; i++) {
                            RecordResponse recordResponse = barcodeScanModelAll.records.get(i);
                            String key = "" + recordResponse.cargoNum;
                            RecordLog recordLog = new RecordLog(recordResponse.scanTime, false, recordResponse.scanBy);
                            barGunSaoEntity.mapQuantityAndCreateTime.put(key, recordLog);
                        }
                    }
                    // The detail activity receives the entity under the key orderInfo.
                    IntentUtil.redirectActivity(mContext, DetailScanBarActivity.class, "orderInfo", barGunSaoEntity);
                }
            });
            // getStatusTxt turns the status code into a label; an unknown code gives empty text.
            holder.tvGoods.setText(getStatusTxt(barcodeScanModelAll.status));
            // For status 2 (少货) the row shows how many are missing out of the real total:
            // realTotal 10 and scanTotal 7 give 3/10. Every other status shows scanned out of
            // real, as 7/10 for the same numbers.
            if (barcodeScanModelAll.status == 2) {
                int miss = barcodeScanModelAll.realTotal - barcodeScanModelAll.scanTotal;
                holder.tvNumber.setText(String.format(Locale.getDefault(), "%d/%d", miss, barcodeScanModelAll.realTotal));
            } else {
                holder.tvNumber.setText(String.format(Locale.getDefault(), "%d/%d", barcodeScanModelAll.scanTotal, barcodeScanModelAll.realTotal));
            }
        }

        @Override
        public int getItemCount() {
            // The adapter is only created when orderList is non-null and non-empty, so this count
            // comes from the list set in setListView.
            return orderList.size();
        }


        /**
         * Holds the row's views, looked up once when the holder is created.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            View itemTopViewBg;
            TextView tvOrderNum;
            TextView tvGoods;
            TextView tvNumber;
            View itemRootView;

            MyHolder(View itemView) {
                super(itemView);
                // The whole row is the click target that onBindViewHolder sets or clears.
                itemRootView = itemView;
                itemTopViewBg = itemView.findViewById(R.id.view_top_barcode_error_item_id);
                tvGoods = (TextView) itemView.findViewById(R.id.tv_error_log_status);
                tvNumber = (TextView) itemView.findViewById(R.id.tv_error_log_quantiy);
                tvOrderNum = (TextView) itemView.findViewById(R.id.tv_error_log_number);
            }
        }
    }

    /**
     * Maps scan status codes 1 to 6 to their labels and returns an empty string for any other
     * code; the labels for 2 and 4 to 6 are the same words used on the summary chips.
     */
    public String getStatusTxt(int status) {
        switch (status) {
            case 1:
                return "正常";
            case 2:
                return "少货";
            case 3:
                return "多货";
            case 4:
                return "窜货";
            case 5:
                return "异常";
            case 6:
                return "飞单";
            default:
                return "";
        }
    }
}
