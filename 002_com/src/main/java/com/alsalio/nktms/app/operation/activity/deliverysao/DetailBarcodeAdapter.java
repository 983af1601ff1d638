/*
 * Binds each entry of the fragment's barcodeScanModels list to a row. The list is read from the
 * fragment on every bind and count, so the fragment owns the data and must notify the adapter
 * after changing it. Each row pairs an order detail with its scan summary, and a row missing
 * either part is blanked and made inert. The status label comes from the fragment's getStatusText,
 * and a tap passes the whole row to DetailScanBarActivity.open.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelAll;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;

import java.util.Locale;

/**
 * Rows of DetailSaoMaErrorFragment's scan log: waybill number, status and scanned/total pieces;
 * a tap opens DetailScanBarActivity with the row's scan records.
 */
class DetailBarcodeAdapter extends RecyclerView.Adapter<DetailBarcodeAdapter.Holder> {

    /**
     * The fragment supplies both the rows and the status labels.
     */
    private final DetailSaoMaErrorFragment fragment;

    DetailBarcodeAdapter(DetailSaoMaErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode_error_log_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only the first row shows the top view; later rows hide it.
        holder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        final BarcodeScanModelResponse row = fragment.barcodeScanModels.get(position);
        final QueryOrderStatusEntityChild order = row.orderListDetail;
        final BarcodeScanModelAll scan = row.barcodeScanModel;
        // Recycled holders keep their old text and listener, so both are cleared here; otherwise a
        // blank row would show an earlier waybill and open its detail.
        if (order == null || scan == null) {
            holder.numberText.setText("");
            holder.statusText.setText("");
            holder.quantityText.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.numberText.setText(String.valueOf(order.number));
        holder.statusText.setText(fragment.getStatusText(scan.status));
        // A shortage shows the pieces still missing, the others the pieces scanned.
        int first = scan.status == 2 ? scan.realTotal - scan.scanTotal : scan.scanTotal;
        // Example: realTotal 10 and scanTotal 7 give "3/10" for status 2 and "7/10" for any other
        // status.
        holder.quantityText.setText(String.format(Locale.getDefault(), "%d/%d", first, scan.realTotal));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailScanBarActivity.open(v.getContext(), row);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be set before the fragment's data
        // arrives.
        return fragment.barcodeScanModels == null ? 0 : fragment.barcodeScanModels.size();
    }

    /**
     * Looks up the four views once per inflated row, so binds do not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View topView;
        final TextView numberText;
        final TextView statusText;
        final TextView quantityText;

        Holder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top_barcode_error_item_id);
            statusText = (TextView) itemView.findViewById(R.id.tv_error_log_status);
            quantityText = (TextView) itemView.findViewById(R.id.tv_error_log_quantiy);
            numberText = (TextView) itemView.findViewById(R.id.tv_error_log_number);
        }
    }
}
