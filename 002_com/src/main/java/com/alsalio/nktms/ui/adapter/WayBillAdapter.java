/*
 * Lists waybills (OrderListDetail) and switches each row between three modes chosen by
 * isRemoveStatus and isPrintStatus: plain, where a row tap opens OrderDetailsActivity; print
 * selection, where a tap toggles the order's isSelected flag; and remove, where a tap asks for
 * confirmation and an actual-fee field can be edited. The mode setters only store flags, so rows
 * change on the next bind. Edited fees go onto the shared order objects as tempActualDeliveryFee,
 * each edit calls back into WayBillFragment, and confirmed removals are passed to the fragment,
 * which can call removeOneOrder.
 */
package com.alsalio.nktms.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.fragment.allot.delivery.WayBillFragment;
import com.alsalio.nktms.utils.DecimalFilter;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WayBillAdapter extends RecyclerView.Adapter<WayBillAdapter.MyHolder> {

    private Activity mContext;
    /**
     * Starts empty so getItemCount is 0 before setOrderList runs; setOrderList and getOrderList
     * share this same list object with callers rather than a copy.
     */
    private List<OrderListDetail> orderList = new ArrayList<>();
    private WayBillFragment wayBillFragment;
    private boolean isRemoveStatus;
    private boolean isPrintStatus;

    public WayBillAdapter(Activity context, WayBillFragment wayBillFragment) {
        mContext = context;
        this.wayBillFragment = wayBillFragment;
    }

    public void setOrderList(List<OrderListDetail> orderList) {
        // A null list is ignored and the current rows stay; otherwise the reference is kept and
        // every row is rebound.
        if (orderList == null) return;
        this.orderList = orderList;
        this.notifyDataSetChanged();
    }

    public List<OrderListDetail> getOrderList() {
        return orderList;
    }

    /**
     * Neither mode setter notifies the adapter, so the new mode appears only after the caller
     * triggers a rebind.
     */
    public void setYichuStatus(boolean isRemoveStatus) {
        this.isRemoveStatus = isRemoveStatus;
    }

    public void setPrintStatus(boolean isPrintStatus) {
        this.isPrintStatus = isPrintStatus;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_delivery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final OrderListDetail order = orderList.get(position);
        holder.tvId.setText(String.format("运单号 %s", order.number));
        holder.relay_root_item_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is routed by which icon is on screen: the print check first, then the
                // remove icon, else the order details open. isShown also requires the view and its
                // ancestors to be visible.
                if (holder.ivPrint.isShown()) {
                    if (order.isSelected) {
                        holder.ivPrint.setImageResource(R.mipmap.check_big_gray);
                        order.isSelected = false;
                    } else {
                        holder.ivPrint.setImageResource(R.mipmap.check_big_blue);
                        order.isSelected = true;
                    }
                } else if (holder.ivYichu.isShown()) {
                    showDialogYichu(order);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordernumber", order.number);
                    map.put("orderId", order.id);
                    IntentUtil.redirectActivity(mContext, OrderDetailsActivity.class, map);
                }
            }
        });
        // Tapping the waybill number opens the details in every mode, even while selecting or
        // removing.
        holder.tvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("ordernumber", order.number);
                map.put("orderId", order.id);
                IntentUtil.redirectActivity(mContext, OrderDetailsActivity.class, map);
            }
        });
        // 判断是否开启了选择状态
        if (!isRemoveStatus && isPrintStatus) {
            holder.ivPrint.setVisibility(View.VISIBLE);
            if (order.isSelected) {
                holder.ivPrint.setImageResource(R.mipmap.check_big_blue);
            } else {
                holder.ivPrint.setImageResource(R.mipmap.check_big_gray);
            }
        } else {
            holder.ivPrint.setVisibility(View.GONE);
        }

        //删除状态
        if (isRemoveStatus) {
            holder.ivYichu.setVisibility(View.VISIBLE);
            holder.lilayoutEd.setVisibility(View.VISIBLE);
            holder.tvActualDeliveryFee.setVisibility(View.GONE);
        } else {
            holder.ivYichu.setVisibility(View.GONE);
            holder.lilayoutEd.setVisibility(View.GONE);
            holder.tvActualDeliveryFee.setVisibility(View.VISIBLE);
        }

        if (isRemoveStatus || isPrintStatus) {
            holder.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.ui_blue_3a95ff));
            holder.tvId.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_pc_blue_number_left), null, null, null);
        } else {
            holder.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));
            holder.tvId.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_pc_number_left), null, null, null);
        }

        // Toggles the same isSelected flag as the row tap, so the choice lives on the order and
        // survives rebinding.
        holder.ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.isSelected) {
                    holder.ivPrint.setImageResource(R.mipmap.check_big_gray);
                    order.isSelected = false;
                } else {
                    holder.ivPrint.setImageResource(R.mipmap.check_big_blue);
                    order.isSelected = true;
                }
            }
        });

        holder.tvGoods.setText(order.cargoName);
        holder.tvNumber.setText(String.format("%s件", order.quantity));
        holder.tvDeliveryFee.setText(String.format("送货费%s", TextUtil.formatRound2(order.deliveryFee)));//运单送货费
        holder.tvActualDeliveryFee.setText(String.format("实际送货费%s元", TextUtil.formatRound2(order.actualDeliveryFee)));//运单实际送货费

        try {
            // A new watcher bound to this row's order is made on every bind because holders are
            // recycled across positions.
            CustomWatcher customWatcher = new CustomWatcher(order, holder.edModify);
            // The previous watcher, kept in the field's tag, is detached before setText; otherwise
            // filling the text would fire it and overwrite the tempActualDeliveryFee of whatever
            // order the holder showed before.
            if (holder.edModify.getTag() instanceof TextWatcher) {
                holder.edModify.removeTextChangedListener((TextWatcher) holder.edModify.getTag());
            }

            if (isRemoveStatus) {
                // In remove mode a tempActualDeliveryFee above -1 counts as an edit in progress
                // and is shown instead of the stored actual fee; outside remove mode the stored
                // fee is always shown.
                if (order.tempActualDeliveryFee > -1) {
                    holder.edModify.setText(TextUtil.formatRound2(order.tempActualDeliveryFee));
                } else {
                    holder.edModify.setText(TextUtil.formatRound2(order.actualDeliveryFee));
                }
            } else {
                holder.edModify.setText(TextUtil.formatRound2(order.actualDeliveryFee));
            }
            // The watcher is attached only after the text is set, so filling the field is not
            // taken as an edit.
            holder.edModify.addTextChangedListener(customWatcher);
            holder.edModify.setTag(customWatcher);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one order's edited actual fee in step with its EditText, capping it at the order's
     * deliveryFee.
     */
    private class CustomWatcher implements TextWatcher {
        private OrderListDetail detail;
        private EditText editText;
        /**
         * Set while the watcher rewrites the text itself, so the nested text changes this causes
         * are ignored.
         */
        private boolean isEdit;

        private CustomWatcher(OrderListDetail detail, EditText editText) {
            this.detail = detail;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Without this guard, setText("") below would re-enter and store 0, and append would
            // re-enter once more.
            if (isEdit) return;
            if (s.length() > 0) {
                double oValue = Double.parseDouble(s.toString());
                // Example: with deliveryFee 50, typing 60 replaces the text with formatRound2(50)
                // and stores 50; typing 30 stores 30; clearing the field stores 0.
                if (oValue > detail.deliveryFee) {
                    isEdit = true;
                    editText.setText("");
                    editText.append(TextUtil.formatRound2(detail.deliveryFee));
                    detail.tempActualDeliveryFee = detail.deliveryFee;
                    isEdit = false;
                } else {
                    detail.tempActualDeliveryFee = oValue;
                }
            } else {
                detail.tempActualDeliveryFee = 0;
            }
            // The fragment's setbtnHoldEnable runs after every change, capped or not; the null
            // check lets the adapter work without a fragment.
            if (wayBillFragment != null)
                wayBillFragment.setbtnHoldEnable();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 删除
     */
    public void removeOneOrder(OrderListDetail detail) {
        // Removes by equals from the list shared with callers, then rebinds all rows; any
        // exception is only printed.
        try {
            getOrderList().remove(detail);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否删除
     */
    private void showDialogYichu(final OrderListDetail order) {
        // Orders with status 2 cannot be removed; a tip names the waybill and no dialog opens.
        if (order.status == 2) {
            ToastUtils.showTips(mContext, String.format("运单%s已签收，不能移除", order.number));
            return;
        }
        DialogUtil.showDialog(mContext,
                "是否确定移除?",
                "",
                R.color.ui_black_333333,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming only hands the order to the fragment; the adapter's list is
                        // not changed here.
                        wayBillFragment.removeOrderList(order);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }


    /**
     * Looks its views up once per inflated row and installs the decimal filter on the fee field
     * here, so rebinding never adds the filter twice.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvId;
        TextView tvGoods;
        TextView tvNumber;
        TextView tvDeliveryFee;
        TextView tvActualDeliveryFee;
        ImageView ivPrint;
        ImageView ivYichu;
        LinearLayout lilayoutEd;
        EditText edModify;
        RelativeLayout relay_root_item_delivery;

        MyHolder(View itemView) {
            super(itemView);

            relay_root_item_delivery = itemView.findViewById(R.id.relay_root_item_delivery);
            lilayoutEd = itemView.findViewById(R.id.lilayout_ed_modify_view);
            edModify = itemView.findViewById(R.id.ed_actual_delivery_order_fee); //实际送货费
            DecimalFilter inputFilter = new DecimalFilter();
            addEditInputFilter(edModify, inputFilter);
            ivPrint = itemView.findViewById(R.id.iv_allot_order_selector_print);  //打印
            ivYichu = itemView.findViewById(R.id.iv_allot_order_selector_yichu); //移除
            tvId = itemView.findViewById(R.id.allot_order_num);          //运单号
            tvGoods = itemView.findViewById(R.id.allot_order_name);       //货品名称
            tvNumber = itemView.findViewById(R.id.allot_order_piece);      //件数
            tvDeliveryFee = itemView.findViewById(R.id.delivery_order_fee);    //送货费
            tvActualDeliveryFee = itemView.findViewById(R.id.actual_delivery_order_fee);
        }

        /**
         * Appends to the existing filters instead of replacing them, so any filter already on the
         * field keeps applying alongside the new one.
         */
        private void addEditInputFilter(EditText editText, InputFilter inputFilter) {
            InputFilter[] filters = editText.getFilters();
            int oldLen = filters.length;
            filters = Arrays.copyOf(filters, oldLen + 1);
            filters[oldLen] = inputFilter;
            editText.setFilters(filters);
        }
    }
}
