/*
 * Holds the lists behind the scan screen and applies each scan to them. listOrders is the local
 * order list, listSaoOrders the full scanned list with per-piece scan logs, listErrorOrders the
 * cached remote results for orders in an error state, and listThisScanOrders the entries added or
 * updated since this model was created. Orders are matched by number or by the alternative source
 * number. When a scan hits an existing unremoved entry, the piece is logged, the entry is removed
 * from both scanned lists, and a copy goes back in at index 0 of each, so the latest scan is
 * always first.
 */
package com.alsalio.nktms.presenter;

import android.text.TextUtils;

import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntityChild;
import com.alsalio.nktms.http.response.RecordLog;
import com.alsalio.nktms.presenter.base.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllotViewModel extends ViewModel {

    //领取运单列表
    private List<InventoryOrderDetail> listOrders;

    //扫码完成后的内存列表
    private List<BarGunSaoEntity> listSaoOrders = new ArrayList<>();

    //状态异常列表
    private List<QueryOrderStatusEntity> listErrorOrders = new ArrayList<>();

    //仅仅是这一次 - 扫描的数据列表展示 buff
    private List<BarGunSaoEntity> listThisScanOrders = new ArrayList<>();

    //扫码时间 - 当前设备时间 + 时间差值
    private long mDifferTime;

    /**
     * Returns the live list, so callers that change it change what the view shows.
     */
    public List<BarGunSaoEntity> getListThisScanOrders() {
        return listThisScanOrders;
    }

    public void setListOders(List<InventoryOrderDetail> listOrders) {
        this.listOrders = listOrders;
    }

    /**
     * Scans add to and remove from this list in place, so it must be mutable.
     */
    public void setListSaoOrders(List<BarGunSaoEntity> listSaoOrders) {
        this.listSaoOrders = listSaoOrders;
    }

    public void setListErrorOrders(List<QueryOrderStatusEntity> listErrorOrders) {
        this.listErrorOrders = listErrorOrders;
    }


    /**
     * A scan is a repeat when an unremoved entry with the same number or source number has already
     * logged the same piece key. That key is the piece index as a string, or "0" for a
     * single-piece scan. For example, piece 3 looks up key "3", and no index looks up "0". Removed
     * entries never count, and number must not be null.
     */
    public boolean existenceOrderNum(String number, Integer quantityNum) {
        BarGunSaoEntity iterator;
        boolean jumpSign = false;
        int size = listSaoOrders.size();
        for (int index=0; index<size; index++) {
            iterator = listSaoOrders.get(index);
            if (number.equals(iterator.number) || (!TextUtils.isEmpty(iterator.sourceOrderNumber) && number.equals(iterator.sourceOrderNumber))) {
                if (!iterator.isRemoved) {
                    if (quantityNum != null && quantityNum != 0) {
                        if (iterator.mapQuantityAndCreateTime.get(String.valueOf(quantityNum)) != null) {
                            jumpSign = true;
                            break;
                        }
                    } else {
                        if (iterator.mapQuantityAndCreateTime.get("0") != null) {
                            jumpSign = true;
                            break;
                        }
                    }
                }
            }
        }

        return jumpSign;
    }



    /**
     * 复制一个新 entity
     */
    private BarGunSaoEntity copyNewEntity(BarGunSaoEntity entity) {
        // Shallow copy: mapQuantityAndCreateTime is the same map object as the source's, so a log
        // put on one is seen on the other.
        BarGunSaoEntity newEntity = new BarGunSaoEntity();
        newEntity.cargoName = entity.cargoName;
        newEntity.number = entity.number;
        newEntity.orderId = entity.orderId;
        newEntity.mapQuantityAndCreateTime = entity.mapQuantityAndCreateTime;
        newEntity.alterOrders = entity.alterOrders;
        newEntity.quantity = entity.quantity;
        newEntity.targetStation = entity.targetStation;
        newEntity.sourceStation = entity.sourceStation;
        newEntity.status = entity.status;
        newEntity.firstSaoTime = entity.firstSaoTime;
        newEntity.isRemoved = entity.isRemoved;
        newEntity.scanBy = entity.scanBy;
        newEntity.beforeScanTotal = entity.beforeScanTotal;
        newEntity.id = entity.id;
        newEntity.sourceOrderNumber = entity.sourceOrderNumber;
        return newEntity;
    }

    public void setDifferTime(long differTime) {
        mDifferTime = differTime;
    }

    /**
     * For example, a device clock of 1,000,000 ms with an offset of 5,000 gives 1,005,000.
     */
    public long getSaoTime() {
        // 当前系统时间 + 时间差值
         return System.currentTimeMillis() + mDifferTime;
    }

    /**
     * 去领取的运单列表中查找扫描号对应的订单
     *
     * @param number 扫描号
     */
    public InventoryOrderDetail findOneInListOrders(String number) {
        // The jump flag is needed because iterator still holds the last element when nothing
        // matches; a null listOrders gives null.
        boolean jump = false;
        InventoryOrderDetail iterator = null;
        if (listOrders != null) {
            int size = listOrders.size();
            for (int index=0; index<size; index++) {
                iterator = listOrders.get(index);
                if (number.equals(iterator.number) || (!TextUtils.isEmpty(iterator.sourceOrderNumber) && number.equals(iterator.sourceOrderNumber))) {
                    jump = true;
                    break;
                }
            }
        }

        return (jump) ? iterator : null;
    }


    /**
     * Every cached entry must carry a non-null orderListDetail, since each one is dereferenced.
     * Returns the first match by number or source number, or null.
     */
    public QueryOrderStatusEntity getExistenceEntityErrorByOrderNum(String number) {
        QueryOrderStatusEntity iterator;
        int size = listErrorOrders.size();
        for (int index=0; index<size; index++) {
            iterator = listErrorOrders.get(index);
            if (number.equals(iterator.orderListDetail.number) || (!TextUtils.isEmpty(iterator.orderListDetail.sourceOrderNumber) && number.equals(iterator.orderListDetail.sourceOrderNumber))) return iterator;
        }

        return null;
    }


    /**
     * 订单需要被重新扫描
     */
    public BarGunSaoEntity findRemovedOrderFromListSaoOrders(String number, Integer quantityNum) {
        /**
         * 找出扫描列表对应的数据
         */
        BarGunSaoEntity currentEntity = null;
        BarGunSaoEntity iterator;
        boolean batchSign = false;
        int size = listSaoOrders.size();
        // Copies the first entry matching the number, removed or not; its quantity and status feed
        // the later steps and the return value. Every entry needs a non-null number.
        for (int index=0; index<size; index++) {
            iterator = listSaoOrders.get(index);
            if (iterator.number.equals(number) || (!TextUtils.isEmpty(iterator.sourceOrderNumber) && number.equals(iterator.sourceOrderNumber))) {
                currentEntity = copyNewEntity(iterator);

                break;
            }
        }

        // No entry for this number at all means there is nothing to rescan, and the presenter goes
        // on to its other lookups.
        if (currentEntity == null) return null;


        /**
         * 在扫描列表查找未被移除的订单
         */
        BarGunSaoEntity newEntity = null;
        // If an unremoved entry exists, the scan is logged on it and it moves to the head of both
        // lists. The return value is still the copy from the first loop.
        for (int index=0; index<size; index++) {
            iterator = listSaoOrders.get(index);
            if (iterator.number.equals(number) || (!TextUtils.isEmpty(iterator.sourceOrderNumber) && number.equals(iterator.sourceOrderNumber))) {
                if (!iterator.isRemoved) {

                    if (quantityNum != null && quantityNum != 0) {
                        //如果为拆单模式，直接塞上日志
                        iterator.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
                    } else {
                        //单件模式
                        iterator.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                        // In single-piece mode, alterOrders is filled from the first match's
                        // quantity only while it is still 0. For example, quantity 4 with
                        // alterOrders 0 gives 4, while alterOrders 2 stays 2.
                        iterator.alterOrders = iterator.alterOrders == 0 ? currentEntity.quantity : iterator.alterOrders;
                    }

                    newEntity = copyNewEntity(iterator);
                    //删除
                    listSaoOrders.remove(index);
                    // Removing inside the indexed loop works because the loop breaks right after.
                    // The this-scan list drops every entry with the same orderId, so the copy
                    // added back at index 0 is not duplicated.
                    removeListThisScanOrders(newEntity);


                    batchSign = true;
                    break;
                }
            }
        }

        //含有更新操作 - 删除并且重置
        if (batchSign) {
            if (newEntity != null) {
                listSaoOrders.add(0, newEntity);
                //本次扫描列表更新
                getListThisScanOrders().add(0, newEntity);
            }
            cacheListData();

            return currentEntity;
        }


        /**
         * 正常模式其他逻辑
         */
        currentEntity.firstSaoTime = getSaoTime();
        // This map is shared with the matched list entry, so the copy gets its own empty map and
        // that entry keeps its piece logs.
        currentEntity.mapQuantityAndCreateTime = new BarGunSaoEntity().mapQuantityAndCreateTime;
        if (quantityNum != null && quantityNum != 0) {
            //如果为拆单模式，直接塞上日志
            currentEntity.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
        } else {
            //单件模式
            currentEntity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
            currentEntity.alterOrders = currentEntity.quantity;
        }

        // Only numbers whose matching entries are all removed reach this point. The copy re-enters
        // both lists as a fresh unremoved scan with zero id and beforeScanTotal, while the removed
        // original stays in listSaoOrders.
        currentEntity.isRemoved = false;
        currentEntity.beforeScanTotal = 0;
        currentEntity.id = 0;

        //重新扫描 - 设置更新 重新加进入队列
        listSaoOrders.add(0, currentEntity);
        //本次扫描列表更新
        getListThisScanOrders().add(0, currentEntity);

        cacheListData();

        return currentEntity;
    }

    //缓存数据
    private void cacheListData() {
    }

    /**
     * Removes every entry whose orderId matches; the iterator is used so entries can be removed
     * during the walk.
     */
    private void removeListThisScanOrders(BarGunSaoEntity newEntity) {
        Iterator<BarGunSaoEntity> iterator = this.getListThisScanOrders().iterator();
        while (iterator.hasNext()) {
            BarGunSaoEntity listEntity = iterator.next();
            if (listEntity.orderId == newEntity.orderId) {
                iterator.remove();
            }
        }
    }


    /**
     * 异常列表做展示
     * @param orderErrorEntity 状态异常的订单
     */
    public BarGunSaoEntity addOrNotifyListError(QueryOrderStatusEntity orderErrorEntity, String number, Integer quantityNum) {
        // Returns null for a repeat, the moved copy of an existing unremoved entry, or a new entry
        // built from the remote result.
        QueryOrderStatusEntityChild orderRoot = orderErrorEntity.orderListDetail;

        boolean result = existenceOrderNum(number, quantityNum);
        if (result) return null;


        /**
         * 在扫描列表查找未被移除的订单
         */
        BarGunSaoEntity iterator;
        BarGunSaoEntity newEntity = null;
        boolean batchSign = false;
        int size = listSaoOrders.size();
        for (int index=0; index<size; index++) {
            iterator = listSaoOrders.get(index);
            if (iterator.number.equals(number) || (!TextUtils.isEmpty(iterator.sourceOrderNumber) && number.equals(iterator.sourceOrderNumber))) {
                if (!iterator.isRemoved) {

                    if (quantityNum != null && quantityNum != 0) {
                        //如果为拆单模式，直接塞上日志
                        iterator.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
                    } else {
                        //单件模式
                        iterator.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                        // The fallback quantity for alterOrders comes from the remote order
                        // detail.
                        iterator.alterOrders = iterator.alterOrders == 0 ? orderErrorEntity.orderListDetail.quantity : iterator.alterOrders;
                    }

                    newEntity = copyNewEntity(iterator);
                    //删除
                    listSaoOrders.remove(index);
                    removeListThisScanOrders(newEntity);

                    batchSign = true;
                    break;
                }
            }
        }

        //含有更新操作 - 删除并且重置
        if (batchSign) {
            if (newEntity != null) {
                listSaoOrders.add(0, newEntity);
                //本次扫描列表更新
                getListThisScanOrders().add(0, newEntity);
            }
            cacheListData();

            return newEntity;
        }


        // Only new entries cache the remote result, so the next scan of this number finds it
        // through getExistenceEntityErrorByOrderNum without another query.
        listErrorOrders.add(orderErrorEntity);

        //新建数据的时候也需要 - 需要显示在已经扫描的列表
        BarGunSaoEntity entity = new BarGunSaoEntity();
        entity.number = orderRoot.number;
        entity.orderId = orderRoot.id;
        entity.quantity = orderRoot.quantity;
        entity.firstSaoTime = getSaoTime();
        // Status is taken from the remote scanStatus, whereas entries created by addOrNotifyList
        // keep the default status.
        entity.status = orderErrorEntity.scanStatus;

        if (quantityNum != null && quantityNum != 0) {
            //如果为拆单模式，直接塞上日志
            entity.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
        } else {
            //单件模式
            entity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
            // Split-piece scans leave alterOrders at its default, and single-piece scans set it to
            // the full quantity.
            entity.alterOrders = orderRoot.quantity;
        }

        //已扫描的数据需要以下几个字段为条目footer做展示需要使用
        entity.cargoName = orderRoot.cargoName;
        entity.targetStation = orderRoot.targetStation;
        entity.sourceStation = orderRoot.sourceStation;
        entity.sourceOrderNumber = orderRoot.sourceOrderNumber;    //其他单号

        // New entries go to the head of both lists, in the same most-recent-first order as moved
        // entries.
        listSaoOrders.add(0, entity);
        //本次扫描列表更新
        getListThisScanOrders().add(0, entity);
        cacheListData();

        return entity;
    }

    /**
     * 领取运单中存在的订单从这里做分支处理
     *
     * @param entityResult 领取运单本地查询的 实体
     */
    public BarGunSaoEntity addOrNotifyList(InventoryOrderDetail entityResult, String number, Integer quantityNum) {
        /**
         * 在扫描列表查找未被移除的订单
         */
        BarGunSaoEntity iterator;
        // Unlike addOrNotifyListError, no repeat check runs here, because the presenter calls
        // existenceOrderNum before this.
        boolean batchSign = false;
        BarGunSaoEntity newEntity = null;
        int size = listSaoOrders.size();
        for (int index=0; index<size; index++) {
            iterator = listSaoOrders.get(index);
            if (iterator.number.equals(number) || (!TextUtils.isEmpty(iterator.sourceOrderNumber) && number.equals(iterator.sourceOrderNumber))) {
                if (!iterator.isRemoved) {

                    if (quantityNum != null && quantityNum != 0) {
                        //如果为拆单模式，直接塞上日志
                        iterator.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
                    } else {
                        //单件模式
                        iterator.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                        // The fallback quantity for alterOrders comes from the local order.
                        iterator.alterOrders = iterator.alterOrders == 0 ? entityResult.quantity : iterator.alterOrders;
                    }


                    newEntity = copyNewEntity(iterator);
                    //删除
                    listSaoOrders.remove(index);
                    removeListThisScanOrders(newEntity);

                    batchSign = true;
                    break;
                }
            }
        }

        //含有更新操作 - 删除并且重置
        if (batchSign) {
            if (newEntity != null) {
                listSaoOrders.add(0, newEntity);
                //本次扫描列表更新
                getListThisScanOrders().add(0, newEntity);
            }
            cacheListData();

            return newEntity;
        }



        BarGunSaoEntity entity = new BarGunSaoEntity();
        entity.number = entityResult.number;
        entity.orderId = entityResult.id;
        entity.quantity = entityResult.quantity;
        entity.firstSaoTime = getSaoTime();

        if (quantityNum != null && quantityNum != 0) {
            //如果为拆单模式，直接塞上日志
            entity.mapQuantityAndCreateTime.put(quantityNum + "", new RecordLog(getSaoTime()));
        } else {
            //单件模式
            entity.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
            entity.alterOrders = entityResult.quantity;
        }

        //已扫描的数据需要以下几个字段为条目footer做展示需要使用
        entity.cargoName = entityResult.cargoName;
        entity.targetStation = entityResult.targetStation;
        entity.sourceStation = entityResult.sourceStation;
        entity.sourceOrderNumber = entityResult.sourceOrderNumber;    //其他单号

        /**
         * 正常模式其他逻辑
         */
        listSaoOrders.add(0, entity);
        //本次扫描列表更新
        getListThisScanOrders().add(0, entity);

        cacheListData();

        // Null tells the caller a new entry was added, unlike addOrNotifyListError, which returns
        // the new entry.
        return null;
    }

}
