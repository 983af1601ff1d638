/*
 * Shows the inventory picker screen by hosting an AllotInventoryFragment, with a search button in
 * the header that opens AllotInventorySearchActivity for a result. The static starters put
 * "allot_target_id", "allot_bundle" and, optionally, "selectedList" into the Intent. onCreate
 * passes those extras on as the fragment's arguments. A successful search with a non-empty id list
 * is handed to the fragment, which decides whether it fits the current target.
 */
package com.alsalio.nktms.app.delivery.activity.allot.inventory_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.allot.AllotInventorySearchActivity;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.utils.Duo;

import java.util.ArrayList;
import java.util.List;

public class AllotInventoryActivity extends HeaderActivity {

    private AllotInventoryFragment mFragment;

    private static final int REQ_SEARCH = 0x1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发货库存");
        // Kept in a field so the search click and onActivityResult reach the same fragment
        // instance.
        mFragment = new AllotInventoryFragment();
        // The Intent extras become the fragment's arguments, which is the only way the fragment
        // sees the target id, selectedList and the nested bundle.
        changeFragment(getParentViewID(), mFragment, "allot_inventory", false, getIntent().getExtras());
        ActionBarButton rightBtn = getRightButton();
        rightBtn.setImageResource(R.mipmap.ic_search_white_36dp);
        rightBtn.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target id is read at click time, so a target fixed by an earlier selection
                // or search is passed on to the search screen.
                AllotInventorySearchActivity.startInventorySearchForResult(AllotInventoryActivity.this, REQ_SEARCH, mFragment.getTargetId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SEARCH:
                    // With RESULT_OK the Intent is expected to be non-null; a missing or empty
                    // list leaves the current selection unchanged.
                    List<Integer> searchResults = data.getIntegerArrayListExtra("allot_invy_list");
                    if (searchResults != null && searchResults.size() > 0) {
                        // The -1 default is below 1, so setSearchResults ignores a result that has
                        // no target id.
                        int targetId = data.getIntExtra("allot_target_id", -1);
                        mFragment.setSearchResults(new Duo<Integer, List<Integer>>(targetId, searchResults));
                    }
                    break;
            }
        }
    }

    /**
     * The fragment reads allotId, allot_invy_list, paidFee and collectFee from the bundle.
     * Starting from the fragment sends the result back to that fragment's onActivityResult.
     */
    public static void startAllotInventoryForResult(Fragment fragment, int reqCode,
                                                    int targetId, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("allot_target_id", targetId);
        intent.putExtra("allot_bundle", bundle);
        intent.setClass(fragment.getActivity(), AllotInventoryActivity.class);
        fragment.startActivityForResult(intent, reqCode);
    }

    public static void startAllotInventoryForResult(Fragment fragment, int reqCode,
                                                    int targetId, ArrayList<InventoryOrderDetail> list, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("allot_target_id", targetId);
        intent.putExtra("allot_bundle", bundle);
        // When a list is given, the fragment requires every newly chosen order to have the same
        // targetStation as the list's first element.
        intent.putExtra("selectedList",list);
        intent.setClass(fragment.getActivity(), AllotInventoryActivity.class);
        fragment.startActivityForResult(intent, reqCode);
    }
}
