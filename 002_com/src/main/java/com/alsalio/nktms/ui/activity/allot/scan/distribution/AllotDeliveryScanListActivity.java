/*
 * Lists scanned allocation loads filtered by status, destination station and creator, each chosen
 * from a popup in the top bar. Every filter change rebuilds the query and passes it to the
 * embedded FragmentAllotDeliveryScanList. Destination choices come from the cached DeliveryConfig
 * targets: they are read once during setup and again when the station request tagged 10002
 * returns. receiveSanResult passes accepted plate codes to the inherited getTransitPlanNumInfo.
 * handlePlanNum then routes a plate model to a new allocation, to a continued allocation, or to an
 * error tip. The scanner input mode is switched back and forth in onResume and onPause.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.helper.TrafficStationHelper;
import com.alsalio.nktms.http.response.AllotMakeBarLoadStatus;
import com.alsalio.nktms.http.response.AllotMakestatus;
import com.alsalio.nktms.http.response.AllotTargetStationData;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.ui.fragment.allot.scan.distribution.FragmentAllotDeliveryScanList;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.PlanNumJudgeUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码配载列表：可按配载状态、到达站、创建人筛选，扫车标可新建或继续配载
 */

public class AllotDeliveryScanListActivity extends BarLoadingBasePlanNumActivity{

