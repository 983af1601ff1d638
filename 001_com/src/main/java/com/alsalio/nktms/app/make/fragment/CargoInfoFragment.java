/*
 * Shows one shipment's cargo details in a fixed set of text views. The entity may arrive before or
 * after the view exists: setCargoinfoEntity stores it and renders at once only if setupView has
 * already bound the views, and onViewCreated renders whatever entity is stored by then.
 * refreshView formats each field and turns zero or empty values into blank text, except the
 * receipt count, which falls back to a no-receipt label.
 */
package com.alsalio.nktms.app.make.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.entity.detail.CargoInfoEntity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.utils.ValidateUtil;

/**
 * 货物信息
 */
public class CargoInfoFragment extends BaseFragment {


    private TextView tvReceipt;
    private TextView tvCargoName;
    private TextView tvPieceNo;
    private TextView tvPark;
    private TextView tvWeight;
    private TextView tvVolume;
    private TextView tvNotice;
    private TextView tvUnitPrice;
    private TextView tvDistributionType;
    /**
     * Last entity passed to setCargoinfoEntity; while it is null, refreshView leaves every view
     * untouched.
     */
    private CargoInfoEntity mCargoInfoEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cargo, container, false);
        // Binds the views before returning so that refreshView, called from onViewCreated, finds
        // them non-null.
        setupView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    private void refreshView() {
        if (mCargoInfoEntity != null) {
            // A count of 2 shows "2张回单"; zero or a negative count shows "无回单".
            if (mCargoInfoEntity.receiptNumber > 0)
                tvReceipt.setText(mCargoInfoEntity.receiptNumber + "张回单");
            else
                tvReceipt.setText("无回单");
            tvCargoName.setText(
                    ValidateUtil.validateEmpty(mCargoInfoEntity.cargoName) ? "" : mCargoInfoEntity.cargoName
            );

            tvPieceNo.setText(mCargoInfoEntity.piecesNumber > 0 ?
                    (mCargoInfoEntity.piecesNumber + "件") : ""
            );

            tvPark.setText(
                    ValidateUtil.validateEmpty(mCargoInfoEntity.packageName) ? "" : mCargoInfoEntity.packageName
            );

            // Doubles are concatenated with Java's default formatting, so a weight of 12 shows
            // "12.0公斤" and a weight of 0 shows blank; volume follows the same rule.
            tvWeight.setText(
                    mCargoInfoEntity.weight > 0.00 ? mCargoInfoEntity.weight + "公斤" : ""
            );

            tvVolume.setText(
                    mCargoInfoEntity.volume > 0.00 ? mCargoInfoEntity.volume + "方" : ""
            );
            String notice = "";
            // Only codes 0, 1 and 2 have labels; any other value leaves the notice view blank.
            switch (mCargoInfoEntity.isNotice) {
                case 0:
                    notice = "否";
                    break;
                case 1:
                    notice = "是";
                    break;
                case 2:
                    notice = "已放货";
                    break;
                default:
                    break;
            }
            tvNotice.setText(notice);

            // The unit suffix is built before the check. For example, unitPrice 3.5 with
            // unitAttribute 件 shows "3.5元/件", and with no unit "3.5元".
            String unitSuffix = ValidateUtil.validateEmpty(mCargoInfoEntity.unitAttribute) ? "元" : "元/" + mCargoInfoEntity.unitAttribute;
            if (mCargoInfoEntity.unitPrice > 0.00)
                tvUnitPrice.setText(mCargoInfoEntity.unitPrice + unitSuffix);
            else
                tvUnitPrice.setText("");


            tvDistributionType.setText(ValidateUtil.validateEmpty(mCargoInfoEntity.deliverType) ? "" : mCargoInfoEntity.deliverType);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void setupView(View view) {
        // Every id is expected in the fragment_cargo layout; a missing one leaves its field null
        // and refreshView would throw on it.
        tvCargoName = (TextView) view.findViewById(R.id.fragment_cargo_cargoname_tv);
        tvDistributionType = (TextView) view.findViewById(R.id.fragment_cargo_distritiontype_tv);
        tvReceipt = (TextView) view.findViewById(R.id.fragment_cargo_receipt_tv);
        tvPieceNo = (TextView) view.findViewById(R.id.fragment_cargo_piecenumber_tv);
        tvPark = (TextView) view.findViewById(R.id.fragment_cargo_park_tv);
        tvWeight = (TextView) view.findViewById(R.id.fragment_cargo_weight_tv);
        tvVolume = (TextView) view.findViewById(R.id.fragment_cargo_volume_tv);
        tvUnitPrice = (TextView) view.findViewById(R.id.fragment_cargo_unitprice_tv);
        tvNotice = (TextView) view.findViewById(R.id.fragment_cargo_notice_tv);
    }

    public void setCargoinfoEntity(CargoInfoEntity cargoinfoEntity){
        this.mCargoInfoEntity = cargoinfoEntity;
        // tvCargoName serves as the sign that the views are bound; before onCreateView the entity
        // is only stored and drawn later by onViewCreated.
        if (tvCargoName != null){
            refreshView();
        }
    }
}
