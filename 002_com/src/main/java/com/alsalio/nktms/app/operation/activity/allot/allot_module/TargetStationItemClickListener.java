package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * The arrival-station input of the allot search behaves as the source-station one.
 */
class TargetStationItemClickListener extends SourceStationItemClickListener {

    TargetStationItemClickListener(AllotListHighGradeSearchActivity activity) {
        super(activity);
    }
}
