/*
 * Shows search results by hosting a NetorderListFragment configured from the launching intent.
 * start() puts the order number, consignor name and phone under fixed keys. onCreate copies them
 * into the fragment's arguments together with isSearch set to true. onActivityResult asks the
 * fragment to refresh when a child screen reports success.
 */
package com.alsalio.nktms.app.netorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 搜索结果
 */
public class NetorderSearchResultActivity extends HeaderActivity {

    private NetorderListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("\u641c\u7d22\u7ed3\u679c");
        Intent intent = getIntent();
        // These keys must match the ones written in start(); a missing extra gives null, which is
        // passed on to the fragment unchanged.
        String intentNumber = intent.getStringExtra("intentNo");
        String userName = intent.getStringExtra("consignorName");
        String phone = intent.getStringExtra("consignorPhone");

        listFragment = new NetorderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", true);
        bundle.putString("intentNo", intentNumber);
        bundle.putString("consignorName", userName);
        bundle.putString("consignorPhone", phone);
        addFragment(getParentLayoutId(), listFragment, "search_result_list", false,
                    bundle);
    }

    public static void start(Context context, String intentNo, String name, String phone) {
        context.startActivity(new Intent(context, NetorderSearchResultActivity.class)
            .putExtra("intentNo", intentNo)
            .putExtra("consignorPhone", phone).putExtra("consignorName", name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 1 and 2 share this handling. Any other code, or a result other than
            // RESULT_OK, leaves the list as it is.
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    listFragment.setStatus(-1);
                }
        }
    }
}
