/*
 * Builds the waybill search form: an order number box, consignor name and phone boxes with
 * debounced suggestion lookups, and a date range picker limited to the last 90 days. Typing in
 * either consignor box closes any open popup, cancels pending lookups and posts a new lookup 300
 * ms later. Results come back through onHandlerResult, which records a consignor id or phone and
 * shows a popup of matches. Picking a suggestion sets a flag so the text change it causes is
 * skipped. The search button passes the dates, order number, looked-up phone and consignor id to
 * BillSearchResultActivity.
 */
package com.alsalio.nktms.ui.activity.order.manager;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.widget.picker.TimePickerDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单据查询
 */
public class BillOrderSearchActivity extends HeaderActivity implements View.OnClickListener {

    private EditText orderNoEt;                     //运单号
    private EditText consignorEt;                   //发货人
    private EditText consignorPhoneEt;              //发货人联系方式
    private TextView makeTimeTv;                    //录单时间

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Request codes passed to MakeModule and matched in onHandlerResult to tell name lookups from
     * phone lookups.
     */
    private static final int ASSOCIATION_CONSIGNOR = 1;
    private static final int ASSOCIATION_CONSIGNOR_PHONE = 2;
    /**
     * Holds the one popup shown for either box; a new suggestion list replaces the reference, and
     * dismissWindow closes it.
     */
    private PopupWindow associationWindow;
    /**
     * Set when a name suggestion is picked. The afterTextChanged that setText then fires is
     * ignored once, instead of clearing consignorId and starting a new lookup.
     */
    private boolean isAssociationSelect;
    /**
     * Both lookups share this handler, so dismissWindow cancels a pending name search and a
     * pending phone search alike.
     */
    private Handler mHandler = new Handler();
    private TimePickerDialog timeWindow;
    /**
     * The selected range: start is midnight of the first day and end is 23:59:59 of the last day,
     * as set by initData and checkDateAndShow.
     */
    private Date startDate;
    private Date endDate;
    /**
     * The phone sent to the search. It comes from lookup results or a picked suggestion, not from
     * the box text.
     */
    private String consignorPhone;
    private boolean isPhoneAssociationSelect;
    /**
     * The consignor id sent to the search; -1 means no consignor is chosen.
     */
    private int consignorId;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_bill_order_search);
        setTitle("运单搜索");
        // initView must run first, because the listeners and resetDate use the views it looks up.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        consignorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                associationConsignor(editable.toString());
            }
        });
        consignorPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                associationConsignorPhone(editable.toString());
            }
        });
    }

    private void associationConsignorPhone(String phone) {
        // Consumes the flag set by a picked phone suggestion, so that one text change starts no
        // lookup.
        if (isPhoneAssociationSelect) {//点击了联想
            isPhoneAssociationSelect = false;
            return;
        }

        //输入框不为空，进行关联搜索
        if (phone.length() != 0) {
            doPhoneAssociation(phone);
        } else {
            // Clearing the box also drops the phone from the search, not just the popup.
            consignorPhone = null;
            dismissWindow();
        }
    }

    /**
     * 进行发货人联系方式联想搜索
     */
    private void doPhoneAssociation(final String phone) {
        //先移除之前的搜索
        dismissWindow();

        //延时搜索，连续输入时只执行最后一次
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MakeModule.findConsignorByPhone(phone, BillOrderSearchActivity.this, ASSOCIATION_CONSIGNOR_PHONE);
            }
        }, 300);
    }

    private void associationConsignor(String name) {
        if (isAssociationSelect) {//点击了联想
            isAssociationSelect = false;
            return;
        }

        //如果用户手动修改客户名称，则输入客户名称后必须重新指定客户ID,只有在相同客户的情况之下才去使用过来的客户ID
        consignorId = -1;

        //输入框不为空，进行关联搜索
        if (name.length() != 0) {
            doAssociation(name);
        } else {
            dismissWindow();
        }
    }

    /**
     * 进行发货人名称联想搜索
     */

    private void doAssociation(final String nameValue) {
        //先移除之前的搜索
        dismissWindow();

        //延时搜索，连续输入时只执行最后一次
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MakeModule.findConsignorByName(nameValue, BillOrderSearchActivity.this, ASSOCIATION_CONSIGNOR);
            }
        }, 300);
    }

    private void showDateSelectWindow(final View view) {
        // The picker is built once and reused. Its confirm button runs checkDateAndShow with the
        // picker's dates.
        boolean isFirst =  timeWindow == null;
        if (timeWindow == null) {
            timeWindow = new TimePickerDialog(this);
            timeWindow.setCyclic(true);
            timeWindow.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDateAndShow(timeWindow.getStartDate(), timeWindow.getEndDate());
                }
            });
        }

        if (isFirst) {
            // On the first opening the show is deferred 300 ms on the tapped view; later openings
            // show at once. Either way the picker is preset with the current range.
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
     * Validates the picked range. If it is accepted, it is stored, the label is updated and the
     * picker closes; if rejected, a tip is shown and the picker stays open. The 90-day limit is
     * measured back from now, including the current time of day.
     */
    private void checkDateAndShow(Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -90);
        if (startDate.before(calendar.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }

        //将end设为当天的23:59:59
        calendar.setTime(endDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        // Start is compared with the end day's 23:59:59, so a start and end on the same day pass:
        // start today 00:00 against end today 23:59:59 is not after.
        if (startDate.after(calendar.getTime())) {
            showTips("起始时间不得晚于终止时间");
            return;
        }

        this.startDate = startDate;
        this.endDate = calendar.getTime(); //选择的结束日期需要全天
        resetDate(this.startDate, this.endDate);
        timeWindow.dismiss();
    }

    private void resetTimeAndShow() {
        timeWindow.show();
        timeWindow.setStartDate(startDate);
        timeWindow.setEndDate(endDate);
    }

    /**
     * The default range is today, from 00:00:00 to 23:59:59.
     */
    private void initData() {
        //设置初始化查询时间为当天
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();
        resetDate(startDate, endDate);
    }

    private void resetDate(Date start, Date end) {
        String startTxt = format.format(start);
        String endTxt = format.format(end);
        // Both dates are formatted as yyyy-MM-dd. When they fall on the same day only one date is
        // shown, so the default range shows just today's date.
        if (startTxt.equalsIgnoreCase(endTxt)) {
            makeTimeTv.setText(startTxt);
        } else {
            makeTimeTv.setText(String.format("%s  至  %s", startTxt, endTxt));
        }
    }

    private void initView() {
        orderNoEt = (EditText) findViewById(R.id.order_number_et);
        consignorEt = (EditText) findViewById(R.id.consignor_et);
        consignorPhoneEt = (EditText) findViewById(R.id.consignor_phone_et);
        makeTimeTv = (TextView) findViewById(R.id.make_time_tv);
    }

    @Override
    public void onClick(View view) {
        // Switches on the clicked view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.make_time_tv:
                showDateSelectWindow(view);
                break;
            case R.id.search_tv:
                // Sends consignorPhone from association results, not the phone box text; it is
                // null until a phone search returns or after the box is cleared, and "" after no match.
                BillSearchResultActivity.startBillSearchResult(this, startDate, endDate, orderNoEt.getText().toString(), consignorPhone, consignorId);
                break;
        }
    }

    @Override
    public void onHandlerResult(int action, Object obj) {
        super.onHandlerResult(action, obj);
        switch (action) {
            case ASSOCIATION_CONSIGNOR: {
                if (obj != null) {
                    // A non-empty name result preselects the first match's id before the user
                    // picks anything, and an empty result resets it to -1. A null result changes
                    // nothing.
                    List<CustomerModel> list = (List<CustomerModel>) obj;
                    if (!list.isEmpty()) {
                        consignorId = list.get(0).getId();
                    } else {
                        consignorId = -1;
                    }
                    showAssociationWindow(list);
                }
                break;
            }

            case ASSOCIATION_CONSIGNOR_PHONE: {
                if (obj != null) {
                    List<CustomerModel> list = (List<CustomerModel>) obj;
                    // In the same way, the first match's phone is kept. An empty result sets an
                    // empty string rather than null.
                    if (!list.isEmpty()) {
                        consignorPhone = list.get(0).getPhone();
                    } else {
                        consignorPhone = "";
                    }
                    showPhoneAssociationWindow(list);
                }
                break;

            }
        }
    }

    private void showPhoneAssociationWindow(List<CustomerModel> list) {
        // No popup is shown for an empty list.
        if (list.isEmpty()) return;
        List<PhoneAssociationModel> dataList = new ArrayList<>();
        for (CustomerModel model : list) {
            dataList.add(new PhoneAssociationModel(model.getPhone()));
        }

        associationWindow = PopupWindowUtil.showFullWindow(this, dataList, consignorPhoneEt, new IPopupSelectorListener<PhoneAssociationModel>() {

            @Override
            public void onPopupItemSelect(int position, PhoneAssociationModel item) {
                // The flag is set first because setText below fires afterTextChanged
                // synchronously, and that call must be skipped.
                isPhoneAssociationSelect = true;
                consignorPhone = item.getItemText();
                consignorPhoneEt.setText(consignorPhone);
                // Moves the cursor to the end of the inserted text.
                consignorPhoneEt.setSelection(consignorPhoneEt.length());
            }
        }, Gravity.CENTER);
    }

    private static class PhoneAssociationModel {
        PhoneAssociationModel(String phone) {
            this.phone = phone;
        }

        private String phone;

        @PopupData
        String getItemText() {
            return phone;
        }
    }


    private void showAssociationWindow(List<CustomerModel> list) {
        if (list.isEmpty()) return;
        List<ConsignorAssociationModel> dataList = new ArrayList<>();
        for (CustomerModel model : list) {
            dataList.add(new ConsignorAssociationModel(model.getId(), model.getName()));
        }

        associationWindow = PopupWindowUtil.showFullWindow(this, dataList, consignorEt, new IPopupSelectorListener<ConsignorAssociationModel>() {

            @Override
            public void onPopupItemSelect(int position, ConsignorAssociationModel item) {
                isAssociationSelect = true;
                // The picked id replaces the one preselected from the first match.
                consignorId = item.getId();
                consignorEt.setText(item.getItemText());
                consignorEt.setSelection(consignorEt.length());
            }
        }, Gravity.CENTER);
    }

    private void dismissWindow() {
        // Removing every callback cancels any pending debounced lookup for both boxes before the
        // popup is closed.
        mHandler.removeCallbacksAndMessages(null);
        if (associationWindow != null && associationWindow.isShowing()) {
            associationWindow.dismiss();
        }
    }

    /**
     * A popup row pairing a consignor id with its name. On selection the name goes into the box
     * and the id into consignorId.
     */
    private static class ConsignorAssociationModel {
        ConsignorAssociationModel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int id;

        private String name;

        public int getId() {
            return id;
        }

        @PopupData
        String getItemText() {
            return name;
        }
    }
}
