/*
 * Shows the exception report list in an ErrorListFragment, filtered by three drop-downs: an entry
 * from ErrorConfig's errorStatusList, a parent error type and a date range. The current choices
 * live in stationIndex, errorTypeIndex and dateType, and refreshList turns them into the
 * fragment's applyFilter call. The bottom report button starts the search screen, from which a new
 * report is made.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.app.error.cargo.fragment.ErrorListFragment;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常上报
 */
public class ErrorListActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Added in setupContent; refreshList does nothing while it is null.
     */
    private ErrorListFragment listFragment;

    TextView styleView;
    TextView statusView;
    TextView timeView;
    
    private RelativeLayout leftFilterLayout;
    private RelativeLayout midFilterLayout;
    private RelativeLayout rightFilterLayout;

    /**
     * Filtering starts on the first entry of each list and the WEEKDAY range. Each index must stay
     * within its list whenever that list is non-empty.
     */
    int stationIndex = 0;
    int errorTypeIndex = 0;
    SBDateType dateType = SBDateType.WEEKDAY;

    /**
     * Filter choices copied from ErrorConfig; stations is filled from errorStatusList.
     */
    List<ErrorConfig.AlterSelectBean> stations = new ArrayList<>();
    List<ErrorTypeBean> errorTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_list);
        setupContent();
    }

    private void setupContent() {
        setCenterTitle("异常上报");

        listFragment = new ErrorListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        transaction.commit();
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setOnClickListener(new SearchButtonClickListener(this));
        bindViews();
        setupListeners();
        // ListInitRunnable runs on a later pass of the UI thread, after the fragment commit has
        // been requested, instead of inside onCreate.
        getWindow().getDecorView().post(new ListInitRunnable(this));
    }

    private void bindViews() {
        statusView = (TextView) findViewById(R.id.tv_status);
        styleView = (TextView) findViewById(R.id.tv_style);
        timeView = (TextView) findViewById(R.id.tv_time);

        leftFilterLayout = (RelativeLayout) findViewById(R.id.select_left_from);
        midFilterLayout = (RelativeLayout) findViewById(R.id.select_mid_type);
        rightFilterLayout = (RelativeLayout) findViewById(R.id.select_right);
    }

    private void setupListeners() {
        leftFilterLayout.setOnClickListener(this);
        midFilterLayout.setOnClickListener(this);
        rightFilterLayout.setOnClickListener(this);
        findViewById(R.id.bottom_error_report).setOnClickListener(this);
        // Filter options are copied once from ErrorConfig. If the cache is null the lists stay
        // empty, and later cache changes are not picked up.
        loadStations();
        loadErrorTypes();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_left_from:
                showStationDialog();
                break;
            case R.id.select_mid_type:
                showErrorTypeDialog();
                break;
            case R.id.select_right:
                showDateTypeDialog();
                break;
            case R.id.bottom_error_report:
            	// Started without asking for a result, so nothing comes back here; a successful
            	// report only sends the "refreshlistError" broadcast.
            	Intent intent = new Intent(this, ErrorAddSearchActivity.class);
            	startActivity(intent);
            	break;
        }
    }

    /**
     * A null config list leaves the current items untouched.
     */
    private void loadStations() {
        List<ErrorConfig.AlterSelectBean> items = ErrorConfig.getInstance().errorStatusList;
        if (items != null) {
            stations.clear();
            stations.addAll(items);
        }
    }

    private void loadErrorTypes() {
        List<ErrorTypeBean> types = ErrorConfig.getInstance().errorTypeParentList4Main;
        if (types != null) {
            errorTypes.clear();
            errorTypes.addAll(types);
        }
    }

	/**
	 * Each drop-down is anchored to its filter layout and reports the pick through its own
	 * listener.
	 */
	private void showDateTypeDialog() {
        DropDownPopupHelper.showPopup(this, SBDateType.getDateTypes(), rightFilterLayout, new DateTypeSelectListener(this), Gravity.CENTER);
    }

	private void showStationDialog() {
        DropDownPopupHelper.showPopup(this, stations, leftFilterLayout, new StationSelectListener(this), Gravity.CENTER);
    }

	private void showErrorTypeDialog() {
        DropDownPopupHelper.showPopup(this, errorTypes, midFilterLayout, new ErrorTypeFilterSelectListener(this), Gravity.CENTER);
    }

    /**
     * An empty list sends 0 for that filter; otherwise the chosen item's type or id is sent. For
     * example errorTypeIndex 2 sends errorTypes.get(2).id, while an empty errorTypes sends 0
     * whatever the index.
     */
    final void refreshList() {
        if (listFragment != null) {
            listFragment.applyFilter(stations.isEmpty() ? 0 : stations.get(stationIndex).getType(),
                    errorTypes.isEmpty() ? 0 : errorTypes.get(errorTypeIndex).id, dateType);
        }
    }
}
