/*
 * Delivery-inventory screen for one allotment. It shows the target station from the serialized
 * "AllotBasicInfo" extra and hosts an AllotDeliveryInventoryListFragment that receives all intent
 * extras. The header search button and successful activity results are forwarded to that fragment.
 * The title is 发货库存 unless the "ifFromAllotDetailPc" extra is true, which switches it to 继续配载.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotDeliveryInventoryListFragment;

public class AllotDeliveryInventoryListActivity extends HeaderActivity {

    private TextView tvStationName;

    private AllotDeliveryInventoryListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发货库存");
        // The second setTitle overrides the default only when the flag is true; a missing extra
        // counts as false.
        if (getIntent() != null && getIntent().getBooleanExtra("ifFromAllotDetailPc",false)) {
            setTitle("继续配载");
        }
        setContentView(R.layout.activity_allot_delivery_inventory_list);
        // initview must run before initdata, which writes the station name into the view bound
        // here. The search listener only reads the fragment field when tapped, so it can be set up
        // before initdata creates the fragment.
        initview();
        initRightBtn();
        initdata();
    }

    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.toIntentSearchList();
                }
            }
        });
    }

    private void initview() {
        tvStationName = (TextView) findViewById(R.id.tv_target_station_name);
    }

    private void initdata() {
        AllotModel allotBasicInfo = (AllotModel) getIntent().getSerializableExtra("AllotBasicInfo");
        // String.valueOf accepts arriveStationName whatever its type; a null value is shown as the
        // text "null".
        tvStationName.setText(String.valueOf(allotBasicInfo.arriveStationName));
        fragment = new AllotDeliveryInventoryListFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_content_id, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, with the request code and data unchanged.
        if (resultCode != RESULT_OK) return;
        if (fragment != null) {
            fragment.onActivityResultData(requestCode, data);
        }
    }

}
