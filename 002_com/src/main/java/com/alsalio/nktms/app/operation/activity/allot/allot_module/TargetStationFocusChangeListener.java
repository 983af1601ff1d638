package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * The arrival-station input of the allot search behaves as the source-station one.
 */
class TargetStationFocusChangeListener extends SourceStationFocusChangeListener {

    TargetStationFocusChangeListener(AllotListHighGradeSearchActivity activity) {
        super(activity);
    }
}
