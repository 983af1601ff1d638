/*
 * Shows the result list of a sign search by passing the criteria from the launching intent to a
 * SignSearchListFragment. onCreate adds the fragment and posts the request, so the request runs
 * after the asynchronous fragment commit.
 */
package com.alsalio.nktms.ui.activity.allot.sign.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.IntentEntitySearch;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.sign.search.SignSearchListFragment;

public class SignSearchResultActivity extends HeaderActivity {

    private SignSearchListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_search_list_result);
        setTitle("查询结果");
        addFragment();//添加fragment
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        fragment = new SignSearchListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, fragment);
        transaction.commit();
    }

    /**
     * 使用请求接口更新到 Fragment 的列表中
     */
    private void refreshManagementFragment() {
        // The criteria are read from the serializable extra keyed IntentEntitySearch on each call;
        // if that extra is missing this is null and is passed to the fragment as null.
        IntentEntitySearch searchIntentData = (IntentEntitySearch) getIntent().getSerializableExtra("IntentEntitySearch");
        if (fragment != null) {
            fragment.setParamsAndRequestApiDataForListResultActivity(searchIntentData);
        }
    }
}
