/*
 * Screen that hosts one waybill-list fragment, chosen once from the "haveLitData" extra: the
 * add-mode fragment when true, otherwise the loaded-waybill fragment, each given the intent extras
 * as its arguments. selectMode sets the title and also routes search results and the back press,
 * so only the fragment that was created is ever called. A search icon in the header is wired to
 * SearchButtonClickListener.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 已配载运单
 */
public class AllotAlreadyWayBillListActivity extends HeaderActivity {

    boolean selectMode;

    AllotAlreadyWayBillListFragment listFragment;

    AddWayBillListFragment addFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // A missing extra counts as false, which selects the loaded-waybill list.
        selectMode = getIntent().getBooleanExtra("haveLitData",false);
        if(selectMode){
            setCenterTitle("已选择运单");
        }else{
            setCenterTitle("已配载运单");
        }
        setContentView(R.layout.activity_allot_already_waybill_list);
        initFragment();
        initSearchButton();
    }

    private void initFragment(){
        if(selectMode){
            addFragment = new AddWayBillListFragment();
            addFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content_id, addFragment);
            transaction.commit();
        }else{
            listFragment = new AllotAlreadyWayBillListFragment();
            listFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content_id, listFragment);
            transaction.commit();
        }
    }

    private void initSearchButton(){
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new SearchButtonClickListener(this));
    }

    /**
     * Only RESULT_OK results reach the fragment, which then checks the request code itself; a
     * search screen that closes without setting a result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            if(selectMode){
                if(addFragment!=null){
                    addFragment.handleSearchResult(requestCode, data);
                }
            }else{
                if(listFragment!=null){
                    listFragment.handleSearchResult(requestCode, data);
                }
            }
        }
    }

    /**
     * The fragment's finishWithResult sets this activity's result and finishes it before the
     * default back handling runs; when the fragment has no orders yet, nothing is set and only the
     * default back handling applies.
     */
    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    private void returnResult() {
        if(selectMode){
            if( addFragment!=null){
                addFragment.finishWithResult();
            }
        }else{
            if( listFragment!=null){
                listFragment.finishWithResult();
            }
        }
    }

}
