/*
 * Holds one inventory check's summary: who ran it, the target station, start and finish times, and
 * the counts per result. Helpers map the status and type codes to display labels and a background
 * drawable.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.R;

import java.io.Serializable;

public class InventotyInfo implements Serializable {


	public int id ;
	public String checkNum ;
	public int checkBy  ;
	public int status  ;
	public String checkByName ;
	public String targetStationName ;
	public int targetStationId  ;
	public long startedAt ;
	public long finishedAt ;
	public int allTotal  ;
	public int normalTotal  ;
	public int moreTotal  ;
	public int errorTotal  ;
	public int lessTotal  ;
	public int type  ;
	/**
	 * Only status 1 counts as in progress, and every other value, 0 included, shows as completed.
	 * getStatusBackBg applies the same test to pick the green or gray background.
	 */
	public String getStatusString() {
		return status == 1 ? "盘库中" : "已完成";
	}
	public int getStatusBackBg() {
		return status == 1 ? R.drawable.shape_green_left_right_bottom_corners_bg : R.drawable.shape_gray_left_right_bottom_corners_bg;
	}
    public String getTypeName(){
        switch (type) {
            case 1:
                return "机构库存";
            case 2:
                return "发货库存";
            case 3:
                return "到货库存";
            case 4:
                return "异常库存";
            default:
                return "库存";
        }
    }
}
