package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import com.alsalio.nktms.app.operation.api.AllotOperationApi;

/**
 * Loads the allot's detail (answer 4097) once the screen is laid out.
 */
class LoadAllotTask implements Runnable {

    private final AllotDetailActivity activity;
    private final String allotNum;

    LoadAllotTask(AllotDetailActivity activity, String allotNum) {
        this.activity = activity;
        this.allotNum = allotNum;
    }

    @Override
    public void run() {
        AllotOperationApi.getAllotDetail(4097, activity, allotNum);
    }
}
