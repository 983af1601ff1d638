/*
 * Shows the results of an order search by hosting a NetorderListFragment in search mode.
 * startNetorderSearchResult puts the three criteria into the Intent. onCreate copies them under
 * the same keys into the fragment's arguments and adds isSearch=true. A result for request code 1
 * or 2 that returns RESULT_OK makes the fragment reset and reload.
 */
package com.alsalio.nktms.ui.activity.order.pre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.order.pre.NetorderListFragment;

/**
 * Desc: 网单搜索结果
 */

public class NetorderSearchResultActivity extends HeaderActivity {

    private NetorderListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索结果");
        Intent intent = getIntent();
        String number = intent.getStringExtra("intentNo");
        String consignorName = intent.getStringExtra("consignorName");
        String consignorPhone = intent.getStringExtra("consignorPhone");
        mFragment = new NetorderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", true);
        bundle.putString("intentNo", number);
        bundle.putString("consignorName", consignorName);
        bundle.putString("consignorPhone", consignorPhone);
        // The fragment goes into HeaderActivity's parent view with the tag "search_result_list",
        // using the bundle built above.
        changeFragment(getParentViewID(), mFragment, "search_result_list", false, bundle);
    }

    public static void startNetorderSearchResult(Context context, String number, String name, String phone) {
        // The extra keys must match those read in onCreate: "intentNo", "consignorName" and
        // "consignorPhone".
        context.startActivity(new Intent(context, NetorderSearchResultActivity.class)
                .putExtra("intentNo", number)
                .putExtra("consignorPhone", phone)
                .putExtra("consignorName", name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                // mFragment is set in onCreate, which always runs before any result arrives.
                if (resultCode == RESULT_OK) mFragment.resetStatusAndRefresh(RESULT_OK);
                break;
        }
    }

}
