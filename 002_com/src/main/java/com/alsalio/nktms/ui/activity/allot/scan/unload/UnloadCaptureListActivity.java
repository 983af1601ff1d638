package com.alsalio.nktms.ui.activity.allot.scan.unload;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.helper.TrafficStationHelper;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.AllotArrivedStatus;
import com.alsalio.nktms.http.response.AllotTargetStationData;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.ui.activity.allot.distribution.AllotListHighGradeSearchActivity;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingBasePlanNumActivity;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.allot.scan.unload.FragmentUnloadCaptrueList;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.PlanNumJudgeUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class UnloadCaptureListActivity extends BarLoadingBasePlanNumActivity {
    /**
     * onHandlerResult compares against the literal 10003, so this constant and that literal must
     * stay equal; that message rebuilds the source-station list.
     */
    private static final int WHAT_REFRESH_SOURCE_DATA = 10003;
    private FragmentUnloadCaptrueList fragment;
    private RelativeLayout mRelayLeft;
    private RelativeLayout mRelayMid;
    private RelativeLayout mRelayRight;
    private TextView mTopAllotStartStation;
    private TextView mTopAllotStatus;
    private TextView mTopAllotTime;
    /**
     * Both default filters use id 0, the same id that refreshSourceItems gives its leading "all"
     * entry.
     */
    private AllotArrivedStatus mAllotStatus = new AllotArrivedStatus(0, "全部状态");
    private AllotTargetStationData mAllotTargetStationStatus = new AllotTargetStationData(0, "全部发站");
    private SBDateType mDateType = SBDateType.WEEKDAY;
    /**
     * Choices for the middle selector; the list stays empty until refreshSourceItems finds
     * configured sources.
     */
    private List<AllotTargetStationData> lists = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unload_capture_list);
        setTitle("扫码卸车");
        initView();
        initListener();
        addFragment();
        TrafficStationHelper.getSources();
        // Posting runs the first request on a later turn of the message loop, after onCreate has
        // returned, instead of inside onCreate.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                UnloadCaptureListActivity.this.startLoadData();
            }
        });
        // Runs after addFragment so the fragment field is already set. A TransitPlanModel extra
        // that carries an allotModel starts capture right away.
        handlePlanNumIntent();
    }

    private void handlePlanNumIntent() {
        if (getIntent() != null) {
            TransitPlanModel modelIntent = (TransitPlanModel) getIntent().getSerializableExtra("TransitPlanModel");
            // Without the extra or its allotModel, nothing is started.
            if (modelIntent == null || modelIntent.allotModel == null) {
                return;
            }
            if (this.fragment != null) {
                this.fragment.doCaptureArrive(modelIntent.allotModel, this, true);
            }
        }
    }

    private void addFragment() {
        this.fragment = new FragmentUnloadCaptrueList();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment_content_id, this.fragment);
        fragmentTransaction.commit();
    }

    private void initListener() {
        this.mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnloadCaptureListActivity.this.onStatusSelectClick();
            }
        });
        // The list is filled here from the current config. If no sources exist yet, it stays empty
        // until message 10003 rebuilds it.
        refreshSourceItems();
        this.mRelayMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnloadCaptureListActivity.this.onSourceSelectClick();
            }
        });
        this.mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnloadCaptureListActivity.this.onDateSelectClick();
            }
        });
    }

    private void onDateSelectClick() {
        PopupWindowUtil.showFullWindow(this, SBDateType.getDateTypes(), this.mRelayRight, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType itemData) {
                UnloadCaptureListActivity.this.mDateType = itemData;
                UnloadCaptureListActivity.this.mTopAllotTime.setText(UnloadCaptureListActivity.this.mDateType.getItemTxt());
                UnloadCaptureListActivity.this.startLoadData();
            }
        }, 17);
    }

    private void onSourceSelectClick() {
        // With no source stations loaded, tapping the middle selector does nothing.
        if (this.lists.size() == 0) {
            return;
        }
        PopupWindowUtil.showFullWindow(this, this.lists, this.mRelayMid, new IPopupSelectorListener<AllotTargetStationData>() {
            @Override
            public void onPopupItemSelect(int position, AllotTargetStationData itemData) {
                UnloadCaptureListActivity.this.mAllotTargetStationStatus = itemData;
                UnloadCaptureListActivity.this.mTopAllotStartStation.setText(UnloadCaptureListActivity.this.mAllotTargetStationStatus.getItemTxt());
                UnloadCaptureListActivity.this.startLoadData();
            }
        }, 17);
    }

    private void startLoadData() {
        if (this.fragment != null) {
            // The value sent as targetStationId is a source station id, because refreshSourceItems
            // builds the list from sourceStationId.
            this.fragment.requestApiData(this.mAllotStatus.status, this.mAllotTargetStationStatus.targetStationId, this.mDateType);
        }
    }

    private void refreshSourceItems() {
        List<TrafficResponse> sources = DeliveryConfig.getConfig().getSources();
        // Null or empty sources leave the previous list untouched. Otherwise the list is rebuilt
        // with the "all" entry first, so 3 sources give 4 entries.
        if (sources != null && sources.size() > 0) {
            int count = sources.size();
            this.lists.clear();
            this.lists.add(new AllotTargetStationData(0, "全部发站"));
            for (int i = 0; i < count; i++) {
                TrafficResponse tempDate = sources.get(i);
                AllotTargetStationData temp = new AllotTargetStationData(tempDate.sourceStationId, tempDate.sourceStationName);
                this.lists.add(temp);
            }
        }
    }

    private void onStatusSelectClick() {
        PopupWindowUtil.showFullWindow(this, AllotArrivedStatus.getTypes(), this.mRelayLeft, new IPopupSelectorListener<AllotArrivedStatus>() {
            @Override
            public void onPopupItemSelect(int position, AllotArrivedStatus itemData) {
                UnloadCaptureListActivity.this.mAllotStatus = itemData;
                UnloadCaptureListActivity.this.mTopAllotStatus.setText(UnloadCaptureListActivity.this.mAllotStatus.getItemTxt());
                UnloadCaptureListActivity.this.startLoadData();
            }
        }, 17);
    }

    private void initView() {
        initRightBtn();
        this.mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        this.mTopAllotStartStation = (TextView) findViewById(R.id.allocate_start_station);
        this.mTopAllotTime = (TextView) findViewById(R.id.allocate_time);
        this.mRelayLeft = (RelativeLayout) findViewById(R.id.select_left_from);
        this.mRelayMid = (RelativeLayout) findViewById(R.id.select_mid);
        this.mRelayRight = (RelativeLayout) findViewById(R.id.select_right);
    }

    private void initRightBtn() {
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 0 is View.VISIBLE.
        getRightButton().setVisibility(0);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with the "isunload" flag set to true, then logs the
                // unload-list search analytics event.
                IntentUtil.redirectActivity(UnloadCaptureListActivity.this, AllotListHighGradeSearchActivity.class, "isunload", true);
                UmengEventUtils umeng = UmengEventUtils.getInstance();
                umeng.eventUnloadScanListSearch();
            }
        });
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        if (what == 10003) {
            refreshSourceItems();
        }
    }

    @Override
    public void receiveSanResult(String result) {
        // The unload capture screen handles scans itself while it is on top
        BaseActivity activity = ActivityStack.getTopActivity();
        if (activity == null || !UnloadCaptureActivity.class.equals(activity.getClass())) {
            // Only codes that pass isCBNumber trigger a lookup; any other scan is ignored on this
            // screen.
            if (VerifyUtil.isCBNumber(result)) {
                getTransitPlanNumInfo(result);
            }
        }
    }

    @Override
    public void handlePlanNum(Object result) {
        TransitPlanModel model = (TransitPlanModel) result;
        // Checks run in order. A null plan or one that fails the unload judgement is reported as
        // unrecognized. An allot with zero orders, unloadStatus 1 or allotType 2 is already
        // unloaded. A status below 3 is abnormal. Anything else is accepted, so orderCount 4,
        // unloadStatus 0, allotType 1 and status 3 passes, while status 2 does not.
        if (model == null) {
            showTips("车标无法识别");
            playWrongVoice();
        } else if (!PlanNumJudgeUtil.getInstance().judgeReasonableUnloadByPlanNumModel(model)) {
            showTips("车标无法识别");
            playWrongVoice();
        } else if (model.allotModel != null) {
            if (model.allotModel.orderCount == 0 || model.allotModel.unloadStatus == 1 || model.allotModel.allotType == 2) {
                showTips("卸车已完成");
                playWrongVoice();
            } else if (model.allotModel.status < 3) {
                showTips("车标状态异常");
                playWrongVoice();
            } else {
                playNormalVoice();
                if (this.fragment != null) {
                    this.fragment.doCaptureArrive(model.allotModel, this, true);
                }
            }
        } else {
            showTips("车标状态异常");
            playWrongVoice();
        }
    }
}
