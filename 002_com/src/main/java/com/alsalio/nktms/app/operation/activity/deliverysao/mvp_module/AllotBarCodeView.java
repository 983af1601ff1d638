package com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;

import java.util.List;

/**
 * A phone scan screen (loading or stocktake) as AllotBarCodePresenter drives it.
 */
public interface AllotBarCodeView {

    /** The screen that plays the scan sounds and shows the tips. */
    PlayVoiceBaseActivity getPlayActivity();

    /** Asks the server about a scanned order that is not in the inventory list. */
    void queryOrderStatus(String number, int station);

    /** Reloads the inventory list (orders for the station). */
    void queryAllotBarList(int station);

    /** The orders scanned in this session, latest first. */
    void showScanList(List<BarGunSaoEntity> scanList);
}
