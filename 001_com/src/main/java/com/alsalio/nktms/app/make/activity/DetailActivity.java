/*
 * Shows one waybill in three tabs (order, cargo, finance) and offers buttons to print the order or
 * labels, cancel the order and edit it. The order number comes from the router URI or the launch
 * intent, and loadData requests the detail under a request code. Each async result or error comes
 * back through onHandlerResult or onError, which branch on that code. The first detail result
 * builds the fragments and the pager. Later results, such as the reload after a successful edit,
 * only push fresh entities into the existing fragments. Printing runs as a SimpleAsynModel task
 * under WHAT_CHECK_PRINTENABLE after MakeConfig confirms that a printer address is set.
 */
package com.alsalio.nktms.app.make.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.entity.detail.CargoInfoEntity;
import com.alsalio.nktms.app.make.entity.detail.FinanceInfoEntity;
import com.alsalio.nktms.app.make.entity.detail.OrderInfoEntity;
import com.alsalio.nktms.app.make.fragment.CargoInfoFragment;
import com.alsalio.nktms.app.make.fragment.FinanceInfoFragment;
import com.alsalio.nktms.app.make.fragment.OrderInfoFragment;
import com.alsalio.nktms.app.make.utils.Constants;
import com.alsalio.nktms.app.make.utils.EntityParseUtils;
import com.alsalio.nktms.app.make.utils.OrderState;
import com.alsalio.nktms.app.make.widget.EditDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;
import com.ralretia.router.RouterManager;

import java.util.ArrayList;
import java.util.List;

import wifi.print.manager.OrderPrintHelper;

/**
 * 运单详情
 */
