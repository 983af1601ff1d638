/*
 * Opens the detail screen of a tapped result batch, found by its allot number, and waits for that
 * screen's result under request code 1000.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.operation.activity.delivery.DeliveryBatchDetailActivity;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

/**
 * 点批次：打开批次详情（1000 返回 OK 时关闭搜索页）
 */
class ResultItemListener implements RVUmbraAdapter.OnItemClickListener {
    private final DeliverySearchResultFragment fragment;

    ResultItemListener(DeliverySearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, long id) {
        DeliveryModel model = fragment.adapter.getItem(position);
        // Nothing opens when the adapter gives no batch for the tapped position.
        if (model != null) {
            Intent intent = new Intent(fragment.getActivity(), DeliveryBatchDetailActivity.class);
            intent.putExtra("allotNum", model.allotNum);
            // Started from the fragment, so the result comes back to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 1000);
        }
    }
}
