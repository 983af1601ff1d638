/*
 * Callback for handing a new or updated AllotInfo to a detail tab.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_detail;

import com.alsalio.nktms.app.delivery.entity.AllotInfo;

interface IDetailChangeListener {

    public void onDetailChanged(AllotInfo info);
}
