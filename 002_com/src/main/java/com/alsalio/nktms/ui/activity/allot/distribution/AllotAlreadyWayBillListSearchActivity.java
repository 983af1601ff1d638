/*
 * Search screen shared by three flows. Two intent flags pick one of three search fragments. A
 * number-keyboard search box is injected into the header, and each text change after setup is fed
 * to that fragment's onSearchEditTextChanged. The scan button opens BarcodeScanActivity; a
 * verified code is written into the box and pushed to the fragment. Back navigation, from the
 * header's left button or the system, first lets the fragment set the result. addFragment runs
 * before setupSearchView, so the fragment fields are assigned by the time the text listener can
 * fire.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.distribution.AddWayBillListSearchFragment;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotAlreadyWayBillListSearchFragment;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotDeliveryInventoryListSearchFragment;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;

/**
 * 运单列表搜索界面
 * */
public class AllotAlreadyWayBillListSearchActivity extends HeaderActivity {

    /**
     * Request code that identifies the barcode scanner's reply in onActivityResult.
     */
    private static final int REQ_CODE_BARCODE = 5001;
    /**
     * Only the one fragment field matching the flag combination read in addFragment is assigned;
     * the other two stay null.
     */
    private AllotDeliveryInventoryListSearchFragment fragment;

    private AllotAlreadyWayBillListSearchFragment mFragment;
    private AddWayBillListSearchFragment fragmentMoveAdd;
    /**
     * isMoveOrderView chooses between the two move-order fragments and the delivery-inventory
     * search. isMoveOrderViewAdd only matters when isMoveOrderView is true.
     */
    private boolean isMoveOrderView;
    private boolean isMoveOrderViewAdd;
    private EditText mEditTV;
    private ImageView mDeleteTV;
    private TextView mScanTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_already_waybill_list);
        addFragment();
        setupSearchView();
    }

    /**
     * Clears the header's search layout and inflates a fresh search view into it, then binds its
     * widgets. Calling this again discards the previous view together with its listeners.
     */
    private void addSearchViewToTop() {
        getmSearchLayout().removeAllViews();
        View searchView = LayoutInflater.from(this).inflate(R.layout.layout_head_top_searchview, null);
        getmSearchLayout().addView(searchView);
        findview(searchView);
    }

    private void findview(View searchView) {
        mEditTV = (EditText) searchView.findViewById(R.id.action_bar_tips);
        mDeleteTV = (ImageView) searchView.findViewById(R.id.edit_delete);
        mScanTV = (TextView) searchView.findViewById(R.id.actionbar_scan_btn);
        mDeleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the TextWatcher added in setupSearchView, so the
                // fragment is also told about the empty query.
                mEditTV.setText("");
            }
        });

    }

    /**
     * 根据入口类型添加对应的搜索Fragment
     * */
    private void addFragment() {
        // The flag combinations map as follows: true/true gives AddWayBillListSearchFragment,
        // true/false gives AllotAlreadyWayBillListSearchFragment, and false with either value
        // gives AllotDeliveryInventoryListSearchFragment. Both flags default to false when absent.
        isMoveOrderView = getIntent().getBooleanExtra("isMoveOrderView", false);
        isMoveOrderViewAdd = getIntent().getBooleanExtra("isMoveOrderViewAdd", false);
        if (isMoveOrderView) {
            if (isMoveOrderViewAdd) {
                fragmentMoveAdd = new AddWayBillListSearchFragment();
                fragmentMoveAdd.setArguments(getIntent().getExtras());
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.fragment_content_id, fragmentMoveAdd);
                transaction.commit();
            }else {
                mFragment = new AllotAlreadyWayBillListSearchFragment();
                mFragment.setArguments(getIntent().getExtras());
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.fragment_content_id, mFragment);
                transaction.commit();
            }
        }else {
            fragment = new AllotDeliveryInventoryListSearchFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_content_id, fragment);
            transaction.commit();
        }

    }


    public void setupSearchView() {
        // Must come first: it binds mEditTV and mScanTV, which the calls below use. The search
        // view then takes the place of the title and the right button in the header.
        addSearchViewToTop();
        getmSearchLayout().setVisibility(View.VISIBLE);
        getTitleText().setVisibility(View.GONE);
        // This reset runs before the TextWatcher is attached below, so it does not reach the
        // fragment.
        mEditTV.setText("");
        mEditTV.setFocusable(true);
        mEditTV.setFocusableInTouchMode(true);
        mEditTV.requestFocus();
        mEditTV.setInputType(InputType.TYPE_CLASS_NUMBER);
        showSoftInputFromWindow(mEditTV);
        getRightButton().setVisibility(View.GONE);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button goes through onBackPressed so the fragment's result is also set
                // on this path.
                onBackPressed();
            }
        });
        mScanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodeScanActivity.startScan(AllotAlreadyWayBillListSearchActivity.this, REQ_CODE_BARCODE);
            }
        });
        if (mEditTV != null)
            mEditTV.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Called on every edit with the full current text, not the changed range, so
                    // the fragment receives each intermediate value as the user types.
                    if (isMoveOrderView) {
                        if (isMoveOrderViewAdd) {
                            fragmentMoveAdd.onSearchEditTextChanged(mEditTV.getText().toString());
                        }else {
                            mFragment.onSearchEditTextChanged(mEditTV.getText().toString());
                        }
                    }else {
                        fragment.onSearchEditTextChanged(mEditTV.getText().toString());
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQ_CODE_BARCODE:
                // The scanner's text comes back under the "key" extra and is checked by
                // VerifyUtil.verifyOrderCode. When the text taken from the result is empty, the
                // search box is left as it was.
                String barcode = data.getStringExtra("key");
                Duo result = VerifyUtil.verifyOrderCode(barcode);
                if (!TextUtils.isEmpty((CharSequence) result.m1)) {
                    mEditTV.setText((CharSequence) result.m1);
                    // The setText above already reaches the fragment through the TextWatcher; this
                    // sends the same text once more through null-checked dispatch.
                    onScanForResult();
                }
                break;
        }

    }

    /**
     * Uses the same three-way dispatch as the TextWatcher, reading the box's current text rather
     * than the scanned value.
     */
    private void onScanForResult() {
        if (isMoveOrderView) {
            if (isMoveOrderViewAdd) {
                if (fragmentMoveAdd != null) {
                    fragmentMoveAdd.onSearchEditTextChanged(mEditTV.getText().toString());
                }
            }else {
                if (mFragment != null) {
                    mFragment.onSearchEditTextChanged(mEditTV.getText().toString());
                }
            }
        }else {
            if (fragment != null) {
                fragment.onSearchEditTextChanged(mEditTV.getText().toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed() finishes the activity, so the fragment sets its result
        // for the caller first.
        setResultDataIntent();
        super.onBackPressed();
    }
    /**
     * Follows the same flag table as addFragment; a fragment that was never created is skipped.
     */
    private void setResultDataIntent() {
        if (isMoveOrderView) {
            if (isMoveOrderViewAdd) {
                if (fragmentMoveAdd != null) {
                    fragmentMoveAdd.setResultData();
                }
            }else {
                if (mFragment != null) {
                    mFragment.setResultData();
                }
            }
        }else {
            if (fragment != null) {
                fragment.setResultData();
            }
        }

    }

}