public class DetailActivity extends HeaderActivity  implements View.OnClickListener{
    /**
     * Null until the first detail result arrives; once set, it makes onHandlerResult take the
     * refresh path and lets the cancel, edit and label buttons work.
     */
    private OrderDetail mOrderDetail;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * The order here has to match the order in which the fragments are added, so the tab titles
     * line up with their pages.
     */
    private List<String> mTitle = new ArrayList<>();//页卡标题
    private List<BaseFragment> mFragments = new ArrayList<>();
    private OrderInfoFragment orderFragment;
    private FinanceInfoFragment financeFragment;
    private CargoInfoFragment cargoFragment;
    private String orderNumber;
    //接口请求列表
    private static final int WHAT_GET_ORDER_DETAIL = 274;//获取运单详情
    private static final int WHAT_CHECK_ORDER_EDIT = 275;//检查订单是否可以修改
    private static final int WHAT_CANCEL_ORDER = 277;//取消订单
    private static final int WHAT_CHECK_PRINTENABLE = 278;//检查打印机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored config and order number are applied before the views are built. initData
        // runs afterwards and sets orderNumber again from the URI or the intent extra.
        if(savedInstanceState!=null)
        {
            MakeConfig.getConfig().onRestoreInstanceState(savedInstanceState);
            orderNumber = savedInstanceState.getString("ordernumber");
        }
        setupView();
        addListener();
        initData();
        // The listeners and fragments must exist before loadData, because the detail result fills
        // the fragments and builds the pager.
        loadData();
    }

    private void addListener() {
        findViewById(R.id.activity_detail_print_order).setOnClickListener(this);
        findViewById(R.id.activity_detail_edit).setOnClickListener(this);
        findViewById(R.id.activity_detail_print_label).setOnClickListener(this);
        findViewById(R.id.activity_detail_cancel).setOnClickListener(this);
    }

    @Override
    public void onLoading(int reqCode) {
        super.onLoading(reqCode);
        switch (reqCode)
        {
            case WHAT_CHECK_PRINTENABLE:
                showLoadingDialog("正在连接打印机");
                break;
            default:
                showLoadingDialog("正在获取数据");
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MakeConfig.getConfig().onSaveInstanceState(outState);
        outState.putString("ordernumber",orderNumber);
    }

    private void loadData() {
        // With no order number, no request is sent: a tip is shown and the screen closes.
        if(!ValidateUtil.validateEmpty(orderNumber))
            OrderModule.getInstance().getDetail(orderNumber,this,WHAT_GET_ORDER_DETAIL);
        else
        {
            showTips("订单编号为空");
            finish();
        }
    }

    private void setupView() {
        setTitle("运单详情");
        setContentView(R.layout.activity_detail);
        tabLayout = (TabLayout) findViewById(R.id.activity_detail_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_detail_viewpager);
        // The header divider is hidden only on API 21 and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            setHeaderDividerVisible(View.GONE);
        }
    }

    private void initData() {
        mTitle.add("运单信息");
        mTitle.add("货物信息");
        mTitle.add("费用结算");

        orderFragment = new OrderInfoFragment();
        cargoFragment = new CargoInfoFragment();
        financeFragment = new FinanceInfoFragment();

        // A router URI takes precedence: its "number" query parameter is used, and the
        // "ordernumber" extra is read only when there is no URI.
        Uri uri = RouterManager.getUri(this);
        if(uri!=null)
        {
            orderNumber = uri.getQueryParameter("number");
        }
        else
            orderNumber = getIntent().getStringExtra("ordernumber");

    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what)
        {
            case WHAT_GET_ORDER_DETAIL:
                if(obj != null) {
                    // A detail arriving after the first one only replaces the data and refreshes
                    // the fragments, so the pager and the fragment list are not built twice.
                    if(mOrderDetail!=null)//详情的刷新值
                    {
                        mOrderDetail = (OrderDetail) obj;
                        updateView();
                        break;
                    }
                    OrderDetail  orderDetail = (OrderDetail) obj;
                    OrderInfoEntity entity = EntityParseUtils.parseToOrderInfoEntity(orderDetail);
                    orderFragment.setOrderInfo(entity);

                    CargoInfoEntity cargoinfoEntity = EntityParseUtils.parseToCargoInfoEntity(orderDetail);
                    cargoFragment.setCargoinfoEntity(cargoinfoEntity);

                    FinanceInfoEntity financeInfoEntity = EntityParseUtils.parseToFinanceInfoEntity(orderDetail);
                    financeFragment.setFinanceInfoEntity(financeInfoEntity);

                    // Fragments are added on this first pass only, which keeps the list at three
                    // pages that line up with mTitle.
                    mFragments.add(orderFragment);
                    mFragments.add(cargoFragment);
                    mFragments.add(financeFragment);

                    OrderDetailFragmentAdatper adatper = new OrderDetailFragmentAdatper(getSupportFragmentManager(), mFragments, mTitle);
                    mViewPager.setAdapter(adatper);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabsFromPagerAdapter(adatper);
                    mOrderDetail = orderDetail;
                    //非本网点的运单或状态为99时，不允许取消和修改
                    if(MakeConfig.getConfig().oid!=mOrderDetail.order.oid || OrderState.CANCEL==orderDetail.order.status)
                    {
                        findViewById(R.id.activity_detail_cancel).setVisibility(View.GONE);
                        findViewById(R.id.activity_detail_edit).setVisibility(View.GONE);
                    }
                }
                break;
            case WHAT_CHECK_ORDER_EDIT://运单修改
               try{
                   // A result of 0 means the order may be edited, and any other number does
                   // nothing. A non-numeric result makes parseInt throw, which is caught and shows
                   // the "cannot modify" tip.
                   if(obj!=null && Integer.parseInt(obj.toString()) == 0)
                   {
                       // EDIT_ORDER is matched in onActivityResult to reload after editing.
                       ModifyActivity.startModifyActivity(this, mOrderDetail, Constants.ACTIVITY_REQUEST.EDIT_ORDER);
                   }
               }catch (Exception e){
                   showTipsNormal("无法修改运单");
                   e.printStackTrace();
               }
                break;
            case WHAT_CHECK_PRINTENABLE:
                if(obj!=null)
                {
                    // Anything other than "true" (ignoring case) counts as a failed print and
                    // shows a tip.
                    boolean statu = Boolean.parseBoolean(obj.toString());
                    if(!statu){
                        showTipsNormal("打印失败！");
                    }
                }
                break;
            // The cancel result is not inspected; reaching this case is treated as success and
            // closes the screen.
            case WHAT_CANCEL_ORDER:
                showTips("订单已取消");
                finish();
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        super.onError(what, error, e);
        switch (what)
        {
            case WHAT_CHECK_PRINTENABLE:
                showTipsNormal(e.getMessage());
                break;
            case WHAT_CHECK_ORDER_EDIT:
                showTipsNormal(ValidateUtil.validateEmpty(error)? "运单修改失败" : error);
                break;
            default:
                if(ValidateUtil.validateEmpty(error))
                    showTips("！！！服务器异常！！！");
                else
                    showTips(error);
                break;
        }
    }

    //更新界面数据
    private void updateView() {
        // Only the entities on the existing fragments are replaced; the adapter and the tabs stay
        // as they are.
        OrderInfoEntity entity = EntityParseUtils.parseToOrderInfoEntity(mOrderDetail);
        orderFragment.setOrderInfo(entity);

        CargoInfoEntity cargoinfoEntity = EntityParseUtils.parseToCargoInfoEntity(mOrderDetail);
        cargoFragment.setCargoinfoEntity(cargoinfoEntity);

        FinanceInfoEntity financeInfoEntity = EntityParseUtils.parseToFinanceInfoEntity(mOrderDetail);
        financeFragment.setFinanceInfoEntity(financeInfoEntity);
    }
    @Override
    public void onClick(View v) {
        Log.i("LGC","onClick");
        // Printing the order is allowed even before the detail has loaded; the other buttons are
        // ignored until mOrderDetail is set.
        if(mOrderDetail==null && v.getId()!=R.id.activity_detail_print_order)
            return;
        switch(v.getId())
        {
            case R.id.activity_detail_print_order:
                // Passing true makes an unset printer open a prompt that leads to the print
                // settings screen instead of printing.
                if(MakeConfig.getConfig().verifyOrderConfig(true))
                {
                    SimpleAsynModel.doTask(WHAT_CHECK_PRINTENABLE,this,mOrderDetail,new OrderPrintImpl());
                }
                break;
            case R.id.activity_detail_print_label:
                if(MakeConfig.getConfig().verifyLabelConfig(true)) {
                    // The quantity comes from the first cargo only. For example, a quantity of 5
                    // opens the count dialog, and a quantity of 1 prints one label right away.
                    int quantity = mOrderDetail.cargos.get(0).quantity;
                    if(quantity>1){
                        showEditDialog(quantity);
                        return ;
                    }
                    SimpleAsynModel.doTask(WHAT_CHECK_PRINTENABLE, this, mOrderDetail, new LabelPrintImpl(1));
                }
                break;
            case R.id.activity_detail_cancel:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("订单取消");
                builder.setMessage("您确定要取消该运单吗？");
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog("正在取消订单,请稍后...");
                        // The cancel request is sent only after the user confirms, and its result
                        // comes back under WHAT_CANCEL_ORDER.
                        OrderModule.getInstance().orderCancal(mOrderDetail.order.id,DetailActivity.this,WHAT_CANCEL_ORDER);
                    }
                });
                builder.show();
                break;
            case R.id.activity_detail_edit:
                // Editing first asks the server whether the order may be modified; the modify
                // screen opens only from the WHAT_CHECK_ORDER_EDIT result.
                OrderModule.getInstance().modifyEnable(mOrderDetail.order.id,this,WHAT_CHECK_ORDER_EDIT);
                break;
        }
    }

    /**
     * The "ordernumber" extra set here is the one that initData reads when there is no router URI.
     */
    public static void startDetailActivity(Context context,String ordernumber)
    {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ordernumber",ordernumber);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when the modify screen returns EDIT_ORDER_SUCCESS for request EDIT_ORDER.
        // Because mOrderDetail is already set, the refresh path in onHandlerResult is taken.
        if(requestCode==Constants.ACTIVITY_REQUEST.EDIT_ORDER && resultCode == Constants.ACTIVITY_RESULT.EDIT_ORDER_SUCCESS)
        {
            loadData();
        }
    }

    //打印运单
    private static class OrderPrintImpl implements SimpleAsynModel.ISimpleTask<OrderDetail,Boolean>
    {
        @Override
        public Boolean onExecute(int action, OrderDetail orderDetail) throws Throwable {
            return OrderPrintHelper.executePrintOrder(orderDetail);
        }
    }
    //打印标签
    private static class LabelPrintImpl implements SimpleAsynModel.ISimpleTask<OrderDetail,Boolean>
    {
        /**
         * This is the number of label copies passed to executePrintLabel: 1 from the direct button
         * path, or the count entered in the dialog.
         */
        private int mCount;
        LabelPrintImpl(int count)
        {
            mCount = count;
        }
        @Override
        public Boolean onExecute(int action, OrderDetail orderDetail) throws Throwable {
            return OrderPrintHelper.executePrintLabel(orderDetail,mCount);
        }
    }


    private void showEditDialog(int quanity)
    {
        final EditDialog dialog = new EditDialog(this,quanity);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = dialog.getCount();//打印个数
                // A count of zero or less leaves the dialog open and starts no print task.
                if(count>0){
                    dialog.dismiss();
                    SimpleAsynModel.doTask(WHAT_CHECK_PRINTENABLE,DetailActivity.this,mOrderDetail,new LabelPrintImpl(count));
                }

            }
        });
    }
}
