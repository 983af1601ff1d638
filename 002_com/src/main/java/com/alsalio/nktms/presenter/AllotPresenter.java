/*
 * Turns scanned order codes and plan numbers into list updates plus tips and sounds for an
 * AllotInterView, keeping the lists in an AllotViewModel. A scanned code is parsed by VerifyUtil
 * and checked for repeats. It is then matched against the local order list, a removed scan entry,
 * and the cached error list, in that order. If none of these match, it goes to the view for a
 * remote status query. The inProcess flag lets only one scan run at a time: handleResultString
 * sets it, and after a remote query it stays set until handleMoreCuanOrder or setInProcess clears
 * it. allotModel must be set before remote queries and removed-order rescans can happen.
 */
package com.alsalio.nktms.presenter;

import android.text.TextUtils;

import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.presenter.base.BaseScanPresenter;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.PlanNumJudgeUtil;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.List;

public class AllotPresenter extends BaseScanPresenter<AllotInterView, AllotViewModel>{

    /**
     * Scan lock: while it is true, new scans get a wait tip. Every exit of handleResultString
     * clears it, except the one that actually sends a remote status query.
     */
    private boolean inProcess = false;
    /**
     * Number and piece index of the scan waiting on a remote status query; handleMoreCuanOrder
     * applies the query result to these.
     */
    private String currentNumber;
    private Integer currentQuantityNum;

    private AllotModel allotModel;

    public AllotPresenter(AllotInterView viewRef) {
        super(viewRef);
        setModel(new AllotViewModel());
    }

    @Override
    protected AllotViewModel getModel() {
        return (AllotViewModel) super.getModel();
    }

    @Override
    public AllotInterView getActiveView() {
        return (AllotInterView) super.getActiveView();
    }

