/*
 * Allotment departure list screen with a status filter, a date-range filter and an
 * AllotDeliveryListFragment. Each popup selection updates the shared filter fields and header
 * label, then asks the fragment to reload with the current date type and status code. The first
 * load is posted to the decor view so it runs after onCreate returns, not inside it. The add
 * button opens MakeAllotActivity unless the transit plan flag is on. The header search button
 * opens AllotListHighGradeSearchActivity with isAllot set to true.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.AllotMakestatus;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotDeliveryListFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

public class AllotDeliveryListActivity extends HeaderActivity {

    private AllotDeliveryListFragment fragment;

    private RelativeLayout mRelayLeft;

    private RelativeLayout mRelayRight;

    private TextView mTopAllotStatus;

    private TextView mTopAllotTime;

    /**
     * Initial filter is status code 0 with the label 全部状态. Only the status popup replaces it.
     */
    private AllotMakestatus mAllotStatus = new AllotMakestatus(0, "全部状态");
    /**
     * The date range sent with the first load, until the date popup replaces it.
     */
    private SBDateType mDateType = SBDateType.WEEKDAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is set first, and initView must run before initListener, which attaches
        // listeners to the layouts that initView looks up.
        setContentView(R.layout.activity_allot_new_list);
        setTitle("配载发车");
        initView();
        initListener();
        addFragment();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });
    }

    /**
     * 添加调度管理fragment
     */
    private void addFragment() {
        fragment = new AllotDeliveryListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fralayout_content, fragment);
        transaction.commit();
    }

    private void refreshManagementFragment() {

        if (fragment != null) {
            // Sends the status as its numeric code together with the date type; the filters are
            // held only in this activity's fields.
            fragment.requestApiData(mDateType, mAllotStatus.status);
        }
    }

    private void initListener() {
        mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusSelectClick();
            }
        });
        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelectClick();
            }
        });
        // The add button is hidden without allot edit permission, but its click listener is
        // attached either way.
        if (PermissionConfig.getInstance().isAllotEditEnable()) {
            findViewById(R.id.allocate_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.allocate_add).setVisibility(View.GONE);
        }
        findViewById(R.id.allocate_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click. When the config flag is on, a tip is shown and no
                // allotment screen is opened.
                if (MakeConfig.getConfig().isTransitPlanFlagEnable()) {
                    showTips("已强制开启车标，无法配载");
                    return;
                }

                IntentUtil.redirectActivity(AllotDeliveryListActivity.this, MakeAllotActivity.class);
            }
        });
    }

    private void onDateSelectClick() {
        PopupWindowUtil.showFullWindow(AllotDeliveryListActivity.this, SBDateType.getDateTypes(), mRelayRight, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType selected) {
                // The chosen date type replaces the filter and its label, then the list reloads
                // with the status left unchanged.
                mDateType = selected;
                mTopAllotTime.setText(mDateType.getItemTxt());
                refreshManagementFragment();
            }
        }, Gravity.CENTER);
    }

    private void onStatusSelectClick() {
        PopupWindowUtil.showFullWindow(AllotDeliveryListActivity.this, AllotMakestatus.getTypes(), mRelayLeft, new IPopupSelectorListener<AllotMakestatus>() {
            @Override
            public void onPopupItemSelect(int position, AllotMakestatus selected) {
                // The chosen status replaces the filter and its label, then the list reloads with
                // the date type left unchanged.
                mAllotStatus = selected;
                mTopAllotStatus.setText(mAllotStatus.getItemTxt());
                refreshManagementFragment();
            }
        }, Gravity.CENTER);
    }

    private void initView() {
        initRightBtn();
        mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
        mRelayLeft = (RelativeLayout) findViewById(R.id.select_left_from);
        mRelayRight = (RelativeLayout) findViewById(R.id.select_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (fragment != null) {
            // On RESULT_OK only the request code is forwarded; the returned Intent is not passed
            // to the fragment.
            fragment.ActivityOnResult(requestCode);
        }
    }

    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the advanced search screen with the extra isAllot set to true.
                IntentUtil.redirectActivity(AllotDeliveryListActivity.this, AllotListHighGradeSearchActivity.class, "isAllot", true);
            }
        });
    }
}
