/*
 * Builds an order from the arrival, consignee, consigner, cargo and expenses views and keeps side
 * queries in step as the user types. Text watchers start debounced customer lookups on a shared
 * Handler, and the result lists open in one shared popup. Station choices, pay types and cargo
 * counts trigger fee queries whose results land in onHandlerResult and update the expenses view or
 * the stored collect fee. On save, collectOrderData checks the sections in on-screen order and
 * fills three models. printAndSubmit checks the printers before createOrder runs, and
 * onOrderCreated prints with the stored label count and clears the form.
 */
package com.alsalio.nktms.app.make.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.base.util.PreferenceUtils;
import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.OrderFeeDto;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.app.make.activity.MakeOrderActivity;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.ui.view.dialog.EditDialog;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.nktms.lib.xbase.widget.RippleTextView;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.utils.MakeUnit;
import com.alsalio.nktms.utils.PayType;
import com.alsalio.nktms.view.make.ArrivedView;
import com.alsalio.nktms.view.make.CargoView;
import com.alsalio.nktms.view.make.ConsignView;
import com.alsalio.nktms.view.make.ExpensesView;
import com.alsalio.nktms.view.make.OnTextChangedListener;
import com.alsalio.nktms.view.make.ReceiptCountChangedListener;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

/**
 * Order entry screen. It stacks the arrival, consignee, consigner, cargo and expenses views,
 * checks the input and submits the order. It then prints, if asked, and clears the form for the
 * next order. The numeric codes passed to OrderApi, MakeModule and the requests come back through
 * onLoading, onHandlerResult and onError, so the sender and the switch case must use the same
 * code.
 */