    /**
     * VerifyUtil splits the code into an order number (m1) and an optional piece index (m2); the
     * model treats a null or 0 index as a single-piece scan.
     */
    public void handleResultString(String cod) {
        Duo objDuo = VerifyUtil.verifyOrderCode(cod);
        String number = (String) objDuo.m1;
        Integer quantityNum = (Integer) objDuo.m2;

        // This check runs before the lock check, so an unreadable code never sets or clears the
        // lock.
        if (TextUtils.isEmpty(number)) {
            showTipsBelowToolBar("扫码异常", false);
            playWrongVoice();
            return;
        }

        try {
            if (inProcess) {
                showTipsBelowToolBar("请等待上一扫描处理结束", false);
                playWrongVoice();
                return;
            }

            inProcess = true;

            boolean existence = getModel().existenceOrderNum(number, quantityNum);
            if (existence) {
                showTipsBelowToolBar("重复扫描", false);
                playRepeatVoice();
                inProcess = false;
                return;
            }

            //本地订单的查询
            InventoryOrderDetail entityResult = getModel().findOneInListOrders(number);

            //已被移除的订单重新扫描
            if (entityResult == null && allotModel != null && allotModel.id > 0) {
                // This is only tried when the order is missing from the local order list and
                // allotModel has a positive id. A non-null result means the scan was logged and
                // the entry moved to the head of the lists.
                BarGunSaoEntity removedNewEntity = getModel().findRemovedOrderFromListSaoOrders(number, quantityNum);
                if (removedNewEntity != null) {
                    handleRemovedOrderAfter(removedNewEntity);
                    return;
                }
            }

            if (entityResult == null) {
                currentNumber = number;
                currentQuantityNum = quantityNum;

                // An order already cached as an error state reuses that result instead of querying
                // again.
                QueryOrderStatusEntity queryOrder = getModel().getExistenceEntityErrorByOrderNum(number);
                // With no cached result the view runs the query, and the lock stays set until the
                // answer is handled.
                if (queryOrder == null) queryOrderStatusApi(number);
                else {
                    if (!TextUtils.isEmpty(currentNumber) && queryOrder.orderListDetail != null) {
                        BarGunSaoEntity resultNewEntity = getModel().addOrNotifyListError(queryOrder, currentNumber, currentQuantityNum);
                        if (resultNewEntity == null) {
                            showTipsBelowToolBar("重复扫描", false);
                            playRepeatVoice();
                        } else {
                            playVoiceByStatus(resultNewEntity.status);
                            updateAdapterList();
                        }
                    }
                    inProcess = false;
                }
            } else {
                //单号刷新列表展示
                BarGunSaoEntity entity = getModel().addOrNotifyList(entityResult, number, quantityNum);
                // addOrNotifyList returns null for a newly added entry and a moved copy for an
                // entry already in the list, so only existing entries get a status-based sound.
                if (entity == null) {
                    //新加入扫描列表的单据
                    playNormalVoice();
                } else {
                    //已在扫描列表中的单据
                    playVoiceByStatus(entity.status);
                }
                //更新Adapter的列表
                updateAdapterList();

                inProcess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            inProcess = false;
        }
    }

    public void queryOrderStatusApi(String number) {
        // Sends no query while allotModel is null, and releases the scan lock instead.
        if (allotModel != null) getActiveView().queryOrderStatusApi(number, allotModel.arriveStation);
        else inProcess = false;
    }

    private void handleRemovedOrderAfter(BarGunSaoEntity entity) {
        // The status here comes from the first list entry matching the number, whether or not that
        // entry is removed.
        if (entity.status == 2 || entity.status == 1 || entity.status == 6) {
            playNormalVoice();
        } else {
            playAlarmVoice();
        }

        //更新Adapter的列表
        updateAdapterList();

        inProcess = false;
    }

    private void updateAdapterList() {
        // Passes the model's own this-scan list, not a copy, so later changes to it are visible to
        // the view.
        getActiveView().updateAdapterList(getModel().getListThisScanOrders());
    }

    public void setListOrders(List<InventoryOrderDetail> listOrders) {
        getModel().setListOders(listOrders);
    }

    /**
     * The model adds to and removes from this list in place, so the passed list must support both.
     */
    public void setListSaoOrders(List<BarGunSaoEntity> listSaoOrders) {
        getModel().setListSaoOrders(listSaoOrders);
    }

    public void setListErrorOrders(List<QueryOrderStatusEntity> entityErrors) {
        getModel().setListErrorOrders(entityErrors);
    }

    public List<BarGunSaoEntity> getListShowThisScanOrders() {
        return getModel().getListThisScanOrders();
    }

    /**
     * Lets the lock be cleared from outside after a remote query.
     */
    public void setInProcess(boolean inProcess) {
        this.inProcess = inProcess;
    }

    public void setAllotModel(AllotModel allotModel) {
        this.allotModel = allotModel;
    }

    public AllotModel getAllotModel() {
        return allotModel;
    }

    /**
     * Applies a remote status result to the pending currentNumber and currentQuantityNum; a null
     * result only shows an error tip. A result whose scanStatus is 1 also requests all records for
     * the arrival station. The lock is cleared on every path, even when nothing is added.
     */
    public void handleMoreCuanOrder(QueryOrderStatusEntity moreCuanEntity) {
        if (moreCuanEntity != null) {
            if (!TextUtils.isEmpty(currentNumber) && moreCuanEntity.orderListDetail != null) {
                BarGunSaoEntity resultNewEntity = getModel().addOrNotifyListError(moreCuanEntity, currentNumber, currentQuantityNum);
                if (resultNewEntity == null) {
                    showTipsBelowToolBar("重复扫描", false);
                    playRepeatVoice();
                } else {
                    playVoiceByStatus(resultNewEntity.status);
                    updateAdapterList();
                }


                if (moreCuanEntity.scanStatus == 1) {
                    queryByDepartGetAll();
                }
            }
        } else {
            showTipsBelowToolBar("请求状态错误", false);
            playWrongVoice();
        }

        setInProcess(false);
    }

    /**
     * Does nothing while allotModel is null.
     */
    public void queryByDepartGetAll() {
        if (allotModel != null) getActiveView().queryByDepartGetAll(allotModel.arriveStation);
    }

    /**
     * Offset in milliseconds that the model adds to the device clock for every scan time.
     */
    public void setTimeService(long differTime) {
        getModel().setDifferTime(differTime);
    }

    /**
     * Passing an object that is not a TransitPlanModel throws ClassCastException; a null object
     * gets the abnormal-state tip.
     */
    public void handlePlanNum(Object object) {
        TransitPlanModel transitPlanModel = (TransitPlanModel) object;
        if (transitPlanModel == null) {
            showTipsBelowToolBar("车标状态异常", false);
            playWrongVoice();
            return;
        }

        boolean checkAllot = PlanNumJudgeUtil.getInstance().judgeReasonableAllotByPlanNumModel(transitPlanModel);
        if (!checkAllot) {
            showTipsBelowToolBar("车标无法识别", false);
            playWrongVoice();
            return;
        }

        // An unused plan number is passed on with needSetState true. A used one is passed on only
        // when its allotModel status is 2, and then with false. Statuses 3 and 4 get the
        // abnormal-state tip, and anything else the unrecognised tip.
        if (!transitPlanModel.isUsedPlanNum()) {
            //车标没有被扫过
            playNormalVoice();
            getActiveView().scanPlanNumFinishAndToIntentData(transitPlanModel, true);
        } else {
            if (transitPlanModel.allotModel != null && transitPlanModel.allotModel.status == 2) {
                playNormalVoice();
                getActiveView().scanPlanNumFinishAndToIntentData(transitPlanModel, false);
            } else if (transitPlanModel.allotModel != null && (transitPlanModel.allotModel.status == 3 || transitPlanModel.allotModel.status == 4)){
                showTipsBelowToolBar("车标状态异常", false);
                playWrongVoice();
            } else {
                showTipsBelowToolBar("车标无法识别", false);
                playWrongVoice();
            }
        }
    }

}
