/*
 * Drives a barcode loading screen: scans are checked against the arrival station's inventory
 * (listOrders), collected in listSaoOrders, and submitted as BarcodeScanModel records to create a
 * new allot or continue an existing one. Each scan passes disposeScanResult, which waits for both
 * initial loads and holds the inProcess lock, then adds inventory matches directly and queries the
 * server for other numbers, finishing in onHandlerResult. mapScanOrders indexes unremoved scans by
 * both waybill numbers, and removed scans stay flagged so they are submitted with a remove mark.
 * Every change is cached as JSON per allot and user, and the inner adapter shows unremoved scans
 * above unscanned inventory.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.http.response.AllotListContinueEntity;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.BarcodeScanModelAll;
import com.alsalio.nktms.http.response.BarcodeScanModelResponse;
import com.alsalio.nktms.http.response.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntityChild;
import com.alsalio.nktms.http.response.RecordLog;
import com.alsalio.nktms.http.response.RecordResponse;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.ui.activity.allot.distribution.BarLoadingMakeCarAndDriverActivity;
import com.alsalio.nktms.ui.activity.allot.distribution.ModifyAllotActivity;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.adapter.base.MultiItemCommonAdapter;
import com.alsalio.nktms.ui.adapter.base.MultiItemTypeSupport;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.ui.view.dialog.QuantityEditDialog;
import com.alsalio.nktms.ui.view.dialog.RemoveOrderEditDialog;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.PlanNumJudgeUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 条形码扫描调度计划-->待配载和已配载统一页面
 */
public class BarLoadingMakeActivity extends BarLoadingBasePlanNumActivity {
    private DropEditText edOrderNumber;
    private ImageView ivOrderCode;
    private TextView tvArrivedPlace;
    private TextView tvCarNumber;
    private RecyclerView recyclerView;
    private TextView tvNormalAll;
    private TextView tvErrorAll;
    private TextView tvHold;
    private TextView tvHoldAndStart;

    /**
     * Request codes for onActivityResult: the camera scan of the whole list, the single camera
     * scan that fills the removal dialog, and the car-and-driver step of hold-and-start.
     */
    private final int BARCODEPHONEINTENT_LIST = 3001;
    private final int BARCODEPHONEINTENT_SINGLE = 3002;
    private final int CODE_INTENT_HOLD_AND_START = 3333;
    /**
     * Message ids passed to the module calls; onHandlerResult and onError switch on them to tell
     * which request answered or failed.
     */
    private static final int WHAT_GET_ALL_ORDERS = 5100;
    private static final int WHAT_GET_ORDER_STATE = 5101;
    private static final int WHAT_GET_SERVICE_TIME = 5102;
    private static final int WHAT_HOLD = 5103;

    /**
     * Created lazily by hideSoftKeyboardDeleyTime; onDestroy drops its pending callbacks and nulls
     * it.
     */
    private Handler mHandler;
    /**
     * Server time minus device time in milliseconds, set by setServerTime; it stays 0 until a
     * positive server time arrives, so getSaoTime uses the plain device clock until then.
     */
    private long mDifferTime;
    /**
     * Number and piece of the scan waiting for the WHAT_GET_ORDER_STATE reply; the reply handler
     * reads these fields rather than anything in the reply, so only one status query may be
     * outstanding, which the inProcess lock enforces.
     */
    private String currentNumber;
    private Integer currentQuantityNum;

    //是否正在处理扫描结果,避免极短时间内多次触发
    private boolean inProcess;
    /**
     * Set on every scan by disposeScanResult: true only for typed input, so
     * clearOrderInputEdittext empties the text box after a typed entry but leaves it alone after a
     * gun or camera scan.
     */
    private boolean needClearEdittext;
    /**
     * Held while the removal dialog is open so scanned numbers are written into it instead of
     * being added; both ways of closing the dialog set it back to null.
     */
    private RemoveOrderEditDialog dialogRemove;

    /**
     * Memoized by getCacheDataName, which fills it on first use.
     */
    private String caCheDataname;
    private List<InventoryOrderDetail> listOrders;//任务运单，所有数据
    private List<Object> allShowOrderLists = new ArrayList<>();//整合后，界面所显示数据
    private List<BarGunSaoEntity> listSaoOrders = new ArrayList<>();//已扫描列表（含已移除标识的数据）
    /**
     * Maps the number and, when present, the sourceOrderNumber of each unremoved scan to its
     * orderId; removing a scan deletes both keys so a later scan of either number adds the order
     * again.
     */
    private HashMap<String, Integer> mapScanOrders = new HashMap<>();
    //非库存运单的查询结果
    private List<QueryOrderStatusEntity> listErrorOrders = new ArrayList<>();
    private BarGunSaoAdapter mAdapter;
    private FrameLayout framelayout_mid_line_id;
    private TextView tv_continue_load;

    /**
     * Both flags must be true before scans are accepted: the inventory flag starts false and is
     * raised by the WHAT_GET_ALL_ORDERS reply, the continue flag starts true and is lowered only
     * while an existing allot's scanned list is being fetched.
     */
    private boolean isLoadAllApiOver;
    private boolean isLoadContinueApiOver = true;

    private boolean continueLoad;//是否是点击重新加载已配载按钮

    /**
     * The allot being loaded; an id greater than 0 means an existing allot, which enables the
     * server-list merge, the continue submit and the id-based cache key, otherwise the screen
     * builds a new allot keyed by arrival station.
     */
    private AllotModel allotModel;

    private static final int WHAT_GET_ALLOT_LIST_CONTINUE = 5104;
    private static final int WHAT_HOLD_CONTINUE = 5105;

    /**
     * Navigation queued by a car-tag scan; it runs only after a successful hold submit, and a
     * refused or cancelled submit clears both flags.
     */
    private boolean intentNewMakeScanAllot = false;
    private boolean intentContinueScanAllot = false;

