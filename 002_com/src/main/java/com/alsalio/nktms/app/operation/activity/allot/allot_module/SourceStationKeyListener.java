package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Enter in the station input only closes its list.
 */
class SourceStationKeyListener extends CarKeyListener {

    SourceStationKeyListener(AllotListHighGradeSearchActivity activity) {
        super(activity.arrivedPlaceInput);
    }
}
