/*
 * Shows one waybill's details in three tabs (information, logistics log, scan log), offers label
 * and receipt printing, and lets a permitted user modify or cancel the waybill. onCreate reads the
 * order number and id, builds the views, and posts loadData. loadData sends OrderModule requests,
 * each tagged with a WHAT_ code, and onHandlerResult and onError route each reply by that code.
 * The first detail reply rebuilds the print options, because the refund and rebate receipts depend
 * on the order's fees. Print jobs go through OrderPrintHelper, and onPrintCallback closes the
 * loading dialog that printing opened.
 */
package com.alsalio.nktms.ui.activity.order.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.constants.Constants;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.RouteOrderModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.alter.ModifyActivity;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.fragment.order.manager.DetailsOrderBarCodeLogsFragment;
import com.alsalio.nktms.ui.fragment.order.manager.DetailsOrderInfoFragment;
import com.alsalio.nktms.ui.fragment.order.manager.DetailsOrderLogsFragment;
import com.alsalio.nktms.ui.view.dialog.EditDialog;
import com.alsalio.nktms.ui.view.dialog.LabelRepairEditDialog;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单详情
 */
@PrintCallbackRegister
public class OrderDetailsActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Defaults to -1 when neither the saved state nor the intent carries it. Code treats only
     * values above zero as a known id; when the screen is opened by number alone, the id is filled
     * in from the first detail reply.
     */
    public int mOrderDetailsOrderId;// 运单ID值
    public String mOrderDetailsOrderNumber;// 运单号
    private List<String> mOrderDetailsTitle = new ArrayList<>();
    private List<BaseFragment> mOrderDetailsFragments = new ArrayList<>();
    private DetailsOrderInfoFragment mDdetailsOrderInfoFragment;// 基本信息
    private DetailsOrderLogsFragment mDetailsOrderLogsFragment;// 物流信息
    private DetailsOrderBarCodeLogsFragment mBarCodeLogsFragment;// 条码日志
    /**
     * Stays null until the first detail reply. onHandlerResult uses null versus non-null to tell
     * the first load from a reload, and the print and menu handlers do nothing while it is null.
     */
    private OrderDetail mOrderDetails;
    private TextView mOrderDetailsPrintLabelTv;// 打印标签
    private TextView mOrderDetailsPrintOrderTv;// 打印运单

    /**
     * Distinct request codes passed to OrderModule and matched again in onHandlerResult and
     * onError; a new request needs its own unused value here and a case there.
     */
    private static final int WHAT_GET_ORDER_DETAIL = 274;
    private static final int WHAT_CHECK_ORDER_EDIT = 275;
    private static final int WHAT_CANCEL_ORDER = 277;
    private static final int WHAT_GET_ORDER_DETAILS_LOG = 279;//运单日志
    private static final int WHAT_GET_ROUTE_ORDER = 280;//行程中运单

    /**
     * Set only by showPopup and cleared by dismissPoupu, so a non-null value means a popup this
     * activity opened and may still be showing.
     */
    private PopupWindow mPopup;
    private ItemRightListener mHelper;

    // 顶部右边的三个点的数据
    private List<String> itemRightTitle = new ArrayList<>();
    //显示右上角和打印按钮
    private boolean showTopRightAndPrintBtn;
    /**
     * The bar holding both print buttons; verifyPrintView, the layout setup and the route check
     * all change its visibility.
     */
    private View bottomLayout;
    private boolean isReturnOrderIntent;
    /**
     * Set only when the route check finds that the current organization is not on the order's
     * route. It keeps a later verifyPrintView from showing the bar again.
     */
    private boolean bottomHiddenByRoute;
    //计费项打印权限
    private List<String> printPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity takes the number and id saved by onSaveInstanceState, which can
        // hold an id found after launch. The display flags below are always read from the intent
        // again.
        if (savedInstanceState != null) {
            this.mOrderDetailsOrderNumber = savedInstanceState.getString("ordernumber");
            this.mOrderDetailsOrderId = savedInstanceState.getInt("orderId", -1);

        } else {
            this.mOrderDetailsOrderNumber = getIntent().getStringExtra("ordernumber");
            this.mOrderDetailsOrderId = getIntent().getIntExtra("orderId", -1);
        }
        this.showTopRightAndPrintBtn = getIntent().getBooleanExtra("showTopRightAndPrintBtn", false);
        this.isReturnOrderIntent=getIntent().getBooleanExtra("isReturnOrderIntent",false);
        // Order matters: setupView finds the views that setPrintGoneOrShow, addListener and
        // initData use, and initData builds the fragments that the replies of loadData fill.
        setupView();
        setPrintGoneOrShow();
        addListener();
        initData();
        // Posting to the decor view runs loadData after onCreate returns, so the requests start
        // once the window is attached rather than while it is still being built.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * 设置打印按钮显示
     */
    private void setPrintGoneOrShow() {
        String key = "gonePrint";
        // Only with a true gonePrint extra is the route fetched; its reply may hide the print bar
        // in the WHAT_GET_ROUTE_ORDER case.
        if (getIntent() != null && getIntent().getBooleanExtra(key, false)) {
            OrderModule.getInstance().routeOrder(mOrderDetailsOrderId, this, WHAT_GET_ROUTE_ORDER);
        }
    }

    private void setupView() {
        setRightBtnView();
        setTitle("运单详情");
        setContentView(R.layout.activity_order_details);
        bottomLayout = findViewById(R.id.lilay_bottom_order_detail_id);
        mOrderDetailsPrintLabelTv = (TextView) findViewById(R.id.activity_order_details_print_label);

        mOrderDetailsPrintOrderTv = (TextView) findViewById(R.id.activity_order_details_print_order);

        // This runs before verifyPrintView, so verifyPrintView can still hide the bar when both
        // print buttons are gone.
        bottomLayout.setVisibility(isReturnOrderIntent?View.GONE:View.VISIBLE);

        verifyPrintView();

        // 兼容 Android 5.0
        if(Build.VERSION.SDK_INT >= 21){
            setHeaderDividerVisible(8);
        }
    }

    /**
     * Called once before details load, when the refund and rebate options cannot be offered yet,
     * and again after the first detail response. Clearing first keeps the option names from being
     * duplicated. The bottom bar is hidden when no button is shown, and shown again otherwise
     * unless a return order or the route check hid it.
     */
    private void verifyPrintView() {
        // The three PermissionConfig checks below decide the chooser's entries and their order.
        // getPermissionName turns each type into the text shown, and onClick maps that text back
        // through getPermissionType.
        printPermissions.clear();

        //标签打印权限
        mOrderDetailsPrintLabelTv.setVisibility(PermissionConfig.getInstance().isPrintLabelActive() ? View.VISIBLE : View.GONE);

        //运单打印
        if (PermissionConfig.getInstance().isPrintOrderActive()) {
            printPermissions.add(PermissionConfig.getInstance().getPermissionName(1));
        }
        //签收单打印
        if (PermissionConfig.getInstance().isPrintProofActive() && mOrderDetails != null && mOrderDetails.orderFee != null && mOrderDetails.orderFee.refund > 0) {
            printPermissions.add(PermissionConfig.getInstance().getPermissionName(2));
        }
        //返点小票打印
        if (PermissionConfig.getInstance().isPrintRebateActive() && mOrderDetails != null && mOrderDetails.orderFee != null && mOrderDetails.orderFee.rebate > 0) {
            printPermissions.add(PermissionConfig.getInstance().getPermissionName(3));
        }

        //运单小票打印
        mOrderDetailsPrintOrderTv.setVisibility(printPermissions.isEmpty() ? View.GONE : View.VISIBLE);


        // For example, with label printing off and no receipt permission, both buttons are gone
        // and the bar is hidden even if it was shown above.
        if(mOrderDetailsPrintOrderTv.getVisibility()==View.GONE&&mOrderDetailsPrintLabelTv.getVisibility()==View.GONE){
            bottomLayout.setVisibility(View.GONE);
        } else if (!isReturnOrderIntent && !bottomHiddenByRoute) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        initPrintReceiptView();
    }

    /**
     * 初始化打印小票View
     */
    private void initPrintReceiptView() {
        //设置打印运单小票显示文字
        int size = printPermissions.size();
        // An empty list leaves the text unchanged, because verifyPrintView has already hidden the
        // button in that case.
        if (size == 0) {
            return;
        }
        // With one option the button names it, for example the waybill option alone, and a tap
        // prints it directly; with two or more it shows a general label and a tap opens the
        // chooser.
        if (size == 1) {
            mOrderDetailsPrintOrderTv.setText(printPermissions.get(0));
        } else {
            mOrderDetailsPrintOrderTv.setText("打印小票");
        }

    }

    /**
     * 设置右上角按钮的显示与隐藏
     */
    private void setRightBtnView() {
        // The menu needs both the caller's showTopRightAndPrintBtn flag and a modify-or-cancel
        // permission; otherwise the button is hidden and no listener is set.
        if (showTopRightAndPrintBtn && PermissionConfig.getInstance().isOrderManagerModifyOrCancelEnable()) {
            getRightButton().setVisibility(View.VISIBLE);
            getRightButton().setImageResource(R.mipmap.icon_top_right_more);
            getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mHelper = new ItemRightListener();
            getRightButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap while the popup is open only closes it. The next tap rebuilds and
                    // shows it, also after a pick or an outside tap closed the popup.
                    if (mPopup != null && mPopup.isShowing()) {
                        dismissPoupu();
                    } else {
                        // The list is rebuilt on each opening so that it reflects the current
                        // modify and cancel permissions. ItemRightListener matches the titles by
                        // text, so the strings here and there must stay equal.
                        itemRightTitle.clear();
                        if (PermissionConfig.getInstance().isOrderManagerModifyEnable()) {
                            itemRightTitle.add("修改运单");
                        }
                        if (PermissionConfig.getInstance().isOrderManagerCancelEnable()) {
                            itemRightTitle.add("取消运单");
                        }
                        showPopup(getRightButton(), itemRightTitle, mHelper);
                    }
                }
            });
        } else {
            getRightButton().setVisibility(View.GONE);
        }
    }

    private void dismissPoupu() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    private void showPopup(View anchor, List<String> values, IPopupSelectorListener<String> value) {
        if (values == null || values.size() == 0)
            return;

        // Any earlier popup is closed first, so at most one is open and mPopup always points to
        // it.
        dismissPoupu();

        Context context = anchor.getContext();

        int width = DensityUtil.dip2px(context, 120);
        // One 40dp row per item plus 8dp: two items give 2 × 40 + 8 = 88dp of height in a
        // 120dp-wide popup.
        int height = values.size() * DensityUtil.dip2px(context, 40) + DensityUtil.dip2px(context, 8);


        mPopup = PopupWindowUtil.showPopupWindow(this,
                values, anchor, value, width, height, 0, 2);
    }

    private void initData() {
        // Titles and fragments are paired by index, so the two lists must be kept in the same
        // order.
        mOrderDetailsTitle.add("运单信息");
        mOrderDetailsTitle.add("运单日志");
        mOrderDetailsTitle.add("扫码日志");

        mDdetailsOrderInfoFragment = new DetailsOrderInfoFragment();
        mDetailsOrderLogsFragment = new DetailsOrderLogsFragment();
        mBarCodeLogsFragment = new DetailsOrderBarCodeLogsFragment();
        // The scan-log fragment gets the id as an argument only when it is already known;
        // otherwise onHandlerResult passes it through setmOrderId after the first detail reply.
        if (mOrderDetailsOrderId > 0) {
            Bundle args = new Bundle();
            args.putInt("orderId", mOrderDetailsOrderId);
            mBarCodeLogsFragment.setArguments(args);
        }

        mOrderDetailsFragments.add(mDdetailsOrderInfoFragment);
        mOrderDetailsFragments.add(mDetailsOrderLogsFragment);
        mOrderDetailsFragments.add(mBarCodeLogsFragment);
        TabLayout tablelayout = (TabLayout) findViewById(R.id.activity_order_details_tablayout);
        ViewPager viewpager = (ViewPager) findViewById(R.id.activity_order_details_viewpager);
        viewpager.setAdapter(new OrderDetailFragmentAdatper(getSupportFragmentManager(), mOrderDetailsFragments, mOrderDetailsTitle));
        tablelayout.setupWithViewPager(viewpager);
        ViewUtil.reflex(tablelayout);
    }

    private void addListener() {
        mOrderDetailsPrintLabelTv.setOnClickListener(this);
        mOrderDetailsPrintOrderTv.setOnClickListener(this);
    }

    public void loadData() {
        // An empty order number cannot be queried, so the user sees a tip and the screen closes.
        // The log list is asked for here only when the id is known; otherwise the first detail
        // reply asks for it.
        if (!ValidateUtil.validateEmpty(mOrderDetailsOrderNumber)) {
            OrderModule.getInstance().getDetail(mOrderDetailsOrderNumber, this, WHAT_GET_ORDER_DETAIL);
            if (mOrderDetailsOrderId > 0) {
                OrderModule.getInstance().queryLogList(mOrderDetailsOrderId, 2, this, WHAT_GET_ORDER_DETAILS_LOG);
            }
        } else {
            showTips("订单编号为空");
            finish();
        }
    }

    private void updateView() {
        // Only the information tab receives the details; the log tabs are filled by their own
        // requests.
        mDdetailsOrderInfoFragment.setDetailsOrderInfoEntity(mOrderDetails);
    }

    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        // The same dialog is shown for every request, and onHandlerResult and onError close it.
        showLoadingDialog("正在获取数据");
    }

    /**
     * 标签打印_批量输入件数弹窗
     */
    private void showEditDialog(final int count) {
        final EditDialog dialog = new EditDialog(this, count);

        dialog.setLeftListener("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = dialog.getCount();
                // A count of zero or less leaves the dialog open and does not print. A valid count
                // prints that many labels from the first piece.
                if (num > 0) {
                    dialog.dismiss();
                    doLabelPrint(num, 0);
                }
            }
        });
    }

    /**
     * 取消运单确认弹窗
     */
    private void showOrdercancleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("订单取消");
        builder.setMessage("您确定要取消该运单吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog("正在取消订单,请稍后...");
                // The order's server id comes from the loaded details rather than
                // mOrderDetailsOrderId; the reply is handled in the WHAT_CANCEL_ORDER case.
                OrderModule.getInstance().cancelOrder(mOrderDetails.order.id, OrderDetailsActivity.this, WHAT_CANCEL_ORDER);
            }

        });
        builder.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_order_details_print_label:
                // Each check that fails here stops the tap without printing, and the loading
                // dialog is not shown.
                if (!PrintConfig.getInstance().verifyLabelConfig()) {
                    break;
                }
                //标签打印
                if (mOrderDetails == null) {
                    break;
                }

                // The piece count comes from the first cargo entry only. Above the configured
                // maximum the user must type a count; with the scan gun option on, the user picks
                // a range of pieces; otherwise all pieces are printed from position 0.
                int count = mOrderDetails.cargos.get(0).quantity;

                if (count > MakeConfig.getConfig().getNotePrintMax()) {//最大打印数量验证
                    showEditDialog(count);
                    break;
                }

                if (MakeConfig.getConfig().isBarGunActive()) {//是否开启扫码枪打印标签
                    showSelectDialog(count);
                    break;
                }

                doLabelPrint(count, 0);
                break;
            case R.id.activity_order_details_print_order:
                //运单打印
                if (printPermissions.size()==1) {
                    toPrint(PermissionConfig.getInstance().getPermissionType(printPermissions.get(0)));
                } else {
                    MakeDialog dialog = new MakeDialog(this);
                    dialog.initView2(true, printPermissions, new MakeDialog.IDialogSelectedListener() {
                                @Override
                                public boolean onItemSelectedListener(int position, View view) {
                                    toPrint(PermissionConfig.getInstance().getPermissionType(printPermissions.get(position)));
                                    return true;
                                }
                            },
                            true);
                }
                break;
        }
    }

    /**
     * 执行标签打印
     */
    private void doLabelPrint(int count, int position) {
        // The loading dialog stays up until onPrintCallback reports the print result.
        showLoadingDialog("开始打印...");
        OrderPrintHelper.INSTANCE.executePrintLabel(mOrderDetails.order.number, count, position);
    }

    /**
     * 是否开启扫码枪打印标签,选中标签补打弹窗
     *
     * @param count 上限件数
     */
    private void showSelectDialog(final int count) {
        LabelRepairEditDialog dialog = new LabelRepairEditDialog(this, true);
        dialog.setMaxCount(count);

        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = dialog.getStart();
                int end = dialog.getEnd();
                // The dialog's range counts pieces from 1, and the helper expects a count and a
                // 0-based start. For example, start 3 and end 5 with 6 pieces print 5 − 3 + 1 = 3
                // labels from position 2. Any range that fails a check keeps the dialog open.
                if (start < 1) {
                    showTips("起始件数不得小于1");
                    return;
                }
                if (start > end) {
                    showTips("请输入的正确补打件数范围");
                    return;
                }

                if (end > count) {
                    showTips("最大件数不得大于货物件数");
                    return;
                }

                dialog.dismiss();
                doLabelPrint(end - start + 1, start - 1);
            }
        });
    }

    /**
     * 执行打印action
     *
     * @param type 打印类型：2 签收单，3 返点小票，其余为运单
     */
    private void toPrint(int type) {
        // If the printer check fails, the method returns before opening the loading dialog, so
        // onPrintCallback has nothing to close.
        if (!PrintConfig.getInstance().verifyOrderConfig()) {
            return;
        }
        showLoadingDialog("开始打印...");
        switch (type) {
            case 2:
                OrderPrintHelper.INSTANCE.executePrintProof(mOrderDetails);
                break;

            case 3:
                OrderPrintHelper.INSTANCE.executePrintRebate(mOrderDetails);
                break;

            default:
                OrderPrintHelper.INSTANCE.executePrintOrder(mOrderDetails);
                break;
        }
    }


    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        // Every reply closes the loading dialog first, whatever request it answers.
        dismissLoadingDialog();
        switch (what) {
            case WHAT_GET_ORDER_DETAIL:
                if (result != null) {
                    // A reply that comes after details were already loaded, such as the reload
                    // after a modification, only refreshes the information tab. The print options
                    // are not recomputed.
                    if (mOrderDetails != null) {
                        mOrderDetails = (OrderDetail) result;
                        updateView();
                    } else {

                        OrderDetail res = (OrderDetail) result;
                        //扫码运单进入
                        if (mOrderDetailsOrderId <= 0) {
                            mOrderDetailsOrderId = res.order.id;
                            //设置条码日志id
                            mBarCodeLogsFragment.setmOrderId(mOrderDetailsOrderId);
                            //扫码运单进入才刷新
                            OrderModule.getInstance().queryLogList(mOrderDetailsOrderId, 2, this, WHAT_GET_ORDER_DETAILS_LOG);
                        }

                        mOrderDetails = res;
                        updateView();
                        // Now that the fees are known, the refund and rebate receipt options can
                        // be added when their amounts are above zero.
                        verifyPrintView();
                    }
                }
                break;
            case WHAT_GET_ORDER_DETAILS_LOG:/*运单日志*/
                List logEntities = (List) result;
                mDetailsOrderLogsFragment.setListData(logEntities);
                break;
            case WHAT_CHECK_ORDER_EDIT:// 修改订单
                try {
                    if (result != null) {
                        // The reply is read as an integer: 0 opens the modify screen, other values
                        // do nothing, and a reply that does not parse shows a tip instead.
                        int enable = Integer.parseInt(result.toString());

                        if (0 == enable) {
                            ModifyActivity.startModifyActivity(this, mOrderDetails, Constants.ACTIVITY_REQUEST.EDIT_ORDER);
                        }
                    }
                } catch (Exception e) {
                    showTips("无法修改运单");
                    e.printStackTrace();
                }
                break;
            case WHAT_CANCEL_ORDER: {
                showTips("订单已取消");
                // The refreshlist broadcast lets list screens reload before this screen closes on
                // the cancelled order.
                Intent intent = new Intent();
                intent.setAction("refreshlist");
                sendBroadcast(intent);
                finish();
            }
            break;
            case WHAT_GET_ROUTE_ORDER:
                if (result != null) {
                    // Without a current organization the check is skipped and the bar keeps its
                    // state; an id of zero or less is skipped too.
                    if (MainConfig.mOrganization == null) {
                        return;
                    }
                    int currentOrgId = MainConfig.mOrganization.id;
                    if (currentOrgId > 0) {
                        boolean companyIsEqual = false;
                        List<RouteOrderModel> _orders = (List<RouteOrderModel>) result;
                        // The bar stays visible as soon as one route entry's id equals the current
                        // organization id.
                        for (RouteOrderModel model : _orders) {
                            if (model.id == currentOrgId) {
                                companyIsEqual = true;
                                break;
                            }
                        }
                        // 当前网点不在行程中时隐藏底部打印栏
                        if (!companyIsEqual) {
                            bottomHiddenByRoute = true;
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        dismissLoadingDialog();
        switch (what) {
            case WHAT_CHECK_ORDER_EDIT:// 修改订单
                showTips(TextUtils.isEmpty(message) ? "运单修改失败" : message);
                break;
            default:
                // An empty server message is replaced with a generic error tip. Modify failures
                // get their own default text above.
                if (ValidateUtil.validateEmpty(message)) {
                    showTips("！！！服务器异常！！！");
                } else {
                    showTips(message);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads, so a recreated screen reloads the same
        // order without going back to the intent.
        outState.putString("ordernumber", mOrderDetailsOrderNumber);
        outState.putInt("orderId", mOrderDetailsOrderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful modification the details are loaded again and list screens are told
        // to refresh. Because mOrderDetails is already set, the reload only updates the
        // information tab.
        if (requestCode == Constants.ACTIVITY_REQUEST.EDIT_ORDER && resultCode == Constants.ACTIVITY_RESULT.EDIT_ORDER_SUCCESS) {
            loadData();
            Intent intent = new Intent();
            intent.setAction("refreshlist");
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class ItemRightListener implements IPopupSelectorListener<String> {

        @Override
        public void onPopupItemSelect(int position, String item) {
            // Both actions need the order's server id from the loaded details, so a pick made
            // before the first reply is ignored.
            if (mOrderDetails == null) {
                return;
            }

            // The action is chosen by the title picked: a user who may only cancel sees 取消运单 alone.
            if ("修改运单".equals(item)) {
                //修改运单
                OrderModule.getInstance().modifyEnable(mOrderDetails.order.id, OrderDetailsActivity.this, WHAT_CHECK_ORDER_EDIT);
            } else if ("取消运单".equals(item)) {
                //取消运单
                showOrdercancleDialog();
            }
        }
    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity entity) {
        // Ends a print started by doLabelPrint or toPrint: closes the loading dialog and shows the
        // printer's result message.
        super.onPrintCallback(entity);
        dismissLoadingDialog();
        showTips(entity.getResultMsg());
    }
}
