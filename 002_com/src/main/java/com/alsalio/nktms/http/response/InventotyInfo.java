/*
 * Holds one inventory check record as public fields and turns its numeric status and type codes
 * into display text and a background drawable. A status of 1 reads as in progress and every other
 * value as finished.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.R;

import java.io.Serializable;

public class InventotyInfo implements Serializable {
    public int id;
    public int targetStationId;
    public String targetStationName;
    public int type;
    public int status; // 0——已完成，1——盘库中
    public int checkBy;
    public String checkByName;
    public long startedAt;
    public long finishedAt;
    public String checkNum; //盘点码
    public int allTotal; // 总数
    public int normalTotal; // 正常总数
    public int errorTotal; // 异常总数
    public int moreTotal; // 多盘总数
    public int lessTotal; // 少盘总数

    /**
     * Status 1 gives "盘库中"; every other value, including unknown codes such as 2 or -1, gives
     * "已完成".
     */
    public String getStatusString() {
        // 0——已完成，1——盘库中
        return status == 1 ? "盘库中" : "已完成";
    }

    /**
     * Uses the same status test as getStatusString, so the green background always goes with "盘库中"
     * and the gray one with "已完成".
     */
    public int getStatusBackBg() {
        return status == 1 ? R.drawable.shape_green_left_right_bottom_corners_bg : R.drawable.shape_gray_left_right_bottom_corners_bg;
    }

    /**
     * Codes 1 to 4 pick a specific label; any other code, for example 0 or 5, hits the default and
     * keeps the generic "库存" assigned before the switch.
     */
    public String getTypeName() {
        String name = "库存";
        switch (type) {
            case 1:
                //机构库存
                name = "机构库存";
                break;
            case 2:
                //发货库存
                name = "发货库存";
                break;
            case 3:
                //到货库存
                name = "到货库存";
                break;
            case 4:
                //异常库存
                name = "异常库存";
                break;
            default:
                break;
        }
        return name;
    }
}
