/*
 * Shows one shipment's money figures as whole yuan in a set of text views. setFinanceInfoEntity
 * stores the entity and renders at once only when setupView has bound the views, and onViewCreated
 * renders whatever was stored by then. Each amount is cut to an int before "元" is appended, and
 * every fee other than total and real freight falls back to "0元" when it is not positive. The
 * collection amount is also drawn as HTML so its collection type shows in red.
 */
package com.alsalio.nktms.app.make.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.entity.detail.FinanceInfoEntity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.utils.ValidateUtil;

/**
 * 财务信息fragment
 */
public class FinanceInfoFragment extends BaseFragment {

    //总运费
    private TextView tvTotalFreight;
    //代收货款上方的
    private TextView tvCollectionTop;
    //实际运费上方的
    private TextView tvRealFreight;
    //支付方式
    private TextView tvPayType;
    //运费
    private TextView tvFreight;
    //提货费
    private TextView tvReceive;
    //送货费
    private TextView tvpush;
    //返款
    private TextView tvReturn;
    //回扣
    private TextView tvRebate;
    //代收货款
    private TextView tvCollection;
    //保留费
    private TextView tvReserved;
    //保价金额
    private TextView tvInsureAmount;
    //保价费
    private TextView tvInsurePremuim;
    //制单费
    private TextView tvMake;
    /**
     * Last entity given to setFinanceInfoEntity; while it is null, nothing is drawn.
     */
    private FinanceInfoEntity mFinanceInfoEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance, container, false);
        // Views are bound here, before onViewCreated calls refreshView.
        setupView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    private void refreshView() {
        if (mFinanceInfoEntity != null) {
            // The (int) cast truncates toward zero, so 128.9 shows "128元". Total and real freight
            // skip the positive check, so a negative value such as -3.5 shows "-3元".
            tvTotalFreight.setText((int) mFinanceInfoEntity.totalFreight + "元");
            // The top line shows the same collected amount as tvCollection, but without the
            // collection type.
            tvCollectionTop.setText(mFinanceInfoEntity.paymentCollect > 0.00 ? ((int) mFinanceInfoEntity.paymentCollect) + "元" : "0元");
            tvRealFreight.setText((int) mFinanceInfoEntity.realFreight + "元");
            // payType is shown as given, with no empty check.
            tvPayType.setText(mFinanceInfoEntity.payType);
            tvFreight.setText(mFinanceInfoEntity.freight > 0.00 ? (int) mFinanceInfoEntity.freight + "元" : "0元");
            tvReceive.setText(mFinanceInfoEntity.pickupFee > 0.00 ? (int) mFinanceInfoEntity.pickupFee + "元" : "0元");
            tvpush.setText(mFinanceInfoEntity.deliveryFee > 0.00 ? (int) mFinanceInfoEntity.deliveryFee + "元" : "0元");
            tvRebate.setText(mFinanceInfoEntity.rebate > 0.00 ? (int) mFinanceInfoEntity.rebate + "元" : "0元");
            tvReturn.setText(mFinanceInfoEntity.refund > 0.00 ? (int) mFinanceInfoEntity.refund + "元" : "0元");

            String collectionType;
            // The type is wrapped in a red font tag only when present, so an empty type adds no
            // markup.
            if (ValidateUtil.validateEmpty(mFinanceInfoEntity.collectionType)) {
                collectionType = "";
            } else {
                collectionType = String.format("<font color=\"#C73223\"> (%s) </font>", mFinanceInfoEntity.collectionType);
            }
            // With type A and 150.6 collected, the HTML is the red " (A) " span followed by
            // "150元"; when nothing is collected, the type is dropped and "0元" is shown.
            tvCollection.setText(
                    Html.fromHtml(mFinanceInfoEntity.paymentCollect > 0.00 ? collectionType + ((int) mFinanceInfoEntity.paymentCollect) + "元" : "0元")
            );
            tvReserved.setText(mFinanceInfoEntity.reserved > 0.00 ? (int) mFinanceInfoEntity.reserved + "元" : "0元");
            tvInsureAmount.setText(mFinanceInfoEntity.insurePrice > 0.00 ? (int) mFinanceInfoEntity.insurePrice + "元" : "0元");
            tvInsurePremuim.setText(mFinanceInfoEntity.insureFee > 0.00 ? (int) mFinanceInfoEntity.insureFee + "元" : "0元");
            tvMake.setText(mFinanceInfoEntity.recordFee > 0.00 ? (int) mFinanceInfoEntity.recordFee + "元" : "0元");

        }
    }

    public void setFinanceInfoEntity(FinanceInfoEntity financeInfoEntity) {
        this.mFinanceInfoEntity = financeInfoEntity;
        // A non-null tvTotalFreight marks that setupView has run; before that, the entity waits
        // for onViewCreated.
        if (tvTotalFreight != null) {
            refreshView();
        }
    }

    /**
     * Every id is expected in the fragment_finance layout; a missing one leaves its field null and
     * refreshView would throw on it.
     */
    @SuppressWarnings("ConstantConditions")
    public void setupView(View view) {
        tvTotalFreight = (TextView) view.findViewById(R.id.fragment_finance_totalfreight_tv);
        tvCollectionTop = (TextView) view.findViewById(R.id.fragment_finance_collection_top_tv);
        tvRealFreight = (TextView) view.findViewById(R.id.fragment_finance_realfreight_top_tv);
        tvPayType = (TextView) view.findViewById(R.id.fragment_finance_paytype_tv);
        tvFreight = (TextView) view.findViewById(R.id.fragment_finance_freight_tv);
        tvReceive = (TextView) view.findViewById(R.id.fragment_finance_receive_tv);
        tvpush = (TextView) view.findViewById(R.id.fragment_finance_push_tv);
        tvReturn = (TextView) view.findViewById(R.id.fragment_finance_return_tv);
        tvRebate = (TextView) view.findViewById(R.id.fragment_finance_rebate_tv);
        tvCollection = (TextView) view.findViewById(R.id.fragment_finance_collection_tv);
        tvReserved = (TextView) view.findViewById(R.id.fragment_finance_reserved_tv);
        tvMake = (TextView) view.findViewById(R.id.fragment_finance_make_tv);
        tvInsureAmount = (TextView) view.findViewById(R.id.fragment_finance_insureAmount_tv);
        tvInsurePremuim = (TextView) view.findViewById(R.id.fragment_finance_insure_premuim_tv);
    }
}
