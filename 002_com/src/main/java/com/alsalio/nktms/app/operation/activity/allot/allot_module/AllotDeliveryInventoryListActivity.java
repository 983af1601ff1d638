/*
 * Hosts the delivery-inventory list for one allot. It reads the AllotBasicInfo extra to show the
 * arrive station, then adds AllotDeliveryInventoryListFragment with the same intent extras as its
 * arguments, so both read identical keys. The ifFromAllotDetailPc flag only switches the title
 * here; the fragment reads it again for its own flow. Results of activities started for result are
 * routed back to the fragment through onActivityResult.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.normandie.activity.HeaderActivity;

// 配载 -> 发货库存List页面
public class AllotDeliveryInventoryListActivity extends HeaderActivity {
    private AllotBasicInfo basicInfo;
    private TextView stationNameView;
    /**
     * Set in initContent; onActivityResult checks it for null because a result can only be
     * forwarded once the fragment exists.
     */
    AllotDeliveryInventoryListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("发货库存");
        // The default title is replaced when the caller sets ifFromAllotDetailPc; getIntent is
        // checked for null before the flag is read.
        if (getIntent() != null && getIntent().getBooleanExtra("ifFromAllotDetailPc", false)) {
            setCenterTitle("继续配载");
        }
        setContentView(R.layout.activity_allot_delivery_inventory_list);
        // bindViews must run before initContent, which writes into stationNameView.
        bindViews();
        initSearchButton();
        initContent();
    }

    private void initSearchButton() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new InventorySearchClickListener(this));

    }

    private void bindViews() {
        stationNameView = (TextView) findViewById(R.id.tv_target_station_name);
    }

    private void initContent() {
        basicInfo = (AllotBasicInfo) getIntent().getSerializableExtra("AllotBasicInfo");

        // String.valueOf shows a null name as the text "null" rather than throwing.
        stationNameView.setText(String.valueOf(this.basicInfo.arriveStationName));

        listFragment = new AllotDeliveryInventoryListFragment();
        // Passes every extra on, so the fragment finds AllotBasicInfo, ifFromAllotDetailPc and
        // note under the same keys.
        listFragment.setArguments(getIntent().getExtras());
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_content_id, listFragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; the fragment picks the case by requestCode (41301
        // for the waybill search) and reads data itself.
        if (resultCode == Activity.RESULT_OK && this.listFragment != null) {
            this.listFragment.onSearchResult(requestCode, data);
        }
    }
}
