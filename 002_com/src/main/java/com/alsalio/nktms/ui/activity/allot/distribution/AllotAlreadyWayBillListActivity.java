/*
 * Hosts one of two waybill list fragments in the same container, chosen by the "haveLitData"
 * intent extra: AddWayBillListFragment when it is true (title 已选择运单),
 * AllotAlreadyWayBillListFragment otherwise (title 已配载运单). The flag is read once in onCreate.
 * Later it routes the header search button, successful activity results and the back press to
 * whichever fragment was created. On back, the fragment's setResultData runs before the default
 * back handling.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.distribution.AddWayBillListFragment;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotAlreadyWayBillListFragment;

/**
 * 已选择/已配载运单列表
 * */
public class AllotAlreadyWayBillListActivity extends HeaderActivity {

    /**
     * Set from the intent at the start of onCreate. Every later dispatch branches on it, so only
     * the fragment field that matches it is ever assigned.
     */
    private boolean haveLitData;

    private AddWayBillListFragment fragment;

    private AllotAlreadyWayBillListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to false, which selects the already-loaded list and its title.
        haveLitData = getIntent().getBooleanExtra("haveLitData", false);
        if (haveLitData) {
            setTitle("已选择运单");
        }else {
            setTitle("已配载运单");
        }
        // The layout must be set before addFragment, because the transaction targets
        // R.id.fragment_content_id inside it.
        setContentView(R.layout.activity_allot_already_waybill_list);
        addFragment();
        initRightBtn();
    }
    /**
     * 根据haveLitData添加对应的列表Fragment
     * */
    private void addFragment() {
        if (haveLitData) {
            fragment = new AddWayBillListFragment();
            // The fragment receives the whole extras bundle of this activity's intent, so whatever
            // the caller put there reaches it.
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_content_id, fragment);
            transaction.commit();
        }else {
            mFragment = new AllotAlreadyWayBillListFragment();
            mFragment.setArguments(getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_content_id, mFragment);
            transaction.commit();
        }


    }

    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search action is delegated; the fragment decides which search screen to open
                // and with what arguments.
                if (haveLitData) {
                    if (fragment != null) {
                        fragment.toIntentSearchList();
                    }
                }else {
                    if (mFragment != null) {
                        mFragment.toIntentSearchList();
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped here, so the fragments only see RESULT_OK data. The
        // request code is passed through unchanged.
        if (resultCode != RESULT_OK) return;
        if (haveLitData) {
            if (fragment != null) {
                fragment.onActivityResultData(requestCode, data);
            }
        }else {
            if (mFragment != null) {
                mFragment.onActivityResultData(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Called before super.onBackPressed() so the fragment can set the activity result before
        // the activity finishes.
        setResultDataIntent();
        super.onBackPressed();
    }
    private void setResultDataIntent() {
        if (haveLitData) {
            if (fragment != null) {
                fragment.setResultData();
            }
        }else {
            if (mFragment != null) {
                mFragment.setResultData();
            }
        }
    }
}