    /**
     * Plan model from the last accepted car-tag scan or camera result, read by the navigation that
     * follows a successful submit.
     */
    private TransitPlanModel currTransitPlanNum;
    /**
     * Set only by holdStartAndIntent for an existing allot; after a successful submit it sends the
     * user to ModifyAllotActivity and takes precedence over any queued car-tag navigation.
     */
    private boolean needRedirectToModifyAllotView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            allotModel = (AllotModel) savedInstanceState.getSerializable("AllotModel");
        } else if (getIntent() != null) {
            allotModel = (AllotModel) getIntent().getSerializableExtra("AllotModel");
            if (allotModel == null) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_bar_loading_make);
        setTitle("配载装车");
        initTitleRight();
        initview();
        showLoadingDialog("请稍等");
        initdata();
    }

    @Override
    public void receiveSanResult(String result) {
        analysisScanNumber(result);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (allotModel != null) {
            outState.putSerializable("AllotModel", allotModel);
        }
    }

    //车标走车标逻辑，其他按运单处理
    private void analysisScanNumber(String result) {
        if (VerifyUtil.isCBNumber(result)) {
            if (!result.equals(getIntent().getStringExtra("PlanNum")) && !result.equals(allotModel.planNum)) {
                getTransitPlanNumInfo(result);
                return;
            }
            playNormalVoice();
            showTips("已是当前车标");
            return;
        }
        disposeScanResult(result, false);
    }

    /**
     * Checks run in order: unreadable number, unfinished inventory load, unfinished server-list
     * load, a scan still in progress. Only after all pass is inProcess set, and every exit after
     * that point clears it again, except the status query, whose reply or error clears it.
     */
    private void disposeScanResult(String result, boolean needClearEdittext) {
        this.needClearEdittext = needClearEdittext;
        // verifyOrderCode splits the input into a waybill number (m1) and an optional piece number
        // (m2); a null or 0 piece is treated downstream as a whole-order scan stored under the key
        // "0".
        Duo tmpOrder = VerifyUtil.verifyOrderCode(result);
        String orderNumber = (String) tmpOrder.m1;
        Integer quantityNum = (Integer) tmpOrder.m2;
        if (TextUtils.isEmpty(orderNumber)) {
            showTips("扫码异常");
            playWrongVoice();
            return;
        }
        try {
            if (!isLoadAllApiOver) {
                showTips("请等待库存数据载入完成");
                playWrongVoice();
                return;
            }
            if (!isLoadContinueApiOver) {
                showTips("请等待已配载数据载入完成");
                playWrongVoice();
                return;
            }
            if (inProcess) {
                showTips("请等待上一扫描处理结束");
                playWrongVoice();
                return;
            }
            inProcess = true;
            //移除对话框显示时，扫描结果填入对话框
            if (dialogRemove != null && dialogRemove.isShown()) {
                dialogRemove.setContent(orderNumber);
                inProcess = false;
                return;
            }
            // Duplicate check against the live scan for this number; when it reports a repeat it
            // has already shown the tip, played the repeat sound and cleared inProcess, so this
            // path only returns.
            if (existenceOrderNum(orderNumber, quantityNum)) {
                return;
            }
            InventoryOrderDetail matchedOrder = null;
            // Inventory orders match on either their number or their sourceOrderNumber, so both
            // waybill numbers find the same order.
            if (listOrders != null) {
                int size = listOrders.size();
                InventoryOrderDetail tempOrder;
                for (int i = 0; i < size; i++) {
                    tempOrder = listOrders.get(i);
                    if (orderNumber.equals(tempOrder.number) || (!TextUtils.isEmpty(tempOrder.sourceOrderNumber) && orderNumber.equals(tempOrder.sourceOrderNumber))) {
                        matchedOrder = tempOrder;
                        break;
                    }
                }
            }
            // For an existing allot, a number missing from inventory may belong to a scan merged
            // from the server or removed earlier; findRemovedOrderFromListSaoOrders revives or
            // extends that scan without asking the server.
            if (matchedOrder == null && allotModel.id > 0 && findRemovedOrderFromListSaoOrders(orderNumber, quantityNum)) {
                clearOrderInputEdittext();
                inProcess = false;
                return;
            }
            if (matchedOrder == null) {
                // Kept for the WHAT_GET_ORDER_STATE reply; inProcess stays true until
                // onHandlerResult or onError clears it.
                currentNumber = orderNumber;
                currentQuantityNum = quantityNum;
                QueryOrderStatusEntity errorEntity = getExistenceEntityErrorByOrderNum(orderNumber);
                // A number already answered by an earlier status query is handled from
                // listErrorOrders with no new request.
                if (errorEntity == null) {
                    BarLoadModule.queryOrderForAllot(WHAT_GET_ORDER_STATE, this, orderNumber, allotModel.arriveStation);
                } else {
                    if (!TextUtils.isEmpty(currentNumber) && errorEntity.orderListDetail != null) {
                        addOrNotifyListError(errorEntity, currentNumber, currentQuantityNum);
                    }
                    inProcess = false;
                }
            } else {
                addOrNotifyList(matchedOrder, orderNumber, quantityNum);
                clearOrderInputEdittext();
                inProcess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            inProcess = false;
        }
    }

    //在已扫描列表（含已移除）中查找此单号，找到则重新加入或累加
    private boolean findRemovedOrderFromListSaoOrders(String orderNumber, Integer numberQuantyity) {
        BarGunSaoEntity foundEntity = null;
        BarGunSaoEntity tempBar;
        int size = listSaoOrders.size();
        for (int i = 0; i < size; i++) {
            tempBar = listSaoOrders.get(i);
            if (tempBar.number.equals(orderNumber) || (!TextUtils.isEmpty(tempBar.sourceOrderNumber) && orderNumber.equals(tempBar.sourceOrderNumber))) {
                foundEntity = tempBar;
                break;
            }
        }
        if (foundEntity == null) {
            return false;
        }
        Integer identityId = mapScanOrders.get(orderNumber);
        if (identityId == null) {
            InventoryOrderDetail newOrder = new InventoryOrderDetail();
            newOrder.number = foundEntity.number;
            newOrder.id = foundEntity.orderId;
            newOrder.quantity = foundEntity.quantity;
            newOrder.cargoName = foundEntity.cargoName;
            newOrder.targetStation = foundEntity.targetStation;
            newOrder.sourceStation = foundEntity.sourceStation;
            newOrder.sourceOrderNumber = foundEntity.sourceOrderNumber;
            addOneOrder(newOrder, numberQuantyity, foundEntity.status);
        } else {
            BarGunSaoEntity existedScanEntity = getScanRecordById(identityId);
            if (existedScanEntity == null) {
                InventoryOrderDetail newOrder = new InventoryOrderDetail();
                newOrder.number = foundEntity.number;
                newOrder.id = foundEntity.orderId;
                newOrder.quantity = foundEntity.quantity;
                newOrder.cargoName = foundEntity.cargoName;
                newOrder.targetStation = foundEntity.targetStation;
                newOrder.sourceStation = foundEntity.sourceStation;
                newOrder.sourceOrderNumber = foundEntity.sourceOrderNumber;
                addOneOrder(newOrder, numberQuantyity, foundEntity.status);
            } else {
                // Removing and reinserting at index 0 moves the entity to the top of the list,
                // which the adapter shows first.
                listSaoOrders.remove(existedScanEntity);

                // A whole-order rescan stores key "0" and fills alterOrders with the full quantity
                // when it is still 0; a piece scan stores the piece number as its key, so the map
                // size counts pieces. Example: pieces 1 and 3 of a 4-piece order give keys "1" and
                // "3" and display 2/4.
                if (numberQuantyity == null || numberQuantyity.intValue() == 0) {
                    existedScanEntity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                    if (existedScanEntity.alterOrders == 0) {
                        existedScanEntity.alterOrders = existedScanEntity.quantity;
                    }
                } else {
                    existedScanEntity.mapQuantityAndCreateTime.put("" + numberQuantyity.intValue(), new RecordLog(getSaoTime()));
                }
                listSaoOrders.add(0, existedScanEntity);

                if (mAdapter != null) {
                    mAdapter.notifyAllList();
                }
                notifyBottomView();
                cacheListData();
                playVoiceByStatus(existedScanEntity.status);
            }
        }
        return true;
    }

    /**
     * Looks up an earlier status reply by either waybill number and returns null when none
     * matches; entries always have orderListDetail set, because both callers of
     * addOrNotifyListError check it first.
     */
    private QueryOrderStatusEntity getExistenceEntityErrorByOrderNum(String orderNumber) {
        QueryOrderStatusEntity errorEntity;
        int size = listErrorOrders.size();
        for (int i = 0; i < size; i++) {
            errorEntity = listErrorOrders.get(i);
            if (orderNumber.equals(errorEntity.orderListDetail.number) || (!TextUtils.isEmpty(errorEntity.orderListDetail.sourceOrderNumber) && orderNumber.equals(errorEntity.orderListDetail.sourceOrderNumber))) {
                return errorEntity;
            }
        }
        return null;
    }

    @Override
    public void beforeHandlerMessage(int msgWhat) {

    }

    //初始化右边按钮，点击弹出移除配载对话框
    private void initTitleRight() {
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText("移除配载");
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtils.getInstance().eventAllocateScanBarcodeRemoveAllocate();
                showRemoveOrderDialog(new RemoveOrderEditDialog.InterfaceEditListener() {
                    @Override
                    public int onClickGetJudgeDismiss(String scanNumber) {
                        //0:未输入 1:无此单号 2:移除成功
                        if (TextUtils.isEmpty(scanNumber)) {
                            return 0;
                        }
                        if (!isInOrderSaoListAndDeleteThis(scanNumber)) {
                            return 1;
                        }
                        notifyListAndBottomAndCache();
                        showTips("移除成功");
                        return 2;
                    }
                });
            }
        });
    }

    /**
     * Order matters: the adapter rebuild drops removed entities from the visible list, and
     * notifyBottomView then counts from that rebuilt list.
     */
    private void notifyListAndBottomAndCache() {
        if (mAdapter != null) {
            mAdapter.notifyAllList();//先移除列表显示相关--注意其依赖于 给出已被移除的标识
        }
        notifyBottomView();//更新底部信息
        cacheListData();//更新缓存列表信息
    }

    //如果在扫描列表中存在此数据 ，则移除
    private boolean isInOrderSaoListAndDeleteThis(String inputOrder) {
        BarGunSaoEntity tempBar;
        int size = listSaoOrders.size();
        for (int i = 0; i < size; i++) {
            tempBar = listSaoOrders.get(i);
            if (tempBar.number.equals(inputOrder) || (!TextUtils.isEmpty(tempBar.sourceOrderNumber) && inputOrder.equals(tempBar.sourceOrderNumber))) {
                listSaoOrders.get(i).isRemoved = true;//只打个标识，不从列表中删除
                if (!TextUtils.isEmpty(tempBar.number)) {
                    mapScanOrders.remove(tempBar.number);//已扫描集合中删除，以便下次再次相加
                }
                if (!TextUtils.isEmpty(tempBar.sourceOrderNumber)) {
                    mapScanOrders.remove(tempBar.sourceOrderNumber);//已扫描集合中删除，新老运单号都移除
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the views and wires the buttons. Hold-and-start and its divider appear only with
     * depart-edit permission; the reload button refetches an existing allot's scanned list and
     * lowers isLoadContinueApiOver so scans wait for the merge.
     */
    private void initview() {
        edOrderNumber = (DropEditText) findViewById(R.id.ed_order_number_id);
        ivOrderCode = (ImageView) findViewById(R.id.iv_code_order_edittext_id);
        tvArrivedPlace = (TextView) findViewById(R.id.tv_arrived_place_id);
        tvCarNumber = (TextView) findViewById(R.id.tv_arrived_car_id);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_id);
        tvNormalAll = (TextView) findViewById(R.id.tv_normal_all_id);
        tvErrorAll = (TextView) findViewById(R.id.tv_error_all_id);
        tvHold = (TextView) findViewById(R.id.tv_hold_id);
        tvHoldAndStart = (TextView) findViewById(R.id.tv_hold_and_start_id);
        tv_continue_load = (TextView) findViewById(R.id.tv_continue_load);
        framelayout_mid_line_id = (FrameLayout) findViewById(R.id.framelayout_mid_line_id);

        if (PermissionConfig.getInstance().isDepartEditEnable()) {
            tvHoldAndStart.setVisibility(View.VISIBLE);
            framelayout_mid_line_id.setVisibility(View.VISIBLE);
        } else {
            tvHoldAndStart.setVisibility(View.GONE);
            framelayout_mid_line_id.setVisibility(View.GONE);
        }

        tvHoldAndStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToService(true);
            }
        });

        tvHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToService(false);
            }
        });

        tv_continue_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an existing allot has a server-side list, so for a new allot the tap does
                // nothing.
                if (allotModel.id > 0) {
                    // continueLoad makes the reply dismiss the dialog shown here even if the
                    // inventory load is still pending.
                    continueLoad = true;
                    showLoadingDialog("数据加载中...");
                    isLoadContinueApiOver = false;
                    BarLoadModule.getQueryAllotList(WHAT_GET_ALLOT_LIST_CONTINUE, BarLoadingMakeActivity.this, allotModel.id);
                }
            }
        });

        initRecyclerView();
    }

    /**
     * The adapter holds allShowOrderLists itself, and notifyAllList clears and refills that same
     * list object rather than assigning a new one.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BarGunSaoAdapter(this, allShowOrderLists);
        mAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object t, int position) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {//配载扫描状态直接移除
                if (o instanceof BarGunSaoEntity) {
                    final BarGunSaoEntity order = (BarGunSaoEntity) o;
                    showDialog("是否移除该运单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //1 listScan数据操作
                            order.isRemoved = true;//只打个标识，不从列表中删除

                            if (!TextUtils.isEmpty(order.number)) {
                                mapScanOrders.remove(order.number);
                            }
                            if (!TextUtils.isEmpty(order.sourceOrderNumber)) {
                                mapScanOrders.remove(order.sourceOrderNumber);//新老运单号都移除
                            }
                            //2 列表更新和缓存更新
                            mAdapter.notifyAllList();
                            cacheListData();
                            notifyBottomView();
                            showTips("移除成功");
                        }
                    });
                }
                return true;
            }
        });

        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.shape_line_divider_recyclerview));
    }

    private void apiRequestGetServerTime() {
        BarLoadModule.getServerTime(WHAT_GET_SERVICE_TIME, this);
    }

    /**
     * Starts the server-time and inventory requests, restores cached scans, and fetches an
     * existing allot's scanned list only when the cache is empty, so unsent local work is shown
     * instead of the server copy.
     */
    private void initdata() {
        apiRequestGetServerTime();
        // Called for its side effect of memoizing the cache key before anything reads or writes
        // the cache.
        getCacheDataName();
        tvArrivedPlace.setText(allotModel.arriveStationName);
        if (!TextUtils.isEmpty(allotModel.plateNum)) {
            tvCarNumber.setVisibility(View.VISIBLE);
            tvCarNumber.setText(allotModel.plateNum);
        } else {
            tvCarNumber.setVisibility(View.GONE);
        }
        // Scans are refused until the WHAT_GET_ALL_ORDERS reply raises this flag again.
        isLoadAllApiOver = false;
        AllocateModule.queryByDepartGetAll(WHAT_GET_ALL_ORDERS, this, allotModel.arriveStation);

        edOrderNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on typed input hides the keyboard and runs searchData with the trimmed
                // text; empty input is not consumed, so the key event passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String number = edOrderNumber.getText().toString().trim();
                        edOrderNumber.clearFocus();
                        hideSoftKeyboard();
                        if (number.trim().length() <= 0) {
                            return false;
                        }
                        searchData(number);
                        return true;
                    }
                }
                return false;
            }
        });
        edOrderNumber.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {
            }
        });
        ivOrderCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera screen is given the current lists through DataHolderIntent;
                // onActivityResult reads the same keys back when it returns under
                // BARCODEPHONEINTENT_LIST.
                DataHolderIntent.getInstance().save("barallotList", listOrders);/*持久保存参数传递*/
                DataHolderIntent.getInstance().save("listAlreadyScan", listSaoOrders);/*持久保存参数传递------已扫描列表恢复*/
                DataHolderIntent.getInstance().save("errorLists", listErrorOrders);//添加错误信息列表--恢复
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("AllotModel", allotModel);
                dataMap.put("differTime", mDifferTime);
                String planNum = getIntent().getStringExtra("PlanNum");
                dataMap.put("PlanNum", planNum);
                IntentUtil.redirectActivityForResult(BarLoadingMakeActivity.this, AllotBarCodePhoneActivity.class, BARCODEPHONEINTENT_LIST, dataMap);
            }
        });
        // Restoring must come before notifyAllList, because the adapter reads the listSaoOrders
        // field and the restore replaces that field.
        getCacheListData();
        mAdapter.notifyAllList();
        notifyBottomView();
        // With cached scans present the server list is not fetched here; the reload button can
        // still merge it later.
        if (listSaoOrders != null && listSaoOrders.size() > 0) {

        } else {
            if (allotModel.id > 0) {
                isLoadContinueApiOver = false;
                BarLoadModule.getQueryAllotList(WHAT_GET_ALLOT_LIST_CONTINUE, this, allotModel.id);
            }
        }
    }

    /**
     * Reads the cached JSON under the memoized key; a missing entry makes Gson return null, which
     * is replaced by an empty list. mapScanOrders is then filled from the unremoved entries.
     */
    private void getCacheListData() {
        ACache aCache = ACache.get(this);
        String cachedJson = aCache.getAsString(getCacheDataName());
        listSaoOrders = GsonUtil.getGsonInstance().fromJson(cachedJson, new TypeToken<List<BarGunSaoEntity>>() {
        }.getType());
        if (listSaoOrders == null) {
            listSaoOrders = new ArrayList<>();
        }

        notifyMapScaned();
    }

    /**
     * Puts each unremoved entity under its number and sourceOrderNumber; the method only adds or
     * overwrites keys and does not clear the map first.
     */
    private void notifyMapScaned() {
        if (!listSaoOrders.isEmpty()) {
            BarGunSaoEntity tempBar;
            int size = listSaoOrders.size();
            for (int i = 0; i < size; i++) {
                tempBar = listSaoOrders.get(i);
                if (!tempBar.isRemoved) {
                    if (!TextUtils.isEmpty(tempBar.number)) {
                        mapScanOrders.put(tempBar.number, tempBar.orderId);
                    }
                    if (!TextUtils.isEmpty(tempBar.sourceOrderNumber)) {
                        mapScanOrders.put(tempBar.sourceOrderNumber, tempBar.orderId);
                    }
                }
            }
        }
    }

    /**
     * Handles typed input: a piece number of 0 or an empty waybill number is rejected here,
     * otherwise the raw text goes to disposeScanResult, which parses it again, with
     * needClearEdittext set to true.
     */
    private void searchData(String inputNumber) {
        Duo tmpOrder = VerifyUtil.verifyOrderCode(inputNumber);
        String orderNumber = (String) tmpOrder.m1;/*可能是老单号 或 新单号 或 非单号*/
        Integer quantityNum = (Integer) tmpOrder.m2;

        if (quantityNum != null && quantityNum.intValue() == 0) {
            showTips("输入错误");
            playWrongVoice();
            return;
        }
        if (!TextUtils.isEmpty(orderNumber)) {
            disposeScanResult(inputNumber, true);
        } else {
            showTips("输入错误");
            playWrongVoice();
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case WHAT_GET_ALLOT_LIST_CONTINUE:
                // 继续配载车辆运单列表
                isLoadContinueApiOver = true;
                if (isLoadAllApiOver) {
                    dismissLoadingDialog();
                }
                // A reload started from the button dismisses its own dialog regardless of the
                // inventory load.
                if (continueLoad) {
                    dismissLoadingDialog();
                }
                continueLoad = false;
                AllotListContinueEntity allotListContinueEntity = (AllotListContinueEntity) obj;
                if (allotListContinueEntity != null) {
                    addListAllotContinue(allotListContinueEntity);
                }
                // Once the server list has been merged the reload button is hidden; onError shows
                // it again when the load fails.
                tv_continue_load.setVisibility(View.GONE);
                break;
            case WHAT_GET_ALL_ORDERS:
                //可配载 总列表 界面显示剩余信息
                isLoadAllApiOver = true;
                if (isLoadContinueApiOver) {
                    dismissLoadingDialog();
                }
                // Replacing listOrders and rebuilding shows only inventory orders that are not
                // already scanned, and updates the unscanned count in the footer.
                listOrders = (List<InventoryOrderDetail>) obj;
                updateLocalCacheData();
                if (mAdapter != null) {
                    mAdapter.notifyAllList();
                }
                notifyBottomView();
                break;
            case WHAT_GET_ORDER_STATE:
                //不在库存列表中的运单，查询状态结果返回
                QueryOrderStatusEntity queryOrderStatusEntity = (QueryOrderStatusEntity) obj;
                if (queryOrderStatusEntity != null) {
                    if (!TextUtils.isEmpty(currentNumber) && queryOrderStatusEntity.orderListDetail != null) {
                        addOrNotifyListError(queryOrderStatusEntity, currentNumber, currentQuantityNum);
                    }
                    // This reload leaves isLoadAllApiOver true, so scans are not refused while it
                    // runs.
                    if (queryOrderStatusEntity.scanStatus == 1) {//状态为1时，重新获取可配载列表
                        AllocateModule.queryByDepartGetAll(WHAT_GET_ALL_ORDERS, this, allotModel.arriveStation);
                    }
                } else {
                    showTips("输入错误");
                    playWrongVoice();
                }
                inProcess = false;//收到结果，可以开启扫描功能
                break;
            case WHAT_GET_SERVICE_TIME:
                // The value is treated as milliseconds comparable with System.currentTimeMillis;
                // setServerTime ignores non-positive values.
                Long textAllotModel = (Long) obj;
                if (textAllotModel != null) {
                    setServerTime(textAllotModel);
                }
                break;
            case WHAT_HOLD:
            case WHAT_HOLD_CONTINUE:
                dismissLoadingDialog();
                // On success: drop the local cache, broadcast the list refreshes, close
                // MakeAllotScanActivity, then navigate, with the modify-screen redirect taking
                // precedence over car-tag navigation; finish runs on every success path. A false
                // result only dismisses the dialog and leaves the screen and flags as they were.
                Boolean success = (Boolean) obj;
                if (success) {
                    showTips("操作成功");
                    clearCache();
                    notifyListRefresh();
                    ActivityStack.finishActivity(MakeAllotScanActivity.class);
                    if (needRedirectToModifyAllotView) {
                        intentToAlterAllotInfo();
                    } else {
                        if (intentNewMakeScanAllot) {
                            PlanNumJudgeUtil.getInstance().planNumNoUseToIntentNewBarload(this, currTransitPlanNum);
                            UmengEventUtils.getInstance().eventAllotScanPlanNumToNewPc();
                        } else if (intentContinueScanAllot) {
                            intentSelfContinueScan();
                        }
                    }
                    finish();
                }
                break;
        }
    }

    //仅供车标-->是自己的配载单时 调用
    private void intentSelfContinueScan() {
        if (currTransitPlanNum != null) {
            currTransitPlanNum.allotModel.arriveStationName = currTransitPlanNum.arriveStationName;
            currTransitPlanNum.allotModel.departStationName = currTransitPlanNum.departStationName;
            currTransitPlanNum.allotModel.planNum = currTransitPlanNum.planNum;
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("AllotModel", currTransitPlanNum.allotModel);
            IntentUtil.redirectActivity(this, BarLoadingMakeActivity.class, dataMap);
            UmengEventUtils.getInstance().eventAllotScanPlanNumToContinuePc();
        }
    }

    /**
     * Merges the server's scanned list for this allot into listSaoOrders, skipping any order id
     * already present as an unremoved local scan, so local scans take precedence over server data.
     * A locally removed scan does not block its server copy from being appended again.
     */
    private void addListAllotContinue(AllotListContinueEntity allotListContinueEntity) {
        SparseBooleanArray localOrdersMap = new SparseBooleanArray();
        if (allotListContinueEntity.orderResponses == null) {
            return;
        }
        if (listSaoOrders != null && listSaoOrders.size() > 0) {
            for (BarGunSaoEntity barGunSaoEntity : listSaoOrders) {
                if (!barGunSaoEntity.isRemoved) {
                    localOrdersMap.put(barGunSaoEntity.orderId, true);
                }
            }
        }
        int forSize = allotListContinueEntity.orderResponses.size();

        BarcodeScanModelResponse tmpScanResponse;
        BarcodeScanModelAll tmpModel;
        QueryOrderStatusEntityChild tmpDetail;
        for (int i = 0; i < forSize; i++) {
            tmpScanResponse = allotListContinueEntity.orderResponses.get(i);
            tmpModel = tmpScanResponse.barcodeScanModel;
            tmpDetail = tmpScanResponse.orderListDetail;
            //比对是否已经存在此数据
            if (!localOrdersMap.get(tmpDetail.id)) {
                BarGunSaoEntity newOrder = new BarGunSaoEntity();
                newOrder.number = tmpDetail.number;
                newOrder.orderId = tmpDetail.id;
                newOrder.cargoName = tmpDetail.cargoName;
                // Server fields map as follows: quantity from realTotal, the editable count and
                // beforeScanTotal from scanTotal, and id from the scan record id that the continue
                // submit sends back.
                newOrder.quantity = tmpModel.realTotal;
                newOrder.sourceStation = tmpDetail.sourceStation;
                newOrder.targetStation = tmpDetail.targetStation;
                newOrder.firstSaoTime = tmpModel.scanTime; //首次扫描时间
                newOrder.status = tmpModel.status;
                newOrder.alterOrders = tmpModel.scanTotal;//编辑修改 实际个数
                newOrder.scanBy = tmpModel.scanBy;//首次操作人Id
                newOrder.beforeScanTotal = tmpModel.scanTotal;
                newOrder.id = tmpModel.id;//扫描记录Id，提交接口时 用到
                newOrder.sourceOrderNumber = tmpDetail.sourceOrderNumber;
                newOrder.isRemoved = false;

                if (tmpModel.records != null) {
                    RecordResponse tmpRecResponse;
                    int forSubSize = tmpModel.records.size();
                    String cargoNumString;
                    RecordLog tmpLog;
                    for (int k = 0; k < forSubSize; k++) {
                        tmpRecResponse = tmpModel.records.get(k);
                        cargoNumString = "" + tmpRecResponse.cargoNum;
                        // Server records carry isNewFlag false and their original operator, so
                        // makeBarCodeScan sends them with newFlag 0 unless they are edited later.
                        tmpLog = new RecordLog(tmpRecResponse.scanTime, false, tmpRecResponse.scanBy);
                        newOrder.mapQuantityAndCreateTime.put(cargoNumString, tmpLog);
                    }
                    // Entries are appended rather than prepended, and only when the server sent
                    // records; a response without records is skipped entirely, including its
                    // mapScanOrders keys.
                    listSaoOrders.add(newOrder);
                    mapScanOrders.put(newOrder.number, newOrder.orderId);

                    if (!TextUtils.isEmpty(newOrder.sourceOrderNumber)) {
                        //新老运单号都加入
                        mapScanOrders.put(newOrder.sourceOrderNumber, newOrder.orderId);
                    }
                }
            }
        }
        // The merged list is not cached here; it is written by the next cacheListData call.
        if (listSaoOrders != null && listSaoOrders.size() > 0) {
            mAdapter.notifyAllList();
            notifyBottomView();
        }
    }

    /**
     * Sends two broadcasts without extras, one for each list action, after a completed submit.
     */
    private void notifyListRefresh() {
        Intent intent = new Intent();
        intent.setAction(ConsBReceiver.ACTION_ALLOT_SCAN_LIST);
        sendBroadcast(intent);

        Intent intent2 = new Intent();
        intent2.setAction(ConsBReceiver.ACTION_BATCH_ORDER_LIST_DETAIL);
        sendBroadcast(intent2);
    }

    /**
     * Adds a non-inventory order from the status reply's detail, using scanStatus as its status.
     * The repeat check runs here as well because the reply path reaches this method straight from
     * onHandlerResult; the reply is prepended to listErrorOrders before the add, so a later scan
     * of the same number skips the query.
     */
    private void addOrNotifyListError(QueryOrderStatusEntity entity, String currentNumber, Integer numberQuantyity) {
        QueryOrderStatusEntityChild child = entity.orderListDetail;

        if (existenceOrderNum(currentNumber, numberQuantyity)) {
            return;
        }
        clearOrderInputEdittext();

        listErrorOrders.add(0, entity);
        Integer identityId = mapScanOrders.get(currentNumber);
        if (identityId == null) {//说明连已扫描的也不是，那么直接加入吧
            InventoryOrderDetail newOrder = new InventoryOrderDetail();
            newOrder.number = child.number;
            newOrder.id = child.id;
            newOrder.quantity = child.quantity;
            newOrder.cargoName = child.cargoName;
            newOrder.targetStation = child.targetStation;
            newOrder.sourceStation = child.sourceStation;
            newOrder.sourceOrderNumber = child.sourceOrderNumber;
            addOneOrder(newOrder, numberQuantyity, entity.scanStatus);
        } else {//已扫描存在一个，在原有基础上累加数据
            BarGunSaoEntity existedScanEntity = getScanRecordById(identityId);
            if (existedScanEntity == null) {//已被移除时为null
                InventoryOrderDetail newOrder = new InventoryOrderDetail();
                newOrder.number = child.number;
                newOrder.id = child.id;
                newOrder.quantity = child.quantity;
                newOrder.cargoName = child.cargoName;
                newOrder.targetStation = child.targetStation;
                newOrder.sourceStation = child.sourceStation;
                newOrder.sourceOrderNumber = child.sourceOrderNumber;
                addOneOrder(newOrder, numberQuantyity, entity.scanStatus);
            } else {
                //直接更新列表及调整位置到最前
                listSaoOrders.remove(existedScanEntity);

                //记录每一次操作的记录时间
                if (numberQuantyity == null || numberQuantyity.intValue() == 0) {
                    existedScanEntity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                    // Unlike the inventory path, the fallback count here is the quantity reported
                    // by the status query.
                    if (existedScanEntity.alterOrders == 0) {
                        existedScanEntity.alterOrders = child.quantity;
                    }
                } else {
                    existedScanEntity.mapQuantityAndCreateTime.put("" + numberQuantyity.intValue(), new RecordLog(getSaoTime()));
                }
                listSaoOrders.add(0, existedScanEntity);

                if (mAdapter != null) {
                    mAdapter.notifyAllList();
                }
                notifyBottomView();
                cacheListData();
                playVoiceByStatus(existedScanEntity.status);
            }
        }
    }

    /**
     * Handles an inventory match; new entities get status 1. If the number maps to a live scan,
     * the piece or whole-order record is added to it and it moves to the top; if the number is
     * unmapped or its scan was removed, a new entity is created.
     */
    private void addOrNotifyList(InventoryOrderDetail inventoryOrderDetail, String currentNumber, Integer numberQuantyity) {
        Integer identityId = mapScanOrders.get(currentNumber);
        if (identityId == null) {
            addOneOrder(inventoryOrderDetail, numberQuantyity, 1);
        } else {//已扫描存在一个，在原有基础上累加数据
            BarGunSaoEntity existedScanEntity = getScanRecordById(identityId);
            if (existedScanEntity == null) {//已被移除时为null
                addOneOrder(inventoryOrderDetail, numberQuantyity, 1);
            } else {
                //直接更新列表及调整位置到最前
                listSaoOrders.remove(existedScanEntity);

                //记录每一次操作的记录时间
                if (numberQuantyity == null || numberQuantyity.intValue() == 0) {
                    existedScanEntity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                    if (existedScanEntity.alterOrders == 0) {
                        existedScanEntity.alterOrders = inventoryOrderDetail.quantity;
                    }
                } else {
                    existedScanEntity.mapQuantityAndCreateTime.put("" + numberQuantyity.intValue(), new RecordLog(getSaoTime()));
                }
                listSaoOrders.add(0, existedScanEntity);

                if (mAdapter != null) {
                    mAdapter.notifyAllList();
                }
                notifyBottomView();
                cacheListData();
                playVoiceByStatus(existedScanEntity.status);
            }
        }
    }

    /**
     * Builds a scan entity from the order detail, prepends it, maps both numbers, then refreshes
     * the list and footer, writes the cache and plays the sound for its status. A whole-order scan
     * starts with alterOrders equal to the full quantity, so it counts as complete until edited; a
     * piece scan does not set alterOrders.
     */
    private void addOneOrder(InventoryOrderDetail inventoryOrderDetail, Integer numberQuantyity, int status) {
        BarGunSaoEntity newScanEntity = new BarGunSaoEntity();
        newScanEntity.number = inventoryOrderDetail.number;
        newScanEntity.orderId = inventoryOrderDetail.id;
        newScanEntity.quantity = inventoryOrderDetail.quantity;
        // Time of the first scan, shifted to server time; makeBarCodeScan sends it as the record's
        // scanTime.
        newScanEntity.firstSaoTime = getSaoTime();

        if (numberQuantyity == null || numberQuantyity.intValue() == 0) {
            newScanEntity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
            newScanEntity.alterOrders = inventoryOrderDetail.quantity;
        } else {
            newScanEntity.mapQuantityAndCreateTime.put("" + numberQuantyity.intValue(), new RecordLog(getSaoTime()));//加入扫描映射关系
        }
        newScanEntity.cargoName = inventoryOrderDetail.cargoName;
        newScanEntity.targetStation = inventoryOrderDetail.targetStation;
        newScanEntity.sourceStation = inventoryOrderDetail.sourceStation;
        newScanEntity.sourceOrderNumber = inventoryOrderDetail.sourceOrderNumber;
        newScanEntity.status = status;
        listSaoOrders.add(0, newScanEntity);
        mapScanOrders.put(newScanEntity.number, newScanEntity.orderId);
        if (!TextUtils.isEmpty(newScanEntity.sourceOrderNumber)) {
            mapScanOrders.put(newScanEntity.sourceOrderNumber, newScanEntity.orderId);//同时加入新单号id
        }

        if (mAdapter != null) {
            mAdapter.notifyAllList();
        }
        notifyBottomView();
        cacheListData();
        playVoiceByStatus(newScanEntity.status);
    }

    private void clearOrderInputEdittext() {
        if (needClearEdittext) {
            edOrderNumber.setText("");
        }
    }

    /**
     * Returns the first unremoved entity with this order id, or null; callers use null to tell
     * that a mapped order has been removed.
     */
    private BarGunSaoEntity getScanRecordById(final int orderId) {
        for (BarGunSaoEntity temp : listSaoOrders) {
            if (temp.isRemoved) {
                continue;
            }
            if (temp.orderId == orderId) {
                return temp;
            }
        }
        return null;
    }

    /**
     * True only for a real repeat: the number maps to a live scan that already holds the same key,
     * "0" for a whole-order scan or the piece number otherwise. On true it shows the tip, plays
     * the repeat sound and clears inProcess, so callers only return. Example: piece 2 of an order
     * holding key "2" repeats, piece 3 does not.
     */
    private boolean existenceOrderNum(String currentNumber, Integer numberQuantyity) {
        Integer identityId = mapScanOrders.get(currentNumber);
        if (identityId == null) {
            return false;
        }
        //判断列表持久化时 是否移除
        BarGunSaoEntity existedScanEntity = getScanRecordById(identityId);
        if (existedScanEntity == null) {//列表中，没有或被移除时
            return false;
        }

        if (numberQuantyity == null || numberQuantyity.intValue() == 0) {
            if (existedScanEntity.mapQuantityAndCreateTime.get("0") != null) {
                //处理重复扫描请求(先上锁，后解)
                showTips("重复扫描");
                playRepeatVoice();
                inProcess = false;
                return true;
            }
            return false;
        }

        if (existedScanEntity.mapQuantityAndCreateTime.get(String.valueOf(numberQuantyity)) != null) {
            //处理重复扫描请求(先上锁，后解)
            showTips("重复扫描");
            playRepeatVoice();
            inProcess = false;
            return true;
        }
        return false;
    }

    /**
     * Writes the whole list, removed entries included, as JSON; an empty list deletes the entry
     * instead. The lifetime argument is 60 * 12 * 60 = 43200 seconds.
     */
    private void cacheListData() {
        ACache aCache = ACache.get(this);
        if (listSaoOrders == null || listSaoOrders.size() == 0) {
            aCache.remove(getCacheDataName());//删除缓存
        } else {
            String json = GsonUtil.getGsonInstance().toJson(listSaoOrders);
            aCache.put(getCacheDataName(), json, 60 * 12 * 60/*缓存12小时 */);
        }
    }

    /**
     * Memoized on first call. An existing allot is keyed by its id and a new one by arrival
     * station, each followed directly by the user's eid, so id 57 with eid 12 gives the suffix
     * 5712.
     */
    private String getCacheDataName() {
        if (this.caCheDataname == null) {
            if (allotModel.id > 0) {//数据来源于已经生成的配载单
                caCheDataname = "CacheListOrderAllot_pc" + String.valueOf(allotModel.id) + String.valueOf(MainConfig.getInstance().getUserEid());
            } else {//数据来源于新建的配载
                caCheDataname = "CacheListOrderAllot_car" + String.valueOf(allotModel.arriveStation) + String.valueOf(MainConfig.getInstance().getUserEid());
            }
        }
        return caCheDataname;
    }

    /**
     * Device time plus the server offset; device time 1,000,000 ms with mDifferTime 500 returns
     * 1,000,500. The log line prints the same value formatted by DateUtil.getBJTimeZone.
     */
    public long getSaoTime() {
        long saoTimeLong = System.currentTimeMillis();
        Log.e("扫码时间戳:", "" + DateUtil.getBJTimeZone(saoTimeLong + mDifferTime));
        return saoTimeLong + mDifferTime;
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        // 异常时，开启标识
        inProcess = false;
        switch (what) {
            case WHAT_GET_ALLOT_LIST_CONTINUE:
                // isLoadContinueApiOver stays false after this failure, so scans keep getting the
                // wait tip until a reload from the now visible button succeeds.
                dismissLoadingDialog();
                continueLoad = false;
                showTips(message);
                tv_continue_load.setVisibility(View.VISIBLE);
                break;
            case WHAT_GET_ALL_ORDERS:
                // isLoadAllApiOver stays false after this failure, so scans keep being refused.
                dismissLoadingDialog();
                break;
            case WHAT_GET_ORDER_STATE:
                if (TextUtils.isEmpty(message)) {
                    showTips("输入错误");
                } else {
                    showTips(message);
                }
                playWrongVoice();
                break;
            case WHAT_HOLD:
            case WHAT_HOLD_CONTINUE:
                // A failed submit clears the redirect and the tag-navigation flags, so a later
                // plain hold does not navigate.
                needRedirectToModifyAllotView = false;
                intentNewMakeScanAllot = false;
                intentContinueScanAllot = false;
                dismissLoadingDialog();
                showTips(message);
                break;
        }
    }

    @Override
    public void handlePlanNum(Object obj) {
        TransitPlanModel planModel = (TransitPlanModel) obj;
        if (planModel == null) {
            showTips("车标无法识别");
            playWrongVoice();
            return;
        }
        if (!PlanNumJudgeUtil.getInstance().judgeReasonableAllotByPlanNumModel(planModel)) {
            showTips("车标无法识别");
            playWrongVoice();
            return;
        }
        if (!planModel.isUsedPlanNum()) {
            playNormalVoice();
            //未使用的车标：先提交本页数据，成功后新建配载
            intentNewMakeScanAllot = true;
            currTransitPlanNum = planModel;
            submitToService(false);
        } else {
            if (planModel.allotModel == null) {
                showTips("车标无法识别");
                playWrongVoice();
                return;
            }
            if (planModel.allotModel.status == 2) {
                playNormalVoice();
                //已使用的车标：先提交本页数据，成功后继续该配载
                intentContinueScanAllot = true;
                currTransitPlanNum = planModel;
                submitToService(false);
            } else if (planModel.allotModel.status == 3 || planModel.allotModel.status == 4) {
                showTips("车标状态异常");
                playWrongVoice();
            } else {
                showTips("车标无法识别");
                playWrongVoice();
            }

        }
    }

    //设置当前服务器时间
    public void setServerTime(long serverTime) {
        // Non-positive times are ignored and the previous offset is kept.
        if (serverTime > 0) {
            mDifferTime = serverTime - System.currentTimeMillis();
        }
    }

    private void showOnlySubmitDialog(String content) {
        DialogUtil.showInvalidateDialog(this, content);
    }

    private void showDialog(String content, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        DialogUtil.showDialog(this, content, leftListener, rightListener);
    }

    /**
     * Two-button dialog with no action on the left button.
     */
    private void showDialog(String content, View.OnClickListener rightListener) {
        DialogUtil.showDialog(this, content, null, rightListener);
    }

    /**
     * Builds a quantity dialog prefilled with the current count; OK dismisses only when the
     * listener returns true, so invalid input keeps it open. Both buttons hide the keyboard
     * through the delayed helper.
     */
    private void showEdittextDialog(int inputTitle, final QuantityEditDialog.InterfaceEditListener listener) {
        final QuantityEditDialog dialog = new QuantityEditDialog(this, false);
        dialog.initInput("" + inputTitle);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboardDeleyTime();
                dialog.dismiss();
            }
        });

        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allowDimiss = true;
                if (listener != null) {
                    allowDimiss = listener.onClickGetJudgeDismiss(dialog.getInput() + "");
                }

                if (allowDimiss) {
                    hideSoftKeyboardDeleyTime();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides the keyboard after 300 ms on a lazily created Handler; onDestroy cancels anything
     * still queued.
     */
    private void hideSoftKeyboardDeleyTime() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 300);
    }

    /**
     * Stores the new dialog in dialogRemove, which disposeScanResult and the
     * BARCODEPHONEINTENT_SINGLE result check so a scanned number is written into the dialog. Both
     * closing paths null the field so later scans are added normally again.
     */
    private void showRemoveOrderDialog(final RemoveOrderEditDialog.InterfaceEditListener listener) {
        dialogRemove = new RemoveOrderEditDialog(this, false);
        dialogRemove.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboardDeleyTime();
                dialogRemove.dismiss();
                dialogRemove = null;
            }
        });

        dialogRemove.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int judge = 2;//无监听时直接关闭
                if (listener != null) {
                    judge = listener.onClickGetJudgeDismiss(dialogRemove.getEdittextContent());
                }

                if (judge == 0) {
                    showTips("请输入");
                } else if (judge == 1) {
                    showTips("无此单号");
                } else {
                    hideSoftKeyboardDeleyTime();
                    dialogRemove.dismiss();
                    dialogRemove = null;
                }
            }
        });

        dialogRemove.setScanPhoneCode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳入相机扫描界面
                IntentUtil.redirectActivityForResult(BarLoadingMakeActivity.this, AllotBarCodePhoneActivity.class,
                        BARCODEPHONEINTENT_SINGLE, "oneBarCode", true);
            }
        });
    }

    /**
     * Enables or disables both submit buttons together. The divider is hidden whenever they are
     * enabled and, when they are disabled, shown only if hold-and-start is visible.
     */
    private void refreshSubmitStatus(boolean enabled) {
        tvHold.setEnabled(enabled);
        tvHoldAndStart.setEnabled(enabled);

        if (tvHold.isEnabled()) {
            framelayout_mid_line_id.setVisibility(View.GONE);
        } else if (tvHoldAndStart.isShown()) {
            framelayout_mid_line_id.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for both submit buttons and for the car-tag flows. Counts visible scans with status 1,
     * 2 or 6 and refuses, clearing queued navigation, when there are none. Otherwise it counts
     * those not fully scanned, by alterOrders against quantity for whole-order scans or by piece
     * count for piece scans, and asks for confirmation when any fall short.
     */
    private void submitToService(boolean isHoldAndStart) {
        if (isHoldAndStart) {
            UmengEventUtils.getInstance().eventAllocateScanBarcodeHoldAndStartCar();
        } else {
            // A plain hold never redirects to the modify screen; only holdStartAndIntent sets that
            // flag, and it then calls submit directly.
            needRedirectToModifyAllotView = false;
            UmengEventUtils.getInstance().eventAllocateScanBarcodeHold();
        }
        if (mAdapter != null) {
            int size = mAdapter.getShowAllList().size();
            boolean hasImmediately = false;
            int unfinishCounts = 0;
            BarGunSaoEntity entity;
            for (int i = 0; i < size; i++) {
                entity = (BarGunSaoEntity) mAdapter.getShowAllList().get(i);
                // Example: order A scanned whole with alterOrders 2 of quantity 3 and order B with
                // pieces 1 to 3 of 3 give one unfinished order, so the prompt shows 1.
                if (entity.status == 1 || entity.status == 2 || entity.status == 6) {
                    if (entity.mapQuantityAndCreateTime.get("0") != null) {
                        if (entity.alterOrders < entity.quantity) {
                            unfinishCounts++;
                        }
                    } else {
                        if (entity.mapQuantityAndCreateTime.size() < entity.quantity) {
                            unfinishCounts++;
                        }
                    }
                    hasImmediately = true;
                }
            }
            if (!hasImmediately) {
                intentNewMakeScanAllot = false;
                intentContinueScanAllot = false;
                showOnlySubmitDialog("无正常运单，无法装车配载。");
                return;
            }
            if (unfinishCounts > 0) {
                showDialog(unfinishCounts + "单运单未全部扫描，确认装车？"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling drops the queued car-tag navigation so a later plain
                                // hold does not trigger it.
                                intentNewMakeScanAllot = false;
                                intentContinueScanAllot = false;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submit(isHoldAndStart);
                            }
                        });
            } else {
                submit(isHoldAndStart);
            }
        }

    }


    /**
     * Reached when hold-and-start lacks a truck or main driver. An existing allot is held with the
     * redirect flag set, so success opens ModifyAllotActivity; a new allot stores its built
     * records under barcodeScanModels_list and opens the car-and-driver screen, whose OK result
     * clears the cache and closes this screen.
     */
    private void holdStartAndIntent() {
        if (allotModel.id > 0) {
            needRedirectToModifyAllotView = true;
            submit(false);
        } else {
            //放入缓存，进入下一步校验
            List<BarcodeScanModel> models = makeBarCodeScan();
            ACache aCache = ACache.get(this);
            aCache.put("barcodeScanModels_list", GsonUtil.getGsonInstance().toJson(models));

            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("AllotModel", allotModel);
            dataMap.put("fromScanLoad", true);
            dataMap.put("planNumIntent", getIntent().getStringExtra("PlanNum"));
            dataMap.put("driver1Name", getIntent().getStringExtra("driver1Name"));
            dataMap.put("driver2Name", getIntent().getStringExtra("driver2Name"));
            IntentUtil.redirectActivityForResult(this, BarLoadingMakeCarAndDriverActivity.class, CODE_INTENT_HOLD_AND_START, dataMap);
        }
    }

    /**
     * Needs at least one visible scan and, for an existing allot, a finished server-list load,
     * since the continue submit sends the merged list. Hold-and-start without truckId or driver1Id
     * goes to holdStartAndIntent instead. The loading dialog shown here is dismissed by the
     * WHAT_HOLD or WHAT_HOLD_CONTINUE reply or error.
     */
    private void submit(boolean isHoldAndStart) {
        if (mAdapter != null && mAdapter.getShowAllList() != null && mAdapter.getShowAllList().size() != 0) {
            if (allotModel.id > 0 && !isLoadContinueApiOver) {
                showTips("请等待数据下载完成");
                return;
            }
            if (isHoldAndStart) {
                if (allotModel.truckId <= 0) {
                    showTips("请填写车牌号");
                    holdStartAndIntent();
                    return;
                }

                if (allotModel.driver1Id <= 0) {
                    showTips("请填写主驾驶信息");
                    holdStartAndIntent();
                    return;
                }
            }

            showLoadingDialog("提交数据中...");
            List<BarcodeScanModel> models = makeBarCodeScan();
            if (allotModel.id > 0) {
                submitAlter(models, isHoldAndStart);
            } else {
                submitAdd(models, isHoldAndStart);
            }
        } else {
            showTips("请扫码配载");
        }
    }


    /**
     * New allot: sent under WHAT_HOLD together with the launching PlanNum extra.
     */
    private void submitAdd(List<BarcodeScanModel> models, boolean isHoldAndStart) {
        String planCode = getIntent().getStringExtra("PlanNum");
        BarLoadModule.addBarcodeScanAllot(WHAT_HOLD, this, models, allotModel, isHoldAndStart, planCode);
    }

    /**
     * Existing allot: sent under WHAT_HOLD_CONTINUE with its id.
     */
    private void submitAlter(List<BarcodeScanModel> models, boolean isHoldAndStart) {
        BarLoadModule.continueBarcodeScanAllot(WHAT_HOLD_CONTINUE, this, allotModel.id, models, allotModel, isHoldAndStart);
    }

    //根据 列表 生成 提交用的数据（含已移除的，以 remove 标识）
    private List<BarcodeScanModel> makeBarCodeScan() {
        BarcodeScanModel scanModel;
        BarGunSaoEntity entity;

        List<BarcodeScanModel> result = new ArrayList<>();

        int size = listSaoOrders.size();
        List<BarcodeScanRecordModel> scanRecordModels;
        BarcodeScanRecordModel tmpScanRecord;
        int userEid = MainConfig.getInstance().getUserEid();
        for (int i = 0; i < size; i++) {
            scanModel = new BarcodeScanModel();
            entity = listSaoOrders.get(i);

            scanModel.orderId = entity.orderId;
            scanModel.type = 1;//配载模式
            scanRecordModels = new ArrayList<>();
            if (entity.isQuantityModel()) {//按件
                scanModel.mode = 1;
                scanModel.scanTotal = entity.mapQuantityAndCreateTime.size();
            } else {//按单
                scanModel.mode = 2;
                scanModel.scanTotal = entity.alterOrders;
            }
            for (Map.Entry<String, RecordLog> entry : entity.mapQuantityAndCreateTime.entrySet()) {
                tmpScanRecord = new BarcodeScanRecordModel();
                tmpScanRecord.cargoNum = Integer.parseInt(entry.getKey());
                int scanBy = entry.getValue().scanBy;
                // A scanBy of 0 is replaced by the current user's eid.
                if (scanBy == 0) {
                    tmpScanRecord.scanBy = userEid;
                } else {
                    tmpScanRecord.scanBy = scanBy;
                }
                tmpScanRecord.scanTime = DateUtil.getBJTimeZone(entry.getValue().recordTime);
                if (entry.getValue().isNewFlag) {//或是新组装扫描记录，或是曾改变过的记录
                    tmpScanRecord.newFlag = 1;
                } else {
                    tmpScanRecord.newFlag = 0;
                }
                scanRecordModels.add(tmpScanRecord);
            }
            scanModel.records = scanRecordModels;
            scanModel.realTotal = entity.quantity;
            // Example: realTotal 5 with scanTotal 3 is sent as status 2, scanTotal 5 or more as
            // status 1. Other statuses, including 6, are sent unchanged.
            if (entity.status == 1 || entity.status == 2) {//按扫描数量估计配载状态
                if (scanModel.realTotal > scanModel.scanTotal) {
                    scanModel.status = 2;
                } else {
                    scanModel.status = 1;
                }
            } else {//其他状态直接采用原状态
                scanModel.status = entity.status;
            }
            if (entity.isRemoved) {
                scanModel.remove = 1;
            }
            scanModel.scanTime = DateUtil.getBJTimeZone(entity.firstSaoTime);
            // beforeScanTotal, scanBy and id are filled only by addListAllotContinue; entities
            // created on this screen do not set them.
            scanModel.beforeScanTotal = entity.beforeScanTotal;
            int scanBy = entity.scanBy;
            if (scanBy == 0) {
                scanModel.scanBy = userEid;
            } else {
                scanModel.scanBy = scanBy;
            }
            scanModel.id = entity.id;
            result.add(scanModel);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result from the car-and-driver step clears the cache, broadcasts the
                // refresh and closes this screen and MakeAllotScanActivity, as a successful submit
                // does.
                case CODE_INTENT_HOLD_AND_START:
                    clearCache();
                    notifyListRefresh();
                    ActivityStack.finishActivity(MakeAllotScanActivity.class);
                    finish();
                    break;
                case BARCODEPHONEINTENT_LIST:
                    // Lists handed back by the camera screen replace the local ones when present;
                    // the list, footer and cache are then refreshed and mapScanOrders receives the
                    // restored unremoved entries.
                    List<BarGunSaoEntity> listAlreadyScan = (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScan");
                    List<QueryOrderStatusEntity> fromErrorLists = (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorLists");
                    if (listAlreadyScan != null) {
                        this.listSaoOrders = listAlreadyScan;
                    }
                    if (fromErrorLists != null) {
                        this.listErrorOrders = fromErrorLists;
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyAllList();
                    }
                    notifyBottomView();
                    cacheListData();
                    notifyMapScaned();
                    if (data != null) {
                        // A car tag scanned on the camera screen queues new-allot or continue
                        // navigation, chosen by isNewMake, and starts a plain hold submit.
                        currTransitPlanNum = (TransitPlanModel) data.getSerializableExtra("TransitPlanModel");
                        if (currTransitPlanNum != null) {
                            intentNewMakeScanAllot = data.getBooleanExtra("isNewMake", false);
                            intentContinueScanAllot = !intentNewMakeScanAllot;
                            submitToService(false);
                        }
                    }
                    break;
                case BARCODEPHONEINTENT_SINGLE:
                    //相机扫描结果填入移除对话框
                    String cameraSingle = data.getStringExtra("resultString");
                    // An empty result leaves the removal dialog unchanged.
                    if (TextUtils.isEmpty(cameraSingle)) {
                        return;
                    }
                    if (dialogRemove != null && dialogRemove.isShown()) {
                        dialogRemove.setContent(cameraSingle);
                    }
                    break;
            }
        }
    }

    private void updateLocalCacheData() {
    }

    /**
     * Shows two row kinds from one shared list: a BarGunSaoEntity uses the scanned layout, any
     * other object the inventory layout. It reads the activity's listSaoOrders and listOrders
     * fields directly, so it reflects whichever lists those fields hold at rebuild time.
     */
    public class BarGunSaoAdapter extends MultiItemCommonAdapter<Object> {
        private static final int VIEW_ALREADY_SCAN = R.layout.item_bar_gun_sao_layout;
        private static final int VIEW_NORMAL = R.layout.item_bar_gun_sao_normal_show_layout;
        private List<BarGunSaoEntity> listSaoNewOrders;//未移除的已扫描列表

        BarGunSaoAdapter(Context context, List<Object> orderLists) {
            super(context, orderLists, new MultiItemTypeSupport<Object>() {
                @Override
                public int getLayoutId(int itemType) {
                    if (itemType == 1) {
                        return VIEW_ALREADY_SCAN;
                    } else {
                        return VIEW_NORMAL;
                    }
                }

                @Override
                public int getItemViewType(int position, Object orderEntity) {
                    if (orderEntity instanceof BarGunSaoEntity) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        /**
         * Rebuilds the visible list: unremoved scans in listSaoOrders order, then inventory orders
         * not yet scanned, and enables the submit buttons only when at least one scan is visible.
         * listSaoNewOrders is refilled before receiveDefectList runs, because that method filters
         * against it.
         */
        public void notifyAllList() {
            if (listSaoNewOrders == null) {
                listSaoNewOrders = new ArrayList<>();
            }
            listSaoNewOrders.clear();

            BarGunSaoEntity temp;
            int saoSize = listSaoOrders.size();
            for (int i = 0; i < saoSize; i++) {
                temp = listSaoOrders.get(i);
                if (!temp.isRemoved) {
                    listSaoNewOrders.add(temp);
                }
            }

            allShowOrderLists.clear();
            if (listSaoNewOrders.size() > 0) {
                allShowOrderLists.addAll(listSaoNewOrders);
            }
            if (listOrders != null && listOrders.size() > 0) {
                allShowOrderLists.addAll(receiveDefectList());
            }
            notifyDataSetChanged();

            if (listSaoNewOrders.size() > 0) {
                refreshSubmitStatus(true);
            } else {
                refreshSubmitStatus(false);
            }
        }

        /**
         * Copies listOrders and drops each order whose id equals the orderId of a visible scan;
         * removed scans are not in that list, so their orders show as unscanned again. Matching is
         * by id, not by number.
         */
        List<InventoryOrderDetail> receiveDefectList() {
            List<InventoryOrderDetail> temp = new ArrayList<>(listOrders);
            List<BarGunSaoEntity> showEntities = BarLoadingMakeActivity.this.mAdapter.getShowAllList();
            if (showEntities.size() > 0) {
                for (Iterator<InventoryOrderDetail> it = temp.iterator(); it.hasNext(); ) {
                    InventoryOrderDetail t = it.next();
                    for (BarGunSaoEntity t1 : showEntities) {
                        if (t.id == t1.orderId) {//已扫描的运单不再显示于未扫描部分
                            it.remove();
                            break;
                        }
                    }
                }
            }
            return temp;
        }

        /**
         * Never returns null; before the first rebuild it is an empty list.
         */
        List<BarGunSaoEntity> getShowAllList() {
            if (listSaoNewOrders == null) {
                listSaoNewOrders = new ArrayList<>();
            }
            return listSaoNewOrders;
        }

        @Override
        public void convert(ViewHolder holder, final Object orderEntity, int position) {
            switch (holder.getLayoutId()) {
                //扫描显示结果
                case VIEW_ALREADY_SCAN:
                    final BarGunSaoEntity scannedOrder = (BarGunSaoEntity) orderEntity;
                    TextView tv_item_order_number = (TextView) holder.getWhichView(R.id.tv_item_order_number);
                    tv_item_order_number.setText(scannedOrder.number);
                    tv_item_order_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.redirectActivity(BarLoadingMakeActivity.this, DetailScanBarActivity.class, "orderInfo", scannedOrder);
                        }
                    });
                    holder.setText(R.id.tv_item_order_cargoname, String.valueOf(scannedOrder.cargoName));

                    int statusBack = R.mipmap.biaoqian_scan_error_icon;
                    String statusName = "";
                    if (scannedOrder.status == 4) {
                        statusName = "窜货";
                    } else if (scannedOrder.status == 3) {
                        statusName = "多货";
                    } else if (scannedOrder.status == 5) {
                        statusName = "异常";
                    } else {
                        if (scannedOrder.mapQuantityAndCreateTime.get("0") != null) {
                            if (scannedOrder.alterOrders < scannedOrder.quantity) {
                                if (scannedOrder.status == 6) {
                                    statusName = "飞单";
                                } else {
                                    statusName = "未扫完";
                                }
                            } else {
                                if (scannedOrder.status == 6) {
                                    statusName = "飞单";
                                } else {
                                    statusName = "已扫完";
                                }
                                statusBack = R.mipmap.biaoqian_lv_icon_item;
                            }
                        } else {
                            holder.setText(R.id.tv_item_quantity_number, scannedOrder.mapQuantityAndCreateTime.size() + "/" + scannedOrder.quantity);
                            if (scannedOrder.mapQuantityAndCreateTime.size() < scannedOrder.quantity) {
                                if (scannedOrder.status == 6) {
                                    statusName = "飞单";
                                } else {
                                    statusName = "未扫完";
                                }
                            } else {
                                if (scannedOrder.status == 6) {
                                    statusName = "飞单";
                                } else {
                                    statusName = "已扫完";
                                }
                                statusBack = R.mipmap.biaoqian_lv_icon_item;
                            }
                        }
                    }
                    holder.setText(R.id.tv_item_status_id, statusName);
                    holder.setBackgroundRes(R.id.tv_item_status_id, statusBack);

                    // The count text is black only when the count equals the quantity exactly; any
                    // other count is red.
                    if (scannedOrder.mapQuantityAndCreateTime.get("0") != null) {
                        holder.setText(R.id.tv_item_quantity_number, scannedOrder.alterOrders + "/" + scannedOrder.quantity);
                        if (scannedOrder.alterOrders == scannedOrder.quantity) {
                            holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_black_333333);
                        } else {
                            holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_red_ff6615);
                        }
                    } else {
                        holder.setText(R.id.tv_item_quantity_number, scannedOrder.mapQuantityAndCreateTime.size() + "/" + scannedOrder.quantity);
                        if (scannedOrder.mapQuantityAndCreateTime.size() == scannedOrder.quantity) {
                            holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_black_333333);
                        } else {
                            holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_red_ff6615);
                        }
                    }

                    // isOrder decides whether the count can be edited; the edit listener is still
                    // attached on every bind.
                    if (scannedOrder.isOrder()) {//按单扫描时显示修改件数按钮
                        holder.setVisible(R.id.tv_item_alter, true);
                    } else {
                        holder.setVisible(R.id.tv_item_alter, false);
                    }

                    holder.getWhichView(R.id.tv_item_alter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEdittextDialog(scannedOrder.alterOrders, new QuantityEditDialog.InterfaceEditListener() {
                                @Override
                                public boolean onClickGetJudgeDismiss(String input) {
                                    // Rejects empty input, non-numeric input and values below 1; a
                                    // parse failure returns false without a tip, so the dialog
                                    // just stays open.
                                    try {
                                        if (TextUtils.isEmpty(input)) {
                                            showTips("请输入件数");
                                            return false;
                                        }
                                        if (Integer.parseInt(input) < 1) {
                                            showTips("件数必须大于0");
                                            return false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                    scannedOrder.alterOrders = Integer.parseInt(input.trim());
                                    //修改件数后，要改变其修改件数为新，且 人员ID、时间
                                    RecordLog tLog = scannedOrder.mapQuantityAndCreateTime.get("0");
                                    if (tLog != null) {
                                        tLog.isNewFlag = true;
                                        tLog.recordTime = getSaoTime();
                                        tLog.scanBy = MainConfig.getInstance().getUserEid();
                                    }
                                    // The row is updated in place instead of through
                                    // notifyAllList, so the list order does not change.
                                    holder.setText(R.id.tv_item_quantity_number, scannedOrder.alterOrders + "/" + scannedOrder.quantity);
                                    if (scannedOrder.alterOrders == scannedOrder.quantity) {
                                        holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_black_333333);
                                    } else {
                                        holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_red_ff6615);
                                    }
                                    notifyBottomView();
                                    cacheListData();
                                    return true;
                                }
                            });

                        }
                    });

                    break;

                //正常显示
                case VIEW_NORMAL:
                    InventoryOrderDetail normalOrder = (InventoryOrderDetail) orderEntity;
                    holder.setText(R.id.tv_item_order_number, normalOrder.number + "");
                    holder.setText(R.id.tv_item_order_cargoname, String.valueOf(normalOrder.cargoName));
                    holder.setText(R.id.tv_item_quantity_number, normalOrder.quantity + "");
                    break;
            }
        }
    }

    /**
     * Derives the footer from the adapter's last rebuild: the unscanned count is visible rows
     * minus visible scans, that is the unscanned inventory rows. Only scans with status 1, 2 or 6
     * add to the scanned orders and pieces. Example: a whole-order scan with alterOrders 2 of 3
     * plus pieces 1 and 2 of 4 shows 2 orders and 4 of 7 pieces.
     */
    private void notifyBottomView() {
        if (mAdapter != null) {
            int newScanOrderSize = mAdapter.getShowAllList().size();
            int sizeNoScan = allShowOrderLists.size() - newScanOrderSize;
            // Keeps the unscanned count from going below zero.
            if (sizeNoScan < 0) {
                sizeNoScan = 0;
            }

            int alreadyNormal = 0;
            int scannedPieces = 0;
            int totalPieces = 0;
            for (int i = 0; i < newScanOrderSize; i++) {
                BarGunSaoEntity entity = (BarGunSaoEntity) mAdapter.getShowAllList().get(i);
                if (entity.status == 1 || entity.status == 2 || entity.status == 6) {//正常状态：1、2、6
                    alreadyNormal++;

                    if(entity.mapQuantityAndCreateTime.get("0") != null) {
                        scannedPieces += entity.alterOrders;
                    }else{
                        scannedPieces += entity.mapQuantityAndCreateTime.size();
                    }
                    totalPieces += entity.quantity;
                }
            }
            tvNormalAll.setText(String.format(Locale.getDefault(), "已扫描：%d单 （%d/%d件）", alreadyNormal, scannedPieces,totalPieces));
            tvErrorAll.setText(String.format(Locale.getDefault(), "未扫描:%d单", sizeNoScan));
        }
    }

    /**
     * Removes the cached scan list under the same key that cacheListData writes.
     */
    private void clearCache() {
        ACache aCache = ACache.get(this);
        aCache.remove(getCacheDataName());
    }

    //跳转到修改配载页面
    private void intentToAlterAllotInfo() {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("fromScanLoad", true);
        hashMap.put("mAllotNum", allotModel.allotNum);

        IntentUtil.redirectActivity(this, ModifyAllotActivity.class, hashMap);
    }


}
