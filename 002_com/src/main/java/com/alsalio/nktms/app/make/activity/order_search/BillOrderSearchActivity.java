/*
 * Collects bill search filters and opens the result screen. Typing in the consignor name or phone
 * field cancels any pending lookup, closes an open suggestion popup and posts a new lookup 300 ms
 * later. onHandlerResult treats request code 1 as name matches and 2 as phone matches. It sets
 * consignorId or consignorPhone from the first match and shows a drop-down of all matches. The
 * make-date field opens a lazily built range picker, and applyDateRange checks the chosen range
 * before it replaces startDate and endDate. The search button passes these fields and the order
 * number text to BillSearchResultActivity.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;
import com.alsalio.normandie.activity.HeaderActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索activity
 */
public class BillOrderSearchActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Used both to show dates and, in showDateRange, to tell whether start and end fall on the
     * same day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    EditText consignorEdit;

    EditText consignorPhoneEdit;

    private EditText orderNumberEdit;

    private TextView makeTimeText;

    DateRangePicker datePicker;

    /**
     * Every delayed lookup is posted here, so dismissSuggestions can cancel all pending ones with
     * one call.
     */
    private Handler handler = new Handler();

    /**
     * Holds the most recently shown drop-down for either field; dismissSuggestions closes only
     * this one.
     */
    private PopupWindow suggestionPopup;

    private Date startDate;

    private Date endDate;

    /**
     * Id of the first consignor match. It is -1 after the name text changes or after a lookup
     * finds nothing, and is passed to the result screen as is.
     */
    int consignorId;

    /**
     * Phone of the first phone match. It is null after the phone field is emptied and empty when a
     * lookup finds nothing.
     */
    String consignorPhone;

	/**
	 * When true, the next name change is consumed: the flag is cleared, no lookup runs and
	 * consignorId is left alone.
	 */
	boolean skipConsignorSearch;

    /**
     * The same one-shot skip for the phone field; consignorPhone keeps its value.
     */
    boolean skipPhoneSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_order_search);
        setCenterTitle("运单搜索");
        bindViews();
        addTextListeners();
        initDefaultDateRange();
    }

    private void addTextListeners() {
        consignorEdit.addTextChangedListener(new ConsignorTextWatcher(this));
        consignorPhoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    final void onPhoneTextChanged(String text) {
        if (skipPhoneSearch) {
            skipPhoneSearch = false;
        } else {
            // Unlike a name edit, a phone edit keeps the previous consignorPhone until a new
            // lookup returns.
            if (text.length() != 0) {
                scheduleSearchByPhone(text);
            } else {
                consignorPhone = null;
                dismissSuggestions();
            }
        }
    }

    private void scheduleSearchByPhone(String text) {
        // Cancelling first makes this a debounce. If "a" then "b" is typed within 300 ms, the
        // lookup for "a" is dropped and only "ab" is searched.
        dismissSuggestions();
        handler.postDelayed(new PhoneSearchRunnable(this, text), 300);
    }

	final void onConsignorTextChanged(String text) {
        if (skipConsignorSearch) {
			skipConsignorSearch = false;
        }
		else {
			// Any real edit forgets the consignor at once, so a search tapped before the lookup
			// returns sends -1.
			consignorId = -1;
			if(text.length() != 0) {
                scheduleSearchByConsignor(text);
			}
			else {
                dismissSuggestions();
			}
		}
	}

    private void scheduleSearchByConsignor(String name) {
        dismissSuggestions();
        handler.postDelayed(new ConsignorSearchRunnable(this, name), 300);
    }

	/**
	 * The picker is built lazily. The first tap shows it after a 300 ms delay. Later taps show it
	 * again at once, reset to the stored range.
	 */
	private void onMakeTimeClicked(View v) {
		boolean created = false;
		if (datePicker == null) {
			datePicker = new DateRangePicker(this);
			datePicker.setRangeMode(true);
			datePicker.setOnDateRangeListener(new DateRangeCallback(this));
			created = true;
		}
		if (created) {
			v.postDelayed(new ShowDatePickerRunnable(this), 300);
		}
		else {
			datePicker.show();
			updateDatePicker();
		}
	}

	/**
	 * Rejects a start more than 90 days before now with a toast and leaves the picker open. The
	 * end is moved to 23:59:59 of its own day, so a start later on that same day still passes,
	 * while a start on a later day is rejected. The fields, the label and the picker change only
	 * on success.
	 */
	final void applyDateRange(Date start, Date end) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -90);
		if (start.before(calendar.getTime())) {
			showToast("最多只能查询最近90天内的数据");
			return;
		}
		calendar.setTime(end);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);

		if (start.after(calendar.getTime())) {
			showToast("起始时间不得晚于终止时间");
			return;
		}
		startDate = start;
		endDate = calendar.getTime();
		showDateRange(startDate, endDate);
		datePicker.dismiss();
	}

    /**
     * Needs datePicker to be built already; reset clears it before the stored range is loaded back
     * in.
     */
    final void updateDatePicker() {
        datePicker.reset();
        datePicker.setStartDate(startDate);
        datePicker.setEndDate(endDate);
    }

	/**
	 * The default range is today from 00:00:00 to 23:59:59, so the label first shows a single
	 * date.
	 */
	private void initDefaultDateRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		startDate = calendar.getTime();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		endDate = calendar.getTime();
		showDateRange(startDate, endDate);
	}

	private void showDateRange(Date start, Date end) {
		String s = dateFormat.format(start);
		String e = dateFormat.format(end);
		// Compares the formatted days, so a range inside one day shows one date rather than the
		// same date twice.
		if (s.equalsIgnoreCase(e)) {
			makeTimeText.setText(s);
		}
		else {
			makeTimeText.setText(String.format("%s  至  %s", s, e));
		}
	}

	private void bindViews() {
        orderNumberEdit = (EditText) findViewById(R.id.order_number_et);
		consignorEdit = (EditText) findViewById(R.id.consignor_et);
		consignorPhoneEdit = (EditText) findViewById(R.id.consignor_phone_et);
		makeTimeText = (TextView) findViewById(R.id.make_time_tv);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_time_tv://制单日期
                onMakeTimeClicked(v);
                break;
            case R.id.search_tv://搜索
                // Sends the values stored at tap time; a lookup still pending has not yet updated
                // consignorPhone or consignorId.
                BillSearchResultActivity.launch(
                        this,
                        startDate,
                        endDate,
                        orderNumberEdit.getText().toString(),
                        consignorPhone,
                        consignorId);
                break;
        }
    }

	@Override
	public void onHandlerResult(int requestCode, Object data) {
		super.onHandlerResult(requestCode, data);
		switch (requestCode) {
			case 1:
				if (data != null) {
					// Null data leaves the current id unchanged. Otherwise the first match becomes
					// the consignor before the user picks anything from the list.
					List<CustomerModel> list = (List<CustomerModel>) data;
                    if (!list.isEmpty()) {
                        consignorId = list.get(0).getId();
                    }
                    else
                    {
                        consignorId = -1;
                    }
					showConsignorSuggestions(list);
				}
				break;
			case 2:
				if (data != null) {
					List<CustomerModel> list = (List<CustomerModel>) data;
					if (!list.isEmpty()) {
                        consignorPhone = list.get(0).getPhone();
                    }
                    else {
                        consignorPhone = "";
                    }
					showPhoneSuggestions(list);
				}
				break;
			default:
				break;
		}
	}

	private void showPhoneSuggestions(List<CustomerModel> list) {
		// An empty list shows no popup.
		if (!list.isEmpty()) {
			List items = new ArrayList<>();
			for (CustomerModel customer : list) {
				items.add(new PhoneItem(customer.getPhone()));
			}
            suggestionPopup = DropDownPopupHelper.show(
                    this,
                    items,
                    consignorPhoneEdit,
                    new PhoneSelectListener(this),
                    Gravity.CENTER);
		}
	}

	private void showConsignorSuggestions(List<CustomerModel> list) {
		if (!list.isEmpty()) {
			List items = new ArrayList<>();
			for (CustomerModel customer : list) {
				items.add(new ConsignorItem(customer.getId().intValue(), customer.getName()));
			}
            suggestionPopup = DropDownPopupHelper.show(
                    this,
                    items,
                    consignorEdit,
                    new ConsignorSelectListener(this),
                    Gravity.CENTER);
		}
	}

    private void dismissSuggestions() {
        // Passing null removes every pending lookup for both fields, not only the one for the
        // field being edited.
        handler.removeCallbacksAndMessages(null);
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }
}
