/*
 * Builds a sign-off search form with an order number field, type-ahead fields for consignee name,
 * consignee phone, source station and operator, a date range, a receive-source choice and three
 * waybill-type checkboxes. Typing in a drop field sends a query through DeliveryModule or
 * CollectModule tagged with a WHAT_ constant. onHandlerResult and onError use that tag to route
 * the reply, refresh the popup adapter and possibly set the current selection. The need-request
 * flags are shared by text watchers, item clicks and result handlers, so text the code writes
 * itself does not start a new query. On search, checkVerRight reconciles typed text with the
 * selected entities, and the filled IntentEntitySearch is then passed to SignSearchResultActivity.
 */
package com.alsalio.nktms.ui.activity.allot.sign.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.app.operation.entity.IntentEntitySearch;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.http.response.SearchGetConsineeEntity;
import com.alsalio.nktms.http.response.SearchGetEmployeesEntity;
import com.alsalio.nktms.http.response.SignSearchFromStatus;
import com.alsalio.nktms.module.CollectModule;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.picker.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for the date, source and search views, and check changes for the three
 * waybill-type boxes, so both listener interfaces are registered with this same instance in
 * initListener.
 */
public class SignSearchActivity extends HeaderActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request tags passed with each query and read back in onHandlerResult and onError to tell the
     * replies apart; they only need to differ from each other and from any tags the header base
     * class handles.
     */
    private static final int WHAT_HTTP_OPERATOR = 3301;
    private static final int WHAT_HTTP_NAME = 3302;
    private static final int WHAT_HTTP_PHONE = 3303;
    private static final int WHAT_ASSOCIATION_SOURCE = 3304;

    private DropEditText edConsignee;
    private DropEditText edConsigneePhone;
    private DropEditText edSourceStation;
    private DropEditText edOperator;
    private EditText edOrderNumber;
    private TextView tvSignDate;
    private TextView tvSignFrom;
    private TextView btnSearch;

    private ScrollView mScrollView;

    /**
     * Current search window. It starts as the last 30 days and is replaced only when
     * checkDateAndShow accepts a picked range.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Created lazily on the first tap of the date field and reused afterwards.
     */
    private TimePickerDialog timeWindow;

    // 签收来源
    private int currentReceiveType = 0;
    /**
     * Stays 0 until a choice is made in showDialogFrom, and that value is sent as receiveType
     * either way.
     */
    private CheckBox normalCb;
    private CheckBox originalCb;
    private CheckBox backCb;


    /**
     * Screen density from initView, used by viewScrollTop to turn a dp offset into pixels.
     */
    private float density;
    private List<SearchGetConsineeEntity> listNames;
    private List<SearchGetConsineeEntity> listPhones;
    private List<SearchGetEmployeesEntity> listOperators;

    /**
     * Entities picked from the popups or matched in onHandlerResult. Only their ids go into the
     * search, and checkVerRight compares their names and phones with the field text.
     */
    private OrganizationModel currentStation;
    private SearchGetEmployeesEntity currentOperator;
    private SearchGetConsineeEntity currentConsignee;

    private ArrayAdapterName adapterName;
    private ArrayAdapterPhone adapterPhone;
    private ArrayAdapterSourceStation adapterSourceStation;
    private ArrayAdapterOperator adapterOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener because the listeners are attached to the views it
        // finds; setLatestMonthTime writes to tvSignDate, so it runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_search_view);
        setTitle("签收搜索");
        initView();
        initListener();
        setLatestMonthTime();
    }

    private void initListener() {
        tvSignDate.setOnClickListener(this);
        tvSignFrom.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        originalCb.setOnCheckedChangeListener(this);
        normalCb.setOnCheckedChangeListener(this);
        backCb.setOnCheckedChangeListener(this);

        // Each setup method attaches focus scrolling and, for the drop fields, an adapter, a text
        // watcher and an item-click handler.
        setonOrderNumberClick();
        adapterConsigneePerson();
        adapterConsigneePhone();
        adapterSourceStation();
        adapterOperator();
    }

    /**
     * Cleared while the code writes into the source station field so the watcher does not query
     * for the text it just set.
     */
    private boolean needRequestSource = true;

    private void adapterSourceStation() {

        edSourceStation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewScrollTop(v);
                }
            }
        });

        // The adapter starts with no list; showSourceAssociationData hands it each non-empty
        // result.
        adapterSourceStation = new ArrayAdapterSourceStation(this, R.layout.layout_popup_dialog_item, null);
        edSourceStation.setAdapter(adapterSourceStation);
        edSourceStation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips queries for text set by the item click or by the reset in checkVerRight.
                if (!needRequestSource) return;
                resetListDataAndNotifyListView(s.toString());
            }
        });
        edSourceStation.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object object) {
                currentStation = (OrganizationModel) object;

                // setText fires afterTextChanged at once, so the flag is lowered before the call
                // and raised after it to suppress a search for the chosen name.
                needRequestSource = false;
                edSourceStation.setText(String.valueOf(currentStation.name));
                // Moves the cursor to the end of the inserted name.
                edSourceStation.setSelection(edSourceStation.getText().toString().length());
                needRequestSource = true;
            }
        });
    }

    private void resetListDataAndNotifyListView(String key) {
        // Clearing the field closes the popup instead of sending an empty keyword.
        if (TextUtils.isEmpty(key)) {
            edSourceStation.dismissPopUpView();
            return;
        }
        // Fuzzy organization search whose reply comes back as WHAT_ASSOCIATION_SOURCE.
        CollectModule.getInstance().searchOrgByKeyword(key, WHAT_ASSOCIATION_SOURCE, this);
    }

    private void adapterConsigneePhone() {

        edConsigneePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewScrollTop(v);
                }
            }
        });

        // The same list object is given to the adapter; later replies are pushed in through
        // notifyAllList.
        listPhones = new ArrayList<>();
        adapterPhone = new ArrayAdapterPhone(this, R.layout.layout_popup_dialog_item, listPhones);
        edConsigneePhone.setAdapter(adapterPhone);
        edConsigneePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suppressed while the code fills the phone field itself; otherwise every edit
                // sends a phone query.
                if (!needRequestPhone) return;
                apiRequestPhone();
            }
        });
        edConsigneePhone.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object object) {
                currentConsignee = (SearchGetConsineeEntity) object;

                // Picking a phone fills both the phone and name fields, so both watchers are
                // muted; without this, each setText would start a name or phone query.
                needRequestPhone = false;
                needRequestPerson = false;
                edConsigneePhone.setText(String.valueOf(currentConsignee.phone));
                edConsignee.setText(String.valueOf(currentConsignee.name));
                edConsigneePhone.setSelection(edConsigneePhone.getText().toString().length());
                needRequestPhone = true;
                needRequestPerson = true;

            }
        });
    }

    /**
     * Paired flags for the two consignee fields. Both belong to one consignee entity, so writing
     * one field often means writing the other.
     */
    private boolean needRequestPerson = true;
    private boolean needRequestPhone = true;

    private void adapterConsigneePerson() {
        edConsignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewScrollTop(v);
                }
            }
        });

        listNames = new ArrayList<>();
        adapterName = new ArrayAdapterName(this, R.layout.layout_popup_dialog_item, listNames);
        edConsignee.setAdapter(adapterName);
        edConsignee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!needRequestPerson) return;
                apiRequestName();
            }
        });
        edConsignee.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object object) {
                // A name pick and a phone pick set the same currentConsignee, so both fields
                // always show one entity's data.
                currentConsignee = (SearchGetConsineeEntity) object;

                needRequestPerson = false;
                needRequestPhone = false;
                edConsigneePhone.setText(String.valueOf(currentConsignee.phone));
                edConsignee.setText(String.valueOf(currentConsignee.name));
                edConsignee.setSelection(edConsignee.getText().toString().length());
                needRequestPerson = true;
                needRequestPhone = true;

            }
        });
    }

    private void setonOrderNumberClick() {
        // The order number field has no lookup, only the scroll-on-focus behaviour.
        edOrderNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewScrollTop(v);
                }
            }
        });
    }

    /**
     * Guards the operator watcher the same way the consignee and source flags guard theirs.
     */
    private boolean needRequest = true;

    private void adapterOperator() {
        edOperator.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewScrollTop(v);
                }
            }
        });

        listOperators = new ArrayList<>();
        adapterOperator = new ArrayAdapterOperator(this, R.layout.layout_popup_dialog_item, listOperators);
        edOperator.setAdapter(adapterOperator);
        edOperator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // When false, the text was set by the item click below and needs no query.
                if (!needRequest) return;
                apiRequestOperator();
            }
        });
        edOperator.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object object) {
                currentOperator = (SearchGetEmployeesEntity) object;

                // Mutes the watcher while the chosen operator's name is written in.
                needRequest = false;
                edOperator.setText(String.valueOf(currentOperator.name));
                edOperator.setSelection(edOperator.getText().toString().length());
                needRequest = true;
            }
        });
    }

    /**
     * Runs after any of the three boxes changes. When that change leaves none checked, the box
     * just cleared is checked again; the listener fires once more, but one box is checked by then,
     * so it stops.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 防止正常运单，原单运单，回单都被取消了
        if (!originalCb.isChecked() && !normalCb.isChecked() && !backCb.isChecked()) {
            showTips("请至少选择一种运单类型");
            buttonView.setChecked(true);
        }
    }

    /**
     * Blank text sends no query, so clearing the field leaves the last popup contents in place.
     */
    private void apiRequestOperator() {

        String name = edOperator.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Operator lookup by name, answered as WHAT_HTTP_OPERATOR.
        DeliveryModule.queryOperatorsListByName(WHAT_HTTP_OPERATOR, this, name);
    }

    private void apiRequestName() {

        String name = edConsignee.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Consignee lookup by name; the reply may also fill the phone field in onHandlerResult.
        DeliveryModule.queryConsigneeListByName(WHAT_HTTP_NAME, this, name);
    }

    private void apiRequestPhone() {

        String phone = edConsigneePhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Consignee lookup by phone; the reply may also fill the name field.
        DeliveryModule.queryConsigneeListByPhone(WHAT_HTTP_PHONE, this, phone);
    }

    private void initView() {
        edOrderNumber = (EditText) findViewById(R.id.ed_order_number_id);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view_id);
        edConsignee = (DropEditText) findViewById(R.id.ed_consignee_id);
        edConsigneePhone = (DropEditText) findViewById(R.id.ed_consignee_phone_id);
        edSourceStation = (DropEditText) findViewById(R.id.ed_source_station_id);
        edOperator = (DropEditText) findViewById(R.id.ed_operator_id);
        tvSignDate = (TextView) findViewById(R.id.tv_sign_date_id);
        tvSignFrom = (TextView) findViewById(R.id.tv_sign_from_id);
        btnSearch = (TextView) findViewById(R.id.btn_sign_search_view_id);

        // Read here so viewScrollTop can scale its fixed 90 dp offset.
        density = getResources().getDisplayMetrics().density;
        normalCb = (CheckBox) findViewById(R.id.normal_order_cb);
        originalCb = (CheckBox) findViewById(R.id.original_order_cb);
        backCb = (CheckBox) findViewById(R.id.back_order_cb);
    }

    @Override
    public void onClick(View view) {
        // Only the three ids registered in initListener reach this switch.
        switch (view.getId()) {
            case R.id.tv_sign_date_id: {
                showDateSelectWindow(view);
                break;
            }
            case R.id.tv_sign_from_id: {
                showDialogFrom();
                break;
            }
            case R.id.btn_sign_search_view_id: {
                checkRightAndIntentTo();
                break;
            }
        }
    }

    /**
     * Scrolls the form so the focused field ends up 90 dp below the window top. Example: at
     * density 2 with the field's top at y 500, the offset is 500 - 180 = 320, so the view scrolls
     * down 320 px; a field already above that line gives a negative value and scrolls up.
     */
    private void viewScrollTop(View focusOnView) {
        int[] location = new int[2];
        int titleHeight = 90;
        focusOnView.getLocationInWindow(location);
        int difference = (int) (location[1] - titleHeight * density);
        mScrollView.smoothScrollBy(0, difference);
    }

    /**
     * Shows a bottom sheet of receive-source labels and stores the chosen status code in
     * currentReceiveType.
     */
    private void showDialogFrom() {

        new BottomDialog(this).initView2(true, SignSearchFromStatus.getListString(), new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int i, View view) {
                // The tapped index is looked up in getTypes(), so it must list types in the same
                // order as the labels from getListString().
                SignSearchFromStatus fromStatus = (SignSearchFromStatus) SignSearchFromStatus.getTypes().get(i);
                tvSignFrom.setText(fromStatus.getItemTxt());
                currentReceiveType = fromStatus.getStatus();
                return true;
            }
        }, true).setTitle("选择签收来源");
    }

    /**
     * Builds the search criteria and opens the result screen, but only after checkVerRight finds
     * the form consistent.
     */
    private void checkRightAndIntentTo() {

        boolean isRight = checkVerRight();

        // checkVerRight returns true on a mismatch, and it has already shown a tip, so the search
        // stops here.
        if (isRight) return;

        IntentEntitySearch entitySearch = new IntentEntitySearch();

        // An empty order number leaves the entity's field unset instead of sending an empty
        // string.
        if (!TextUtils.isEmpty(edOrderNumber.getText().toString())) {
            entitySearch.orderNumber = edOrderNumber.getText().toString();
        }

        // Only ids of picked or matched entities are sent; typed text with no matching entity was
        // cleared by checkVerRight.
        if (currentConsignee != null) {
            entitySearch.consigneeId = currentConsignee.id;
        }
        if (currentStation != null) {
            entitySearch.sourceStationId = currentStation.id;
        }
        if (currentOperator != null) {
            entitySearch.operatorId = currentOperator.id;
        }

        entitySearch.startTime = startDate;
        entitySearch.endTime = endDate;
        entitySearch.receiveType = currentReceiveType;

        // Maps the checked boxes to type codes, normal to 1, original to 2 and back to 3, in that
        // order; with all three checked the list is [1, 2, 3].
        List<Integer> ls = new ArrayList<>();

        if (normalCb.isChecked()) {
            ls.add(1);
        }
        if (originalCb.isChecked()) {
            ls.add(2);
        }
        if (backCb.isChecked()) {
            ls.add(3);
        }

        // Second guard against an empty type list, in case no box is checked at this point.
        if (ls.isEmpty()) {
            showTips("请至少选择一种运单类型");
            return;
        }

        entitySearch.orderType = ls;

        // Sends the entity to SignSearchResultActivity under the key "IntentEntitySearch".
        IntentUtil.redirectActivity(this, SignSearchResultActivity.class, "IntentEntitySearch", entitySearch);

    }

    /**
     * 判断传参是否正确
     *
     * @return false 正确通过，true 字段不一致
     */
    private boolean checkVerRight() {

        // A consignee counts only when both fields hold text; clearing either one drops the
        // selection.
        String cName = edConsignee.getText().toString();
        String cPhone = edConsigneePhone.getText().toString();

        if (TextUtils.isEmpty(cName) || TextUtils.isEmpty(cPhone)) {
            currentConsignee = null;
        }

        if (currentConsignee != null) {

            // Catches edits made after a pick, such as changing one letter of the name, which
            // would otherwise search by the old consignee's id.
            if (!currentConsignee.name.equals(cName)) {
                showTips("请检查收货人名字正确性");
                return true;
            }

            if (!currentConsignee.phone.equals(cPhone)) {
                showTips("请检查收货人电话正确性");
                return true;
            }
        }

        String sStation = edSourceStation.getText().toString();

        // An emptied station field drops the selected station.
        if (TextUtils.isEmpty(sStation)) {
            currentStation = null;
        }

        // Rejects text edited after a station was picked, since the search would use the picked
        // station's id.
        if (currentStation != null && !sStation.equals(currentStation.name)) {
            showTips("请检查发站正确性");
            return true;
        }

        String operator = edOperator.getText().toString();

        // Same rule for the operator: empty text clears the selection, and edited text is
        // rejected.
        if (TextUtils.isEmpty(operator)) {
            currentOperator = null;
        }

        if (currentOperator != null && !operator.equals(currentOperator.name)) {
            showTips("请检查操作员正确性");
            return true;
        }

        // Once all checks pass, fields with no matching entity are blanked so the form shows only
        // what is searched; the consignee and operator watchers see empty text and their request
        // methods return early.
        if (currentConsignee == null) {
            edConsignee.setText("");
            edConsigneePhone.setText("");
        }

        if (currentOperator == null) {
            edOperator.setText("");
        }
        if (currentStation == null) {
            // The station watcher would react to empty text by closing the popup, so it is muted
            // for this reset.
            needRequestSource = false;
            edSourceStation.setText("");
            needRequestSource = true;
        }

        return false;
    }

    /**
     * 设置默认开始日期和默认结束日期
     */
    private void setLatestMonthTime() {
        // Default range is the 30 days up to now.
        long nowTime = System.currentTimeMillis();
        endDate = new Date(nowTime);
        // The L on 1000 makes the product long: 30*24*3600 is 2,592,000 as an int, and times 1000
        // gives 2,592,000,000, which is above the int maximum of 2,147,483,647.
        startDate = new Date(nowTime - 30 * 24 * 3600 * 1000L);

        resetDate(startDate, endDate);
    }

    private void showDateSelectWindow(final View view) {

        // The first call builds the dialog and shows it 300 ms later through postDelayed on the
        // tapped view; later calls show it at once.
        boolean postShow = false;
        if (timeWindow == null) {
            postShow = true;
            timeWindow = new TimePickerDialog(this);
            timeWindow.setCyclic(true);
            timeWindow.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button sends the picked range to checkDateAndShow, which closes
                    // the dialog only if the range is valid.
                    checkDateAndShow(timeWindow.getStartDate(), timeWindow.getEndDate());
                }
            });
        }
        if (postShow) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetTimeAndShow();
                }
            }, 300);
        } else {
            resetTimeAndShow();
        }
    }

    /**
     * 判断所选开始时间和结束时间
     */
    private void checkDateAndShow(Date startDate, Date endDate) {

        // Start must fall within the 90 days before now; a rejected pick leaves the dialog open
        // and the stored range unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        if (startDate.before(calendar.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }
        // The end is moved to 23:59:59 of its own day, and the start is compared with that time.
        // Start and end on the same day pass; a start of 10:00 with an end on the day before
        // fails.
        calendar.setTime(endDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        if (startDate.after(calendar.getTime())) {
            showTips("开始日期不得晚于结束日期");
            return;
        }
        // The widened end is stored, so a search ending today covers all of today.
        this.startDate = startDate;
        this.endDate = calendar.getTime();

        resetDate(this.startDate, this.endDate);
        timeWindow.dismiss();
    }

    /**
     * Shows one date when both ends fall on the same day, otherwise a range. Example: 2 and 5 of a
     * month give "yyyy-MM-02  至  yyyy-MM-05" with the year and month filled in.
     */
    private void resetDate(Date startDate, Date endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String before = format.format(startDate);
        String after = format.format(endDate);
        if (before.equalsIgnoreCase(after)) {
            tvSignDate.setText(before);
        } else {
            tvSignDate.setText(String.format("%s  至  %s", before, after));
        }
    }

    /**
     * Shows the dialog, then loads the stored range into it, so reopening it shows the last
     * accepted dates and not the last picked ones.
     */
    private void resetTimeAndShow() {
        timeWindow.show();
        timeWindow.setStartDate(startDate);
        timeWindow.setEndDate(endDate);
    }


    /**
     * The phone popup lists the phone first and then the name, joined with no separator.
     */
    private class ArrayAdapterPhone extends CommonAdapter<SearchGetConsineeEntity> {

        ArrayAdapterPhone(Context context, int layoutId, List<SearchGetConsineeEntity> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, SearchGetConsineeEntity search, int position) {

            // A null entry shows as an empty row instead of failing on field access.
            holder.setText(R.id.popup_item_tv, search == null ? "" : search.phone + search.name);
        }
    }

    /**
     * The name popup uses the reverse order: name first, then phone.
     */
    private class ArrayAdapterName extends CommonAdapter<SearchGetConsineeEntity> {

        ArrayAdapterName(Context context, int layoutId, List<SearchGetConsineeEntity> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, SearchGetConsineeEntity search, int position) {

            holder.setText(R.id.popup_item_tv, search == null ? "" : search.name + search.phone);
        }
    }

    /**
     * Station rows show only the organization name.
     */
    private class ArrayAdapterSourceStation extends CommonAdapter<OrganizationModel> {

        ArrayAdapterSourceStation(Context context, int layoutId, List<OrganizationModel> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, OrganizationModel model, int position) {

            holder.setText(R.id.popup_item_tv, model == null ? "" : model.name);
        }
    }

    /**
     * Operator rows show only the employee name.
     */
    private class ArrayAdapterOperator extends CommonAdapter<SearchGetEmployeesEntity> {

        ArrayAdapterOperator(Context context, int layoutId, List<SearchGetEmployeesEntity> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, SearchGetEmployeesEntity search, int position) {

            holder.setText(R.id.popup_item_tv, search == null ? "" : search.name);
        }
    }

    @Override
    public void onHandlerResult(int whatAction, Object object) {
        // The base class sees each reply first; this switch handles only the four tags defined
        // here.
        super.onHandlerResult(whatAction, object);

        switch (whatAction) {
            case WHAT_HTTP_NAME: {
                // Re-enables name queries for the next keystroke, whatever the reply holds.
                needRequestPerson = true;
                listNames = (List<SearchGetConsineeEntity>) object;
                if (adapterName != null) {
                    adapterName.notifyAllList(listNames);
                }
                // Only the first result is checked for an exact name match. On a match it becomes
                // the consignee and its phone is written in with the phone watcher muted;
                // otherwise the selection is cleared until the user picks a row.
                if (listNames != null && listNames.size() > 0) {
                    SearchGetConsineeEntity c = listNames.get(0);
                    if (edConsignee.getText().toString().equals(c.name)) {
                        currentConsignee = c;
                        needRequestPhone = false;
                        edConsigneePhone.setText(currentConsignee.phone);
                        needRequestPhone = true;
                    } else {
                        currentConsignee = null;
                    }
                    edConsignee.showListPopView();
                } else {
                    currentConsignee = null;
                    edConsignee.dismissPopUpView();
                }
                break;
            }
            // Mirror of the name case: an exact phone match on the first result selects it and
            // fills the name without starting a name query.
            case WHAT_HTTP_PHONE: {
                needRequestPhone = true;
                listPhones = (List<SearchGetConsineeEntity>) object;
                if (adapterPhone != null) {
                    adapterPhone.notifyAllList(listPhones);
                }
                if (listPhones != null && listPhones.size() > 0) {
                    SearchGetConsineeEntity c = listPhones.get(0);
                    if (edConsigneePhone.getText().toString().equals(c.phone)) {
                        currentConsignee = c;
                        needRequestPerson = false;
                        edConsignee.setText(currentConsignee.name);
                        needRequestPerson = true;
                    } else {
                        currentConsignee = null;
                    }
                    edConsigneePhone.showListPopView();
                } else {
                    currentConsignee = null;
                    edConsigneePhone.dismissPopUpView();
                }
                break;
            }
            // An exact name match on the first operator selects it; nothing else is filled, since
            // the operator has only one field.
            case WHAT_HTTP_OPERATOR: {
                needRequest = true;
                listOperators = (List<SearchGetEmployeesEntity>) object;
                if (adapterOperator != null) {
                    adapterOperator.notifyAllList(listOperators);
                }
                // A null or empty reply clears the selection and closes the popup.
                if (listOperators != null && listOperators.size() > 0) {
                    SearchGetEmployeesEntity s = listOperators.get(0);
                    if (edOperator.getText().toString().equals(s.name)) {
                        currentOperator = s;
                    } else {
                        currentOperator = null;
                    }
                    edOperator.showListPopView();
                } else {
                    currentOperator = null;
                    edOperator.dismissPopUpView();
                }

                break;
            }
            case WHAT_ASSOCIATION_SOURCE: {

                // Replies that are not lists are ignored, and the popup stays as it was.
                if (object == null || !(object instanceof List)) {
                    return;
                }
                showSourceAssociationData((List<OrganizationModel>) object);
                break;
            }
        }
    }

    /**
     * Closes the popup on an empty result; otherwise it loads the list into the adapter first so
     * the popup opens with fresh rows.
     */
    private void showSourceAssociationData(List<OrganizationModel> list) {

        if (list.isEmpty()) {
            edSourceStation.dismissPopUpView();
        } else {
            adapterSourceStation.notifyAllList(list);
            edSourceStation.showListPopView();
        }
    }

    /**
     * A failed query re-enables the flag for its own field so later typing can query again; the
     * source search has no flag to reset here.
     */
    @Override
    public void onError(int what, String logMsg, AsynEventException e) {
        super.onError(what, logMsg, e);
        switch (what) {
            case WHAT_HTTP_OPERATOR:
                needRequest = true;
                break;
            case WHAT_HTTP_NAME:
                needRequestPerson = true;
                break;
            case WHAT_HTTP_PHONE:
                needRequestPhone = true;
                break;
        }
    }

}
