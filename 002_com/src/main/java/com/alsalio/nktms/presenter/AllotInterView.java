/*
 * Declares the callbacks AllotPresenter makes on its view: pass on a checked plan number, request
 * all records for a station, show the scanned list, and query an order's status for a station.
 */
package com.alsalio.nktms.presenter;

import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.presenter.base.BaseScanIView;

import java.util.List;

public interface AllotInterView extends BaseScanIView {
    void scanPlanNumFinishAndToIntentData(TransitPlanModel transitPlanModel, boolean needSetState); //处理计划车标
    void queryByDepartGetAll(int arriveId);
    void updateAdapterList(List<BarGunSaoEntity> listSo);
    void queryOrderStatusApi(String number, int arrivedStation);
}
