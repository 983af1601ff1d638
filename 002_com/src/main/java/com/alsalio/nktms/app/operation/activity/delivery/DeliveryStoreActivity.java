/*
 * Hosts DeliveryStoreFragment for choosing orders from delivery stock and passes it the caller's
 * current order list and batch id, both read from intent extras. The header's right button shows a
 * search icon and is wired to LoadMoreListener.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.delivery.fragment.DeliveryStoreFragment;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;

public class DeliveryStoreActivity extends HeaderActivity {

    private Fragment storeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("送货库存");
        storeFragment = new DeliveryStoreFragment();
        ArrayList addList = (ArrayList) getIntent().getSerializableExtra("addList");
        // -1 is the default when the "ID" extra is missing.
        int allotID = getIntent().getIntExtra("ID",-1);
        Bundle bundle = new Bundle();
        // The ID goes into the arguments only together with a non-empty list. With an empty list,
        // the fragment gets an empty bundle even if an ID was passed.
        if (addList != null && !addList.isEmpty()) {
            bundle.putSerializable("addList", addList);
            if(allotID!=-1){
                bundle.putInt("ID",allotID);
            }
        }
        addFragment(getParentLayoutId(), storeFragment, "delvery_store", false, bundle);
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new LoadMoreListener(this));
    }

    public static void startForResult(Activity activity, ArrayList<DeliveryOrderInfo> addList,int allotID) {
        Intent intent = new Intent(activity, DeliveryStoreActivity.class);
        intent.putExtra("addList", addList);
        intent.putExtra("ID",allotID);
        // 0x301 is 769, the request code that DeliveryModifyActiity checks in onActivityResult.
        activity.startActivityForResult(intent, 0x301);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK and non-null data is forwarded to the fragment, before the
        // usual super call.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (storeFragment != null) {
                storeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
