/*
 * Holds a stock-check target (check id, target station name and id) with a type code, and maps
 * that code to a display label.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class InventoryTypeEntity implements Serializable {

    public int checkId;
    public String targetStation;
    public int targetStationId;
    public int type;
    /**
     * Codes 1 to 4 give the four inventory-type labels. Code 0 and any unrecognised code both fall
     * back to the generic check label.
     */
    public String getTypeName(){
        switch (type) {
            case 0:
                return "盘库";
            case 1:
                return "机构库存";
            case 2:
                return "发货库存";
            case 3:
                return "到货库存";
            case 4:
                return "异常库存";
            default:
                return "盘库";
        }
    }
}
