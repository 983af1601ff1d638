package com.alsalio.nktms.ui.activity.allot.scan.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.AllotListContinueEntity;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.BarcodeScanModelAll;
import com.alsalio.nktms.http.response.BarcodeScanModelResponse;
import com.alsalio.nktms.http.response.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntityChild;
import com.alsalio.nktms.http.response.RecordLog;
import com.alsalio.nktms.http.response.RecordResponse;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingBaseActivity;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.DetailScanBarActivity;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.ui.view.dialog.QuantityEditDialog;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InventoryBarLoadActivity extends BarLoadingBaseActivity {

    private DropEditText edOrderNumber;//运单号输入
    private ImageView ivOrderCode;//扫码确认运单

    private TextView tvArrivedPlace;
    private TextView tvCarNumber;

    private RecyclerView recyclerView;
    private TextView tvNormalAll;
    private TextView tvNoScanSum;
    private TextView tvHold;
    private TextView tvSubmit;
    private TextView tv_continue_load;
    /**
     * Divider that is shown only while the hold and submit buttons are disabled, as set by
     * refreshSubmitStatus.
     */
    private FrameLayout framelayout_mid_line_id;

    private BarGunSaoAdapter mAdapter;

    private Handler mHandler;

    /**
     * Every scanned row, newest first, including rows flagged isRemoved; removed rows stay here so
     * makeBarCodeScan can send them with remove set. The list object is replaced wholesale by the
     * cache load and by onActivityResult, and cleared and refilled by addListAllotContinue.
     */
    private List<BarGunSaoEntity> listSaoOrders = new ArrayList<>();
    //    查询运单失败的列表
    private List<QueryOrderStatusEntity> listErrorOrders = new ArrayList<>();

    /**
     * Expected orders of this check from the server; null until the first download arrives, and
     * getNoScanCount returns 0 while it is null or empty.
     */
    private List<InventoryOrderDetail> listOrders;

    /**
     * <orderNumber, recordMapOrderId>
     */
    private HashMap<String, Integer> mapScanOrders = new HashMap<>();

    /**
     * Set when disposeScanResult accepts a scan and cleared on each of its exits, in the
     * WHAT_GET_ORDER_STATE handler and in onError, so only one scan is handled at a time.
     */
    private boolean inProcess;//后台是否正在处理
    private boolean isLoadAllApiOver;//全部订单是否下载完成
    /**
     * Starts true because the earlier-scan download is only started when the check already has a
     * checkId.
     */
    private boolean isLoadContinueApiOver = true;//继续载入订单是否下载完成
    /**
     * True only for text typed into the order field (via searchData), so device scans never wipe
     * what the user is typing.
     */
    private boolean needClearEdittext;

    /**
     * Built once by getCacheDataName and reused for every cache read, write and removal.
     */
    private String caCheDataname; //缓存的名字

    /**
     * Stays 0 until a positive server time arrives, so getSaoTime uses the plain device clock
     * before then.
     */
    private long mDifferTime;//服务器与本地时差

    private InventoryTypeEntity inventoryTypeEntity;

    /**
     * The scan waiting for the server lookup; the WHAT_GET_ORDER_STATE handler reads these, and
     * inProcess keeps a second scan from overwriting them first.
     */
    private String currentNumber;
    private Integer currentQuantityNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After the activity is recreated the check type comes from saved state; on a fresh start
        // it comes from the intent, and the screen closes at once when it is missing because most
        // later steps read inventoryTypeEntity.
        if (savedInstanceState != null) {
            inventoryTypeEntity = (InventoryTypeEntity) savedInstanceState.getSerializable("InventoryTypeEntity");
        } else if (getIntent() != null) {
            inventoryTypeEntity = (InventoryTypeEntity) getIntent().getSerializableExtra("InventoryTypeEntity");

            if (inventoryTypeEntity == null) {
                finish();

                return;
            }
        }

        // initview must run before initdata because initdata sets listeners on the views and calls
        // mAdapter, which initview creates; the loading dialog is shown before the first requests
        // start.
        setContentView(R.layout.activity_bar_loading_inventoty);
        setTitle("扫码盘库");

        initview();
        showLoadingDialog("请稍等");
        initdata();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the check type across recreation so onCreate can restore it without the intent.
        if (inventoryTypeEntity != null) {
            outState.putSerializable("InventoryTypeEntity", inventoryTypeEntity);
        }
    }

    /**
     * 扫码结果回调
     *
     * @param result
     */
    @Override
    public void receiveSanResult(String result) {
        // Device scans pass false so the text field is left as it is.
        disposeScanResult(result, false);
    }

    /**
     * Checks the load and busy flags, rejects duplicates, then records the scan locally when the
     * number is in listOrders, from listErrorOrders when looked up before, or otherwise starts a
     * server lookup whose reply finishes the work in onHandlerResult.
     */
    private void disposeScanResult(String result, boolean needClearEdittext) {
        this.needClearEdittext = needClearEdittext;

        // verifyOrderCode returns the order number in m1 and the piece number in m2; m2 may be
        // null, and null or 0 is treated below as a scan of the whole order.
        Duo duo = VerifyUtil.verifyOrderCode(result);
        String orderNumber = (String) duo.m1;
        Integer quantityNum = (Integer) duo.m2;

        if (!TextUtils.isEmpty(orderNumber)) {

            try {
                // Both downloads must be finished, since a scan checked against a half-loaded list
                // would be sent to the server lookup or duplicated.
                if (!isLoadAllApiOver) {
                    showTips("请等待数据载入完成");
                    playWrongVoice();
                    return;
                }

                if (!isLoadContinueApiOver) {
                    showTips("请等待数据载入完成");
                    playWrongVoice();
                    return;
                }

                // The busy flag is claimed here, so every return and exception path below must
                // clear it or scanning stays blocked.
                if (inProcess) {
                    showTips("请等待上一扫描处理结束");
                    playWrongVoice();
                    return;
                } else {
                    inProcess = true;
                }

                // existenceOrderNum already clears inProcess and plays the repeat sound when it
                // finds a duplicate.
                if (existenceOrderNum(orderNumber, quantityNum)) {
                    inProcess = false;
                    return;
                }

                boolean isContain = false;
                InventoryOrderDetail entity = null;
                int size;
                // Linear search matching either the order number or a non-empty source order
                // number; entity is only used when isContain is true.
                if (listOrders != null) {
                    size = listOrders.size();
                    for (int i = 0; i < size; i++) {
                        entity = listOrders.get(i);

                        if (orderNumber.equals(entity.number) || (!TextUtils.isEmpty(entity.sourceOrderNumber) && orderNumber.equals(entity.sourceOrderNumber))) {
                            isContain = true;
                            break;
                        }
                    }
                }

                // Not expected in this check, so the scan is saved in currentNumber and
                // currentQuantityNum for the asynchronous path.
                if (!isContain) {
                    currentNumber = orderNumber;
                    currentQuantityNum = quantityNum;

                    QueryOrderStatusEntity errorEntity = getExistenceEntityErrorByOrderNum(orderNumber);
                    if (null == errorEntity) {
                        // The reply arrives as WHAT_GET_ORDER_STATE in onHandlerResult, which
                        // records the scan and clears inProcess; inProcess stays true until then.
                        BarLoadModule.queryOrderForCheck(WHAT_GET_ORDER_STATE, this, orderNumber, inventoryTypeEntity.targetStationId, inventoryTypeEntity.type);
                    } else {

                        // Answered from the earlier lookup without a request, so the busy flag is
                        // released right here.
                        if (!TextUtils.isEmpty(currentNumber) && errorEntity.orderListDetail != null) {
                            addOrNotifyListError(errorEntity, currentNumber, currentQuantityNum);
                        }

                        inProcess = false;
                    }
                } else {
                    // Orders found in the expected list are always recorded with status 1.
                    addOrNotifyList(entity, orderNumber, quantityNum);

                    clearOrderInputEdittext();

                    inProcess = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                inProcess = false;
            }
        } else {
            showTips("扫码异常");
            playWrongVoice();
        }
    }

    /**
     * Clears the field only for typed input, as set by disposeScanResult.
     */
    private void clearOrderInputEdittext() {
        if (needClearEdittext) {
            edOrderNumber.setText("");
        }
    }

    /**
     * Returns the first earlier lookup whose detail matches the number or a non-empty source
     * number, or null; each entry must carry a non-null orderListDetail, which the callers check
     * before adding.
     */
    private QueryOrderStatusEntity getExistenceEntityErrorByOrderNum(String number) {
        QueryOrderStatusEntity entity;
        int size = listErrorOrders.size();
        for (int i = 0; i < size; i++) {

            entity = listErrorOrders.get(i);

            if (number.equals(entity.orderListDetail.number) || (!TextUtils.isEmpty(entity.orderListDetail.sourceOrderNumber) && number.equals(entity.orderListDetail.sourceOrderNumber))) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Skips removed rows, so the id of a removed order yields null and the next scan of it is
     * recorded as a new row.
     */
    private BarGunSaoEntity getScanRecordById(int orderId) {
        for (BarGunSaoEntity entity : listSaoOrders) {
            if (!entity.isRemoved && entity.orderId == orderId) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns true and gives the repeat feedback only when the same piece key is already recorded:
     * a whole-order scan uses key "0", a piece scan uses its number as text. For example, with
     * keys "1" and "3" recorded, piece 3 is a repeat while piece 4 returns false and gets added.
     */
    private boolean existenceOrderNum(String orderNumber, Integer quantityNum) {
//        已经扫过，取对应的运单id
        Integer saoId = mapScanOrders.get(orderNumber);
        // Never scanned, or the row was removed (its keys are dropped from the map then).
        if (saoId == null) {
            return false;
        }

        BarGunSaoEntity entity = getScanRecordById(saoId);

        if (entity == null) {
            return false;
        }

        if (quantityNum == null || quantityNum == 0) {
            if (entity.mapQuantityAndCreateTime.get("0") != null) {
                showTips("重复扫描");
                playRepeatVoice();
                inProcess = false;
                return true;
            }
        } else {
            if (entity.mapQuantityAndCreateTime.get(quantityNum + "") != null) {
                showTips("重复扫描");
                playRepeatVoice();
                inProcess = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Records an order found through the server lookup, using the scan status the server gave
     * instead of status 1.
     */
    private void addOrNotifyListError(QueryOrderStatusEntity errorEntity, String number, Integer quantityNum) {
        QueryOrderStatusEntityChild model = errorEntity.orderListDetail;

        // Checked again because this also runs from the asynchronous reply, after other scans may
        // have been recorded.
        if (existenceOrderNum(number, quantityNum)) {
            return;
        } else {
            clearOrderInputEdittext();

            // Puts the lookup result first so getExistenceEntityErrorByOrderNum finds it for later
            // scans without a server call.
            listErrorOrders.add(0, errorEntity);
        }

        Integer saoId = mapScanOrders.get(number);

        // The detail is copied into an InventoryOrderDetail so addOneOrder builds the row the same
        // way as for expected orders.
        if (saoId == null) {
            InventoryOrderDetail orderDetail = new InventoryOrderDetail();

            orderDetail.number = model.number;
            orderDetail.id = model.id;
            orderDetail.quantity = model.quantity;
            orderDetail.cargoName = model.cargoName;
            orderDetail.targetStation = model.targetStation;
            orderDetail.sourceStation = model.sourceStation;
            orderDetail.sourceOrderNumber = model.sourceOrderNumber;

            addOneOrder(orderDetail, quantityNum, errorEntity.scanStatus);
        } else {
            BarGunSaoEntity entity = getScanRecordById(saoId);
            if (entity == null) {
                InventoryOrderDetail orderDetail = new InventoryOrderDetail();

                orderDetail.number = model.number;
                orderDetail.id = model.id;
                orderDetail.quantity = model.quantity;
                orderDetail.cargoName = model.cargoName;
                orderDetail.targetStation = model.targetStation;
                orderDetail.sourceStation = model.sourceStation;
                orderDetail.sourceOrderNumber = model.sourceOrderNumber;

                addOneOrder(orderDetail, quantityNum, errorEntity.scanStatus);
            } else {
                // Removing and re-adding at index 0 moves the rescanned row to the top of the
                // list.
                listSaoOrders.remove(entity);

                if (quantityNum == null || quantityNum == 0) {

                    // A whole-order scan sets alterOrders to the full quantity only when it is
                    // still 0, so a count the user already edited is kept.
                    entity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));

                    if (entity.alterOrders == 0) {
                        entity.alterOrders = model.quantity;
                    }
                } else {
                    // A piece scan adds its own key, so the piece count grows by one per new
                    // piece.
                    entity.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
                }
                // The adapter must be refreshed before notifyBottomView, which reads the adapter's
                // visible list.
                listSaoOrders.add(0, entity);

                if (mAdapter != null) {
                    mAdapter.notifyAllList();
                }

                notifyBottomView();

                cacheListData();

                playVoiceByStatus(entity.status);
            }
        }
    }

    /**
     * @param orderDetail
     * @param quantityNum
     * @param status      扫描状态
     */
    private void addOneOrder(InventoryOrderDetail orderDetail, Integer quantityNum, int status) {
        // Builds a new row, puts it first, indexes both numbers, refreshes the list and totals,
        // saves the cache and plays the sound for the given status.
        BarGunSaoEntity saoOne = new BarGunSaoEntity();

        saoOne.number = orderDetail.number;
        saoOne.orderId = orderDetail.id;
        saoOne.quantity = orderDetail.quantity;
        // Uses getSaoTime so stored times follow the server clock once the offset is known.
        saoOne.firstSaoTime = getSaoTime();

        // A whole-order scan counts as all pieces by setting alterOrders to the order quantity; a
        // piece scan leaves alterOrders as it is and is counted through the map instead.
        if (quantityNum == null || quantityNum == 0) {
            saoOne.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
            saoOne.alterOrders = orderDetail.quantity;
        } else {
            saoOne.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
        }

        saoOne.status = status;
        saoOne.cargoName = orderDetail.cargoName;
        saoOne.targetStation = orderDetail.targetStation;
        saoOne.sourceStation = orderDetail.sourceStation;
        saoOne.sourceOrderNumber = orderDetail.sourceOrderNumber;

        listSaoOrders.add(0, saoOne);
        // Both keys point to the same id so existenceOrderNum recognises either printed number.
        mapScanOrders.put(saoOne.number, saoOne.orderId);
        if (!TextUtils.isEmpty(saoOne.sourceOrderNumber)) {
            mapScanOrders.put(saoOne.sourceOrderNumber, saoOne.orderId);
        }

        // notifyAllList rebuilds the visible list that notifyBottomView counts, so it must run
        // first.
        if (mAdapter != null) {
            mAdapter.notifyAllList();
        }

        notifyBottomView();

        cacheListData();

        playVoiceByStatus(saoOne.status);
    }

    /**
     * Records a scan of an expected order: a new row when the number is unknown or its row was
     * removed, otherwise the existing row gets the new piece key and moves to the top.
     */
    private void addOrNotifyList(InventoryOrderDetail orderDetail, String number, Integer quantityNum) {
        Integer saoId = mapScanOrders.get(number);

        if (saoId == null) {
            addOneOrder(orderDetail, quantityNum, 1);
        } else {
            BarGunSaoEntity entity = getScanRecordById(saoId);
            if (entity == null) {
                addOneOrder(orderDetail, quantityNum, 1);
            } else {
                listSaoOrders.remove(entity);

                if (quantityNum == null || quantityNum == 0) {

                    entity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));

                    if (entity.alterOrders == 0) {
                        entity.alterOrders = orderDetail.quantity;
                    }
                } else {
                    entity.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
                }

                listSaoOrders.add(0, entity);

                if (mAdapter != null) {
                    mAdapter.notifyAllList();
                }

                notifyBottomView();

                cacheListData();

                playVoiceByStatus(entity.status);
            }
        }
    }

    /**
     * 刷新底部统计文案
     */
    private void notifyBottomView() {
        // Counts only rows with status 1 or 2. For each, scanned pieces are alterOrders when a "0"
        // key exists, otherwise the number of piece keys. Example: row A with quantity 5 and
        // pieces "1","2" plus row B with quantity 4 and a "0" key with alterOrders 4 gives 2
        // orders and 6/9 pieces.
        if (mAdapter != null) {
            int normalAll = 0;//所有正常数量，不包含修改件数
            int sumNormal = 0;//正常运单扫码件数
            int sumAll = 0;//正常运单总件数

            int size = mAdapter.getShowAllList().size();

            BarGunSaoEntity entity;
            for (int i = 0; i < size; i++) {
                entity = mAdapter.getShowAllList().get(i);

                if (entity.status == 1 || entity.status == 2) {
                    normalAll++;

                    if (null != entity.mapQuantityAndCreateTime.get("0")) {
                        sumNormal += entity.alterOrders;
                    } else {
                        sumNormal += entity.mapQuantityAndCreateTime.size();
                    }

                    sumAll += entity.quantity;
                }
            }

            // Skipped entirely while mAdapter is null, so the texts keep their old values.
            tvNormalAll.setText(String.format(Locale.getDefault(), "正常：%d单 （%d/%d件）", normalAll, sumNormal, sumAll));
            tvNoScanSum.setText(String.format(Locale.getDefault(), "未扫描：%d单", getNoScanCount()));
        }
    }

    private void initview() {
        edOrderNumber = (DropEditText) findViewById(R.id.ed_order_number_id);
        ivOrderCode = (ImageView) findViewById(R.id.iv_code_order_edittext_id);

        tvArrivedPlace = (TextView) findViewById(R.id.tv_arrived_place_id);
        tvCarNumber = (TextView) findViewById(R.id.tv_arrived_car_id);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_id);
        tvNormalAll = (TextView) findViewById(R.id.tv_normal_all_id);
        tvNoScanSum = (TextView) findViewById(R.id.tv_normal_no_scan_sum_id);
        tvHold = (TextView) findViewById(R.id.tv_hold_id);
        tvSubmit = (TextView) findViewById(R.id.tv_inventory_submit_id);

        // Button for loading this check's earlier scans by hand, used to retry after the automatic
        // load fails.
        tv_continue_load = (TextView) findViewById(R.id.tv_continue_load);
        framelayout_mid_line_id = (FrameLayout) findViewById(R.id.framelayout_mid_line_id);

        tvHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });

        tv_continue_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a check that already exists has earlier scans; continueLoad makes the reply
                // close the dialog even if the full list is still loading, and clearing
                // isLoadContinueApiOver blocks scans until the reply.
                if (inventoryTypeEntity.checkId > 0) {
                    continueLoad = true;
                    showLoadingDialog("数据加载中...");
                    isLoadContinueApiOver = false;
                    BarLoadModule.getInventoryListContinueBarLoad(WHAT_GET_ALLOT_LIST_CONTINUE, InventoryBarLoadActivity.this, inventoryTypeEntity.checkId);
                }
            }
        });

        initRecyclerView();
    }

    /**
     * Creates mAdapter, which many methods guard against being null but initdata calls directly.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new BarGunSaoAdapter();
        recyclerView.setAdapter(mAdapter);

        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.shape_line_divider_recyclerview
        ));
    }

    /**
     * Consecutive request codes from 5100 so onHandlerResult and onError can route each reply;
     * they must stay distinct from each other.
     */
    private static final int WHAT_GET_ALL_ORDERS = 5100;
    private static final int WHAT_GET_ORDER_STATE = WHAT_GET_ALL_ORDERS + 1;
    private static final int WHAT_GET_SERVICE_TIME = WHAT_GET_ALL_ORDERS + 2;
    private static final int WHAT_HOLD = WHAT_GET_ALL_ORDERS + 3;
    private static final int WHAT_GET_ALLOT_LIST_CONTINUE = WHAT_GET_ALL_ORDERS + 4;
    private static final int WHAT_HOLD_CONTINUE = WHAT_GET_ALL_ORDERS + 5;
    private static final int WHAT_GET_ALL_ERROR_ORDERS = WHAT_GET_ALL_ORDERS + 6;

    private void apiRequestGetServerTime() {
        BarLoadModule.getServerTime(WHAT_GET_SERVICE_TIME, this);
    }

    /**
     * Starts the server time request first so the clock offset is known as early as possible, then
     * the expected-order download, then loads cached rows and, when none exist, the earlier-scan
     * download.
     */
    private void initdata() {
        apiRequestGetServerTime();

        getCacheDataName();
        tvArrivedPlace.setText(inventoryTypeEntity.getTypeName());

        if (!TextUtils.isEmpty(inventoryTypeEntity.targetStation)) {
            tvCarNumber.setText(inventoryTypeEntity.targetStation);
        }

        // Cleared before the request so scans are refused until the reply sets it again.
        isLoadAllApiOver = false;
        getAllInventotyList();

//        输入框：回车
        edOrderNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down searches the typed text; for empty text it returns false so
                // the key is not consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String input = edOrderNumber.getText().toString().trim();

                    edOrderNumber.clearFocus();
                    hideSoftKeyboard();

                    if (input.trim().length() <= 0)
                        return false;
                    searchData(input);
                    return true;
                }
                return false;
            }
        });

        edOrderNumber.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String text) {
            }
        });

