/*
 * Offers customer auto-completion on the consignor name and phone fields and then opens the search
 * results. Each text change goes through a watcher to onConsignorNameChanged or
 * onConsignorPhoneChanged, which either consumes a one-shot suppress flag or schedules a delayed
 * lookup on the shared handler. Results come back to onHandlerResult as what 1 (name) or 2 (phone)
 * and appear in a drop-down anchored to the matching field. dismissSuggestions clears every
 * pending lookup and the open popup, so name and phone lookups cancel each other. The commit click
 * gathers all three trimmed fields and starts NetorderSearchResultActivity.
 */
package com.alsalio.nktms.app.netorder;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网单搜索界面
 */
public class NetorderSearchActivity extends HeaderActivity {

    EditText consignorNameInput;
    EditText consignorPhoneInput;
    /**
     * When true, the next phone text change is skipped once and the flag resets. It is
     * package-visible, so other classes in this package can set it.
     */
    boolean suppressPhoneSearch;
    boolean suppressNameSearch;
    private EditText intentNumberInput;
    /**
     * Only the most recently shown popup is kept, and only that one is closed by
     * dismissSuggestions.
     */
    private PopupWindow suggestionPopup;
    /**
     * Used only to delay lookups; clearing it cancels name and phone lookups at once.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_search);
        setCenterTitle("\u8ba2\u5355\u641c\u7d22");
        bindViews();
        bindTextWatchers();
    }

    /**
     * 自动补全客户信息
     */
    private void bindTextWatchers() {
        consignorNameInput.addTextChangedListener(new ConsignorNameWatcher(this));
        consignorPhoneInput.addTextChangedListener(new ConsignorPhoneWatcher(this));
    }

    /**
     * 发货人名称变化时，跳过一次或重新查询
     */
    final void onConsignorNameChanged(String name) {
        // A set flag swallows exactly one change and no lookup runs; an empty name closes the
        // suggestions instead of querying.
        if (suppressNameSearch) {
            suppressNameSearch = false;
        } else if (name.length() != 0) {
            searchCustomersByName(name);
        } else {
            dismissSuggestions();
        }
    }

    /**
     * 按名称查询客户
     */
    private void searchCustomersByName(String name) {
        dismissSuggestions();
        // Debounce: the call above removed any earlier pending task, so typing "a" then "b" within
        // 300 ms leaves only the lookup for "ab" to run.
        handler.postDelayed(new NameSearchTask(this, name), 300);
    }

    /**
     * 发货人电话变化时，跳过一次或重新查询
     */
    final void onConsignorPhoneChanged(String phone) {
        // Same rules as the name field, checked in the other order: a set flag skips once and
        // resets, and an empty phone closes the suggestions.
        if (!suppressPhoneSearch) {
            if (phone.length() != 0) {
                searchCustomersByPhone(phone);
            } else {
                dismissSuggestions();
            }
        } else {
            suppressPhoneSearch = false;
        }
    }

    /**
     * 按电话查询客户
     */
    private void searchCustomersByPhone(String phone) {
        dismissSuggestions();
        handler.postDelayed(new PhoneSearchTask(this, phone), 300);
    }

    private void bindViews() {
        intentNumberInput = (EditText) findViewById(R.id.netorder_search_intent_number_input_et);
        consignorNameInput = (EditText) findViewById(R.id.netorder_search_consignor_name_input_et);
        consignorPhoneInput = (EditText) findViewById(R.id.netorder_search_consignor_phone_input_et);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netorder_search_commit_tv:
                startResultSearch();
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        switch (what) {
            case 1:
                if (result != null) {
                    // Unchecked cast of the lookup result; a null result shows nothing.
                    List<CustomerModel> models = (List<CustomerModel>) result;
                    showNameSuggestions(models);
                }
                break;
            case 2:
                if (result != null) {
                    List<CustomerModel> models = (List<CustomerModel>) result;
                    showPhoneSuggestions(models);
                }
                break;
        }
    }

    private void showPhoneSuggestions(List<CustomerModel> customerModels) {
        // An empty list shows no popup; the previous popup was already closed when this lookup was
        // scheduled.
        if (!customerModels.isEmpty()) {
            List<PhoneSuggestionItem> items = new ArrayList<>();
            for (CustomerModel customerModel :
                customerModels) {
                items.add(new PhoneSuggestionItem(customerModel.getPhone()));
            }
            suggestionPopup = DropDownPopupHelper
                .showPopup(this, items, consignorPhoneInput, new PhoneSuggestionSelectListener(this),
                           Gravity.CENTER);
        }
    }

    private void showNameSuggestions(List<CustomerModel> customerModels) {
        if (!customerModels.isEmpty()) {
            List<NameSuggestionItem> items = new ArrayList<>();
            for (CustomerModel customerModel :
                customerModels) {
                items.add(new NameSuggestionItem(customerModel.getId(), customerModel.getName()));
            }
            suggestionPopup = DropDownPopupHelper
                .showPopup(this, items, consignorNameInput, new NameSuggestionSelectListener(this),
                           Gravity.CENTER);
        }
    }

    private void dismissSuggestions() {
        // Passing null removes every pending callback and message, so name and phone lookups are
        // cancelled alike.
        handler.removeCallbacksAndMessages(null);
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    private void startResultSearch() {
        // Fields are trimmed but may be empty; all three are forwarded as they are.
        String intentNumber = intentNumberInput.getText().toString().trim();
        String userName = consignorNameInput.getText().toString().trim();
        String phone = consignorPhoneInput.getText().toString().trim();
        NetorderSearchResultActivity.start(this, intentNumber, userName, phone);
    }


}
