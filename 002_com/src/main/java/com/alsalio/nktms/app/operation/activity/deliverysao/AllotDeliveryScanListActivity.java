/*
 * Delivery scan list screen, with three filter selectors above FragmentAllotDeliveryScanList.
 * Their defaults are status 2 (配载中), station 0 (全部到站) and load status 1 (自己). refreshList sends
 * these filters to the fragment, and onResume calls it on every return after the first. A scanned
 * value that passes VerifyUtil.isCBNumber goes to requestCarList. Its reply reaches
 * onCarListResult, which opens a new allocation or continues one depending on the plan's state.
 * The station list comes from TrafficConfig with an all-stations entry first, and it is rebuilt
 * when the targets request returns under code 10002.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.entity.AllotMakeBarLoadStatus;
import com.alsalio.nktms.app.operation.entity.AllotMakestatus;
import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.app.operation.http.TrafficStationHelper;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送扫码界面
 */
public class AllotDeliveryScanListActivity extends BarLoadingBasePlanNumActivity {

    private FragmentAllotDeliveryScanList scanListFragment;
    RelativeLayout leftSelect; // 配载状态
    RelativeLayout midSelect; // 目的站
    RelativeLayout rightSelect; // 装档筛选

    AllotMakestatus statusValue = new AllotMakestatus(2, "配载中"); // 调度状态
    AllotTargetStationData stationValue = new AllotTargetStationData(0, "全部到站"); // 到达站
    AllotMakeBarLoadStatus loadStatusValue = new AllotMakeBarLoadStatus(1, "自己"); // 装档；默认1

    /**
     * Once loaded, it always holds the all-stations entry with id 0 first, followed by one entry
     * per traffic row; it stays empty while the traffic list is empty.
     */
    List<AllotTargetStationData> stations = new ArrayList<>();
    TextView statusText; // 配载状态
    TextView startStationText; // 到达站文本
    TextView timeText; // 装档文本

    /**
     * onResume also runs right after onCreate. The first call is skipped so that only later
     * returns to this screen call refreshList.
     */
    private boolean firstResume = true; // 首次 onResume，不刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allo_barcode_list);
        setCenterTitle("扫码配载");
        initViews();
        initFragment();
        // The fragment commit is not applied at once, so the first setup runs from a runnable
        // posted to the decor view.
        getWindow().getDecorView().post(new ScanListInitRunnable(this));
    }

    private void initFragment() {
        scanListFragment = new FragmentAllotDeliveryScanList();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fralayout_content, scanListFragment);
        fragmentTransaction.commit();
    }

    private void initViews() {
        findViewById(R.id.allocate_layout).setOnClickListener(new AllocateClickListener(this));

        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new SearchIconClickListener(this));

        bindViews();

        // bindViews first fills the stations from the current TrafficConfig, and this request runs
        // afterwards; its reply triggers another loadStations in onHandlerResult.
        requestTargets();
    }

    private void requestTargets() {
        TrafficStationHelper.getTargets(this, 10002);
    }

    /**
     * 绑定文本
     */
    private void bindViews(){
        // The status and load texts get their defaults here, but the station text is left as the
        // layout sets it.
        statusText = (TextView) findViewById(R.id.allocate_status);
        statusText.setText(statusValue.getItemTxt());

        startStationText = (TextView) findViewById(R.id.allocate_start_station);

        timeText = (TextView) findViewById(R.id.allocate_time);
        timeText.setText("自己");

        leftSelect = (RelativeLayout) findViewById(R.id.select_left_from);
        midSelect = (RelativeLayout) findViewById(R.id.select_mid);
        rightSelect = (RelativeLayout) findViewById(R.id.select_right);

        leftSelect.setOnClickListener(new LeftSelectListener(this));
        midSelect.setOnClickListener(new MidSelectListener(this));
        rightSelect.setOnClickListener(new RightSelectListener(this));

        loadStations();
    }

    /**
     * Code 10002 is the reply to requestTargets, and the station list is then rebuilt from
     * TrafficConfig.
     */
    @Override
    public void onHandlerResult(int requestCode, Object data) {
        super.onHandlerResult(requestCode, data);
        switch (requestCode) {
            case 10002:
                loadStations();
                break;
        }
    }

    /**
     * A null or invalid plan gives the unrecognised-plate message. A plan never used before opens
     * a new allocation scan, status 2 continues the allocation, and statuses 3 or 4 give the
     * abnormal-state message. A used plan with no allotModel or any other status produces no
     * message and no sound.
     */
    @Override
    public void onCarListResult(Object data) {
        TransitPlanModel planModel = (TransitPlanModel) data;
        if (planModel == null) {
            showToast("车标无法识别");
            playWrongSound();
        } else if (!isValidPlan(planModel)) {
            showToast("车标无法识别");
            playWrongSound();
        } else if (!planModel.isUsedPlanNum()) { // 首次配载
            playScanSound();
            openAllotScan(planModel);
            UmengEventUtils.getInstance().eventAllotListPlanNumToNewPc();
        } else if (planModel.allotModel != null && planModel.allotModel.status == 2) { // 配载中
            playScanSound();
            openMakeActivity(planModel);
            UmengEventUtils.getInstance().eventAllotListPlanNumToContinuePc();
        } else if (planModel.allotModel != null && (planModel.allotModel.status == 3 || planModel.allotModel.status == 4)) {
            showToast("车标状态异常");
            playWrongSound();
        }
    }


    private void loadStations(){
        List<TrafficResponse> trafficResponses = TrafficConfig.getInstance().getTrafficList();

        if (trafficResponses != null && trafficResponses.size() > 0) {
            int stationSize = trafficResponses.size();
            stations.clear();

            stations.add(new AllotTargetStationData(0, "全部到站"));

            for (int i = 0; i < stationSize; i++) {
                TrafficResponse trafficResponse = trafficResponses.get(i);
                AllotTargetStationData data = new AllotTargetStationData(trafficResponse.targetStationId, trafficResponse.targetStationName);
                stations.add(data);
            }
        }
    }


    /**
     * 刷新列表
     */
    final void refreshList(){
        if (scanListFragment != null){
            // A load status above 0, such as the default 1 (自己), narrows the list to the user's
            // station id; 0 sends no station filter.
            int scanStation = (loadStatusValue.status > 0 ? UserConfig.getInstance().getStationId() : 0);
            scanListFragment.setFilter(statusValue.status, stationValue.targetStationId, scanStation);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            refreshList();
        }
        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Values that fail isCBNumber are ignored, with no message or sound.
     */
    @Override
    public void onScanResult(String value) {
        if (VerifyUtil.isCBNumber(value)) {
            requestCarList(value);
        }
    }
}
