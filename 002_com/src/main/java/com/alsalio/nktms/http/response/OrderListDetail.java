package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the serialized form. The primitive
 * amounts start at 0, and the boxed fields below can be null.
 */
public class OrderListDetail implements Serializable {
    public int receiptNumber;    //签收回单数
    public int belongOid;    //合作伙伴
    public int id;			    //ID
    public int oid;			    //订单所属OID
    public int cid;			    //CID
    public int eid;			    //订单所属EID
    public String ename;
    public String sourceCompany;    //开单所属机构名
    public String organizationName;
    public String cargoNumber;			//货号
    public int consigneeId;		//收货方ID
    public int consignerId;	//发货方ID
    public int sourceStationId;		//发货网点id
    public int waitDelivery;	//是否等通知放货 0不等  1 等
    public String consignerName;			//发货人姓名
    public String consigneeName;			//收货人姓名
    public String sourceStationName;		//发货网点名
    public String consignerPhone;			//发货人电话
    public String consigneePhone;			//收货人电话
    public String targetStationName;		//到货网点名
    public String salesmanName;		//发货业务员
    public int targetStationId;		//到货网点id
    public String cargoName;				//货物名称
    public String unitValue;				//单据质量
    /**
     * Weight, volume, quantity and unit price are Strings, so they must be parsed before any
     * arithmetic.
     */
    public String weight;					//重量
    public String comments;		//备注
    public String volume;					//体积
    /**
     * A boxed Long, so it can be null, and unboxing a null throws NullPointerException.
     */
    public Long created;						//制单时间
    public String clientTypeName;			//客户类型
    public String consigneeAddress;		//收货方地址
    public String consignerAddress;		//发货方地址
    public double paymentCollect;	//代收货款
    public int paymentType;	//付款方式
    public String paymentTypeName;	//付款方式名
    public String collectPaidTypeName;
    public int status;		//货物状态(已卸货,中转,提取,签收)
    public boolean isSelected;
    public String statusName;
    public boolean allowPaymentLoan;//是否允许货款借支(yes:允许；no:不允许)
    public Long updated;
    /**
     * Boxed like disabled and canceled, so it holds true, false or null.
     */
    public Boolean deleted;
    public Boolean disabled;  //是否被禁用
    public String inInventoryDate;

    public double freight;				//运费
    public double actualFreight;	//实收
    public double freightPay;
    public double paidFee;	//提付
    public double recordFee;	//记上账
    public double collectFee;	//到付
    public double paidMonthly;	//月结
    public double paidReceive;	//现付
    public double paidReceiveMonthly;
    public double backPay;		//后付
    public double pickupFee;		//接货费用
    public double deliveryFee;	//送货费用
    public double actualDeliveryFee;
    public double refund;			//返款
    public double rebate;			//回扣
    public double reserveTransitFee;	//预留外转费
    public double storageFee;		//仓位费
    public double receiptFee;		//回单费
    public double warehousingFee;	//入仓费
    public double totalFreight;    //合计
    public double insurePrice;		//保价
    public double insureFee;		//保费

    public int type;					//货物的类型（零担 或者 整车）
    public String typeName;			//货物的类型（零担 或者 整车）
    public String number;			//票号
    public String sourceOrderNumber;
    public String quantity;		//件数
    public String overpack;		//外包装
    public String sourceStationArea;//发货网点所在城市
    public String sourceStationAddr;//发货网点地址
    public String sourceStationManagerName;//发货网点负责人
    public String sourceStationPhone;//发货网点电话
    public String publishDate;			//创建时间
    public String unitPrice;			//单价

    public int deliveryType; //	int	否		送货方式 0营业部自提
    public String deliveryTypeName;
    public String linkedLastBranchName;
    public String linkedLastBranchArea;
    //关联的最后位置
    public String lastBranchAddr;
    public String lastBranchArea;
    public String lastBranchCode;//最后经过的机构网点code
    public String lastBranshManagerName;//最后经过的机构负责人姓名
    public String lastBranchPhone;//最后经过的机构负责人电话


    public int linkedTargetStationType;
    public int transitStatus;

    public int nextStation;//	int	否		下一站Id

    public String nextStationName;//	String	否		下一站名称
    public String targetStation;//	String	否		目的网点
    public String sourceStation;//	String	否		源网点
    public  int transDirection;// 0-正向；1逆向
    public  String transDirectionName;

    public  double  fundCollectSend;//资金代收

     /**
      * Starts at 2, not 0, in a new instance.
      */
     public  int clientType = 2;

    public String consignerIdNo; //发货方证件号
    /**
     * This is a separate field from consignerIdNo, and nothing here keeps the two in step.
     */
    public String consignerIdNumber;

    public String consignerAccountNo;//	String	否		代收货款收款账户
    public String consignerAccountName;//	String	否		代收货款收款人账户名

    //最后经过网点标签
    public String routeStation;//	String	否		当前经过网点标签
    /**
     * Boxed like salesmanId, so it can be null where the int ids would read 0.
     */
    public Integer routeStationId;//	String	否		当前经过网点标签Id

    public Integer salesmanId;//	String	否		业务员id

    public Boolean canceled;//	Boolean	否		订单是否被取消

    public double poundage;


    /**
     * Holds -1 until a value is stored, so an entered fee of 0 stays distinct from no entry.
     */
    public double tempActualDeliveryFee = -1; //离线录入, 临时保存的接送费用(不提交, 只是计算差额)
}