public class MakeOrderFragment extends BaseFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * One Handler serves every debounced lookup; each post and cancelPendingSearch clears all its
	 * callbacks first, so at most one lookup is pending at any time.
	 */
	private Handler handler = new Handler();
	private TextView saveButton;
	private ArrivedView arrivedView;// 到达站点
	ConsignView consigneeView;
	ConsignView consignerView;
	CargoView cargoView;
	private ScrollView contentScroll;
	ExpensesView expensesView;
	/**
	 * Customer picked from a lookup popup; set to null on any edit of its section so a changed
	 * name or phone is never sent with the old customer id.
	 */
	CustomerModel consignerCustomer;
	CustomerModel consigneeCustomer;
	/**
	 * The one popup open at a time, shared by station, customer and delivery lists; dismissPopup
	 * closes it and sets the field back to null.
	 */
	private PopupWindow popupWindow;
	/**
	 * Anchor for popups opened through showPopupList; in this class only handleStationInput
	 * assigns it, so customer and delivery lists open under the arrival view, and none open before
	 * the first station input.
	 */
	View anchorView;
	/**
	 * Screen density, used by scrollToView to turn its 90 dp top margin into pixels.
	 */
	private float displayDensity;
	private String sourceStationName;
	/**
	 * The user's own station id, taken from UserConfig in initData and sent as the source station
	 * of every query and of the order.
	 */
	int stationId;

	private double collectFee;// 代收货款手续费
	/**
	 * Label count passed to OrderPrintHelper. It is fixed when the order is submitted and read again
	 * when the create result arrives.
	 */
	int printCount;// 打印单号数量
	SwitchCompat printLabelSwitch;
	SwitchCompat printOrderSwitch;
	/**
	 * Route picked for the order: targetStationId and targetStationName are the destination, and
	 * sourceStationId and sourceStationName are read as the route station. It stays null until a
	 * station match or a customer with a stored target fills it.
	 */
	TrafficResponse trafficResponse;
	private int collectType = 1; // 只支持现金、转账


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_make_order, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Resources resources = getResources();
		displayDensity = resources.getDisplayMetrics().density;
		initViews(view);
		bindListeners();
		initData();
	}

	/**
	 * The print switches come back from preferences stored as the strings "true" or "false".
	 * Boolean.valueOf gives false for a missing value, so both switches start off on first use.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		UserConfig userConfig = UserConfig.getInstance();
		stationId = userConfig.getStationId();
		if (bundle != null) {
			sourceStationName = bundle.getString("name");
		}
		// 打印标签按键
		String isPrintLabel = PreferenceUtils.getString(getActivity(), "isPrintLabel");
		printLabelSwitch.setChecked(Boolean.valueOf(isPrintLabel));
		// 打印运单按键
		String isPrintOrder = PreferenceUtils.getString(getActivity(), "isPrintOrder");
		printOrderSwitch.setChecked(Boolean.valueOf(isPrintOrder));

		// MakeConfig.init runs before any getConfig call in this method, including the one inside
		// applyInsureFee.
		MakeConfig
				.init();
		// 如果开单时配置中允许保价，初始化保价费用
		if (MakeConfig.getConfig().isInsureActive())
		{
			applyInsureFee();
		}

		// Starts every form in cash collection mode until a consigner lookup reports another mode
		// through code 4113.
		setCollectType(1);
	}

	/**
	 * 如果有配置保价的情况，默认填好保价费用
	 */
	private void applyInsureFee() {
		int fee = MakeConfig.getConfig().getDefaultInsurePrice();
		if (fee > 0) {
			expensesView.applyConfig(BillConfig.insure_charge_fee);
			expensesView.setInsurePriceValue(String.valueOf(fee));
		}
	}

	private void bindListeners() {
		// Typing a station runs the match and popup; the pre-change hook drops pending lookups and
		// any open popup so stale results do not show.
		arrivedView.setOnTextChangedListener(new OnTextChangedListener() {

			@Override
			public void afterTextChanged(String text) {
				handleStationInput(text, arrivedView);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cancelPendingSearch();
			}
		});
		bindConsigneeListeners();
		bindConsignerListeners();
		saveButton.setOnClickListener(this);
		printOrderSwitch.setOnCheckedChangeListener(this);
		printLabelSwitch.setOnCheckedChangeListener(this);
		bindCargoListeners();
		bindExpensesListeners();
	}

	private void bindExpensesListeners() {
		expensesView.setButtonClickListener(new ExpensesView.ButtonClickListener() {

			@Override
			public void onPayTypeClicked(View v) {
				showPayTypeDialog();
			}

			@Override
			public void onPickTypeClicked(View v) {
				showPickTypeDialog();
			}

			@Override
			public void onConfigClicked(View v) {
				showBillConfigDialog();
			}
		});
		expensesView.setInputChangedListener(new ExpensesView.InputChangedListener() {

			@Override
			public void onCollectFeeChanged(double fee) {
				// Amounts under 1 are sent as 0 and others are cut to whole units, so 0.6 becomes
				// 0 and 12.7 becomes 12.
				queryFreight(fee < 1 ? 0 : (int) fee);
			}

			public void onRebateFeeChanged(double fee) {

			}

			@Override
			public void onInsuredFeeChanged(double fee) {

			}

			public void onOutTransferChanged(double fee) {

			}

			public void onRefundFeeChanged(double fee) {

			}

			public void onPickupFeeChanged(double fee) {

			}

			@Override
			public void onDeliveryFeeChanged(double fee) {

			}

			public void onFreightChanged(double freight) {
				// The query takes the collected amount, with the same rounding as in onCollectFeeChanged.
				double collect = expensesView.getCollectFee();
				queryFreight(collect < 1 ? 0 : (int) collect);
			}
		});
		expensesView.setFocusChangedListener(new ExpensesView.FocusChangedListener() {

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				// Each focus change in the expenses section scrolls the form so that section sits
				// near the top.
				scrollToView(expensesView);
			}
		});
		expensesView.setReceiptCountChangedListener(new ReceiptCountChangedListener() {

			@Override
			public void onReceiptCountChanged() {
				requestReceiptFee();
			}
		});
	}

	/**
	 * The fee returned for code 4104 is stored in collectFee and later written into the order fee
	 * by checkFees. With no route chosen, both the target and route ids go out as 0.
	 */
	private void queryFreight(int collectFee) {
		String consigneePhone = consigneeView.getPhone();
		String consigneeName = consigneeView.getName();
		String consignerPhone = consignerView.getPhone();
		String consignerName = consignerView.getName();
		int targetStationId = 0;
		int routeId = 0;
		if (trafficResponse != null) {
			targetStationId = trafficResponse.targetStationId;
			routeId = trafficResponse.sourceStationId;
		}
		OrderModule.calculateCollectFee(consigneePhone, consigneeName, consignerPhone, consignerName, collectFee, stationId,
				targetStationId, routeId, this, 4104);
	}


	/**
	 * Sends only the fields the receipt fee depends on: receipt count, current receipt fee, both
	 * parties, pay type and stations. A missing pay type goes as 0, and a missing route as ids 0.
	 * The result comes back as code 4112 and fills the receipt fee field.
	 */
	final void requestReceiptFee() {
		OrderDetail detail = new OrderDetail();
		detail.order = new OrderModel();
		detail.orderFee = new OrderFeeDto();
		detail.order.receiptNumber = expensesView.getReceiptCount();
		detail.orderFee.receiptFee = expensesView.getReceiptFee();
		detail.order.consigneeName = consigneeView.getName();
		detail.order.consigneePhone = consigneeView.getPhone();
		detail.order.consignerName = consignerView.getName();
		detail.order.consignerPhone = consignerView.getPhone();
		PayType payType = expensesView.getPayType();
		if (payType != null) {
			detail.orderFee.paymentType = payType.mStatu;
		}else{
			detail.orderFee.paymentType = 0;
		}

		detail.order.sourceStationId = stationId;
		detail.order.targetStationId = trafficResponse != null ? trafficResponse.targetStationId : 0;
		detail.order.routeStationId = trafficResponse != null ? trafficResponse.sourceStationId : 0;

		OrderApi.calculateReceiptFee(detail, this, 4112);
	}

	private void bindCargoListeners() {
		cargoView.setOnTextChangedListener(new OnTextChangedListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(String paramString) {

			}

		});
		cargoView.setButtonClickListener(new CargoView.OnActionButtonClickListener() {

			@Override
			public void onUnitTypeClick(TextView textView) {
				showUnitPriceDialog(textView);
			}

			@Override
			public void onPackTypeClick(View v) {
				showPackingDialog();
			}

			@Override
			public void onConfigClicked(View v) {
				showCargoConfigDialog();
			}
		});
		cargoView.setFocusChangedListener(new CargoView.OnFocusChangedListener() {

			@Override
			public void onFocusChanged() {
				scrollToView(cargoView);
			}
		});
	}

	/**
	 * Typing in the consigner phone field starts a consignor lookup; the save-customer button is
	 * hidden while it runs and set again when the result list arrives.
	 */
	private void bindConsignerListeners() {
		consignerView.setOnTextChangedListener(new OnTextChangedListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cancelPendingSearch();
				if (consignerCustomer != null) {
					consignerCustomer = null;
				}
			}

			@Override
			public void afterTextChanged(String text) {
				ConsignView consignView = consignerView;
				// Only edits made while the phone field has focus act here; name or address edits
				// only drop the linked customer.
				if (consignView.hasFocusToPhone()) {
					// An empty field hides the save-customer button.
					if (text.length() == 0) {
						consignerView.setSaveButtonVisibility(View.GONE);
					}
					else if (consignerCustomer != null) {
						updateSaveButton(consignerView, false);
					}
					else if (!consignView.getName().isEmpty() && !consignView.getPhone().isEmpty()) {
						delaySearchStation(text);
						consignerView.setSaveButtonVisibility(View.GONE);
					}
				}
			}
		});
		consignerView.setSaveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCustomer(consignerView);
			}
		});
		consignerView.setFocusChangedListener(new ConsignView.OnFocusChangedListener() {

			@Override
			public void onFocusChanged() {
				scrollToView(consignerView);
			}
		});
	}

	/**
	 * Same flow as the consigner section, but the delayed lookup searches consignees and returns
	 * with code 4098.
	 */
	private void bindConsigneeListeners() {
		consigneeView.setOnTextChangedListener(new OnTextChangedListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cancelPendingSearch();
				if (consigneeCustomer != null) {
					consigneeCustomer = null;
				}
			}

			@Override
			public void afterTextChanged(String text) {
				ConsignView consignView = consigneeView;
				if (consignView.hasFocusToPhone()) {
					if (text.length() == 0) {
						consigneeView.setSaveButtonVisibility(View.GONE);
					}
					else if (consigneeCustomer != null) {
						updateSaveButton(consigneeView, false);
					}
					else if (!consignView.getName().isEmpty() && !consignView.getPhone().isEmpty()) {
						consigneeView.setSaveButtonVisibility(View.GONE);
						delayQueryByPhone(text, true, true);
					}
				}
			}
		});
		consigneeView.setSaveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCustomer(consigneeView);
			}
		});
		consigneeView.setFocusChangedListener(new ConsignView.OnFocusChangedListener() {

			@Override
			public void onFocusChanged() {
				scrollToView(consigneeView);
			}
		});
	}


	/**
	 * Asks for the consigner's collect mode; with no linked customer the id goes as 0 and only
	 * phone and name identify it. The Integer result under code 4113 goes to setCollectType.
	 */
	final void queryConsignerInfo()
	{
		int consignerId = consignerCustomer != null ? consignerCustomer.getId() : 0;
		MakeModule.getCollectPaymentType(this, consignerView.getPhone(), consignerView.getName(), 0, consignerId, 4113);
	}

	/**
	 * Picking delivery to the door also needs a consignee address, so the address field is focused
	 * or, if not shown, added. Pickup and delivery fee items are added only when the config
	 * enables them.
	 */
	final void showPickTypeDialog() {
		ListDialogBuilder builder = new ListDialogBuilder(getContext());
		List<PickType> pickTypes = PickType.getPickTypes();
		builder.setItems(true, pickTypes, new ItemSelectListener<PickType>() {

			@Override
			public void onItemSelected(PickType pickType, View anchor) {
				expensesView.setPickStatus(pickType.getStatus());
				if (pickType == PickType.PICK_SEND) {
					if (consigneeView.isEditAddress()) {
						consigneeView.focusAddress();
					}
					else {
						consigneeView.showConfigItem(BillConfig.consingen_address);
					}
				}
				switch (pickType) {
					case PICK_SEND:
						if (MakeConfig.getConfig().isPickupFeeActive()) {
							expensesView.applyConfig(BillConfig.pick);
						}
						if (MakeConfig.getConfig().isDeliveryFeeActive()) {
							expensesView.applyConfig(BillConfig.delivery);
						}

						break;
				}
			}
		}, true).setTitle("送货方式选择");
	}

	/**
	 * Choosing receipt payment sets the receipt count to 1 and asks the server for the matching
	 * fee at once.
	 */
	final void showPayTypeDialog() {
		ListDialogBuilder builder = new ListDialogBuilder(getContext());
		List<PayType> payTypes = PayType.getMakeBillPayTypes();
		builder.setItems(true, payTypes, new ItemSelectListener<PayType>() {

			@Override
			public void onItemSelected(PayType payType, View anchor) {
				expensesView.setPayType(payType);
				//如果选择回单付，默认填写回单费
				if (payType == PayType.BACK_PAY) {
					expensesView.setReceiptNumberValue("1");
					requestReceiptFee();
				}
			}
		}, true).setTitle("付款方式选择");
	}

	final void showBillConfigDialog() {
		final List<BillConfig> configs = expensesView.getEnableConfigs();
		ListDialogBuilder builder = new ListDialogBuilder(getContext());
		builder.setItems(true, configs, new ItemSelectListener<BillConfig>() {

			@Override
			public void onItemSelected(BillConfig config, View anchor) {
				expensesView.applyConfig(config);
			}
		}, true);
	}

	/**
	 * Waits 350 ms after the last keystroke before searching consignors by phone; each new
	 * keystroke removes the pending search, so only the final text is queried.
	 */
	private void delaySearchStation(final String text) {
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MakeModule.findConsignorByPhone(text, MakeOrderFragment.this, 4100);
			}
		}, 350L);
	}

	final void showCargoConfigDialog() {
		final List<BillConfig> configs = cargoView.getBillConfigs();
		ListDialogBuilder builder = new ListDialogBuilder(getContext());
		builder.setItems(true, configs, new ItemSelectListener<BillConfig>() {

			@Override
			public void onItemSelected(BillConfig config, View anchor) {
				cargoView.addConfigItem(config);
			}
		}, true);
	}

	private void showUnitPriceDialog(View anchorView) {
		final List<MakeUnit> units = MakeUnit.getUnitTypes();
		DropDownPopupHelper.show(getActivity(), units, anchorView, new ItemSelectListener<MakeUnit>() {

			@Override
			public void onItemSelected(MakeUnit makeUnit, View anchor) {
				// The label shows the price unit next to the currency, and the unit status is kept
				// as the index that checkCargo stores in unitValue.
				cargoView.setUnitValue(String.format("元 / %s", makeUnit.getItemTxt()), makeUnit.getStatus());
			}
		}, R.layout.popup_item_price);
	}

	final void showPackingDialog() {
		ListDialogBuilder builder = new ListDialogBuilder(getActivity());
		final List<String> packOptions = MakeConfig.getConfig().getOverPack();
		builder.setStringItems(true, packOptions, new ItemSelectListener<String>() {

			@Override
			public void onItemSelected(String selected, View anchor) {
				cargoView.setPackValue(selected);
			}
		}, true).setTitle("包装选择");
	}

	/**
	 * The result returns as code 4101; success shows a toast and resets whichever section has
	 * focus, and a failure shows the server message if there is one.
	 */
	private void saveCustomer(ConsignView consignView) {
		MakeModule.saveCustomer(this, consignView.getPhone(), consignView.getName(), consignView.getAddress(),
				4101);
	}

	/**
	 * The button shows only for a phone of at least 7 characters with a non-empty name, and force
	 * hides it anyway; for example a 6-digit phone hides it even when no match was found.
	 */
	private void updateSaveButton(ConsignView consignView, boolean force) {
			String phone = consignView.getPhone();
			String name = consignView.getName();
			if (phone.length() < 7 || name.length() <= 0 || force) {
				consignView.setSaveButtonVisibility(View.GONE);
			} else {
				consignView.setSaveButtonVisibility(View.VISIBLE);
			}
	}

	/**
	 * Shared debounce for both parties: it clears every pending callback, so a consignee lookup
	 * cancels a pending consignor one and the reverse.
	 */
	private void delayQueryByPhone(final String text, final boolean isConsignee, final boolean isKeyInput) {
		handler.removeCallbacksAndMessages(null);// 清理其他延迟执行的任务
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isConsignee) {
					MakeModule.findConsigneeByPhone(text, MakeOrderFragment.this, 4098);
				}
				else {
					MakeModule.findConsignorByPhone(text, MakeOrderFragment.this, 4100);
				}
			}
		}, 350L);
	}

	/**
	 * Sections go in at fixed indices 0 to 4 of main_content; the config swaps only positions 1
	 * and 2, and collectOrderData checks the parties in the same order so the first error shown is
	 * the topmost.
	 */
	private void initViews(View view) {
		FragmentActivity activity = getActivity();
		contentScroll = (ScrollView) view.findViewById(R.id.make_order_sl);
		saveButton = (TextView) view.findViewById(R.id.make_save);
		printLabelSwitch = (SwitchCompat) view.findViewById(R.id.make_print_1);
		printOrderSwitch = (SwitchCompat) view.findViewById(R.id.make_print_2);
		ViewGroup groupView = (ViewGroup) view.findViewById(R.id.main_content);
		arrivedView = new ArrivedView(activity);
		groupView.addView(arrivedView, 0);
		consigneeView = new ConsignView(activity, true);
		consignerView = new ConsignView(activity, false);
		if (MakeConfig.getConfig().isConsignorInFront()) {
			groupView.addView(consignerView, 1);
			groupView.addView(consigneeView, 2);
		}
		else {
			groupView.addView(consigneeView, 1);
			groupView.addView(consignerView, 2);
		}

		cargoView = new CargoView(getActivity());
		groupView.addView(cargoView, 3);
		expensesView = new ExpensesView(getActivity());
		groupView.addView(expensesView, 4);
	}

	/**
	 * Text equal to the chosen station's name is left alone, so setting the arrived text from a
	 * selection does not search again.
	 */
	private void handleStationInput(String text, View anchorView) {
		if (text.length() > 0) {
			if (trafficResponse == null || !text.equals(trafficResponse.targetStationName)) {
				List<TrafficResponse> responses = MakeConfig.getConfig().findArrivedSiteLikeArg(text);
				if (responses != null && !responses.isEmpty()) {
					// The first match becomes the working route right away and the receipt fee is
					// asked for, even before the user picks from the popup.
					trafficResponse = responses.get(0);
					requestReceiptFee();
				}
				// With no matches the earlier route stays set, but checkTargetStation will refuse
				// it because its name differs from the typed text.
				this.anchorView = anchorView;
				showPopupList(getActivity(), responses, new ItemSelectListener<TrafficResponse>() {

					@Override
					public void onItemSelected(TrafficResponse response, View anchor) {
						applyTraffic(response);
					}
				});
			}
		}
		else
		{
			// Clearing the field drops the route and the pass-by text, so checkTargetStation will
			// ask for a station.
			cancelPendingSearch();
			arrivedView.setPassByText("");
			trafficResponse = null;
		}
	}

	/**
	 * A null selection changes nothing; otherwise the route texts are filled, focus moves on and
	 * the receipt fee is asked for again for the new stations.
	 */
	private void applyTraffic(TrafficResponse trafficResponse) {
		if (trafficResponse != null) {
			this.trafficResponse = trafficResponse;
			applyRouteTexts(this.trafficResponse.targetStationName, this.trafficResponse.sourceStationName);
			arrivedView.focusArrivedItem();
			requestReceiptFee();
		}
	}

	/**
	 * A non-blank route station means a transfer, so the out-transfer fee item is added and
	 * enabled; without one it is disabled and its value cleared.
	 */
	private void applyRouteTexts(String title, String passBy) {
		boolean noTitle = StringUtils.isBlank(title);
		arrivedView.setArrivedText(noTitle ? "" : title);
		boolean noPassBy = StringUtils.isBlank(passBy);
		arrivedView.setPassByText(noPassBy ? "" : passBy);
		if (!noPassBy)
		{
			expensesView.applyConfig(BillConfig.out_transfer);
			expensesView.setOutTransferEnable(true);
		}
		else
		{
			expensesView.setOutTransferEnable(false);
			expensesView.setOutTransferValue("");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.make_save:
				hideSoftKeyboard();
				submitOrder();
				break;
			default:
				break;
		}
	}

	/**
	 * With no printing, the order is sent at once and the save button is disabled until code 4103
	 * returns. With printing, the label count is the config maximum but never below 1. For
	 * example, with a maximum of 3 and 10 pieces with labels on, the user is asked to confirm.
	 * With 2 pieces, or with only the waybill switch on, printCount becomes the piece count.
	 */
	private void submitOrder() {
		Object[] data = collectOrderData();// 返回NULL，说明数据有误
		if (data == null || data.length != 3)
			return;
		OrderModel orderModel = (OrderModel) data[0];
		CargoModel cargoModel = (CargoModel) data[1];
		OrderFeeModel orderFeeModel = (OrderFeeModel) data[2];
		boolean printLabel = printLabelSwitch.isChecked();
		boolean printOrder = printOrderSwitch.isChecked();
		if (printLabel || printOrder) {
			printCount = Math.max(1, MakeConfig.getConfig().getNotePrintMax());
			if (printLabel && cargoModel.quantity > printCount) {
				confirmSubmit(cargoModel.quantity, orderModel, cargoModel, orderFeeModel);
			}
			else {
				printCount = cargoModel.quantity;
				printAndSubmit(orderModel, cargoModel, orderFeeModel);
			}
		}
		else {
			saveButton.setEnabled(false);
			OrderApi.getInstance().createOrder(orderModel, cargoModel, orderFeeModel, this, 4103);
		}
	}

	/**
	 * Cancel only closes the dialog, so no order is created. Confirm submits with printCount left
	 * at the capped value set by submitOrder, for example 3 labels for 10 pieces.
	 */
	private void confirmSubmit(final int packageCount, final OrderModel order, final CargoModel cargo, final OrderFeeModel orderFee) {
		final EditDialog confirmDialog = new EditDialog(getActivity(), packageCount);
		confirmDialog.setLeftListener("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();

			}
		});
		confirmDialog.setRightButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				printAndSubmit(order, cargo, orderFee);
				confirmDialog.dismiss();
			}
		});

	}

	/**
	 * Submission goes ahead only when every chosen print type has a printer set. With both
	 * switches on and both printers blank one general prompt shows. Otherwise the waybill printer
	 * is checked before the label printer. Each prompt opens PrintSettingActivity and leaves the
	 * order unsent with the save button still enabled.
	 */
	private void printAndSubmit(final OrderModel order, final CargoModel cargo, final OrderFeeModel orderFee) {
		MakeOrderActivity activity = (MakeOrderActivity) getBaseActivity();
		if (activity != null) {
			boolean printOrder = printOrderSwitch.isChecked();
			boolean printLabel = printLabelSwitch.isChecked();
			if (!printOrder && !printLabel) {
				return;
			}
			String labelPrinter = PrintConfig.getInstance().getLabel();
			String orderPrinter = PrintConfig.getInstance().getOrder();
			boolean noOrderPrinter = StringUtils.isBlank(orderPrinter);
			boolean noLabelPrinter = StringUtils.isBlank(labelPrinter);
			if (printLabel && printOrder && noOrderPrinter && noLabelPrinter) {
				activity.showConfirmDialog("打印机没有设置，去设置", new RippleTextView.OnRippleCompleteListener() {

					@Override
					public void onComplete(View v) {
						Intent intent = new Intent(getActivity(), PrintSettingActivity.class);
						startActivity(intent);
					}
				});
				return;
			}
			if (printOrder && noOrderPrinter) {
				activity.showConfirmDialog("运单打印机没有设置，去设置", new RippleTextView.OnRippleCompleteListener() {

					@Override
					public void onComplete(View v) {
						Intent intent = new Intent(getActivity(), PrintSettingActivity.class);
						startActivity(intent);
					}
				});
				return;
			}
			if (printLabel && noLabelPrinter) {
				activity.showConfirmDialog("标签打印机没有设置，去设置", new RippleTextView.OnRippleCompleteListener() {

					@Override
					public void onComplete(View v) {
						Intent intent = new Intent(getActivity(), PrintSettingActivity.class);
						startActivity(intent);
					}
				});
			}else {
				saveButton.setEnabled(false);
				OrderApi.getInstance().createOrder(order, cargo, orderFee, this, 4103);
			}
		}
	}

	/**
	 * The do-while(false) block lets each failed check break out to the one error dialog; null
	 * means invalid input. On success the three models are returned in the order submitOrder casts
	 * them.
	 */
	private Object[] collectOrderData() {
		String error;
		OrderModel model = new OrderModel();// 运单信息
		CargoModel cargo = new CargoModel();// 货物信息
		OrderFeeModel orderFee = new OrderFeeModel();// 运费信息
		do {// 收集到达站点数据
			error = checkTargetStation(model);
			if (error != null) {
				break;
			}
			if (MakeConfig.getConfig().isConsignorInFront()) {
				error = checkConsigner(model, cargo);
				if (error != null) {
					break;
				}
				error = checkConsignee(model, cargo);
				if (error != null) {
					break;
				}
			}
			else {
				error = checkConsignee(model, cargo);
				if (error != null) {
					break;
				}
				error = checkConsigner(model, cargo);
				if (error != null) {
					break;
				}
			}
			error = checkCargo(cargo);
			if (error != null) {
				break;
			}
			error = checkFees(orderFee, model);
			if (error != null) {
				break;
			}
			model.sourceStationId = stationId;
			model.sourceStation = sourceStationName;
			UserConfig userConfig = UserConfig.getInstance();
			model.ename = userConfig.getEname();
			return new Object[] { model, cargo, orderFee };
		} while (false);
		if (error != null)
			showErrorDialog(error);
		return null;
	}

	/**
	 * The typed name must equal the chosen route's target name exactly, so a station typed but
	 * never matched or picked fails. The pay type list is also required to be non-empty before any
	 * party is checked.
	 */
	private String checkTargetStation(OrderModel order) {
		String targetStation = arrivedView.getArrivedText();
		if (StringUtils.isBlank(targetStation)) {
			arrivedView.resetArrivedItem();
			return "请选择到达站点";
		}
		if (trafficResponse == null || !targetStation.equals(trafficResponse.targetStationName)) {
			arrivedView.resetArrivedItem();
			return "该站点无法到达";
		}
		if (PayType.getMakeBillPayTypes().size() == 0) {
			return "暂无付款方式，请前往后台添加";
		}
		order.targetStationId = trafficResponse.targetStationId;
		order.targetStation = trafficResponse.targetStationName;
		order.routeStationId = trafficResponse.sourceStationId;
		order.routeStation = trafficResponse.sourceStationName == null ? "" : trafficResponse.sourceStationName;
		return null;
	}

	/**
	 * The phone must be 7 to 12 characters, so a 6-digit number fails and the phone field takes
	 * focus. The customer id is copied into both the order and the cargo only when a customer is
	 * linked.
	 */
	private String checkConsignee(OrderModel order, CargoModel cargo) {
		String phone = consigneeView.getPhone();
		String name = consigneeView.getName();
		do {
			if (StringUtils.isBlank(phone) || phone.length() < 7 || phone.length() > 12) {
				consigneeView.focusPhone();
				return "收货人电话有误，请输入7-12位数字";
			}
			if (StringUtils.isBlank(name)) {
				consigneeView.focusName();
				return "请填写收货人姓名";
			}
		} while (false);
		if(consigneeCustomer!=null){
			order.consigneeId = cargo.consigneeId = consigneeCustomer.getId();
		}
		order.consigneePhone = phone;
		order.consigneeName = name;
		order.consigneeAddress = consigneeView.getAddress();
		return null;
	}

	/**
	 * An ID number is always checked for format when filled; the config only decides whether an
	 * empty one is allowed.
	 */
	private String checkConsigner(OrderModel order, CargoModel cargo) {
		String phone = consignerView.getPhone();
		String name = consignerView.getName();
		String idNumber = consignerView.getIdNumber();
		do {
			if (StringUtils.isBlank(phone) || phone.length() < 7 || phone.length() > 12) {
				consignerView.focusPhone();
				return "发货人电话有误，请输入7-12位数字";
			}
			if (StringUtils.isBlank(name)) {
				consignerView.focusName();
				return "请填写发货人姓名";
			} else {
				//身份证号码是否必填
				if (MakeConfig.getConfig().needConsignorIDNumber()) {
					if (TextUtils.isEmpty(idNumber)) {
						consignerView.focusIdNumber();
						return "请填写发货人身份证号";
					}
					if (!StringUtils.isIdNumber(idNumber)) {
						consignerView.focusIdNumber();
						return "发货人身份证格式不正确";
					}
				} //不必填情况下，如果身份证号码填写，则需要进行格式验证
				else {
					if (!TextUtils.isEmpty(idNumber)) {
						if (!StringUtils.isIdNumber(idNumber)) {
							consignerView.focusIdNumber();
							return "发货人身份证格式不正确";
						}
					}
				}
			}

			break;
		} while (false);
		if(consignerCustomer!=null){
			order.consignerId = cargo.consignerId = consignerCustomer.getId();
		}
		order.consignerPhone = phone;
		order.consignerName = name;
		order.consignerAddress = consignerView.getAddress();
		order.consignerIdNo = consignerView.getIdNumber();
		return null;
	}

	/**
	 * A piece count of 0 is refused, and when the config requires them, a weight or volume of
	 * exactly 0 is refused too. The model is filled only after every check passes, so a failure
	 * leaves it empty.
	 */
	private String checkCargo(CargoModel cargo) {
		String name = cargoView.getCargoName();
		if (StringUtils.isBlank(name)) {
			cargoView.focusName();
			return "货物名称必须填写";
		}
		int count = cargoView.getPieceCount();
		if (count == 0) {
			cargoView.focusPiece();
			return "货物件数必须填写";
		}

		double weight = cargoView.getWeight();
		double volume = cargoView.getVolume();
		//重量体积检查
		if (MakeConfig.getConfig().isRequiredWeightVolume()){
			if (weight == 0){
				return " 重量必须填写";
			}
			if (volume == 0) {
				return " 体积必须填写";
			}
		}

		//包装检查
		String pack = cargoView.getPack();
		if (MakeConfig.getConfig().isRequiredOverpack() && TextUtils.isEmpty(pack)) {
			return "包装为必须填写！";
		}
		cargo.name = name;
		cargo.quantity = count;
		cargo.overpack = pack;
		cargo.weight = weight;
		cargo.volume = volume;
		cargo.unitPrice = cargoView.getUnitPrice();
		cargo.unitValue = cargoView.getUnitIndex();
		return null;
	}

	/**
	 * Copies fees from the expenses view and checks the payment rules in order: freight present,
	 * receipt count at least 1 for receipt payment, consignee address for delivery, then collect
	 * rules and totals.
	 */
	private String checkFees(OrderFeeModel orderFee, OrderModel order) {
		do {
			// 运费检查
			if (!expensesView.hasFreight()) {
				expensesView.focusFreight();
				return "请输入运费";
			}
			Double freight = expensesView.getFreight();
			order.receiptNumber = expensesView.getReceiptCount();
			order.salesmanName = expensesView.getSalesMan();
			order.comments = expensesView.getNote();
			order.waitDelivery = expensesView.getWaitStatus();
			orderFee.freight = freight;

			// 付款方式
			PayType payType = expensesView.getPayType();
			if (payType != null) {
				orderFee.paymentType = payType.mStatu;
				orderFee.paymentTypeName = payType.mName;
			}
			//如果是回单付类型，要输入回单数量
			if(orderFee.paymentType==PayType.BACK_PAY.mStatu.intValue()  && expensesView.getReceiptCount()<=0){
				expensesView.focusReceipt();
				return "您选择了回单付，回单份数至少为1";
			}
			// 送货方式
			orderFee.deliveryType = expensesView.getPickStatus();
			orderFee.deliveryTypeName=expensesView.getDeliveryType();
			//如果是送货类型，要输入地址
			if(orderFee.deliveryType==PickType.PICK_SEND.getStatus().intValue()){
				if(order.consigneeAddress==null || order.consigneeAddress.length()==0){
					consigneeView.showConfigItem(BillConfig.consingen_address);
					consigneeView.focusAddress();
					return "您选择了送货，收货人地址必须填写";
				}
			}

			// 现金方式不允许代收货款
			if ((expensesView.getCollectFee()>0) & (collectType == 1)&& !MakeConfig.getConfig().cashPaymentEnable())
			{
				return "代收货款不允许开现金运单，请先维护成卡类客户";
			}

			//记录费
			orderFee.recordFee =(double) MakeConfig.getConfig().getMakeFee();

			// 回扣费
			orderFee.rebate = expensesView.getRebateFee();

			// 返款费
			orderFee.refund = expensesView.getRefundFee();

			// 保价费
			orderFee.insurePrice = expensesView.getInsureFee();
			orderFee.insureFee = expensesView.getInsuranceFee();

			// 代收货款及其手续费
			orderFee.paymentCollect = expensesView.getCollectFee();
			orderFee.collectFee = collectFee;

			// 提货费
			orderFee.pickupFee = expensesView.getPickUpFee();

			// 送货费
			orderFee.deliveryFee = expensesView.getDeliveryFee();

			// 预留外转费用
			orderFee.reserveTransitFee = expensesView.getOutTransferFee();

			//保管费
			orderFee.storageFee = expensesView.getStorageFee();

			//回单费
			orderFee.receiptFee = expensesView.getReceiptFee();

			// For cargo-value payment the collected amount must cover the collect fee plus the
			// total, so 100 collected against a fee of 5 and a total of 98 fails, as 100 is under
			// 103.
			int totalFee = expensesView.getTotalFee();
			if (orderFee.paymentType == PayType.CARGOPRICE_PAY.mStatu.intValue() && (//
					orderFee.paymentCollect == null || orderFee.paymentCollect < (orderFee.collectFee == null ? 0//
							: orderFee.collectFee) + totalFee)) {
				return "代收货款金额不足";
			}
			// Freight must cover refund, rebate and reserved transfer together, with each missing
			// value counted as 0; for example a freight of 50 against 20, 10 and 25 fails, as 55
			// is over 50.
			if (orderFee.freight < (orderFee.refund == null ? 0 : orderFee.refund)//
					+ (orderFee.rebate == null ? 0 : orderFee.rebate)//
					+ (orderFee.reserveTransitFee == null ? 0 : orderFee.reserveTransitFee)) {
				return "运费不能小于返款加回扣加预留外转费，请核实";
			}

		} while (false);
		return null;
	}


	/**
	 * A null or empty list closes the open popup, and with no anchor nothing is shown; otherwise
	 * the old popup is closed before the new one is kept in popupWindow.
	 */
	private <T> void showPopupList(Activity activity, List<T> items, ItemSelectListener<T> selectListener) {
		if(items==null){
			dismissPopup();
		}else if (items.size() == 0) {
			dismissPopup();
		}
		else {
			if (anchorView != null) {
				dismissPopup();
				popupWindow = DropDownPopupHelper.show(activity, items, anchorView, selectListener, Gravity.START
						| Gravity.CENTER_VERTICAL, 4);
			}
		}
	}

	final void cancelPendingSearch() {
		handler.removeCallbacksAndMessages(null);
		dismissPopup();
	}

	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Scrolls by the view's window y minus 90 dp; at density 2 a view at y 500 scrolls by 500 -
	 * 180 = 320 px, and a view above that mark gives a negative offset and scrolls up.
	 */
	private void scrollToView(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int yOffset = (int) (location[1] - 90 * displayDensity);
		contentScroll.smoothScrollBy(0, yOffset);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the popup so it does not outlive the fragment's window.
		dismissPopup();
	}

	@Override
	public void onLoading(int what) {
		super.onLoading(what);
		switch (what) {
			case 4103:
				showProgressDialog("数据处理中...");
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeHandlerMessage(int what) {
		super.beforeHandlerMessage(what);
		// Runs before each result is handled and hides the progress dialog that onLoading showed
		// for code 4103.
		dimissProgressDialog();
	}

	@Override
	public void onHandlerResult(int what, Object resultOBJ) {
		super.onHandlerResult(what, resultOBJ);
		switch (what) {
			case 4097:
			// Both codes carry a consignee list; this class sends only 4098, from the debounced
			// phone lookup.
			case 4098:
				onConsigneeListLoaded((List<CustomerModel>) resultOBJ);
				break;
			case 4099:
			// Both codes carry a consigner list; this class sends 4100 from both debounced
			// lookups.
			case 4100:
				onConsignerListLoaded((List<CustomerModel>) resultOBJ);
				break;
			case 4103:
				toastShow("开单成功");
				onOrderCreated(resultOBJ);
				break;
			case 4101:
				toastShow("保存成功");
				//清除焦点
				if (consignerView.hasFocus()) {
					consignerView.resetLater();
				} else if (consigneeView.hasFocus()) {
					consigneeView.resetLater();
				}
				break;
			case 4113:
				if (resultOBJ != null && resultOBJ instanceof Integer) {
					setCollectType(((Integer) resultOBJ));
				}
				break;
			case 4102:
				showDataPicker(resultOBJ);
				break;
			case 4105:
				if (resultOBJ != null && resultOBJ instanceof Double) {
					expensesView.setInsureFeeValue(resultOBJ.toString());
				}
				break;
			case 4104:
				if (resultOBJ != null && resultOBJ instanceof Double) {
					// The query result is kept for checkFees; results that are not a Double leave
					// the earlier value in place.
					collectFee = Double.parseDouble(resultOBJ.toString());
				}
				break;
			//这里是回单费机制查询结果
			case 4112:
				if (resultOBJ != null && resultOBJ instanceof Double) {
					expensesView.setReceiptFeeValue(resultOBJ.toString());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A value of 2 means transfer and shows its label; any other value, including an unknown one,
	 * shows cash.
	 */
	private void setCollectType(int args) {
		collectType = args;
		String collectTypeStr = args == 2 ? "转账" : "现金";
		expensesView.setCollectTypeValue(collectTypeStr);
	}

	/**
	 * Lists delivery type options in the shared popup and writes the chosen one into the expenses
	 * view.
	 */
	private void showDataPicker(Object resultOBJ) {
		if (resultOBJ != null) {
			showPopupList(getActivity(), (List<String>) resultOBJ, new ItemSelectListener<String>() {

				@Override
				public void onItemSelected(String item, View anchor) {
					expensesView.setDeliveryTypeValue(item);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void onConsignerListLoaded(List<CustomerModel> customers) {
		// 根据查询结果显示或隐藏保存按钮
		updateSaveButton(consignerView, customers != null && !customers.isEmpty());

		// 查询发货人的代收方式
		queryConsignerInfo();

		queryFreight((int)expensesView.getCollectFee());
		showPopupList(getActivity(), customers, new ItemSelectListener<CustomerModel>() {

			@Override
			public void onItemSelected(CustomerModel customer, View anchor) {
				consignerView.set(customer);
				consignerCustomer = customer;
				applyCustomerTarget(consignerCustomer);
			}
		});
	}

	@Override
	public void onError(int what, String error, AsynEventException exception) {
		super.onError(what, error, exception);
		switch (what) {
			case 4103:
				toastShow(StringUtils.isBlank(error) ? "开单失败" : error);
				saveButton.setEnabled(true);
				break;
			case 4101:
				if (!TextUtils.isEmpty(error)) {
					toastShow(error);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideSoftKeyboard();
		// Drops a pending lookup so it cannot fire while the screen is hidden.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The dialog has a message and one confirm button that closes it.
	 */
	private void showErrorDialog(String message) {
		final MessageDialog dialog = new MessageDialog(getContext(), false);
		dialog.setMessage(message);
		dialog.setTitle(null);
		dialog.setSubTitle(null);
		dialog.setButtons(null, null);
		dialog.setPositiveButton("确定", new RippleTextView.OnRippleCompleteListener() {

			@Override
			public void onComplete(View rippleTextView) {
				dialog.cancel();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void onConsigneeListLoaded(List<CustomerModel> customers) {
		// 根据查询结果显示或隐藏保存按钮
		updateSaveButton(consigneeView, customers != null && !customers.isEmpty());
		showPopupList(getActivity(), customers, new ItemSelectListener<CustomerModel>() {

			@Override
			public void onItemSelected(CustomerModel customer, View anchor) {
				consigneeView.set(customer);
				consigneeCustomer = customer;
				applyCustomerTarget(consigneeCustomer);
			}
		});
	}

	/**
	 * A customer's stored route is used only when it has a target station and no route is chosen
	 * yet, so a station the user already picked is never overwritten.
	 */
	private void applyCustomerTarget(CustomerModel customer) {
		int targetStationId = customer.getTargetStationId();
		if (targetStationId == 0 || trafficResponse != null) {
			return;
		}
		trafficResponse = new TrafficResponse();
		trafficResponse.targetStationId = targetStationId;
		trafficResponse.targetStationName = customer.getTargetStation();
		trafficResponse.sourceStationId = customer.getRouteStationId();
		trafficResponse.sourceStationName = customer.getRouteStation();
		applyRouteTexts(trafficResponse.targetStationName, trafficResponse.sourceStationName);
	}

	/**
	 * The result's string form is the order number, and the print switches are read now, not at
	 * submit time. After printing the whole form is cleared, the route and both customers are set
	 * to null, the collect fee goes back to 0, and the default insure fee is put back.
	 */
	private void onOrderCreated(Object OBJ) {
		boolean printLabel = printLabelSwitch.isChecked();
		boolean printOrder = printOrderSwitch.isChecked();
		String orderNo = OBJ.toString();
		if (printLabel || printOrder) {
			OrderPrintHelper.INSTANCE.print(orderNo, printCount, 0, printLabel, printOrder);
		}

		//更新界面
		arrivedView.clearTexts();
		trafficResponse = null;
		consigneeView.clearValues();
		consigneeCustomer = null;
		consignerView.clearValues();
		consignerCustomer = null;
		expensesView.reset();
		cargoView.clearValues();
		arrivedView.resetArrivedItem();
		collectFee = 0;
		saveButton.setEnabled(true);

		//如果保价，创建完毕运单后保价费用默认显示
		applyInsureFee();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.make_print_1:
				// 保存设置
				PreferenceUtils.putString(getActivity(), "isPrintLabel", String.valueOf(isChecked));
				break;
			case R.id.make_print_2:
				// 保存设置
				PreferenceUtils.putString(getActivity(), "isPrintOrder", String.valueOf(isChecked));
				break;
		}

	}

}
