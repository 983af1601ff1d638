/*
 * Holds one order's core data as public fields and can describe how it differs from another copy.
 * compare walks a fixed set of station, party, receipt, salesman, comment and id fields. It hands
 * each pair, with its Chinese label, to ModifyUtils, which adds change text to the caller's
 * StringBuilder. It then adds its own note when the wait-for-notice flag differs.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.utils.ModifyUtils;

import java.io.Serializable;

/**
 * Description:
 * 简单的订单信息
 * 
 */
public class OrderModel implements Serializable {

	public int transDirection;//0-正向；1逆向
	public int id;
	public int eid;
	public int waitDelivery;
	public String targetStationAddr;    //到达网点地址
	public String targetStationPhone; //到达网点电话
	public String targetStationManagerName;//到达网点负责人名称
	public String targetStationArea;    //到达网点所在城市
	public int cid;
	public int oid;
	public String ename;
	public String number;
	public String cargoNumber;//' 货号'
	public int consigneeId;//' 收货方ID'
	public int consignerId;//' 发货方ID'
	public int sourceStationId;
	public int targetStationId;
	public Integer routeStationId;
	public Integer salesmanId;
	public String salesmanName;//业务员名称
	public String routeStation;
	public String sourceOrderNumber;//' 相关票号',
	public String consignerName;//' 发货人姓名'
	public String consignerPhone;//' 发货人电话'
	public String consignerAddress;//' 发货人地址'
	public String consigneeName;//' 收货人名字'
	public String consigneePhone;//' 收货人电话'
	public String consigneeAddress;//' 收货人地址'
	public String comments;//' 备注'
	public String sourceStation;//' 源网点名称'
	public String targetStation;//' 目标网点名称'
	public String sourceStationPhone;//发货点联系人电话
	public String sourceStationManagerName;//发货网点负责人名称
	public String sourceStationArea;// 发货点所在区
	public String sourceStationAddr;//发货网点地址
	public String sourceCompany;
	public String typeName;//' 订单类型'
	public String publishDate;//' 发布时间'
	public int status;//' 订单状态'
	public String statusName;//' 订单状态'
	public String consignerIdNo;//' 发货方证件号'
	public String consignerIdNumber;//' 发货方证件号'
	public String consigneeIdNumber;//' 收货方证件号'
	public String consignerAccountBank;//PayToDuty后代收货款的银行账号
	public String consignerAccountName;//PayToDuty后代收货款的银行开户名称
	public String consignerAccountNo;//PayToDuty后代收货款的银行开户账号
	public Boolean deleted;
	public Boolean disabled;
	public Long created;
	public Long updated;
	public int belongOid;    //合作企业
	public String lastBranchRegion;//合作客户区域
	public String lastBranchCode;//合作客户名称
	public Long orderSendCreated;//合作客户预计到达时间
	public String orderSendStatusName;//合作客户单据状态名称
	public int receiptNumber;//签收回单数
	public String lastBranchPhone;//合作客户联系电话
	public String lastBranchManagerName;//合作客户联系人名称
	public String lastBranchAddr;//合作客户办公地址
	public String lastBranchArea;//合作客户所属区域
	public String lastBranshManagerName;

	public int transitStatus;//0-正常;1-告警状态
	public String linkedCompany;//关联机构公司
	public String linkedLastBranchName;//关联机构网点名称
	public String linkedLastBranchArea;//关联机构网点区域
	public String transitStationPhone;//中转网点联系人电话
	public String transitStatusName;//'中转状态名称'
	public int linkedTargetStationType;//是否关联目的站 0否 1是 2 无关联

	public int consignerType;//    '发货人类型(0-个人，1-公司)',
	public int consigneeType;//    '收货人类型(0-个人，1-公司)',

	/**
	 * Defaults to 2 until deserialization or code sets another value.
	 */
	public int clientType = 2;

	public boolean allowPaymentLoan;
	public Boolean canceled;//	Boolean	是		是否取消

	public String collectPaidTypeName;//	String		成交方式

	public String discardComments;//	String		废弃原因

	/**
	 * Treats model as the earlier values and this object as the new ones: each ModifyUtils call
	 * gets model's value first, then this one, then the label, and any output goes into sb. A null
	 * model appends nothing and leaves sb untouched.
	 */
	public void compare(OrderModel model, StringBuilder sb){
		if(null == model){
			return;
		}
		// The order of these calls sets the order of the entries in sb, so reordering them changes
		// the text the user sees.
		ModifyUtils.compareStrVal(model.targetStation, targetStation, sb, "到站");
		ModifyUtils.compareStrVal(model.routeStation, routeStation, sb, "经由");
		ModifyUtils.compareStrVal(model.consignerName, consignerName, sb, "发货人姓名");
		ModifyUtils.compareStrVal(model.consignerPhone, consignerPhone, sb, "发货人电话");
		ModifyUtils.compareStrVal(model.consignerAddress, consignerAddress, sb, "发货人地址");
		ModifyUtils.compareStrVal(model.consigneeName, consigneeName, sb, "收货人姓名");
		ModifyUtils.compareStrVal(model.consigneePhone, consigneePhone, sb, "收货人电话");
		ModifyUtils.compareStrVal(model.consigneeAddress, consigneeAddress, sb, "收货人地址");
		ModifyUtils.compareInteger(model.receiptNumber, receiptNumber, sb, "回单数量");
		ModifyUtils.compareStrVal(model.salesmanName, salesmanName, sb, "业务员名称");
		ModifyUtils.compareStrVal(model.comments, comments, sb, "备注");
		ModifyUtils.compareStrVal(model.consignerIdNo, consignerIdNo, sb, "发货人身份证");
		// 等通知放货: 1 等, 0 不等
		if(waitDelivery != model.waitDelivery){
			// Any value on this side other than 0 or 1 appends nothing, even when the two differ;
			// for example, 2 against 0 adds no text.
			if(waitDelivery == 1){
				sb.append("等通知放货 不等 改为 等; ");
			}else if(waitDelivery == 0){
				sb.append("等通知放货 等 改为 不等; ");
			}
		}
	}
}
