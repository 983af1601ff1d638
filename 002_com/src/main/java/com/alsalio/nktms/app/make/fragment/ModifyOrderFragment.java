/*
 * Android fragment for editing an existing waybill. It loads the order detail from the arguments
 * or over the network, then fills the arrival, consignee, consigner, cargo and expense views from
 * it. Async requests go out with an int request code, and their results return through
 * onHandlerResult or onError, where they update shared fields such as trafficResponse, collectFee
 * and collectType. On submit, collectBillData runs the validators in order and builds new order,
 * cargo and fee models. These are compared with the loaded detail, and only a non-empty change
 * description is sent with modifyOrder. One Handler debounces station and customer searches and
 * runs the post-save reload, so cancelling one pending task cancels them all.
 */
package com.alsalio.nktms.app.make.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.OrderFeeDto;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.nktms.utils.MakeUnit;
import com.alsalio.nktms.utils.PayType;
import com.alsalio.nktms.view.make.ArrivedView;
import com.alsalio.nktms.view.make.CargoView;
import com.alsalio.nktms.view.make.ConsignView;
import com.alsalio.nktms.view.make.ExpensesView;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

/** 运单修改操作面板
 */
public class ModifyOrderFragment extends BaseFragment
{
	/**
	 * Scrolled by scrollToView so the field being edited moves near the top of the screen.
	 */
	private ScrollView scrollView ;
	/**
	 * The five section views are built in code by initViews and inserted into the layout's
	 * main_content container at fixed indices 0 to 4.
	 */
	ArrivedView arrivedView ;						//到达站点
	ConsignView consigneeView ;								//收货人
	ConsignView consignerView ;								//发货人
	CargoView cargoView ;									//货物
	ExpensesView expensesView ;								//费用

	/**
	 * Copied from the loaded order in bindOrder and never edited; it is sent back unchanged on
	 * submit and used in the fee and receipt-fee requests.
	 */
	int sourceStationId ;									//出发节点ID

	/**
	 * Built from the loaded order by the bind methods; validation copies its id into the submitted
	 * order and cargo models, and fetchConsigner sends the id, or 0 when this is null.
	 */
	CustomerModel consignerModel ;							//发货人模型信息
	CustomerModel consigneeModel ;							//收货人模型信息

	/**
	 * Currently chosen route. Null means none is chosen. Its "source" fields hold the route (via)
	 * station, which validateStation maps back to routeStationId and routeStation.
	 */
	TrafficResponse trafficResponse ;						//物流线路

	/**
	 * Request codes for async calls; onLoading, onHandlerResult and onError switch on them, while
	 * the contact-list and station-list results are matched by literal codes 4097 to 4100 and
	 * 4102.
	 */
	private static final int MODIFY_ORDER = 4103;			//修改运单
	private static final int RELOAD = 4104;					//计价接口
	private static final int INSUREFEE = 4105;				//保价费
	private static final int SAVE_CUSTOMER = 4101;			//保存收发货人的信息
	private static final int ORDER_DETAIL = 4112 ;				//加载运单详情
	private static final int LOAD_CONSIGNOR_INFO = 4114;	//根据发货人得到代收货款方式

	private static final int LOAD_FEE = 4113 ;					// 获取回单费
	/**
	 * Starts as the loaded order's collectFee, is replaced by each Double returned under RELOAD,
	 * and is copied into the submitted fee model and used in the collect-amount check.
	 */
	double collectFee ;

	/**
	 * Anchor for the station popup, set by searchStation; showSelectionPopup opens nothing while
	 * this is null.
	 */
	View anchorView ;
	/**
	 * At most one popup is kept; dismissPopup closes it and resets this to null before a new one
	 * is shown.
	 */
	private PopupWindow popupWindow;
	private OrderDetail orderDetail ;
	/**
	 * Screen density, used by scrollToView to turn a 90dp offset into pixels.
	 */
	private float density ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout must contain make_order_sl and main_content, which initViews looks up by id.
		return inflater.inflate(R.layout.fragment_modify_order, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Views must exist before listeners are attached to them, and before loadOrder binds data
		// into them, so these calls keep this order.
		density = getResources().getDisplayMetrics().density;
		initViews(view);
		initListeners();
		loadOrder() ;
	}

	/**
	 * 加载运单，本地有传来的数据，就直接绑定，没有就通过orderNo从网络加载。
	 */
	private void loadOrder()
	{
		String orderNo = null ;
		// The caller may pass "order_no", a serialized "order_detail", or both; a passed detail is
		// used directly and the number is then ignored.
		Bundle args = getArguments() ;
		if (args != null)
		{
			orderNo = args.getString("order_no") ;
			orderDetail = (OrderDetail) args.get("order_detail") ;
		}
		// With no detail, the order is fetched by number and bound later, when ORDER_DETAIL
		// returns to onHandlerResult; orderNo is still null here if there were no arguments.
		if(orderDetail == null)
			OrderApi.getInstance().getOrderDetail(orderNo, this, ORDER_DETAIL);
		else
			bindOrder();
		MakeConfig.init() ;
	}

	/**
	 * 显示详情
	 */
	private void bindOrder()
	{
		// If the order part is missing, sourceStationId keeps its previous value, and every bind
		// method that needs the order skips its work.
		if(orderDetail.order != null)
			sourceStationId = orderDetail.order.sourceStationId ;
		// bindConsigner also starts the collect-payment-type request, and bindFees reads the route
		// station id directly from the order rather than from trafficResponse.
		bindTraffic() ;
		bindConsigner() ;
		bindConsignee() ;
		bindCargo() ;
		bindFees() ;
		arrivedView.resetArrivedItem();
	}

	/**
	 * 运输信息
	 */
	private void bindTraffic() {
		if (orderDetail.order != null)
		{
			// A fresh route object is rebuilt from the order, so validateStation accepts the
			// loaded arrival text until the user changes it.
			trafficResponse = new TrafficResponse();
			trafficResponse.targetStationId = orderDetail.order.targetStationId ;
			trafficResponse.targetStationName = orderDetail.order.targetStation ;
			trafficResponse.sourceStationId = orderDetail.order.routeStationId ;
			trafficResponse.sourceStationName = orderDetail.order.routeStation ;

			arrivedView.setArrivedText(orderDetail.order.targetStation);
			// The pass-by field is only written when the order has a route station, so its
			// previous text stays otherwise.
			if(!TextUtils.isEmpty(orderDetail.order.routeStation))
				arrivedView.setPassByText(orderDetail.order.routeStation);
		}
	}

