/*
 * Keeps the unload-scan state of one allot: loadList of scanned order records, newest first, and
 * loadScanThisList of records touched in this session, both holding the same objects. scanOrderMap
 * maps order number and source order number to order id. Scans enter through dispatchLoadCode,
 * which updates a known record, builds one from the allot's order details, or returns 5 so the
 * caller asks the server and later passes the reply to checkOrderError. Each new scan record is
 * written to ACache as JSON; getCacheList reads it back and addListAllotContinue merges records
 * from the server. Display lists and totals are derived from this state on demand.
 */
package com.alsalio.nktms.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.AllotInfoScanUnload;
import com.alsalio.nktms.http.response.AllotListContinueEntity;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.BarcodeScanModelAll;
import com.alsalio.nktms.http.response.BarcodeScanModelResponse;
import com.alsalio.nktms.http.response.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntityChild;
import com.alsalio.nktms.http.response.RecordResponse;
import com.alsalio.nktms.presenter.base.ViewModel;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UnloadViewModel extends ViewModel {

    private static final String KEY_SUFFIX = "_record";
    /**
     * Each order may have two keys here, its number and its source order number. Entries are only
     * ever added in this class, never removed.
     */
    private ArrayMap<String, Integer> scanOrderMap = new ArrayMap<>();
    private List<BarcodeScanModel> loadList = new ArrayList<>();
    private List<BarcodeScanModel> loadScanThisList = new ArrayList<>();
    private ACache mCache;
    private String allotNum;
    private AllotInfoScanUnload mInfo;
    /**
     * Reused by getAllShowOrderListReset, which clears and refills this same instance each time;
     * getBottomTotalNums reads its size as last filled.
     */
    private List<Object> allShowOrderList = new ArrayList<>();

    public List<BarcodeScanModel> getLoadList() {
        return loadList;
    }

    public List<BarcodeScanModel> getLoadScanThisList() {
        return loadScanThisList;
    }

    /**
     * The cache client is created on first use; when a cached array exists it replaces loadList.
     * scanOrderMap is rebuilt either way. allotNum is not set here, so later saves still depend on
     * setAllotNum.
     */
    void getCacheList(Context context, String allotNumber) {
        if (mCache == null) mCache = ACache.get(context);
        JSONArray array = mCache.getAsJSONArray(getCacheKey(allotNumber) + KEY_SUFFIX);
        //如果有缓存
        if (array != null) {
            loadList = GsonUtil.getGsonInstance().fromJson(array.toString(), new TypeToken<List<BarcodeScanModel>>() {
            }.getType());
        }
        putToScanOrderMap();
    }

    /**
     * Keys are scoped by user cid and allot number so different users or allots on one device do
     * not share cached scans.
     */
    private String getCacheKey(String allotNumber) {
        return "unload_cache_" + MainConfig.getInstance().getUserCid() + "_" + allotNumber;
    }

    /**
     * Added to the device clock before scan times are formatted, to align them with the server
     * clock; zero until setLocalTimeOffset is called.
     */
    private long localTimeOffset;

    /**
     * 保存当前扫描数据
     */
    private boolean saveLoadData(BarcodeScanModel barcodeScanModel, int currQuantityCode) {
        // A record is a duplicate when one with the same cargoNum already exists. For example,
        // with records for pieces 1 and 2, scanning 2 again returns false and adds nothing, while
        // scanning 3 adds a record and returns true.
        boolean mark = false;
        if (barcodeScanModel.records == null) {
            barcodeScanModel.records = new ArrayList<>();
        } else {
            mark = checkRecordIsExist(barcodeScanModel.records, currQuantityCode);
        }
        if (!mark) {
            BarcodeScanRecordModel barcodeScanRecordModel = new BarcodeScanRecordModel();
            barcodeScanModel.records.add(barcodeScanRecordModel);
            barcodeScanRecordModel.newFlag = 1;
            barcodeScanRecordModel.cargoNum = currQuantityCode;
            barcodeScanRecordModel.scanBy = MainConfig.getInstance().getUserEid();
            //系统与后台系统时间误差的矫正
            barcodeScanRecordModel.scanTime = formatTime(System.currentTimeMillis() + localTimeOffset);
            // The count grows by one per new piece scan only; a whole-order scan (code 0) or a
            // record already in mode 2 leaves scanTotal unchanged.
            if (currQuantityCode != 0 && barcodeScanModel.mode != 2) {
                barcodeScanModel.scanTotal++;
            }
            saveListToCache();
            return true;
        }
        return false;
    }

    public void setAllotNum(String allotNum) {
        this.allotNum = allotNum;
    }

    /**
     * Does nothing while allotNum is empty. An empty loadList deletes the cache entry instead of
     * storing an empty array.
     */
    public void saveListToCache() {
        if (TextUtils.isEmpty(allotNum)) return;
        String key = getCacheKey(allotNum) + KEY_SUFFIX;
        if (loadList.isEmpty()) {
            mCache.remove(key);
        } else {
            mCache.put(key, GsonUtil.getGsonInstance().toJson(loadList), 43200);
        }
    }

    /**
     * Adds to the map without clearing it, so keys from earlier loads stay mapped.
     */
    private void putToScanOrderMap() {
        for (BarcodeScanModel scanModel : loadList) {
            scanOrderMap.put(scanModel.number, scanModel.orderId);
            if (!TextUtils.isEmpty(scanModel.sourceOrderNumber)) {
                scanOrderMap.put(scanModel.sourceOrderNumber, scanModel.orderId);
            }
        }
    }

    private boolean checkRecordIsExist(List<BarcodeScanRecordModel> barcodeScanRecordModels, int currentCode) {
        for (BarcodeScanRecordModel barcodeScanRecordModel : barcodeScanRecordModels) {
            if (barcodeScanRecordModel.cargoNum == currentCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search of loadList by order id; returns null when no record has that id.
     */
    private BarcodeScanModel getScanRecordById(int orderId) {
        for (BarcodeScanModel barcodeScanModel : loadList) {
            if (barcodeScanModel.orderId == orderId) {
                return barcodeScanModel;
            }
        }
        return null;
    }

    /**
     * 扫描的订单号，在已扫描记录中找不到
     * 这笔订单有可能是扫描的批次号
     */
    private int checkBatchOrder(String orderNumber, int currQuantityCode) {
        // Builds a new record from the allot's own order details when the scanned number is not
        // yet in scanOrderMap. Returns 0 when the allot has no such order, otherwise 1 or 2 from
        // saveLoadData.
        int quantity;
        InventoryOrderDetailScanUnload order = getOrderFromAllot(orderNumber);
        if (order != null) {
            BarcodeScanModel barcodeScanModel = new BarcodeScanModel();
            barcodeScanModel.orderId = order.id;
            barcodeScanModel.type = 2;
            try {
                // A quantity that ValidateUtil rejects or that fails to parse falls back to 1; for
                // example "12" gives realTotal 12.
                quantity = ValidateUtil.validateNumeric(order.quantity) ? Integer.parseInt(order.quantity) : 1;
            } catch (NumberFormatException e) {
                quantity = 1;
                e.printStackTrace();
            }
            //系统与后台系统时间误差的矫正
            String scanTime = formatTime(System.currentTimeMillis() + localTimeOffset);
            barcodeScanModel.realTotal = quantity;
            barcodeScanModel.scanBy = MainConfig.getInstance().getUserEid();
            barcodeScanModel.scanTime = scanTime;
            barcodeScanModel.status = 1;
            // A positive piece code starts the record in per-piece mode 1. A code of 0 marks it
            // mode 2 and counts it as fully scanned at once.
            if (currQuantityCode > 0) {
                barcodeScanModel.mode = 1;
            } else {
                barcodeScanModel.mode = 2;
                barcodeScanModel.scanTotal = barcodeScanModel.realTotal;
            }
            barcodeScanModel.cargoName = order.cargoName;
            barcodeScanModel.number = order.number;
            barcodeScanModel.sourceOrderNumber = order.sourceOrderNumber;
            // The record is put into both lists and the map before saveLoadData runs, so its piece
            // record is saved with it.
            loadList.add(0, barcodeScanModel);
            getLoadScanThisList().add(0, barcodeScanModel);
            scanOrderMap.put(order.number, barcodeScanModel.orderId);
            if (!TextUtils.isEmpty(order.sourceOrderNumber)) {
                scanOrderMap.put(order.sourceOrderNumber, barcodeScanModel.orderId);
            }
            if (saveLoadData(barcodeScanModel, currQuantityCode)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    private String formatTime(long time) {
        return DateUtil.getBJTimeZone(time);
    }

    /**
     * Matches either the order number or a non-empty source order number and returns the first
     * match in orderDetails order. orderNumber must be non-null when any detail has a source
     * number.
     */
    public InventoryOrderDetailScanUnload getOrderFromAllot(String orderNumber) {
        if (mInfo == null || mInfo.orderDetails == null) return null;
        for (InventoryOrderDetailScanUnload od : mInfo.orderDetails) {
            if (od.number.equals(orderNumber)) return od;
            if (!TextUtils.isEmpty(od.sourceOrderNumber) && orderNumber.equals(od.sourceOrderNumber)) return od;
        }
        return null;
    }

    /**
     * Remembers the piece code of the last scan that returned 5, for use by checkOrderError.
     */
    private int currQuantityCode;

    /**
     * @param orderNumber     订单号
     * @param currQuantityCode 输入或者扫描的数量
     * @return code 常量。 0：没找到。1：正常扫描。2：重复扫描。3：批次号正常扫描。4：批次号重复扫描。5：查服务器
     */
    int dispatchLoadCode(String orderNumber, int currQuantityCode) {
        // Looks the number up in scanOrderMap, so a number or source number seen before resolves
        // to the existing record.
        Integer orderId = scanOrderMap.get(orderNumber);
        if (orderId != null) {
            //之前扫描过
            BarcodeScanModel barcodeScanModel = getScanRecordById(orderId);
            // The map can still hold an id whose record is no longer in loadList, for example
            // after the cache replaced the list; that case reports not found.
            if (barcodeScanModel == null) return 0;
            // Moves the record to the front of both lists. Removing it from the session list first
            // keeps it from appearing there twice.
            loadList.remove(barcodeScanModel);//移除数组里的原记录
            removeListThisScanOrders(barcodeScanModel);
            loadList.add(0, barcodeScanModel);
            getLoadScanThisList().add(0, barcodeScanModel);
            // A whole-order scan on a per-piece record switches it to mode 2 and sets scanTotal to
            // realTotal, for example 3 of 10 becomes 10 of 10.
            if (barcodeScanModel.mode == 1 && currQuantityCode == 0) {
                barcodeScanModel.mode = 2;
                barcodeScanModel.scanTotal = barcodeScanModel.realTotal;
            }
            if (saveLoadData(barcodeScanModel, currQuantityCode)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            //代表扫描的是 可能是 批次号 也可能是异常
            int isBatch = checkBatchOrder(orderNumber, currQuantityCode);
            if (isBatch == 1) {
                //说明当前的扫描为扫描了批次号
                return 3;
            } else if (isBatch == 2) {
                //重复扫描了批次号
                return 4;
            } else {
                //可能是 号码有误。可能是 异常订单。
                this.currQuantityCode = currQuantityCode;
                return 5;
            }
        }
    }

    /**
     * Removes every session entry with the same order id, not just the first.
     */
    private void removeListThisScanOrders(BarcodeScanModel barcodeScanModel) {
        Iterator<BarcodeScanModel> scanRecordIterator = getLoadScanThisList().iterator();
        while (scanRecordIterator.hasNext()) {
            BarcodeScanModel scanRecord = scanRecordIterator.next();
            if (scanRecord.orderId == barcodeScanModel.orderId) {
                scanRecordIterator.remove();
            }
        }
    }

    /**
     * Adds the order the server returned as a new record carrying the server's scanStatus, using
     * the piece code saved when dispatchLoadCode returned 5. It ignores saveLoadData's result.
     */
    void checkOrderError(QueryOrderStatusEntity errorResult) {
        BarcodeScanModel barcodeScanModel = new BarcodeScanModel();
        barcodeScanModel.orderId = errorResult.orderListDetail.id;
        barcodeScanModel.type = 2;
        int quantity;
        try {
            quantity = errorResult.orderListDetail.quantity;
        } catch (NumberFormatException e) {
            quantity = 1;
            e.printStackTrace();
        }
        //系统与后台系统时间误差的矫正
        String scanTime = formatTime(System.currentTimeMillis() + localTimeOffset);

        barcodeScanModel.realTotal = quantity;
        barcodeScanModel.scanBy = MainConfig.getInstance().getUserEid();
        barcodeScanModel.scanTime = scanTime;
        barcodeScanModel.status = errorResult.scanStatus;
        // Same mode rule as checkBatchOrder, but driven by the stored field rather than a
        // parameter.
        if (currQuantityCode > 0) {
            barcodeScanModel.mode = 1;
        } else {
            barcodeScanModel.mode = 2;
            barcodeScanModel.scanTotal = barcodeScanModel.realTotal;
        }
        barcodeScanModel.cargoName = errorResult.orderListDetail.cargoName;
        barcodeScanModel.number = errorResult.orderListDetail.number;
        barcodeScanModel.sourceOrderNumber = errorResult.orderListDetail.sourceOrderNumber;
        loadList.add(0, barcodeScanModel);
        getLoadScanThisList().add(0, barcodeScanModel);
        scanOrderMap.put(errorResult.orderListDetail.number, errorResult.orderListDetail.id);
        if (!TextUtils.isEmpty(errorResult.orderListDetail.sourceOrderNumber)) {
            scanOrderMap.put(errorResult.orderListDetail.sourceOrderNumber, errorResult.orderListDetail.id);
        }
        saveLoadData(barcodeScanModel, currQuantityCode);
    }

    public void setLocalTimeOffset(long localTimeOffset) {
        this.localTimeOffset = localTimeOffset;
    }

    void setmInfo(AllotInfoScanUnload info) {
        mInfo = info;
    }

    /**
     * Returns {record count, scanned total, expected total, unscanned count}. The unscanned count
     * is the size of allShowOrderList minus the record count, floored at 0. For example, 3 records
     * and 8 shown entries give 5.
     */
    int[] getBottomTotalNums() {
        int defectNum = 0;
        int scanTotal = 0;
        int realTotal = 0;
        int toTalDriverNum = loadList.size();
        int allNum = allShowOrderList.size();
        defectNum = allNum - toTalDriverNum;
        if (defectNum < 0) defectNum = 0;
        int[] result = new int[4];
        for (int i = 0; i < toTalDriverNum; i++) {
            BarcodeScanModel scanRecord = loadList.get(i);
            // Status 1, 2 and 6 always count scanTotal. Other statuses count scanTotal in mode 1
            // and realTotal otherwise, so a status 3 record in mode 2 with realTotal 4 adds 4.
            if (scanRecord.status == 1 || scanRecord.status == 2 || scanRecord.status == 6) {
                scanTotal += scanRecord.scanTotal;
            } else {
                if (scanRecord.mode == 1) {
                    scanTotal += scanRecord.scanTotal;
                } else {
                    scanTotal += scanRecord.realTotal;
                }
            }
            realTotal += scanRecord.realTotal;
        }
        result[0] = toTalDriverNum;
        result[1] = scanTotal;
        result[2] = realTotal;
        result[3] = defectNum;

        return result;
    }

    /**
     * Deletes both the unsuffixed key and the record key for the current allot. mInfo.basicInfo
     * must be non-null when mInfo is set.
     */
    void cacheRemove() {

        if (mCache != null && mInfo != null) {
            mCache.remove(getCacheKey(mInfo.basicInfo.allotNum));
            mCache.remove(getCacheKey(mInfo.basicInfo.allotNum) + KEY_SUFFIX);
        }
    }

    /**
     * Classifies every record and returns {loseNum, short, not loaded, closed by hand, closed by
     * loss, loss}, or null when every count is zero or below. Status 1 and 2 records are rewritten
     * to 1 or 2 as a side effect. mInfo must be non-null.
     */
    public int[] checkShortagerOrder() {
        int noLoadNum = 0;
        int defectNum = 0;
        int defectScanNum = 0;
        //手工关闭的订单数量
        int handLockNum = 0;
        //转入报损的
        int lossNum = 0;
        //报损导致的关闭订单数
        int lossLockNum = 0;
        for (BarcodeScanModel barcodeScanModel : loadList) {
            if (barcodeScanModel.status == 3) {
                noLoadNum++;
            } else if (barcodeScanModel.status == 1 || barcodeScanModel.status == 2) {
                // A record with fewer pieces scanned than expected becomes status 2; otherwise it
                // becomes status 1 and counts as complete.
                if (barcodeScanModel.scanTotal < barcodeScanModel.realTotal) {
                    defectNum++;
                    barcodeScanModel.status = 2;
                } else {
                    defectScanNum++;
                    barcodeScanModel.status = 1;
                }
            } else if (barcodeScanModel.status == 4) {
                //手工关闭
                handLockNum++;
            } else if (barcodeScanModel.status == 6) {
                //因报损导致的关闭订单
                lossLockNum++;
                // A loss-closed order counts as complete only if its number, found back through
                // scanOrderMap, belongs to this allot.
                String number = getOrderNumById(barcodeScanModel.orderId);
                InventoryOrderDetailScanUnload info = getOrderFromAllot(number);
                if (info != null)
                    defectScanNum++;
            } else if (barcodeScanModel.status == 5) {
                //报损
                lossNum++;
            }
        }

        // loseNum is the allot's order count minus complete and short orders. For example, 10
        // details with 6 complete and 2 short gives 2.
        int loseNum = (mInfo.orderDetails != null ? mInfo.orderDetails.size() : 0) - defectScanNum - defectNum;
        if (loseNum > 0 || defectNum > 0 || noLoadNum > 0 || handLockNum > 0 || lossLockNum > 0 || lossNum > 0) {
            return new int[]{loseNum, defectNum, noLoadNum, handLockNum, lossLockNum, lossNum};
        }
        return null;
    }

    /**
     * Reverse lookup over scanOrderMap that returns the first key mapped to the id, which may be
     * the number or the source number; returns an empty string when none matches.
     */
    private String getOrderNumById(int orderId) {
        String orderNumber = "";
        Integer orderId2;
        int size = scanOrderMap.size();
        for (int i = 0; i < size; i++) {
            if ((orderId2 = scanOrderMap.valueAt(i)) != null) {
                if (orderId2 == orderId) {
                    orderNumber = scanOrderMap.keyAt(i);
                    break;
                }
            }
        }
        return orderNumber;
    }

    /**
     * Yields loaded records first, then the allot's orders with no record, so the returned list
     * mixes two element types.
     */
    public List<Object> getAllShowOrderListReset() {
        allShowOrderList.clear();
        if (getLoadList().size() > 0) {
            allShowOrderList.addAll(getLoadList());
        }
        List<InventoryOrderDetailScanUnload> defectList = receiveDefectList();
        if (defectList != null && defectList.size() > 0) {
            allShowOrderList.addAll(defectList);
        }
        return allShowOrderList;
    }

    /**
     * Copies orderDetails and drops any detail whose id matches a loaded record. Returns null when
     * there is no info or no details.
     */
    private List<InventoryOrderDetailScanUnload> receiveDefectList() {
        if (mInfo == null) return null;
        if (mInfo.orderDetails == null) return null;
        List<InventoryOrderDetailScanUnload> defectList = new ArrayList<>(mInfo.orderDetails);
        if (defectList.size() == 0) return null;
        List<BarcodeScanModel> loadList = getLoadList();
        if (loadList.size() > 0) {
            Iterator<InventoryOrderDetailScanUnload> allIt = defectList.iterator();
            while (allIt.hasNext()) {
                InventoryOrderDetailScanUnload all = allIt.next();
                for (BarcodeScanModel scan : loadList) {
                    if (all.id == scan.orderId) {
                        allIt.remove();
                        break;
                    }
                }
            }
        }
        return defectList;
    }

    /**
     * Merges scan records from the server into loadList. Orders that already have a local record
     * with remove equal to 0 are skipped. Nothing happens when orderResponses is null.
     */
    void addListAllotContinue(AllotListContinueEntity result) {
        Map<Integer, Boolean> map = new HashMap<>();
        if (result.orderResponses == null) return;
        if (getLoadList() != null && getLoadList().size() > 0) {
            for (BarcodeScanModel s : getLoadList()) {
                if (s.remove == 0) {
                    map.put(s.orderId, true);
                }
            }
        }
        int size = result.orderResponses.size();
        boolean isAdd = false;
        for (int i = 0; i < size; i++) {
            BarcodeScanModelResponse barcodeScanModelResponse = result.orderResponses.get(i);
            BarcodeScanModelAll barcodeScanModel = barcodeScanModelResponse.barcodeScanModel;
            QueryOrderStatusEntityChild orderListDetail = barcodeScanModelResponse.orderListDetail;

            // Only true is ever stored, so this is true exactly when the order has no kept local
            // record.
            if (map.get(orderListDetail.id) == null || !map.get(orderListDetail.id)) {
                BarcodeScanModel model = new BarcodeScanModel();
                model.orderId = orderListDetail.id;
                model.mode = barcodeScanModel.mode;
                model.status = barcodeScanModel.status;
                model.realTotal = barcodeScanModel.realTotal;
                model.scanTotal = barcodeScanModel.scanTotal;
                //格式化后台返回的时间
                model.scanTime = DateUtil.getBJTimeZone(barcodeScanModel.scanTime);
                model.scanBy = barcodeScanModel.scanBy;
                // Keeps the server's scanned count, separate from scanTotal, which later local
                // scans can change.
                model.beforeScanTotal = barcodeScanModel.scanTotal;
                model.id = barcodeScanModel.id;
                model.cargoName = orderListDetail.cargoName;
                model.number = orderListDetail.number;
                model.sourceOrderNumber = orderListDetail.sourceOrderNumber;
                // A response without a records list is not added to loadList.
                if (barcodeScanModel.records != null) {
                    int rSize = barcodeScanModel.records.size();
                    List<BarcodeScanRecordModel> list = new ArrayList<>();
                    for (int j = 0; j < rSize; j++) {
                        RecordResponse recordResponse = barcodeScanModel.records.get(j);
                        BarcodeScanRecordModel m = new BarcodeScanRecordModel();
                        m.cargoNum = recordResponse.cargoNum;
                        m.scanBy = recordResponse.scanBy;
                        m.scanTime = DateUtil.getBJTimeZone(recordResponse.scanTime);
                        // Server records get newFlag 0, unlike the newFlag 1 set on records
                        // scanned on this device.
                        m.newFlag = 0;
                        list.add(m);
                        model.records = list;
                    }
                    getLoadList().add(model);
                    isAdd = true;
                }
            }
        }
        // The cache and map are updated only when something was added; new records go to the end
        // of loadList, not the front.
        if (isAdd) {
            saveListToCache();
            putToScanOrderMap();
        }
    }

}
