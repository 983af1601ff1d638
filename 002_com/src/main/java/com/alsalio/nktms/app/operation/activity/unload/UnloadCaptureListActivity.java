/*
 * Runs the scan-to-unload list screen. It builds three drop-down filters (arrival status, source
 * station and date type), adds the list fragment into the content container, and passes the
 * current filter choices to that fragment through refreshFragment. A scanned code that passes
 * VerifyUtil.isCBNumber is sent to requestCarList, and onCarListResult checks the returned plan
 * before handing its allot record to the fragment's confirmUnload. A plan with an allot record
 * passed in the launching intent goes straight to confirmUnload at start-up. The station choices
 * come from TrafficConfig's source stations and are rebuilt when request 10003 returns.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarLoadingBasePlanNumActivity;
import com.alsalio.nktms.app.operation.entity.AllotArrivedStatus;
import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.app.operation.http.TrafficStationHelper;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.ui.activity.base.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码卸车 列表界面
 *
 */
public class UnloadCaptureListActivity extends BarLoadingBasePlanNumActivity {

	private RelativeLayout selectLeftFromLayout;
    private RelativeLayout selectMidLayout;
    private RelativeLayout selectRightLayout;

    TextView statusText;
    TextView startStationText;
    TextView timeText;

    /**
     * Default filters: status 0 and station id 0 are the all-entries choices, and refreshFragment
     * sends them until the user picks something else.
     */
    AllotArrivedStatus arrivedStatus = new AllotArrivedStatus(0, "全部状态");
    AllotTargetStationData targetStation = new AllotTargetStationData(0, "全部发站");
    SBDateType dateType = SBDateType.WEEKDAY;
    /**
     * Picker entries for the middle filter. The list stays empty until TrafficConfig returns
     * source stations, and while it is empty the station picker does not open.
     */
    private List<AllotTargetStationData> targetStations = new ArrayList<>();

    private FragmentUnloadCaptrueList listFragment;

	/**
	 * The steps depend on order: bindViews must run before initClickListeners, which attaches
	 * listeners to the bound layouts, and initFragment must run before loadSounds, which reads
	 * listFragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unload_capture_list);
		setCenterTitle("扫码卸车");
		bindViews();
		initClickListeners();
		initFragment();
        TrafficStationHelper.getSources();
        getWindow().getDecorView().post(new PlanLoadRunnable(this));
        loadSounds();
	}

	/**
	 * 如果启动时带了车次，直接交给列表处理卸车
	 */
	private void loadSounds() {
		// A TransitPlanModel extra that holds an allot record goes to confirmUnload with the same
		// arguments as a scanned plan, but without the checks in onCarListResult.
		if (getIntent() != null) {
			TransitPlanModel model = (TransitPlanModel) getIntent().getSerializableExtra("TransitPlanModel");
			if (model != null && model.allotModel != null && listFragment != null) {
				listFragment.confirmUnload(model.allotModel, this, true);
			}
		}
	}


