/*
 * Hosts the delivery store fragment under a header and forwards an optional list of delivery
 * orders, plus an ID, from the launching intent into the fragment's arguments. A search button in
 * the header opens DeliveryStoreSearchActivity for a result with request code 1. A successful
 * result with data is handed to the fragment's onActivityResult.
 */
package com.alsalio.nktms.ui.activity.allot.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.delivery.DeliveryStoreFragment;

import java.util.ArrayList;

public class DeliveryStoreActivity extends HeaderActivity {
    private static final int REQUEST_ALLOT_SEARCH = 1;
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("送货库存");
        mFragment = new DeliveryStoreFragment();
        // "addList" and "ID" are the extras written by startDeliveryStoreActivity; ID defaults to
        // -1 when absent.
        ArrayList<DeliveryOrderInfo> list = (ArrayList<DeliveryOrderInfo>) getIntent().getSerializableExtra("addList");
        int ID = getIntent().getIntExtra("ID", -1);

        Bundle bundle = new Bundle();
        // The bundle gets data only for a non-empty list, and gets ID only alongside that list and
        // only when it isn't -1; otherwise the fragment receives an empty bundle.
        if (list != null && !list.isEmpty()) {
            bundle.putSerializable("addList", list);
            if (ID != -1)
                bundle.putInt("ID", ID);
        }

        changeFragment(getParentViewID(), mFragment, "delvery_store", false, bundle);
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryStoreSearchActivity.startDeliverySearchForResult(DeliveryStoreActivity.this, REQUEST_ALLOT_SEARCH);
            }
        });
    }

    public static void startDeliveryStoreActivity(Activity activity, ArrayList<DeliveryOrderInfo> addList, int ID) {
        Intent intent = new Intent(activity, DeliveryStoreActivity.class);
        intent.putExtra("addList", addList);
        intent.putExtra("ID", ID);
        activity.startActivityForResult(intent, 769);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 equals REQUEST_ALLOT_SEARCH; cancelled results, or results without data, are not
        // forwarded.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                if (mFragment != null) {
                    // 将搜索页返回的结果转交给 fragment
                    mFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
