/*
 * Collects the sign-search criteria and opens SignSearchResultActivity with them packed in an
 * IntentEntitySearch. The criteria are order number, consignee name and phone, source station,
 * operator, sign source, a date range and three order-type checkboxes. Typing in the lookup fields
 * sends keyword searches tagged with request codes 3301 to 3304, and onHandlerResult routes each
 * reply by its code to the matching adapter and popup. The selected operator, consignee and source
 * station entities are kept only while the typed text still matches them, and validateInput checks
 * this before search builds the query. The package-private fields are also reachable by the
 * listener and callback classes, each of which is built with this activity.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.module.CollectModule;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.app.operation.entity.IntentEntitySearch;
import com.alsalio.nktms.http.response.SearchGetConsineeEntity;
import com.alsalio.nktms.http.response.SearchGetEmployeesEntity;
import com.alsalio.nktms.app.operation.entity.SignSearchFromStatus;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignSearchActivity extends HeaderActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Copied into queryParam.receiveType when searching; it starts at 0 and nothing shown here
	 * changes it.
	 */
	int receiveType = 0;
	/**
	 * Entities picked for the search; a null entity means that criterion is left out of the query.
	 */
	OrganizationModel sourceStation;
	SearchGetEmployeesEntity operator;
	SearchGetConsineeEntity consignee;

	/**
	 * Each flag is set back to true when its search reply or error arrives, and is lowered only
	 * while this activity writes text into a field itself.
	 */
	boolean operatorReady = true;
	boolean sourceStationWatching = true;
	boolean consigneePhoneWatching = true;
	boolean consigneeWatching = true;

	DropEditText operatorEdit;
	private EditText orderNumberEdit;
	DropEditText consigneeEdit;
	DropEditText consigneePhoneEdit;
	DropEditText sourceStationEdit;
	TextView signFromView;
	private TextView signDateView;
	private TextView searchButton;
	private ScrollView scrollView;
	private List<SearchGetEmployeesEntity> employeeResults;
	private List<SearchGetConsineeEntity> consigneeResults;
	private List<SearchGetConsineeEntity> consigneePhoneResults;
	private SourceStationAdapter sourceStationAdapter;
	private OperatorAdapter operatorAdapter;
	private ConsigneeAdapter consigneeAdapter;
	private ConsigneePhoneAdapter phoneAdapter;
	private CheckBox normalOrderCheck;
	private CheckBox originalOrderCheck;
	private CheckBox backOrderCheck;
	private float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sign_search_view);
		this.setCenterTitle("签收搜索");
		this.findViews();
		this.initClickListeners();
		this.initDefaultDates();
		
	}

	private void initClickListeners() {
		signDateView.setOnClickListener(this);
		signFromView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		originalOrderCheck.setOnCheckedChangeListener(this);
		normalOrderCheck.setOnCheckedChangeListener(this);
		backOrderCheck.setOnCheckedChangeListener(this);

		this.initOrderNumberEdit();
		this.initConsigneeEdit();
		this.initConsigneePhoneEdit();
		this.initSourceStationEdit();
		this.initOperatorEdit();
	}


	private void initSourceStationEdit() {
		sourceStationEdit.setOnFocusChangeListener(new SourceStationFocusListener(this));
		sourceStationAdapter = new SourceStationAdapter(this, this, R.layout.layout_popup_dialog_item, null);
		sourceStationEdit.setAdapter(sourceStationAdapter);
		sourceStationEdit.addTextChangedListener(new SourceStationWatcher(this));
		sourceStationEdit.setDropEdittextOnItemClick(new SourceStationItemClickListener(this));
	}

	/**
	 * An empty key hides the popup and sends nothing; otherwise the organisation search reply
	 * comes back through onHandlerResult under code 3304.
	 */
	void querySourceStations(String key) {
		if (TextUtils.isEmpty(key)) {
			sourceStationEdit.hidePopup();
		} else {
			CollectModule.getInstance().searchOrgByKeyword(key, 3304, this);
		}
	}

	private void initConsigneePhoneEdit() {
		consigneePhoneEdit.setOnFocusChangeListener(new ConsigneePhoneFocusListener(this));
		consigneePhoneResults = new ArrayList<>();
		phoneAdapter = new ConsigneePhoneAdapter(this, this, R.layout.layout_popup_dialog_item, consigneePhoneResults);
		consigneePhoneEdit.setAdapter(phoneAdapter);
		consigneePhoneEdit.addTextChangedListener(new ConsigneePhoneWatcher(this));
		consigneePhoneEdit.setDropEdittextOnItemClick(new ConsigneePhoneItemClickListener(this));
	}

	private void initConsigneeEdit() {
		consigneeEdit.setOnFocusChangeListener(new ConsigneeFocusListener(this));
		consigneeResults = new ArrayList<>();
		consigneeAdapter = new ConsigneeAdapter(this, this, R.layout.layout_popup_dialog_item, consigneeResults);
		consigneeEdit.setAdapter(consigneeAdapter);
		consigneeEdit.addTextChangedListener(new ConsigneeWatcher(this));
		consigneeEdit.setDropEdittextOnItemClick(new ConsigneeItemClickListener(this));
	}

	private void initOrderNumberEdit() {
		orderNumberEdit.setOnFocusChangeListener(new OrderNumberFocusListener(this));
	}

	private void initOperatorEdit() {
		operatorEdit.setOnFocusChangeListener(new OperatorFocusListener(this));
		employeeResults = new ArrayList<>();
		operatorAdapter = new OperatorAdapter(this, this, R.layout.layout_popup_dialog_item, employeeResults);
		operatorEdit.setAdapter(operatorAdapter);
		operatorEdit.addTextChangedListener(new OperatorWatcher(this));
		operatorEdit.setDropEdittextOnItemClick(new OperatorItemClickListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!originalOrderCheck.isChecked() && !normalOrderCheck.isChecked() && !backOrderCheck.isChecked()) {
			showToast("请至少选择一种运单类型");
			buttonView.setChecked(true);
		}
	}

	/**
	 * Empty text sends no request; a reply arrives in onHandlerResult as code 3301, or in onError
	 * under the same code.
	 */
	final void queryOperators() {
		final String query = operatorEdit.getText().toString();
		if (!TextUtils.isEmpty(query)) {
			OperationApi.searchOperators(3301, this, query);
		}
	}

	final void queryConsignees() {
		final String query = consigneeEdit.getText().toString();
		if (!TextUtils.isEmpty(query)) {
			OperationApi.searchConsignees(3302, this, query);
		}
	}

	final void queryConsigneePhones() {
		final String query = consigneePhoneEdit.getText().toString();
		if (!TextUtils.isEmpty(query)) {
			OperationApi.searchConsigneePhones(3303, this, query);
		}
	}

	private void findViews() {
		signDateView = (TextView) this.findViewById(R.id.tv_sign_date_id);
		orderNumberEdit = (EditText) this.findViewById(R.id.ed_order_number_id);
		scrollView = (ScrollView) this.findViewById(R.id.scroll_view_id);
		consigneeEdit = (DropEditText) this.findViewById(R.id.ed_consignee_id);
		consigneePhoneEdit = (DropEditText) this.findViewById(R.id.ed_consignee_phone_id);
		sourceStationEdit = (DropEditText) this.findViewById(R.id.ed_source_station_id);
		operatorEdit = (DropEditText) this.findViewById(R.id.ed_operator_id);
		signFromView = (TextView) this.findViewById(R.id.tv_sign_from_id);
		searchButton = (TextView) this.findViewById(R.id.btn_sign_search_view_id);
		density = getResources().getDisplayMetrics().density;
		normalOrderCheck = (CheckBox) findViewById(R.id.normal_order_cb);
		originalOrderCheck = (CheckBox) findViewById(R.id.original_order_cb);
		backOrderCheck = (CheckBox) findViewById(R.id.back_order_cb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_search_view_id:
			this.search();
			break;
		case R.id.tv_sign_date_id:
			showDatePicker(v);
			break;
		case R.id.tv_sign_from_id:
			showSignFromDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Scrolls by the view's window y minus 90 dp so the view ends up about 90 dp below the window
	 * top; with y = 500 px and density 2, the offset is 500 - 180 = 320 px.
	 */
	void scrollToView(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int offset = (int) (location[1] - 90 * density);
		scrollView.smoothScrollBy(0, offset);
	}

	/**
	 * 弹出窗
	 */
	private void showSignFromDialog() {
		ListDialogBuilder builder = new ListDialogBuilder(this);
		builder.setItems(true, SignSearchFromStatus.getListString(), new SignFromCallback(this), true).show("选择签收来源");
	}

	/**
	 * validateInput returns true when a check failed and a toast was shown, so the query is built
	 * only when it returns false.
	 */
	private void search() {
		if (!this.validateInput()) {
			IntentEntitySearch queryParam = new IntentEntitySearch();
			if (!TextUtils.isEmpty(orderNumberEdit.getText().toString())) {
				queryParam.orderNumber = orderNumberEdit.getText().toString();
			}
			// Only the entity ids are sent, not the typed names; a typed name that never matched a
			// search reply adds no consignee, station or operator filter.
			if (consignee != null)
				queryParam.consigneeId = consignee.id;
			if (sourceStation != null)
				queryParam.sourceStationId = sourceStation.id;
			if (operator != null) {
				queryParam.operatorId = operator.id;
			}
			queryParam.startTime = signStartDate;
			queryParam.endTime = signEndDate;
			queryParam.receiveType = receiveType;
			// Codes 1, 2 and 3 stand for the normal, original and back checkboxes, and they are
			// added in that order.
			List<Integer> orderTypes = new ArrayList<>();
			if (normalOrderCheck.isChecked()) {
				orderTypes.add(1);
			}
			if (originalOrderCheck.isChecked()) {
				orderTypes.add(2);
			}
			if (backOrderCheck.isChecked()) {
				orderTypes.add(3);
			}
			if (orderTypes.isEmpty()) {
				this.showToast("请至少选择一种运单类型");
			} else {
				queryParam.orderType = orderTypes;
				// The result screen reads the query back under the "IntentEntitySearch" key.
				IntentUtil.redirectActivity(this, SignSearchResultActivity.class, "IntentEntitySearch", queryParam);
			}

		}
	}

	/**
	 * Returns true on the first mismatch, which shows a toast; the order of checks is consignee,
	 * then source station, then operator.
	 */
	private boolean validateInput() {
		String targetConsignee = consigneeEdit.getText().toString();
		String targetPhone = consigneePhoneEdit.getText().toString();
		// Emptying either the name field or the phone field drops the selected consignee entirely,
		// because both values come from the same entity.
		if (TextUtils.isEmpty(targetConsignee) || TextUtils.isEmpty(targetPhone)) {
			consignee = null;
		}
		// 收货人
		if (consignee != null) {
			// The comparison is exact and case-sensitive, so editing the text after a match, even
			// by one character, fails the check.
			if (!consignee.name.equals(targetConsignee)) {
				showToast("请检查收货人名字正确性");
				return true;
			} else if (!consignee.phone.equals(targetPhone)) {
				showToast("请检查收货人电话正确性");
				return true;
			}
		}
		// 发站
		String stationText = sourceStationEdit.getText().toString();
		if (TextUtils.isEmpty(stationText)) {
			sourceStation = null;
		}
		if (sourceStation != null && !stationText.equals(sourceStation.name)) {
			showToast("请检查发站正确性");
			return true;
		}
		// 操作员
		String targetText = operatorEdit.getText().toString();
		if (TextUtils.isEmpty(targetText)) {
			operator = null;
		}
		if (operator != null && !targetText.equals(operator.name)) {
			showToast("请检查操作员正确性");
			return true;
		}

		// Clears any leftover text with no matching entity, so the form shows only criteria that
		// will actually be sent.
		if (consignee == null) {
			consigneeEdit.setText("");
			consigneePhoneEdit.setText("");
		}
		if (operator == null) {
			operatorEdit.setText("");
		}
		if (sourceStation == null) {
			// The watch flag is false only while this field is cleared, then set back to true.
			sourceStationWatching = false;
			sourceStationEdit.setText("");
			sourceStationWatching = true;
		}

		return false;
	}

	private Date signEndDate;
	private Date signStartDate;

	private void initDefaultDates() {
		long now = System.currentTimeMillis();
		signEndDate = new Date(now);
		// 30 days back
		signStartDate = new Date(now - 2592000000L);
		showDateRange(signStartDate, signEndDate);
	}

	DateRangePicker dateRangePicker;

	/**
	 * The first call only creates and configures the picker and defers to DelayedScrollTask after
	 * 300 ms. Later calls show the picker at once through refreshDatePicker.
	 */
	private void showDatePicker(View v) {
		boolean firstShow = false;
		if (dateRangePicker == null) {
			firstShow = true;
			dateRangePicker = new DateRangePicker(this);
			dateRangePicker.setRangeMode(true);
			dateRangePicker.setOnDateSelectedListener(new SignDateRangeCallback(this));
		}
		if (firstShow) {
			v.postDelayed(new DelayedScrollTask(this), 300);
		} else {
			this.refreshDatePicker();
		}
	}

	/**
	 * Callback target for the picker's selection; the picker stays open when either check fails.
	 */
	void setDateRange(Date start, Date end) {
		Calendar calendar = Calendar.getInstance();
		// The lower bound is now minus 90 days, including the current time of day, so a start
		// earlier than that moment is refused.
		calendar.add(Calendar.DAY_OF_YEAR, -90);
		Date earlyDate = calendar.getTime();
		if (start.before(earlyDate)) {
			showToast("最多只能查询最近90天内的数据");
		} else {
			// The end is moved to 23:59:59 of its own day, so a one-day range whose start is that
			// day's midnight still passes the start-after-end check.
			calendar.setTime(end);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			Date lastDate = calendar.getTime();
			if (start.after(lastDate)) {
				showToast("开始日期不得晚于结束日期");
			} else {
				signStartDate = start;
				signEndDate = lastDate;
				showDateRange(signStartDate, signEndDate);
				dateRangePicker.dismiss();
			}

		}
	}

	/**
	 * Shows a single date when both ends fall on the same calendar day, otherwise "start  至  end".
	 */
	private void showDateRange(Date start, Date end) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String startText = dateformat.format(start);
		String endText = dateformat.format(end);
		if (startText.equalsIgnoreCase(endText)) {
			signDateView.setText(startText);
		} else {
			signDateView.setText(String.format("%s  至  %s", startText, endText));
		}
	}

	/**
	 * 更新时间的display
	 */
	final void refreshDatePicker() {
		// The picker is shown first and then given the stored range, so it opens on the current
		// selection.
		dateRangePicker.show();
		dateRangePicker.setStartDate(signStartDate);
		dateRangePicker.setEndDate(signEndDate);
	}

	/**
	 * Replies are matched to their request by code; 3301 operator, 3302 consignee by name, 3303
	 * consignee by phone, 3304 source stations.
	 */
	@Override
	public void onHandlerResult(int code, Object result) {
		super.onHandlerResult(code, result);
		switch (code) {
		case 3301:
			operatorReady = true;
			employeeResults = (List<SearchGetEmployeesEntity>) result;
			if (operatorAdapter != null) {
				operatorAdapter.setData(employeeResults);
			}
			if (employeeResults != null && employeeResults.size() > 0) {
				SearchGetEmployeesEntity t = employeeResults.get(0);
				// Only the first hit is checked, and only an exact text match selects it;
				// otherwise the selection is cleared but the popup still offers the hits.
				if (operatorEdit.getText().toString().equals(t.name)) {
					operator = t;
				} else {
					operator = null;
				}
				operatorEdit.showPopup();
			} else {
				operator = null;
				operatorEdit.hidePopup();
			}
			break;
		case 3302:
			consigneeWatching = true;
			consigneeResults = (List<SearchGetConsineeEntity>) result;
			if (consigneeAdapter != null) {
				consigneeAdapter.setData(consigneeResults);
			}
			if (consigneeResults != null && consigneeResults.size() > 0) {
				SearchGetConsineeEntity t = consigneeResults.get(0);
				// A name match also fills the phone field from the same entity, with the phone
				// watch flag lowered only for that write.
				if (consigneeEdit.getText().toString().equals(t.name)) {
					consignee = t;
					consigneePhoneWatching = false;
					consigneePhoneEdit.setText(consignee.phone);
					consigneePhoneWatching = true;
				} else {
					consignee = null;
				}
				consigneeEdit.showPopup();
			} else {
				consignee = null;
				consigneeEdit.hidePopup();
			}
			break;
		case 3303:
			consigneePhoneWatching = true;
			consigneePhoneResults = (List<SearchGetConsineeEntity>) result;
			if (phoneAdapter != null) {
				phoneAdapter.setData(consigneePhoneResults);
			}
			if (consigneePhoneResults != null && consigneePhoneResults.size() > 0) {
				SearchGetConsineeEntity t = consigneePhoneResults.get(0);
				// Mirror of the name case: a phone match fills the name field, with the name watch
				// flag lowered only for that write.
				if (consigneePhoneEdit.getText().toString().equals(t.phone)) {
					consignee = t;
					consigneeWatching = false;
					consigneeEdit.setText(consignee.name);
					consigneeWatching = true;
				} else {
					consignee = null;
				}
				consigneePhoneEdit.showPopup();
			} else {
				consignee = null;
				consigneePhoneEdit.hidePopup();
			}
			break;
		case 3304:
			// A null or non-list reply leaves the popup as it was; an empty list hides it.
			if (result != null && result instanceof List) {
				showSourceStations((List<OrganizationModel>) result);
			}
			break;
		default:
			break;
		}
	}

	private void showSourceStations(List<OrganizationModel> result) {
		if (result.isEmpty()) {
			sourceStationEdit.hidePopup();
		} else {
			sourceStationAdapter.setData(result);
			sourceStationEdit.showPopup();
		}
	}

	@Override
	public void onError(int code, String msg, AsynEventException e) {
		super.onError(code, msg, e);
		switch (code) {
		case 3301:
			operatorReady = true;
			break;
		case 3302:
			consigneeWatching = true;
			break;
		case 3303:
			consigneePhoneWatching = true;
			break;
		default:
			break;
		}
	}
}
