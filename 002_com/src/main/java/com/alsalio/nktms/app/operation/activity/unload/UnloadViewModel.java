/*
 * Keeps the unload-scan state of one allot. loadList holds every scanned order newest first,
 * loadScanThisList holds the ones scanned in this session as the same objects, and scanOrderMap
 * maps order number to order id for lookups. dispatchLoadCode sorts a scanned code into known,
 * in-allot or unknown; an unknown code's piece number is kept until checkOrderError adds the order
 * from a status query. Each accepted scan record writes the whole list to ACache under a key built
 * from user id and allot number. getCacheList must run before any save, since it is the only place
 * mCache is created, and saves happen only after setmInfo.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module.ViewModel;
import com.alsalio.nktms.app.operation.entity.AllotInfoScanUnload;
import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelAll;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;
import com.alsalio.nktms.app.operation.entity.RecordResponse;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class UnloadViewModel extends ViewModel {
    /**
     * 扫描记录列表缓存 key 的后缀
     */
    public static final String KEY_SUFFIX = "_record";

    /**
     * Formats every scan time written here as year-month-day and 24-hour time to the second.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //运单号 -> 运单id
    private ArrayMap<String, Integer> scanOrderMap = new ArrayMap<String, Integer>();
    /**
     * 已扫描的运单，重复扫描的运单会移到列表顶部
     */
    private List<BarcodeScanModel> loadList = new ArrayList<>();

    public List<BarcodeScanModel> getLoadList() {
        return loadList;
    }

    /**
     * Holds the same model objects as loadList, so changes to a model's totals or records show in
     * both lists.
     */
    private List<BarcodeScanModel> loadScanThisList = new ArrayList<>();

    //不在本车运单中的运单扫码时的货物序号
    private int currQuantityCode;

    /**
     * Milliseconds added to the device clock for each timestamp; the default is 0.
     */
    private long localTimeOffset;

    private AllotInfoScanUnload mInfo;


    public void getCacheList(Context context, String allotNum) {
        if (mCache == null) {
            mCache = ACache.get(context);
        }
        // Cached records sit under the allot key plus _record. When nothing is cached, the current
        // loadList stays, and either way its orders are added to scanOrderMap. The list object is
        // replaced, so loadScanThisList does not receive the cached orders.
        JSONArray array = mCache.getAsJSONArray(buildCacheKey(allotNum) + KEY_SUFFIX);
        if (array != null) {
            loadList = GsonUtil.getGsonInstance().fromJson(array.toString(), new CacheListTypeToken(this).getType());
        }
        putToScanOrderMap();
    }

    private String buildCacheKey(String allotNum) {
        // For user id 12 and allot A1 this gives unload_cache_12_A1, and the record list is stored
        // under unload_cache_12_A1_record.
        return "unload_cache_" + UserConfig.getInstance().getUserId() + "_" + allotNum;
    }

    private ACache mCache;

    private boolean addScanRecord(BarcodeScanModel model, int quantity) {
        // A record is refused only when the model already has one with the same piece number. In
        // piece mode, scanning piece 2 twice adds one record and raises scanTotal once.
        boolean ret = true;//false-记录不保存
        if (model.records == null) {
            model.records = new ArrayList<>();
            ret = true;
        } else {
            ret = !hasCargoRecord(model.records, quantity);
        }
        if (ret) {
            BarcodeScanRecordModel rm = new BarcodeScanRecordModel();
            model.records.add(rm);
            rm.newFlag = 0x1;//没有提交的记录标志
            rm.cargoNum = quantity;
            rm.scanBy = UserConfig.getInstance().getUserId();
            rm.scanTime = formatTime(System.currentTimeMillis() + localTimeOffset);
            // Piece number 0 means a whole-order scan, so a record is added but scanTotal is not
            // raised, nor is it raised for an order already counted as a whole.
            if (quantity != 0 && model.mode != BarcodeScanModel.SCAN_MODE_ORDER) {
                model.scanTotal ++;
            }
            // The whole list is rewritten after each accepted record; nothing is written for a
            // refused one.
            saveListToCache();//保存缓存
        }

        return ret;
    }

    public void saveListToCache() {
        // Saves nothing until setmInfo has supplied an allot. An empty list removes the cache
        // entry instead of storing an empty array, and the put passes 43200 as the lifetime
        // argument.
        if (mInfo != null) {
            String key = buildCacheKey(mInfo.basicInfo.allotNum) + KEY_SUFFIX;
            if (loadList.isEmpty()) {
                mCache.remove(key);
            } else {
                mCache.put(key, GsonUtil.getGsonInstance().toJson(loadList), 43200);
            }
        }
    }

    public void putToScanOrderMap() {
        // Only adds entries, so numbers from earlier lists stay mapped to their ids.
        for (BarcodeScanModel item : loadList) {
            scanOrderMap.put(item.number, item.orderId);
        }
    }

    private boolean hasCargoRecord(List<BarcodeScanRecordModel> list, int cargoNum) {
        boolean ret = false;
        for (BarcodeScanRecordModel item : list) {
            if (item.cargoNum == cargoNum) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private BarcodeScanModel findModelByOrderId(int orderId) {
        BarcodeScanModel ret = null;
        for (BarcodeScanModel item : loadList) {
            if (item.orderId == orderId) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    /**
     * 0-没有找到, 1-找到运单, 2-重复记录
     */
    private int scanFromAllot(String number, int quantity) {
        // Builds a new model only when the number is in the allot's order details, puts it at the
        // top of both lists and into scanOrderMap, and then records the piece.
        int ret = 0;
        InventoryOrderDetailScanUnload orderDetail = getOrderFromAllot(number);
        if (orderDetail != null) {
            ret = 1;//成功加入
            BarcodeScanModel newModel = new BarcodeScanModel();
            newModel.orderId = orderDetail.id;//运单id
            newModel.type = 2;
            int realTotal = 1;
            // realTotal stays 1 when the detail's quantity is empty or not a number; a quantity of
            // 5 gives 5.
            try {
                if (!TextUtils.isEmpty(orderDetail.quantity)) {
                    realTotal = Integer.parseInt(orderDetail.quantity);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String date = formatTime(System.currentTimeMillis() + localTimeOffset);
            newModel.realTotal = realTotal;
            newModel.scanBy = UserConfig.getInstance().getUserId();
            newModel.scanTime = date;
            newModel.status = 1;
            // A positive piece number starts piece-by-piece counting; 0 or less counts the whole
            // order at once, with scanTotal equal to realTotal.
            if (quantity > 0) {
                newModel.mode = BarcodeScanModel.SCAN_MODE_QUANTITY;
            } else {
                newModel.mode = BarcodeScanModel.SCAN_MODE_ORDER;
                newModel.scanTotal = newModel.realTotal;
            }
            newModel.cargoName = orderDetail.cargoName;
            newModel.number = orderDetail.number;
            loadList.add(0, newModel);
            getLoadScanThisList().add(0, newModel);
            scanOrderMap.put(number, newModel.orderId);
            if (!addScanRecord(newModel, quantity)) {
                ret = 2;//成功加入，重复扫描
            }
        }

        return ret;
    }


    private String formatTime(long milliSeconds) {
        return dateFormat.format(new Date(milliSeconds));
    }

    /**
     * 按运单号在本车运单明细中查找
     */
    public InventoryOrderDetailScanUnload getOrderFromAllot(String number) {
        // Compares order numbers one by one and returns the first match; the result is null when
        // no allot or details are set.
        if (mInfo != null && mInfo.orderDetails != null) {
            for (InventoryOrderDetailScanUnload item : mInfo.orderDetails) {
                if (item.number.equals(number)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 处理扫到的运单码
     * 0-运单数据丢失, 1-加入已扫运单, 2-已扫运单重复扫描,
     * 3-加入本车运单, 4-本车运单重复扫描, 5-不在本车运单中
     */
    public int dispatchLoadCode(String result, int quantity) {
        // Known numbers are found through scanOrderMap first, and then the allot details are
        // tried. For an allot order N, the first scan of piece 2 returns 3, a second scan of piece
        // 2 returns 2 because the record is refused, and piece 3 returns 1 and raises scanTotal. A
        // map entry whose order is not in loadList returns 0.
        int ret = 0;
        Integer orderId = scanOrderMap.get(result);
        if (orderId == null) {
            int code = scanFromAllot(result, quantity);
            if (code == 1) {
                ret = 3;//成功加入
            } else if (code == 2) {
                ret = 4;//成功加入，重复扫描
            } else {
                // Keeps the piece number for checkOrderError, which adds this order once its
                // status query returns.
                currQuantityCode = quantity;
                ret = 5;
            }
        } else {
            BarcodeScanModel model = findModelByOrderId(orderId);
            if (model == null) {
                ret = 0;
            } else {

                //移到列表顶部
                loadList.remove(model);
                removeFromScanThisList(model);
                loadList.add(0, model);
                getLoadScanThisList().add(0, model);
                // A whole-order scan (0) after piece scans switches the order to whole-order
                // counting, so scanTotal jumps to realTotal.
                if (model.mode == BarcodeScanModel.SCAN_MODE_QUANTITY && quantity == 0) {
                    model.mode = BarcodeScanModel.SCAN_MODE_ORDER;
                    model.scanTotal = model.realTotal;
                }
                if (addScanRecord(model, quantity)) {
                    ret = 1;//成功加入
                } else {
                    ret = 2;//成功加入，重复扫描
                }
            }
        }
        return ret;
    }


    /**
     * 移除本次扫描列表里的同一运单
     *
     */
    private void removeFromScanThisList(BarcodeScanModel model) {
        // Matches by orderId and removes every match. A model loaded from cache may not be in this
        // list at all, and then nothing is removed.
        for (Iterator<BarcodeScanModel> i = getLoadScanThisList().iterator(); i.hasNext(); ) {
            BarcodeScanModel item = i.next();
            if (item.orderId == model.orderId) {
                i.remove();
            }
        }
    }

    public List<BarcodeScanModel> getLoadScanThisList() {
        return loadScanThisList;
    }

    /**
     * 按查询到的运单状态加入不在本车运单中的运单
     */
    public void checkOrderError(QueryOrderStatusEntity entity) {
        // Must follow a dispatchLoadCode call that returned 5, since the piece number comes from
        // currQuantityCode. Unlike allot orders, the status is taken from the query's scanStatus,
        // and the result of adding the record is not used.
        BarcodeScanModel newModel = new BarcodeScanModel();
        newModel.orderId = entity.orderListDetail.id;//运单id
        newModel.type = 2;
        int realTotal = 1;
        try {
            realTotal = entity.orderListDetail.quantity;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String date = formatTime(System.currentTimeMillis() + localTimeOffset);
        newModel.realTotal = realTotal;
        newModel.scanBy = UserConfig.getInstance().getUserId();
        newModel.scanTime = date;
        newModel.status = entity.scanStatus;
        if (currQuantityCode > 0) {
            newModel.mode = BarcodeScanModel.SCAN_MODE_QUANTITY;
        } else {
            newModel.mode = BarcodeScanModel.SCAN_MODE_ORDER;
            newModel.scanTotal = newModel.realTotal;
        }
        newModel.cargoName = entity.orderListDetail.cargoName;
        newModel.number = entity.orderListDetail.number;
        loadList.add(0, newModel);
        getLoadScanThisList().add(0, newModel);
        scanOrderMap.put(entity.orderListDetail.number, entity.orderListDetail.id);

        addScanRecord(newModel, currQuantityCode);
    }

    public void setLocalTimeOffset(long localTimeOffset) {
        this.localTimeOffset = localTimeOffset;
    }

    public void setmInfo(AllotInfoScanUnload mInfo) {
        this.mInfo = mInfo;
    }

    private List<Object> allShowOrderList = new ArrayList<>();

    /**
     * 返回底部的数字，4个，总运单数，总数，需要的总数，盘亏
     */
    public int[] getBottomTotalNums() {
        // defect is the number of rows in allShowOrderList beyond the scanned orders, floored at
        // 0. That list is filled only by getAllShowOrderListReset, so call it first for a current
        // figure. Status 1, 2 and 6 orders add their scanned pieces; others add scanTotal in piece
        // mode and realTotal in whole-order mode. Example: A with status 1, scanTotal 3 and
        // realTotal 5, plus B with status 3 in whole-order mode and realTotal 4, give totalNum 7
        // and needTotal 9.
        int[] nums = new int[4];
        int total = loadList.size();
        int defect = allShowOrderList.size() - total;
        defect = defect < 0 ? 0 : defect;
        int totalNum = 0;
        int needTotal = 0;
        for (int i = 0; i < total; i++) {
            BarcodeScanModel item = loadList.get(i);
            if (item.status == 1 || item.status == 2 || item.status == 6) {
                totalNum += item.scanTotal;
            } else {
                if (item.mode == BarcodeScanModel.SCAN_MODE_QUANTITY) {
                    totalNum += item.scanTotal;
                } else {
                    totalNum += item.realTotal;
                }
            }
            needTotal += item.realTotal;
        }
        nums[0] = total;
        nums[1] = totalNum;
        nums[2] = needTotal;
        nums[3] = defect;
        return nums;
    }

    public void cacheRemove() {
        // Removes both the allot's base entry and its record-list entry; does nothing before
        // getCacheList and setmInfo have run.
        if (mCache != null && mInfo != null) {
            mCache.remove(buildCacheKey(mInfo.basicInfo.allotNum));
            mCache.remove(buildCacheKey(mInfo.basicInfo.allotNum) + KEY_SUFFIX);
        }
    }


    /**
     * 统计异常运单，没有异常时返回null<br/>
     * [0]-未扫描的本车运单数, [1]-短少运单数, [2]-状态3运单数, [3]-状态4运单数, [4]-状态6运单数, [5]-状态5运单数
     */
    public int[] checkShortagerOrder() {
        // Also rewrites statuses as it counts: a status 1 or 2 order becomes 2 when scanTotal is
        // below realTotal, and 1 otherwise. A status 6 order counts as broken, and also as
        // unloaded when its number is in the allot details. mInfo must be set, since it is read
        // without a check.
        int[] counts = new int[6];
        int needLoadTotal = 0;
        int shortageTotal = 0;
        int overweightTotal = 0;
        int abonormalTotal = 0;
        int abondonTotal = 0;
        int brokenTotal = 0;
        for (BarcodeScanModel item : loadList) {
            if (item.status == 3) {
                overweightTotal ++;
            } else if (item.status == 1 || item.status == 2) {
                if (item.scanTotal < item.realTotal) {
                    shortageTotal ++;
                    item.status = 2;
                } else {
                    needLoadTotal ++;
                    item.status = 1;
                }
            } else if (item.status == 4) {
                abonormalTotal += 1;
            } else if (item.status == 6) {
                brokenTotal +=1;
                //本车运单中的也算已扫描
                InventoryOrderDetailScanUnload orderDetail = getOrderFromAllot(getOrderNumById(item.orderId));
                if (orderDetail != null) {
                    needLoadTotal += 1;
                }
            } else if (item.status == 5) {
                abondonTotal++;
            }
        }
        int realTotal = mInfo.orderDetails != null ? mInfo.orderDetails.size() : 0;
        // Allot orders that are neither unloaded nor short count as missing: 10 allot orders with
        // 7 complete and 1 short give 2. Allot orders with status 3, 4 or 5 are in neither count,
        // so they also add to this number.
        int defectTotal = realTotal - needLoadTotal - shortageTotal;
        // Null means all six counts are zero or below.
        if (defectTotal <= 0 && shortageTotal <= 0 && overweightTotal <= 0 && abonormalTotal <= 0 && brokenTotal <=0 && abondonTotal <= 0) {
            return null;
        } else {
            counts[0] = defectTotal;
            counts[1] = shortageTotal;
            counts[2] = overweightTotal;
            counts[3] = abonormalTotal;
            counts[4] = brokenTotal;
            counts[5] = abondonTotal;
            return counts;
        }
    }


    public String getOrderNumById(int orderId) {
        // Reverse lookup over scanOrderMap; returns the empty string when no number maps to the
        // id.
        String number = "";
        for (int i = 0, size = scanOrderMap.size(); i < size; i++) {
            Integer id = scanOrderMap.valueAt(i);
            if (id != null && id == orderId) {
                number = scanOrderMap.keyAt(i);
                break;
            }
        }
        return number;
    }

    public List<Object> getAllShowOrderListReset() {
        // Scanned orders come first, then allot orders not yet scanned; the same list object is
        // cleared and reused on each call.
        allShowOrderList.clear();
        //扫描过的运单
        if (getLoadList().size() > 0) {
            allShowOrderList.addAll(getLoadList());
        }
        //未扫描的本车运单
        List<InventoryOrderDetailScanUnload> defectData = receiveDefectList();
        if (defectData != null && defectData.size() > 0) {
            allShowOrderList.addAll(defectData);
        }
        return allShowOrderList;
    }


    public List<InventoryOrderDetailScanUnload> receiveDefectList() {
        List<InventoryOrderDetailScanUnload> orderList = null;
        // Works on a copy, so mInfo.orderDetails is left unchanged, and an allot order is dropped
        // when any scanned model has its id. Returns null when no allot or details are set, or
        // when the details are empty.
        if (mInfo != null && mInfo.orderDetails != null) {
            orderList = new ArrayList<>(mInfo.orderDetails);
            if (orderList == null || orderList.size() == 0) {
                return null;
            }
            List<BarcodeScanModel> scanList = getLoadList();
            if (scanList.size() > 0) {
                //去掉已扫描的运单
                for (Iterator<InventoryOrderDetailScanUnload> i = orderList.iterator(); i.hasNext(); ) {
                    InventoryOrderDetailScanUnload orderModel = i.next();
                    for (BarcodeScanModel loadModel : scanList) {
                        if (orderModel.id == loadModel.orderId) {
                            i.remove();
                            break;
                        }
                    }
                }
            }
        }
        return orderList;
    }

    public void addListAllotContinue(AllotListContinueEntity entity) {
        // Merges scan results from the server into loadList, skipping orders already there whose
        // remove flag is 0. Merged models go to the end of loadList and not into loadScanThisList;
        // their records get newFlag 0, and beforeScanTotal keeps the server scanTotal.
        boolean isNeedSave = false;
        HashMap<Integer, Boolean> mapItemExist = new HashMap<>();
        if(entity.orderResponses != null) {
            if(getLoadList() != null && getLoadList().size() > 0) {
                for(BarcodeScanModel model : getLoadList()) {
                    if(model.remove == 0) {
                        mapItemExist.put(model.orderId, true);
                    }
                }
            }
            int length = entity.orderResponses.size();
            for(int i = 0; i < length; i++) {
                BarcodeScanModelResponse barModel = entity.orderResponses.get(i);
                BarcodeScanModelAll modelOrig = barModel.barcodeScanModel;
                QueryOrderStatusEntityChild modelDetail = barModel.orderListDetail;
                if(mapItemExist.get(modelDetail.id) != null && mapItemExist.get(modelDetail.id) == true) {
                    continue;
                }
                BarcodeScanModel saveModel = new BarcodeScanModel();
                saveModel.orderId = modelDetail.id;
                saveModel.mode = modelOrig.mode;
                saveModel.status = modelOrig.status;
                saveModel.realTotal = modelOrig.realTotal;
                saveModel.scanTotal = modelOrig.scanTotal;
                saveModel.scanTime = dateFormat.format(modelOrig.scanTime);
                saveModel.scanBy = modelOrig.scanBy;
                saveModel.beforeScanTotal = modelOrig.scanTotal;
                saveModel.id = modelOrig.id;

                saveModel.cargoName = modelDetail.cargoName;
                saveModel.number = modelDetail.number;

                // Only server entries with a records list are appended; an empty records list
                // appends the model without assigning its records.
                if(modelOrig.records != null) {
                    int size = modelOrig.records.size();
                    RecordResponse origRecord = null;
                    List<BarcodeScanRecordModel> list = new ArrayList<>();
                    for(int j = 0; j < size; j++) {
                        origRecord = modelOrig.records.get(j);
                        BarcodeScanRecordModel saveRecord = new BarcodeScanRecordModel();
                        saveRecord.cargoNum = origRecord.cargoNum;
                        saveRecord.scanBy = origRecord.scanBy;
                        saveRecord.scanTime = dateFormat.format(origRecord.scanTime);
                        saveRecord.newFlag = 0;
                        list.add(saveRecord);
                        saveModel.records = list;
                    }
                    getLoadList().add(saveModel);
                    isNeedSave = true;
                }
            }
            // The cache and scanOrderMap are updated only when at least one model was appended.
            if(isNeedSave) {
                saveListToCache();
                putToScanOrderMap();
            }
        }

    }
}
