/*
 * Shows one sign-off search record, handed in as the "SignSearchListEntity" fragment argument, and
 * offers cancel and print actions on it. onCreateView inflates the layout and setupView binds
 * every view, which must finish before onViewCreated calls refreshView to fill the text fields.
 * refreshView then builds a two-per-row picture grid through initSignPicView, createImageViews and
 * createOneItem, which share the signSearchEntity, listPic and optionLoad fields. Cancel opens
 * CancelSignActivity for a result; a successful result hides the actions and broadcasts a list
 * refresh. Print turns the entity into an OrderDetail list with getDataList and passes it to
 * OrderPrintHelper.
 */
package com.alsalio.nktms.ui.fragment.allot.sign.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.OrderSignSearchOffEntity;
import com.alsalio.nktms.http.response.SignSearchListEntity;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.ui.activity.allot.sign.search.CancelSignActivity;
import com.alsalio.nktms.ui.activity.allot.sign.search.ImageDisplayViewpagerActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * File Description:回单查询详情Fragment
 */
public class SignSearchDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code used when launching CancelSignActivity and matched again in onActivityResult;
     * it must differ from any other request code this fragment's host uses.
     */
    private static final int REQUEST_CANCEL_SIGN = 2001;

    // 基本信息
    private TextView tvType, tvName, tvdaofu, tvjianshu, tvcangchufei, tvbaozhuang, tvdaishou, tvhuidan, tvyingshouAll, tvyinshouOrShouxufei, tvshoukuan;

    // 签收人员信息
    private TextView tvSignPerson, tvSignIdNO, tvSignTime, tvSignNote;

    private LinearLayout mLayoutImgList; // 签收图片父容器

    //签收取消View具体内容
    private TextView tvSignCancle,tvSignPrint;
    /**
     * Bottom bar that holds the cancel and print buttons; refreshView shows it only when at least
     * one of them is visible.
     */
    private View relayout_sign_detail_bottom_view_id;

    // 数据源
    private SignSearchListEntity signSearchEntity;

    // 图片加载配置项
    private DisplayImageOptions optionLoad;
    // 外部传入的签收图片数据源，这里是完整路径
    private List<String> listPic;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Safe to touch the view fields here because onCreateView, which runs setupView, always
        // completes before onViewCreated.
        refreshView();
    }

    // 更新View
    private void refreshView() {
        // 获取Activity传进来的列表项数据
        Bundle args = getArguments();
        // With no arguments the field keeps its earlier value; with arguments but no such key,
        // getSerializable returns null and the whole refresh below is skipped.
        if (null != args) {
            signSearchEntity = (SignSearchListEntity) args.getSerializable("SignSearchListEntity");
        }
        if (null != signSearchEntity) {
            // Empty or null strings are skipped, so those labels keep whatever text the layout
            // gives them.
            if (!TextUtils.isEmpty(signSearchEntity.paymentTypeName)) {
                tvType.setText(signSearchEntity.paymentTypeName);
            }

            if (!TextUtils.isEmpty(signSearchEntity.cargoName)) {
                tvName.setText(signSearchEntity.cargoName);
            }
            // Amounts go through TextUtil.formatRound2 and get the yuan suffix, the same pattern
            // used for every money label below.
            tvdaofu.setText(String.format("%s元", TextUtil.formatRound2(signSearchEntity.paidReceive)));
            tvjianshu.setText(String.valueOf(signSearchEntity.quantity));
            if (!TextUtils.isEmpty(signSearchEntity.overpack)) {
                tvbaozhuang.setText(signSearchEntity.overpack);
            }
            // Zero and negative collection amounts both show as a plain "0元" instead of a
            // formatted number.
            if (signSearchEntity.paymentCollect > 0) {
                String paymentCollect = TextUtil.formatRound2(signSearchEntity.paymentCollect);
                tvdaishou.setText(String.format("%s元", paymentCollect));
            } else {
                tvdaishou.setText("0元");
            }
            tvhuidan.setText(String.format("%s份", signSearchEntity.receiptNumber));

            // 签收人信息赋值
            OrderSignSearchOffEntity orderSignoff = signSearchEntity.orderSignoff;
            // Without a sign-off record the total, fee, signer, time, note, warehousing fee and
            // payment-method labels are left at their layout values.
            if (orderSignoff != null) {
                // 应收总计
                Double poundage = null;
                // Poundage stays null when there is no finance record or the record carries none,
                // and that null drives both the total and the label visibility below.
                if (signSearchEntity.financePayDetailRecordModel != null) {
                    poundage = signSearchEntity.financePayDetailRecordModel.poundage;
                }

                // Total receivable sums collection, warehousing fee and paid-on-receipt, plus
                // poundage when present; for example 100 + 5 + 20 with poundage 2 gives 127 before
                // formatting.
                double total = signSearchEntity.paymentCollect + orderSignoff.warehousingFee + signSearchEntity.paidReceive;
                if (poundage != null) {
                    total = total + poundage;
                }
                // The poundage label is hidden rather than shown as zero when no poundage exists.
                if (poundage == null) {
                    tvyinshouOrShouxufei.setVisibility(View.GONE);
                } else {
                    tvyinshouOrShouxufei.setVisibility(View.VISIBLE);
                    tvyinshouOrShouxufei.setText(String.format("%s元", TextUtil.formatRound2(poundage)));
                }
                tvyingshouAll.setText(String.format("%s元", TextUtil.formatRound2(total)));

                // 签收人姓名、证件号、时间、备注、仓储费
                if (!TextUtils.isEmpty(orderSignoff.signerName)) {
                    tvSignPerson.setText(orderSignoff.signerName);
                }
                if (!TextUtils.isEmpty(orderSignoff.idNo)) {
                    tvSignIdNO.setText(orderSignoff.idNo);
                }
                // created is passed to SimpleDateFormat.format, which treats a Number as epoch
                // milliseconds; zero or negative values leave the time label untouched. Output
                // uses the device's default locale and time zone.
                if (orderSignoff.created > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    String strTime = format.format(orderSignoff.created);
                    tvSignTime.setText(strTime);
                }
                if (!TextUtils.isEmpty(orderSignoff.comments)) {
                    tvSignNote.setText(orderSignoff.comments);
                }

                // 仓储费
                tvcangchufei.setText(String.format("%s元", TextUtil.formatRound2(orderSignoff.warehousingFee)));

                if (!TextUtils.isEmpty(orderSignoff.gatherTypeName)) {
                    tvshoukuan.setText(orderSignoff.gatherTypeName);
                }
            }


            // Stays false unless a permission check below makes a button visible, so the bar hides
            // when neither action is allowed.
            boolean bottomViewShow = false;
            //签收取消及打印界面处理
            if (signSearchEntity.orderSignoffCancel == null) {

                if (PermissionConfig.getInstance().isCancelOrderSignOffEdit()) {
                    tvSignCancle.setVisibility(View.VISIBLE);
                    bottomViewShow = true;
                } else {
                    tvSignCancle.setVisibility(View.GONE);
                }

                if (PermissionConfig.getInstance().isCheckSignoffPrintBtnShow()) {
                    tvSignPrint.setVisibility(View.VISIBLE);
                    bottomViewShow = true;
                } else {
                    tvSignPrint.setVisibility(View.GONE);
                }


            } else {
                tvSignCancle.setVisibility(View.GONE);
                tvSignPrint.setVisibility(View.GONE);

            }
            // Hiding the bar as well as the buttons avoids leaving an empty strip at the bottom.
            if (bottomViewShow) {
                relayout_sign_detail_bottom_view_id.setVisibility(View.VISIBLE);
            }else {
                relayout_sign_detail_bottom_view_id.setVisibility(View.GONE);
            }


            // Pictures are built only when the entity exists, so a missing argument shows no
            // images.
            initSignPicView();

        }

    }

    private void initSignPicView() {
        // 签收图片
        if (null != signSearchEntity) {
            // listPic holds the entity's own list reference, and that same list is later handed to
            // the image viewer.
            listPic = signSearchEntity.picturesList;
        }
        if (null == listPic) {
            listPic = new ArrayList<>();
        }

        // An empty list returns before the container is made visible, so it keeps its layout
        // visibility and gets no rows.
        if (listPic.size() == 0) {
            return;
        } else {
            mLayoutImgList.setVisibility(View.VISIBLE);
        }

        // Options must be built before createImageViews, because each createOneItem call passes
        // optionLoad to ImageLoader.
        optionLoad = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        createImageViews();

    }

    // 创建ImageView集合
    private void createImageViews() {

        // Walks the list two entries at a time; for 5 pictures it creates rows (0,1), (2,3) and
        // (4,-1).
        int size = listPic.size();
        int len = size;
        for (int i = 0; i < len; ) {
            int first = i;
            // -1 means the row has no second picture, which happens only for the last entry of an
            // odd-sized list.
            int second = -1;
            if (i + 1 < len) {
                second = i + 1;
                i += 2;
            } else {
                ++i;
            }
            createOneItem(first, second);
        }
    }


    // 每一行放置2个图片
    private void createOneItem(int first, final int second) {

        // Inflated with attachToRoot false so the row can be configured first and then appended at
        // the end of the method.
        View dynamicLayout = LayoutInflater.from(getContext()).inflate(R.layout.sign_search_detail_image_view, mLayoutImgList, false);
        ImageView ivOne = (ImageView) dynamicLayout.findViewById(R.id.imageview1);
        ImageView ivTwo = (ImageView) dynamicLayout.findViewById(R.id.imageview2);

        // Copied into a final local so the anonymous click listener can capture it.
        final int finalFirst = first;
        String imageUrlOne = listPic.get(first);
        // An empty default leaves the second ImageView with no image and no click listener; an
        // empty URL stored in the list has the same effect.
        String imageUrlTwo = "";
        // second is either -1 or first + 1, which is at least 1, so this test only rules out the
        // missing case.
        if (second > 0) {
            imageUrlTwo = listPic.get(second);
        }

        ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> payload = new HashMap<>();
                // The viewer receives the whole picture list plus the index to open at, so the
                // user can swipe to the other pictures from there.
                payload.put("dataImgList", listPic);
                payload.put("currentPosition", finalFirst);
                IntentUtil.redirectActivity(getContext(), ImageDisplayViewpagerActivity.class, payload);
            }
        });

        // Loaded with memory and disc caching from optionLoad, so reopening the details can reuse
        // already fetched images.
        ImageLoader.getInstance().displayImage(imageUrlOne, ivOne, optionLoad);

        if (!TextUtils.isEmpty(imageUrlTwo)) {
            ImageLoader.getInstance().displayImage(imageUrlTwo, ivTwo, optionLoad);
            // 设置图片的点击事件
            ivTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> payload = new HashMap<>();
                    payload.put("dataImgList", listPic);
                    payload.put("currentPosition", second);
                    IntentUtil.redirectActivity(getContext(), ImageDisplayViewpagerActivity.class, payload);
                }
            });

        }

        // 将每一行添加到父容器
        mLayoutImgList.addView(dynamicLayout);

    }


    /**
     * Callback from the base fragment's async request flow; it shows a blocking progress dialog
     * while a request is running.
     */
    @Override
    public void onLoading(int what) {
        showProgressDialog("请求处理中...");
    }

    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        // Shows the error message as a toast; the progress dialog is closed separately in
        // beforeHandlerMessage.
        toastShow(msg);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Runs before a result is handled, so the progress dialog is gone whether the request
        // succeeded or failed.
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CANCEL_SIGN:
                // Only RESULT_OK for the cancel request triggers the refresh; backing out or any
                // other request code leaves the screen as it is.
                if (resultCode == Activity.RESULT_OK) {
                    // 取消成功,刷新数据
                    finishAndNotifyListView();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Not attached here; the container attaches the returned view. setupView runs before
        // returning so refreshView finds every field set.
        View view = inflater.inflate(R.layout.fragment_details_sign_search, container, false);
        setupView(view);
        return view;
    }

    // 初始化View
    private void setupView(View view) {
        tvType = (TextView) view.findViewById(R.id.fragment_details_orderinfo_cargoname_tv);
        tvName = (TextView) view.findViewById(R.id.fragment_details_cargo_name_tv);
        tvdaofu = (TextView) view.findViewById(R.id.fragment_details_orderinfo_park_tv);
        tvjianshu = (TextView) view.findViewById(R.id.fragment_details_orderinfo_quantity_tv);
        tvcangchufei = (TextView) view.findViewById(R.id.fragment_details_orderinfo_weight_tv);
        tvbaozhuang = (TextView) view.findViewById(R.id.fragment_details_orderinfo_overpack_tv);
        tvdaishou = (TextView) view.findViewById(R.id.fragment_details_orderinfo_unitprice_tv);
        tvhuidan = (TextView) view.findViewById(R.id.fragment_details_orderinfo_receipt_no_tv);
        tvyingshouAll = (TextView) view.findViewById(R.id.fragment_details_orderinfo_maker_tv);
        tvshoukuan = (TextView) view.findViewById(R.id.fragment_details_orderinfo_notice_tv);
        tvyinshouOrShouxufei = (TextView) view.findViewById(R.id.fragment_details_sign_search_yingshou_or_shouxufei_id);

        tvSignPerson = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_person_name);
        tvSignIdNO = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_idcard);
        tvSignTime = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_sign_time);
        tvSignNote = (TextView) view.findViewById(R.id.tv_sign_search_detail_view_two_note);

        mLayoutImgList = (LinearLayout) view.findViewById(R.id.layout_sign_search_detail_view_id);

        // 显示隐藏底部
        relayout_sign_detail_bottom_view_id = view.findViewById(R.id.relayout_sign_detail_bottom_view_id);
        // 取消签收
        tvSignCancle = (TextView) view.findViewById(R.id.tv_sign_off_detail_cancle_id);
        // 打印
        tvSignPrint = (TextView) view.findViewById(R.id.tv_sign_off_detail_print_id);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        tvSignCancle.setOnClickListener(this);
        tvSignPrint.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (R.id.tv_sign_off_detail_cancle_id == v.getId()) {
            // 取消签收
            toCancelSignActivity();
            // The analytics event is logged after the call, whether or not the cancel screen
            // actually opened.
            UmengEventUtils.getInstance().eventSignSearchDetailClickCancleSignBtn();
        } else if (R.id.tv_sign_off_detail_print_id == v.getId()) {
            printSign();
            // Logged even when printSign returns early because the printer check failed.
            UmengEventUtils.getInstance().eventSignSearchDetailClickPrintBtn();

        }

    }


    /**
     * 回单成功后刷新数据并通知列表数据
     */
    private void finishAndNotifyListView() {
        // 去掉取消和打印按钮
        tvSignCancle.setVisibility(View.GONE);
        // The sign-off has just been cancelled, so the actions are hidden here without reloading
        // the entity.
        tvSignPrint.setVisibility(View.GONE);
        relayout_sign_detail_bottom_view_id.setVisibility(View.GONE);


        Intent it = new Intent();
        // Any receiver registered for this exact action string, spelling included, is told to
        // reload its list.
        it.setAction("refreshlistSighOff");
        mContext.sendBroadcast(it);

    }


    /**
     * 跳取消签收界面
     */
    private void toCancelSignActivity() {
        // The cancel screen is launched only while the activity is attached and not finishing;
        // otherwise the tap does nothing. It reads orderSignoff.id, so without a sign-off record
        // the tap also does nothing.
        Activity curAtivity = getActivity();
        if (curAtivity == null || curAtivity.isFinishing() || signSearchEntity.orderSignoff == null) {

        } else {
            // Passes the sign-off id and order number, and uses REQUEST_CANCEL_SIGN so the success
            // result can be recognised in onActivityResult.
            CancelSignActivity.startCancelSignForResult(
                    getActivity(),
                    signSearchEntity.orderSignoff.id,
                    signSearchEntity.number,
                    REQUEST_CANCEL_SIGN);
        }
    }

    /**
     * 回单打印
     */
    private void printSign() {
        // 验证连接打印机设备
        if (!PrintConfig.getInstance().verifyPickupConfig())
            return;
        // Printing needs the sign-off record; without it nothing happens, and no loading dialog is
        // shown.
        OrderSignSearchOffEntity orderSignoff = signSearchEntity.orderSignoff;
        if (orderSignoff != null) {
            // Null comments become an empty string so the printer always receives a non-null note.
            String note = orderSignoff.comments == null ? "" : orderSignoff.comments;
            if (TextUtils.isEmpty(note))
                note = "";
            // 回单打印
            getBaseActivity().showLoadingDialog("打印中...");
            // The loading dialog is opened just before the print call, and nothing in this method
            // closes it.
            OrderPrintHelper.INSTANCE.printPickupOrder(getDataList(), note, true);
        }
    }




    /**
     * 构造返回多行数据的对象
     */
    public List<OrderDetail> getDataList() {
        // Always returns a list with a single OrderDetail built from signSearchEntity, which must
        // already be set.
        List<OrderDetail> dataList = new ArrayList<>();

        OrderDetail orderDetail = new OrderDetail();
        OrderModel order = new OrderModel();

        // Copies order header, route, consigner, consignee and branch fields one by one from the
        // search entity into a new OrderModel.
        order.number = signSearchEntity.number;
        order.created = signSearchEntity.created;
        order.cargoNumber = signSearchEntity.cargoNumber;
        order.sourceStation = signSearchEntity.sourceStation;
        order.targetStation = signSearchEntity.targetStation;
        order.routeStation = signSearchEntity.routeStation;
        order.consignerName = signSearchEntity.consignerName;
        order.consignerPhone = signSearchEntity.consignerPhone;
        order.consignerAddress = signSearchEntity.consignerAddress;
        order.consigneeName = signSearchEntity.consigneeName;
        order.consigneePhone = signSearchEntity.consigneePhone;
        order.consigneeAddress = signSearchEntity.consigneeAddress;
        order.comments = signSearchEntity.comments;
        order.receiptNumber = signSearchEntity.receiptNumber;
        order.sourceStationPhone = signSearchEntity.sourceStationPhone;
        order.collectPaidTypeName = signSearchEntity.collectPaidTypeName;
        order.lastBranchArea = signSearchEntity.lastBranchArea;
        order.lastBranchPhone = signSearchEntity.lastBranchPhone;
        order.lastBranchAddr = signSearchEntity.lastBranchAddr;
        order.salesmanName = signSearchEntity.salesmanName;
        order.ename = signSearchEntity.ename; // 揽货快递员
        order.waitDelivery = signSearchEntity.waitDelivery;
        order.lastBranchCode = signSearchEntity.lastBranchCode;
        order.consignerIdNo = signSearchEntity.consignerIdNo; // 寄件人证件号
        order.consignerAccountName = signSearchEntity.consignerAccountName;
        order.consignerAccountNo = signSearchEntity.consignerAccountNo;
        order.consignerIdNumber = signSearchEntity.consignerIdNumber;
        order.allowPaymentLoan = signSearchEntity.allowPaymentLoan;
        order.linkedLastBranchArea = signSearchEntity.linkedLastBranchArea;
        order.linkedLastBranchName = signSearchEntity.linkedLastBranchName;
        order.linkedTargetStationType = signSearchEntity.linkedTargetStationType;

        // The entity describes one cargo line, so the cargo list always has exactly one entry.
        CargoModel cargo = new CargoModel();
        cargo.name = signSearchEntity.cargoName;
        cargo.overpack = signSearchEntity.overpack;
        cargo.quantity = signSearchEntity.quantity;
        cargo.volume = signSearchEntity.volume;
        cargo.weight = signSearchEntity.weight;
        List<CargoModel> cargos = new ArrayList<>();
        cargos.add(cargo);

        // 设置 OrderFeeDTO 对象
        OrderFeeDto orderfee = new OrderFeeDto();
        orderfee.collectFee = signSearchEntity.collectFee;
        orderfee.deliveryTypeName = signSearchEntity.deliveryTypeName;
        orderfee.paymentType = signSearchEntity.paymentType;
        orderfee.deliveryType = signSearchEntity.deliveryType;
        orderfee.insurePrice = signSearchEntity.insurePrice;
        orderfee.insureFee = signSearchEntity.insureFee;
        orderfee.freight = signSearchEntity.freight;
        orderfee.deliveryFee = signSearchEntity.deliveryFee;
        orderfee.paymentCollect = signSearchEntity.paymentCollect;
        orderfee.recordFee = signSearchEntity.recordFee;
        orderfee.storageFee = signSearchEntity.storageFee;
        orderfee.reserveTransitFee = signSearchEntity.reserveTransitFee;
        orderfee.totalFreight = signSearchEntity.totalFreight;
        orderfee.paidReceive = signSearchEntity.paidReceive;
        orderfee.refund = signSearchEntity.refund;
        orderfee.rebate = signSearchEntity.rebate;
        orderfee.paidFee = signSearchEntity.paidFee;
        orderfee.paidReceive = signSearchEntity.paidReceive;
        orderfee.backPay = signSearchEntity.backPay;
        orderfee.freightPay = signSearchEntity.freightPay;
        orderfee.paidMonthly = signSearchEntity.paidMonthly;
        if (signSearchEntity.orderSignoff != null) {
            // Without a sign-off record, warehousingFee keeps the default value of a new
            // OrderFeeDto.
            orderfee.warehousingFee = signSearchEntity.orderSignoff.warehousingFee;
        }
        orderfee.receiptFee = signSearchEntity.receiptFee;
        orderfee.pickupFee = signSearchEntity.pickupFee;

        // 手续费
        if (signSearchEntity.financePayDetailRecordModel != null) {
            // Poundage is set only when a finance record exists; otherwise it keeps OrderDetail's
            // default.
            orderDetail.poundage = signSearchEntity.financePayDetailRecordModel.poundage;
        }
        // 收款方式
        orderDetail.gatherPayType = signSearchEntity.orderSignoff == null ? "" : signSearchEntity.orderSignoff.gatherTypeName;
        // 签收人证件号
        orderDetail.idNumber = signSearchEntity.orderSignoff == null ? "" : signSearchEntity.orderSignoff.idNo;


        // The order, cargo list and fee object are attached last, after each has been fully filled
        // in.
        orderDetail.order = order;
        orderDetail.cargos = cargos;
        orderDetail.orderFee = orderfee;

        dataList.add(orderDetail);

        return dataList;
    }

}
