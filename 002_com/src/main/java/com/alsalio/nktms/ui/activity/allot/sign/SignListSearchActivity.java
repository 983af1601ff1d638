/*
 * Searches the orders of one sign-off tab, chosen by the "index" extra, and lets the user sign off
 * the orders it finds. Typing opens a suggestion panel, and picking a row there runs search with
 * the trimmed field text. A scan fills the field and searches by order number directly. search
 * closes the panel and passes the key to the result fragment, whose selection refreshSelectedNum
 * shows on the sign button. Request results other than a successful scan are forwarded to the
 * result fragment.
 */
package com.alsalio.nktms.ui.activity.allot.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.allot.sign.OrderSearchSuggestionFragment;
import com.alsalio.nktms.ui.fragment.allot.sign.SignListSearchResultFragment;
import com.alsalio.nktms.utils.SearchInterface;
import com.alsalio.nktms.utils.VerifyUtil;

/**
 * Search among the orders of one sign-off tab ("index": 0 self pickup, 1 delivery, 2 transfer) by
 * consignee phone (suggestion 0) or waybill/cargo number (suggestion 1, also from a scan).
 */
public class SignListSearchActivity extends BaseActivity {

    /**
     * Request code for the barcode scanner; results for any other request code are forwarded to
     * the result fragment.
     */
    private static final int REQ_CODE_BARCODE = 4097;

    private SignListSearchResultFragment resultFragment;
    private OrderSearchSuggestionFragment suggestionFragment;
    private EditText searchEditText;
    private TextView signButton;
    private View suggestionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_order_search);
        // Falls back to tab 0, the self-pickup tab, when the caller sends no index.
        int index = getIntent().getIntExtra("index", 0);

        suggestionView = findViewById(R.id.content2);
        searchEditText = (EditText) findViewById(R.id.action_bar_et_search);
        signButton = (TextView) findViewById(R.id.sign_btn);

        PermissionConfig permission = PermissionConfig.getInstance();
        resultFragment = new SignListSearchResultFragment();
        // Uses the same permission rule as the tab list: index 0 needs pick-up edit, and any other
        // index needs sign-off edit.
        resultFragment.setCurrentIndex(index, index == 0 ? permission.isOrderPickUpEditEnable() : permission.isOrderSignoffEditEnable());
        suggestionFragment = new OrderSearchSuggestionFragment();
        // Both fragments are added in one transaction. The suggestion fragment fills the panel
        // that search and the back key hide.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, resultFragment)
                .add(R.id.content2, suggestionFragment)
                .commit();

        suggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearchClick(int position) {
                // position is the chosen suggestion row and becomes the search type; the trimmed
                // field text is the key.
                search(position, searchEditText.getText().toString().trim());
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one made by setText, reopens the suggestion panel and
                // refreshes it with the trimmed text.
                suggestionView.setVisibility(View.VISIBLE);
                suggestionFragment.showSuggestionResult(s.toString().trim());
            }
        });
        findViewById(R.id.actionbar_scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodeScanActivity.startScan(SignListSearchActivity.this, REQ_CODE_BARCODE);
            }
        });
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultFragment.startSign();
            }
        });
        refreshSelectedNum();
    }

    private void search(int position, String key) {
        // Blank input, meaning empty after the caller trims it, does nothing and leaves the panel
        // and results as they are.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The keyboard and the suggestion panel close before the result fragment loads the key.
        hideSoftKeyboard();
        suggestionView.setVisibility(View.GONE);
        resultFragment.searchData(position, key);
    }

    /** Called by the result fragment whenever its selection changes. */
    public void refreshSelectedNum() {
        int count = resultFragment.getSelectedNum();
        signButton.setEnabled(count > 0);
        // For example, a count of 3 gives a label naming 3 orders. With nothing selected, the
        // button is disabled and asks the user to choose.
        signButton.setText(count > 0 ? String.format("已选%s单，去签收", count) : "选择您要签收的订单");
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the suggestion panel; a second one leaves the screen.
        if (suggestionView.getVisibility() == View.VISIBLE) {
            suggestionView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips a scanner result that arrives without an intent.
        if (requestCode == REQ_CODE_BARCODE && resultCode == RESULT_OK && data != null) {
            // The scanned text is checked as an order code; the m1 value it returns is the code to
            // search, and an empty one is ignored.
            String code = (String) VerifyUtil.verifyOrderCode(data.getStringExtra("key")).m1;
            if (!TextUtils.isEmpty(code)) {
                // setText must come before search because the text watcher reopens the suggestion
                // panel; search then closes it again. Type 1 is the order-number search, the same
                // as suggestion row 1.
                searchEditText.setText(code);
                search(1, code);
            }
        } else {
            // A cancelled scan also lands here, together with every other request code.
            resultFragment.onActivityResult(requestCode);
        }
    }
}
