/*
 * Shows the return orders picked for a recycle or grant confirmation and lets the user remove some
 * before submitting. The orders arrive as a serializable "lists" extra, either at creation through
 * initData or later through onNewIntent. duplicaAndAddList puts them into allShowOrderLists, and
 * that same list instance is the adapter's data. The isRecycle flag, read once in onCreate, picks
 * the title, the submit text, each row's source or target label, and which note screen submit
 * opens. A RESULT_OK from that note screen finishes this activity, and the header button opens
 * ScanReturnOrderActivity with the current list.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.ReturnOrderEntity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopTakePutListActivity extends HeaderActivity implements View.OnClickListener {


    /**
     * Created in initRecycleView; duplicaAndAddList calls notifyDataSetChanged on it, so it must
     * exist before any list is loaded.
     */
    private ItemAdapter mAdapter;
    /**
     * Shared with mAdapter as its data list; it is only cleared, refilled or shrunk in place,
     * never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<ReturnOrderEntity> allShowOrderLists = new ArrayList<>();
    private TextView tvSubmit;
    private TextView tv_error_empty_view;
    /**
     * Request code for NoteRecycleActivity or NoteGrantActivity; only a RESULT_OK answer to it
     * closes this screen.
     */
    private final int NOTE_INTENT_CODE = 333;
    /**
     * True for recycle mode, false for grant; stays false when the extra is missing.
     */
    private boolean isRecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poptake_list);

        tvSubmit = (TextView) findViewById(R.id.tv_recycle_submit_id);
        tvSubmit.setOnClickListener(this);
        tv_error_empty_view = (TextView) findViewById(R.id.tv_error_empty_view);

        if (getIntent() != null) {
            isRecycle = getIntent().getBooleanExtra("isRecycle", false);
        }

        // Order matters: initRecycleView must create mAdapter before initData, because initData
        // may call duplicaAndAddList, which notifies the adapter.
        initTopRightView();
        initRecycleView();
        initData();

        // Needed for the no-data case: duplicaAndAddList ignores a null or empty list, so only
        // this call disables submit and shows the empty view then.
        setSubmitEnableByLists();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A non-empty "lists" extra in a new intent replaces the rows shown; a missing or
            // empty one leaves them as they are.
            List<ReturnOrderEntity> list = (List<ReturnOrderEntity>) intent.getSerializableExtra("lists");
            duplicaAndAddList(list);
        }

    }

    private void initTopRightView() {
        getRightButton().setImageResource(R.mipmap.scan_for_return_order_icon);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("isRecycle", isRecycle);
                // The current list goes along as Serializable, so the scan screen starts from the
                // orders already shown here.
                map.put("listScan", (Serializable) allShowOrderLists);
                IntentUtil.redirectActivity(PopTakePutListActivity.this, ScanReturnOrderActivity.class, map);
            }
        });
    }

    private void initData() {
        if (isRecycle) {
            setTitle("回单回收");
            tvSubmit.setText("回收确认");
        } else {
            setTitle("回单发放");
            tvSubmit.setText("发放确认");
        }

        if (getIntent() != null) {
            List<ReturnOrderEntity> list = (List<ReturnOrderEntity>) getIntent().getSerializableExtra("lists");
            duplicaAndAddList(list);
        }
    }

    /**
     * Replaces rather than appends: with 3 rows shown and 2 orders received, exactly those 2
     * remain. A null or empty list changes nothing, and submit state is then not refreshed here.
     */
    private void duplicaAndAddList(List<ReturnOrderEntity> list) {
        if (list != null && list.size() > 0) {

            allShowOrderLists.clear();
            allShowOrderLists.addAll(list);

            mAdapter.notifyDataSetChanged();

            setSubmitEnableByLists();

        }
    }

    private void initRecycleView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemAdapter(PopTakePutListActivity.this, R.layout.item_pop_take_list_view, allShowOrderLists);

        mAdapter.setOnItemClickListener(new OnItemClickListener<ReturnOrderEntity>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ReturnOrderEntity returnOrder, int position) {
                Map<String, Object> intentExtras = new HashMap<String, Object>();
                // A tap opens the order details for that row's number, flagged as coming from a
                // return order.
                intentExtras.put("ordernumber", returnOrder.number);
                intentExtras.put("isReturnOrderIntent", true);
                IntentUtil.redirectActivity(PopTakePutListActivity.this, OrderDetailsActivity.class, intentExtras);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ReturnOrderEntity list, int position) {
                // A long press asks before removing the row; returning true consumes the event so
                // no click follows.
                showRemoveDialog(position);
                return true;
            }
        });

        recyclerView.setAdapter(mAdapter);

        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.shape_line_divider_recyclerview));
    }

    private void showRemoveDialog(final int position) {
        DialogUtil.showDialog(this, "确定移除该运单?", "",
                R.color.ui_black_4a4a4a, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the dialog opened, animates only
                        // that row, then rechecks submit so removing the last row disables it.
                        allShowOrderLists.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        setSubmitEnableByLists();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recycle_submit_id:
                if (isRecycle) {
                    // Both modes send the podId list from getOrdersIds under "orderListIds"; the
                    // answer comes back in onActivityResult under NOTE_INTENT_CODE.
                    IntentUtil.redirectActivityForResult(this, NoteRecycleActivity.class, NOTE_INTENT_CODE, "orderListIds",
                            getOrdersIds());
                } else {
                    IntentUtil.redirectActivityForResult(this, NoteGrantActivity.class, NOTE_INTENT_CODE, "orderListIds",
                            getOrdersIds());
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled note screen leaves the list and this screen in place.
        if (Activity.RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case NOTE_INTENT_CODE:
                finish();
                break;
        }
    }

    private void setSubmitEnableByLists() {
        // An empty list disables submit and shows the empty view; any row re-enables submit and
        // hides it.
        if (allShowOrderLists == null || allShowOrderLists.size() == 0) {
            tvSubmit.setEnabled(false);
            tv_error_empty_view.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setEnabled(true);
            tv_error_empty_view.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError(int scope, String msg, AsynEventException e) {
        super.onError(scope, msg, e);
        // The loading dialog is dismissed on every error, but a tip is shown only when the message
        // is non-empty.
        dismissLoadingDialog();

        if (!TextUtils.isEmpty(msg)) {
            showTips(msg);
        }
    }

    /**
     * Binds one row per order; as an inner class it reads the activity's isRecycle to pick the
     * label.
     */
    private class ItemAdapter extends CommonAdapter<ReturnOrderEntity> {

        public ItemAdapter(Context context, int layoutId, List<ReturnOrderEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, ReturnOrderEntity info, int position) {

            // Shows the order number and the receipt count for the row.
            holder.setText(R.id.tv_order_number_id, String.format("运单号 %s", String.valueOf(info.number)));
            holder.setText(R.id.tv_order_receive_id, String.format("%s份", String.valueOf(info.receiptNumber)));
            // Recycle mode labels the row with takeSourceName, grant mode with putTargetName.
            if (isRecycle) {
                holder.setText(R.id.tv_order_from_id, String.format("来源:%s", info.takeSourceName));
            } else {
                holder.setText(R.id.tv_order_from_id, String.format("目标:%s", info.putTargetName));
            }
        }
    }

    /**
     * Collects each shown order's podId in display order; an empty list yields an empty result.
     */
    public List<Long> getOrdersIds() {
        List<Long> list = new ArrayList<>();
        for (ReturnOrderEntity entity : allShowOrderLists) {
            list.add(entity.podId);
        }
        return list;
    }
}
