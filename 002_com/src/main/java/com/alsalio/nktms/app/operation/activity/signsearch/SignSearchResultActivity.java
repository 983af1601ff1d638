/*
 * Shows the results of a detailed sign-off search in a SignSearchListFragment. onCreate adds the
 * fragment and posts ResultInitRunnable to the decor view, so it runs on the UI thread after
 * onCreate returns. loadSearchEntity reads the IntentEntitySearch extra and hands it to
 * searchByEntity, which always starts at page 1.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.IntentEntitySearch;
import com.alsalio.normandie.activity.HeaderActivity;

public class SignSearchResultActivity extends HeaderActivity {

    private SignSearchListFragment listFragment;
    private IntentEntitySearch searchEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_search_list_result);

        this.setCenterTitle("查询结果");
        addListFragment();

        getWindow().getDecorView().post(new ResultInitRunnable(this));
    }

    private void addListFragment() {
        listFragment = new SignSearchListFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        transaction.commit();
    }

    final void loadSearchEntity() {
        searchEntity = (IntentEntitySearch) getIntent().getSerializableExtra("IntentEntitySearch");
        // The search is skipped if the fragment field has not been set.
        if (listFragment != null) {
            listFragment.searchByEntity(searchEntity);
        }
    }
}
