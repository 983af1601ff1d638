/*
 * Runs a barcode loading session for one allotment held in allotModel. Each scanned or typed
 * waybill number is matched against the station inventory (request 5100), against rows already on
 * the allotment, or against a per-number status query (5101). The result is kept in scanEntities
 * with the newest scan first, cached per allotment and user, and sent as a new load (5103) or as
 * an update to an existing allotment (5105). Replies come back through onHandlerResult and
 * onError, keyed by request code. Scanning is refused until the inventory and, for an existing
 * allotment, its loaded rows (5104) have arrived, and scanBusy lets only one scan be handled at a
 * time. A server-time offset from 5102 stamps every record.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Pair;
import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.app.operation.activity.allot.allot_module.BarLoadingMakeCarAndDriverActivity;
import com.alsalio.nktms.app.operation.activity.allot.allot_module.ModifyAllotActivity;
import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelAll;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;
import com.alsalio.nktms.app.operation.entity.RecordLog;
import com.alsalio.nktms.app.operation.entity.RecordResponse;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.InputDialog;
import com.alsalio.nktms.lib.xbase.widget.NumberDialog;
import com.alsalio.nktms.lib.xbase.widget.OnDialogCancelListener;
import com.alsalio.nktms.lib.xbase.widget.OnInputConfirmListener;
import com.alsalio.nktms.lib.xbase.widget.OnNumberConfirmListener;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.manager.ActivityStarter;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarLoadingMakeActivity extends BarLoadingBasePlanNumActivity {

    /**
     * Created in initRecycler over scanItems; refreshCounts and submitLoad read its getDataList()
     * as the scanned rows shown on screen.
     */
    ScanItemAdapter scanAdapter;

    /**
     * List handed to the adapter; refreshCounts subtracts the adapter's data count from its size
     * to get the unscanned figure.
     */
    List<Object> scanItems = new ArrayList<>();
    //已扫描 && 待扫描
    List<BarGunSaoEntity> scanEntities = new ArrayList<>();

    //非库存运单的查询结果记录起来
    List<QueryOrderStatusEntity> errorOrders = new ArrayList<>();

    private TextView arrivedPlaceView;
    private TextView arrivedCarView;
    private TextView normalAllView;
    private TextView errorAllView;
    private ImageView codeScanIcon;
    private RecyclerView recyclerView;
    /**
     * Created lazily in postRefresh and cleared in onDestroy, so only delayed refreshes use it.
     */
    private Handler handler;

    /**
     * Manual entry field; clearInput empties it only when the current scan came from typing.
     */
    DropEditText orderNumberEdit;
    /**
     * Set by showCarDialog; while it is showing, processScan puts the scanned number into it
     * instead of scanning.
     */
    InputDialog popupDialog;

    /**
     * Filled from the 5100 reply and stays null until then; inventoryLoaded blocks scans in the
     * meantime.
     */
    List<InventoryOrderDetail> inventoryDetails;
    /**
     * Set by the continue-loading button and reset by both the 5104 reply and the 5104 error, so
     * the extra progress dismissal happens once.
     */
    boolean waitingContinue;
    //数据是否准备完毕，false之前不允许扫描,默认true，编辑已有配载单时才会设置false
    boolean dataReady = true;

    /**
     * Number and piece value of a scan waiting for its 5101 reply; the reply handler reads them
     * back, since the reply carries only the order status.
     */
    private String pendingNumber;
    private Integer pendingCargoNum;

    /**
     * Rewritten at the start of every processScan, so clearInput follows the source of the latest
     * scan.
     */
    private boolean manualInput;
    /**
     * Gate that lets one scan run at a time; processScan clears it on each return path, and the
     * 5101 path leaves it set until onHandlerResult or onError clears it.
     */
    private boolean scanBusy;

    /**
     * Restored from saved state or the intent; an id above 0 means an existing allotment is being
     * edited, which changes caching, data loading and the submit request.
     */
    AllotModel allotModel;
    /**
     * Built once by getCacheKey and reused, so the key stays fixed for the activity's life.
     */
    private String cacheKey;
    private boolean inventoryLoaded;
    /**
     * Set by a 5100 error; the next scan sees it and asks for the inventory again.
     */
    private boolean inventoryFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked first so a recreated activity gets back the model stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            allotModel = (AllotModel) savedInstanceState.getSerializable("AllotModel");
        } else if (getIntent() != null) {
            allotModel = (AllotModel) (getIntent().getSerializableExtra("AllotModel"));
            if (allotModel == null) {
                // Without a model the screen cannot work; returning here skips setContentView and
                // initData, which both need allotModel.
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_bar_loading_make);
        setCenterTitle("配载装车");
        initRemoveButton();
        // bindViews runs before initData because initData sets listeners on views it binds and
        // refreshes the adapter that initRecycler creates.
        bindViews();
        // Dismissed once the inventory and the allotment rows are both ready, or by a load error.
        showProgress("请稍等");
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the model across recreation; onCreate reads it back under the same key.
        if (allotModel != null) {
            outState.putSerializable("AllotModel", allotModel);
        }
    }

    @Override
    public void onScanResult(String result) {
        // Scanner hardware results and typed plan codes share handleScanInput.
        handleScanInput(result);
    }

    private void handleScanInput(String result) {
        // Codes that VerifyUtil.isCBNumber accepts are treated as vehicle plan numbers and looked
        // up through requestCarList, whose reply reaches onCarListResult; every other code is
        // treated as a waybill scan.
        boolean carScan = VerifyUtil.isCBNumber(result);
        if (carScan) {
            // A plan matching either the intent's PlanNum or the model's planNum is the one
            // already in use, so it is only acknowledged.
            if (result.equals(getIntent().getStringExtra("PlanNum")) || result.equals(allotModel.planNum)) {
                playNormalVoice();
                showToast("已是当前车标");
                return;
            }
            requestCarList(result);
        } else {
            processScan(result, false);
        }
    }

    /**
     * 处理扫描/手动输入结果
     *
     * @param raw      原始扫描码
     * @param fromInput 是否来自手动输入
     */
    private void processScan(String raw, boolean fromInput) {
        // Remembered so clearInput, called later in the same flow, knows whether to empty the
        // entry field.
        manualInput = fromInput;
        // verifyOrderCode splits the code into a waybill number (m1) and a piece value (m2); a
        // null or 0 piece value is recorded below under key "0" as a whole-order scan, any other
        // value under its own key.
        Duo parsed = VerifyUtil.verifyOrderCode(raw);
        String number = (String) parsed.m1;
        Integer qty = (Integer) parsed.m2;
        // An unparsable code gives no number and is rejected before any state changes.
        if (TextUtils.isEmpty(number)) {
            showToast("扫码异常");
            playWrongVoice();
            return;
        }

        try {
            // The checks run in a fixed order: inventory loaded, then allotment rows loaded, then
            // no scan in progress; each refusal plays the wrong-scan sound.
            if (!inventoryLoaded) {
                if (inventoryFailed) {
                    // The flag is cleared before the retry so one failure triggers one new
                    // request; the current scan is still refused.
                    inventoryFailed = false;
                    AllotOperationApi.queryInventory(5100, this, allotModel.arriveStation);
                }
                showToast("请等待库存数据载入完成");
                playWrongVoice();
                return;
            }
            if (!dataReady) {
                showToast("请等待已配载数据载入完成");
                playWrongVoice();
                return;
            }
            if (scanBusy) {
                showToast("请等待上一扫描处理结束");
                playWrongVoice();
                return;
            }
            // Set before any branch that may start the asynchronous 5101 request; every
            // synchronous exit below clears it again.
            scanBusy = true;

            //输入弹窗显示时，将单号填入弹窗
            if (popupDialog != null && popupDialog.isShowingDialog()) {
                // With the remove dialog open, a scan only fills in its number, so the scanner can
                // be used to pick the row to remove.
                popupDialog.setInputText(number);
                scanBusy = false;
                return;
            }

            // Checked before the inventory search so a repeated piece is rejected without touching
            // the list.
            if (isDuplicateScan(number, qty)) {
                scanBusy = false;
                return;
            }

            //是否是登录运单
            boolean registeredOrder = false;
            // The loop leaves inventoryItem on the last element when nothing matches, but it is
            // read only when registeredOrder is true.
            InventoryOrderDetail inventoryItem = null;
            if (inventoryDetails != null) {
                int len = inventoryDetails.size();
                for (int i = 0; i < len; i++) {
                    inventoryItem = inventoryDetails.get(i);
                    if (number.equals(inventoryItem.number)) {
                        registeredOrder = true;
                        break;
                    }
                }
            }

            // On an existing allotment, a number missing from the inventory may still be a row
            // loaded from the server; scanExistingEntity handles it locally and skips the status
            // query.
            if (!registeredOrder && allotModel.id > 0) {
                if (scanExistingEntity(number, qty)) {
                    clearInput();
                    scanBusy = false;
                    return;
                }
            }

            if (!registeredOrder) {
                pendingNumber = number;
                pendingCargoNum = qty;
                // Replies to earlier 5101 queries are kept in errorOrders, so a number seen before
                // is resolved without another request.
                QueryOrderStatusEntity cached = findOrderStatus(number);
                if (cached == null) {
                    // scanBusy stays true here; the 5101 reply or error releases it.
                    BarCodeRequest.submit(5101, this, number, allotModel.arriveStation);
                } else {
                    if (!TextUtils.isEmpty(pendingNumber)) {
                        if (cached.orderListDetail != null) {
                            scanFromOrderStatus(cached, pendingNumber, pendingCargoNum);
                        }
                    }
                    scanBusy = false;
                }
            } else {
                scanFromInventory(inventoryItem, number, qty);
                clearInput();
                scanBusy = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            scanBusy = false;
        }
    }

    /**
     * 扫过的重复扫描
     */
    private boolean scanExistingEntity(String number, Integer qty) {
        // The first pass takes any row with this number, removed or not, as a template for a
        // possible re-add.
        BarGunSaoEntity source = null;
        int len = scanEntities.size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity item = scanEntities.get(i);
            if (item.number.equals(number)) {
                source = copyEntity(item);
                break;
            }
        }
        // false tells processScan to go on to the status query.
        if (source == null) return false;

        // The second pass only touches a row that is not removed: it records the piece and moves
        // that row to the top.
        BarGunSaoEntity isDelEntity = null;
        boolean hasDel = false;
        len = scanEntities.size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity item = scanEntities.get(i);
            if (item.number.equals(number) && !item.isRemoved) {
                hasDel = true;
                BarGunSaoEntity entity = item;

                if (qty != null && qty != 0) {
                    entity.mapQuantityAndCreateTime.put("" + qty, new RecordLog(getServerTime()));
                } else {
                    entity.mapQuantityAndCreateTime.put("" + 0, new RecordLog(getServerTime()));
                    // Example: a row with quantity 5 and alterOrders 0 scanned as a whole order
                    // gets key "0" and alterOrders 5, taken from the template.
                    if (entity.alterOrders == 0) {
                        entity.alterOrders = source.quantity;
                    }
                }
                // The copy shares the row's record map, so the piece just added stays on the row
                // re-inserted at index 0.
                isDelEntity = copyEntity(entity);

                scanEntities.remove(i);
                break;
            }
        }

        // The alarm sound plays unless the template's status is less, normal or fly-order, the
        // same three statuses counted as scanned elsewhere.
        if (source.status != BarGunSaoEntity.STATUS_LESS && source.status != BarGunSaoEntity.STATUS_NORMAL && source.status != BarGunSaoEntity.STATUS_FLY_ORDERE) {
            playAlarmVoice();
        } else {
            playNormalVoice();
        }

        if (hasDel) {
            if (isDelEntity != null) {
                scanEntities.add(0, isDelEntity);
            }
            if (scanAdapter != null) {
                scanAdapter.refresh();
            }
            refreshCounts();
            saveCache();
            return true;
        }

        // Reached only when every row with this number is removed: the template comes back as a
        // fresh scan, with a new scan time, piece map, zero beforeScanTotal and id 0, while the
        // removed row stays in the list.
        source.firstSaoTime = getServerTime();
        // A new map from a fresh entity is needed because copyEntity shares the removed row's map;
        // writing into it would change that row as well.
        source.mapQuantityAndCreateTime = new BarGunSaoEntity().mapQuantityAndCreateTime;
        if (qty != null && qty != 0) {
            source.mapQuantityAndCreateTime.put("" + qty, new RecordLog(getServerTime()));
        } else {
            source.mapQuantityAndCreateTime.put("" + 0, new RecordLog(getServerTime()));
            source.alterOrders = source.quantity;
        }
        source.isRemoved = false;
        source.beforeScanTotal = 0;
        source.id = 0;
        scanEntities.add(0, source);
        if (scanAdapter != null) {
            scanAdapter.refresh();
        }
        refreshCounts();
        saveCache();
        return true;
    }

    private void clearInput() {
        // Only typed input is cleared; a hardware scan leaves whatever the user has in the field.
        if (manualInput) {
            orderNumberEdit.setText("");
        }
    }

    private QueryOrderStatusEntity findOrderStatus(String number) {
        int len = errorOrders.size();
        for (int i = 0; i < len; i++) {
            QueryOrderStatusEntity item = errorOrders.get(i);
            // Entries are added only in scanFromOrderStatus, whose callers check that
            // orderListDetail is not null.
            if (number.equals(item.orderListDetail.number)) {
                return item;
            }
        }
        return null;
    }

    private boolean isDuplicateScan(String number, Integer qty) {
        int len = scanEntities.size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity entity = scanEntities.get(i);
            // Removed rows are ignored, so a removed waybill can be scanned again.
            if (number.equals(entity.number) && !entity.isRemoved) {
                // Example: a row holding keys {"3"} rejects piece 3 but accepts piece 4; a
                // whole-order scan is a repeat only if key "0" is already there.
                if (qty != null && qty != 0) {
                    if (entity.mapQuantityAndCreateTime.get(String.valueOf(qty)) != null) {
                        showToast("重复扫描");
                        playRepeatVoice();
                        return true;
                    }
                } else {
                    if (entity.mapQuantityAndCreateTime.get("" + 0) != null) {
                        showToast("重复扫描");
                        playRepeatVoice();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 非登录运单处理，后台给的订单状态
     */
    private void scanFromOrderStatus(QueryOrderStatusEntity status, String number, Integer qty) {
        QueryOrderStatusEntityChild detail = status.orderListDetail;

        // Checked again because this path is reached from the 5101 reply, and the list may have
        // changed while the reply was pending.
        if (isDuplicateScan(number, qty)) return;

        BarGunSaoEntity isDelEntity = null;
        boolean hasDel = false;
        int len = scanEntities.size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity entity = scanEntities.get(i);
            if (entity.number.equals(number) && !entity.isRemoved) {
                hasDel = true;
                if (qty != null && qty != 0) {
                    entity.mapQuantityAndCreateTime.put("" + qty, new RecordLog(getServerTime()));
                } else {
                    entity.mapQuantityAndCreateTime.put("" + 0, new RecordLog(getServerTime()));
                    if (entity.alterOrders == 0) {
                        // alterOrders is filled from the server quantity only when nothing set it
                        // yet, so a value changed in the quantity dialog is kept.
                        entity.alterOrders = detail.quantity;
                    }
                }
                isDelEntity = copyEntity(entity);
                scanEntities.remove(i);
                break;
            }
        }
        // The entry field is cleared before either branch, so both branches need no clearing of
        // their own.
        clearInput();
        if (hasDel) {
            if (isDelEntity != null) {
                scanEntities.add(0, isDelEntity);
            }
            if (scanAdapter != null) {
                scanAdapter.refresh();
            }
            refreshCounts();
            saveCache();
            // The sound follows the stored status of the moved row.
            playVoiceByStatus(isDelEntity.status);

        } else {
            //保存
            errorOrders.add(status);
            // Stored just above only in this branch, so the next scan of the same number finds the
            // reply through findOrderStatus; the new row takes its status from the server's
            // scanStatus.
            BarGunSaoEntity newEntity = new BarGunSaoEntity();
            newEntity.number = detail.number;
            newEntity.orderId = detail.id;
            newEntity.quantity = detail.quantity;
            newEntity.firstSaoTime = getServerTime();
            newEntity.status = status.scanStatus;
            if (qty != null && qty != 0) {
                newEntity.mapQuantityAndCreateTime.put("" + qty, new RecordLog(getServerTime()));
            } else {
                newEntity.mapQuantityAndCreateTime.put("" + 0, new RecordLog(getServerTime()));
                newEntity.alterOrders = detail.quantity;
            }
            newEntity.cargoName = detail.cargoName;
            newEntity.targetStation = detail.targetStation;
            newEntity.sourceStation = detail.sourceStation;
            // New rows go to index 0 so the latest scan shows first.
            scanEntities.add(0, newEntity);
            if (scanAdapter != null) {
                scanAdapter.refresh();
            }
            refreshCounts();
            saveCache();
            playVoiceByStatus(newEntity.status);
        }
    }

    /**
     * 登录运单处理
     */
    private void scanFromInventory(InventoryOrderDetail detail, String number, Integer qty) {
        BarGunSaoEntity isDelEntity = null;
        boolean hasDel = false;
        int len = scanEntities.size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity entity = scanEntities.get(i);
            if (entity.number.equals(number) && !entity.isRemoved) {
                hasDel = true;

                if (qty != null && qty != 0) {
                    entity.mapQuantityAndCreateTime.put("" + qty, new RecordLog(getServerTime()));
                } else {
                    entity.mapQuantityAndCreateTime.put("" + 0, new RecordLog(getServerTime()));
                    if (entity.alterOrders == 0) {
                        // Same rule as the other paths: the inventory quantity becomes the
                        // whole-order count only if none was set.
                        entity.alterOrders = detail.quantity;
                    }
                }
                isDelEntity = copyEntity(entity);
                scanEntities.remove(i);
                break;
            }
        }
        if (hasDel) {
            if (isDelEntity != null) {
                scanEntities.add(0, isDelEntity);
            }
            if (scanAdapter != null) {
                scanAdapter.refresh();
            }
            refreshCounts();
            saveCache();
            playVoiceByStatus(isDelEntity.status);
        } else {
            // Inventory rows keep the entity's default status and always play the normal sound,
            // unlike rows built from a status reply.
            BarGunSaoEntity newEntity = new BarGunSaoEntity();
            newEntity.number = detail.number;
            newEntity.orderId = detail.id;
            newEntity.quantity = detail.quantity;
            newEntity.firstSaoTime = getServerTime();
            if (qty != null && qty != 0) {
                newEntity.mapQuantityAndCreateTime.put("" + qty, new RecordLog(getServerTime()));
            } else {
                newEntity.mapQuantityAndCreateTime.put("" + 0, new RecordLog(getServerTime()));
                newEntity.alterOrders = detail.quantity;
            }
            newEntity.cargoName = detail.cargoName;
            newEntity.targetStation = detail.targetStation;
            newEntity.sourceStation = detail.sourceStation;
            scanEntities.add(0, newEntity);
            if (scanAdapter != null) {
                scanAdapter.refresh();
            }
            refreshCounts();
            saveCache();
            playNormalVoice();
        }
    }

    /**
     * Copies field by field; the record map is shared by reference, so changes through either
     * object show in both.
     */
    private BarGunSaoEntity copyEntity(BarGunSaoEntity source) {
        BarGunSaoEntity newEntity = new BarGunSaoEntity();
        newEntity.cargoName = source.cargoName;
        newEntity.number = source.number;
        newEntity.orderId = source.orderId;
        newEntity.mapQuantityAndCreateTime = source.mapQuantityAndCreateTime;
        newEntity.alterOrders = source.alterOrders;
        newEntity.quantity = source.quantity;
        newEntity.targetStation = source.targetStation;
        newEntity.sourceStation = source.sourceStation;
        newEntity.status = source.status;
        newEntity.firstSaoTime = source.firstSaoTime;
        newEntity.isRemoved = source.isRemoved;
        newEntity.scanBy = source.scanBy;
        newEntity.beforeScanTotal = source.beforeScanTotal;
        newEntity.id = source.id;
        return newEntity;
    }

    //刷新已扫描/未扫描统计
    final void refreshCounts() {
        if (scanAdapter != null) {
            // Unscanned is the adapter's source list size minus the scanned rows, clamped at 0.
            int total = scanAdapter.getDataList().size();
            int unscan = scanItems.size() - total;
            if (unscan < 0) {
                unscan = 0;
            }
            int alreadyScan = 0, planCargo = 0, cargoCount = 0;
            for (int i = 0; i < total; i++) {
                BarGunSaoEntity item = scanAdapter.getDataList().get(i);
                // Only normal, less and fly-order rows count as scanned; rows with other statuses
                // are shown but left out of every total.
                if (item.status == BarGunSaoEntity.STATUS_NORMAL || item.status == BarGunSaoEntity.STATUS_LESS || item.status == BarGunSaoEntity.STATUS_FLY_ORDERE) {
                    alreadyScan++;
                    // Whole-order rows add alterOrders, piece rows add their number of keys.
                    // Example: A whole-order with alterOrders 4 and quantity 5, B with keys
                    // {"1","2"} and quantity 3 gives 2 waybills and 6/8 pieces.
                    if (item.mapQuantityAndCreateTime.get("" + 0) != null) {
                        planCargo += item.alterOrders;
                    } else {
                        planCargo += item.mapQuantityAndCreateTime.size();
                    }
                    cargoCount += item.quantity;
                }
            }
            normalAllView.setText(String.format("已扫描：%d单 （%d/%d件）", alreadyScan, planCargo, cargoCount));
            errorAllView.setText(String.format("未扫描:%d单", unscan));
        }
    }

    private void initRemoveButton() {
        // The right title button asks for a waybill number and marks it removed, then refreshes
        // after a short delay.
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText("移除配载");
        getRightButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarDialog(new OnInputConfirmListener() {
                    @Override
                    public void onInput(String number) {
                        if (removeScanned(number)) {
                            postRefresh();
                        }
                    }
                });
            }
        });
    }

    final void refreshAll() {
        // The three steps every list change needs: redraw, recount and persist.
        if (scanAdapter != null) {
            scanAdapter.refresh();
        }
        refreshCounts();
        saveCache();
    }

    /**
     * 将该单标记为已移除，原本未移除时返回true
     */
    final boolean removeScanned(String number) {
        // Only the first row with the number is looked at; the row stays in the list flagged as
        // removed, and buildScanModels later sends it with remove set to 1.
        int len = scanEntities.size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity e = scanEntities.get(i);
            if (e.number.equals(number)) {
                if (!scanEntities.get(i).isRemoved) {
                    scanEntities.get(i).isRemoved = true;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    private TextView continueLoadView;
    private TextView holdStartView;
    private TextView holdView;

    private FrameLayout midLineLayout;

    private void bindViews() {
        orderNumberEdit = (DropEditText) findViewById(R.id.ed_order_number_id);
        codeScanIcon = (ImageView) findViewById(R.id.iv_code_order_edittext_id);

        arrivedPlaceView = (TextView) findViewById(R.id.tv_arrived_place_id);
        arrivedCarView = (TextView) findViewById(R.id.tv_arrived_car_id);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_id);
        normalAllView = (TextView) findViewById(R.id.tv_normal_all_id);
        errorAllView = (TextView) findViewById(R.id.tv_error_all_id);
        holdView = (TextView) findViewById(R.id.tv_hold_id);
        holdStartView = (TextView) findViewById(R.id.tv_hold_and_start_id);
        continueLoadView = (TextView) findViewById(R.id.tv_continue_load);
        midLineLayout = (FrameLayout) findViewById(R.id.framelayout_mid_line_id);

        // Hold-and-start passes true, which needs a truck and a main driver before submitting;
        // hold alone passes false.
        holdStartView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLoad(true);
            }
        });
        holdView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLoad(false);
            }
        });
        continueLoadView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续装车
                waitingContinue = true;
                showProgress("请稍等");
                // Scans are refused until the 5104 reply or error; the merge skips rows already in
                // the list.
                dataReady = false;
                BarCodeRequest.queryAllotBarList(5104, BarLoadingMakeActivity.this, allotModel.id);
            }
        });
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        scanAdapter = new ScanItemAdapter(this, this, scanItems);
        //点击数量按钮,弹出数量对话框
        scanAdapter.setOnQuantityClickListener(new ScanItemAdapter.OnQuantityClickListener() {
            @Override
            public void onQuantityClick(final BarGunSaoEntity entity) {
                // The dialog opens on the current whole-order count; confirming writes the number
                // straight into alterOrders, and refreshAll recounts and caches it.
                showQuantityDialog(entity.alterOrders, entity.quantity, new OnNumberConfirmListener() {
                    @Override
                    public void onConfirm(int number) {
                        entity.alterOrders = number;
                        refreshAll();
                    }
                });
            }
        });
        recyclerView.setAdapter(scanAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(BarLoadingMakeActivity.this, LinearLayoutManager.VERTICAL, R.drawable.shape_line_divider_recyclerview));
    }

    private void requestInventory() {
        // Asks only for the server time (5102); the inventory itself is requested in initData with
        // 5100.
        BarCodeRequest.queryServerTime(5102, this);
    }

    private void initData() {
        requestInventory();
        // Computed early so the key is set before loadCache and saveCache use it.
        getCacheKey();

        arrivedPlaceView.setText("" + allotModel.arriveStationName);
        if (!TextUtils.isEmpty(allotModel.plateNum)) {
            arrivedCarView.setText(allotModel.plateNum);
        }

        // Cleared before the request so scans wait for this load's reply.
        inventoryLoaded = false;
        //请求库存数据
        AllotOperationApi.queryInventory(5100, this, allotModel.arriveStation);
        orderNumberEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter submits the trimmed text only when it is non-empty; otherwise the key goes
                // to normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String barcode = orderNumberEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(barcode)) {
                        onInputSubmit(barcode);
                        return true;
                    }
                }
                return false;
            }
        });
        orderNumberEdit.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {
                // Each text change that leaves six or more characters submits again.
                if (s.length() >= 6) {
                    onInputSubmit(s);
                }
            }
        });
        //输入框右边清除按钮
        codeScanIcon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderNumberEdit.setText("");
            }
        });

        // The cached list replaces scanEntities before the first refresh, so an interrupted
        // session carries on where it stopped.
        loadCache();
        scanAdapter.refresh();
        refreshCounts();
        //拉取已配载单个明细
        if ((scanEntities == null || scanEntities.size() <= 0) && allotModel.id > 0) {
            dataReady = false;
            BarCodeRequest.queryAllotBarList(5104, this, allotModel.id);
        }
    }

    private String getCacheKey() {
        if (cacheKey == null) {
            if (allotModel.id > 0) {
                // Example: allotment id 42 and user 7 give "CacheListOrderAllot_pc427"; a new
                // allotment is keyed by its arrival station and user instead.
                cacheKey = "CacheListOrderAllot_pc" + String.valueOf(allotModel.id) + String.valueOf(UserConfig.getInstance().getUserId());
            } else {
                cacheKey = "CacheListOrderAllot_car" + String.valueOf(allotModel.arriveStation) + String.valueOf(UserConfig.getInstance().getUserId());
            }
        }
        return cacheKey;
    }

    private void loadCache() {
        ACache cache = ACache.get(this);
        String listJsonAlready = cache.getAsString(getCacheKey());
        // A missing cache entry makes Gson return null, so the fallback below gives an empty list.
        scanEntities = GsonUtil.getGsonInstance().fromJson(listJsonAlready, new TypeToken<List<BarGunSaoEntity>>() {
        }.getType());
        if (scanEntities == null) {
            scanEntities = new ArrayList<>();
        }
    }

    final void saveCache() {
        ACache cache = ACache.get(this);
        // An empty list deletes the entry instead of storing an empty array.
        if (scanEntities == null || scanEntities.size() == 0) {
            cache.remove(getCacheKey());
        } else {
            String listJsonAlready = GsonUtil.getGsonInstance().toJson(scanEntities);
            // Stored for 3600 * 12 = 43200 seconds, that is 12 hours.
            cache.put(getCacheKey(), listJsonAlready, 3600 * 12);
        }
    }

    private void clearCache() {
        ACache.get(this).remove(getCacheKey());
    }

    /**
     * Piece value parsed from long typed input in onInputSubmit.
     */
    Integer inputCargoNum = null;

    /**
     * 手动输入
     */
    final void onInputSubmit(String number) {
        Duo parsed = VerifyUtil.verifyOrderCode(number);
        String numberString = (String) parsed.m1;
        Integer qty = (Integer) parsed.m2;

        // A typed code whose piece value parses to 0 is rejected, although a scanned one with 0
        // counts as a whole-order scan.
        if (qty != null && qty == 0) {
            showToast("输入错误");
            playWrongVoice();
            return;
        }
        if (!TextUtils.isEmpty(numberString)) {
            // The original text, not the parsed number, is passed on, because processScan parses
            // it again.
            processScan(number, true);
        } else {
            //匹配的运单号
            List<String> numberList = new ArrayList<>();
            //数量
            inputCargoNum = null;
            if (number.length() >= 13) {
                numberString = (String) parsed.m1;
                inputCargoNum = (Integer) parsed.m2;
                number = numberString;
            }

            if (TextUtils.isEmpty(number)) {
                showToast("输入错误");
                playWrongVoice();
                return;
            }

            //从库存列表里面找到符合条件的数据显示
            if (inventoryDetails != null) {
                int len = inventoryDetails.size();
                for (int i = 0; i < len; i++) {
                    InventoryOrderDetail e = inventoryDetails.get(i);
                    if (e.number.contains(number)) {
                        numberList.add(e.number);
                    }
                }
                if (numberList.size() == 0) {
                    showToast("输入错误");
                    playWrongVoice();
                } else {
                    PopupItemAdapter adapter = new PopupItemAdapter(this, this, R.layout.layout_popup_dialog_item, numberList);
                    orderNumberEdit.setAdapter(adapter);
                    orderNumberEdit.showPopup();
                    orderNumberEdit.setDropEdittextOnItemClick(new DropEditText.DropItemClickListener<String>() {
                        @Override
                        public void onItemClick(int position, String resultString) {
                            processScan(resultString, true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onHandlerResult(int what1, Object result) {
        // Each case handles the reply to the request code chosen when the call was made.
        super.onHandlerResult(what1, result);
        switch (what1) {
            case 5100:
                //库存数据拿回来了
                inventoryLoaded = true;
                // Progress closes only when the inventory and the allotment rows are both in.
                if (inventoryLoaded && dataReady) {
                    dismissProgress();
                }
                inventoryDetails = (List<InventoryOrderDetail>) result;
                onInventoryReady();
                if (scanAdapter != null) {
                    scanAdapter.refresh();
                }
                refreshCounts();
                break;
            case 5101: {
                // Handles the reply to the query started for pendingNumber in processScan.
                QueryOrderStatusEntity data = (QueryOrderStatusEntity) result;
                if (data != null) {
                    if (!TextUtils.isEmpty(pendingNumber)) {
                        if (data.orderListDetail != null) {
                            scanFromOrderStatus(data, pendingNumber, pendingCargoNum);
                        }
                    }
                    // A scanStatus of 1 triggers a new inventory request.
                    if (data.scanStatus == 1) {
                        AllotOperationApi.queryInventory(5100, this, allotModel.arriveStation);
                    } else if (data.scanStatus != 2 && data.scanStatus == 6) {
                    }
                } else {
                    showToast("输入错误");
                    playWrongVoice();
                }
                // Released on every 5101 reply, whatever was found.
                scanBusy = false;
                break;
            }
            case 5103:
            case 5105: {
                dismissProgress();
                // On success the session ends: cache cleared, lists told to refresh, the workbench
                // screen closed, then at most one follow-up chosen by the flags in this order:
                // edit allotment, new plan, used plan.
                if ((Boolean) result) {
                    showToast("操作成功");
                    clearCache();
                    //发送刷新广播
                    sendRefreshBroadcast();
                    //关闭工作台界面
                    ActivityStarter.finishActivity(MakeAllotScanActivity.class);
                    if (modifyAfterSubmit) {
                        goModifyAllot();
                    } else if (newPlanMode) {
                        openMakeActivityFromPlan(pendingPlan);
                        UmengEventUtils.getInstance().eventAllotScanPlanNumToNewPc();
                    } else if (usedPlanMode) {
                        goTransferAllot();
                    }
                    finish();
                }
                break;
            }
            case 5104: {
                // Set before the check below so the progress can close if the inventory is already
                // in.
                dataReady = true;
                if (inventoryLoaded && dataReady) {
                    dismissProgress();
                }
                if (waitingContinue) {
                    dismissProgress();
                }
                waitingContinue = false;

                AllotListContinueEntity e = (AllotListContinueEntity) result;
                if (e != null) {
                    // Rows already scanned locally are kept; only missing ones are added.
                    mergeContinueData(e);
                }
                // Hidden after a successful load and shown again by the 5104 error, so the user
                // can retry.
                continueLoadView.setVisibility(View.GONE);
                break;
            }
            case 5102:
                Long serverTime = (Long) result;
                if (serverTime != null) {
                    // Non-positive times are ignored inside syncServerTime.
                    syncServerTime(serverTime);
                }
                break;
            default:
                break;
        }
    }

    //使用已调度车标
    private boolean usedPlanMode = false;

    private void goTransferAllot() {
        // The plan's names and number are copied into its allotment, and this screen is reopened
        // for that allotment.
        if (pendingPlan != null) {
            //使用该车标的配载单打开装车页
            pendingPlan.allotModel.arriveStationName = pendingPlan.arriveStationName;
            pendingPlan.allotModel.departStationName = pendingPlan.departStationName;
            pendingPlan.allotModel.planNum = pendingPlan.planNum;
            HashMap<String, Object> param = new HashMap<>();
            param.put("AllotModel", pendingPlan.allotModel);
            IntentUtil.redirectActivity(this, BarLoadingMakeActivity.class, param);
            UmengEventUtils.getInstance().eventAllotScanPlanNumToContinuePc();
        }
    }

    @Override
    public void onCarListResult(Object response) {
        // Plans are handled in this order: null or invalid means unrecognised; an unused plan
        // holds the current load and then opens a new one; a used plan whose allotment has status
        // 2 holds and then continues that allotment; status 3 or 4 is abnormal; anything else is
        // unrecognised.
        TransitPlanModel model = (TransitPlanModel) response;
        if (model == null) {
            //车标无法识别
            showToast("车标无法识别");
            playWrongVoice();
            return;
        }

        boolean valid = isValidPlan(model);
        if (!valid) {
            //车标无法识别
            showToast("车标无法识别");
            playWrongVoice();
            return;
        }

        if (!model.isUsedPlanNum()) {
            //有效未调度过的车标
            playNormalVoice();
            newPlanMode = true;
            pendingPlan = model;
            // submitLoad(false) resets modifyAfterSubmit, so after a successful submit the plan
            // flag picks the next screen.
            submitLoad(false);
        } else {
            AllotModel allot = model.allotModel;
            if (allot != null && allot.status == 2) {
                //车标已调度过
                playNormalVoice();
                usedPlanMode = true;
                pendingPlan = model;
                submitLoad(false);
            } else if (allot != null && (allot.status == 3 || allot.status == 4)) {
                //显示--车标状态异常
                showToast("车标状态异常");
                playWrongVoice();
            } else {
                //显示--车标无法识别
                showToast("车标无法识别");
                playWrongVoice();
            }
        }
    }

    private void goModifyAllot() {
        //跳转配载单编辑
        HashMap<String, Object> args = new HashMap<>();
        // Opens the allotment editor by allotment number, with fromScanLoad set to true.
        args.put("fromScanLoad", true);
        args.put("mAllotNum", allotModel.allotNum);
        IntentUtil.redirectActivity(this, ModifyAllotActivity.class, args);
    }

    //使用新调度车标
    private boolean newPlanMode = false;
    private boolean modifyAfterSubmit;
    //车标对象
    private TransitPlanModel pendingPlan;

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public void onError(int what, String message, AsynEventException error) {
        super.onError(what, message, error);

        // Any failed request frees the scan gate, including those not started by a scan.
        scanBusy = false;
        switch (what) {
            case 5100:
                // The next scan notices this and asks for the inventory again.
                inventoryFailed = true;
                dismissProgress();
                break;
            case 5101:
                // The server message is shown when there is one, else a generic input error.
                if (TextUtils.isEmpty(message)) {
                    showToast("输入错误");
                } else {
                    showToast(message);
                }
                playWrongVoice();
                break;
            case 5103:
            case 5105:
                // Reset so a later successful submit does not open the allot editor or a plan.
                modifyAfterSubmit = false;
                newPlanMode = false;
                usedPlanMode = false;
                dismissProgress();
                showToast(message);
                break;
            case 5104:
                dismissProgress();
                // Scans stay refused because dataReady is left false; the continue button is shown
                // for a retry, which sets it up again.
                waitingContinue = false;

                showToast(message);
                continueLoadView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //服务器时间与本地时间的差值
    long timeOffset;

    public long getServerTime() {
        // Example: with an offset of +1500 ms a local clock of 10,000 ms gives 11,500 ms; before
        // any sync the offset is 0 and the local clock is used.
        return System.currentTimeMillis() + timeOffset;
    }

    public void syncServerTime(long serverTime) {
        if (serverTime > 0) {
            // The offset is taken once per reply; a later reply replaces it.
            timeOffset = serverTime - System.currentTimeMillis();
        }
    }

    private void mergeContinueData(AllotListContinueEntity e) {
        // Order ids of rows not removed are collected so server rows for orders already scanned
        // locally are skipped.
        Map<Object, Boolean> scannedIds = new HashMap<>();
        if (e.orderResponses != null) {
            if (scanEntities != null && scanEntities.size() > 0) {
                for (BarGunSaoEntity obj : scanEntities) {
                    if (!obj.isRemoved) {
                        scannedIds.put(obj.orderId, true);
                    }
                }
            }
        } else {
            // A reply without orderResponses changes nothing.
            return;
        }
        //添加已配载的数据
        int len = e.orderResponses.size();
        for (int i = 0; i < len; i++) {
            BarcodeScanModelResponse obj = e.orderResponses.get(i);
            BarcodeScanModelAll scanModel = obj.barcodeScanModel;
            QueryOrderStatusEntityChild orderModel = obj.orderListDetail;
            if (scannedIds.get(orderModel.id) != null && scannedIds.get(orderModel.id)) {
                continue;
            }
            BarGunSaoEntity item = new BarGunSaoEntity();
            item.number = orderModel.number;
            item.orderId = orderModel.id;
            item.cargoName = orderModel.cargoName;
            // The server's realTotal becomes the quantity, and scanTotal is both the whole-order
            // count and beforeScanTotal.
            item.quantity = scanModel.realTotal;
            item.sourceStation = orderModel.sourceStation;
            item.targetStation = orderModel.targetStation;
            item.firstSaoTime = scanModel.scanTime;
            item.status = scanModel.status;
            item.alterOrders = scanModel.scanTotal;
            item.scanBy = scanModel.scanBy;
            item.beforeScanTotal = scanModel.scanTotal;
            item.id = scanModel.id;
            item.isRemoved = false;
            if (scanModel.mode == 2) {
            }
            if (scanModel.records != null) {
                int len2 = scanModel.records.size();
                for (int j = 0; j < len2; j++) {
                    RecordResponse record = scanModel.records.get(j);
                    String cargoNum = "" + record.cargoNum;
                    // Server records are stored with the new flag off and their own scanner, so
                    // buildScanModels sends them with newFlag 0 and keeps scanBy.
                    item.mapQuantityAndCreateTime.put(cargoNum, new RecordLog(record.scanTime, false, record.scanBy));
                }
                // Rows are appended at the end, after local scans, and only when the server sent a
                // records list.
                scanEntities.add(item);
            }
        }
        if (scanEntities != null && scanEntities.size() > 0) {
            scanAdapter.refresh();
            refreshCounts();
        }
    }

    //发送广播刷新配送列表
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // Sends the action "refreshlistDelivery" with no extras.
        intent.setAction("refreshlistDelivery");
        sendBroadcast(intent);
    }

    private void onInventoryReady() {

    }

    /**
     * 统一消息提示
     */
    private void showDialogMessage(String descr) {
        // Single message dialog, used when there is nothing to submit.
        DialogUtil.showInvalidateDialog(this, descr);
    }

    /**
     * 确认对话框
     */
    private void showConfirmDialog(String descr, android.view.View.OnClickListener leftClickListener, android.view.View.OnClickListener rightClickListener) {
        // The left and right listeners map to the dialog's two buttons.
        DialogUtil.showDialog(this, descr, leftClickListener, rightClickListener);
    }

    /**
     * 只有一个按钮
     */
    private void showSingleButtonDialog(String descr, android.view.View.OnClickListener leftClickListener) {
        // Passes null as the left listener and the given listener as the right one.
        DialogUtil.showDialog(this, descr, null, leftClickListener);
    }

    private void showQuantityDialog(int number, int cargo, final OnNumberConfirmListener listener) {
        final NumberDialog dialog = new NumberDialog(this, false);
        // Prefilled with the current count; confirming passes the dialog's number to the listener
        // and then closes the dialog.
        dialog.setNumberText(String.valueOf(number));
        dialog.setNegativeButton("取消", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog.getNumber());
                dialog.dismiss();
            }
        });
    }

    private void showCarDialog(final OnInputConfirmListener callback) {
        // Assigned to the field so processScan can send scans into this dialog while it shows.
        popupDialog = new InputDialog(this, false);
        popupDialog.setNegativeButton("取消", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.setPositiveButton("确定", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInput(popupDialog.getInputText());
                popupDialog.dismiss();
            }
        });
        popupDialog.setOnDialogCancelListener(new OnDialogCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling plays the wrong-scan sound.
                playWrongVoice();
            }
        });
    }

    private void setScanButtonsEnabled(boolean enabled) {
        holdView.setEnabled(enabled);
        holdStartView.setEnabled(enabled);
        // The middle divider shows only while the buttons are disabled.
        if (holdView.isEnabled()) {
            midLineLayout.setVisibility(View.GONE);
        } else {
            midLineLayout.setVisibility(View.VISIBLE);
        }
    }

    private void submitLoad(final boolean goCarDriver) {

        if (goCarDriver) {
            UmengEventUtils.getInstance().eventAllocateScanBarcodeHoldAndStartCar();
        } else {
            // A plain hold clears modifyAfterSubmit, so a success does not open the allotment
            // editor.
            modifyAfterSubmit = false;
            UmengEventUtils.getInstance().eventAllocateScanBarcodeHold();
        }

        if (scanAdapter == null) {
            return;
        }

        boolean hasNormal = false;
        int allCargo = 0;
        int len = scanAdapter.getDataList().size();
        for (int i = 0; i < len; i++) {
            BarGunSaoEntity item = scanAdapter.getDataList().get(i);
            // Counts rows that are scanned but short: whole-order rows with alterOrders below
            // quantity, piece rows with fewer keys than quantity. Example: alterOrders 3 of 5 is
            // short; keys {"1","2"} of 2 is complete.
            if (item.status == BarGunSaoEntity.STATUS_NORMAL || item.status == BarGunSaoEntity.STATUS_LESS || item.status == BarGunSaoEntity.STATUS_FLY_ORDERE) {
                if (item.mapQuantityAndCreateTime.get("" + 0) != null) {
                    if (item.alterOrders < item.quantity) {
                        allCargo++;
                    }
                } else {
                    if (item.mapQuantityAndCreateTime.size() < item.quantity) {
                        allCargo++;
                    }
                }
                hasNormal = true;
            }
        }
        if (hasNormal == false) {
            // With nothing to load the plan flags are dropped, so a plan scan does not carry over
            // to a later submit.
            newPlanMode = false;
            usedPlanMode = false;
            showDialogMessage("无正常运单，无法装车配载。");
        } else if (allCargo > 0) {
            //未完成装车
            final int finalAllCargo = allCargo;
            // Only the right button submits; the left one drops both plan flags.
            showConfirmDialog(finalAllCargo + "单运单未全部扫描，确认装车？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newPlanMode = false;
                    usedPlanMode = false;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this button submits, with the same goCarDriver choice.
                    doSubmit(goCarDriver);
                }
            });
        } else {
            doSubmit(goCarDriver);
        }
    }

    /**
     * 去编辑车辆司机
     */
    private void gotoCarAndDriver() {
        // An existing allotment is submitted as is, and success opens its editor; a new one hands
        // the built rows to the car and driver screen.
        if (allotModel.id > 0) {
            //直接提交
            modifyAfterSubmit = true;
            doSubmit(false);
        } else {
            List<BarcodeScanModel> list = buildScanModels();
            //继续缓存留给下个界面,提交配载单
            ACache cache = ACache.get(this);
            // Cached under a fixed key for the car and driver screen, which submits the load
            // itself.
            cache.put("barcodeScanModels_list", GsonUtil.getGsonInstance().toJson(list));


            HashMap<String, Object> args = new HashMap<>();
            args.put("AllotModel", allotModel);
            args.put("fromScanLoad", true);
            args.put("planNumIntent", getIntent().getStringExtra("PlanNum"));
            args.put("driver1Name", getIntent().getStringExtra("driver1Name"));
            args.put("driver2Name", getIntent().getStringExtra("driver2Name"));
            // A RESULT_OK from that screen ends this session in onActivityResult.
            IntentUtil.redirectActivityForResult(this, BarLoadingMakeCarAndDriverActivity.class, REQUEST_CAR_AND_DRIVER, args);
        }
    }

    /**
     * 执行提交
     */
    private void doSubmit(boolean goCarDriver) {
        // Checks run in order: something scanned, rows loaded for an existing allotment, then a
        // truck and a main driver when starting the trip; the last two send the user to the car
        // and driver step instead.
        if (scanAdapter == null || scanAdapter.getDataList() == null || scanAdapter.getDataList().size() == 0) {
            showToast("请扫码配载");
        } else if (allotModel.id > 0 && !dataReady) {
            showToast("请等待数据下载完成");
        } else if (goCarDriver && allotModel.truckId <= 0) {
            showToast("请填写车牌号");
            gotoCarAndDriver();
        } else if (goCarDriver && allotModel.driver1Id <= 0) {
            showToast("请填写主驾驶信息");
            gotoCarAndDriver();
        } else {
            showProgress("提交数据中...");
            // Built from scanEntities, so removed rows are sent too, flagged by remove.
            List<BarcodeScanModel> list = buildScanModels();
            //修改已有数据,提交修改
            if (allotModel.id > 0) {
                submitToExisting(list, goCarDriver);
            } else {
                submitToNew(list, goCarDriver);
            }
        }
    }

    private void submitToNew(List<BarcodeScanModel> list, boolean goCarDriver) {
        // The plan number comes from the intent that opened this screen.
        String planNum = getIntent().getStringExtra("PlanNum");
        BarCodeRequest.submitScanOrders(5103, this, list, allotModel, goCarDriver, planNum);
    }

    private void submitToExisting(List<BarcodeScanModel> list, boolean goCarDriver) {
        // Sends the allotment id so the server updates that allotment.
        BarCodeRequest.submitAllotBarData(5105, this, allotModel.id, list, allotModel, goCarDriver);
    }

    private List<BarcodeScanModel> buildScanModels() {
        List<BarcodeScanModel> list = new ArrayList<>();
        // One model per row, in list order, with the current user filled in where no scanner is
        // recorded.
        int len = scanEntities.size();
        int userId = UserConfig.getInstance().getUserId();
        for (int i = 0; i < len; i++) {
            BarcodeScanModel model = new BarcodeScanModel();
            BarGunSaoEntity entity = scanEntities.get(i);
            model.orderId = entity.orderId;
            model.type = 1;
            List<BarcodeScanRecordModel> records = new ArrayList<>();
            // When isQuantityModel() is true the scan total is the number of record keys,
            // otherwise the whole-order alterOrders.
            if (entity.isQuantityModel()) {
                model.mode = BarcodeScanModel.SCAN_MODE_QUANTITY;
                model.scanTotal = entity.mapQuantityAndCreateTime.size();
            } else {
                model.mode = BarcodeScanModel.SCAN_MODE_ORDER;
                model.scanTotal = entity.alterOrders;
            }
            for (Map.Entry<String, RecordLog> map : entity.mapQuantityAndCreateTime.entrySet()) {
                BarcodeScanRecordModel record = new BarcodeScanRecordModel();
                // Keys are always written as integer strings, such as "0" or a piece value, so
                // they parse back to int.
                record.cargoNum = Integer.parseInt(map.getKey());
                int scanBy = map.getValue().scanBy;
                // A scanBy of 0 marks a record scanned on this device, which is credited to the
                // current user.
                if (scanBy == 0) {
                    record.scanBy = userId;
                } else {
                    record.scanBy = scanBy;
                }
                record.scanTime = formatTime(map.getValue().recordTime);
                if (map.getValue().isNewFlag) {
                    record.newFlag = 1;
                } else {
                    record.newFlag = 0;
                }
                records.add(record);
            }
            model.records = records;
            model.realTotal = entity.quantity;
            // Normal and less are worked out again from the totals: realTotal 5 with scanTotal 3
            // gives less, 5 with 5 gives normal. Other statuses are sent unchanged.
            if (entity.status == BarGunSaoEntity.STATUS_NORMAL || entity.status == BarGunSaoEntity.STATUS_LESS) {
                if (model.realTotal > model.scanTotal) {
                    model.status = BarGunSaoEntity.STATUS_LESS;
                } else {
                    model.status = BarGunSaoEntity.STATUS_NORMAL;
                }
            } else {
                model.status = entity.status;
            }
            if (entity.isRemoved) {
                model.remove = 1;
            }

            // Times are sent as formatted strings.
            model.scanTime = formatTime(entity.firstSaoTime);
            model.beforeScanTotal = entity.beforeScanTotal;
            int scanBy = entity.scanBy;
            if (scanBy == 0) {
                model.scanBy = userId;
            } else {
                model.scanBy = scanBy;
            }
            model.id = entity.id;
            list.add(model);
        }
        return list;
    }

    public String formatTime(long time) {
        // Uses the device time zone with second resolution; a new formatter is made on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    private final int REQUEST_REMOVE_LIST = 3001;
    private final int REQUEST_SCAN_CODE = 3002;
    private final int REQUEST_CAR_AND_DRIVER = 3333;

    /**
     * Waits 300 ms before refreshing, so the remove dialog can close first.
     */
    final void postRefresh() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAll();
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REMOVE_LIST: {
                    // The removal screen passes its edited lists back through DataHolderIntent; they
                    // replace the local lists and are saved.
                    List<BarGunSaoEntity> scannedList = (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScan");
                    List<QueryOrderStatusEntity> errorList = (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorLists");
                    if (scannedList != null) {
                        // Each list is replaced only when the removal screen passed one back.
                        this.scanEntities = scannedList;
                    }
                    if (errorList != null) {
                        this.errorOrders = errorList;
                    }
                    if (scanAdapter != null) {
                        scanAdapter.refresh();
                    }
                    refreshCounts();
                    saveCache();
                    break;
                }
                case REQUEST_SCAN_CODE:
                    String resultString = data.getStringExtra("resultString");
                    // A scan from the camera screen fills the remove dialog only if it is still
                    // showing.
                    if (!TextUtils.isEmpty(resultString) && popupDialog != null && popupDialog.isShowingDialog()) {
                        popupDialog.setInputText(resultString);
                    }
                    break;
                case REQUEST_CAR_AND_DRIVER:
                    // The car and driver screen has submitted, so the session ends the same way as
                    // a successful submit.
                    clearCache();
                    //发送刷新广播
                    sendRefreshBroadcast();
                    //关闭工作台界面
                    ActivityStarter.finishActivity(MakeAllotScanActivity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any pending delayed refresh so it does not run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
    }
}
