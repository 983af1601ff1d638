/*
 * Builds a delivery note on top of the allot-making screen, or shows an existing one when an
 * "allotNum" argument is given. In that case each start reloads the delivery through
 * DeliveryMoudle. The result fills the orders, truck, driver and fee through the same public
 * refresh methods, which update both the stored field and its label. The click handlers open the
 * order, car, driver and fee screens. Submitting checks the stored values and sends them with
 * addDelivery, and the answer returns through onHandlerResult or onError under the request's
 * what-code.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_make.MakeAllotFragment;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliveryChooseCarActivity;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliveryChoosePusherActivity;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliveryFreightActivity;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliveryModifyActiity;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliveryStoreActivity;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.DeliveryResponse;
import com.alsalio.nktms.app.delivery.entity.DriverModel;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;
import com.alsalio.nktms.lib.xbase.entity.TruckModel;
import com.alsalio.nktms.lib.xbase.widget.SimpleAlertDialog;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货单制作界面
 *
 */
public class DeliveryMakeFragment extends MakeAllotFragment {
    /**
     * HTTP对应码：添加送货单信息
     */
    public static final int HTTP_ADD_DELIVERY_WHAT = 0x10;
    /**
     * Order ids of the note, replaced only by refreshBatchNumber with a non-empty list; it is null
     * until then, which fails the first submit check.
     */
    private ArrayList<Integer> orderIds;
    /**
     * Detail loaded under HTTP_DELIVERY_DETAIL_WHAT; null until that load answers.
     */
    private DeliveryResponse response;

    /**
     * Number of the delivery being shown; null selects the new-note mode, and every branch in this
     * class that differs between the two modes tests it.
     */
    private String allotNum;

    /**
     * Id of the loaded delivery, passed to the fee screen in edit mode; stays 0 for a new note.
     */
    private int deliveryId;
    /**
     * Fee as shown by refreshDeliveryFee; starts at 0 and is never set negative here because
     * negative values are ignored.
     */
    private int deliveryFee;
    private String plateNum;
    private String driverTel;
    /**
     * driverId and truckId use 0 as not chosen, which the submit checks reject.
     */
    private int driverId;
    private int truckId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing "allotNum" entry gives null and so selects the new-note mode.
        allotNum = getArguments().getString("allotNum");
        mDescLayout.setVisibility(View.GONE);
        // In edit mode the note is read-only on this screen: submit and the car and driver pickers
        // are disabled and the bottom bar is hidden, while the order and fee handlers still open
        // their screens.
        if (allotNum != null) {
            mSumbit.setEnabled(false);
            mChooseCarLayout.setEnabled(false);
            mChooseDriverLayout.setEnabled(false);
            findElementById(view, R.id.bottom_layout).setVisibility(View.GONE);
        }
        // Relabels the inherited freight and driver rows for delivery use.
        TextView chooseFreightTV = (TextView) findElementById(view, R.id.make_allot_choose_freight);
        chooseFreightTV.setText("送货费");

