/*
 * Describes a trunk-line allot: stations, truck, drivers, counts, fees and a status code from
 * StatuVal. Its methods turn the status into a background drawable and a label, and add up the
 * four fee fields.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.BasicModel;

/**
 *@描述:干线的基础模型
 */
public class AllotModel extends BasicModel{
	/**
	 * 调度编号
	 */
	public String allotNum;
	/**
	 * 调度类型
	 */
	public int allotType;
	/**
	 * 确认调度的时间
	 */
	public long departTime;
	/**
	 * 车牌号
	 */
	public String plateNum;
	/**
	 * 装卸完成{@link AllotModel#UNLOAD_STATUS_COMPLETE}
	 */
	public int unloadStatus;
	/**
	 * 到达站点id
	 */
	public int arriveStation;
	/**
	 * 司机id
	 */
	public int driver1Id;
	public int truckId;
	/**
	 * 总件数
	 */
	public int totalQuantity;
	/**
	 * 单据数量
	 */
	public int orderCount;
	/**
	 * {@link StatuVal}
	 */
	public int status;
	/**
	 * 收货时间
	 */
	public long arriveTime;
	/**
	 * 到达站点名称
	 */
	public String arriveStationName;
	/**
	 * 确认调度的字符串
	 */
	public String allotTimeStr;
	/**
	 * 代收货款
	 */
	public int collectFee;
	/**
	 * 提货运费
	 */
	public int paidFee;
	/**
	 * 发货站点
	 */
	public int departStation;
	/**
	 * 发货运费
	 */
	public int returnFreight;
	/**
	 * 到付发货运费
	 */
	public int returnFee;
	/**
	 * 出发站点名称
	 */
	public String departStationName;
	/**
	 * 联系电话1
	 */
	public String driver1Tel;
	/**
	 * 备注
	 */
	public String note;
	/**
	 * 副手id
	 */
	public int driver2Id;
	/**
	 * 联系电话2
	 */
	public String driver2Tel;
	/**
	 * 干线的调度计划编号
	 */
	public String planNum;
	/**
	 * Value of unloadStatus once loading or unloading is complete.
	 */
	public static final int UNLOAD_STATUS_COMPLETE = 1;

	/**
	 * 调度状态
	 */
	public interface StatuVal {
		/**
		 * Status codes 1 to 4; the filter option classes use 0 for all and reuse 2 to 4.
		 */
		int STATU_IDEL = 1;
		int STATU_ALLOTING = 2;
		int STATU_RUNNING = 3;
		int STATU_ARRIED = 4;
	}

	/**
	 * 获取状态对应的drawable背景
	 */
	public int getStatuDrawableId(){
		int backResource = 0;
		// Idle and arrived share the gray background, loading is yellow and in transit green; an
		// unknown code returns 0, which is not a resource id.
		switch (status) {
			case StatuVal.STATU_IDEL:
				case StatuVal.STATU_ARRIED:
					backResource = R.drawable.shape_gray_left_right_bottom_corners_bg;
					break;
			case StatuVal.STATU_ALLOTING:
				backResource = R.drawable.shape_yellow_left_right_bottom_corners_bg;
				break;
			case StatuVal.STATU_RUNNING:
				backResource = R.drawable.shape_green_left_right_bottom_corners_bg;
				break;
			default:
				break;
		}
		return backResource;
	}

	public String getStatuTextNoHtml(){
		String txt = "";
		// Any code outside 1 to 4 gives an empty label.
		switch (status) {
			case StatuVal.STATU_IDEL:
				txt = "空载";
				break;
			case StatuVal.STATU_ALLOTING:
				txt = "配载中";
				break;
			case StatuVal.STATU_RUNNING:
				txt = "在途中";
				break;
			case StatuVal.STATU_ARRIED:
				txt = "已到达";
				break;
			default:
				break;
		}
		return txt;
	}

	/**
	 * 判断是否配载中
	 * @return 中 true
	 */
	public boolean isAlloting(){
		return status == StatuVal.STATU_ALLOTING;
	}

	public void setStatus(int status){
		this.status = status;
	}

	/**
	 * Adds the four fee fields, so paidFee 10, collectFee 20, returnFee 30 and returnFreight 40
	 * give 100.
	 */
	public int getFreight(){
		return paidFee + collectFee + returnFee + returnFreight;
	}


}
