/*
 * Allot sheet entity with numeric station, truck and driver ids, plain fee fields and a status
 * code. Helpers turn the status into display text and add the fees into one freight figure.
 */
package com.alsalio.nktms.app.delivery.entity;

import com.alsalio.nktms.lib.xbase.entity.BasicModel;

public class AllotModel extends BasicModel {


    /**
     * 调拨单号
     */
    public String allotNum;

    /**
     * 出发网点ID
     */
    public int departStation;

    /**
     * 到达网点ID
     */
    public int arriveStation;

    /**
     * 用车ID
     */
    public int truckId;

    /**
     * 车牌号
     */
    public String plateNum;

    /**
     * 司机1
     */
    public int driver1Id;

    /**
     * 司机2
     */
    public int driver2Id;

    /**
     * 司机1电话
     */
    public String driver1Tel;

    /**
     * 司机2电话
     */
    public String driver2Tel;

    /**
     * 订单数量
     */
    public int orderCount;

    /**
     * 已付运费
     */
    public int paidFee;

    /**
     * 待收运费
     */
    public int collectFee;

    /**
     * 返款运费
     */
    public int returnFee;


    /**
     * 备注
     */
    public String note;

    /**
     * 状态
     */
    public int status;

    /**
     * 发车时间
     */
    public  long  departTime;

    /**
     * 到达时间
     */
    public  long  arriveTime;
    /**
     * 到达网点
     */
    public  String arriveStationName;

    /**
     * 出发网点
     */
    public String departStationName;



    /**
     * Status codes run from 1 to 4, and getStatuText and isAlloting compare status against them.
     */
    public interface StatuVal{

       int STATU_IDEL = 1;
       int STATU_ALLOTING = 2;
       int STATU_RUNNING = 3;
       int STATU_ARRIED = 4;
    }

    /**
     * Any code outside 1 to 4 gives an empty string. Codes 2 and 3 come back wrapped in HTML font
     * markup, while codes 1 and 4 are plain text.
     */
    public String getStatuText(){
        String statuText = "";
        switch (status){
            case StatuVal.STATU_IDEL:
                statuText = "空载";
                break;
            case StatuVal.STATU_ALLOTING:
                statuText = "<font color=\"#ff8c00\"> 配载中 </font>";
                break;
            case StatuVal.STATU_RUNNING:
                statuText = "<font color=\"#ff8c00\"> 在途中</font>";
                break;
            case StatuVal.STATU_ARRIED:
                statuText = "已到达";
                break;
        }
        return statuText;
    }

    /**
     * True only for code 2. Running and arrived sheets give false.
     */
    public boolean isAlloting(){
        return  (status == StatuVal.STATU_ALLOTING);
    }

    public  void setStatus(int x){
        status = x;
    }

    /**
     * Adds the three fee fields. For example, paid 100, collect 50 and return 20 give 170.
     */
    public int getFreight(){
        return paidFee + collectFee + returnFee;
    }

}
