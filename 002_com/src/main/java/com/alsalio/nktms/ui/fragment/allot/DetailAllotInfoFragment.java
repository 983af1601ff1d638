/*
 * Shows one allotment record as a totals footer, a list of its waybills and three action buttons:
 * modify, continue loading and depart. The host can inject the record through setmInfo before the
 * view exists, and setupView then renders it; later updates go through onDetailChanged. Each
 * render fills the footer, sets button visibility from the record status and two permissions, and
 * rebuilds the list. The needSaoma flag, set by the host, picks between the scan and non-scan
 * continue screens. Departing checks vehicle and driver fields, asks for confirmation and calls
 * AllocateModule.departAllot, whose result comes back through the handler callbacks tagged with
 * WHAT_DEPART.
 */
package com.alsalio.nktms.ui.fragment.allot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.http.response.AllotInfo;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.activity.allot.distribution.AllotDeliveryInventoryListActivity;
import com.alsalio.nktms.ui.activity.allot.distribution.ModifyAllotActivity;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingMakeActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.DrawableLeftCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 *功能描述: 调拨单信息界面
 */

public class DetailAllotInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Footer format templates filled by setBottomView with String.format under Locale.CHINA; the
     * %d ones take integer counts and the %s ones take preformatted strings or raw getter values.
     */
    static String totalNumber; //单数
    static String totalQuantity; //件数
    static String totalSumVolume; //体积
    static String totalSumWeight; //重量
    static String totalFreight; //费用
    static String totalVolume; //到付
    static String totalPaymentCollect; //代收货款

    static {
        totalNumber = " 总计(%d单)";
        totalQuantity = "%d件";
        totalSumVolume = "体积%s方";
        totalSumWeight = "重量%s吨";
        totalFreight = "实际运费¥%s";
        totalVolume = "到付¥%s";
        totalPaymentCollect = "代收货款¥%s";
    }

    /**
     * Request tag passed to departAllot and matched in onHandlerResult, so only the depart reply
     * triggers the success or failure handling.
     */
    private static final int WHAT_DEPART = 0x00040000;

    protected RecyclerView recycleView;

    protected TextView tvOrderTotal, tvQuantity, tvFreight, tvPaymengCollect, tvDaoFee, tvSumWeight, tvSumVolume;

    /**
     * Record being displayed; it can be set by setmInfo before the view exists, and the footer,
     * buttons, list and navigation all read it.
     */
    protected AllotInfo mInfo;

    private DrawableLeftCenterTextView alterBtn, continueBtn, startCarBtn;
    private View lineViewJixuRight, lineViewXiugaiRight;

    /**
     * Needed to open the modify screen; if setAllotNumber is never called, the alter button and
     * the depart field checks do nothing beyond their toasts.
     */
    private String allotNumber;

    //调拨是否是扫码运单
    private boolean needSaoma = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_allotinfo_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    /**
     * Runs after the layout is inflated, binds every view, then renders any record already
     * injected; onDetailChanged silently skips a null record.
     */
    public void setupView(View view) {
        recycleView = (RecyclerView) view.findViewById(R.id.recycleview_id);

        alterBtn = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_alter_id);
        continueBtn = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_continue_id);
        startCarBtn = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_start_car_id);

        lineViewXiugaiRight = view.findViewById(R.id.line_view_xiugai_right);
        lineViewJixuRight = view.findViewById(R.id.line_view_jixu_right);

        tvOrderTotal = (TextView) view.findViewById(R.id.tv_order_total_id);
        tvQuantity = (TextView) view.findViewById(R.id.tv_order_quantity_id);
        tvFreight = (TextView) view.findViewById(R.id.tv_order_real_fee_id);
        tvPaymengCollect = (TextView) view.findViewById(R.id.tv_order_dai_huokuan_id);
        tvDaoFee = (TextView) view.findViewById(R.id.tv_order_daofu_id);
        tvSumWeight = (TextView) view.findViewById(R.id.tv_order_sum_weight_id);
        tvSumVolume = (TextView) view.findViewById(R.id.tv_order_sum_volume_id);

        alterBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
        startCarBtn.setOnClickListener(this);

        onDetailChanged(mInfo);
    }

    /**
     * Callers must invoke this only after setupView, because the three render steps write to the
     * bound views; the argument replaces the stored record.
     */
    public void onDetailChanged(AllotInfo mInfo) {
        if (mInfo == null) return;
        this.mInfo = mInfo;
        setBottomView();
        refreshBottomStatu();
        setListView(mInfo.orderDetails);
    }

    private void setBottomView() {
        int num = 0;
        if (mInfo.orderDetails != null) {
            num = mInfo.orderDetails.size();
        }
        tvOrderTotal.setText(String.format(Locale.CHINA, totalNumber, num));
        tvQuantity.setText(String.format(Locale.CHINA, totalQuantity, mInfo.getQuality()));
        // Weight is divided by 1000 for the ton label, so a sum weight of 2500 becomes 2.5 before
        // TextUtil.formatRound2 formats it; volume is formatted without scaling.
        tvSumWeight.setText(String.format(Locale.CHINA, totalSumWeight, getDecimalOnePoint(mInfo.getSumWeight() / 1000.0)));
        tvSumVolume.setText(String.format(Locale.CHINA, totalSumVolume, getDecimalOnePoint(mInfo.getSumVolume())));
        tvFreight.setText(String.format(Locale.CHINA, totalFreight, mInfo.getActuralFreight()));
        tvDaoFee.setText(String.format(Locale.CHINA, totalVolume, mInfo.getPayReceived()));
        tvPaymengCollect.setText(String.format(Locale.CHINA, totalPaymentCollect, TextUtil.formatRound2(mInfo.getPaymentCollect())));
    }

    /**
     * Delegates to TextUtil.formatRound2, so its rounding is whatever that helper applies.
     */
    private String getDecimalOnePoint(double d) {
        return TextUtil.formatRound2(d);
    }

    /**
     * 刷新底部按钮状态
     */
    public void refreshBottomStatu() {
        // Statuses up to 2 still allow editing and departing; onHandlerResult sets 3 after a
        // successful departure, which this method treats as departed.
        int status = mInfo.basicInfo.status;
        // Scan mode shows the modify and continue buttons even without allot-edit permission.
        if (needSaoma || PermissionConfig.getInstance().isAllotEditEnable()) {
            alterBtn.setVisibility(View.VISIBLE);
            lineViewXiugaiRight.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.VISIBLE);

            //发车之后的状态隐藏所有操作按钮
            if (status > 2) {
                // Returns early, so the depart-permission block below is skipped and the start
                // button stays hidden for a departed record.
                alterBtn.setVisibility(View.GONE);
                continueBtn.setVisibility(View.GONE);
                startCarBtn.setVisibility(View.GONE);
                lineViewXiugaiRight.setVisibility(View.GONE);
                lineViewJixuRight.setVisibility(View.GONE);
                return;
            }
            alterBtn.setVisibility(View.VISIBLE);
            lineViewXiugaiRight.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.VISIBLE);
            lineViewJixuRight.setVisibility(View.VISIBLE);
            //根据不同模式显示不同的文字描述
            if (needSaoma) {
                continueBtn.setText("扫码配载");
                continueBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.saoma_icon_bottom),
                        null, null, null);
            } else {
                continueBtn.setText("继续配载");
                continueBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.jixu_icon_bottom),
                        null, null, null);
            }
            startCarBtn.setVisibility(View.VISIBLE);
        } else {//没有权限不显示修改和配载
            alterBtn.setVisibility(View.GONE);
            lineViewXiugaiRight.setVisibility(View.GONE);
            continueBtn.setVisibility(View.GONE);
            lineViewJixuRight.setVisibility(View.GONE);
        }
        // Runs after the edit block and can override it: with edit permission but no depart
        // permission at status 1, modify and continue stay visible while the start button is
        // hidden.
        if (PermissionConfig.getInstance().isDepartEditEnable()) {//验证权限
            if (status <= 2) {
                // The buttons' own visibility, set above, decides this divider, whether or not the
                // fragment is on screen yet.
                if (alterBtn.getVisibility() == View.VISIBLE || continueBtn.getVisibility() == View.VISIBLE) {
                    lineViewJixuRight.setVisibility(View.VISIBLE);
                } else {
                    lineViewJixuRight.setVisibility(View.GONE);
                }
                startCarBtn.setVisibility(View.VISIBLE);
            } else {
                startCarBtn.setVisibility(View.GONE);
                lineViewJixuRight.setVisibility(View.GONE);
                if (continueBtn.isShown()) {
                    lineViewJixuRight.setVisibility(View.GONE);
                }
            }
        } else {//发车没权限不显示
            startCarBtn.setVisibility(View.GONE);
            lineViewJixuRight.setVisibility(View.GONE);
            if (continueBtn.isShown()) {
                lineViewJixuRight.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Rebuilds a new layout manager and adapter on every call instead of updating an existing
     * adapter; tapping a row opens the order detail screen with that waybill's number and id.
     */
    public void setListView(List<OrderListDetail> orders) {
        // A null or empty list removes the current adapter and rows.
        if (orders == null || orders.isEmpty()) {
            recycleView.setAdapter(null);
        }
        if (orders != null && orders.size() > 0) {
            recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            AllotListAdapter adapter = new AllotListAdapter(mContext, R.layout.item_allot_list_order_info, orders);
            adapter.setOnItemClickListener(new OnItemClickListener<OrderListDetail>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, OrderListDetail o, int position) {
                    if (o == null) return;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordernumber", o.number);
                    map.put("orderId", o.id);
                    IntentUtil.redirectActivity(mContext, OrderDetailsActivity.class, map);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, OrderListDetail o, int position) {
                    return false;
                }
            });
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Async lifecycle for the depart request: onLoading shows the progress dialog, and
     * beforeHandlerMessage dismisses it before the result is handled.
     */
    @Override
    public void onLoading(int what) {
        showProgressDialog("请求处理中...");
    }

    @Override
    public void onError(int what, String error, AsynEventException errorCode) {
        // Only a non-empty error message is toasted; the error code is not used here.
        if (!TextUtils.isEmpty(error)) {
            toastShow(error);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if (what == WHAT_DEPART) {
            // The result is turned into a string and parsed, so a Boolean true or the text "true"
            // in any case counts as success, while null or any other value counts as failure.
            boolean isDepart = Boolean.parseBoolean(String.valueOf(result));
            if (isDepart) {
                toastShow("发车成功");
                // Broadcasts before closing so list screens can reload, then marks the local
                // record as departed and finishes the host activity if one is attached.
                notifyAllotListRefresh();
                mInfo.basicInfo.status = 3;
                // The cast assumes the fragment is hosted by AllotDetailActivity; the null check
                // only handles a detached fragment.
                AllotDetailActivity detailActivity = (AllotDetailActivity) getBaseActivity();
                if (detailActivity != null) detailActivity.finish();
            } else {
                toastShow("发车失败，请稍后重试！");
            }
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dismissProgressDialog();
    }

    /**
     * Binds each waybill row; only the first row shows the top background view, so it appears once
     * above the list.
     */
    private class AllotListAdapter extends CommonAdapter<OrderListDetail> {

        AllotListAdapter(Context mContext, int layoutId, List<OrderListDetail> mDatas) {
            super(mContext, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, OrderListDetail orderListDetail, int position) {
            if (position == 0) {
                holder.setVisible(R.id.view_top_bg_id, true);
            } else {
                holder.setVisible(R.id.view_top_bg_id, false);
            }
            holder.setText(R.id.allot_order_num, String.format("运单号 %s", orderListDetail.number));
            holder.setText(R.id.allot_order_name, orderListDetail.targetStation);
            holder.setText(R.id.allot_order_piece, orderListDetail.quantity + "件");
            String name = orderListDetail.consigneeName;
            // Consignee names longer than 8 characters are cut to their first 8, so a 10-character
            // name loses its last 2; a null name is passed through unchanged.
            if (name != null && name.length() > 8)
                name = name.substring(0, 8);
            holder.setText(R.id.allot_name_shouhuoren, name);
        }

    }

    /**
     * Checks plate number, main driver name and main driver phone in that order; the first empty
     * one shows a toast and opens the modify screen, and only when all three are filled does the
     * confirmation dialog appear.
     */
    private void sureStartCar() {
        if (TextUtils.isEmpty(mInfo.basicInfo.plateNum)) {
            toastShow("未填写车辆");
            intentToAlterAllotInfo();
            return;
        }
        if (TextUtils.isEmpty(mInfo.basicInfo.driver1Name)) {
            toastShow("未填写主驾驶信息");
            intentToAlterAllotInfo();
            return;
        }
        if (TextUtils.isEmpty(mInfo.basicInfo.driver1Tel)) {
            toastShow("未填写主驾驶电话");
            intentToAlterAllotInfo();
            return;
        }
        DialogUtil.showDialog(getActivity(), "你确定要发车吗?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after the user confirms; the record id comes from
                // basicInfo, and the reply arrives through onHandlerResult.
                AllocateModule.departAllot(WHAT_DEPART,
                        DetailAllotInfoFragment.this, mInfo.basicInfo.id);
            }
        });
    }


    /**
     * Sends two separate broadcasts, one for each allot list action, and skips both when the
     * fragment has no context.
     */
    private void notifyAllotListRefresh() {
        if (mContext == null) return;
        Intent intentAllot = new Intent();
        intentAllot.setAction(ConsBReceiver.ACTION_ALLOT_LIST);
        mContext.sendBroadcast(intentAllot);
        Intent intentScan = new Intent();
        intentScan.setAction(ConsBReceiver.ACTION_ALLOT_SCAN_LIST);
        mContext.sendBroadcast(intentScan);
    }


    public void setmInfo(AllotInfo mInfo) {
        this.mInfo = mInfo;
    }

    public void setAllotNumber(String allotNumber) {
        this.allotNumber = allotNumber;
    }

    public boolean getNeedSaoma() {
        return needSaoma;
    }

    public void setNeedSaoma(boolean needSaoma) {
        this.needSaoma = needSaoma;
    }

    @Override
    public void onClick(View v) {
        // The continue button routes by needSaoma, matching the label and icon that
        // refreshBottomStatu gave it.
        switch (v.getId()) {
            case R.id.btn_allot_alter_id:
                intentToAlterAllotInfo();
                break;
            case R.id.btn_allot_continue_id:
                if (needSaoma) {
                    intentToContinueAllotScan();
                } else {
                    intentToContinueAllot();
                }
                break;
            case R.id.btn_allot_start_car_id:
                sureStartCar();
                break;
            default:
                break;
        }
    }

    //修改当前配载单
    private void intentToAlterAllotInfo() {
        // Returns without feedback when no allot number was provided.
        if (TextUtils.isEmpty(this.allotNumber))
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromScanLoad", needSaoma);//是否是扫描模式
        map.put("mAllotNum", allotNumber);
        // Request code 4097 identifies the modify screen's result; both continue paths use 4098.
        IntentUtil.redirectActivityForResult(getActivity(), ModifyAllotActivity.class, 4097, map);
    }

    //非扫码模式下继续调拨
    private void intentToContinueAllot() {
        if (mInfo == null) {
            return;
        }
        // A null id list is replaced by an empty one, so the next screen always finds a list under
        // this key.
        List<Integer> ids = mInfo.getOrderIds();
        if (null == ids) {
            ids = new ArrayList<Integer>();
        }
        if (mInfo != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("AllotBasicInfo", mInfo.basicInfo);
            map.put("note", mInfo.basicInfo.note);
            //表明是继续配载
            map.put("ifFromAllotDetailPc", true);
            // The id list goes through the DataHolderIntent holder, not the intent extras, and is
            // saved before launch so it is in place when the inventory screen starts.
            DataHolderIntent.getInstance().save("listAlreadyAllots", ids);
            IntentUtil.redirectActivityForResult(getActivity(), AllotDeliveryInventoryListActivity.class, 4098, map);
        }
    }

    //扫码模式下继续调拨
    private void intentToContinueAllotScan() {
        // Both the record and its basic info must exist, because the scan loading screen receives
        // basicInfo under the "AllotModel" key.
        if (mInfo == null)
            return;
        if (mInfo.basicInfo == null)
            return;
        IntentUtil.redirectActivityForResult(getActivity(), BarLoadingMakeActivity.class, 4098, "AllotModel", mInfo.basicInfo);
    }
}
