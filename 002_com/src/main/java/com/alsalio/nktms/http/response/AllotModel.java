/*
 * Holds an allot's header data: stations, escorts, truck, counts, times and fees. It maps the
 * status code to a drawable and a label, and sums the fees.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.R;

import java.io.Serializable;

public class AllotModel implements Serializable {

    /**
     * Value of unloadStatus taken to mean unloading is complete.
     */
    public static final int UNLOAD_STATUS_COMPLETE = 1;
    public int id;
    public int oid;
    public int eid;
    public int cid;
    public String allotNum;
    public String planNum;
    public int allotType;
    public int arriveStation;
    public String arriveStationName; // 到达网点名称
    public int departStation;
    public String departStationName; // 出发网点名称
    public int driver1Id;
    public int driver2Id;
    public String driver1Tel;
    public String driver2Tel;
    public String driver1Name;
    public String driver2Name;
    public String plateNum; //现车牌号
    public int orderCount;
    public int totalQuantity;
    public int status;
    public int truckId;
    public String note;
    public long departTime;  //发车时间
    public long arriveTime;
    public long unloadTime;
    public int belongOid;
    public int sentPickupSms;
    public int paidFee;
    public int collectFee;
    public int returnFee;
    public int returnFreight;
    public Long created;
    public Long updated;
    public Boolean deleted;
    public Boolean disabled;
    public String allotTimeStr;
    public int unloadStatus;

    /**
     * Status codes stored in the status field.
     */
    public interface StatuVal {
        int STATU_IDEL = 1;    // 1-空载
        int STATU_ALLOTING = 2; // 2-配载中
        int STATU_RUNNING = 3;  // 3-在途中;
        int STATU_ARRIED = 4;   // 4-已到达;
    }

    /**
     * Idle and arrived both give the gray background, allotting gives yellow and in transit gives
     * green. Any other status returns 0, which is not a drawable id, so callers must handle it.
     */
    public int getStatuDrawableId() {
        int all = 0;
        switch (status) {
            case StatuVal.STATU_IDEL:
            case StatuVal.STATU_ARRIED:
                all = R.drawable.shape_gray_left_right_bottom_corners_bg;
                break;
            case StatuVal.STATU_ALLOTING:
                all = R.drawable.shape_yellow_left_right_bottom_corners_bg;
                break;
            case StatuVal.STATU_RUNNING:
                all = R.drawable.shape_green_left_right_bottom_corners_bg;
                break;
            default:
                break;
        }
        return all;
    }

    /**
     * Returns a plain label for the status code; an unknown code gives an empty string.
     */
    public String getStatuTextNoHtml() {
        String all = "";
        switch (status) {
            case StatuVal.STATU_IDEL:
                all = "空载";
                break;
            case StatuVal.STATU_ALLOTING:
                all = "配载中";
                break;
            case StatuVal.STATU_RUNNING:
                all = "在途中";
                break;
            case StatuVal.STATU_ARRIED:
                all = "已到达";
                break;
        }
        return all;
    }


    public boolean isAlloting() {
        return status == StatuVal.STATU_ALLOTING;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Adds the four fee fields in int arithmetic. For example, paid 100, collect 200, return 0 and
     * return freight 50 give 350.
     */
    public int getFreight() {
        return paidFee + collectFee + returnFee + returnFreight;
    }


}