//        扫码按钮
        ivOrderCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone scan screen receives the three lists through DataHolderIntent and
                // hands back the edited scan and error lists under the same keys, read in
                // onActivityResult.
                DataHolderIntent.getInstance().save("barListInventory", listOrders);
                DataHolderIntent.getInstance().save("listAlreadyScanInventory", listSaoOrders);
                DataHolderIntent.getInstance().save("errorListsInventory", listErrorOrders);

                HashMap<String, Object> params = new HashMap<>();
                params.put("InventoryTypeEntity", inventoryTypeEntity);
                params.put("differTime", mDifferTime);
                IntentUtil.redirectActivityForResult(InventoryBarLoadActivity.this, InventoryBarcodePhoneActivity.class, BARCODEPHONEINTENT_LIST, params);
            }
        });

        // Cached rows are loaded at once, before any network reply, so an interrupted count
        // resumes with its earlier scans.
        getCacheListData();
        mAdapter.notifyAllList();
        notifyBottomView();

        // When cached rows exist the server's earlier scans are not fetched, so the local cache
        // takes priority.
        if (listSaoOrders != null && listSaoOrders.size() > 0) {

        } else {
            if (inventoryTypeEntity.checkId > 0) {
                isLoadContinueApiOver = false;
                BarLoadModule.getInventoryListContinueBarLoad(WHAT_GET_ALLOT_LIST_CONTINUE, InventoryBarLoadActivity.this, inventoryTypeEntity.checkId);
            }
        }
    }


    /**
     * The key joins type, station and user id, so each combination has its own cache; for example
     * type 2, station "A1" and user 7 give "CacheInventoryListOrder_2A17", and a null station
     * becomes the text "null".
     */
    private String getCacheDataName() {
        if (caCheDataname == null) {
            caCheDataname = "CacheInventoryListOrder_" + inventoryTypeEntity.type + inventoryTypeEntity.targetStation + MainConfig.getInstance().getUserEid();
        }

        return caCheDataname;
    }

    /**
     * Gson returns null when nothing is cached, which is replaced by an empty list; the map is
     * then refilled from the loaded rows.
     */
    private void getCacheListData() {
        ACache cache = ACache.get(this);
        String cacheOrders = cache.getAsString(getCacheDataName());

        listSaoOrders = GsonUtil.getGsonInstance().fromJson(cacheOrders, (new TypeToken<List<BarGunSaoEntity>>() {
        }).getType());

        if (listSaoOrders == null) {
            listSaoOrders = new ArrayList<>();
        }

        notifyMapScaned();
    }

    /**
     * Only adds entries for non-removed rows and leaves existing entries in place.
     */
    private void notifyMapScaned() {
//        通知map中已经扫描的数据
        if (!listSaoOrders.isEmpty()) {
            BarGunSaoEntity order;

            int size = listSaoOrders.size();
            for (int i = 0; i < size; i++) {
                order = listSaoOrders.get(i);
                if (!order.isRemoved) {
                    if (!TextUtils.isEmpty(order.number)) {
                        mapScanOrders.put(order.number, order.orderId);
                    }

                    if (!TextUtils.isEmpty(order.sourceOrderNumber)) {
                        mapScanOrders.put(order.sourceOrderNumber, order.orderId);
                    }
                }
            }
        }
    }

    /**
     * 保存缓存数据
     */
    private void cacheListData() {
        // An empty list removes the key so an old count is not reloaded at the next start.
        ACache cache = ACache.get(this);

        if (listSaoOrders == null || listSaoOrders.size() == 0) {
            cache.remove(getCacheDataName());
            return;
        }

        String jsonCache = GsonUtil.getGsonInstance().toJson(listSaoOrders);

        // Stored with a lifetime of 3600 * 12 seconds, twelve hours, after which ACache no longer
        // returns it.
        cache.put(getCacheDataName(), jsonCache, 3600 * 12);
    }

    /**
     * 清除缓存数据
     */
    private void clearCache() {
        ACache cache = ACache.get(this);
        cache.remove(getCacheDataName());
    }

    /**
     * 输入运单之后，检索对应运单
     *
     * @param result
     */
    private void searchData(String result) {
        // Typed input is parsed here first only to reject an explicit piece number 0 and
        // unparsable text; disposeScanResult parses the same text again.
        Duo duo = VerifyUtil.verifyOrderCode(result);
        String orderNumber = (String) duo.m1;
        Integer quantityNum = (Integer) duo.m2;

        if (quantityNum != null) {
            if (quantityNum == 0) {
                showTips("输入错误");
                playWrongVoice();
                return;
            }
        }

        if (!TextUtils.isEmpty(orderNumber)) {
            disposeScanResult(result, true);
        } else {
            showTips("输入错误");
            playWrongVoice();
        }
    }

    /**
     * True only while an earlier-scan load started from the button is pending.
     */
    private boolean continueLoad;

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);

        switch (what) {
            case WHAT_GET_ALL_ORDERS:
            case WHAT_GET_ALL_ERROR_ORDERS:
                // Both download kinds set the same flag; the dialog is closed only when the
                // earlier-scan download has also finished, since both can run at start.
                isLoadAllApiOver = true;

                if (isLoadContinueApiOver)
                    dismissLoadingDialog();

                listOrders = (List<InventoryOrderDetail>) object;
                updateLocalCacheData();
                // Only the unscanned count is refreshed, as the scanned totals do not depend on
                // listOrders.
                tvNoScanSum.setText(String.format(Locale.getDefault(), "未扫描：%d单", getNoScanCount()));
                break;

            case WHAT_HOLD:
            case WHAT_HOLD_CONTINUE:
                dismissLoadingDialog();

                // The reply is a boolean; on success the cache is cleared so the finished check is
                // not reloaded, other screens are told to refresh, and this screen and
                // InventoryAddActivity close. On false only the dialog is closed.
                boolean isSuccess = (boolean) object;
                if (isSuccess) {
                    showTips("操作成功");

                    clearCache();
                    notifyListDetail();
                    notifyListRefresh();

                    ActivityStack.finishActivity(InventoryAddActivity.class);
                    finish();
                }

                break;

            case WHAT_GET_SERVICE_TIME:
                Long serviceTime = (Long) object;
                if (serviceTime != null) {
                    setServerTime(serviceTime);
                }
                break;

            case WHAT_GET_ORDER_STATE:
                // A null reply means the number was not found, which is reported as wrong input.
                QueryOrderStatusEntity errorEntity = (QueryOrderStatusEntity) object;

                if (errorEntity != null) {
                    if (!TextUtils.isEmpty(currentNumber) && errorEntity.orderListDetail != null) {
                        addOrNotifyListError(errorEntity, currentNumber, currentQuantityNum);
                    }

                    // A lookup with scanStatus 1 reloads the expected list; isLoadAllApiOver is
                    // not cleared for this reload, so scanning stays open meanwhile.
                    if (errorEntity.scanStatus == 1) {
                        getAllInventotyList();
                    }

                } else {
                    showTips("输入错误");
                    playWrongVoice();
                }

                // Released here for every reply, matching the hold taken in disposeScanResult.
                inProcess = false;

                break;

            case WHAT_GET_ALLOT_LIST_CONTINUE:
                // Earlier-scan download finished; the dialog closes when the full list is also
                // done, or always when the load came from the button.
                isLoadContinueApiOver = true;

                if (isLoadAllApiOver)
                    dismissLoadingDialog();

                if (continueLoad) {
                    dismissLoadingDialog();
                }
                continueLoad = false;

                AllotListContinueEntity entity = (AllotListContinueEntity) object;
                if (entity != null) {
                    // resetListContinueEntity drops rows with zero scanned pieces and returns null
                    // when there are no order responses, in which case nothing is added.
                    entity = resetListContinueEntity(entity);

                    addListAllotContinue(entity);
                }
                // Hidden after success; onError shows it again so the user can retry.
                tv_continue_load.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Removes responses whose scanTotal is 0 through the iterator, which avoids a
     * ConcurrentModificationException; null responses or ones without a scan model are kept and
     * skipped later.
     */
    private AllotListContinueEntity resetListContinueEntity(AllotListContinueEntity responseEntity) {
        if (responseEntity.orderResponses == null) {
            return null;
        }

        BarcodeScanModelResponse response;
        for (Iterator<BarcodeScanModelResponse> iterator = responseEntity.orderResponses.iterator(); iterator.hasNext(); ) {
            response = iterator.next();

            if (response == null || response.barcodeScanModel == null) {
                continue;
            }

//            扫描件数为0的过滤掉
            if (response.barcodeScanModel.scanTotal == 0) {
                iterator.remove();
            }
        }

        return responseEntity;
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    /**
     * Replaces listSaoOrders with the server's earlier scans, so any rows already in it are
     * dropped; mapScanOrders is added to but not cleared.
     */
    private void addListAllotContinue(AllotListContinueEntity entity) {
        if (entity == null) {
            return;
        }

        if (listSaoOrders != null) {
            listSaoOrders.clear();
        }

        BarcodeScanModelAll barcodeScanModel;


        if (entity.orderResponses == null) {
            return;
        }

        BarcodeScanModelResponse response;
        RecordResponse recordModel;
        QueryOrderStatusEntityChild model;
        BarGunSaoEntity newEntity;
        String key;
        RecordLog recordLog;
        int size = entity.orderResponses.size();
        for (int i = 0; i < size; i++) {
            response = entity.orderResponses.get(i);

            if (response == null || response.barcodeScanModel == null) {
                continue;
            }

            newEntity = new BarGunSaoEntity();
            barcodeScanModel = response.barcodeScanModel;
            model = response.orderListDetail;

            newEntity.number = model.number;
            newEntity.orderId = model.id;
            newEntity.cargoName = model.cargoName;
            // The order total is taken from the scan model's realTotal, not from the order detail.
            newEntity.quantity = barcodeScanModel.realTotal;
            newEntity.sourceStation = model.sourceStation;
            newEntity.targetStation = model.targetStation;
            newEntity.firstSaoTime = barcodeScanModel.scanTime;
            newEntity.status = barcodeScanModel.status;

            // alterOrders and beforeScanTotal both start at the server's scanTotal, so a later
            // count edit can be compared with the value it had before.
            newEntity.alterOrders = barcodeScanModel.scanTotal;
            newEntity.scanBy = barcodeScanModel.scanBy;
            newEntity.beforeScanTotal = barcodeScanModel.scanTotal;
            newEntity.sourceOrderNumber = model.sourceOrderNumber;
            newEntity.id = barcodeScanModel.id;
            newEntity.isRemoved = false;

            // Only responses with a records list become rows; each record is keyed by its cargo
            // number, so a whole-order record has key "0".
            if (barcodeScanModel.records != null) {
                int recordsSize = barcodeScanModel.records.size();
                for (int j = 0; j < recordsSize; j++) {
                    recordModel = barcodeScanModel.records.get(j);

                    key = "" + recordModel.cargoNum;

                    // Server records are built with the new flag false, so they are sent back with
                    // newFlag 0 unless the count is edited.
                    recordLog = new RecordLog(recordModel.scanTime, false, recordModel.scanBy);
                    newEntity.mapQuantityAndCreateTime.put(key, recordLog);
                }

                listSaoOrders.add(newEntity);
                mapScanOrders.put(newEntity.number, newEntity.orderId);
                if (!TextUtils.isEmpty(newEntity.sourceOrderNumber)) {
                    mapScanOrders.put(newEntity.sourceOrderNumber, newEntity.orderId);
                }
            }
        }

        // No cacheListData call here, so these rows reach the cache only with the next change.
        if (listSaoOrders != null) {
            mAdapter.notifyAllList();

            notifyBottomView();
        }
    }

    private void notifyListRefresh() {
        Intent intent = new Intent();
        intent.setAction("refreshlistInventory");
        sendBroadcast(intent);
    }

    /**
     * Tells the detail screen to refresh, adding isOverInventory when the last submission was the
     * final one.
     */
    private void notifyListDetail() {
        Intent intent = new Intent();
        if (clickOverSubmit) {
            intent.putExtra("isOverInventory", true);
        }
        intent.setAction("refreshInventoryDetail");
        sendBroadcast(intent);
    }

    private void updateLocalCacheData() {
    }

    /**
     * The busy flag is released for every failed request so scanning can continue.
     */
    @Override
    public void onError(int what, String error, AsynEventException exception) {
        super.onError(what, error, exception);

        inProcess = false;

        switch (what) {
            case WHAT_GET_ORDER_STATE:
                if (TextUtils.isEmpty(error)) {
                    showTips("输入错误");
                } else {
                    showTips(error);
                }
                playWrongVoice();
                break;

            case WHAT_HOLD_CONTINUE:
                showTips(error);
                dismissLoadingDialog();
                break;

            case WHAT_HOLD:
                showTips(error);
                dismissLoadingDialog();
                break;

            // isLoadContinueApiOver stays false here, so scans, and submitting an existing check,
            // stay blocked until a retry through the shown button succeeds.
            case WHAT_GET_ALLOT_LIST_CONTINUE:
                dismissLoadingDialog();
                continueLoad = false;
                showTips(error);
                tv_continue_load.setVisibility(View.VISIBLE);
                break;

            // isLoadAllApiOver stays false after this failure, so scans keep being refused.
            case WHAT_GET_ALL_ORDERS:
                dismissLoadingDialog();
                break;

            case WHAT_GET_ALL_ERROR_ORDERS:
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Device time shifted by the server offset; for example a device time of 1,000,000 ms with an
     * offset of 5,000 gives 1,005,000.
     */
    public long getSaoTime() {
        long currentTime = System.currentTimeMillis();

        return currentTime + mDifferTime;
    }

    /**
     * Non-positive values are ignored; a server time of 1,005,000 against a device time of
     * 1,000,000 stores an offset of 5,000.
     */
    public void setServerTime(long serverTime) {
        if (serverTime > 0) {
            mDifferTime = serverTime - System.currentTimeMillis();
        }
    }

    /**
     * Type 4 uses its own query without a station; any other type is sent with the station id and
     * one less than its value, so type 3 is sent as 2.
     */
    public void getAllInventotyList() {
        if (inventoryTypeEntity.type == 4) {
            BarLoadModule.inventoryErrorQueryGetAll(WHAT_GET_ALL_ERROR_ORDERS, this);
        } else {
            int type = inventoryTypeEntity.type;

            BarLoadModule.inventoryQueryGetAll(WHAT_GET_ALL_ORDERS, this, inventoryTypeEntity.targetStationId, --type);
        }
    }

    /**
     * The confirm button asks rightListener whether to close, so invalid input keeps the dialog
     * open; both buttons hide the keyboard with a delay when closing.
     */
    private void showEdittextDialog(int sumQuantity, QuantityEditDialog.InterfaceEditListener rightListener) {
        final QuantityEditDialog dialog = new QuantityEditDialog(this, false);

        dialog.initInput(String.valueOf(sumQuantity));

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
                boolean judgeDisMiss = true;
                if (rightListener != null) {
                    judgeDisMiss = rightListener.onClickGetJudgeDismiss("" + dialog.getInput());
                }

                if (judgeDisMiss) {
                    hideSoftKeyboardDeleyTime();
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Enables or disables both submit buttons together and shows the divider only while they are
     * disabled.
     */
    private void refreshSubmitStatus(boolean canSubmit) {
        tvHold.setEnabled(canSubmit);
        tvSubmit.setEnabled(canSubmit);

        if (tvHold.isEnabled()) {
            framelayout_mid_line_id.setVisibility(View.GONE);
        } else {
            framelayout_mid_line_id.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isOver true is the final submission and false the hold; with no visible rows nothing is
     * sent, and a warning dialog lists problems before a final submission.
     */
    private void submit(final boolean isOver) {
        if (mAdapter == null || mAdapter.getShowAllList() == null || mAdapter.getShowAllList().size() == 0) {
            showTips("请扫码配载");
            return;
        }

        String notices;
        notices = showDialogErrorOrders(isOver);

        if (!TextUtils.isEmpty(notices)) {
            // The user confirms the warning before the data is sent.
            showDialog(notices, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitData(isOver);
                }
            });

        } else {
            submitData(isOver);
        }
    }

    private void submitData(boolean isOver) {
        // For an existing check the earlier-scan download must have finished, since that download
        // replaces listSaoOrders.
        if (inventoryTypeEntity.checkId > 0 && (isLoadContinueApiOver == false)) {
            showTips("请等待数据下载完成");
            return;
        }

        showLoadingDialog("提交数据中...");

        List<BarcodeScanModel> listModel = makeBarCodeScan();
        InventoryCheckModel model = makeCheckModel();


        // An existing check is edited with its checkId; otherwise a new check is created.
        if (inventoryTypeEntity.checkId > 0) {
//                继续盘库的提交
            submitAlter(listModel, model, isOver);
        } else {
            submitAdd(listModel, model, isOver);
        }
    }

    /**
     * 判断是否有多货、少货、未扫、窜货运单
     *
     * @return
     */
    private String showDialogErrorOrders(final boolean isOver) {
        if (!isOver) {
            return null;
        }

        int qcode = 0;//少货
        int wcode = 0;//多货
        int ecode = 0;//窜货
        int nscan = 0;//未扫
        int currentQuantity;
        int size = mAdapter.getShowAllList().size();
        BarGunSaoEntity entity;
        for (int i = 0; i < size; i++) {
            entity = mAdapter.getShowAllList().get(i);

            if (entity.status == 3) {
                wcode++;
            } else if (entity.status == 4) {
                ecode++;
            } else if (entity.status == 1 || entity.status == 2) {
                currentQuantity = 0;
                // Counted pieces come from the number of piece keys when isQuantityModel() is
                // true, otherwise from alterOrders.
                if (entity.isQuantityModel()) {
                    currentQuantity = entity.mapQuantityAndCreateTime.size();
                } else {
                    currentQuantity = entity.alterOrders;
                }

                if (currentQuantity < entity.quantity) {
                    qcode++;
                }
            }
        }

        nscan = getNoScanCount();

        if (nscan > 0 || qcode > 0 || wcode > 0 || ecode > 0) {
            StringBuilder builder = new StringBuilder();

            if (nscan > 0) {
                builder.append(String.format(Locale.getDefault(), "未扫%d单", nscan));
                builder.append("\n");
            }

            if (qcode > 0) {
                builder.append(String.format(Locale.getDefault(), "少货%d单", qcode));
                builder.append("\n");
            }


            if (wcode > 0) {
                builder.append(String.format(Locale.getDefault(), "多货%d单", wcode));
                builder.append("\n");
            }

            if (ecode > 0) {
                builder.append(String.format(Locale.getDefault(), "窜货%d单", ecode));
                builder.append("\n");
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Works on a copy so listOrders is not changed, removing each expected order whose id matches
     * any visible row; removed rows count as unscanned again. Example: expected ids 1, 2 and 3
     * with visible rows 2 and 9 give 2.
     */
    public int getNoScanCount() {
        if (listOrders == null || listOrders.size() == 0) {
            return 0;
        }

        List<InventoryOrderDetail> list = new ArrayList<>(listOrders);

        if (mAdapter == null) {
            return list.size();
        }

        List<BarGunSaoEntity> listScan = mAdapter.getShowAllList();

        if (listScan.size() > 0) {
            for (Iterator<InventoryOrderDetail> orderIterator = list.iterator(); orderIterator.hasNext(); ) {
                InventoryOrderDetail order = orderIterator.next();

                for (BarGunSaoEntity saoEntity : listScan) {
                    if (order.id == saoEntity.orderId) {
                        orderIterator.remove();
                        break;
                    }
                }
            }
        }

        return list.size();
    }

    private void showDialog(String error, View.OnClickListener listener) {
        DialogUtil.showDialog(this, error, null, listener);
    }

    /**
     * Only checker, type and station are set here; submitAdd and submitAlter set the status.
     */
    private InventoryCheckModel makeCheckModel() {
        InventoryCheckModel inventoryChenkModel = new InventoryCheckModel();

        inventoryChenkModel.checkBy = MainConfig.getInstance().getUserEid();


        inventoryChenkModel.type = inventoryTypeEntity.type;
        inventoryChenkModel.targetStationId = inventoryTypeEntity.targetStationId;

        return inventoryChenkModel;
    }

    /**
     * Status 2 marks the final submission and 1 a hold; clickOverSubmit is kept so
     * notifyListDetail can report it after success.
     */
    private void submitAdd(List<BarcodeScanModel> listModel, InventoryCheckModel inventoryModel, boolean isOver) {
        clickOverSubmit = isOver;

        if (isOver) {
            inventoryModel.status = 2;
        } else {
            inventoryModel.status = 1;
        }

        BarLoadModule.createInventoryCheck(WHAT_HOLD, this, listModel, inventoryModel);
    }

    /**
     * Same status rule as submitAdd, but edits the existing check identified by checkId.
     */
    private void submitAlter(List<BarcodeScanModel> listModel, InventoryCheckModel inventoryModel, boolean isOver) {
        clickOverSubmit = isOver;

        if (isOver) {
            inventoryModel.status = 2;
        } else {
            inventoryModel.status = 1;
        }

        BarLoadModule.editInventoryCheck(WHAT_HOLD_CONTINUE, this, listModel, inventoryModel, inventoryTypeEntity.checkId);
    }

    /**
     * 加载运单修改数据成提交的格式
     */
    private List<BarcodeScanModel> makeBarCodeScan() {
        List<BarcodeScanModel> listModel = new ArrayList<>();

        BarcodeScanModel barcodeScanModel;
        BarcodeScanRecordModel scanRecordModel;
        List<BarcodeScanRecordModel> listScanRecordModel;
        BarGunSaoEntity entity;

        Iterator<Map.Entry<String, RecordLog>> iterator;
        int size = listSaoOrders.size();
        int userId = MainConfig.getInstance().getUserEid();

        for (int i = 0; i < size; i++) {
            barcodeScanModel = new BarcodeScanModel();

            entity = listSaoOrders.get(i);
            barcodeScanModel.orderId = entity.orderId;
            barcodeScanModel.type = 1;

            listScanRecordModel = new ArrayList<>();
            // Mode 1 sends the number of piece keys as the scanned total; mode 2 sends the count
            // from alterOrders.
            if (entity.isQuantityModel()) {
                barcodeScanModel.mode = 1;
//                扫码模式，记录有多少数字
                barcodeScanModel.scanTotal = entity.mapQuantityAndCreateTime.size();

            } else {
                barcodeScanModel.mode = 2;
//                修改扫码数量
                barcodeScanModel.scanTotal = entity.alterOrders;
            }

            iterator = entity.mapQuantityAndCreateTime.entrySet().iterator();
            while (iterator.hasNext()) {
                scanRecordModel = new BarcodeScanRecordModel();

                Map.Entry<String, RecordLog> mapEntry = iterator.next();
                // Keys are always numbers written as text, so parseInt succeeds; a whole-order
                // record is sent as cargo number 0.
                scanRecordModel.cargoNum = Integer.parseInt(mapEntry.getKey());

                // A record without a scanner id is credited to the current user.
                int scanBy = mapEntry.getValue().scanBy;
                if (scanBy == 0) {
                    scanRecordModel.scanBy = userId;
                } else {
                    scanRecordModel.scanBy = scanBy;
                }

                scanRecordModel.scanTime = DateUtil.getBJTimeZone(mapEntry.getValue().recordTime);
                // Records added or edited locally carry the new flag and are sent with newFlag 1.
                if (mapEntry.getValue().isNewFlag) {
                    scanRecordModel.newFlag = 1;
                } else {
                    scanRecordModel.newFlag = 0;
                }

                listScanRecordModel.add(scanRecordModel);
            }

            barcodeScanModel.records = listScanRecordModel;
            barcodeScanModel.realTotal = entity.quantity;

//            状态用正常，多货，少货
            if (entity.status == 1 || entity.status == 2) {
                if (barcodeScanModel.realTotal > barcodeScanModel.scanTotal) {
                    barcodeScanModel.status = 2;
                } else {
                    barcodeScanModel.status = 1;
                }
            } else {
                barcodeScanModel.status = entity.status;
            }

            if (entity.isRemoved) {
                barcodeScanModel.remove = 1;
            }

            barcodeScanModel.scanTime = DateUtil.getBJTimeZone(entity.firstSaoTime);
            barcodeScanModel.beforeScanTotal = entity.beforeScanTotal;

            int scanBy = entity.scanBy;
            if (scanBy == 0) {
                barcodeScanModel.scanBy = userId;
            } else {
                barcodeScanModel.scanBy = scanBy;
            }

            barcodeScanModel.id = entity.id;

            listModel.add(barcodeScanModel);
        }

        return listModel;
    }

    /**
     * Request code for the phone scan screen, matched in onActivityResult.
     */
    private static final int BARCODEPHONEINTENT_LIST = 3001;

    /**
     * The Handler is made on first use and its pending tasks are removed in onDestroy; the
     * keyboard is hidden 300 ms later.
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
     * Set by submitAdd and submitAlter and read by notifyListDetail.
     */
    private boolean clickOverSubmit = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

//        设备扫码界面回传
        if (resultCode != RESULT_OK) return;
        // Takes the lists edited by the phone scan screen, refreshes the view and totals in that
        // order, saves the cache, then adds map keys for the new rows.
        if (requestCode == BARCODEPHONEINTENT_LIST) {
            List<BarGunSaoEntity> saoEntityList = (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScanInventory");
            List<QueryOrderStatusEntity> errorList = (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorListsInventory");

            if (saoEntityList != null) {
                listSaoOrders = saoEntityList;
            }

            if (errorList != null) {
                listErrorOrders = errorList;
            }

            if (mAdapter != null) {
                mAdapter.notifyAllList();
            }

            notifyBottomView();

            cacheListData();
            notifyMapScaned();
        }
    }

    //    列表适配器
    public class BarGunSaoAdapter extends RecyclerView.Adapter<BarGunSaoAdapter.BarGunHolder> {
        /**
         * Filtered copy rebuilt by notifyAllList; changes made directly to listSaoOrders appear
         * only after that call.
         */
        private List<BarGunSaoEntity> listSaoNewOrders;

        /**
         * 添加或者删除运单之后使用
         */
        public void notifyAllList() {
            if (listSaoNewOrders == null) {
                listSaoNewOrders = new ArrayList<>();
            }

            listSaoNewOrders.clear();

            BarGunSaoEntity entity;
            int size = listSaoOrders.size();
            for (int i = 0; i < size; i++) {
                entity = listSaoOrders.get(i);

                if (!entity.isRemoved) {
                    listSaoNewOrders.add(entity);
                }
            }

            BarGunSaoAdapter.this.notifyDataSetChanged();

            if (listSaoNewOrders.size() > 0) {
                refreshSubmitStatus(true);
            } else {
                refreshSubmitStatus(false);
            }
        }

        /**
         * 获取正在显示的所有列表
         */
        List<BarGunSaoEntity> getShowAllList() {
            // Never returns null, so callers can read its size directly.
            if (listSaoNewOrders == null) {
                listSaoNewOrders = new ArrayList<>();
            }
            return listSaoNewOrders;
        }

        @NonNull
        @Override
        public BarGunHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InventoryBarLoadActivity.this).
                    inflate(R.layout.item_bar_gun_sao_layout, parent, false);
            return new BarGunHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BarGunHolder mHolder, int position) {
            final BarGunSaoEntity order = listSaoNewOrders.get(position);

            mHolder.tvOrderNumber.setText(order.number);
            mHolder.tvCargoName.setText(String.valueOf(order.cargoName));

            // Status 3 to 6 show a labelled error badge; every other status hides the badge.
            if (order.status == 4) {
                mHolder.tvStatus.setText("窜货");
                mHolder.tvStatus.setBackgroundResource(R.mipmap.biaoqian_scan_error_icon);
                mHolder.tvStatus.setVisibility(View.VISIBLE);
            } else if (order.status == 3) {//多货
                mHolder.tvStatus.setText("多货");

                mHolder.tvStatus.setBackgroundResource(R.mipmap.biaoqian_scan_error_icon);
                mHolder.tvStatus.setVisibility(View.VISIBLE);
            } else if (order.status == 5) {
                mHolder.tvStatus.setText("异常");
                mHolder.tvStatus.setBackgroundResource(R.mipmap.biaoqian_scan_error_icon);
                mHolder.tvStatus.setVisibility(View.VISIBLE);
            } else if (order.status == 6) {
                mHolder.tvStatus.setText("飞单");
                mHolder.tvStatus.setBackgroundResource(R.mipmap.biaoqian_scan_error_icon);
                mHolder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvStatus.setText("");

                mHolder.tvStatus.setBackgroundResource(R.mipmap.biaoqian_scan_normal_icon);
                mHolder.tvStatus.setVisibility(View.GONE);
            }


            // A "0" key means a whole-order scan, shown as alterOrders over quantity; otherwise
            // the piece-key count is shown. The text is black when the numbers match and red
            // otherwise, for example 3/5 in red.
            if (order.mapQuantityAndCreateTime.get("0") != null) {
                mHolder.tvQuantityAll.setText(String.format(Locale.getDefault(), "%d/%d", order.alterOrders, order.quantity));

                if (order.alterOrders == order.quantity) {
                    mHolder.tvQuantityAll.setTextColor(ContextCompat.getColor(mHolder.tvQuantityAll.getContext(), R.color.ui_black_333333));
                } else {
                    mHolder.tvQuantityAll.setTextColor(ContextCompat.getColor(mHolder.tvQuantityAll.getContext(), R.color.ui_red_ff6615));
                }
            } else {
                mHolder.tvQuantityAll.setText(String.format(Locale.getDefault(), "%d/%d", order.mapQuantityAndCreateTime.size(), order.quantity));

                if (order.mapQuantityAndCreateTime.size() == order.quantity) {
                    mHolder.tvQuantityAll.setTextColor(ContextCompat.getColor(mHolder.tvQuantityAll.getContext(), R.color.ui_black_333333));
                } else {
                    mHolder.tvQuantityAll.setTextColor(ContextCompat.getColor(mHolder.tvQuantityAll.getContext(), R.color.ui_red_ff6615));
                }
            }

            // The count edit button is shown only when isOrder() is true.
            if (order.isOrder()) {
                mHolder.tvAlter.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvAlter.setVisibility(View.GONE);
            }


            mHolder.tvOrderNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.redirectActivity(InventoryBarLoadActivity.this, DetailScanBarActivity.class, "orderInfo", order);
                }
            });


            // Removal only sets isRemoved so the row is still sent with remove set, and drops both
            // map keys so a later scan creates a new row.
            mHolder.viewItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showDialog(InventoryBarLoadActivity.this, "是否移除该运单", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.isRemoved = true;
                            mapScanOrders.remove(order.number);
                            if (!TextUtils.isEmpty(order.sourceOrderNumber)) {
                                mapScanOrders.remove(order.sourceOrderNumber);
                            }

                            mAdapter.notifyAllList();
                            cacheListData();

                            notifyBottomView();
                            showTips("移除成功");
                        }
                    });
                    return true;
                }
            });

            mHolder.tvAlter.setOnClickListener(new View.OnClickListener() {// 修改件数
                @Override
                public void onClick(View v) {
                    // The dialog starts at the current alterOrders; the listener returns false to
                    // keep it open for empty text, a value below 1 or text that is not a number.
                    showEdittextDialog(order.alterOrders, new QuantityEditDialog.InterfaceEditListener() {
                        @Override
                        public boolean onClickGetJudgeDismiss(String text) {
                            try {
                                if (TextUtils.isEmpty(text)) {
                                    showTips("请输入件数");
                                    return false;
                                } else if (Integer.parseInt(text) < 1) {
                                    showTips("件数必须大于0");
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }

                            order.alterOrders = Integer.parseInt(text.trim());

                            // The whole-order record is marked new and given the current time and
                            // user, so makeBarCodeScan sends it with newFlag 1.
                            RecordLog recordLog = order.mapQuantityAndCreateTime.get("0");
                            if (recordLog != null) {
                                recordLog.isNewFlag = true;
                                recordLog.recordTime = InventoryBarLoadActivity.this.getSaoTime();
                                recordLog.scanBy = MainConfig.getInstance().getUserEid();
                            }

                            // The row is updated directly instead of through notifyAllList, so the
                            // list order and other rows stay as they are.
                            mHolder.tvQuantityAll.setText(String.format(Locale.getDefault(), "%d/%d", order.alterOrders, order.quantity));

                            if (order.alterOrders == order.quantity) {
                                mHolder.tvQuantityAll.setTextColor(ContextCompat.getColor(mHolder.tvQuantityAll.getContext(), R.color.ui_black_333333));
                            } else {
                                mHolder.tvQuantityAll.setTextColor(ContextCompat.getColor(mHolder.tvQuantityAll.getContext(), R.color.ui_red_ff6615));
                            }

                            notifyBottomView();

                            cacheListData();

                            return true;
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until notifyAllList or getShowAllList has created the list.
            if (listSaoNewOrders == null) {
                return 0;
            }
            return listSaoNewOrders.size();
        }

        class BarGunHolder extends RecyclerView.ViewHolder {
            View viewItem;

            TextView tvOrderNumber;
            TextView tvCargoName;
            TextView tvQuantityAll;
            TextView tvStatus;

            TextView tvAlter;

            /**
             * Looks up each row's views once so binding does not repeat findViewById.
             */
            BarGunHolder(View viewItem) {
                super(viewItem);
                this.viewItem = viewItem;

                tvOrderNumber = (TextView) viewItem.findViewById(R.id.tv_item_order_number);
                tvCargoName = (TextView) viewItem.findViewById(R.id.tv_item_order_cargoname);
                tvQuantityAll = (TextView) viewItem.findViewById(R.id.tv_item_quantity_number);
                tvStatus = (TextView) viewItem.findViewById(R.id.tv_item_status_id);

                tvAlter = (TextView) viewItem.findViewById(R.id.tv_item_alter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending keyboard tasks so none runs after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;

        super.onDestroy();
    }
}