	private void initFragment() {
		listFragment = new FragmentUnloadCaptrueList();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_content_id, listFragment);
		transaction.commit();

	}

	private void initClickListeners() {
		selectLeftFromLayout.setOnClickListener(new StatusClickListener(this));

		// Stations are loaded before the middle listener is set, so the picker can open on the
		// first tap when the config already holds stations; request 10003 loads them again.
		loadTargetStations();
		selectMidLayout.setOnClickListener(new TargetStationClickListener(this));

		selectRightLayout.setOnClickListener(new DateTypeClickListener(this));
	}

	final void showDateTypePicker() {
        DropDownPopupHelper.showPopup(this,
				SBDateType.getDateTypes(),
				selectRightLayout,
				new DateTypeSelectCallback(this),
				Gravity.CENTER);
    }

	final void showTargetStationPicker() {
        if(targetStations.size() == 0) {
            return;
        }
        DropDownPopupHelper.showPopup(this, targetStations,
				selectMidLayout,
                new TargetStationSelectCallback(this),
				Gravity.CENTER);
    }

	final void refreshFragment() {
		if (listFragment != null) {
			listFragment.setFilter(arrivedStatus.status, targetStation.targetStationId, dateType);
		}
	}

    private void loadTargetStations() {
        List<TrafficResponse> someSdkArray = TrafficConfig.getInstance().getSourceStations();
        // When the config returns null or an empty list, the previous entries are kept. Otherwise
        // the list is rebuilt from scratch with an all-stations entry of id 0 at index 0, so two
        // source stations give three choices.
        if(someSdkArray != null && someSdkArray.size() > 0) {
            int length = someSdkArray.size();
            targetStations.clear();
            targetStations.add(new AllotTargetStationData(0, "全部发站"));
            for(int i = 0; i < length; i++) {
                TrafficResponse sdkModel = someSdkArray.get(i);
                AllotTargetStationData model = new AllotTargetStationData(sdkModel.sourceStationId, sdkModel.sourceStationName);
                targetStations.add(model);
            }
        }
    }

	final void showStatusPicker() {
        DropDownPopupHelper.showPopup(this,
				AllotArrivedStatus.getTypes(),
                selectLeftFromLayout,
				new StatusSelectCallback(this),
				Gravity.CENTER);
	}

	private void bindViews() {
		initSearchButton();

		statusText = (TextView) findViewById(R.id.allocate_status);
		startStationText = (TextView) findViewById(R.id.allocate_start_station);
		timeText = (TextView) findViewById(R.id.allocate_time);

		selectLeftFromLayout = (RelativeLayout) findViewById(R.id.select_left_from);
		selectMidLayout = (RelativeLayout) findViewById(R.id.select_mid);
		selectRightLayout = (RelativeLayout) findViewById(R.id.select_right);
	}

	private void initSearchButton() {
		getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
		getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		getRightButton().setVisibility(View.VISIBLE);
		getRightButton().setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onHandlerResult(int requestCode, Object resultObject) {
		super.onHandlerResult(requestCode, resultObject);
		switch (requestCode) {
            case 10003:
                // 10003 is the only result that reloads the station choices; every other code only
                // goes through the base class.
                loadTargetStations();
                break;
            default:
                break;
		}
	}

	@Override
	public void onScanResult(String result) {
		// A scan is ignored while UnloadCaptureActivity is the top activity, and also when
		// isCBNumber rejects the text.
		if (!UnloadCaptureActivity.class.equals(ActivityStack.getTopActivity().getClass())
				&& VerifyUtil.isCBNumber(result)) {
			requestCarList(result);
		}
	}

	/**
	 * Checks run in order, and the first failure ends with a toast and the wrong-voice sound: no
	 * plan, a plan that isValidReturnPlan rejects, no allot record, an allot with zero orders or
	 * unloadStatus 1 or allotType 2, and then status below 3. For example, an allot with 5 orders,
	 * unloadStatus 0, allotType 1 and status 2 stops at the last check; with status 3 it plays the
	 * normal sound and goes to confirmUnload.
	 */
	@Override
	public void onCarListResult(Object object) {
		TransitPlanModel planModel = (TransitPlanModel) object;
		if (planModel == null) {
			showToast("车标无法识别");
			playWrongVoice();
		} else if (!isValidReturnPlan(planModel)) {
			showToast("车标无法识别");
			playWrongVoice();
		} else if (planModel.allotModel == null) {
			showToast("车标状态异常");
			playWrongVoice();
		} else if (planModel.allotModel.orderCount == 0
				|| planModel.allotModel.unloadStatus == 1|| planModel.allotModel.allotType==2) {	// 1表示已卸完
			showToast("卸车已完成");
			playWrongVoice();
		} else if (planModel.allotModel.status < 3) {
			showToast("车标状态异常");
			playWrongVoice();
		} else {
			playNormalVoice();
			if (listFragment != null) {
				listFragment.confirmUnload(planModel.allotModel, this, true);
			}

		}
	}
}
