/*
 * Holds the action strings that screens use to message one another, each built from a screen
 * class's fully qualified name. Sender and receiver must reference the same constant, and renaming
 * or moving that class changes the string.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingBaseActivity;
import com.alsalio.nktms.ui.fragment.allot.arrive.AllotSureArrivedFragment;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotDeliveryListFragment;
import com.alsalio.nktms.ui.fragment.allot.scan.distribution.FragmentAllotDeliveryScanList;
import com.alsalio.nktms.ui.fragment.allot.scan.unload.FragmentUnloadCaptrueList;

/**
 * 用于各个模块之间传送广播
 */
public class ConsBReceiver {
    /*****************************扫码批量*****************************/
    public static final String ACTION_ALLOT_LIST = AllotDeliveryListFragment.class.getName();
    /*****************************扫码单票*****************************/
    /**历史单票扫码界面和当前单票扫码界面通信 消息标志*/
    public static final String ACTION_ALLOT_SCAN_LIST = FragmentAllotDeliveryScanList.class.getName();
    public static final String ACTION_BATCH_ORDER_LIST_DETAIL = AllotDetailActivity.class.getName();
    /**降落接车扫码在配载确认单票扫码使用*/
    public static final String ACTION_ARRIVE_CAR_LIST = AllotSureArrivedFragment.class.getName();
    /**单票卸车扫码界面和批量卸车界面通信 消息标志*/
    public static final String ACTION_UNLOAD_SCAN_LIST = FragmentUnloadCaptrueList.class.getName();
    /**
     * Appends scanCode to the class name, so this action differs from a plain class-name action
     * built from the same class.
     */
    public static final  String ACTION_FINGER_SCAN = BarLoadingBaseActivity.class.getName() + "scanCode";

}