	/**
	 * 货物信息，这里只显示第一条货物。
	 */
	private void bindCargo() {
		// Only the first cargo line is shown; submitChanges also compares against cargos.get(0),
		// so both assume a single cargo line.
		if (orderDetail.cargos != null && !orderDetail.cargos.isEmpty())
		{
			CargoModel cargoModel = orderDetail.cargos.get(0);
			cargoView.setCargoNameValue(cargoModel.name);
			cargoView.setPieceValue(String.valueOf(cargoModel.quantity));
			// Optional cargo fields are added to the view only when they hold a value; for
			// example, weight 0.0 or null keeps the weight row hidden.
			if (cargoModel.weight != null && cargoModel.weight != 0.0)
			{
				cargoView.addConfigItem(BillConfig.weight);
				cargoView.setWeightValue(String.valueOf(cargoModel.weight));
			}
			if (cargoModel.volume != null && cargoModel.volume != 0.0)
			{
				cargoView.addConfigItem(BillConfig.volume);
				cargoView.setVolume(String.valueOf(cargoModel.volume));
			}
			if (!TextUtils.isEmpty(cargoModel.overpack))
			{
				cargoView.addConfigItem(BillConfig.pack);
				cargoView.setPackValue(cargoModel.overpack);
			}
			if (cargoModel.unitPrice != null && cargoModel.unitPrice != 0.0)
			{
				cargoView.addConfigItem(BillConfig.unit_price);
				// The unit price is shown as stored.
				cargoView.setPriceValue(String.valueOf(cargoModel.unitPrice.doubleValue()));
				// The label reads "元 / " plus the unit name looked up from the stored unit index,
				// and the index is passed along so the view can report it back later through
				// getUnitIndex.
				cargoView.setUnitValue(String.format("元 / %s", MakeUnit.getUnitNameByStatus(cargoModel.unitValue)), cargoModel.unitValue);
			}
		}
	}

	/**
	 * 收货人
	 */
	private void bindConsignee() {
		if (orderDetail.order != null)
		{
			// A new model per bind, so the customer id is always the one stored on the order, not
			// one picked earlier.
			consigneeModel = new CustomerModel() ;
			consigneeModel.setId(orderDetail.order.consigneeId);
			consigneeModel.setName(orderDetail.order.consigneeName);
			consigneeModel.setPhone(orderDetail.order.consigneePhone);
			consigneeModel.setAddress(orderDetail.order.consigneeAddress);
			consigneeView.setPhoneValue(orderDetail.order.consigneePhone);
			consigneeView.setNameValue(orderDetail.order.consigneeName);
			if (!TextUtils.isEmpty(orderDetail.order.consigneeAddress))
			{
				consigneeView.showConfigItem(BillConfig.consingen_address);
				consigneeView.setAddressValue(orderDetail.order.consigneeAddress);
			}
		}
	}

	/**
	 * 发货人
	 */
	private void bindConsigner() {
		if (orderDetail.order != null)
		{
			consignerModel = new CustomerModel() ;
			consignerModel.setId(orderDetail.order.consignerId);
			consignerModel.setName(orderDetail.order.consignerName);
			consignerModel.setPhone(orderDetail.order.consignerPhone);
			consignerModel.setAddress(orderDetail.order.consignerAddress);
			consignerModel.setAccountNo(orderDetail.order.consignerAccountNo);
			consignerModel.setAccountName(orderDetail.order.consignerAccountName);

			consignerView.setPhoneValue(orderDetail.order.consignerPhone);
			consignerView.setNameValue(orderDetail.order.consignerName);
			consignerView.setCardValues(consignerModel.getAccountNo(), consignerModel.getAccountName());
			if (!TextUtils.isEmpty(orderDetail.order.consignerAddress))
			{
				consignerView.showConfigItem(BillConfig.consinger_address);
				consignerView.setAddressValue(orderDetail.order.consignerAddress);
			}
			// The ID-number row appears only when the config enables it and the order actually
			// holds a number.
			if(MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(orderDetail.order.consignerIdNo)){
				consignerView.showConfigItem(BillConfig.consingor_idnumber);
				consignerView.setIDNumberValue(orderDetail.order.consignerIdNo);
			}
			// Asks whether collected payment goes by cash or transfer for this consigner; the
			// Integer answer arrives under LOAD_CONSIGNOR_INFO and is passed to setCollectType.
			fetchConsigner();
		}
	}

	/**
	 * 费用栏
	 */
	private void bindFees() {
		OrderFeeDto feeModel = orderDetail.orderFee ;
		OrderModel orderModel = orderDetail.order ;
		if (feeModel != null && orderModel != null)
		{
			// Fees are shown truncated to whole numbers by the int cast; for example, a freight of
			// 12.7 is shown as "12".
			expensesView.setFreightValue(String.valueOf((int) feeModel.freight));
			// findPayType returns a pair, and its second element is the PayType shown.
			expensesView.setPayType((PayType) PayType.findPayType(feeModel.paymentType).second);
			expensesView.setPickStatus(feeModel.deliveryType);

			// Each optional fee row is switched on only when its stored amount is above zero, so
			// zero-valued fees stay hidden.
			if (feeModel.pickupFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.pick);
				expensesView.setPickUpValue(String.valueOf((int) feeModel.pickupFee));
			}

			if (feeModel.deliveryFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.delivery);
				expensesView.setDeliveryValue(String.valueOf((int) feeModel.deliveryFee));
			}
			if (feeModel.rebate > 0.0)
			{
				expensesView.applyConfig(BillConfig.rebate);
				expensesView.setRebateValue(String.valueOf((int) feeModel.rebate));
			}
			if (feeModel.refund > 0.0)
			{
				expensesView.applyConfig(BillConfig.refund);
				expensesView.setRefundValue(String.valueOf((int) feeModel.refund));
			}

