/*
 * Keeps the in-memory state of a scanning screen: the entries scanned so far, the scans made in
 * this session, the order details and error results to match against, and a clock offset. Each
 * scan of an order number goes through addOrNotifyList, addOrNotifyListError or
 * findRemovedOrderFromListSaoOrders. Each of these either records the scan type on the first live
 * entry with that number or builds a new entry, then puts the result at the front of both the
 * scanned list and the session list. Scan records sit in each entry's map, keyed by the scan type
 * as a string, and are stamped with getSaoTime. Stamps therefore use whatever offset setDifferTime
 * last stored.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module;

import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;
import com.alsalio.nktms.app.operation.entity.RecordLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllotViewModel extends ViewModel {
    /**
     * All scanned entries, newest first, since every add in this class inserts at index 0. Entries
     * flagged isRemoved stay in the list, but the lookups that record scans skip them.
     */
    private List<BarGunSaoEntity> listSaoOrders = new ArrayList();
    private List<InventoryOrderDetail> listOrders;
    private List<QueryOrderStatusEntity> listErrorOrders = new ArrayList();
    /**
     * Entries scanned in this session. Before a moved or new entry is inserted at the front,
     * earlier entries with the same orderId are dropped, so an order appears here at most once per
     * move.
     */
    private List<BarGunSaoEntity> listThisScanOrders = new ArrayList();
    // 本地时间与服务器时间的差值（毫秒）
    private long mDifferTime;

    public AllotViewModel() {
    }

    public List<BarGunSaoEntity> getListThisScanOrders() {
        return listThisScanOrders;
    }

    public void setListOders(List<InventoryOrderDetail> listOrders) {
        this.listOrders = listOrders;
    }

    public void setListSaoOrders(List<BarGunSaoEntity> listSaoOrders) {
        this.listSaoOrders = listSaoOrders;
    }

    public void setListErrorOrders(List<QueryOrderStatusEntity> listErrorOrders) {
        this.listErrorOrders = listErrorOrders;
    }

    /**
     * Lets a caller catch a repeat scan: true only when a live entry with this number already
     * holds a record under this scan type's key. Example: scanInfo 3 looks up key "3", while null
     * or 0 looks up "0".
     */
    public boolean existenceOrderNum(String orderNum, Integer scanInfo) {
        int count = listSaoOrders.size();
        for (int i = 0; i < count; i++) {
            BarGunSaoEntity p = listSaoOrders.get(i);
            if (orderNum.equals(p.number) && !p.isRemoved) {
                // 扫描类型为空或0时，记录保存在键"0"下
                if (scanInfo != null && scanInfo != 0) {
                    if (p.mapQuantityAndCreateTime.get(String.valueOf(scanInfo)) != null) {
                        return true;
                    }
                } else {
                    if (p.mapQuantityAndCreateTime.get("0") != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Shallow copy: the new entity shares the same scan-record map object as the source, so a
     * record put through either one is seen through both.
     */
    private BarGunSaoEntity copyEntry(BarGunSaoEntity entry) {
        BarGunSaoEntity entity = new BarGunSaoEntity();
        entity.cargoName = entry.cargoName;
        entity.number = entry.number;
        entity.orderId = entry.orderId;
        entity.mapQuantityAndCreateTime = entry.mapQuantityAndCreateTime;
        entity.alterOrders = entry.alterOrders;
        entity.quantity = entry.quantity;
        entity.targetStation = entry.targetStation;
        entity.sourceStation = entry.sourceStation;
        entity.status = entry.status;
        entity.firstSaoTime = entry.firstSaoTime;
        entity.isRemoved = entry.isRemoved;
        entity.scanBy = entry.scanBy;
        entity.beforeScanTotal = entry.beforeScanTotal;
        entity.id = entry.id;
        return entity;
    }

    public void setDifferTime(long differTime) {
        mDifferTime = differTime;
    }

    /**
     * Local clock corrected by the offset, e.g. a local time of 1,000,000 ms with an offset of
     * -500 gives 999,500.
     */
    public long getSaoTime() {
        return System.currentTimeMillis() + mDifferTime;
    }

    /**
     * The found flag is needed because order still holds the last item visited when nothing
     * matched. A null list or no match gives null.
     */
    public InventoryOrderDetail findOneInListOrders(String orderNum) {
        boolean found = false;
        InventoryOrderDetail order = null;

        if (listOrders != null) {
            int count = listOrders.size();
            for (int i = 0; i < count; i++) {
                order = listOrders.get(i);
                if (orderNum.equals(order.number)) {
                    found = true;
                    break;
                }
            }
        }

        return found ? order : null;
    }

    /**
     * Returns the first error result whose detail carries this number, or null. Every stored
     * result is dereferenced through orderListDetail, so each needs a non-null detail.
     */
    public QueryOrderStatusEntity getExistenceEntityErrorByOrderNum(String orderNum) {
        QueryOrderStatusEntity p = null;
        int count = listErrorOrders.size();
        for (int i = 0; i < count; i++) {
            p = listErrorOrders.get(i);
            if (orderNum.equals(p.orderListDetail.number)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 从sao的list中寻找退件，并增加相应的Map对象
     */
    public BarGunSaoEntity findRemovedOrderFromListSaoOrders(String orderNum, Integer scanType) {
        // First pass: the first entry with this number, removed or not, is copied as findP. That
        // copy is what gets returned, and when no live entry exists it is the template for a fresh
        // one. With no entry at all the method returns null.
        int count = listSaoOrders.size();
        BarGunSaoEntity p = null;
        BarGunSaoEntity findP = null;
        BarGunSaoEntity removedP = null;
        for (int i = 0; i < count; i++) {
            //寻找是否存在
            BarGunSaoEntity temp = listSaoOrders.get(i);
            if (temp.number.equals(orderNum)) {
                findP = copyEntry(temp);
                break;
            }
        }
        if (findP != null) {
            //寻找是否有未退的订单
            boolean isHaveRemoved = false;
            // Second pass: the first live entry gets the scan recorded, is taken out at i and is
            // re-inserted as a copy at the front below. The break is required because the list has
            // just been shortened.
            for (int i = 0; i < count; i++) {
                //寻找是否存在
                p = listSaoOrders.get(i);
                if (p.number.equals(orderNum)) {
                    if (!p.isRemoved) {
                        isHaveRemoved = true;
                        if (scanType == null || scanType == 0) {
                            p.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                            // Only the default scan type fills alterOrders, and only while it is
                            // still zero, taking the template's quantity.
                            if (p.alterOrders == 0) {
                                p.alterOrders = findP.quantity;
                            }

                        } else {
                            p.mapQuantityAndCreateTime.put(scanType + "", new RecordLog(getSaoTime()));
                        }
                        // The copy shares the map that was just updated, so the moved entry keeps
                        // the new record.
                        removedP = copyEntry(p);
                        listSaoOrders.remove(i);
                        removeFromThisScanOrders(removedP);
                        break;
                    } else {
                        p = null;
                        continue;
                    }
                } else {
                    p = null;
                    continue;
                }
            }
            // Here findP, the copy of the first entry with this number, is returned rather than
            // the moved entry.
            if (isHaveRemoved) {
                if (removedP != null) {
                    listSaoOrders.add(0, removedP);
                    getListThisScanOrders().add(0, removedP);
                }
                onDataChanged();
                return findP;
            } else {
                // Every match is removed, so the template is turned into a fresh scan with reset
                // counters. It gets its own empty map, so the source entry's map is kept as it
                // was.
                findP.firstSaoTime = getSaoTime();
                findP.mapQuantityAndCreateTime = new BarGunSaoEntity().mapQuantityAndCreateTime;
                if (scanType == null || scanType == 0) {
                    findP.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                    findP.alterOrders = findP.quantity;
                } else {
                    findP.mapQuantityAndCreateTime.put(scanType + "", new RecordLog(getSaoTime()));
                }
                findP.isRemoved = false;
                findP.beforeScanTotal = 0;
                findP.id = 0L;
                listSaoOrders.add(0, findP);
                getListThisScanOrders().add(0, findP);
                onDataChanged();
                return findP;
            }
        }
        return null;
    }

    /**
     * Drops every session entry whose orderId equals p's, so the moved entry is not listed twice.
     * The iterator's own remove is used because removing from the list while iterating it would
     * fail.
     */
    private void removeFromThisScanOrders(BarGunSaoEntity p) {
        Iterator<BarGunSaoEntity> iterator = getListThisScanOrders().iterator();
        while (iterator.hasNext()) {
            BarGunSaoEntity entity = iterator.next();
            if (entity.orderId == p.orderId) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns null and changes nothing when this scan type is already recorded on a live entry.
     * Otherwise it records the scan on the first live entry with the number, moves that entry to
     * the front and returns the moved copy. With no live entry, it stores errorOrder in
     * listErrorOrders and builds a new entry from its detail, taking status from scanStatus.
     */
    public BarGunSaoEntity addOrNotifyListError(QueryOrderStatusEntity errorOrder, String orderNum, Integer scanInfo) {
        BarGunSaoEntity p;
        QueryOrderStatusEntityChild orderDetailBean = errorOrder.orderListDetail;
        if (!existenceOrderNum(orderNum, scanInfo)) {
            //判断列表是否存在
            int count = listSaoOrders.size();
            boolean existence = false;
            BarGunSaoEntity removedP = null;
            for (int i = 0; i < count; i++) {
                p = listSaoOrders.get(i);
                if (p.number.equals(orderNum)) {
                    if (!p.isRemoved) {
                        existence = true;
                        if (scanInfo == null || scanInfo == 0) {
                            p.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                            if (p.alterOrders == 0) {
                                p.alterOrders = orderDetailBean.quantity;
                            }
                        } else {
                            p.mapQuantityAndCreateTime.put(scanInfo + "", new RecordLog(getSaoTime()));
                        }
                        removedP = copyEntry(p);
                        listSaoOrders.remove(i);
                        removeFromThisScanOrders(removedP);
                        break;
                    } else {
                        p = null;
                        continue;
                    }

                } else {
                    p = null;
                    continue;
                }
            }
            if (existence) {
                if (removedP != null) {
                    listSaoOrders.add(0, removedP);
                    getListThisScanOrders().add(0, removedP);
                }
                onDataChanged();
                return removedP;
            } else {
                listErrorOrders.add(errorOrder);
                BarGunSaoEntity bean = new BarGunSaoEntity();
                bean.number = orderDetailBean.number;
                bean.orderId = orderDetailBean.id;
                bean.quantity = orderDetailBean.quantity;
                bean.firstSaoTime = getSaoTime();
                bean.status = errorOrder.scanStatus;
                // A new entry scanned with the default type starts with alterOrders equal to the
                // detail's quantity; other types leave alterOrders at its initial value.
                if (scanInfo == null || scanInfo == 0) {
                    bean.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                    bean.alterOrders = orderDetailBean.quantity;
                } else {
                    bean.mapQuantityAndCreateTime.put(scanInfo + "", new RecordLog(getSaoTime()));
                }
                bean.cargoName = orderDetailBean.cargoName;
                bean.targetStation = orderDetailBean.targetStation;
                bean.sourceStation = orderDetailBean.sourceStation;
                listSaoOrders.add(0, bean);
                getListThisScanOrders().add(0, bean);
                onDataChanged();
                return bean;
            }
        }
        return null;
    }

    /**
     * Empty hook, called after every change that the add and find methods make to the lists.
     */
    private void onDataChanged() {
    }

    /**
     * 设置订单到 已扫描 列表
     */
    public BarGunSaoEntity addOrNotifyList(InventoryOrderDetail orderDetailBean, String orderNum, Integer scanInfo) {
        // Unlike addOrNotifyListError, repeat scans are not filtered out: a live entry with this
        // number records the scan again and moves to the front. The result tells the caller which
        // case ran: the moved copy when an existing entry was updated, null when a new one was
        // built.
        BarGunSaoEntity removedP = null;
        int count = listSaoOrders.size();
        boolean existence = false;
        for (int i = 0; i < count; i++) {
            BarGunSaoEntity p = listSaoOrders.get(i);
            if (p.number.equals(orderNum)) {
                if (!p.isRemoved) {
                    existence = true;
                    if (scanInfo == null || scanInfo == 0) {
                        p.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                        if (p.alterOrders == 0) {
                            p.alterOrders = orderDetailBean.quantity;
                        }
                    } else {
                        p.mapQuantityAndCreateTime.put(scanInfo + "", new RecordLog(getSaoTime()));
                    }
                    removedP = copyEntry(p);
                    listSaoOrders.remove(i);
                    removeFromThisScanOrders(removedP);
                    break;
                } else {
                    p = null;
                    continue;
                }
            } else {
                p = null;
                continue;
            }
        }
        if (existence) {
            if (removedP != null) {
                listSaoOrders.add(0, removedP);
                getListThisScanOrders().add(0, removedP);
            }
            onDataChanged();
            return removedP;
        } else {
            // No live entry exists, so a new one is built from the order detail and put at the
            // front of both lists.
            BarGunSaoEntity bean = new BarGunSaoEntity();
            bean.number = orderDetailBean.number;
            bean.orderId = orderDetailBean.id;
            bean.quantity = orderDetailBean.quantity;
            bean.firstSaoTime = getSaoTime();
            if (scanInfo == null || scanInfo == 0) {
                bean.mapQuantityAndCreateTime.put("0", new RecordLog(getSaoTime()));
                bean.alterOrders = orderDetailBean.quantity;
            } else {
                bean.mapQuantityAndCreateTime.put(scanInfo + "", new RecordLog(getSaoTime()));
            }
            bean.cargoName = orderDetailBean.cargoName;
            bean.targetStation = orderDetailBean.targetStation;
            bean.sourceStation = orderDetailBean.sourceStation;
            listSaoOrders.add(0, bean);
            getListThisScanOrders().add(0, bean);
            onDataChanged();

            // A null result here signals that a new entry was created.
            return null;
        }

    }

}
