/*
 * Loads one web order's detail, fills an editable waybill form from it, lets the operator correct
 * the arrival station, parties, cargo and fees, then validates the form and submits the
 * acceptance, optionally printing afterwards. onCreate reads an id or a number and requests the
 * detail. Every asynchronous call passes this activity and an integer code, and the result comes
 * back through onHandlerResult or onError under that same code. Shared fields hold the selected
 * station (traffic), the matched sender and receiver customers, the collection cost and type, and
 * the label count. Submission runs through submit, collectFormData, the printer checks,
 * submitOrder and then onAcceptSuccess, which closes the screen.
 */
package com.alsalio.nktms.app.netorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.base.util.PreferenceUtils;
import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.ui.view.dialog.EditDialog;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.NetorderDetailModel;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.MakeUnit;
import com.alsalio.nktms.utils.PayType;
import com.alsalio.nktms.view.make.ArrivedView;
import com.alsalio.nktms.view.make.CargoView;
import com.alsalio.nktms.view.make.ConsignView;
import com.alsalio.nktms.view.make.ExpensesView;
import com.alsalio.nktms.view.make.OnTextChangedListener;
import com.alsalio.nktms.view.make.ReceiptCountChangedListener;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.ArrayList;
import java.util.List;

/***
 * 网单受理
 */
