/*
 * Shows one sign-off search record passed in the fragment arguments under "SignSearchListEntity".
 * bindData fills the fee, signer and time fields, computes the total, picks which action buttons
 * to show, and then builds two-per-row thumbnails of the record's pictures. Cancel opens
 * CancelSignActivity with request code 2001. A successful return hides the actions and broadcasts
 * "refreshlistSighOff", the action SignSearchListFragment registers for. Print turns the same
 * record into a one-item OrderListDetail list for the pickup printer. initViews must run before
 * bindData, which writes straight into the views it finds.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.sign.SignOffActivity;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.http.response.OrderSignSearchOffEntity;
import com.alsalio.nktms.http.response.SignSearchListEntity;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignSearchDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Record being shown. It is set only in bindData from the arguments, and the cancel, print and
     * buildOrderDetails paths read it again.
     */
    private SignSearchListEntity entity;
    private TextView paymentTypeView;
    private TextView cargoNameView;
    private TextView paidReceiveView;
    private TextView quantityView;
    private TextView warehousingFeeView;
    private TextView overpackView;
    private TextView unitPriceView;
    private TextView receiptNoView;
    private TextView noticeView;
    private TextView poundageView;
    private TextView totalView;

    private TextView signerNameView;
    private TextView idNoView;
    private TextView signTimeView;
    private TextView noteView;
    private LinearLayout imageContainer;
    private DisplayImageOptions imageOptions;
    /**
     * Picture URLs of the record. It becomes an empty list when the record has none, and each
     * thumbnail's click listener gets its index into this list.
     */
    List<String> pictureUrls;

    private View bottomLayout;
    private TextView cancelView;
    private TextView printView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_sign_search, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here rather than in onCreateView because it writes into the views that
        // initViews has already looked up.
        bindData();
    }

    private void prepareImages() {
        // The fallback to an empty list keeps the size check away from null. With no pictures, the
        // container's visibility is left as the layout sets it and no rows are added.
        if (entity != null)
            pictureUrls = entity.picturesList;
        if (pictureUrls == null)
            pictureUrls = new ArrayList<>();
        if (pictureUrls.size() == 0)
            return;

        imageContainer.setVisibility(View.VISIBLE);
        // Thumbnails are cached in memory and on disk. The options must be built before
        // addImageRows, because every displayImage call uses them.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        addImageRows();

    }

    // Two pictures per row; a row with a single picture gets -1 as second index
    private void addImageRows() {
        int size = pictureUrls.size();
        int next;
        // Walks the list in steps of two: 5 URLs give rows (0,1), (2,3) and (4,-1), and next
        // always jumps past the last index used.
        for (int i = 0; i < size; i = next) {
            int second = i + 1;
            if (second < size) {
                next = second + 1;
            } else {
                next = second;
                second = -1;
            }

            addImageRow(i, second);
        }
    }

    private void addImageRow(int first, int second) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sign_search_detail_image_view, imageContainer, false);
        ImageView firstImageView = (ImageView) view.findViewById(R.id.imageview1);
        ImageView secondImageView = (ImageView) view.findViewById(R.id.imageview2);

        String first_image = pictureUrls.get(first);
        String second_image = "";
        // second is at least 1 for a real pair, so -1 leaves second_image empty and the right-hand
        // view gets neither an image nor a click listener.
        if(second>0)second_image = pictureUrls.get(second);

        // Listeners carry the picture's position in pictureUrls rather than its URL.
        firstImageView.setOnClickListener(new ImageClickListener(SignSearchDetailFragment.this, first));
        ImageLoader.getInstance().displayImage(first_image, firstImageView, imageOptions);

        if (!TextUtils.isEmpty(second_image)) {
            ImageLoader.getInstance().displayImage(second_image, secondImageView, imageOptions);
            secondImageView.setOnClickListener(new ImageSecondClickListener(SignSearchDetailFragment.this, second));
        }

        // Rows are appended in order, so the on-screen order follows pictureUrls.
        imageContainer.addView(view);
    }

    private void bindData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity = (SignSearchListEntity) bundle.getSerializable("SignSearchListEntity");
        }

        // With no bundle or no entity, binding stops here: every view keeps its layout state, the
        // button bar is not adjusted and no images load.
        if (entity == null)
            return;

        // Text fields are only overwritten when the value is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(entity.paymentTypeName)) {
            paymentTypeView.setText(entity.paymentTypeName);
        }
        if (!TextUtils.isEmpty(entity.cargoName)) {
            cargoNameView.setText(entity.cargoName);
        }
        paidReceiveView.setText(String.format("%s元", entity.paidReceive));
        quantityView.setText(String.valueOf(entity.quantity));
        if (!TextUtils.isEmpty(entity.overpack)) {
            overpackView.setText(entity.overpack);
        }

        // Collected payment is shown truncated to whole units: 99.9 shows as "99元", and zero or a
        // negative value shows "0元".
        if (entity.paymentCollect > 0) {
            String text = String.valueOf((int) entity.paymentCollect);
            unitPriceView.setText(String.format("%s元", text));
        } else {
            unitPriceView.setText("0元");
        }
        receiptNoView.setText(String.format("%s份", entity.receiptNumber));

        OrderSignSearchOffEntity offEntity = entity.orderSignoff;
        // Fees, total, signer details, time and note are filled only when the record has a
        // sign-off entry.
        if (offEntity != null) {
            Double poundage = null;
            if (entity.financePayDetailRecordModel != null)
                poundage = entity.financePayDetailRecordModel.poundage;
            // Total is collected payment + the sign-off warehousing fee + paid-receive, plus
            // poundage when present: 100 + 5 + 20 + 1.5 gives "126.5元". Without poundage the
            // poundage view is hidden and the total shows "125.0元".
            double total = entity.paymentCollect + offEntity.warehousingFee + entity.paidReceive;
            if (poundage != null)
                total += poundage;
            if (poundage == null) {
                poundageView.setVisibility(View.GONE);
            } else {
                poundageView.setVisibility(View.VISIBLE);
                poundageView.setText(String.format("%s元", String.valueOf(poundage)));
            }
            totalView.setText(String.format("%s元", String.valueOf(total)));

            if (!TextUtils.isEmpty(offEntity.signerName)) {
                signerNameView.setText(offEntity.signerName);
            }
            if (!TextUtils.isEmpty(offEntity.idNo)) {
                idNoView.setText(offEntity.idNo);
            }
            // created is formatted as epoch milliseconds, since DateFormat.format accepts a
            // Number; 0 or less leaves the sign time unset.
            if (offEntity.created > 0) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                signTimeView.setText(format.format(offEntity.created));
            }
            if (!TextUtils.isEmpty(offEntity.comments)) {
                noteView.setText(offEntity.comments);
            }
            warehousingFeeView.setText(String.format("%s元", offEntity.warehousingFee));
            if (!TextUtils.isEmpty(offEntity.gatherTypeName)) {
                noticeView.setText(offEntity.gatherTypeName);
            }
        }

        // visible records whether any action button is shown, so the bottom bar is hidden when
        // neither cancel nor print is allowed.
        boolean visible = false;
        //已取消状态
        if (entity.orderSignoffCancel != null) {
            cancelView.setVisibility(View.GONE);
            printView.setVisibility(View.GONE);
        } else {
            if (AppConfig.getInstance().canCancelSign()) {
                cancelView.setVisibility(View.VISIBLE);
                visible = true;
            } else {
                cancelView.setVisibility(View.GONE);
            }
            if (AppConfig.getInstance().canPrintSign()) {
                printView.setVisibility(View.VISIBLE);
                visible = true;
            } else {
                printView.setVisibility(View.GONE);
            }
        }
        if (visible)
            bottomLayout.setVisibility(View.VISIBLE);
        else
            bottomLayout.setVisibility(View.GONE);


        // Images come last, after entity is set, because prepareImages reads the picture list from
        // it.
        prepareImages();
    }

    private void initViews(View view) {
        paymentTypeView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_cargoname_tv);
        cargoNameView = (TextView) view.findViewById(R.id.fragment_details_cargo_name_tv);
        paidReceiveView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_park_tv);
        quantityView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_quantity_tv);
        warehousingFeeView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_weight_tv);
        overpackView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_overpack_tv);
        unitPriceView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_unitprice_tv);
        receiptNoView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_receipt_no_tv);

        totalView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_maker_tv);
        noticeView = (TextView) view.findViewById(R.id.fragment_details_orderinfo_notice_tv);
        poundageView = (TextView) view.findViewById(R.id.fragment_details_sign_search_yingshou_or_shouxufei_id);

        signerNameView = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_person_name);
        idNoView = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_idcard);
        signTimeView = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_sign_time);
        noteView = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_note);
        imageContainer = (LinearLayout) view.findViewById(R.id.layout_sign_search_detail_view_id);

        bottomLayout = view.findViewById(R.id.relayout_sign_detail_bottom_view_id);
        cancelView = (TextView) view.findViewById(R.id.tv_sign_off_detail_cancle_id);
        printView = (TextView) view.findViewById(R.id.tv_sign_off_detail_print_id);
        // Both buttons go through onClick, which tells them apart by view id.
        cancelView.setOnClickListener(this);
        printView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_sign_off_detail_cancle_id == v.getId()) {
            cancelSign();
        } else if (R.id.tv_sign_off_detail_print_id == v.getId()) {
            printSign();
        }
    }

    private void cancelSign() {
        Activity activity = getActivity();
        // Skips when the host activity is gone or finishing, or when there is no sign-off entry.
        // The 2001 request code is what onActivityResult checks before hiding the actions.
        if (activity == null || activity.isFinishing() || entity.orderSignoff == null)
            return;
        CancelSignActivity.start(getActivity(), entity.orderSignoff.id, entity.number, 2001);
    }

    /**
     * Prints only when the pickup printer is set up. Null comments or idNo are sent
     * as "". The host activity is finished after dispatching.
     */
    private void printSign() {
        if (PrintConfig.getInstance().verifyPickupConfig()) {
            // Print details combine buildOrderDetails with the sign-off entry's gather type name
            // and idNo. The print is dispatched only when both the pickup config check passes and
            // the sign-off entry exists.
            OrderSignSearchOffEntity offEntity = entity.orderSignoff;
            if (offEntity != null) {
                String comment = offEntity.comments == null ? "" : offEntity.comments;
                String idNo = offEntity.idNo == null ? "" : offEntity.idNo;
                if (TextUtils.isEmpty(comment))
                    comment = "";
                OrderPrintHelper.INSTANCE.printPickupOrder(
                        SignOffActivity.toPrintDetails(buildOrderDetails(), offEntity.gatherTypeName, idNo), comment, true);
                getBaseActivity().finish();
            }
        }
    }

    /**
     * Copies the record into a single OrderListDetail, turning quantity, volume and weight into
     * strings.
     */
    public List<OrderListDetail> buildOrderDetails() {
        List<OrderListDetail> items = new ArrayList<>();
        OrderListDetail item = new OrderListDetail();

        item.number = entity.number;
        item.created = entity.created;

        item.cargoNumber = entity.cargoNumber;
        item.sourceStation = entity.sourceStation;
        item.targetStation = entity.targetStation;
        item.routeStation = entity.routeStation;

        item.consignerName = entity.consignerName;
        item.consignerPhone = entity.consignerPhone;
        item.consignerAddress = entity.consignerAddress;
        item.consigneeName = entity.consigneeName;
        item.consigneePhone = entity.consigneePhone;
        item.consigneeAddress = entity.consigneeAddress;

        item.comments = entity.comments;
        item.receiptNumber = entity.receiptNumber;
        item.cargoName = entity.cargoName;
        item.overpack = entity.overpack;
        item.quantity = String.valueOf(entity.quantity);
        item.volume = String.valueOf(entity.volume);
        item.weight = String.valueOf(entity.weight);

        item.collectFee = entity.collectFee;
        item.warehousingFee = entity.warehousingFee;
        item.deliveryTypeName = entity.deliveryTypeName;
        item.paymentType = entity.paymentType;
        item.deliveryType = entity.deliveryType;
        item.insurePrice = entity.insurePrice;
        item.insureFee = entity.insureFee;
        item.freight = entity.freight;
        item.deliveryFee = entity.deliveryFee;
        item.paymentCollect = entity.paymentCollect;
        item.recordFee = entity.recordFee;
        item.storageFee = entity.storageFee;
        item.reserveTransitFee = entity.reserveTransitFee;
        item.totalFreight = entity.totalFreight;
        item.paidReceive = entity.paidReceive;
        // Replaces the record's own warehousingFee with the sign-off one when present, matching
        // the fee bindData shows. This must stay after the earlier assignment.
        if (entity.orderSignoff != null)
            item.warehousingFee = entity.orderSignoff.warehousingFee;

        item.receiptFee = entity.receiptFee;
        item.pickupFee = entity.pickupFee;

        // Without a finance record, poundage keeps the OrderListDetail default.
        if (entity.financePayDetailRecordModel != null)
            item.poundage = entity.financePayDetailRecordModel.poundage;
        items.add(item);
        return items;
    }

    @Override
    public void onLoading(int what) {
        // A progress dialog is shown when a request starts and dismissed before its result is
        // handled.
        showProgressDialog("请求处理中...");
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dimissProgressDialog();
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        toastShow(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the cancel screen started with code 2001 hides the
        // actions.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            hideActions();
        }
    }

    /**
     * Hides both buttons and the bar. It then broadcasts "refreshlistSighOff", which must match
     * the action SignSearchListFragment's receiver filters on.
     */
    private void hideActions() {
        cancelView.setVisibility(View.GONE);
        printView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        Intent intent = new Intent();
        intent.setAction("refreshlistSighOff");
        mContext.sendBroadcast(intent);
    }
}
