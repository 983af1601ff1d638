/*
 * Search screen that reuses the list layout and hosts one of three fragments, picked from the
 * "isMoveOrderView" and "isMoveOrderViewAdd" extras, with the intent extras passed on as
 * arguments. The header title is swapped for a numeric search box, and text changes, the clear
 * button, scanning and the back button are handed to listener classes. Typed or scanned text goes
 * through applySearchText to whichever fragment exists. The back press asks that same fragment to
 * set the result and close.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.activity.HeaderActivity;

public class AllotAlreadyWayBillListSearchActivity extends HeaderActivity {

    AllotDeliveryInventoryListSearchFragment deliverySearchFragment;
    AllotAlreadyWayBillListSearchFragment listSearchFragment;
    AddWayBillListSearchFragment addSearchFragment;

    EditText searchInput;
    private ImageView clearButton;
    private TextView scanButton;

    /**
     * These two flags, read once in initFragment, decide which fragment field is non-null and are
     * checked again by returnResult and applySearchText.
     */
    boolean moveOrderView;    //移单搜索 打标识
    boolean addMode;          //添加模式

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_already_waybill_list);
        initFragment();
        setupSearchUi();
    }

    /**
     * Replaces any views in the header's search area with a freshly inflated search view, then
     * looks up its input, clear and scan controls.
     */
    private void initSearchView(){
        getCustomSearchLayout().removeAllViews();
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_head_top_searchview, null);
        getCustomSearchLayout().addView(customView);
        initSearchViews(customView);
    }

    private void initSearchViews(View customView){
        searchInput = (EditText) customView.findViewById(R.id.action_bar_tips);
        clearButton = (ImageView)customView.findViewById(R.id.edit_delete);
        scanButton = (TextView)customView.findViewById(R.id.actionbar_scan_btn);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
    }

    /**
     * Without "isMoveOrderView" the delivery inventory search fragment is used and
     * "isMoveOrderViewAdd" is ignored.
     */
    private void initFragment(){
        moveOrderView = getIntent().getBooleanExtra("isMoveOrderView",false);
        addMode = getIntent().getBooleanExtra("isMoveOrderViewAdd",false);
        if(moveOrderView){
            if(addMode){
                addSearchFragment = new AddWayBillListSearchFragment();
                addSearchFragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content_id, addSearchFragment);
                transaction.commit();
            }else{
                listSearchFragment = new AllotAlreadyWayBillListSearchFragment();
                listSearchFragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content_id, listSearchFragment);
                transaction.commit();
            }
        }else{
            deliverySearchFragment = new AllotDeliveryInventoryListSearchFragment();
            deliverySearchFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content_id, deliverySearchFragment);
            transaction.commit();
        }
    }

    /**
     * initSearchView must run first, because searchInput and scanButton are only assigned there.
     * The input starts empty, focused and numeric-only, the keyboard is shown, and the right
     * header button is hidden.
     */
    public void setupSearchUi(){
        initSearchView();
        getCustomSearchLayout().setVisibility(View.VISIBLE);
        getTitleText().setVisibility(View.GONE);
        searchInput.setText("");
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        showSoftInputFromWindow(searchInput);
        getRightButton().setVisibility(View.GONE);
        getLeftButton().setOnClickListener(new BackClickListener(this));
        scanButton.setOnClickListener(new ScanClickListener(this));
        if (searchInput != null){
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
        }
    }

    /**
     * Request 5001 carries scanned text under "key". It is checked with
     * VerifyUtil.verifyOrderCode, and when m1 of the result is non-empty it is written into the
     * box and searched at once. Other codes and non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 5001:
                    String result = data.getStringExtra("key");
                    Duo scanedLabel = VerifyUtil.verifyOrderCode(result);
                    if (!TextUtils.isEmpty((CharSequence) scanedLabel.m1)) {
                        searchInput.setText((CharSequence) scanedLabel.m1);
                        applySearchText();
                    }
                    break;
            }
        }
    }

    /**
     * The fragment sets the result and finishes before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    private void returnResult() {
        if(moveOrderView){
            if(addMode){
                if(addSearchFragment!=null){
                    addSearchFragment.finishWithResult();
                }
            }else{
                if(listSearchFragment!=null){
                    listSearchFragment.finishWithResult();
                }
            }
        }else{
            if(deliverySearchFragment!=null){
                deliverySearchFragment.confirmChooses();
            }
        }
    }


    /**
     * Reads the box's current text on each call; the move-order fragments receive it through
     * search, which debounces it, and the delivery fragment receives it through scheduleSearch.
     */
    void applySearchText(){
        if(moveOrderView) {
            if (addMode) {
                if (addSearchFragment != null) {
                    addSearchFragment.search(searchInput.getText().toString());
                }
            } else {
                if (listSearchFragment != null) {
                    listSearchFragment.search(searchInput.getText().toString());
                }
            }
        }else{
            if(deliverySearchFragment != null){
                deliverySearchFragment.scheduleSearch(searchInput.getText().toString());
            }
        }
    }

}
