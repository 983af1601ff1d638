/*
 * Search form for orders with three fields: order number, consignor name and consignor phone. The
 * name and phone fields offer suggestions as the user types. Each edit in either field cancels any
 * pending lookup and closes the open suggestion popup, then posts a new lookup through MakeModule
 * to run 300 ms later. MakeModule delivers results to onHandlerResult under a message id, and they
 * appear in a popup anchored to the field that asked for them. Picking a suggestion raises a
 * one-shot flag so the text it writes does not start another lookup. The commit view sends the
 * trimmed values of all three fields to the result screen.
 */
package com.alsalio.nktms.ui.activity.order.pre;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 网单搜索首页
 */

public class NetorderSearchActivity extends HeaderActivity {

    /**
     * Message id for the name lookup; onHandlerResult switches on it, so it must differ from the
     * phone id.
     */
    private static final int ASSOCIATION_CONSIGNOR = 0x01;

    private static final int ASSOCIATION_CONSIGNOR_PHONE = 0x02;

    private EditText numberEt;

    private EditText consignorNameEt;

    private EditText consignorPhoneEt;

    private PopupWindow associationWindow;

    /**
     * Raised just before a picked name is written into the field, so the afterTextChanged that the
     * write causes is swallowed and the flag is lowered again.
     */
    private boolean isAssociationSelect;

    private boolean isPhoneAssociationSelect;

    /**
     * Holds every delayed lookup for both fields, so dismissWindow can cancel them all with one
     * call.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_search);
        setTitle("订单搜索");
        initView();
        initListener();
    }

    /**
     * Only afterTextChanged does work, once the field holds its final text for that edit.
     */
    private void initListener() {
        consignorNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                associationConsignor(s.toString());
            }
        });

        consignorPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                associationConsignorPhone(s.toString());
            }
        });
    }

    /**
     * Skips exactly one change after a selection. Empty text only closes the popup; any other text
     * schedules a lookup.
     */
    private void associationConsignorPhone(String input) {
        if (isPhoneAssociationSelect) {
            isPhoneAssociationSelect = false;
            return;
        }
        if (input.length() != 0) {
            doPhoneAssociation(input);
        } else {
            dismissWindow();
        }
    }

    /**
     * Debounce: the dismissWindow call drops earlier posted lookups. Typing "138" quickly posts
     * three lookups, but only the one for "138" runs, 300 ms after the last key. Because both
     * fields share mHandler, this also cancels a pending name lookup.
     */
    private void doPhoneAssociation(final String keyword) {
        dismissWindow();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MakeModule.findConsignorByPhone(keyword, NetorderSearchActivity.this, ASSOCIATION_CONSIGNOR_PHONE);
            }
        }, 300);
    }

    /**
     * Same flow as the phone handler, but for the name field and its own flag.
     */
    private void associationConsignor(String input) {
        if (isAssociationSelect) {
            isAssociationSelect = false;
            return;
        }
        if (input.length() != 0) {
            doAssociation(input);
        } else {
            dismissWindow();
        }
    }

    private void doAssociation(final String keyword) {
        dismissWindow();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MakeModule.findConsignorByName(keyword, NetorderSearchActivity.this, ASSOCIATION_CONSIGNOR);
            }
        }, 300);
    }

    private void initView() {
        numberEt = (EditText) findViewById(R.id.netorder_search_intent_number_input_et);
        consignorNameEt = (EditText) findViewById(R.id.netorder_search_consignor_name_input_et);
        consignorPhoneEt = (EditText) findViewById(R.id.netorder_search_consignor_phone_input_et);
    }

    /**
     * Only the commit view triggers a search; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.netorder_search_commit_tv:
                doSearch();
                break;
        }
    }

    @Override
    public void onHandlerResult(int msgid, Object values) {
        super.onHandlerResult(msgid, values);
        switch (msgid) {
            case ASSOCIATION_CONSIGNOR:
                if (values != null) showAssociationWindow((List<CustomerModel>) values);
                break;
            case ASSOCIATION_CONSIGNOR_PHONE:
                if (values != null) showPhoneAssociationWindow((List<CustomerModel>) values);
                break;
        }
    }

    /**
     * An empty list shows nothing, and the earlier popup is already closed. The new popup is kept
     * in associationWindow so the next edit can dismiss it.
     */
    private void showPhoneAssociationWindow(List<CustomerModel> models) {
        if (models.isEmpty()) return;
        List<PhoneAssociationModel> data = new ArrayList<>();
        for (CustomerModel model : models)
            data.add(new PhoneAssociationModel(model.getPhone()));
        associationWindow = PopupWindowUtil.showFullWindow(this, data, consignorPhoneEt, new IPopupSelectorListener<PhoneAssociationModel>() {
            @Override
            public void onPopupItemSelect(int pos, PhoneAssociationModel model) {
                // The flag must be set before setText, because setText calls the watcher before it
                // returns; the cursor is then moved to the end of the text.
                isPhoneAssociationSelect = true;
                consignorPhoneEt.setText(model.getItemText());
                consignorPhoneEt.setSelection(consignorPhoneEt.length());
            }
        }, Gravity.CENTER);
    }

    /**
     * Name items also carry the customer id, but only the name is shown and copied into the field.
     */
    private void showAssociationWindow(List<CustomerModel> models) {
        if (models.isEmpty()) return;
        List<ConsignorAssociationModel> data = new ArrayList<>();
        for (CustomerModel model : models)
            data.add(new ConsignorAssociationModel(model.getId(), model.getName()));
        associationWindow = PopupWindowUtil.showFullWindow(this, data, consignorNameEt, new IPopupSelectorListener<ConsignorAssociationModel>() {
            @Override
            public void onPopupItemSelect(int pos, ConsignorAssociationModel model) {
                isAssociationSelect = true;
                consignorNameEt.setText(model.getItemText());
                consignorNameEt.setSelection(consignorNameEt.length());
            }
        }, Gravity.CENTER);
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending runnable on mHandler, whether a name
     * or a phone lookup. The popup is hidden only if one exists and is showing.
     */
    private void dismissWindow() {
        mHandler.removeCallbacksAndMessages(null);
        if (associationWindow != null && associationWindow.isShowing()) {
            associationWindow.dismiss();
        }
    }

    /**
     * Fields left blank are passed as empty strings after trimming.
     */
    private void doSearch() {
        String number = numberEt.getText().toString().trim();
        String name = consignorNameEt.getText().toString().trim();
        String phone = consignorPhoneEt.getText().toString().trim();
        NetorderSearchResultActivity.startNetorderSearchResult(this, number, name, phone);
    }

    /**
     * Popup item for a name suggestion; getItemText, marked with PopupData, supplies the text that
     * the selection listener writes back.
     */
    private static class ConsignorAssociationModel {

        private int id;

        private String name;

        ConsignorAssociationModel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        @PopupData
        String getItemText() {
            return name;
        }

    }

    /**
     * Popup item holding a single phone number as its text.
     */
    private static class PhoneAssociationModel {

        private String phone;

        PhoneAssociationModel(String phone) {
            this.phone = phone;
        }

        @PopupData
        String getItemText() {
            return this.phone;
        }

    }

}
