/*
 * Shows one batch's totals, its order list and its action buttons, and starts the edit,
 * continue-loading, scan-loading and dispatch flows. The host sets allotNum, the scan mode and
 * allotInfo before the view exists; initViews then binds that info, and the host calls
 * bindAllotInfo again with reloaded data. The edit and continue screens are started with request
 * codes 4097 and 4098, matching the 0x1001 and 0x1002 that AllotDetailActivity handles. The
 * dispatch result arrives as 262144, and on success the fragment broadcasts a refresh and finishes
 * the host.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.app.operation.activity.allot.allot_module.AllotDeliveryInventoryListActivity;
import com.alsalio.nktms.app.operation.activity.allot.allot_module.ModifyAllotActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarLoadingMakeActivity;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.AllotInfo;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.view.widght.DrawableLeftCenterTextView;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DetailAllotInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each pattern takes one %d, so the matching count or amount must be an integer type, or
     * formatting throws.
     */
    static String totalFormat = " 总计(%d单)";
    static String quantityFormat = "%d件";
    static String freightFormat = "实际运费¥%d";
    static String collectFormat = "代收货款¥%d";
    static String payReceivedFormat = "到付¥%d";

    protected TextView totalText;
    protected TextView quantityText;
    protected TextView freightText;
    protected TextView collectText;
    protected TextView payReceivedText;
    protected RecyclerView orderRecyclerView;

    /**
     * The same object the host holds, so status writes here are visible to the host as well.
     */
    protected AllotInfo allotInfo;

    private DrawableLeftCenterTextView alterButton;
    private DrawableLeftCenterTextView continueButton;
    private DrawableLeftCenterTextView startCarButton;
    /**
     * Separators placed to the right of the alter and continue buttons; they are shown and hidden
     * together with those buttons.
     */
    private View alterLine, continueLine;

    private String allotNum;
    /**
     * Chooses between scan loading and list-based continue loading, for both the continue button's
     * label and its click action.
     */
    private boolean scanMode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_allotinfo_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initViews(View rootView) {
        orderRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_id);

        alterButton = (DrawableLeftCenterTextView) rootView.findViewById(R.id.btn_allot_alter_id);
        continueButton = (DrawableLeftCenterTextView) rootView.findViewById(R.id.btn_allot_continue_id);
        startCarButton = (DrawableLeftCenterTextView) rootView.findViewById(R.id.btn_allot_start_car_id);
        alterLine = rootView.findViewById(R.id.line_view_xiugai_right);
        continueLine = rootView.findViewById(R.id.line_view_jixu_right);


        totalText = (TextView) rootView.findViewById(R.id.tv_order_total_id);
        quantityText = (TextView) rootView.findViewById(R.id.tv_order_quantity_id);
        freightText = (TextView) rootView.findViewById(R.id.tv_order_real_fee_id);
        collectText = (TextView) rootView.findViewById(R.id.tv_order_dai_huokuan_id);
        payReceivedText = (TextView) rootView.findViewById(R.id.tv_order_daofu_id);

        alterButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        startCarButton.setOnClickListener(this);
        // If allotInfo was not set before the view was created, this bind does nothing and the
        // views stay empty until the host binds again.
        bindAllotInfo(allotInfo);
    }

    private void confirmDispatch() {
        // Checks plate, main driver name, then main driver phone, in that order; the first one
        // missing gets a toast and opens the modify screen. The dispatch confirmation appears only
        // when all three are filled.
        if (TextUtils.isEmpty(allotInfo.basicInfo.plateNum)) {
            toastShow("未填写车辆");
            openModifyAllot();
        } else if (TextUtils.isEmpty(allotInfo.basicInfo.driver1Name)) {
            toastShow("未填写主驾驶信息");
            openModifyAllot();
        } else if (TextUtils.isEmpty(allotInfo.basicInfo.driver1Tel)) {
            toastShow("未填写主驾驶电话");
            openModifyAllot();
        } else {
            DialogUtil.showDialog(getActivity(), "你确定要发车吗?",
                    null, new DispatchConfirmListener(this));
        }
    }


    @Override
    public void onLoading(int what) {
        showProgressDialog("请求处理中...");
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dimissProgressDialog();
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {

        // Unlike the host, an empty error shows no toast.
        if (!TextUtils.isEmpty(error)) {
            toastShow(error);
        }

    }

    @Override
    public void onHandlerResult(int what, Object object) {
        switch (what) {

            case 262144: {

                // 262144 is the dispatch result; null or any text other than "true" is treated as
                // failure.
                if (Boolean.parseBoolean(String.valueOf(object))) {
                    toastShow("发车成功");
                    sendRefreshBroadcast();
                    allotInfo.basicInfo.status = 3;
                    // getBaseActivity is checked for null, since the fragment may already be
                    // detached when the result arrives.
                    AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    toastShow("发车失败，请稍后重试！");
                }
                break;
            }
            default:
                break;

        }
    }

    private void sendRefreshBroadcast() {
        if (mContext != null) {
            Intent sIntent = new Intent();
            sIntent.setAction("refreshlistDelivery");
            mContext.sendBroadcast(sIntent);
        }
    }

    private void refreshSummary() {
        // A null order list counts as 0 orders; for example, 3 orders show " 总计(3单)". Locale.CHINA
        // fixes the digit format whatever the device locale.
        int total = allotInfo.orderDetails != null ? allotInfo.orderDetails.size() : 0;
        totalText.setText(String.format(Locale.CHINA, totalFormat, total));
        quantityText.setText(String.format(Locale.CHINA, quantityFormat, allotInfo.getQuality()));
        freightText.setText(String.format(Locale.CHINA, freightFormat, allotInfo.getActuralFreight()));
        payReceivedText.setText(String.format(Locale.CHINA, payReceivedFormat, allotInfo.getPayReceived()));
        collectText.setText(String.format(Locale.CHINA, collectFormat, allotInfo.getPaymentCollect()));
    }


    public void setAllotInfo(AllotInfo allotInfo) {
        this.allotInfo = allotInfo;
    }

    public void bindAllotInfo(AllotInfo allotInfo) {

        // A null argument keeps the previous data and views, so a reload never blanks the tab.
        if (allotInfo != null) {

            this.allotInfo = allotInfo;
            refreshSummary();
            updateButtons();
            setOrderList(allotInfo.orderDetails);
        }
    }

    public void updateButtons() {

        // Status 2 or lower still allows editing, continuing and dispatch; any higher status hides
        // all three buttons and both separators.
        if (allotInfo.basicInfo.status <= 2) {
            alterButton.setVisibility(View.VISIBLE);
            alterLine.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            continueLine.setVisibility(View.VISIBLE);

            // Only the label and the left icon change; the click target stays the same and is
            // resolved in onClick.
            if(!scanMode){
                continueButton.setText("继续配载");
                continueButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.mipmap.jixu_icon_bottom),
                        null,null,null);
            }else {
                continueButton.setText("扫码配载");
                continueButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.mipmap.saoma_icon_bottom),
                        null,null,null);
            }




            startCarButton.setVisibility(View.VISIBLE);
        } else {
            alterButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            startCarButton.setVisibility(View.GONE);

            alterLine.setVisibility(View.GONE);
            continueLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_allot_alter_id:
                openModifyAllot();
                break;

            case R.id.btn_allot_continue_id:
                // Reads scanMode at click time, so it always matches the label set in
                // updateButtons.
                if(scanMode){
                    startBarLoading();
                }else {
                    continueDelivery();
                }
                break;

            case R.id.btn_allot_start_car_id:
                confirmDispatch();
                break;
            default:
                break;
        }
    }

    private void openModifyAllot() {
        // Without allotNum the click is ignored. 4097 equals the host's 0x1001, so a changed edit
        // result is applied to the car tab.
        if (!TextUtils.isEmpty(allotNum)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("fromScanLoad", scanMode);
            data.put("mAllotNum",allotNum);
            IntentUtil.redirectActivityForResult(getActivity(), ModifyAllotActivity.class, 4097, data);
        }
    }

    private void continueDelivery() {
        if (allotInfo != null) {
            List<Integer> allotIds = allotInfo.getOrderIds();
            // A null id list is replaced with an empty one, so the next screen always receives a
            // list.
            if (allotIds == null) {
                allotIds = new ArrayList<>();
            }
            if (allotInfo != null) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("AllotBasicInfo", allotInfo.basicInfo);
                data.put("note", allotInfo.basicInfo.note);
                data.put("ifFromAllotDetailPc", true);
                // The id list goes through the DataHolderIntent singleton under
                // "listAlreadyAllots" rather than the intent; 4098 equals the host's 0x1002, so an
                // OK result reloads the batch.
                DataHolderIntent.getInstance().save("listAlreadyAllots", allotIds);
                IntentUtil.redirectActivityForResult(getActivity(), AllotDeliveryInventoryListActivity.class, 4098, data);
            }
        }
    }



    private void startBarLoading() {
        // Copies the batch's ids, fees, driver ids and phones, station, truck, plate, note and
        // plan number into a fresh AllotModel, so the scan screen works on its own copy.
        if (allotInfo != null&&allotInfo.basicInfo!=null) {
            AllotBasicInfo basicInfo = allotInfo.basicInfo;
            AllotModel src = new AllotModel();

            src.id = basicInfo.id;
            src.allotNum = basicInfo.allotNum;
            src.paidFee = basicInfo.paidFee;
            src.collectFee = basicInfo.collectFee;
            src.returnFreight = basicInfo.returnFreight;

            src.driver1Id = basicInfo.driver1Id;
            src.driver1Tel = basicInfo.driver1Tel;

            src.driver2Id = basicInfo.driver2Id;
            src.driver2Tel = basicInfo.driver2Tel;
            src.arriveStation = basicInfo.arriveStation;
            src.arriveStationName = basicInfo.arriveStationName;
            src.truckId = basicInfo.truckId;
            src.plateNum = basicInfo.plateNum;
            src.note = basicInfo.note;
            src.planNum = basicInfo.planNum;
            // Uses the same 4098 code as continue loading, so either path reloads the batch in the
            // host when it returns OK.
            IntentUtil.redirectActivityForResult(getActivity(), BarLoadingMakeActivity.class,
                    4098, "AllotModel", src);
        }
    }

    public void setAllotNum(String allotNum) {
        this.allotNum = allotNum;
    }

    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isScanMode() {
        return scanMode;
    }

    public void setOrderList(List<InventoryOrderDetail> orderDetailList) {

        // A null or empty list removes the current adapter and rows. Each non-empty bind creates a
        // new layout manager and adapter.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            orderRecyclerView.setAdapter(null);
        }
        // Each non-empty bind registers a new click listener bound to this fragment.
        if (orderDetailList != null && orderDetailList.size() > 0) {
            orderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            RecyclerView.Adapter adapter = new OrderInfoAdapter(this,
                    mContext,
                    R.layout.item_allot_list_order_info,
                    orderDetailList);
            ((OrderInfoAdapter) adapter).setItemClickListener(new OrderItemClickListener(this));
            orderRecyclerView.setAdapter(adapter);
        }

    }
}
