/*
 * Shows one order's summary, and its fields may be supplied before or after the view exists. The
 * entity is stored by setOrderInfo, and refreshView copies it into the text views whenever the
 * views are bound, from either setOrderInfo or onViewCreated. Click handling opens the order's
 * state history, opens the dialer for either contact, or copies the shown order number to the
 * clipboard.
 */
package com.alsalio.nktms.app.make.fragment;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.OrderStateListActivity;
import com.alsalio.nktms.app.make.entity.detail.OrderInfoEntity;
import com.alsalio.nktms.app.make.utils.OrderState;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.utils.ValidateUtil;

/**
 * Listens for clicks on its own copy button, track row and two contact rows.
 */
public class OrderInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvStartStation, tvEndStation, tvMiddleStation, tvStartUserAddress;
    private LinearLayout middleLayout;
    private RelativeLayout trackInfoLayout;
    /**
     * The order being shown. It is null until setOrderInfo is called, and refreshView and most
     * click branches do nothing while it is null.
     */
    private OrderInfoEntity mOrderInfo;
    private TextView tvStartUserName, tvEndUserName, tvOrderNo, copyBtn, tvNote, tvOrderMaker, tvTime;
    private TextView tvSaleName, tvStartPhone, tvEndPhone, tvEndUserAddress, tvStatu;

    private RelativeLayout startContact, endContact;

    /**
     * Binds the views and attaches listeners before returning the layout, so the fields exist by
     * the time onViewCreated refreshes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderinfo, container, false);
        setupView(view);
        addListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    private void addListener() {
        copyBtn.setOnClickListener(this);
        trackInfoLayout.setOnClickListener(this);

        startContact.setOnClickListener(this);
        endContact.setOnClickListener(this);
    }

    private void setupView(View view) {
        tvStartStation = (TextView) view.findViewById(R.id.fragment_orderinfo_startstation_tv);
        tvEndStation = (TextView) view.findViewById(R.id.fragment_orderinfo_endstation_tv);
        tvMiddleStation = (TextView) view.findViewById(R.id.fragment_orderinfo_middlestation_tv);
        middleLayout = (LinearLayout) view.findViewById(R.id.fragment_orderinfo_middlestation_layout);
        trackInfoLayout = (RelativeLayout) view.findViewById(R.id.fragment_orderinfo_trackinfo_layout);
        tvStartUserAddress = (TextView) view.findViewById(R.id.fragment_orderinfo_start_address);
        tvStartUserName = (TextView) view.findViewById(R.id.fragment_orderinfo_start_name);
        tvEndUserAddress = (TextView) view.findViewById(R.id.fragment_orderinfo_endstation_address_tv);
        tvEndUserName = (TextView) view.findViewById(R.id.fragment_orderinfo_endstation_name_tv);
        tvOrderNo = (TextView) view.findViewById(R.id.fragment_orderinfo_ordernumber_tv);
        copyBtn = (TextView) view.findViewById(R.id.fragment_orderinfo_copy_btn);
        tvNote = (TextView) view.findViewById(R.id.fragment_orderinfo_note_tv);
        tvOrderMaker = (TextView) view.findViewById(R.id.fragment_orderinfo_maker);
        tvTime = (TextView) view.findViewById(R.id.fragment_orderinfo_time);
        tvSaleName = (TextView) view.findViewById(R.id.fragment_orderinfo_salename_tv);
        tvStartPhone = (TextView) view.findViewById(R.id.fragment_orderinfo_startphone_tv);
        tvEndPhone = (TextView) view.findViewById(R.id.fragment_orderinfo_endphone_tv);

        startContact = (RelativeLayout) view.findViewById(R.id.fragment_orderinfo_start_contact_layout);
        endContact = (RelativeLayout) view.findViewById(R.id.fragment_orderinfo_end_contact_layout);
        // The status view is looked up through findElementById, unlike the others, which use
        // findViewById.
        tvStatu = (TextView) findElementById(view, R.id.fragment_orderinfo_orderstate_tv);
    }

    /**
     * Safe to call at any time: before the view exists it only stores the entity, and
     * onViewCreated shows it later.
     */
    public void setOrderInfo(OrderInfoEntity orderInfo) {
        mOrderInfo = orderInfo;
        // tvStartStation is non-null only after setupView, so this check tells whether the views
        // are bound.
        if (tvStartStation != null) {
            refreshView();
        }
    }

    /**
     * Most text fields are set to "" when empty, so old text is cleared. Empty middle points and
     * addresses hide their views.
     */
    private void refreshView() {
        if (mOrderInfo != null) {
            // The numeric order state is turned into display text by OrderState.
            tvStatu.setText(OrderState.getOrderState(mOrderInfo.orderState));
            tvStartStation.setText(ValidateUtil.validateEmpty(mOrderInfo.startPoint) ? "" : mOrderInfo.startPoint);
            tvEndStation.setText(ValidateUtil.validateEmpty(mOrderInfo.endPoint) ? "" : mOrderInfo.endPoint);
            if (ValidateUtil.validateEmpty(mOrderInfo.middlePoint)) {
                middleLayout.setVisibility(View.GONE);
            } else {
                middleLayout.setVisibility(View.VISIBLE);
                tvMiddleStation.setText(mOrderInfo.middlePoint);
            }
            tvStartUserName.setText(ValidateUtil.validateEmpty(mOrderInfo.startName) ? "" : mOrderInfo.startName);
            tvEndUserName.setText(ValidateUtil.validateEmpty(mOrderInfo.endName) ? "" : mOrderInfo.endName);
            if (ValidateUtil.validateEmpty(mOrderInfo.startAddress)) {
                tvStartUserAddress.setVisibility(View.GONE);
            } else {
                tvStartUserAddress.setText(mOrderInfo.startAddress);
                tvStartUserAddress.setVisibility(View.VISIBLE);
            }
            if (ValidateUtil.validateEmpty(mOrderInfo.endAddress)) {
                tvEndUserAddress.setVisibility(View.GONE);
            } else {
                tvEndUserAddress.setText(mOrderInfo.endAddress);
                tvEndUserAddress.setVisibility(View.VISIBLE);
            }
            // The phone views are written only when a phone exists. An empty phone leaves whatever
            // text the view had before.
            if (!ValidateUtil.validateEmpty(mOrderInfo.startPhone)) {
                tvStartPhone.setText(mOrderInfo.startPhone);
            }
            if (!ValidateUtil.validateEmpty(mOrderInfo.endPhone)) {
                tvEndPhone.setText(mOrderInfo.endPhone);
            }
            tvNote.setText(ValidateUtil.validateEmpty(mOrderInfo.note) ? "" : mOrderInfo.note);
            tvOrderNo.setText(ValidateUtil.validateEmpty(mOrderInfo.orderNumber) ? "" : mOrderInfo.orderNumber);
            tvOrderMaker.setText(ValidateUtil.validateEmpty(mOrderInfo.orderMaker) ? "" : mOrderInfo.orderMaker);
            tvTime.setText(ValidateUtil.validateEmpty(mOrderInfo.time) ? "" : mOrderInfo.time);
            tvSaleName.setText(ValidateUtil.validateEmpty(mOrderInfo.saleName) ? "" : mOrderInfo.saleName);
        }
    }

    /**
     * Each click source dispatches on its view id. Only the copy button works without an order.
     */
    @Override
    public void onClick(View v) {
        // The order branches read mOrderInfo, so they do nothing until it is set.
        if (mOrderInfo == null && v.getId() != R.id.fragment_orderinfo_copy_btn) {
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_orderinfo_trackinfo_layout:
                // Passes the order id, state and creation value to open the state-list screen.
                OrderStateListActivity.startOrderStateListActivity(getActivity(), mOrderInfo.orderId, mOrderInfo.orderState, mOrderInfo.created);
                break;
            case R.id.fragment_orderinfo_start_contact_layout:
                gotoPhone(mOrderInfo.startPhone);
                break;
            case R.id.fragment_orderinfo_end_contact_layout:
                gotoPhone(mOrderInfo.endPhone);
                break;
            case R.id.fragment_orderinfo_copy_btn:
                // The copy reads the displayed order number, not mOrderInfo, and does nothing when
                // that text is empty.
                if (!ValidateUtil.validateEmpty(tvOrderNo.getText().toString())) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        // The toast is shown just before the copy, and only on API levels where
                        // android.content.ClipboardManager exists.
                        toastShow("已经成功复制货单编号!");
                        cm.setText(tvOrderNo.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty phone shows a toast instead of opening the dialer.
     */
    public void gotoPhone(String phone) {
        if (ValidateUtil.validateEmpty(phone)) {
            toastShow("暂无电话号码");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK makes the dialer start as a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