        TextView chooseDriverTV = (TextView) findElementById(view, R.id.make_allot_choose_driver);
        chooseDriverTV.setText("送货人");
    }

    @Override
    public void onStart() {
        super.onStart();

        if (allotNum != null) {
            // This runs on every start, so returning from another screen reloads the delivery. The
            // result arrives in onHandlerResult under HTTP_DELIVERY_DETAIL_WHAT.
            DeliveryMoudle.getByAllocNumber(Contant.HTTP_DELIVERY_DETAIL_WHAT, this, allotNum);
        }
    }

    @Override
    protected void onAllotCreateClick(View v) {
        super.onFreightClick(v);
        // Disabled first so a second tap cannot send a duplicate request. It is re-enabled when
        // validation fails, when the save answers other than true and in onError. On success the
        // host activity finishes.
        mSumbit.setEnabled(false);
        String tips = "";
        // Checks run in this order and only the first failure is shown; for example, orders chosen
        // but no plate and no driver gives just the plate message.
        if (orderIds == null || orderIds.isEmpty()) {
            tips = "运单不能为空";
        } else if (TextUtils.isEmpty(plateNum)) {
            tips = "车牌号不能为空";
        } else if (TextUtils.isEmpty(driverTel)) {
            tips = "司机联系方式不能为空";
        } else if (truckId == 0) {
            tips = "卡车id不能为空";
        } else if (driverId == 0) {
            tips = "司机id不能为空";
        }
        if (!TextUtils.isEmpty(tips)) {
            final SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity(), false);
            dialog.setTitle(tips);
            dialog.setContentVisibility(View.GONE);
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.close();
                }
            });
            dialog.show();
            mSumbit.setEnabled(true);
            return;
        }
        // The answer comes back to onHandlerResult under HTTP_ADD_DELIVERY_WHAT, where true
        // finishes the activity.
        DeliveryMoudle.addDelivery(HTTP_ADD_DELIVERY_WHAT, this, orderIds,
                deliveryFee, plateNum,
                truckId, driverId, driverTel);
    }

    @Override
    protected void onChooseCarClick(View v) {
        // Skipped when the fragment has no activity, since the picker is started from one.
        if (getActivity() != null) {
            DeliveryChooseCarActivity.startDeliveryChooseCarForResult(getActivity(), Contant.REQUEST_DELIVERY_SELECT_TRUCK);
        }
    }

    @Override
    protected void onChooseOrderClick(View v) {
        if (getActivity() != null) {
            // A new note opens the store screen with the current ids, passing -1 and 0 when no
            // delivery has been loaded; edit mode opens the modify screen for this allotNum
            // instead.
            if (allotNum == null) {
                if (response != null) {
                    DeliveryStoreActivity.startDeliveryStoreActivity(getActivity(), orderIds, response.deliveryModel.id,
                            response.deliveryModel.deliveryFee);
                } else {
                    DeliveryStoreActivity.startDeliveryStoreActivity(getActivity(), orderIds, -1, 0);
                }
            } else {
                DeliveryModifyActiity.startDeliveryIntoryActivity(getActivity(), allotNum);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no request code is handled in this class.
        Log.i("LGC", "DeliveryDriverFragment onActivityResult");
    }

    @Override
    protected void onChooseDriverClick(View v) {
        DeliveryChoosePusherActivity.startDeliveryChoosePusherActivity(getActivity(), Contant.REQUEST_DELIVERY_SELECT_DRIVER);
    }

    @Override
    protected void onFreightClick(View v) {
        // Edit mode also sends the order ids and delivery id so the fee screen works on the
        // existing note; a new note sends only the current fee.
        if (allotNum != null) {
            DeliveryFreightActivity.startDeliveryFreight(getActivity(), Contant.REQUEST_DELIVERY_FREIGHT, orderIds, deliveryId, deliveryFee);
        } else {
            DeliveryFreightActivity.startDeliveryFreight(getActivity(), deliveryFee, Contant.REQUEST_DELIVERY_FREIGHT);
        }
    }

    /**
     * 刷新送货单Id
     *
     * @param orders
     */
    public void refreshBatchNumber(ArrayList<Integer> orders) {
        // A null or empty list leaves the previous selection in place; a list of 3 ids shows "3单".
        if (orders != null&&!orders.isEmpty()) {
            orderIds = orders;
            mChooseOrderTV.setText(orderIds.size() + "单");
        }
    }

    /**
     * 刷新车辆信息
     *
     * @param truck
     */
    public void refreshDriverInfo(TruckModel truck) {
        // Null is ignored; the plate is both stored for submit and shown.
        if (truck != null) {
            truckId = truck.id;
            plateNum = truck.plateNumber;
            mChooseCarTV.setText(truck.plateNumber);
        }
    }


    /**
     * 刷新司机和送货者信息
     *
     * @param truckResult
     */
    public void refreshDriverAndSenderInfo(TruckRichResult truckResult) {
        // Truck and first driver are applied independently, so a result carrying only one of them
        // updates just that part.
        if (truckResult != null) {
            TruckModel truck = truckResult.truck;
            if (truck != null) {
                truckId = truck.id;
                plateNum = truck.plateNumber;
                mChooseCarTV.setText(truck.plateNumber);
            }
            DriverModel driverModel = truckResult.driver1;
            if (driverModel != null) {
                driverId = driverModel.id;
                driverTel = driverModel.phone;
                mChooseDriverTV.setText(driverModel.name + "  " + driverModel.phone);
            }
        }

    }


    /*
    * 刷新司机信息
    * */
    public void refreshPusher(DriverModel driverModel){
        // Same field updates as the driver part of refreshDriverAndSenderInfo; null is ignored.
        if (driverModel!=null){
            driverId=driverModel.id;
            driverTel=driverModel.phone;
            mChooseDriverTV.setText(driverModel.name+"  " + driverModel.phone);
        }
    }

    /**
     * 刷新运费
     *
     * @param freight
     */

    public void refreshDeliveryFee(int freight) {
        // Negative values are ignored and the old fee stays; 0 is accepted, and 15 shows "15元".
        if (freight >= 0) {
            deliveryFee = freight;
            mFreightTV.setText(freight + "元");
        }
    }


    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // A save result other than true re-enables submit. Otherwise a null result is dropped.
        if (what == HTTP_ADD_DELIVERY_WHAT && !Boolean.TRUE.equals(val)) {
            mSumbit.setEnabled(true);
        }
        if (val != null) {
            switch (what) {
                //获得送货单信息
                case Contant.HTTP_DELIVERY_DETAIL_WHAT:
                    // The cast relies on this what-code carrying a DeliveryResponse.
                    response = (DeliveryResponse) val;
                    List<OrderListDetail> list = response.orderDetailList;
                    // Null orders are skipped; if none remain, refreshBatchNumber ignores the
                    // empty list and the old ids stay.
                    ArrayList<Integer> ids = new ArrayList<>();
                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        OrderListDetail order = list.get(i);
                        if (order != null) {
                            ids.add(order.id);
                        }
                    }
                    refreshBatchNumber(ids);

                    // Temporary truck and driver models are built from the note so the normal
                    // refresh methods set the ids, plate, phone and labels.
                    TruckModel truckModel = new TruckModel();
                    truckModel.plateNumber = response.deliveryModel.plateNum;
                    truckModel.id = response.deliveryModel.truckId;
                    refreshDriverInfo(truckModel);

                    DriverModel driverModel = new DriverModel();
                    driverModel.phone = response.deliveryModel.driver1Tel;
                    driverModel.name = response.deliveryModel.driverName;
                    driverModel.id = response.deliveryModel.driver1Id;
                    refreshPusher(driverModel);
                    // A negative stored fee would leave the current fee unchanged.
                    refreshDeliveryFee(response.deliveryModel.deliveryFee);
                    deliveryId = response.deliveryModel.id;
                    break;

                case HTTP_ADD_DELIVERY_WHAT:
                    // val is non-null here, so unboxing cannot fail; false does nothing in this
                    // branch because submit was already re-enabled above.
                    Boolean isSuccess = (Boolean) val;
                    if (isSuccess) {
                        toastShow("保存成功");
                        Activity activity = getActivity();
                        activity.finish();
                    }
                    break;

            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // An empty or null message gets the generic server-error toast. Submit is re-enabled after
        // any request fails, including the load under HTTP_DELIVERY_DETAIL_WHAT.
        if (TextUtils.isEmpty(message)) {
            toastShow("!!!服务器异常!!!");
        } else {
            toastShow(message);
        }
        mSumbit.setEnabled(true);
    }
}
