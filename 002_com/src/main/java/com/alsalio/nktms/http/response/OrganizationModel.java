package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.io.Serializable;

/**
 * Description:
 * 
 * 机构信息描述
 * 
 */
public class OrganizationModel implements Serializable {

	public int id;

	public String name; //名称

	public int type;//机构类型 0-企业 1-登记点 2-一级分公司 3-二级分公司 4-普通二级 5-普通网点

	public int province;

	public int city;

	public int county;

	public String addr; //地址

	public double lat; //纬度

	public double lng; //经度

	public String code;//机构编码

	public boolean allowCollectMoney;//允许代收贷款

	public boolean allowManageClient;//是否允许管理协作客户

	public int transDirection;// 0-正向；1逆向

	public boolean allowBill;//是否允许开单

	public int township;//镇

	public String desc;//备注/描述

	/**
	 * An int, so only whole amounts fit, unlike the double amounts elsewhere.
	 */
	public int limitCollectMoney;//代收/返款额度

	public String contact1;

	public String phone1;//电话

	public String contact2;

	public String phone2;

	public String contact3;

	public String phone3;

	/**
	 * The account, number and bank fields with the same suffix describe one card, and up to three
	 * cards are held.
	 */
	public String bankcardAccount1;
	public String bankcardNumber1;//银行账号
	public String bankcardBank1;//银行名称
	public String bankcardAccount2;
	public String bankcardNumber2;
	public String bankcardBank2;
	public String bankcardAccount3;
	public String bankcardNumber3;
	public String bankcardBank3;

	/**
	 * Returns name as the item text, so a null name gives null text.
	 */
	@PopupData()
	public String getItemText() {
		return name;
	}
}