    /**
     * Default filters: status 2 shown as "配载中", station id 0 labelled "全部到站", and creator status 1
     * labelled "自己", which startLoadData turns into the current user's eid.
     */
    private AllotMakestatus mAllotStatus = new AllotMakestatus(
            2, "配载中");
    private AllotTargetStationData mAllotTargetStationStatus =new AllotTargetStationData(0,"全部到站");// 到达站
    private AllotMakeBarLoadStatus mAllotWhoCreate = new AllotMakeBarLoadStatus(1,"自己");// 谁创建
    /**
     * Destination popup choices; the list stays empty until targets are cached, and the station
     * popup will not open while it is empty.
     */
    private List<AllotTargetStationData> lists = new ArrayList<>();// 目的站
    private RelativeLayout mRelayLeft,mRelayMid,mRelayRight;
    private TextView mTopAllotStatus;// 配载状态
    private TextView mTopAllotStartStation;//目的站
    private TextView mTopAllotTime;//创建人
    private FragmentAllotDeliveryScanList fragment;
    /**
     * Lets onResume skip the broadcast-mode switch on the first resume after creation.
     */
    private boolean firstInto = true;//默认第一次进来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allo_barcode_list);
        setTitle("扫码配载");
        initViewAndData();
        addFragment();
        // Deferred for the same reason as a fragment call right after commit: the transaction is
        // only scheduled, so the first query waits until onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                startLoadData();
            }
        });
    }

    private void  addFragment(){
        fragment = new FragmentAllotDeliveryScanList();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.fralayout_content,fragment);
        ft.commit();
    }

    private void initViewAndData(){
        findViewById(R.id.allocate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allocate button starts a new scan allocation without a plate model (null).
                PlanNumJudgeUtil.getInstance().intentToMakeNewScanAllotActivity(AllotDeliveryScanListActivity.this,null);
            }
        });

        //布局右侧添加查询按钮
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(AllotDeliveryScanListActivity.this, AllocateScanSearchActivity.class);
                UmengEventUtils.getInstance().eventAllocateScanListSearch();
            }
        });

        initTopView();

        //请求到站 站点
        refreshDeliveryConfigTargetStation();
    }

    /**
     * 获取 到站信息，结果在 onHandlerResult 中刷新目的站列表
     */
    private void refreshDeliveryConfigTargetStation(){
        // 10002 is the request code matched in onHandlerResult, which re-reads the cached targets.
        TrafficStationHelper.getTargets(this,10002);
    }

    private void initTopView(){
        mTopAllotStatus = (TextView) findViewById(R.id.allocate_status);
        mTopAllotStatus.setText(mAllotStatus.getItemTxt());
        mTopAllotStartStation = (TextView)findViewById(R.id.allocate_start_station);
        mTopAllotTime = (TextView)findViewById(R.id.allocate_time);
        // The initial creator label matches the default mAllotWhoCreate.
        mTopAllotTime.setText("自己");

        mRelayLeft = (RelativeLayout) findViewById(R.id.select_left_from);
        mRelayMid = (RelativeLayout) findViewById(R.id.select_mid);
        mRelayRight = (RelativeLayout) findViewById(R.id.select_right);

        // 配载状态
        mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.showFullWindow(AllotDeliveryScanListActivity.this,
                                        AllotMakestatus.getTypes(),
                                        mRelayLeft,
                                        new IPopupSelectorListener<AllotMakestatus>() {
                    @Override
                    public void onPopupItemSelect(int position, AllotMakestatus selectObject) {
                        mAllotStatus = selectObject;
                        mTopAllotStatus.setText(mAllotStatus.getItemTxt());
                        startLoadData();
                    }
                },Gravity.CENTER);
            }
        });

        // 选择目的站
        mRelayMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no targets are cached, tapping the station selector does nothing.
                if(lists.size() == 0){
                    return;
                }
                PopupWindowUtil.showFullWindow(AllotDeliveryScanListActivity.this,
                                        lists,
                                        mRelayMid,
                                        new IPopupSelectorListener<AllotTargetStationData>() {
                    @Override
                    public void onPopupItemSelect(int position, AllotTargetStationData selectObject) {
                        mAllotTargetStationStatus = selectObject;
                        mTopAllotStartStation.setText(mAllotTargetStationStatus.getItemTxt());
                        startLoadData();
                    }
                },Gravity.CENTER);
            }
        });

        // 选择是自建车标还是他建
        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.showFullWindow(AllotDeliveryScanListActivity.this,
                        AllotMakeBarLoadStatus.getTypes(),
                        mRelayRight,
                        new IPopupSelectorListener<AllotMakeBarLoadStatus>() {
                            @Override
                            public void onPopupItemSelect(int position, AllotMakeBarLoadStatus selectObject) {
                                mAllotWhoCreate = selectObject;
                                mTopAllotTime.setText(mAllotWhoCreate.getItemTxt());
                                startLoadData();
                            }
                        },Gravity.CENTER);
            }
        });

        // Fills the station list from any targets already cached, before the network refresh
        // returns.
        refreshTargetItems();
    }

    @Override
    public void onHandlerResult(final int what, Object object) {
        super.onHandlerResult(what, object);
        switch (what) {
            case 10002:
                //到站信息已获取，刷新目的站
                refreshTargetItems();
                break;
        }
    }


    @Override
    public void handlePlanNum(Object object) {
        // Checks run in order: null, unusable, unused, allocation status 2, then status 3 or 4. A
        // used plate whose allocationModel is null or has another status falls through with no tip
        // and no sound.
        TransitPlanModel transitPlanModel = (TransitPlanModel) object;

        //处理扫到/获取到的 车标
        if (transitPlanModel == null) {
            showTips("车标无法识别");
            playWrongVoice();
            return;
        }

        //车标不可用
        if(!PlanNumJudgeUtil.getInstance().judgeReasonableAllotByPlanNumModel(transitPlanModel)){
            showTips("车标无法识别");
            playWrongVoice();
            return;
        }

        //车标可以使用 && 车标未使用
        if (!transitPlanModel.isUsedPlanNum()) {
            // An unused plate opens a new allocation built on it.
            playNormalVoice();
            PlanNumJudgeUtil.getInstance().planNumNoUseToIntentNewBarload(
                    AllotDeliveryScanListActivity.this, transitPlanModel);
            //扫到新车标事件
            UmengEventUtils.getInstance().eventAllotListPlanNumToNewPc();
            return;
        }

        //车标可以使用 && 车标正被使用 -  可以继续使用 -  继續配載
        if (transitPlanModel.allotModel != null && transitPlanModel.allotModel.status == 2) {
            // Status 2 matches the default "配载中" filter, and such a plate continues its existing
            // allocation.
            playNormalVoice();
            PlanNumJudgeUtil.getInstance().continueAllotToIntentScanBarload(
                    AllotDeliveryScanListActivity.this, transitPlanModel);
            //扫到老車標繼續 配載
            UmengEventUtils.getInstance().eventAllotListPlanNumToContinuePc();
            return;
        }

        //车标可以使用 && 车标正被使用 - 状态 3 或 4  不可继续使用
        if (transitPlanModel.allotModel != null && (transitPlanModel.allotModel.status == 3 || transitPlanModel.allotModel.status == 4)) {
            showTips("车标状态异常");
            playWrongVoice();
            return;
        }
    }

    //根据缓存的到站配置刷新目的站列表（首项为全部到站 0）
    private void refreshTargetItems(){
        // The list is rebuilt only when the cache has entries; a null or empty cache leaves the
        // previous list as it was. For example, two cached targets give three entries: id 0
        // "全部到站", then the two stations in cache order.
        List<TrafficResponse> allTargets = DeliveryConfig.getConfig().getTargets();
        if(allTargets != null && allTargets.size() > 0){
            int length = allTargets.size();
            lists.clear();
            lists.add(new AllotTargetStationData(0,"全部到站"));
            for(int count = 0 ; count < length ; count ++){
                TrafficResponse response = allTargets.get(count);
                AllotTargetStationData target0 = new AllotTargetStationData(response.targetStationId,response.targetStationName);
                lists.add(target0);
            }
        }

    }

    /**
     * 加载数据
     */
    private void startLoadData(){
        if(fragment != null){
            // Any creator status above 0 sends the user's eid and anything else sends 0; for
            // example, the default "自己" (1) sends the eid.
            int type = mAllotWhoCreate.status > 0 ? MainConfig.getInstance().getUserEid() : 0;
            fragment.requestApiData(mAllotStatus.status,mAllotTargetStationStatus.targetStationId,type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //如果不是第一次进来
        if(!firstInto){
            setBarLoadConfigBroadcastType();
        }
        firstInto = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        setBarLoadConfigInputType();
    }

    /**
     * 处理扫码结果
     */
    @Override
    public void receiveSanResult(String sanResult) {
        // Only codes that VerifyUtil.isCBNumber accepts are looked up; any other scan is ignored
        // without a tip.
        if(VerifyUtil.isCBNumber(sanResult)){
            getTransitPlanNumInfo(sanResult);
        }
    }
}