public class NetorderAcceptActivity extends HeaderActivity implements View.OnClickListener,
																	  CompoundButton.OnCheckedChangeListener{

	/**
	 * Holds the arrival station text and the pass-by text. initViews inserts it as the first child
	 * of the content container.
	 */
	private ArrivedView arrivedView;

	/**
	 * Created in initViews with flag true, while consignerView gets false. Their order on screen
	 * and in validation follows isConsignorInFront.
	 */
	ConsignView consigneeView;
	ConsignView consignerView;
	CargoView cargoView;
	ExpensesView expensesView;

	/** ================= Views =============== */
	SwitchCompat printLabelSwitch, printOrderSwitch;
	/**
	 * Scroll container that scrollToView moves so a focused section sits below the header.
	 */
	private ScrollView scrollView;
	/** ===================================== */

	private Handler handler = new Handler();
	/** 下拉列表 */
	private PopupWindow popupWindow;
	/** 下拉列表锚点View */
	View anchorView;
	
	/** ========== 数据相关 ============= */
	private int netorderId;
	/**
	 * When this is non-empty, requestData looks the detail up by number and ignores netorderId.
	 */
	private String intentNumber;
	/**
	 * Stays null until result 4112 arrives. submit refuses to run while it is null, and the fill
	 * methods, queryConsignerCard and collectFormData all read getOrder() from it.
	 */
	private NetorderDetailModel netorderDetail;

	/**
	 * Copied from the loaded order in fillDetail. It is sent with the collection-cost and
	 * receipt-fee queries and written into the submitted order.
	 */
	int sourceStationId;
	/**
	 * The currently selected arrival route. applyStation, searchStation, applyTraffic and
	 * applyCustomerStation set it, and clearing the arrival text resets it to null. validateTarget
	 * accepts the form only when its targetStationName equals the arrival text.
	 */
	TrafficResponse traffic;		// 到达站点
	/**
	 * Number of labels to print. submit or the label-count dialog sets it, and onAcceptSuccess
	 * passes it to the print helper.
	 */
	int labelCount;
	/**
	 * Screen density, used to turn the 90dp header offset in scrollToView into pixels.
	 */
	private float density;
	/**
	 * Cost of the collected payment. It is first taken from the order fee, then replaced by result
	 * 4104, and validateFees copies it into the submitted fee and uses it in the shortfall check.
	 */
	private double collectFee;		// 代收货款的系统成本
	/**
	 * Starts at 1 and is replaced by result 4114 through setCollectType. validateFees treats only
	 * the value 1 as cash collection.
	 */
	private int collectType = 1;	// 代收款的支付方式

    /**
     * Non-null only while the sender matches a known customer. Editing the sender fields sets it
     * back to null, and picking from the popup sets it again. When it is non-null,
     * validateConsigner copies its id into order and cargo.
     */
    CustomerModel consigner;		// 发货人客户类型, 配合卡号使用
    /**
     * Same lifecycle as consigner, but for the receiver fields and validateConsignee.
     */
    CustomerModel consignee;		// 收货人
    /** ================================= */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the extras and builds the views before any request is made, because the listeners
		// and the result handlers write into these views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netorder_accept);
		setCenterTitle("订单受理");
		density = getResources().getDisplayMetrics().density;

		Intent intent 	= getIntent();
		// Falls back to -1 when the screen was opened by number. Result 4112 later overwrites it
		// with the id taken from the detail.
		netorderId 		= intent.getIntExtra("netorderId", -1);
		intentNumber	= intent.getStringExtra("intentNumber");

		initActionBar();
		initViews();
		bindListeners();
		requestData();
	}

	/** 请求网单详情数据 */
	private void requestData() {
		// beforeHandlerMessage dismisses this progress dialog when any result arrives.
		showProgress("正在获取数据...");
		// A non-empty number takes priority over the id. Both paths reply under code 4112, which
		// stores the detail and calls fillDetail.
		if (!TextUtils.isEmpty(intentNumber))
			NetorderModule.searchNetorderAcceptDetailByNumber(this, intentNumber, 4112);
		else
			NetorderModule.searchNetorderAcceptDetail(this, netorderId, 4112);

	}

    /**
     * 数据展示
     **/
    private void fillDetail() {
        // Without an order, sourceStationId keeps its previous value, which is 0 on first load.
        if (netorderDetail.getOrder() != null) {
            /** 线路设定 */
            sourceStationId = netorderDetail.getOrder().sourceStationId;
        }

        // The sender is filled first because fillConsigner builds the consigner object. Both
        // queryConsignerCard and the later card lookup in applyAccountCard depend on that object.
        fillConsigner();
        fillConsignee();
        fillCargo();
        fillFees();

        // Clears the arrival field before route matching, so only a route chosen in
        // loadTrafficRoutes or by the user fills it.
        arrivedView.resetArrivedItem();
        /** 根据目的城市、区县加载路由 */
        loadTrafficRoutes();

        /** 查询发货人卡号 */
        queryConsignerCustomers();
    }

    /** 查询发货人卡号 */
    private void queryConsignerCustomers() {
        // Looks up customers by the sender phone from the order. Reply 4115 goes to
        // applyAccountCard, which copies the first customer's card onto the consigner.
        MakeModule.findConsignorByPhone(netorderDetail.getOrder().consignerPhone, this, 4115);
    }

    /** 根据目的城市、区县加载路由 */
    private void loadTrafficRoutes() {
        int targetCityId    = netorderDetail.getTargetCityId();
        int targetCountyId  = netorderDetail.getTargetCountyId();

        List<TrafficResponse> routes;
        // Matches configured routes against the order's target city and county ids.
        routes = MakeConfig.getConfig().matchTargets(targetCityId, targetCountyId);

        int routeSize = routes.size();

        // With no match the arrival field stays empty, and the operator types a station, which
        // starts searchStation.
        if (routeSize > 0) {
            /** 只找到一条路由, 直接使用 */
            if (routeSize == 1) {
                // Exactly one match is applied without asking, and the cursor moves to the freight
                // input.
                applyStation(routes.get(0));
                expensesView.focusFreight();
            }
            else {    // 让用户手动选择
                // Two or more matches open a chooser whose title shows the receiver address as a
                // hint.
                showStationChooser(routes, netorderDetail.getOrder().consigneeAddress);
            }
        }
    }

    /** 手动选择站点 */
    private void showStationChooser(final List<TrafficResponse> data, String address) {
        new ListDialogBuilder(this)
                .setItems(true, data, new ItemSelectListener<TrafficResponse>() {
                    @Override
                    public void onItemSelected(TrafficResponse itemModel, View anchorView) {
                        // Looks the chosen item up in the list and applies the element found
                        // there, then moves the cursor to the freight input.
                        applyStation(data.get(data.indexOf(itemModel)));
                        expensesView.focusFreight();
                    }
                }, true)
                .setTitle(String.format("推荐到站（收货人地址：%s）", address));
    }

    /** 应用选中的站点 */
    private void applyStation(TrafficResponse traf) {
        if (traf != null) {
            // Builds a new route object holding only the four id and name fields. The source
            // station is what the form shows as pass-by, and validateTarget later stores it as
            // routeStationId.
            traffic = new TrafficResponse();
            /** 取到达站与接驳站ID、名称 */
            traffic.targetStationId = traf.targetStationId;
            traffic.targetStationName = traf.targetStationName;

            traffic.sourceStationId = traf.sourceStationId;
            traffic.sourceStationName = traf.sourceStationName;

            arrivedView.setArrivedText(traf.targetStationName);

            // The pass-by text is written only when the route has one, so an empty source name
            // leaves the previous pass-by text in place.
            if (!TextUtils.isEmpty(traf.sourceStationName))
                arrivedView.setPassByText(traf.sourceStationName);
        }
    }

    private void fillCargo() {
		/** 取第一个货物 */
		CargoModel cargo = null;
        // Only the first cargo line is loaded, and submitOrder sends back a single cargo.
        if (netorderDetail.getCargos() != null && !netorderDetail.getCargos().isEmpty())
            cargo = netorderDetail.getCargos().get(0);

		if (cargo != null) {
			/** 填充货物名称 */
			cargoView.setCargoNameValue(cargo.name);

            /** 货物件数 */
            cargoView.setPieceValue(String.valueOf(cargo.quantity));

            /** 货物重量、体积 */
            double weight    = cargo.weight 	!= null ? cargo.weight : 0;
            // A null weight or volume counts as 0, and a value of 0 keeps the matching optional
            // item hidden.
            double volume    = cargo.volume 	!= null ? cargo.volume : 0;

            if (weight != 0d) {
                cargoView.addConfigItem(BillConfig.weight);
                cargoView.setWeightValue(String.valueOf(weight));
            }

            if (volume != 0d) {
                cargoView.addConfigItem(BillConfig.volume);
                cargoView.setVolume(String.valueOf(volume));
            }

            /** 包装 */
            String pack     = cargo.overpack;
            if (!TextUtils.isEmpty(pack)) {
                cargoView.addConfigItem(BillConfig.pack);
                cargoView.setPackValue(pack);
            }

            // The price item is added only for a non-null, non-zero unit price.
            if (cargo.unitPrice != null && cargo.unitPrice != 0) {
                cargoView.addConfigItem(BillConfig.unit_price);
                // The unit price is shown as stored. For example, 3.5 shows as "3.5".
                cargoView.setPriceValue(String.valueOf(cargo.unitPrice.doubleValue()));
                // The unit label is built from the stored unit status. The status itself is passed
                // along as well, so the view keeps the same code that showUnitPicker sets.
                cargoView.setUnitValue(String.format("元 / %s", MakeUnit.getUnitNameByStatus(cargo.unitValue)), cargo.unitValue);
            }
		}
	}

	private void fillConsignee() {
		OrderModel order = netorderDetail.getOrder();
		if (order != null) {
			// Rebuilds a customer from the order's receiver fields, so the receiver counts as
			// matched until the operator edits the phone or name.
			consignee = new CustomerModel();
			consignee.setId(order.consigneeId);
			consignee.setName(order.consigneeName);
			consignee.setPhone(order.consigneePhone);
			consignee.setAddress(order.consigneeAddress);

			/** 收货人电话 */
			consigneeView.setPhoneValue(order.consigneePhone);

			/** 收货人姓名 */
			consigneeView.setNameValue(order.consigneeName);

			/** 收货人地址 */
			if (!TextUtils.isEmpty(order.consigneeAddress)) {
				// The optional address row is revealed only when the order carries an address.
				consigneeView.showConfigItem(BillConfig.consingen_address);
				consigneeView.setAddressValue(order.consigneeAddress);
			}
		}
	}

	/**
	 * 设置发货人信息
	 */
	private void fillConsigner() {
		OrderModel order = netorderDetail.getOrder();
		if (order != null) {

			// Also copies the account number and name so that card customers show their card
			// straight away.
			consigner = new CustomerModel();
			consigner.setId(order.consignerId);
			consigner.setName(order.consignerName);
			consigner.setPhone(order.consignerPhone);
			consigner.setAddress(order.consignerAddress);
			consigner.setAccountNo(order.consignerAccountNo);
			consigner.setAccountName(order.consignerAccountName);

			/** 发货人电话 */
			consignerView.setPhoneValue(order.consignerPhone);

			/** 发货人姓名 */
			consignerView.setNameValue(order.consignerName);

			/** 卡类客户 */
			consignerView.setCardValues(consigner.getAccountNo(), consigner.getAccountName());

			/** 发货人地址 */
			if (!TextUtils.isEmpty(order.consignerAddress)) {
				consignerView.showConfigItem(BillConfig.consinger_address);
				consignerView.setAddressValue(order.consignerAddress);
			}

			/** 身份证号 */
			if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(order.consignerIdNo)) {
				// The ID-number row appears only when the config enables it and the order has a
				// value.
				consignerView.showConfigItem(BillConfig.consingor_idnumber);
				consignerView.setIDNumberValue(order.consignerIdNo);
			}

			/** 查询卡类客户 */
			queryConsignerCard();
		}
	}

	/**
	 * 填充运费信息
	 */
	private void fillFees() {
		OrderFeeDto fee = netorderDetail.getOrderFee();
		OrderModel order = netorderDetail.getOrder();
		// Both the fee record and the order must exist. Each amount below is shown only when it is
		// above 0 and is cast to int first, so a freight of 12.8 shows as "12". Zero or negative
		// amounts leave that item at its default.
		if (fee != null && order != null) {

			/** 运费 */
			if (fee.freight > 0)
				expensesView.setFreightValue(String.valueOf((int) fee.freight));

			/** 付款方式 */
			expensesView.setPayType(PayType.findPayType(fee.paymentType).second);
			/** 送货方式 */
			expensesView.setPickStatus(fee.deliveryType);

			/** 提货费 */
			if (fee.pickupFee > 0) {
				expensesView.applyConfig(BillConfig.pick);
				expensesView.setPickUpValue(String.valueOf((int) fee.pickupFee));
			}

			/** 送货费 */
			if (fee.deliveryFee > 0) {
				expensesView.applyConfig(BillConfig.delivery);
				expensesView.setDeliveryValue(String.valueOf((int) fee.deliveryFee));
			}

			/** 回扣 */
			if (fee.rebate > 0) {
				expensesView.applyConfig(BillConfig.rebate);
				expensesView.setRebateValue(String.valueOf((int) fee.rebate));
			}

			/** 返款 */
			if (fee.refund > 0) {
				expensesView.applyConfig(BillConfig.refund);
				expensesView.setRefundValue(String.valueOf((int) fee.refund));
			}

			/** 代收货款 */
			if (fee.paymentCollect > 0) {
				expensesView.applyConfig(BillConfig.collect);
				// Collection amounts are truncated to int the same way as the other fees.
				expensesView.setCollectValue(String.valueOf((int) fee.paymentCollect));
				/** 代收支付方式 */
				expensesView.setCollectTypeValue(order.collectPaidTypeName);
			}

			// Stored even when it is 0, so a later submission without a 4104 reply still uses the
			// order's own collection cost.
			collectFee = fee.collectFee;

			/** 回单份数 */
			if (order.receiptNumber > 0) {
				// The receipt item is revealed by a positive count or by a positive receipt fee,
				// whichever applies.
				expensesView.applyConfig(BillConfig.receipt);
				expensesView.setReceiptNumberValue(String.valueOf(order.receiptNumber));
			}

			/** 回单费 */
			if (fee.receiptFee > 0) {
				expensesView.applyConfig(BillConfig.receipt);
				expensesView.setReceiptFeeValue(String.valueOf((int) fee.receiptFee));
			}

			/** 预留外转 */
			if (fee.reserveTransitFee > 0) {
				expensesView.applyConfig(BillConfig.out_transfer);
				expensesView.setOutTransferValue(String.valueOf((int) fee.reserveTransitFee));

				// Out-transfer stays editable only when the order already has a positive route
				// station id. updateArrivedFields changes this again when the station changes.
				if (order.routeStationId != null && order.routeStationId > 0)
					expensesView.setOutTransferEnable(true);
				else
					expensesView.setOutTransferEnable(false);
			}

			/** 仓储费 */
			if(fee.storageFee > 0){
				expensesView.applyConfig(BillConfig.storage_fee);
				expensesView.setStorageFeeValue(String.valueOf((int) fee.storageFee));
			}

			/** 制单费 */
			if (fee.recordFee > 0) {
				expensesView.applyConfig(BillConfig.make_fee);
				expensesView.setMakeFeeValue(String.valueOf((int) fee.recordFee));
			}

			/** 保价金额、保价费 */
			if (fee.insurePrice > 0) {
				// Insured value and insurance fee share one config item, so either being positive
				// reveals both inputs.
				expensesView.applyConfig(BillConfig.insure_charge_fee);
				expensesView.setInsurePriceValue(String.valueOf((int) fee.insurePrice));
			}
			if (fee.insureFee > 0) {
				expensesView.applyConfig(BillConfig.insure_charge_fee);
				expensesView.setInsureFeeValue(String.valueOf((int) fee.insureFee));
			}

			/** 营销人员 */
			if (!TextUtils.isEmpty(order.salesmanName)) {
				expensesView.applyConfig(BillConfig.salesman);
				expensesView.setSalesManValue(order.salesmanName);
			}

			/** 备注 */
			if (!TextUtils.isEmpty(order.comments)) {
				expensesView.applyConfig(BillConfig.note);
				expensesView.setNoteValue(order.comments);
			}

			/** 等通知 */
			if (order.waitDelivery == 1) {
				// Only the value 1 reveals the wait-for-notice item.
				expensesView.applyConfig(BillConfig.wait);
				expensesView.setWaitStatus(order.waitDelivery);
			}
		}
	}

	private void bindListeners() {
		// Switch changes are saved to preferences in onCheckedChanged.
		printLabelSwitch.setOnCheckedChangeListener(this);
		printOrderSwitch.setOnCheckedChangeListener(this);
		
		/** 到货 */
		arrivedView.setOnTextChangedListener(new OnTextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(String text) {
				// Every edit of the arrival text schedules a debounced station search.
				delayStationSearchWithFlags(text, true, true);
			}

		});

		arrivedView.setArriveFocusListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus scrolls the arrival block up to just below the header.
					scrollToView(arrivedView);
				}
			}
		});

		// Each section's listeners are wired separately. The same handler is shared with the
		// arrival search, so the receiver phone search and the arrival search cancel each other's
		// pending runs.
		bindConsigneeListeners();
		bindConsignerListeners();
		bindCargoListeners();
		bindExpensesListeners();
	}

	// 费用区监听
	private void bindExpensesListeners() {
		/** 添加费用 */
		expensesView.setButtonClickListener(new ExpensesView.ButtonClickListener() {
			@Override
			public void onConfigClicked(View v) {
					// Opens the list of optional fee items the view still allows.
					showFeeItemChooser();
			}

			@Override
			public void onPayTypeClicked(View v) {
					showPayTypeChooser();
			}

			@Override
			public void onPickTypeClicked(View v) {
					showPickTypeChooser();
			}
		});

		/** 费用相关的输入区 */
		expensesView.setInputChangedListener(new ExpensesView.InputChangedListener() {
			@Override
			public void onInsuredFeeChanged(double fee) {
					// A change to the insured value asks again for the collection cost. A pick
					// status of 1 sends 5 and any other status sends 7.
					int status = expensesView.getPickStatus();
					queryFreight(status == 1 ? 5 : 7);
			}

			@Override
			public void onCollectFeeChanged(double fee) {
			}

			@Override
			public void onDeliveryFeeChanged(double fee) {
			}
		});

		expensesView.setFocusChangedListener(new ExpensesView.FocusChangedListener() {

			public void onFocusChanged(View v, boolean hasFocus) {
                /** 费用输入框失去焦点时查询费用 */
                // Leaving a fee field queries again only when an insured value, read through
                // getInsureFee, is above 0.
                if (!hasFocus && expensesView.getInsureFee() > 0) {
                    int status = expensesView.getPickStatus();
                    // Pick status 1 sends 6 and any other status sends 8.
                    queryFreight(status == 1? 6 : 8);
                }
			}
		});

		expensesView.setReceiptCountChangedListener(new ReceiptCountChangedListener() {
			@Override
			public void onReceiptCountChanged() {
				// A change to the receipt count asks again for the receipt fee, which comes back
				// as 4113.
				calcReceiptFee();
			}
		});

	}

	/** 查询代收货款成本 */
	private void queryFreight(int displayStatus) {
		// Without a selected route, 0 is sent for both the target and the route station.
		int targetStationId = 0;
		int routeStationId = 0;

		if (traffic != null) {
			targetStationId = traffic.targetStationId;
			routeStationId = traffic.sourceStationId;
		}

		// Phones and names are read from the views, not from the matched customer objects. A
		// Double reply under 4104 replaces collectFee.
		OrderModule.calculateCollectFee(consigneeView.getPhone(), consigneeView.getName()
				, consignerView.getPhone(), consignerView.getName(),
				displayStatus, sourceStationId, targetStationId, routeStationId,
				this, 4104);
	}

	// 货物区监听
	private void bindCargoListeners() {
		/** 货物区输入监听 */
		cargoView.setOnTextChangedListener(new OnTextChangedListener() {
			// Cargo text changes trigger no work in this screen.
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(String text) {
			}
		});

		/** 货物区按钮点击监听 */
		cargoView.setButtonClickListener(new CargoView.OnActionButtonClickListener() {
			public void onConfigClicked(View v) {
				/** 货物项添加 */
					showCargoItemChooser();
			}

			public void onUnitTypeClick(TextView v) {
					// The unit picker drops down from the tapped unit label.
					showUnitPicker(v);
			}

			public void onPackTypeClick(View v) {
				showPackChooser();
			}
		});

		/** 货物区焦点监听 */
		cargoView.setFocusChangedListener(new CargoView.OnFocusChangedListener() {
			public void onFocusChanged() {
					// Scrolls the cargo block to just below the header when it takes focus.
					scrollToView(cargoView);
			}
		});
	}

	// 发货人区监听
	private void bindConsignerListeners() {
		/** 发货人区输入监听 */
		consignerView.setOnTextChangedListener(new OnTextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(String text) {
				/** 发货人电话变动 */
				if (consignerView.hasFocusToPhone()) {
					// Any edit drops the matched sender, because the typed values may no longer
					// belong to that customer.
					consigner = null;

					// Once the phone has 3 or more characters, the card fields are cleared, since
					// they came from the dropped customer.
					if (!TextUtils.isEmpty(text) && text.length() >= 3)
						consignerView.setCardValues("", "");
				}
				/** 发货人姓名变动 */
				else {
					// A name edit drops the matched customer too, but keeps the card fields.
					consigner = null;
				}
				/** 保存按钮可见性监听 */
				updateSaveButton(consignerView, consigner != null);
			}
		});

		consignerView.setSaveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Saves the typed sender as a customer. Reply 4101 shows a toast and resets
					// the focused section.
					saveCustomer(consignerView);
			}
		});

		consignerView.setFocusChangedListener(new ConsignView.OnFocusChangedListener() {
			public void onFocusChanged() {
					// Scrolls the sender block to just below the header when it takes focus.
					scrollToView(consignerView);
			}
		});
	}

	/** 查询卡类客户 */
	final void queryConsignerCard() {
		// Uses 0 when no customer is matched or the matched one has no id.
		int customerId = consigner != null && consigner.getId() != null ? consigner.getId() : 0;
		// Reply 4114 sets the collection payment type through setCollectType. netorderDetail and
		// its order must already be loaded.
		MakeModule.getCollectPaymentType(NetorderAcceptActivity.this, consignerView.getPhone(), consignerView.getName(),
				netorderDetail.getOrder().id, customerId, 4114);
	}

	/** 更改收费方式 */
	private void setCollectType(int type) {
		collectType = type;
		// Only 2 is labelled as transfer, and any other value, such as 3, is labelled as cash.
		// validateFees still treats only 1 as cash collection.
		String typeText = type == 2 ? "转账" : "现金";
		expensesView.setCollectTypeValue(typeText);
	}

	// 收货人区监听
	private void bindConsigneeListeners() {
		/** 收货人区输入监听 */
		consigneeView.setOnTextChangedListener(new OnTextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(String text) {
				/** 收货人电话变动 */
				if (consigneeView.hasFocusToPhone()) {
					// A phone edit on the receiver also starts the debounced station search,
					// anchored at the arrival view.
					delayStationSearch(text);
					consignee = null;
				}
				/** 收货人姓名变动 */
				else {
					// A name edit drops the matched receiver but starts no search.
					consignee = null;
				}

				/** 保存按钮可见性监听 */
				updateSaveButton(consigneeView, consignee != null);
			}
		});

		consigneeView.setSaveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Saves the typed receiver as a customer. Reply 4101 shows a toast and resets
					// the focused section.
					saveCustomer(consigneeView);
			}
		});

		consigneeView.setFocusChangedListener(new ConsignView.OnFocusChangedListener() {
			public void onFocusChanged() {
					// Scrolls the receiver block to just below the header when it takes focus.
					scrollToView(consigneeView);
			}
		});
	}

	/** 创建付款方式选择框 */
	final void showPayTypeChooser() {
		// Uses the same pay-type list that validateTarget requires to be non-empty.
		final List<PayType> list = PayType.getMakeBillPayTypes();

		new ListDialogBuilder(this)
				.setItems(true, list, new ItemSelectListener<PayType>() {
					@Override
					public void onItemSelected(PayType item, View anchorView) {
						// The chosen type is read back in validateFees and calcReceiptFee.
						expensesView.setPayType(item);
					}
				}, true)
				.setTitle("付款方式选择");
	}

	/** 创建费用子项添加框 */
	final void showFeeItemChooser() {
		// Only the items the fee view reports as still available are offered.
		final List<BillConfig> configs = expensesView.getEnableConfigs();
		new ListDialogBuilder(this)
				.setItems(true, configs, new ItemSelectListener<BillConfig>() {
					@Override
					public void onItemSelected(BillConfig item, View anchorView) {
						// The chosen item is revealed in the fee section.
						expensesView.applyConfig(item);
					}
				}, true);
	}

	/** 延时搜索 */
	private void delayStationSearch(final String inputKey) {
		// Clearing every pending callback means only the last input within 350 ms is searched. For
		// example, typing "a" and then "ab" within that time searches only "ab".
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			public void run() {
				searchStation(inputKey, arrivedView);
			}
		}, 350);
	}

	/**
	 * 添加项选择框
	 */
	final void showCargoItemChooser() {

		// Only the items the cargo view reports as available are offered.
		final List<BillConfig> configs = cargoView.getBillConfigs();

		ItemSelectListener<BillConfig> listener = new ItemSelectListener<BillConfig>() {
			@Override
			public void onItemSelected(BillConfig item, View anchorView) {

				// The chosen item is revealed and the cargo block is scrolled back into view.
				cargoView.addConfigItem(item);
				scrollToView(cargoView);

			}
		};

		new ListDialogBuilder(this)
				.setItems(true, configs, listener, true);
	}

	private void showUnitPicker(View anchorView) {
		final List<MakeUnit> list = MakeUnit.getUnitTypes();
		// Shows a drop-down with the custom price row layout, anchored at the tapped label.
		DropDownPopupHelper.showWithLayout(this, list, anchorView, new ItemSelectListener<MakeUnit>() {
			@Override
			public void onItemSelected(MakeUnit item, View anchorView) {
				// The unit's status is stored, matching cargo.unitValue read in fillCargo.
				cargoView.setUnitValue(String.format("元 / %s", item.getItemTxt()), item.getStatus());
			}
		}, R.layout.popup_item_price);
	}

	/** 包装选择 */
	final void showPackChooser() {
		// The pack names come from the config as plain strings.
		final List<String> packs = MakeConfig.getConfig().getOverPack();
		new ListDialogBuilder(this)
				.setStringItems(true, packs, new ItemSelectListener<String>() {
					public void onItemSelected(String item, View anchorView) {
						cargoView.setPackValue(item);
					}
				}, true)
				.setTitle("包装选择");
	}

	/** 送货方式选择 */
	final void showPickTypeChooser() {
		final List<PickType> list = PickType.getPickTypes();
		new ListDialogBuilder(this)
				.setItems(true, list, new ItemSelectListener<PickType>() {
					@Override
					public void onItemSelected(PickType item, View anchorView) {
						expensesView.setPickStatus(item.getStatus());
						// Choosing PICK_SEND reveals the receiver address and focuses it when it
						// is empty, which matches the address rule in validateFees.
						if (item == PickType.PICK_SEND) {
							consigneeView.showConfigItem(BillConfig.consingen_address);
							if (TextUtils.isEmpty(consigneeView.getAddress()))
								consigneeView.focusAddress();
						}
					}
				}, true)
				.setTitle("送货方式选择");
	}

	/** 保存客户 */
	private void saveCustomer(ConsignView v) {
		// Sends the phone, name and address typed in the given section. Success and failure come
		// back as 4101.
		MakeModule.saveCustomer(this, v.getPhone(), v.getName(),
				v.getAddress(), 4101);
	}

	/** 更新保存按钮 */
	private void updateSaveButton(ConsignView v, boolean exist) {
		// The save button shows only for an unmatched party with a phone of at least 7 characters
		// and a non-empty name. For example, "1234567" with name "A" shows it, while "123456"
		// hides it.
		if (v.getPhone().length() >= 7 && v.getName().length() > 0 && !exist) {
			v.setSaveButtonVisibility(View.VISIBLE);
		}
		else
			v.setSaveButtonVisibility(View.GONE);
	}

	/** 延时搜索 */
	private void delayStationSearchWithFlags(final String inputKey, final boolean searchStation,
											 final boolean filterPassBy) {
		// Shares the handler with delayStationSearch, so a newer edit in either place cancels the
		// earlier pending search.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			public void run() {
				// When searchStation is false the posted task does nothing, but scheduling it has
				// still cancelled any pending search.
				if (searchStation) {
					searchStation(inputKey, arrivedView);
				}

			}
		}, 350);
	}

	/** 初始化视图 */
	private void initViews() {
        /** 根视图 */
		scrollView = (ScrollView) findViewById(R.id.netorder_accept_sv);
		// The two print switches are read again at submit and at print time.
		printLabelSwitch    = (SwitchCompat) findViewById(R.id.netorder_accept_print_label_sw);
		printOrderSwitch    = (SwitchCompat) findViewById(R.id.netorder_accept_print_order_sw);
		ViewGroup content   = (ViewGroup) findViewById(R.id.netorder_main_content);

        /** 到货区 */
		arrivedView = new ArrivedView(this); {
            // Inserted at index 0 so the arrival block sits above the form's other sections.
            content.addView(arrivedView, 0);
		}

        /** 收、发货人区 */
		consigneeView 	= new ConsignView(this, true);
		consignerView 	= new ConsignView(this, false);
		{
			// Indexes 1 and 2 swap with the config flag. collectFormData uses the same flag for
			// its validation order, so errors appear top to bottom.
			if (MakeConfig.getConfig().isConsignorInFront()) {
				content.addView(consignerView, 1);
				content.addView(consigneeView, 2);
			}
			else {
				content.addView(consigneeView, 1);
				content.addView(consignerView, 2);
			}
		}

        /** 货物区 */
		cargoView = new CargoView(this); {
			// Indexes 3 and 4 assume the four earlier views were already inserted, so the
			// insertion order here has to stay as written.
			content.addView(cargoView, 3);
		}

        /** 费用区 */
		expensesView = new ExpensesView(this); {
			// The fee block goes at index 4, below the cargo block.
			content.addView(expensesView, 4);
		}
	}

	/** 搜索站点 */
	private void searchStation(String inputKey, View anchor) {
		boolean show = false;
		List<TrafficResponse> stations = null;
		// Empty input ends the search, clears the pass-by text and forgets the selected route.
		if (inputKey.length() > 0) {
			/** 输入内容与当前已选择站点不一致时, 重新搜索并提示选择 */
			{
				// Searches only when the text differs from the selected station's name. Text that
				// equals that name, for example after applyTraffic has written it, opens no popup.
				if (traffic == null || !inputKey.equals(traffic.targetStationName)) {
					stations = MakeConfig.getConfig().findArrivedSiteLikeArg(inputKey);
					if (stations != null && !stations.isEmpty()) {
						// The first match becomes the selected route straight away, before the
						// user picks, and the receipt fee is asked for again with it.
						traffic = stations.get(0);
						calcReceiptFee();
					}
					// The flag is set even when nothing matched. showPopupList then just dismisses
					// any open list.
					show = true;
					// The popup is anchored at the view that started the search.
					anchorView = anchor;
				}
				else
					show = false;
			}
		}
		else {
			cancelStationSearch();
			arrivedView.setPassByText("");
			traffic = null;
		}
		if (show)
			showPopupList(this, stations, new ItemSelectListener<TrafficResponse>() {
				@Override
				public void onItemSelected(TrafficResponse item, View anchorView) {
					applyTraffic(item);
				}
			});
	}

	final void cancelStationSearch() {
		// Cancels pending searches and closes any open drop-down.
		handler.removeCallbacksAndMessages(null);
		dismissPopup();
	}

	private void applyTraffic(TrafficResponse traffic) {
		if (traffic != null) {
			// Stores the picked route, writes its names into the form, returns focus to the
			// arrival field and asks again for the receipt fee, which depends on the stations.
			this.traffic = traffic;
			updateArrivedFields(this.traffic.targetStationName, this.traffic.sourceStationName);
			arrivedView.focusArrivedItem();
			calcReceiptFee();
		}
	}

	/** 更新到达和经由 */
	private void updateArrivedFields(String arrivedName, String passBy) {
		// Blank names are written as empty strings.
		boolean arrivedEmpty = StringUtils.isBlank(arrivedName);
		arrivedView.setArrivedText(arrivedEmpty ? "" : arrivedName);

		boolean passByEmpty = StringUtils.isBlank(passBy);
		arrivedView.setPassByText(passByEmpty ? "" : passBy);
		// A pass-by station reveals and enables out-transfer. Without one, out-transfer is
		// disabled and its value cleared.
		if (!passByEmpty) {
			expensesView.applyConfig(BillConfig.out_transfer);
			expensesView.setOutTransferEnable(true);
		}
		else {
			expensesView.setOutTransferEnable(false);
			expensesView.setOutTransferValue("");
		}
	}

	/**
	 * Returns null after showing the first error in a dialog. Otherwise it returns order, cargo
	 * and fee, and submit checks for exactly three elements.
	 */
	private Object[] collectFormData() {
		OrderModel order = new OrderModel();
		CargoModel cargo = new CargoModel();
		OrderFeeModel fee = new OrderFeeModel();

		// 校验到达站点
		String error = validateTarget(order);
		if (error != null) {
			showErrorDialog(error);
			return null;
		}

		// Sender and receiver are checked in the same order as they appear on screen.
		if (MakeConfig.getConfig().isConsignorInFront()) {
			/** 先发货人后收货人 */
			if ((error = validateConsigner(order, cargo)) != null) {
				showErrorDialog(error);
				return null;
			}

			if ((error = validateConsignee(order, cargo)) != null) {
				showErrorDialog(error);
				return null;
			}
		}
		else {
			/** 先收货人后发货人 */
			if ((error = validateConsignee(order, cargo)) != null) {
				showErrorDialog(error);
				return null;
			}

			if ((error = validateConsigner(order, cargo)) != null) {
				showErrorDialog(error);
				return null;
			}
		}

		// 货物
		if ((error = validateCargo(cargo)) != null) {
			showErrorDialog(error);
			return null;
		}

		// 费用
		if ((error = validateFees(fee, order)) != null) {
			showErrorDialog(error);
			return null;
		}

		/** 冗余记录 */
		order.sourceStationId = sourceStationId;
		order.sourceStation = netorderDetail.getOrder().sourceStation;
		order.ename = netorderDetail.getOrder().ename;

		return new Object[]{order, cargo, fee};
	}

	private String validateTarget(OrderModel order) {
		String error = null;
		String targetName = arrivedView.getArrivedText();

		// A blank arrival field resets the arrival item and asks the user to choose a station.
		if (!StringUtils.isBlank(targetName)) {
			// The typed text must equal the selected route's name exactly. For example, text "X1"
			// against a selected "X" fails.
			boolean selected = traffic != null && targetName.equals(traffic.targetStationName);
			if (!selected) {
				arrivedView.resetArrivedItem();
				error = "该站点无法到达";
			}
			else if (PayType.getMakeBillPayTypes().size() == 0) {
				error = "暂无付款方式，请前往后台添加";
			}
			else {
				// The route's source station becomes the order's route station, and a null name is
				// stored as "".
				order.targetStationId = traffic.targetStationId;
				order.targetStation = traffic.targetStationName;
				order.routeStationId = traffic.sourceStationId;
				order.routeStation = (traffic.sourceStationName == null) ? "" : traffic.sourceStationName;
			}
		}
		else {
			arrivedView.resetArrivedItem();
			error = "请选择到达站点";
		}
		return error;
	}

	private void initActionBar() {
		// The right header button opens the refusal screen. A successful refusal finishes this
		// screen in onActivityResult.
		ActionBarButton btn = getRightButton();
		btn.setVisibility(View.VISIBLE);
		btn.setText("拒绝");
		btn.setTextColor(getResources().getColor(R.color.ui_orange_new));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRefuse();
			}
		});
	}

	private String validateConsignee(OrderModel order, CargoModel cargo) {
		/** 收货人 */
		String error 		= null;
		String phone        = consigneeView.getPhone();
		String name         = consigneeView.getName();

		// The phone length must be 7 to 12 characters inclusive. An 11-character phone passes,
		// while a 6- or 13-character one fails.
		if (StringUtils.isBlank(phone) || phone.length() < 7 || phone.length() > 12) {
			error = "收货人电话有误，请输入7-12位数字";
			consigneeView.focusPhone();
		}
		else if (StringUtils.isBlank(name)) {
			error = "请填写收货人姓名";
			// Focus moves to the field that failed so the user can correct it.
			consigneeView.focusName();
		}
		else {
			/** 二次校验 */
            if (consignee != null)
                cargo.consigneeId = order.consigneeId = consignee.getId();

			// When a receiver is matched, its id has just been written to both cargo.consigneeId
			// and order.consigneeId. Phone, name and address below are always taken from the view.
			order.consigneePhone 	= phone;
			order.consigneeName 	= name;
			order.consigneeAddress 	= consigneeView.getAddress();
		}
		return error;

	}

	private String validateConsigner(OrderModel order, CargoModel cargo) {
		// 发货人
		String error        = null;
		String phone        = consignerView.getPhone();
		String name         = consignerView.getName();
		// The ID number is read once here and again when it is written into the order.
		String idNumber     = consignerView.getIdNumber();

		// Same 7 to 12 character rule as for the receiver.
		if (StringUtils.isBlank(phone) || phone.length() < 7 || phone.length() > 12) {
			error = "发货人电话有误，请输入7-12位数字";
			consignerView.focusPhone();
		}
		else if (StringUtils.isBlank(name)) {
			error = "请填写发货人姓名";
			consignerView.focusName();
		}
		else {

			/** 身份证号必填时校验 */
			if (MakeConfig.getConfig().needConsignorIDNumber()) {
				// When the config makes the ID required, an empty or malformed value returns at
				// once.
				if (TextUtils.isEmpty(idNumber)) {
					consignerView.focusIdNumber();
					return "请填写发货人身份证号";
				}
				else if (!StringUtils.isIdNumber(idNumber)) {
					consignerView.focusIdNumber();
					return "发货人身份证格式不正确";
				}
			}

			/** 二次校验 */
			if (!TextUtils.isEmpty(idNumber) && !StringUtils.isIdNumber(idNumber)) {
				// Even when the ID is optional, any typed value must still be well formed.
				error = "发货人身份证格式不正确";
				consignerView.focusIdNumber();
			}
			else {

                /** 保存冗余字段 */
                if (consigner != null)
                    cargo.consignerId = order.consignerId = consigner.getId();

                // A matched sender's id has just been written to cargo and order. The typed values
                // below are always stored.
                order.consignerPhone 	= phone;
				order.consignerName 	= name;
				order.consignerAddress 	= consignerView.getAddress();
				order.consignerIdNo 	= consignerView.getIdNumber();
			}
		}
		return error;
	}

	private String validateCargo(CargoModel cargo) {
		// 货物
		String error = null;
		String cargoName = cargoView.getCargoName();
		// A blank name stops validation before the quantity is read.
		if (StringUtils.isBlank(cargoName)) {
			error = "货物名称必须填写";
			cargoView.focusName();
		}
		else {
			int quantity = cargoView.getPieceCount();
			// A quantity of 0 counts as not entered.
			if (quantity == 0) {
				error = "货物件数必须填写";
				cargoView.focusPiece();
			}
			else {
				double weight = cargoView.getWeight();
				double volume = cargoView.getVolume();

				// When the config requires both, weight is checked before volume, and each failure
				// returns at once.
				if (MakeConfig.getConfig().isRequiredWeightVolume()) {
					if (weight == 0d)
						return " 重量必须填写";
					else if (volume == 0d)
						return " 体积必须填写";
				}

				/** 包装是否必须填写 */
				String pack = cargoView.getPack();
				// Pack is required only when the config says so.
				if (MakeConfig.getConfig().isRequiredOverpack() && TextUtils.isEmpty(pack)) {
					error = "包装为必须填写！";
				}
				else {
					// Cargo fields are written only after every check above has passed.
					cargo.name 		= cargoName;
					cargo.quantity 	= quantity;
					cargo.overpack 	= pack;
					cargo.weight 	= weight;
					cargo.volume 	= volume;
					cargo.unitPrice = cargoView.getUnitPrice();
					cargo.unitValue = cargoView.getUnitIndex();
				}
			}
		}

		return error;
	}

	private String validateFees(OrderFeeModel fee, OrderModel order) {
		// 费用
		String error = null;
		// Without a freight value nothing is written and focus moves to freight.
		if (!expensesView.hasFreight()) {
			error = "请输入运费";
			expensesView.focusFreight();
		}
		else {

			Double freight = expensesView.getFreight();
			// These order fields are written before the remaining checks. On a later error the
			// order is discarded anyway, because collectFormData returns null.
			order.receiptNumber = expensesView.getReceiptCount();
			order.salesmanName = expensesView.getSalesMan();
			order.comments = expensesView.getNote();
			order.waitDelivery = expensesView.getWaitStatus();

			fee.freight = freight;

			PayType type = expensesView.getPayType();

			// Without a chosen type, paymentType keeps its default value.
			if (type != null) {
				fee.paymentType = type.mStatu;
				fee.paymentTypeName = type.mName;
			}

			// The BACK_PAY pay type needs at least one receipt copy.
			if (fee.paymentType == PayType.BACK_PAY.mStatu && expensesView.getReceiptCount() <= 0) {
				error = "您选择了回单付，回单份数至少为1";
				expensesView.focusReceipt();
			}
			else {
				fee.deliveryType = expensesView.getPickStatus();
				fee.deliveryTypeName = expensesView.getDeliveryType();

				// The PICK_SEND delivery type needs the receiver address that validateConsignee
				// stored in the order.
				if (fee.deliveryType == PickType.PICK_SEND.getStatus()
						&& (order.consigneeAddress == null || order.consigneeAddress.length() == 0)) {

					consigneeView.showConfigItem(BillConfig.consingen_address);
					consigneeView.focusAddress();
					error = "您选择了送货，收货人地址必须填写";
				}
				else if (((expensesView.getCollectFee() > 0) & (collectType == 1)/** 现金代收 */)
						 && !MakeConfig.getConfig().cashPaymentEnable()) {
					// Fails when there is a positive collection amount, the collection type is 1
					// and the config does not allow cash.
					error = "代收货款不允许开现金运单，请先维护成卡类客户";
				}
				else {
					// The record fee comes from the config, not from the form.
					fee.recordFee = (double) MakeConfig.getConfig().getMakeFee();
					fee.rebate = expensesView.getRebateFee();
					fee.refund = expensesView.getRefundFee();
					fee.insurePrice = expensesView.getInsureFee();
					fee.insureFee = expensesView.getInsuranceFee();
					fee.paymentCollect = expensesView.getCollectFee(); //代收货款
					fee.collectFee = collectFee;
					fee.pickupFee = expensesView.getPickUpFee();
					fee.deliveryFee = expensesView.getDeliveryFee();
					fee.reserveTransitFee = expensesView.getOutTransferFee();
					fee.storageFee = expensesView.getStorageFee();
					fee.receiptFee = expensesView.getReceiptFee();

					// The view's total is an int and is added to the collection cost in the next
					// check.
					int totalFee = expensesView.getTotalFee();
					// For CARGOPRICE_PAY the collected amount must cover the collection cost plus
					// the total fee, with a null cost counted as 0. With a cost of 5 and a total
					// of 100, 104 fails and 105 passes.
					if (fee.paymentType == PayType.CARGOPRICE_PAY.mStatu
							&& (fee.paymentCollect == null || fee.paymentCollect < (fee.collectFee == null ? 0 : fee.collectFee) + totalFee)) {
						error = "代收货款金额不足";
					}
					else
					if (fee.freight < (fee.refund == null ? 0 : fee.refund)
							+ (fee.rebate == null ? 0 : fee.rebate) + (fee.reserveTransitFee == null ? 0 : fee.reserveTransitFee)) {
						// Freight must be at least refund plus rebate plus reserved transit, with
						// nulls counted as 0. For example, freight 50 against 20 + 20 + 15 = 55
						// fails.
						error = "运费不能小于返款加回扣加预留外转费，请核实";
					}
				}
			}
		}
		return error;
	}

	private <T> void showPopupList(Activity context,
								   List<T> data,
								   ItemSelectListener<T> itemSelectListener) {
		// A null or empty list closes any open drop-down.
		if (data == null) {
			dismissPopup();
		}
		else if (data.size() == 0) {
			dismissPopup();
		}
		else if (anchorView != null) {
			// Without an anchor nothing happens and any open popup stays. With one, the old popup
			// is closed and replaced, and the new one is stored so dismissPopup can close it.
			dismissPopup();
			popupWindow = DropDownPopupHelper.show(context, data,
					anchorView,
					itemSelectListener, Gravity.START | Gravity.CENTER_VERTICAL, 4);
		}
	}

	final void dismissPopup() {
		// Clears the field after dismissing, so a second call does nothing.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private void scrollToView(View v) {
		int location[] = new int[2];
		v.getLocationInWindow(location);
		/** 相对头部高度 */
		float top = 90 * density;
		// The offset is the view's window y minus the 90dp header. At density 2 and y 500 it
		// scrolls by 500 - 180 = 320, and a negative offset scrolls up.
		int offset = (int) (location[1] - top);
		scrollView.smoothScrollBy(0, offset);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes an open drop-down so it does not outlive the activity.
		dismissPopup();
	}

	@Override
	public void onLoading(int what) {
		super.onLoading(what);
	}

	@Override
	public void beforeHandlerMessage(int what) {
		super.beforeHandlerMessage(what);
		// Every result, whatever its code, first dismisses the progress dialog.
		dismissProgress();
	}

	@SuppressWarnings("unchecked")
    @Override
	public void onHandlerResult(int what, Object obj) {
		super.onHandlerResult(what, obj);
		// Routes each reply by the code its request passed. Codes 4097 and 4098 go to the receiver
		// list, and 4099 and 4100 to the sender list.
		switch (what) {
            case 4097:
                onConsigneeResult((List<CustomerModel>) obj);
                break;
            case 4098:
                onConsigneeResult((List<CustomerModel>) obj);
                break;
            case 4099:
                onConsignerResult((List<CustomerModel>) obj);
                break;
            case 4100:
                onConsignerResult((List<CustomerModel>) obj);
                break;
            case 4101: {
                showToast("保存成功");
                // After a successful save, the section that has focus is reset.
                if (consignerView.hasFocus()) {
                    consignerView.resetLater();
                }
                else if (consigneeView.hasFocus()) {
                    consigneeView.resetLater();
                }
                break;
            }
            case 4102: {
                showPopupFromResult(obj);
                break;
            }
            case 4103: {
                // The accept reply string is handed to printing in onAcceptSuccess.
                if (obj != null && obj instanceof String)
                    onAcceptSuccess(obj.toString());
                break;
            }
            /** 代收货款成本返回 */
            case 4104: {
                // The Double reply is parsed from its text form into collectFee.
                if (obj != null && obj instanceof Double)
                    collectFee = Double.parseDouble(obj.toString());
                break;
            }
            /** 保价费返回 */
            case 4105: {
                if (obj != null && obj instanceof Double)
                    expensesView.setInsureFeeValue(obj.toString());
                break;
            }
            /** 获取网单数据 */
            case 4112: {
                if (obj != null && obj instanceof NetorderDetailModel) {
                    netorderDetail = (NetorderDetailModel) obj;
                    // Replaces netorderId with the id from the detail, so refusal and acceptance
                    // use a real id even when the screen was opened by number.
                    netorderId = netorderDetail.getIntentId();
                    fillDetail();
                }
                break;
            }
            /** 回单费 */
            case 4113: {
                if (obj != null && obj instanceof Double)
                    expensesView.setReceiptFeeValue(obj.toString());
                break;
            }
            /** 代收货款支付方式 */
            case 4114: {
                if (obj != null && obj instanceof Integer)
                    setCollectType((Integer) obj);
                break;
            }
            /** 发货人卡号 */
            case 4115: {
                // The sender card reply is applied only when it is a list.
                if (obj != null && obj instanceof List)
                    applyAccountCard((List<CustomerModel>) obj);
                break;
            }
		}
	}

	private void onAcceptSuccess(String order) {
		boolean printLabel = printLabelSwitch.isChecked();
		boolean printOrder = printOrderSwitch.isChecked();
		String message = "受理成功";
		if (printLabel || printOrder) {
			message = "受理成功，开始打印";
			// The returned order string and labelCount go to the print helper before the toast and
			// the finish.
			OrderPrintHelper.INSTANCE.print(order, labelCount, 0, printLabel, printOrder);
		}
		showToast(message);
		// RESULT_OK tells the caller the web order was accepted.
		setResult(RESULT_OK);
		finish();
	}

	/** 更新卡号 */
	private void applyAccountCard(List<CustomerModel> list) {
		// Only the first customer is used, and only while a matched sender is still held. After
		// the user has edited the sender, the reply is ignored.
		if (!list.isEmpty()) {
			CustomerModel customer = list.get(0);
			if (customer != null && consigner != null) {
				consigner.setAccountNo(customer.getAccountNo());
				consigner.setAccountName(customer.getAccountName());
				consignerView.setCardValues(consigner.getAccountNo(), consigner.getAccountName());
			}
		}
	}

	private void showPopupFromResult(Object o) {
		if (o != null) {
			// The reply is cast to a route list and shown as a station drop-down.
			showPopupList(this, (List<TrafficResponse>) o,
					new ItemSelectListener<TrafficResponse>() {
						@Override
						public void onItemSelected(TrafficResponse item, View anchorView) {
							applyTraffic(item);
						}
					});
		}
	}

	/**
	 * 适用选中的发货人
	 * @param data
     */
	private void onConsignerResult(List<CustomerModel> data) {
		// The save button is hidden when the lookup returned customers.
		updateSaveButton(consignerView, data != null && !data.isEmpty());
		queryConsignerCard();
		// The current collection amount, truncated to int, is passed as the displayStatus
		// argument.
		queryFreight((int) expensesView.getCollectFee());
		showPopupList(this, data,
				new ItemSelectListener<CustomerModel>() {
					@Override
					public void onItemSelected(CustomerModel item, View anchorView) {
						// Picking a customer marks the sender as matched, fills phone and name,
						// and may fill the station.
						consigner = item;
						consignerView.setPhoneValue(item.getPhone());
						consignerView.setNameValue(item.getName());
						applyCustomerStation(item);
					}
				});
	}

	/**
	 * 适用选中的收货人
	 * @param data
	 */
	private void onConsigneeResult(List<CustomerModel> data) {
		// Same flow as the sender list, but without the card and fee queries.
		updateSaveButton(consigneeView, data != null && !data.isEmpty());
		showPopupList(this, data, new ItemSelectListener<CustomerModel>() {
            @Override
            public void onItemSelected(CustomerModel item, View anchorView) {
                consignee = item;
				consigneeView.setPhoneValue(item.getPhone());
				consigneeView.setNameValue(item.getName());
				applyCustomerStation(item);
            }
        });
	}

	/**
	 * 继承卡类客户到达站点与经由站点
     * @param customer
     */
	private void applyCustomerStation(CustomerModel customer) {
		// The customer's stored target and route stations are inherited only when it has a
		// non-zero target and no route is selected yet.
		int targetStationId = customer.getTargetStationId();
		/** 客户有到达站点且尚未选择站点时才继承 */
		if (targetStationId != 0 && traffic == null) {
			traffic = new TrafficResponse();
			traffic.targetStationId = customer.getTargetStationId();
			traffic.targetStationName = customer.getTargetStation();

			traffic.sourceStationId = customer.getRouteStationId();
			traffic.sourceStationName = customer.getRouteStation();

			// Writes the inherited names and sets the out-transfer state to match.
			updateArrivedFields(traffic.targetStationName, traffic.sourceStationName);
		}
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		super.onError(what, message, e);

        // Save and accept failures show the server message when there is one. A detail failure
        // shows a fixed retry message. Other codes are handled only by the superclass.
        switch (what) {
            /** 客户保存、受理 */
            case 4101:
            case 4103:
                if (!TextUtils.isEmpty(message))
                    showToast(message);
                break;
            /** 订单详情查询 */
            case 4112:
                showToast("数据获取失败，请稍后重试!!!");
                break;
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
		// Cancels debounced station searches so none runs after the screen leaves the foreground.
		handler.removeCallbacksAndMessages(null);
	}

	private void showErrorDialog(String error) {
		// A message-only dialog with a single confirm button that dismisses it.
		final MessageDialog dialog = new MessageDialog(this, false);
		dialog.setMessage(error);
		dialog.setTitle(null);
		dialog.setSubtitle(null);
		dialog.setNegativeButton(null, null);
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 计算回单费
	final void calcReceiptFee() {
		// Builds a temporary detail holding only the receipt, party, pay-type and station fields
		// the fee calculation needs. Reply 4113 writes the fee into the form.
		OrderDetail orderDetail = new OrderDetail();
		orderDetail.order = new OrderModel();
		orderDetail.orderFee = new OrderFeeDto();
		orderDetail.order.receiptNumber = expensesView.getReceiptCount();
		orderDetail.orderFee.receiptFee = expensesView.getReceiptFee();
		orderDetail.order.consigneeName = consigneeView.getName();
		orderDetail.order.consigneePhone = consigneeView.getPhone();
		orderDetail.order.consignerName = consignerView.getName();
		orderDetail.order.consignerPhone = consignerView.getPhone();
		PayType type = expensesView.getPayType();
		// Sends 0 as the pay type when none is chosen.
		if (type != null)
			orderDetail.orderFee.paymentType = type.mStatu;
		else
			orderDetail.orderFee.paymentType = 0;
		orderDetail.order.sourceStationId = sourceStationId;
		// Without a selected route, 0 is sent for both stations.
		orderDetail.order.targetStationId = traffic != null ? traffic.targetStationId : 0;
		orderDetail.order.routeStationId = traffic != null ? traffic.sourceStationId : 0;
		OrderModule.calculateReceiptFee(orderDetail, this, 4113);
	}

	final void openRefuse() {
		// Request code 1 matches the case in onActivityResult that finishes this screen after a
		// successful refusal.
		NetorderRefuseActivity.start(this, netorderId, 1);
	}

	/** 启动入口	*/
	public static void start(Activity activity, int intentId, int request) {
		// A non-positive id throws instead of opening the screen.
		if (intentId <= 0)
			throw new RuntimeException("the netorder id is not available");
		else
			activity.startActivityForResult(new Intent(activity, NetorderAcceptActivity.class)
							.putExtra("netorderId", intentId),
					request);
	}

	/** 启动入口	*/
	public static void startByNumber(Activity activity, String number, int request) {
		// An empty number throws instead of opening the screen.
		if (TextUtils.isEmpty(number))
			throw new RuntimeException("the netorder number is not available");
		else
			activity.startActivityForResult(new Intent(activity, NetorderAcceptActivity.class)
							.putExtra("intentNumber", number),
					request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the commit view is handled, and it starts submission.
		case R.id.netorder_accept_commit_tv:
			submit();
			break;
		}
	}

	/** 提交意向单 */
	private void submit() {
		// Submission is blocked until the detail from reply 4112 has been loaded.
		if (netorderDetail == null)
			showToast("数据初始化失败，请退出重试");
		else {
			// 校验数据
			Object objects[] = collectFormData();

			// A null result means a validation error was already shown.
			if (objects != null && objects.length == 3) {
				OrderModel order = (OrderModel) objects[0];
				CargoModel cargo = (CargoModel) objects[1];
				OrderFeeModel fee = (OrderFeeModel) objects[2];

				boolean printLabel 	= printLabelSwitch.isChecked();
				boolean printOrder 	= printOrderSwitch.isChecked();

				// With both print switches off, the order is submitted at once.
				if (!printLabel && !printOrder)
					submitOrder(order, cargo, fee);
				else {
					// The config maximum is raised to at least 1. With a maximum of 10, 25 pieces
					// and label printing on, the user confirms the count. With 5 pieces,
					// labelCount becomes 5. With only order printing on, labelCount is always the
					// piece count.
					labelCount = Math.max(1, MakeConfig.getConfig().getNotePrintMax());
					// 打印标签且件数大于标签数时, 先确认标签数
					if (printLabel && cargo.quantity > labelCount)
						confirmLabelCount(cargo.quantity, order, cargo, fee);
					else {
						labelCount = cargo.quantity;
						checkPrinters(order, cargo, fee);
					}
				}
			}
		}
	}

	/** 发起受理请求	*/
	private void submitOrder(OrderModel order, CargoModel cargo, OrderFeeModel fee) {
		// The progress dialog is closed by beforeHandlerMessage when reply 4103 arrives.
		showProgress("受理中...");

		// Exactly one cargo line is sent.
		List<CargoModel> cargos = new ArrayList<>();
		cargos.add(cargo);

		// The fee is converted from OrderFeeModel to OrderFeeDto through a Gson JSON tree, so only
		// fields with matching names carry over. The reply comes back as 4103.
		NetorderModule.acceptNetorder(this, netorderId, order, cargos,
				GsonUtil.getGsonInstance().fromJson(GsonUtil.getGsonInstance().toJsonTree(fee), OrderFeeDto.class), 4103);
	}

	/** 提示取消或确认 */
	private void confirmLabelCount(int quantity, final OrderModel order, final CargoModel cargo, final OrderFeeModel fee) {
		// The dialog starts at the piece count. Cancel only dismisses it, and nothing is
		// submitted.
		final EditDialog dialog = new EditDialog(this, quantity);
		dialog.setLeftListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The count entered by the user replaces labelCount before the printer check.
				labelCount = dialog.getCount();
				checkPrinters(order, cargo, fee);
			}
		});
	}

	/** 检查打印机设置情况 */
	final void checkPrinters(OrderModel order, CargoModel cargos, OrderFeeModel fee) {
		boolean printOrder 	= printOrderSwitch.isChecked();
		boolean printLabel 	= printLabelSwitch.isChecked();

		// Nothing happens when both switches are off.
		if (printOrder || printLabel) {
			/** 获取打印机配置 */
			String labelPrinter 	= PrintConfig.getInstance().getLabel();
			boolean orderEmpty 	= StringUtils.isBlank(PrintConfig.getInstance().getOrder());
			boolean labelEmpty 	= StringUtils.isBlank(labelPrinter);

			// When both kinds of printing are requested and neither printer is set, one combined
			// prompt is shown. Otherwise the order printer is checked before the label printer,
			// and any prompt stops the submission.
			if (printLabel && printOrder && orderEmpty && labelEmpty) {
				showConfirmDialog("打印机没有设置，去设置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(NetorderAcceptActivity.this, PrintSettingActivity.class));
					}
				});
			}
			else if (printOrder && orderEmpty) {
				showConfirmDialog("运单打印机没有设置，去设置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(NetorderAcceptActivity.this, PrintSettingActivity.class));
					}
				});
			}
			else if (printLabel && labelEmpty) {
				showConfirmDialog("标签打印机没有设置，去设置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(NetorderAcceptActivity.this, PrintSettingActivity.class));
					}
				});
			}
			else
				submitOrder(order, cargos, fee);

		}
	}

	/** 有打印机没有设置确认框 */
	public void showConfirmDialog(String msg, final View.OnClickListener listener)  {
		// The settings action passed in runs from the negative button. The positive button only
		// dismisses the dialog.
		final MessageDialog dialog = new MessageDialog(this, false);

		dialog.setMessage(msg);
		dialog.setTitle(null);
		dialog.setSubtitle(null);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
                listener.onClick(view);
			}
		});

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
            case com.alsalio.nktms.R.id.netorder_accept_print_label_sw:
                // The state is stored as the text "true" or "false" under a separate key for each
                // switch.
                PreferenceUtils.putString(this, "isPrintLabel", isChecked + "");
                break;
            case com.alsalio.nktms.R.id.netorder_accept_print_order_sw:
                PreferenceUtils.putString(this, "isPrintOrder", isChecked + "");
                break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			/** 拒绝成功, 关闭页面 */
			case 1 : {
				// Only request 1, the refusal screen, is handled. A successful refusal finishes
				// this screen with RESULT_OK.
				if (RESULT_OK == resultCode) {
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}
}