			if (feeModel.paymentCollect > 0.0)
			{
				expensesView.applyConfig(BillConfig.collect);
				expensesView.setCollectValue(String.valueOf((int) feeModel.paymentCollect));
				expensesView.setCollectTypeValue(orderModel.collectPaidTypeName);
			}
			// Kept even when zero, because validateFees copies it into the submitted fee model.
			collectFee = feeModel.collectFee ;

			// The receipt row is switched on by either a receipt count or a receipt fee; applying
			// it twice is harmless here since both branches use the same config.
			if (orderModel.receiptNumber > 0)
			{
				expensesView.applyConfig(BillConfig.receipt);
				expensesView.setReceiptNumberValue(String.valueOf(orderModel.receiptNumber));
			}
			if (feeModel.receiptFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.receipt);
				expensesView.setReceiptFeeValue(String.valueOf((int) feeModel.receiptFee));
			}
			if (feeModel.reserveTransitFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.out_transfer);
				expensesView.setOutTransferValue(String.valueOf((int) feeModel.reserveTransitFee));
				// The out-transfer amount is editable only when the order has a positive route
				// station id; a null or 0 id locks it.
				if(orderModel.routeStationId != null && orderModel.routeStationId > 0)
					expensesView.setOutTransferEnable(true);
				else
					expensesView.setOutTransferEnable(false);
			}
			if (feeModel.storageFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.storage_fee);
				expensesView.setStorageFeeValue(String.valueOf((int) feeModel.storageFee));
			}

			if (feeModel.recordFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.make_fee);
				expensesView.setMakeFeeValue(String.valueOf((int) feeModel.recordFee));
			}
			if (feeModel.insurePrice > 0.0)
			{
				expensesView.applyConfig(BillConfig.insure_charge_fee);
				expensesView.setInsurePriceValue(String.valueOf((int) feeModel.insurePrice));
			}

			// Declared value and insurance fee share one config row, so either amount being
			// positive shows both fields.
			if (feeModel.insureFee > 0.0)
			{
				expensesView.applyConfig(BillConfig.insure_charge_fee);
				expensesView.setInsureFeeValue(String.valueOf((int) feeModel.insureFee));
			}

			if (!TextUtils.isEmpty(orderModel.salesmanName))
			{
				expensesView.applyConfig(BillConfig.salesman);
				expensesView.setSalesManValue(orderModel.salesmanName);
			}

			if (!TextUtils.isEmpty(orderModel.comments))
			{
				expensesView.applyConfig(BillConfig.note);
				expensesView.setNoteValue(orderModel.comments);
			}

			// The wait-for-delivery row is shown only when the stored flag equals 1.
			if(orderDetail.order.waitDelivery == 1){
				expensesView.applyConfig(BillConfig.wait);
				expensesView.setWaitStatus(orderModel.waitDelivery);
			}
		}
	}

	/**
	 * 给输入框设置事件
	 */
	private void initListeners()
	{
		// Each listener object is built with this fragment, which it can use to reach the
		// package-private final methods below.
		arrivedView.setOnTextChangedListener(new ArrivedTextWatcher(this));
		setConsigneeListeners();
		setConsignerListeners();
		setCargoListeners();
		setExpensesListeners();
	}

	/**
	 * 费用信息事件
	 */
	private void setExpensesListeners() {
		expensesView.setButtonClickListener(new RefreshReceiver(this));
		expensesView.setInputChangedListener(new RecentTruckTypeToken(this));
		expensesView.setFocusChangedListener(new RecentStationTypeToken(this));
		expensesView.setReceiptCountChangedListener(new ReceiptCountChangedListener(this));
	}

	/**
	 * 货物信息事件
	 */
	private void setCargoListeners() {
		cargoView.setOnTextChangedListener(new CargoTextWatcher(this));
		cargoView.setButtonClickListener(new CargoButtonListener(this));
		cargoView.setFocusChangedListener(new CargoFocusListener(this));
	}

	/**
	 * 发货人事件
	 */
	private void setConsignerListeners() {
		consignerView.setOnTextChangedListener(new ConsignerTextWatcher(this));
		consignerView.setSaveButtonListener(new ConsignerSaveListener(this));
		consignerView.setFocusChangedListener(new ConsignerFocusListener(this));
	}

	/**
	 * 收货人事件
	 */
	private void setConsigneeListeners() {
		consigneeView.setOnTextChangedListener(new ConsigneeTextWatcher(this));
		consigneeView.setSaveButtonListener(new RefreshListener(this));
		consigneeView.setFocusChangedListener(new LoadMoreListener(this));
	}

	/**
	 * 根据发货人号码加载代收货款方式
	 */
	final void fetchConsigner() {
		// The consigner id falls back to 0 when no model exists yet; orderDetail.order must be
		// non-null here because its id is read without a check.
		int id = consignerModel != null ? consignerModel.getId() : 0;
		MakeModule.getCollectPaymentType(this, consignerView.getPhone(), consignerView.getName(), orderDetail.order.id, id, LOAD_CONSIGNOR_INFO);
	}

	/**
	 * 显示代收货款方式
	 * @param status 2为转账，其余为现金
	 */
	private void setCollectType(int status) {
		// A status of 2 is shown as transfer and any other value as cash; validateFees treats the
		// stored value 1 as cash.
		collectType = status;
		String collect = collectType == 2 ? "转账" : "现金";
		expensesView.setCollectTypeValue(collect);
	}

	/**
	 * Defaults to 1, cash, until the LOAD_CONSIGNOR_INFO result replaces it.
	 */
	private int collectType = 1;

	/**
	 * 付款方式选择
	 */
	final void showPayTypePicker() {
		// The same list instance is given to the dialog and to the listener, so list positions
		// line up with PayType entries.
		List<PayType> payTypes = PayType.getMakeBillPayTypes();
		new ListDialogBuilder(getContext())
				.showList(true, payTypes, new StateRetryListener(this, payTypes), true)
				.setTitle("付款方式选择");
	}

	/**
	 * 费用项设置
	 */
	final void showExpensesConfigPicker() {
		List<BillConfig> configs = expensesView.getEnableConfigs();
		new ListDialogBuilder(getContext()).showList(true, configs, new DispatchConfirmListener(this, configs), true);
	}

	/**
	 * One handler created with the fragment serves the station search, the customer search and the
	 * post-save reload; removeCallbacksAndMessages(null) drops every pending task of any kind.
	 */
	private Handler handler = new Handler() ;

	/**
	 * 延迟设置站点
	 * @param keyword 关键字
	 */
	final void scheduleStationSearch(String keyword)
	{
		// Debounce: each call cancels what is pending and schedules the search 350 ms later. For
		// example, keys typed 100 ms apart lead to one search, 350 ms after the last key.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new ScheduledSearchTask(this, keyword), 350L);
	}

	/**
	 * 货物项设置
	 */
	final void showCargoConfigPicker() {
		List<BillConfig> configs = cargoView.getBillConfigs();
		new ListDialogBuilder(getContext()).showList(true, configs, new CargoConfigListener(this, configs), true) ;
	}

	/**
	 * 单位显示设置
	 * @param view 单位标签视图
	 */
	final void showUnitPicker(View view)
	{
		List<MakeUnit> units = MakeUnit.getUnitTypes() ;
		// The unit list is handed to the listener with the same order the popup shows, so a
		// selected position maps to a MakeUnit.
		DropDownPopupHelper.showWithLayout(getActivity(), units, view, new UnitPriceListener(this, units), R.layout.popup_item_price) ;
	}

	/**
	 * 包装选择
	 */
	final void showPackPicker() {
		List<String> packs = MakeConfig.getConfig().getOverPack();
		new ListDialogBuilder(getActivity()).showList(true, packs, new PackListener(this, packs), true)
				.setTitle("包装选择");
	}

	/**
	 * 显示送货方式选择
	 */
	final void showPickTypePicker() {
		List<PickType> pickTypes = PickType.getPickTypes();
		new ListDialogBuilder(getContext()).showList(true, pickTypes, new PickTypeListener(this, pickTypes), true)
				.setTitle("送货方式选择");
	}

	/**
	 * 保存收发货人数据
	 * @param consignView 收发货人视图
	 */
	final void saveCustomer(ConsignView consignView) {
		// The save result comes back under SAVE_CUSTOMER, and whichever consign view then has
		// focus is reset.
		MakeModule.saveCustomer(this, consignView.getPhone(),
				consignView.getName(), consignView.getAddress(), SAVE_CUSTOMER);
	}

	/**
	 * 显示收发货人的保存按钮
	 * @param consignView 收发货人视图
	 * @param requestFinished 是否已查到匹配的联系人
	 */
	final void updateSaveButton(ConsignView consignView, boolean requestFinished) {
		// The save button is shown only for a new contact: a phone of at least 7 characters, a
		// non-empty name, and no matching contact found. For example, "1234567" with name "A" and
		// an empty result shows it.
		if (consignView.getPhone().length() >= 7 && consignView.getName().length() > 0 && !requestFinished)
		{
			consignView.setSaveButtonVisibility(View.VISIBLE);
		}
		else
		{
			consignView.setSaveButtonVisibility(View.GONE);
		}
	}

	/**
	 * 延迟请求联系人
	 * @param name 姓名
	 * @param isConsignee 是否是收货人
	 * @param isClear 是否可以清楚列表
	 */
	final void scheduleCustomerSearch(String name, boolean isConsignee, boolean isClear)
	{
		// Shares the handler with the station search, so starting a customer search also cancels a
		// pending station search.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new CustomerSearchTask(this, isConsignee, isClear, name), 350L);
	}

	/**
	 * 切换到运单修改界面的时候，引用视图
	 * @param view 当前视图
	 */
	private void initViews(View view)
	{
		FragmentActivity activity = getActivity() ;
		scrollView = (ScrollView) view.findViewById(R.id.make_order_sl) ;
		ViewGroup container = (ViewGroup) view.findViewById(R.id.main_content);
		arrivedView = new ArrivedView(activity) ;
		// Fixed child indices: arrival at 0, the two consign views at 1 and 2 in the order the
		// config asks, cargo at 3 and expenses at 4.
		container.addView(arrivedView, 0);
		consigneeView = new ConsignView(activity, true);
		consignerView = new ConsignView(activity, false);
		if (MakeConfig.getConfig().isConsignorInFront())
		{
			container.addView(consignerView, 1);
			container.addView(consigneeView, 2);
		}
		else
		{
			container.addView(consigneeView, 1);
			container.addView(consignerView, 2);
		}
		cargoView = new CargoView(getActivity());
		container.addView(cargoView, 3);
		expensesView = new ExpensesView(getActivity());
		container.addView(expensesView, 4);
	}

	/**
	 * 站点搜索
	 * @param keyword 关键字
	 * @param targetView 目标视图
	 */
	final void searchStation(String keyword, View targetView)
	{
		// An empty keyword clears the route, the pass-by text, any pending search and the popup.
		if (keyword.length() > 0)
		{
			// Skips the search when the text already equals the chosen target name, such as right
			// after a selection fills the field.
			if (trafficResponse != null && keyword.equals(trafficResponse.targetStationName))
				return;
			List<TrafficResponse> list = MakeConfig.getConfig().findArrivedSiteLikeArg(keyword);

			if (list != null && !list.isEmpty())
			{
				// The first match becomes the current route at once, before the user picks from
				// the popup, and the receipt fee is recalculated for it.
				trafficResponse = list.get(0);
				syncOrderDetail();
			}
			anchorView = targetView;
			showSelectionPopup(getActivity(), list, new StationSelectListener(this));
		}
		else
		{
			cancelPendingSearch();
			arrivedView.setPassByText("");
			trafficResponse = null ;
		}
	}

	/*
	 * 取消延迟搜索
	 */
	final void cancelPendingSearch() {
		// Drops every pending handler task, not only station searches, and closes any popup.
		handler.removeCallbacksAndMessages(null);
		dismissPopup();
	}

	/**
	 * 引用返回的交通信息
	 * @param response 交通信息
	 */
	final void applyTrafficResponse(TrafficResponse response)
	{
		// A null response is ignored, and the current route is kept.
		if (response != null) {
			this.trafficResponse = response ;
			fillStations(trafficResponse.targetStationName, trafficResponse.sourceStationName);
			arrivedView.focusArrivedItem();
			syncOrderDetail();
		}
	}

	/**
	 * 设置到达站点和经由站
	 * @param targetStationName 到达站点名称
	 * @param sourceStationName 经由站点名称
	 */
	private void fillStations(String targetStationName, String sourceStationName) {
		boolean empty = StringUtils.isEmpty(targetStationName) ;
		arrivedView.setArrivedText(empty ? "" : targetStationName);
		boolean hasSource = !StringUtils.isEmpty(sourceStationName);
		arrivedView.setPassByText(!hasSource ? "" : sourceStationName);
		// A pass-by station enables the out-transfer field; without one, the field is disabled and
		// its amount cleared so no stale transfer fee is submitted.
		if (hasSource) {
			expensesView.applyConfig(BillConfig.out_transfer);
			expensesView.setOutTransferEnable(true);
		} else {
			expensesView.setOutTransferEnable(false);
			expensesView.setOutTransferValue("");
		}
	}

	/**
	 * 汇总分离提交的单据数据
	 * @return 运单数据
	 */
	private Object[] collectBillData() {
		// Returns null after showing a message on the first failed check; otherwise it returns
		// [order, cargo, fee], which submitChanges expects as exactly three elements.
		Object[] result = null;
		OrderModel orderModel = new OrderModel();
		CargoModel cargoModel = new CargoModel();
		OrderFeeModel feeModel = new OrderFeeModel();

		String message;

		message = validateStation(orderModel);

		if (message != null) {
			showMessage(message);
		} else {
			// Consigner and consignee are checked in the order they appear on screen, so the first
			// bad section shown is the one reported and focused.
			if (MakeConfig.getConfig().isConsignorInFront()) {
				message = validateConsigner(orderModel, cargoModel);
				if (message == null) {
					message = validateConsignee(orderModel, cargoModel);
					if (message != null) {
						showMessage(message);
						return result;
					}
				} else {
					showMessage(message);
					return result;
				}
			} else {
				message = validateConsignee(orderModel, cargoModel);
				if (message == null) {
					message = validateConsigner(orderModel, cargoModel);
					if (message != null) {
						showMessage(message);
						return result;
					}
				} else {
					showMessage(message);
					return result;
				}
			}
			// Fees are validated after the consignee, because validateFees reads the consignee
			// address that validateConsignee copied into the order model.
			message = validateCargo(cargoModel);

			if (message != null) {
				showMessage(message);
			} else {
				message = validateFees(feeModel, orderModel);

				if (message != null) {
					showMessage(message);
				} else {

					// Source station and ename are always taken from the loaded order; they cannot
					// be edited here.
					orderModel.sourceStationId = sourceStationId;
					orderModel.sourceStation = orderDetail.order.sourceStation;
					orderModel.ename = orderDetail.order.ename ;

					result = new Object[]{orderModel, cargoModel, feeModel};
				}
			}
		}
		return result;
	}

	/**
	 * 校验到达站点
	 * @param orderModel 待递交运单
	 * @return 错误信息
	 */
	private String validateStation(OrderModel orderModel) {
		String message;
		String arrivedStr = arrivedView.getArrivedText();
		// Valid only when the typed arrival text exactly equals the chosen route's target name;
		// any other free text gives "该站点无法到达".
		if (StringUtils.isEmpty(arrivedStr)) {
			arrivedView.resetArrivedItem();
			message = "请选择到达站点";
		} else if (trafficResponse != null && arrivedStr.equals(trafficResponse.targetStationName)) {
			// With no configured payment types, the form cannot be submitted even if the station
			// is valid.
			int count = PayType.getMakeBillPayTypes().size();
			if(count == 0)
				message = "暂无付款方式，请前往后台添加" ;
			else
			{
				orderModel.targetStationId = trafficResponse.targetStationId;
				orderModel.targetStation = trafficResponse.targetStationName;
				orderModel.routeStationId = trafficResponse.sourceStationId;
				// A null via-station name is sent as "" rather than null.
				orderModel.routeStation = trafficResponse.sourceStationName == null ? "" : trafficResponse.sourceStationName ;
				message = null;
			}
		} else {
			arrivedView.resetArrivedItem();
			message = "该站点无法到达";
		}
		return message;
	}

	/**
	 * 验证收货人
	 * @return 错误信息
	 */
	private String validateConsignee(OrderModel orderModel, CargoModel cargoModel)
	{
		String message;
		String consigneePhone = consigneeView.getPhone();
		String consigneeName = consigneeView.getName();
		// Phone length must be 7 to 12 characters inclusive; for example, 6 characters fails and
		// 11 passes. Only the length is checked, not the content.
		if (!StringUtils.isEmpty(consigneePhone) && consigneePhone.length() >= 7 && consigneePhone.length() <= 12) {
			if (StringUtils.isEmpty(consigneeName)) {
				consigneeView.focusName();
				message = "请填写收货人姓名";
			} else {
				// The customer id is copied only when a model exists, so with none the submitted
				// ids stay at their defaults.
				if (consigneeModel != null)
				{
					Integer consigneeId = consigneeModel.getId() ;
					orderModel.consigneeId = consigneeId ;
					cargoModel.consigneeId = consigneeId ;
				}

				orderModel.consigneePhone = consigneePhone;
				orderModel.consigneeName = consigneeName;
				orderModel.consigneeAddress = consigneeView.getAddress();
				message = null;
			}
		} else {
			consigneeView.focusPhone();
			message = "收货人电话有误，请输入7-12位数字";
		}
		return message;
	}

	/**
	 * 验证发货人
	 * @return 错误信息
	 */
	private String validateConsigner(OrderModel orderModel, CargoModel cargoModel) {
		String message;
		String consignerPhone = consignerView.getPhone();
		String consignerName = consignerView.getName();
		String idNumber = consignerView.getIdNumber();
		if (!StringUtils.isEmpty(consignerPhone) && consignerPhone.length() >= 7 && consignerPhone.length() <= 12) {
			if (StringUtils.isEmpty(consignerName)) {
				consignerView.focusName();
				message = "请填写发货人姓名";
			} else {
				// When the config requires an ID number, it must be present and well-formed; when
				// it is optional, a filled-in number must still pass the format check below.
				if(MakeConfig.getConfig().needConsignorIDNumber()){
					if (TextUtils.isEmpty(idNumber)){
						consignerView.focusIdNumber();
						return "请填写发货人身份证号";
					} else if(!StringUtils.isIdCardNumber(idNumber)){
						consignerView.focusIdNumber();
						return "发货人身份证格式不正确";
					}
				}

				if(!TextUtils.isEmpty(idNumber) && !StringUtils.isIdCardNumber(idNumber)){
					consignerView.focusIdNumber();
					return "发货人身份证格式不正确";
				}
				if (consignerModel != null)
				{
					Integer consignerId = consignerModel.getId() ;
					orderModel.consignerId = consignerId ;
					cargoModel.consignerId = consignerId ;
				}

				orderModel.consignerPhone = consignerPhone;
				orderModel.consignerName = consignerName;
				orderModel.consignerAddress = consignerView.getAddress();
				orderModel.consignerIdNo = consignerView.getIdNumber() ;
				message = null;
			}
		} else {
			consignerView.focusPhone();
			message = "发货人电话有误，请输入7-12位数字";
		}
		return message;
	}

	/**
	 * 验证货物信息
	 * @param cargoModel 运单信息
	 * @return 错误信息
	 */
	private String validateCargo(CargoModel cargoModel) {
		String message;
		String cargoname = cargoView.getCargoName();
		if (StringUtils.isEmpty(cargoname)) {
			cargoView.focusName();
			message = "货物名称必须填写";
		} else {
			int piece = cargoView.getPieceCount();
			// A piece count of 0 is rejected, which also covers an empty piece field if the view
			// reports it as 0.
			if (piece == 0) {
				cargoView.focusPiece();
				message = "货物件数必须填写";
			} else {
				double weight = cargoView.getWeight();
				double volume = cargoView.getVolume();
				//如果系统强制填写重量和体积
				if (MakeConfig.getConfig().isRequiredWeightVolume()) {
					if (weight == 0)
						return " 重量必须填写";
					else if (volume == 0)
						return " 体积必须填写";
				}
				String pack = cargoView.getPack();
				if(MakeConfig.getConfig().isRequiredOverpack() && TextUtils.isEmpty(pack))
					return "包装为必须填写！" ;

				cargoModel.name = cargoname;
				cargoModel.quantity = piece;
				cargoModel.overpack = pack;
				cargoModel.weight = weight;
				cargoModel.volume = volume;
				cargoModel.unitPrice = cargoView.getUnitPrice();
				cargoModel.unitValue = cargoView.getUnitIndex();
				message = null;
			}
		}
		return message;
	}

	/**
	 * 校验费用栏
	 * @param feeModel 费用model
	 * @param orderModel 运单model
	 * @return 错误信息
	 */
	private String validateFees(OrderFeeModel feeModel, OrderModel orderModel)
	{
		String message;
		// Freight is the only required fee; the other fee amounts are copied as the view reports
		// them.
		if (!expensesView.hasFreight())
		{
			expensesView.focusFreight();
			message = "请输入运费";
		}
		else
		{
			Double freigt = expensesView.getFreight() ;

			orderModel.receiptNumber = expensesView.getReceiptCount() ;
			orderModel.salesmanName = expensesView.getSalesMan();
			orderModel.comments = expensesView.getNote() ;
			orderModel.waitDelivery = expensesView.getWaitStatus() ;

			feeModel.freight = freigt ;
			PayType payType = expensesView.getPayType();
			if (payType != null)
			{
				feeModel.paymentType = payType.mStatu ;
				feeModel.paymentTypeName = payType.mName;
			}

			// Back-pay payment needs at least one receipt copy.
			if(feeModel.paymentType == PayType.BACK_PAY.mStatu && expensesView.getReceiptCount() <= 0){
				expensesView.focusReceipt();
				return "您选择了回单付，回单份数至少为1";
			}

			feeModel.deliveryType = expensesView.getPickStatus() ;
			feeModel.deliveryTypeName = expensesView.getDeliveryType();
			// Door delivery needs a consignee address; the address row is revealed and focused,
			// since it may be hidden.
			if(feeModel.deliveryType == PickType.PICK_SEND.getStatus() && (orderModel.consigneeAddress == null || orderModel.consigneeAddress.length() ==0))
			{
				consigneeView.showConfigItem(BillConfig.consingen_address);
				consigneeView.focusAddress();
				return  "您选择了送货，收货人地址必须填写" ;
			}

			// A collected amount is rejected while the collect type is cash (1) and the config
			// disallows cash.
			if (expensesView.getCollectFee() > 0L && collectType == 1 && !MakeConfig.getConfig().cashPaymentEnable())
				return "代收货款不允许开现金运单，请先维护成卡类客户";


			// The record fee always comes from the config, not from the view.
			feeModel.recordFee = (double) MakeConfig.getConfig().getMakeFee();
			feeModel.rebate = expensesView.getRebateFee();
			feeModel.refund = expensesView.getRefundFee();
			feeModel.insurePrice = expensesView.getInsureFee();
			feeModel.insureFee = expensesView.getInsuranceFee();
			feeModel.paymentCollect = expensesView.getCollectFee();
			feeModel.collectFee = collectFee;
			feeModel.pickupFee = expensesView.getPickUpFee();
			feeModel.deliveryFee = expensesView.getDeliveryFee();
			feeModel.reserveTransitFee = expensesView.getOutTransferFee();
			feeModel.storageFee = expensesView.getStorageFee();
			feeModel.receiptFee = expensesView.getReceiptFee() ;
			int totalFee = expensesView.getTotalFee();

			// For cargo-price payment, the collected amount must cover collectFee plus the view's
			// total fee, with null counted as 0. For example, collectFee 5 and total 100 need at
			// least 105, so 104 fails.
			if (feeModel.paymentType == PayType.CARGOPRICE_PAY.mStatu && (feeModel.paymentCollect == null || feeModel.paymentCollect < (feeModel.collectFee == null ? 0 : feeModel.collectFee) + totalFee))
				message = "代收货款金额不足";
			else if (feeModel.freight < (feeModel.refund == null ? 0 : feeModel.refund) + (feeModel.rebate == null ? 0 : feeModel.rebate) + (feeModel.reserveTransitFee != null ? feeModel.reserveTransitFee : 0)) {
				message = "运费不能小于返款加回扣加预留外转费，请核实";
			} else
				message = null;
		}
		return message;
	}

	/**
	 * 显示弹出选择项
	 * @param activity 撑体
	 * @param list 列表
	 * @param listener 事件
	 */
	private <T> void showSelectionPopup(Activity activity, List<T> list, ItemSelectListener<T> listener)
	{
		// A null or empty list closes any popup; with no anchor, nothing changes and an open popup
		// stays.
		if (list == null)
		{
			dismissPopup();
		}
		else if (list.size() == 0)
		{
			dismissPopup();
		}
		else if (anchorView != null)
		{
			dismissPopup();
			popupWindow = DropDownPopupHelper.show(activity, list, anchorView, listener, Gravity.START | Gravity.CENTER_VERTICAL, 4) ;
		}
	}

	/**
	 * 隐藏弹出选择项列表
	 */
	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 滚动到当前编辑的视图
	 */
	final void scrollToView(View view)
	{
		int[] pos = new int[2];
		view.getLocationInWindow(pos);
		// Scroll distance is the view's window y minus 90dp in pixels. For example, y 500 at
		// density 2 scrolls by 500 − 180 = 320 px.
		int distance = (int) (pos[1] - 90F * density);
		scrollView.smoothScrollBy(0, distance);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the popup so it does not outlive the fragment.
		dismissPopup() ;
	}

	@Override
	public void onLoading(int type)
	{
		super.onLoading(type);
		switch (type)
		{
			case MODIFY_ORDER:
				// Only the modify request shows a progress dialog; beforeHandlerMessage closes the
				// dialog before every result is handled.
				showProgressDialog("数据处理中...");
				break;
		}
	}

	@Override
	public void beforeHandlerMessage(int what)
	{
		super.beforeHandlerMessage(what);
		dimissProgressDialog() ;
	}

	@Override
	public void onHandlerResult(int type, Object object)
	{
		super.onHandlerResult(type, object);
		switch (type)
		{
			case 4097:
				// 收货人联系人列表
				handleConsigneeList((List<CustomerModel>) object);
				break;
			case 4098:
				handleConsigneeList((List<CustomerModel>) object);
				break;
			case 4099:
				// 发货人联系人列表
				handleConsignerList((List<CustomerModel>) object);
				break;
			case 4100:
				handleConsignerList((List<CustomerModel>) object);
				break;
			case SAVE_CUSTOMER:
				toastShow("保存成功");
				// Only the consign view that currently has focus is reset after a save.
				if(consignerView.hasFocus())
					consignerView.resetLater();
				else if(consigneeView.hasFocus())
					consigneeView.resetLater();
				break;
			case 4102:
				// 到达站点列表
				showStationList(object);
				break;
			case MODIFY_ORDER:
				// Success only when the result's text parses as "true", ignoring case; the reload
				// is posted on the shared handler, so a search started within 200 ms, or onPause,
				// cancels it.
				if(object != null && Boolean.parseBoolean(object.toString()))
				{
					toastShow("修改成功");
					handler.postDelayed(new ReloadTask(this), 200L);
				}
				break;
			case RELOAD:
				// Results other than Double are ignored, and the previous collectFee is kept.
				if(object != null && object instanceof Double)
					collectFee = Double.parseDouble(object.toString()) ;
				break;
			case ORDER_DETAIL:
				// Network-loaded detail is bound the same way as detail passed in arguments.
				if(object != null && object instanceof OrderDetail)
				{
					orderDetail = (OrderDetail) object ;
					bindOrder() ;
				}
				break;
			case INSUREFEE:
				if(object != null && object instanceof Double)
					expensesView.setInsureFeeValue(object.toString()) ;
				break;
			case LOAD_CONSIGNOR_INFO:
				if(object != null && object instanceof Integer)
					setCollectType((Integer)object) ;
				break;
			case LOAD_FEE:
				if(object != null && object instanceof Double)
					expensesView.setReceiptFeeValue(object.toString()) ;
				break;

		}
	}

	/**
	 * 请求计价接口，结果为代收手续费
	 */
	final void requestFee(int pickType) {
		// Target and route ids are sent as 0 when no route is chosen; the result returns under
		// RELOAD and replaces collectFee.
		int targetStationId = 0;
		int routeStationId = 0;
		if (trafficResponse != null) {
			targetStationId = trafficResponse.targetStationId;
			routeStationId = trafficResponse.sourceStationId;
		}
		OrderModule.calculateCollectFee(consigneeView.getPhone(), consigneeView.getName(), consignerView.getPhone(),
				consignerView.getName(), pickType, sourceStationId, targetStationId, routeStationId, this, RELOAD);
	}

	/**
	 * 显示站点列表
	 * @param object 站点列表
	 */
	private void showStationList(Object object) {
		if (object != null)
		{
			showSelectionPopup(getActivity(), (List<TrafficResponse>)object, new StationListListener(this));
		}
	}

	/**
	 * 引用发货人显示列表
	 * @param customers 客户列表
	 */
	private void handleConsignerList(List<CustomerModel> customers)
	{
		// Each consigner list result also refreshes the collect payment type and requests the
		// collect fee again, before showing the matches.
		updateSaveButton(consignerView, customers != null && !customers.isEmpty());

		fetchConsigner();
		// The collected amount, truncated to int, is passed as requestFee's pickType argument.
		requestFee((int) expensesView.getCollectFee());
		showSelectionPopup(getActivity(), customers, new ConsignerSelectListener(this));
	}

	/**
	 * 引用收货人显示列表
	 * @param customers 客户列表
	 */
	private void handleConsigneeList(List<CustomerModel> customers) {
		updateSaveButton(consigneeView, customers != null && !customers.isEmpty());
		showSelectionPopup(getActivity(), customers, new ConsigneeSelectListener(this));
	}

	/**
	 * 使用所选的客户
	 */
	final void applyCustomer(CustomerModel customer)
	{
		// A customer's stored route is applied only when it has a target station and no route is
		// chosen yet; an existing route is never overwritten.
		int targetId = customer.getTargetStationId() ;
		if(targetId != 0 && trafficResponse == null)
		{
			trafficResponse = new TrafficResponse() ;
			trafficResponse.targetStationId = targetId ;
			trafficResponse.targetStationName = customer.getTargetStation() ;
			trafficResponse.sourceStationId = customer.getRouteStationId() ;
			trafficResponse.sourceStationName = customer.getRouteStation() ;
			fillStations(trafficResponse.targetStationName, trafficResponse.sourceStationName);
		}
	}

	@Override
	public void onError(int type, String msg, AsynEventException exception)
	{
		super.onError(type, msg, exception);
		switch (type)
		{
			case MODIFY_ORDER:
				// Server messages are shown when present; otherwise a generic failure text is
				// shown.
				if (TextUtils.isEmpty(msg))
					toastShow("修改失败！") ;
				else
					toastShow(msg) ;
				break;
			case SAVE_CUSTOMER:
				if(!TextUtils.isEmpty(msg))
				  toastShow(msg);
				break;
			case ORDER_DETAIL:
				toastShow("数据获取失败，请稍后重试!!!") ;
				break;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		hideSoftKeyboard() ;
		// Pending debounced searches and the post-save reload are dropped when the fragment
		// pauses.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 信息提示
	 * @param text 信息内容
	 */
	private void showMessage(String text)
	{
		MessageDialog dialog = new MessageDialog(getContext(), false);
		dialog.setMessage(text);
		dialog.setTitle(null) ;
		dialog.setSubTitle(null) ;
		dialog.setNegativeButton(null, null) ;
		dialog.setPositiveButton("确定", new DialogConfirmListener(this, dialog));
	}

	/**
	 * 提交修改
	 */
	public void submitChanges() {
		hideSoftKeyboard() ;
		Object[] objects;
		objects = collectBillData();
		// A null result means a validator already showed its message.
		if (objects != null && objects.length == 3)
		{
			OrderModel orderModel = (OrderModel) objects[0];
			CargoModel cargoModel = (CargoModel) objects[1];
			OrderFeeModel feeModel = (OrderFeeModel) objects[2];

			// The loaded first cargo line is the baseline, so orderDetail.cargos must be non-empty
			// here.
			CargoModel old = orderDetail.cargos.get(0) ;

			StringBuilder condition = new StringBuilder();
			// Each compare appends its differences from the loaded values to one builder. The fee
			// DTO is converted through Gson into the make.entity OrderFeeDto class so the fee
			// model can compare against it.
			orderModel.compare(orderDetail.order, condition);
			cargoModel.compare(old, condition) ;
			feeModel.compare(GsonUtil.getGsonInstance().fromJson(GsonUtil.getGsonInstance().toJsonTree(orderDetail.orderFee), com.alsalio.nktms.app.make.entity.OrderFeeDto.class), condition) ;
			if(feeModel.paymentType == PayType.BACK_PAY.mStatu && expensesView.getReceiptCount() <= 0){
				showMessage("回单需大于0份");
				return;
			}
			// An empty description means nothing was edited, so no request is sent.
			if (condition.length() < 1)
				showMessage("您没有做任何数据修改");
			else
			{
				// The character one before the last is removed from the built description before
				// it is sent.
				condition.deleteCharAt(condition.length() - 2) ;
				String info = condition.toString();
				//字段完成之后，修改运单
				int cid = UserConfig.getInstance().getCid() ;
				feeModel.cid = cid ;
				cargoModel.cid = cid ;
				orderModel.cid = cid ;

				int oid = UserConfig.getInstance().getOid() ;
				feeModel.oid = oid ;
				cargoModel.oid = oid ;
				orderModel.oid = oid ;

				// Record ids and the order number are copied from the loaded detail, so the
				// request targets the existing order, cargo and fee records.
				cargoModel.orderId = old.orderId ;
				cargoModel.id = old.id ;
				feeModel.orderId = orderDetail.orderFee.orderId ;
				feeModel.id = orderDetail.orderFee.id ;
				orderModel.number = orderDetail.order.number ;
				orderModel.id = orderDetail.order.id ;
				OrderApi.getInstance().modifyOrder(orderModel, cargoModel, feeModel, info, this, MODIFY_ORDER);
			}
		}
	}

	/**
	 * 运单和费用栏同步
	 */
	final void syncOrderDetail()
	{
		// A minimal detail built from the current inputs is used to request the receipt fee; the
		// Double result under LOAD_FEE is written into the receipt-fee field.
		final OrderDetail detail = new OrderDetail() ;
		detail.order = new OrderModel() ;
		detail.orderFee = new OrderFeeDto() ;
		detail.order.receiptNumber = expensesView.getReceiptCount();
		detail.orderFee.receiptFee = expensesView.getReceiptFee() ;
		detail.order.consigneeName = consigneeView.getName() ;
		detail.order.consigneePhone = consigneeView.getPhone() ;
		detail.order.consignerName = consignerView.getName() ;
		detail.order.consignerPhone = consignerView.getPhone() ;
		PayType payType = expensesView.getPayType();
		// With no payment type selected, 0 is sent.
		if (payType != null)
			detail.orderFee.paymentType = payType.mStatu ;
		else
			detail.orderFee.paymentType = 0 ;
		detail.order.sourceStationId = sourceStationId ;
		// Target and route ids are 0 when no route is chosen.
		detail.order.targetStationId = trafficResponse != null ? trafficResponse.targetStationId : 0 ;
		detail.order.routeStationId = trafficResponse != null ? trafficResponse.sourceStationId : 0;
		OrderApi.calculateReceiptFee(detail, this, LOAD_FEE);
	}
}
