/*
 * Lets the user pick an organization and a date range, then returns the address from
 * RevenueCollectActivity.buildUrl to the caller as the "url" extra with RESULT_OK. Defaults come
 * from UserConfig and today's date. Organization lookups arrive through onHandlerResult operation
 * 16, which takes the first match's id and shows a drop-down; picking an item replaces that id.
 * The date picker is built on first use and writes back through setDateRange, and submitResult
 * returns only while organizationId is not -1.
 */
package com.alsalio.nktms.app.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CollectSearchActivity extends HeaderActivity implements ItemSelectListener<OrganizationModel> {

    private EditText organizationInput;
    private TextView dateChoiceText;
    private View searchButton;

    private PopupWindow organizationPopup;
    /**
     * Set true in onItemSelected; nothing in this class clears or reads it.
     */
    boolean organizationSelected;

    /**
     * Used only for the on-screen date text; the URL is built with RevenueCollectActivity's own
     * format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    private Date startDate;
    private Date endDate;
    DateRangePicker datePicker;

    /**
     * -1 means no organization, and submitResult refuses to return while it holds this value.
     */
    int organizationId = -1;


    /**************************************************************************************************
     * ------------------------------------------ override -----------------------------------------
     *************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_search);
        setCenterTitle("汇总查询");

        // bindViews must run first because initDefaults writes into the bound views. Listeners are
        // attached last, so the default name set in initDefaults does not fire
        // OrganizationTextWatcher.
        bindViews();
        initDefaults();
        initListeners();
    }

    /**************************************************************************************************
     * ------------------------------------------- event -------------------------------------------
     *************************************************************************************************/
    private void initListeners() {

        // 组织单位/人 文本框
        organizationInput.addTextChangedListener(new OrganizationTextWatcher(this));

        // 提交按钮
        searchButton.setOnClickListener(new SearchClickListener(this));

        // 日期选择
        dateChoiceText.setOnClickListener(new DateClickListener(this));
    }


    final void dismissOrganizationPopup() {
        if (organizationPopup != null) {
            organizationPopup.dismiss();
        }
    }

    /**
     * Uses the range and organization held at click time. RevenueCollectActivity reads the "url"
     * extra only for request code 16.
     */
    final void submitResult() {
        if (hasOrganizationId()) {
            String url = RevenueCollectActivity.buildUrl(startDate, endDate, organizationId);
            setResult(Activity.RESULT_OK, new Intent().putExtra("url", url));
            finish();
        } else {
            showToast("查询无结果");
        }
    }

    private boolean hasOrganizationId() {
        return organizationId != -1;
    }

    /**
     * The first call builds the picker and posts PickerShowRunnable on the anchor with a 300 ms
     * delay instead of syncing it. Later calls push the stored range into the existing picker at
     * once.
     */
    void showDatePicker(View anchor) {
        boolean delayRequired = false;
        if (datePicker == null) {
            delayRequired = true;
            datePicker = new DateRangePicker(this);
            datePicker.setCancelable(true);
            datePicker.setOnDateRangeListener(new DateRangeListener(this));
        }

        // 首次创建时延迟后再同步选择器
        if (delayRequired) {
            anchor.postDelayed(new PickerShowRunnable(this), 300);
        } else {
            syncDatePicker();
        }
    }

    /**
     * Both checks return before the dismiss, so the picker stays open on bad input. The 90-day
     * cutoff keeps the current time of day: at 15:00, a start at 00:00 on the 90th day back falls
     * before the cutoff and is rejected.
     */
    void setDateRange(Date startDate, Date endDate) {

        // 只能查询最近90天内的数据
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        if (startDate.before(calendar.getTime())) {
            showToast("最多只能查询最近90天内的数据");
            return;
        }

        // The end moves to 23:59:59 of its own day with its milliseconds kept, so a start later on
        // that same day still passes.
        calendar.setTime(endDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        if (startDate.after(calendar.getTime())) {
            showToast("起始时间不得晚于终止时间");
            return;
        }

        this.startDate = startDate;
        this.endDate = calendar.getTime();

        updateDateText(this.startDate, this.endDate);

        datePicker.dismiss();
    }


    /**************************************************************************************************
     * ---------------------------------------- init -----------------------------------------------
     *************************************************************************************************/
    final void syncDatePicker() {
        // Requires datePicker to be non-null; it is reset before the stored start and end are
        // applied.
        datePicker.reset();
        datePicker.setStartDate(startDate);
        datePicker.setEndDate(endDate);
    }

    /**
     * The default range runs from today 00:00:00 to 23:59:59, and both dates keep the current
     * millisecond value. The org id is read from UserConfig even when currentUser is null, so the
     * input can be empty while an id is still set.
     */
    private void initDefaults() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();

        updateDateText(startDate, endDate);

        if (UserConfig.currentUser != null) {
            organizationInput.setText(UserConfig.currentUser.name);
            // Puts the cursor after the inserted name.
            organizationInput.setSelection(organizationInput.length());
        }
        organizationId = UserConfig.getInstance().getOrgId();
    }

    /**
     * A one-day range formats both ends to the same string and shows a single date; otherwise the
     * two dates are joined by a dash separator.
     */
    private void updateDateText(Date from, Date to) {
        String startStr = dateFormat.format(from);
        String endStr = dateFormat.format(to);
        if (startStr.equalsIgnoreCase(endStr)) {
            dateChoiceText.setText(startStr);
        } else {
            dateChoiceText.setText(String.format("%s —— %s", startStr, endStr));
        }
    }

    private void bindViews() {
        searchButton = findViewById(R.id.search_submit_tv);
        organizationInput = (EditText) findViewById(R.id.organization_et);
        dateChoiceText = (TextView) findViewById(R.id.date_choice_tv);
    }

    /**************************************************************************************************
     * ---------------------------------------- callback -------------------------------------------
     *************************************************************************************************/
    @Override
    public void onHandlerResult(int operation, Object data) {
        super.onHandlerResult(operation, data);

        switch (operation) {

            // Organization lookup result, cast to a list without a check. The first match becomes
            // the id before the user picks, so submitting at once uses it; an empty list resets
            // the id to -1, and a null result changes nothing.
            case 16:
                if (data != null) {
                    List<OrganizationModel> dataList = (List<OrganizationModel>) data;
                    if (!dataList.isEmpty()) {
                        organizationId = dataList.get(0).id;
                    } else {
                        organizationId = -1;
                    }
                    showOrganizationPopup(dataList);
                }

                break;

        }
    }

    /**
     * For an empty list the new popup is shown and then dismissed at once, so this call leaves no
     * drop-down open.
     */
    private void showOrganizationPopup(List<OrganizationModel> dataList) {
        organizationPopup = DropDownPopupHelper.show(this, dataList, organizationInput, this,
                Gravity.START | Gravity.CENTER_VERTICAL, 4);

        if (dataList.isEmpty()) {
            dismissOrganizationPopup();
        }
    }


    @Override
    public void onError(int operation, String message, AsynEventException exception) {
        super.onError(operation, message, exception);
        // Hides the progress indicator, then shows the error text only when there is some.
        dismissProgress();

        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * Replaces the lookup's first-match id. The setText call fires the text watcher from
     * initListeners again.
     */
    @Override
    public void onItemSelected(OrganizationModel organization, View anchorView) {
        organizationSelected = true;
        organizationId = organization.id;

        organizationInput.setText(organization.name);
        organizationInput.setSelection(organizationInput.length());
    }
}
