/*
 * Handles each code scanned on a phone loading screen. The code is parsed into a waybill number
 * and a quantity, checked for repeats and matched against the inventory list held by
 * AllotViewModel. An order outside that list is resolved from a known error entry or by a server
 * query. While a query is out, the scanning flag refuses new codes, and pendingNumber with
 * pendingQuantity carry the scan over to handleOrderStatus. Outcomes reach the view as sounds,
 * tips and the redrawn list of this session's scans.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module;

import android.text.TextUtils;

import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.List;

/**
 * Phone scanning for loading: each code is matched against the inventory list (AllotViewModel);
 * an order outside it is asked about at the server for the allot's arrival station. One scan is
 * handled at a time; sounds tell new, repeated and abnormal scans apart.
 */
public class AllotBarCodePresenter {

    private final AllotBarCodeView view;
    private final AllotViewModel model = new AllotViewModel();
    private AllotModel allotModel;
    /**
     * Set when a server query is sent and cleared by handleOrderStatus or setScanning(false);
     * while it is set, handleBarcode rejects new codes.
     */
    private boolean scanning;
    /** The scan waiting for the server's answer. */
    private String pendingNumber;
    /**
     * The quantity parsed with pendingNumber, passed to the model unchanged together with it.
     */
    private Integer pendingQuantity;

    public AllotBarCodePresenter(AllotBarCodeView view) {
        this.view = view;
    }

    /** The station the server is asked about; null: no allot, no query. */
    protected Integer station() {
        return allotModel == null ? null : allotModel.arriveStation;
    }

    public void setAllotModel(AllotModel allotModel) {
        this.allotModel = allotModel;
    }

    public void setDifferTime(long differTime) {
        model.setDifferTime(differTime);
    }

    public void setAllotList(List<InventoryOrderDetail> orders) {
        model.setListOders(orders);
    }

    public void setAlreadyScanList(List<BarGunSaoEntity> scanned) {
        // A null list is ignored, so the model keeps the scanned list it already had.
        if (scanned != null) {
            model.setListSaoOrders(scanned);
        }
    }

    public void setErrorList(List<QueryOrderStatusEntity> errors) {
        if (errors != null) {
            model.setListErrorOrders(errors);
        }
    }

    public List<BarGunSaoEntity> getScanList() {
        return model.getListThisScanOrders();
    }

    /** Lets the screen go on scanning after a failed server query. */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void handleBarcode(String code) {
        PlayVoiceBaseActivity activity = view.getPlayActivity();
        // The parse yields m1 as the waybill number and m2 as the quantity, as the casts below
        // read them; an empty number means the code was not recognised.
        Duo parsed = VerifyUtil.verifyOrderCode(code);
        String number = (String) parsed.m1;
        Integer quantity = (Integer) parsed.m2;
        if (TextUtils.isEmpty(number)) {
            activity.showToast("扫码异常");
            activity.playWrongVoice();
            return;
        }
        // This check comes after parsing, so an unreadable code still gets the 扫码异常 tip while a
        // query is pending.
        if (scanning) {
            activity.showToast("请等待上一扫描处理结束");
            activity.playWrongVoice();
            return;
        }
        // A number and quantity already scanned only sound the repeat tone.
        if (model.existenceOrderNum(number, quantity)) {
            activity.showToast("重复扫描");
            activity.playRepeatVoice();
            return;
        }
        InventoryOrderDetail order = model.findOneInListOrders(number);
        // Only for a saved allot (id above 0) is a number missing from the inventory list looked
        // up among removed scans. A hit replays its status sound and redraws the list without
        // adding anything.
        if (order == null && allotModel != null && allotModel.id > 0) {
            // An order removed from this allot before, scanned again.
            BarGunSaoEntity removed = model.findRemovedOrderFromListSaoOrders(number, quantity);
            if (removed != null) {
                activity.playResultSound(removed.status);
                showScans();
                return;
            }
        }
        if (order != null) {
            // A null entity plays the normal tone; otherwise the tone follows the entity's status.
            BarGunSaoEntity entity = model.addOrNotifyList(order, number, quantity);
            if (entity == null) {
                activity.playNormalVoice();
            } else {
                activity.playVoiceByStatus(entity.status);
            }
            showScans();
            return;
        }
        // Both the known-error path and the server path end in addOutsideOrder, which reads these
        // two fields.
        pendingNumber = number;
        pendingQuantity = quantity;
        QueryOrderStatusEntity known = model.getExistenceEntityErrorByOrderNum(number);
        // An order already in the error list is added without asking the server again.
        if (known != null) {
            addOutsideOrder(known);
        } else if (station() != null) {
            // The flag is set before the query goes out, so a fast second scan is refused.
            scanning = true;
            view.queryOrderStatus(number, station());
        }
    }

    /** The server's answer about the pending scan; status 1 also reloads the inventory list. */
    public void handleOrderStatus(QueryOrderStatusEntity status) {
        // A null answer means the query failed: the tip and wrong tone play and nothing is added.
        if (status == null) {
            view.getPlayActivity().showToast("请求状态错误");
            view.getPlayActivity().playWrongVoice();
        } else {
            addOutsideOrder(status);
            // scanStatus 1 also reloads the inventory list for the allot's station, after the
            // order has been added.
            if (status.scanStatus == 1 && station() != null) {
                view.queryAllotBarList(station());
            }
        }
        // Cleared on both outcomes so that the next scan is accepted.
        scanning = false;
    }

    private void addOutsideOrder(QueryOrderStatusEntity status) {
        // With no pending number, or no order detail in the answer, the status is dropped
        // silently.
        if (TextUtils.isEmpty(pendingNumber) || status.orderListDetail == null) {
            return;
        }
        BarGunSaoEntity entity = model.addOrNotifyListError(status, pendingNumber, pendingQuantity);
        // A null from addOrNotifyListError is shown as a repeat scan.
        if (entity == null) {
            view.getPlayActivity().showToast("重复扫描");
            view.getPlayActivity().playRepeatVoice();
        } else {
            view.getPlayActivity().playVoiceByStatus(entity.status);
            showScans();
        }
    }

    private void showScans() {
        view.showScanList(model.getListThisScanOrders());
    }
}
