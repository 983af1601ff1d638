package com.alsalio.nktms.app.delivery.Utils;

import com.alsalio.nktms.app.delivery.entity.TruckRichResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择司机缓存对象
 */
public class DriverCache implements Serializable {

    /**
     * Null until the first put. The whole object is serialized to disk by DriverCacheManger.
     */
    private ArrayList<TruckRichResult> truckRichResults;

    public DriverCache() {
    }

    /**
     * Caps the list at five. When full and this truck is not yet listed, index 0 is dropped
     * first. A new plate is appended, and a known plate is moved to index 0.
     */
    public void put(TruckRichResult truckRichResult) {
        if (truckRichResults == null) {
            truckRichResults = new ArrayList<>();
        }
        if (truckRichResults.size() >= 5 && !contain(truckRichResult)) {
            truckRichResults.remove(0);
        }
        if (!contain(truckRichResult)) {
            truckRichResults.add(truckRichResult);
        }else {
            remove(truckRichResult);
            truckRichResults.add(0,truckRichResult);
        }

    }


    public ArrayList<TruckRichResult> getTruckRichResults() {
        return truckRichResults;
    }

    private boolean contain(TruckRichResult truck){
        boolean result = false;
        int length = truckRichResults.size();
        for (int i=0 ; i < length; i++){
            TruckRichResult mTruck = truckRichResults.get(i);
            // stop at the first entry without a comparable plate number
            if (mTruck.truck == null || mTruck.truck.plateNumber == null || truck.truck == null || truck.truck.plateNumber == null){
                break;
            }
            if (mTruck.truck.plateNumber.equals(truck.truck.plateNumber)){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Removes every entry with the same plate, so duplicates collapse to one before the re-insert.
     */
    private void remove(TruckRichResult truck){
        Iterator<TruckRichResult> iter = truckRichResults.iterator();
        while (iter.hasNext()) {
            TruckRichResult mTruck = iter.next();
            if (mTruck.truck != null && truck.truck.plateNumber.equals(mTruck.truck.plateNumber)) {
                iter.remove();
            }
        }
    }
}
