package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the serialized form.
 */
public class OrderSearchResult implements Serializable {
    public int id;
    public int cid;
    public int oid;
    public String number;//	String	否		票号
    public String cargoNumber;//	String	否		货号
    public String cargoName;//	String	否		货物名称
    public String quantity;//	String	否		件数
    public String overpack;//	String	否		外包装
    public String unitValue;//	String	否		单据质量
    public String weight;//	String	否		重量
    public String volume;//	String	否		体积
    /**
     * Boxed like waitDelivery and routeStationId, so it can be null, and unboxing a null throws
     * NullPointerException.
     */
    public Integer receiptNumber;    //签收回单数
    public String comments;//	String	否		备注
    public String publishDate;//	String	否		创建时间
    public int transDirection;// int	是		0-正向；1逆向
    public long created;//	long	否		创建时间
    public long updated;//	long	否		更新时间
    public int status;//	int	否		货物状态(已卸货,中转,提取,签收)
    public String statusName;//	String	否		货物状态名字
    public int deliveryType;//	int	否		送货方式
    public String deliveryTypeName;//	String	否		送货方式名字
    public int paymentType;//	int	否		付款方式
    public String paymentTypeName;//	String	否		付款方式
    public String ename;//	String	否		订单所属业务组
    /**
     * Amounts are boxed Doubles. Those noted 保证不等于null are stated to be non-null. backPay and
     * paidReceiveMonthly carry no such note, so check them for null before unboxing.
     */
    public Double paymentCollect;//	double	否		代收货款 保证不等于null
    public Double paidFee;//	double	否		提付应收 保证不等于null
    public Double recordFee;//	double	否		记上账 保证不等于null
    public Double totalFreight;//	double	否		合计 保证不等于null
    public Double actualFreight;//	double	否		实收 保证不等于null
    public Double freightPay;//	double	否		应付运费 保证不等于null
    public Double paidMonthly;//	double	否		月结应收 保证不等于null
    public Double paidReceive;//	double	否		现付应收 保证不等于null
    public Double backPay;//	double	否		后付应收
    public Double collectFee;//	double	否		到付应收 保证不等于null
    public Double deliveryFee;//	double	否		送货费 保证不等于null
    public Double freight;//	double	否		运费 保证不等于null
    public Double insureFee;//	double	否		保费 保证不等于null
    public Double insurePrice;//	double	否		保价 保证不等于null
    public Double paidReceiveMonthly;
    public Double pickupFee;//	double	否		接货费 保证不等于null
    public Double refund;//	double	否		返款 保证不等于null
    public Double rebate;//	double	否		回扣 保证不等于null
    public Double reserveTransitFee;//	double	否		预留外转费 保证不等于null
    public Integer routeStationId;//	int	否		当前经过网点标签Id
    public String routeStation;//	String	否		当前经过网点标签
    public String unitPrice;//	String	否		单价
    public int sourceStationId;//	int	否		发货网点
    public String sourceStation;//	String	否		源网点
    public int consignerId;//	int	否		发货方ID
    public String consignerAddress;//	String	否		发货人地址
    public String consignerPhone;//	String	否		发货人电话
    public String consignerName;//	String	否		发货人姓名
    public int targetStationId;//	int	否		到达网点Id
    public String targetStation;//	String	否		到达网点名称
    public int consigneeId;//	int	否		收货方ID
    public String consigneeAddress;//	String	否		收货人地址
    public String consigneePhone;//	String	否		收货人电话
    public String consigneeName;//	String	否		收货人姓名
    public int clientType = 2;
    /**
     * A primitive int here, unlike the boxed salesmanId on the other order models, so it reads 0
     * when unset.
     */
    public int salesmanId;//	int	否		业务员id
    public String salesmanName;//	String	否		业务员姓名
    public Integer waitDelivery;//	Integer	否		是否需要通知放货
    public int belongOid;//	int	否		订单分发目的机构id

    /**
     * Primitive, so it is false until set, unlike the nullable Boolean on OrderModel.
     */
    public boolean canceled;//订单是否被取消
}
