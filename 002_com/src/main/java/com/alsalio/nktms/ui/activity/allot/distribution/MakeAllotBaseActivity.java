/*
 * Drives the shared part of an allotment screen: an arrival-station picker, a truck-plate picker,
 * three fee fields with a live total, a note, and main and second driver fields, each with a
 * search popup. Subclasses must call initCommonView before afterInitViewToLoadData,
 * layoutChangeBgForEdFouces and edFreightFeeListener, because those attach listeners to the views
 * it binds. Picking a station enables the plate field. Typing a plate sends a truck search whose
 * result returns through onHandlerResult. Picking a truck fills the drivers and, when the truck's
 * plan is loading for the same station, the fees and note. A set of boolean flags keeps text that
 * the code writes itself from starting new searches, and invalidateDriverInfo finally checks the
 * typed driver text against the picked driver models.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.helper.TrafficStationHelper;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 配置通用view和数据处理
 */
@SuppressLint("Registered")
public class MakeAllotBaseActivity extends PlayVoiceBaseActivity{

    // 配货界面相关
    // line 1 line 2
    public DropEditText edArrivedPlace,edCar;
    /**
     * Row containers around the two pickers; setFocusViewBgChange swaps their background when the
     * inner field gains or loses focus.
     */
    public LinearLayout lilayout_arrived_place_id,lilayout_car_number_id;
    /**
     * Shows the sum of mPaidFee, mCollectFee and mReturnFreight; setXianFeeAndDaoFee and
     * setAllFreightTotal both write it.
     */
    public TextView tvFreight;

    // line 3 line 4 line 5
    public EditText edXianFee, edDaoFee, edallot_hui_fee_id,edNote;
    /**
     * Row containers for the three fee fields and the note, recoloured on focus by
     * layoutChangeBgForEdFouces.
     */
    public LinearLayout lilayout_xianfu_view_id,lilayout_daofu_view_id,lilayout_huifu_view_id,lilayout_note_view_id;

    // other data
    public ScrollView mScrollView;
    /**
     * Set only when a station is picked from the popup; its targetStationId filters the truck
     * search and must equal allot.arriveStation before a plan's fees are shown.
     */
    public TrafficResponse mTrafficResponse;  // 记录到站
    /**
     * Cleared when the plate text is emptied, when the plate's clear button is used, or when the
     * station text changes.
     */
    public TruckRichResult mTruckRichResult;// 记录选择的车信息
    public DriverModel mDriver1, mDriver2; // 当前选择的车上的正副驾驶
    /**
     * Whole-number amounts kept in step with the fee fields: they are parsed from the fields on
     * each edit, or copied from the chosen truck's plan.
     */
    public int mPaidFee, mCollectFee,mReturnFreight;          // 当前选择的车已有的应付费用,代收货款
    public String planNum; // 派车单号
    /**
     * Station list from DeliveryConfig with the user's own station removed by
     * loogThroughGetNewTraffics; the filter in resetListDataAndNotifyListView searches it.
     */
    public List<TrafficResponse> traffics;
    public ArrivedAdapterRec arrivedAdapter;
    public CarAdapterRec carAdapter;
    public List<TruckRichResult> listCars;
    public AllotModel allotModelForCar;    // 当前选择的车  车辆配置方案
    /**
     * Gates truck searches on plate text changes; the code sets it to false while it writes plate
     * text itself, and result and error handlers set it back to true.
     */
    public boolean needCarRequest = true;
    /**
     * When false, station text changes neither filter nor open the popup, and focusing an empty
     * station field opens nothing; this class only reads it.
     */
    public boolean needShowListPop = true;
    /**
     * Latest driver search result, shared by handleResultDriver and handleOneDriver.
     */
    private List<DriverModel> listDrivers = new ArrayList<>();

    //添加驾驶员
    private boolean  needRequestDriverFirstName          = true;
    private boolean  needRequestDriverFirstPhone         = true;
    private boolean  needRequestDriverSecondName         = true;
    private boolean  needRequestDriverSecondPhone        = true;

    // child class
    public static final int WHAT_DRIVER1_NAME = 0x3001;
    public static final int WHAT_DRIVER1_PHONE = 0x3002;
    public static final int WHAT_DRIVER2_NAME = 0x3003;
    public static final int WHAT_DRIVER2_PHONE = 0x3004;

    /**
     * Binds every shared view and then the driver views; all later listener setup depends on these
     * fields being non-null.
     */
    public void initCommonView(){

        mScrollView = (ScrollView) findViewById(R.id.scrollview_allot_id);
        // line 1 line 2
        edArrivedPlace = (DropEditText) findViewById(R.id.make_allot_choose_arrived_place_val);
        edCar = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        tvFreight = (TextView) findViewById(R.id.make_allot_choose_freight_val);

        // line 3 line 4 line 5
        edXianFee = (EditText) findViewById(R.id.allot_xian_fee_id);
        edDaoFee = (EditText) findViewById(R.id.allot_dao_fee_id);
        edallot_hui_fee_id = (EditText) findViewById(R.id.allot_hui_fee_id);
        edNote = (EditText) findViewById(R.id.make_allot_note_val);

        // 变色布局
        lilayout_arrived_place_id = (LinearLayout) findViewById(R.id.lilayout_arrived_place_id);
        lilayout_car_number_id = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        lilayout_xianfu_view_id = (LinearLayout) findViewById(R.id.lilayout_xianfu_view_id);
        lilayout_daofu_view_id = (LinearLayout) findViewById(R.id.lilayout_daofu_view_id);
        lilayout_huifu_view_id = (LinearLayout) findViewById(R.id.lilayout_huifu_view_id);
        lilayout_note_view_id = (LinearLayout) findViewById(R.id.lilayout_note_view_id);
        // driver
        initDriverView();

    }

    //添加驾驶员
    public LinearLayout lilayout_first_driver_view_id,lilayout_first_driver_phone_view_id;
    public LinearLayout lilayout_second_driver_view_id,lilayout_second_driver_phone_view_id;
    public ImageView ivAddSecondDriver;
    //驾驶员姓名、电话
    public DropEditText edFirstDriverName,edFirstDriverPhone,edSecondDriverName,edSecondDriverPhone;
    public LinearLayout lilayout_allot_second_driver_info;
    /**
     * The second-driver block starts hidden behind an add icon; a tap shows the block and hides
     * the icon. Nothing in this class hides the block again.
     */
    protected void initDriverView(){

        lilayout_first_driver_view_id = (LinearLayout) this.findViewById(R.id.lilayout_first_driver_view_id);
        lilayout_first_driver_phone_view_id = (LinearLayout) this.findViewById(R.id.lilayout_first_driver_phone_view_id);
        lilayout_second_driver_view_id = (LinearLayout) this.findViewById(R.id.lilayout_second_driver_view_id);
        lilayout_second_driver_phone_view_id = (LinearLayout) this.findViewById(R.id.lilayout_second_driver_phone_view_id);
        ivAddSecondDriver = (ImageView) findViewById(R.id.iv_allot_add_second_driver_id);

        edFirstDriverName = (DropEditText) this.findViewById(R.id.ed_allot_first_driver_name);
        edFirstDriverPhone = (DropEditText) this.findViewById(R.id.ed_allot_first_driver_phone);

        lilayout_allot_second_driver_info = (LinearLayout) this.findViewById(R.id.lilayout_allot_second_driver_info);
        edSecondDriverName = (DropEditText) this.findViewById(R.id.ed_allot_second_driver_name);
        edSecondDriverPhone = (DropEditText) this.findViewById(R.id.ed_allot_second_driver_phone);

        ivAddSecondDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lilayout_allot_second_driver_info.setVisibility(View.VISIBLE);
                ivAddSecondDriver.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 初始化数据
     */
    public void afterInitViewToLoadData(){
        // Loads stations first, which also reads the history cache, then sets up the truck picker,
        // then the driver listeners.
        loadDataArrivedStations();
        loadDataCars();
        onlistenerDriver();
    }

    // 加载派车处理
    private void loadDataArrivedStations() {

        // 获取历史站点信息
        getHistoryTraffics();
        // Reads the history before the station list, so the focus listener below can offer recent
        // stations as soon as the station list exists.
        traffics = DeliveryConfig.getConfig().getTargets();
        loogThroughGetNewTraffics();
        // When the config has no stations left after filtering, requestApiGetArrivedPlace asks for
        // them, and the answer arrives as what 10002 in onHandlerResult.
        if(traffics != null && traffics.size() > 0){

            arrivedAdapter = new ArrivedAdapterRec(this, R.layout.layout_popup_dialog_item, traffics);
            edArrivedPlace.setAdapter(arrivedAdapter);

        }else{  // 当前缓存无数据  需再次请求
            requestApiGetArrivedPlace();
        }

        edArrivedPlace.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object mObj) {

                mTrafficResponse = (TrafficResponse) mObj;
                arrivedStationonItemViewClick();
            }
        });

        edArrivedPlace.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String str) {
                // Each edit of the station text runs resetListDataAndNotifyListView, which also
                // drops the chosen truck, plan and drivers and disables the plate field.
                if(needShowListPop && arrivedAdapter != null){

                    resetListDataAndNotifyListView(str);

                }
            }
        });

        edArrivedPlace.setFocusChangeListener(new DropEditText.FocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_arrived_place_id);

                // Focusing an empty station field shows recent stations if any are cached;
                // otherwise the popup keeps the list the adapter last held.
                if(hasFocus && edArrivedPlace.length() == 0 && needShowListPop){

                    // 更新最新缓存数据

                    if(arrivedAdapter != null && historyTraffics != null && historyTraffics.size() > 0){
                        arrivedAdapter.notifyAllList(historyTraffics);
                    }

                    edArrivedPlace.showListPopView();
                }
            }
        });

        edArrivedPlace.setRightListener(new DropEditText.RightListener() {

            @Override
            public void didClearText() {
                // Hook that is empty here, so clearing the station text runs no extra step unless
                // a subclass overrides arriveddidClearText.
                arriveddidClearText();
            }
        });

    }

    /**
     * Runs after a station pick. If setting the text fires the filter listener, which disables the
     * plate field, the plate field is still enabled afterwards because the enable runs later.
     */
    public void arrivedStationonItemViewClick(){
        edArrivedPlace.setText(String.valueOf(mTrafficResponse.targetStationName));

        edCar.setEnabled(true);
        edCar.setHint("请输入车牌号");
        needCarRequest = true;

        // Moves the picked station to the front of the saved history.
        cacheLocalHistory(mTrafficResponse);

        edArrivedPlace.setSelection(edArrivedPlace.getText().toString().length());
    }

    public void arriveddidClearText(){
    }

    protected void loadDataCars(){

        // Starts with an empty list, so the plate popup has an adapter before the first truck
        // search returns.
        listCars = new ArrayList<>();
        carAdapter = new CarAdapterRec(this, R.layout.choose_car_item_view, listCars);
        edCar.setAdapter(carAdapter);

        edCar.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {

                // Clearing the plate drops the chosen truck, its plan and both drivers and blanks
                // every driver field.
                if(s.length() == 0 && mTruckRichResult != null){
                    mTruckRichResult = null;
                    allotModelForCar = null;
                    mDriver1 = null;
                    mDriver2 = null;
                    setClearDriverInfo();
                }
                // Each plate edit sends a search unless a pick or a station reset is writing the
                // text; an empty keyword is sent too.
                if(needCarRequest){
                    requestApiChooseCar(s);
                }
            }
        });

        edCar.setFocusChangeListener(new DropEditText.FocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_car_number_id);
                viewScrollTop(hasFocus, v);
                // Focusing an empty plate field sends a search with an empty keyword, so the list
                // opens without typing.
                if(hasFocus && edCar.length() == 0 && needCarRequest){
                    requestApiChooseCar(edCar.getText().toString());
                }
            }
        });

        // Popup rows get height 60 and at most three rows show at once; the units are those
        // DropEditText uses.
        edCar.setOneItemHeight(60);
        edCar.setMaxShowingItem(3);

        edCar.setRightListener(new DropEditText.RightListener() {

            @Override
            public void didClearText() {
                // Only the truck reference is cleared here; the plan model and the driver models
                // stay as they were.
                mTruckRichResult = null;
            }
        });

        edCar.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object mObj) {

                mTruckRichResult = (TruckRichResult) mObj;
                // Turned off so the setText below does not send a new truck search; set back to
                // true right after.
                needCarRequest = false;

                edCar.setText(String.valueOf(mTruckRichResult.truck.plateNumber));
                edCar.setSelection(edCar.getText().toString().length());

                // Fills drivers from the truck's own driver1 and driver2. driver2 may be null, and
                // then setDriverInfo with true blanks the second-driver fields.
                if(mTruckRichResult.driver1 != null){  // 自动填充司机信息

                    mDriver1 = mTruckRichResult.driver1;
                    mDriver2 = mTruckRichResult.driver2;
                    setDriverInfo(mDriver1, mDriver2, true);
                }

                needCarRequest = true;

                // Runs last, so a plan that is loading can replace the drivers just taken from the
                // truck.
                carItemIsAllotting();
            }
        });

    }
    /**
     * Keeps allotModelForCar only for a truck whose plan has status 2 and targets the chosen
     * station. Example: status 2 for the chosen station fills drivers, fees and note; status 2 for
     * another station fills only the drivers and drops the plan; status 3 drops the plan and fills
     * nothing.
     */
    public void carItemIsAllotting(){
        // 配载车辆不为空 发车方案填充
        if(mTruckRichResult.allot != null && mTruckRichResult.allot.status == 2){

            // 当前车辆状态--配载中
            allotModelForCar = mTruckRichResult.allot;

            // An id above zero means the plan names a driver. If mDriver1 is the truck's driver1
            // object, these writes change that same object.
            if(allotModelForCar.driver1Id > 0){

                if(mDriver1 == null){
                    mDriver1 = new DriverModel();
                }
                mDriver1.id = allotModelForCar.driver1Id;
                mDriver1.name = allotModelForCar.driver1Name;
                mDriver1.phone = allotModelForCar.driver1Tel;
            }

            if(allotModelForCar.driver2Id > 0){
                if (mDriver2 == null){
                    mDriver2 = new DriverModel();
                }
                mDriver2.id = allotModelForCar.driver2Id;
                mDriver2.name = allotModelForCar.driver2Name;
                mDriver2.phone = allotModelForCar.driver2Tel;
            }

            // Drivers are shown before the station check, so a plan for another station still
            // fills the driver fields.
            setDriverInfo(mDriver1, mDriver2, true);

            // Hook, empty here, for subclasses that show the plan number.
            setCbPlanNumValue();

            // A null station or a plan for another station drops the plan, so allotModelForCar
            // stays non-null only when the plan's fees apply here.
            if(mTrafficResponse != null && mTrafficResponse.targetStationId == mTruckRichResult.allot.arriveStation){

                // 子类提供车辆状态校验
                if(carItemStatusModify()){
                    allotModelForCar = null;
                    return;
                }

                // 修改回显费用
                mPaidFee = mTruckRichResult.allot.paidFee;
                mCollectFee = mTruckRichResult.allot.collectFee;
                mReturnFreight = mTruckRichResult.allot.returnFreight;
                setXianFeeAndDaoFee();

                // An empty plan note clears any earlier text in the note field.
                if(!TextUtils.isEmpty(mTruckRichResult.allot.note )){
                    edNote.setText(mTruckRichResult.allot.note);
                }else{
                    edNote.setText("");
                }

            }else{
                allotModelForCar = null;
                return;
            }
        }else{
            allotModelForCar = null;
            return;
        }
    }
    /**
     * Default veto used by carItemIsAllotting; CarAdapterRec also uses it to blank the status
     * column.
     */
    public boolean carItemStatusModify(){  return false;}

    public void setCbPlanNumValue() {
    }

    /**
     * Writes the three fees into their fields, leaving a field blank when its fee is zero or less,
     * then shows the sum. The locals keep the plan's values: once edFreightFeeListener is
     * attached, each setText re-parses all three fields, including ones that still hold old text,
     * and lines that follow restore the saved values. Example: paid 100, collect 0, return 50
     * gives "100", "", "50" and a total of 150.
     */
    private void setXianFeeAndDaoFee(){
        int cash = mCollectFee;
        int collect =mReturnFreight;

        if (mPaidFee > 0){
            edXianFee.setText(String.valueOf(mPaidFee));
        }else {
            edXianFee.setText("");
        }

        mCollectFee = cash;

        if (mCollectFee > 0){
            edDaoFee.setText(String.valueOf(mCollectFee));
        }else {
            edDaoFee.setText("");
        }

        mReturnFreight = collect;
        if (mReturnFreight > 0){
            edallot_hui_fee_id.setText(String.valueOf(mReturnFreight));
        }else {
            edallot_hui_fee_id.setText("");
        }
        tvFreight.setText(String.valueOf(mPaidFee +mCollectFee + mReturnFreight));
    }

    /**
     * Any change of the station text resets the truck side: the plate and driver fields are
     * emptied, the chosen truck, plan and drivers are dropped, and the plate field is disabled
     * until a station is picked again.
     */
    public void resetListDataAndNotifyListView(String str){

        // Kept false so that emptying the plate below sends no truck search; picking a station or
        // getting a truck result sets it back to true.
        needCarRequest = false;

        edCar.setText("");

        edFirstDriverName.setText("");
        edFirstDriverPhone.setText("");

        edSecondDriverName.setText("");
        edSecondDriverPhone.setText("");

        mTruckRichResult = null;

        allotModelForCar = null;
        mDriver1 = null;
        mDriver2 = null;

        edCar.setHint("请先输入到站");
        edCar.setEnabled(false);

        // Expects traffics to be non-null; the only caller runs this after arrivedAdapter exists,
        // and the adapter is built only from a non-empty station list.
        int size = traffics.size();

        List<TrafficResponse> list = new ArrayList<>();

        // Empty text shows the history when there is one. Otherwise stations are matched by
        // substring, so empty text with no history matches every station, because contains("") is
        // always true.
        if(TextUtils.isEmpty(str) && historyTraffics != null && historyTraffics.size() > 0){
            list = historyTraffics;
        }else{

            for(int i=0; i < size; i++){
                TrafficResponse traffic = traffics.get(i);
                if (traffic.targetStationName.contains(str)){
                    list.add(traffic);
                }
            }
        }

        // No match closes the popup instead of showing an empty list.
        if(list.size() == 0){
            edArrivedPlace.dismissPopUpView();
            return;
        }

        if(arrivedAdapter != null){
            arrivedAdapter.notifyAllList(list);
        }

        edArrivedPlace.showListPopView();

    }

    // 布局 edittext 焦点切换背景色
    public void layoutChangeBgForEdFouces(){

        edXianFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_xianfu_view_id);
            }
        });

        edDaoFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_daofu_view_id);
            }
        });

        edallot_hui_fee_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_huifu_view_id);
            }
        });

        edNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_note_view_id);
            }
        });

    }

    /**
     * The focused row gets the focus drawable and an unfocused row turns plain white.
     */
    public void setFocusViewBgChange(boolean hasFocus, LinearLayout layout){
        if(hasFocus){
            layout.setBackgroundResource(R.drawable.make_item_focus_bg);
        }else{
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // 费用编辑监听
    public void edFreightFeeListener(){

        // Each of the three watchers recomputes the total after any edit, so the total follows
        // every keystroke in any fee field.
        edXianFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                setAllFreightTotal();
            }
        });

        edDaoFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                setAllFreightTotal();

            }
        });

        edallot_hui_fee_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                setAllFreightTotal();

            }
        });

    }

    /**
     * An empty field counts as 0. Example: 先付 "30", 到付 "" and 回付 "20" give mPaidFee 30,
     * mCollectFee 0, mReturnFreight 20 and a total of 50.
     */
    private void setAllFreightTotal(){
        String sDao = edDaoFee.getText().toString();
        String sXian = edXianFee.getText().toString();
        String sHuan = edallot_hui_fee_id.getText().toString();
        if (sXian.length() > 0){
            mPaidFee = Integer.parseInt(sXian);
        }else {
            mPaidFee = 0;
        }

        if (sDao.length() > 0){
            mCollectFee = Integer.parseInt(sDao);
        }else {
            mCollectFee = 0;
        }

        if (sHuan.length() > 0){
            mReturnFreight = Integer.parseInt(sHuan);
        }else {
            mReturnFreight = 0;
        }

        tvFreight.setText(String.format("%s",mPaidFee+mCollectFee+mReturnFreight));
    }

    // 司机信息监听

    //请求模式
    protected void onlistenerDriver(){

        // Focus colouring, scrolling and popup picks are set up for all four driver fields before
        // the search listeners below.
        driverOneLietener(edFirstDriverName, WHAT_DRIVER1_NAME,lilayout_first_driver_view_id);
        driverOneLietener(edFirstDriverPhone, WHAT_DRIVER1_PHONE,lilayout_first_driver_phone_view_id);

        driverOneLietener(edSecondDriverName, WHAT_DRIVER2_NAME,lilayout_second_driver_view_id);
        driverOneLietener(edSecondDriverPhone, WHAT_DRIVER2_PHONE,lilayout_second_driver_phone_view_id);

        edFirstDriverName.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {

                // Emptying the name or the phone drops the picked driver, so invalidateDriverInfo
                // rejects the form until a driver is picked again.
                if(s.length() == 0 && mDriver1 != null){
                    mDriver1 = null;
                }

                // Searches by name (isName true) only when the field has text and the code is not
                // writing it.
                if(needRequestDriverFirstName && !TextUtils.isEmpty(s)){
                    apiRequestDriverInfoForKeyword(WHAT_DRIVER1_NAME, s, true);
                }
            }
        });

        edFirstDriverPhone.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {

                if(s.length() == 0 && mDriver1 != null){
                    mDriver1 = null;
                }

                if(needRequestDriverFirstPhone && !TextUtils.isEmpty(s)){
                    apiRequestDriverInfoForKeyword(WHAT_DRIVER1_PHONE, s, false);
                }

            }
        });

        edSecondDriverName.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {

                if(s.length() == 0 && mDriver2 != null){
                    mDriver2 = null;
                }

                // The second-driver fields search only while their block is visible.
                if(needRequestDriverSecondName && lilayout_allot_second_driver_info.isShown() && !TextUtils.isEmpty(s)){
                    apiRequestDriverInfoForKeyword(WHAT_DRIVER2_NAME, s, true);
                }
            }
        });

        edSecondDriverPhone.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {

                if(s.length() == 0 && mDriver2 != null){
                    mDriver2 = null;
                }

                if(needRequestDriverSecondPhone && lilayout_allot_second_driver_info.isShown()&& !TextUtils.isEmpty(s)){
                    apiRequestDriverInfoForKeyword(WHAT_DRIVER2_PHONE, s, false);
                }

            }
        });
    }

    /**
     * Colours the row and scrolls the field near the top on focus, and sends a popup pick to
     * onPopupItemSelect with the field's request code.
     */
    private void driverOneLietener(DropEditText edDrive, int what,LinearLayout viewlayout){

        edDrive.setFocusChangeListener(new DropEditText.FocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, viewlayout);
                viewScrollTop(hasFocus, v);
            }
        });

        edDrive.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object mObj) {

                onPopupItemSelect(what, (DriverModel)mObj);
            }
        });

    }

    /**
     * Blanks all four driver fields without changing the flags, so the driver listeners run on
     * this text and drop both driver models.
     */
    public void setClearDriverInfo(){

        edFirstDriverName.setText("");
        edFirstDriverPhone.setText("");

        edSecondDriverName.setText("");
        edSecondDriverPhone.setText("");
    }

    // 显示司机信息
    public void setDriverInfo(DriverModel d1, DriverModel d2, boolean isClearDriver2){

        if(d1 != null && !ValidateUtil.validateEmpty(d1.name)){
            needRequestDriverFirstName = false;
            edFirstDriverName.setText(d1.name);
            needRequestDriverFirstName = true;
        }

        if(d1 != null && !ValidateUtil.validateEmpty(d1.phone)){
            needRequestDriverFirstPhone = false;
            edFirstDriverPhone.setText(d1.phone);
            needRequestDriverFirstPhone = true;
        }

        if(d2 == null &&isClearDriver2){
            needRequestDriverSecondName = false;
            edSecondDriverName.setText("");
            needRequestDriverSecondName = true;

            needRequestDriverSecondPhone = false;
            edSecondDriverPhone.setText("");
            needRequestDriverSecondPhone = true;
        }

        if(d2 == null){
            return;
        }

        if(!ValidateUtil.validateEmpty(d2.name) || !ValidateUtil.validateEmpty(d2.phone)){
            ivAddSecondDriver.setVisibility(View.GONE);
            lilayout_allot_second_driver_info.setVisibility(View.VISIBLE);

            if(!ValidateUtil.validateEmpty(d2.name)){
                needRequestDriverSecondName = false;
                edSecondDriverName.setText(d2.name);
                needRequestDriverSecondName = true;
            }

            if(!ValidateUtil.validateEmpty(d2.phone)){
                needRequestDriverSecondPhone = false;
                edSecondDriverPhone.setText(d2.phone);
                needRequestDriverSecondPhone = true;
            }

        }

    }

    // 视图滑动
    public void viewScrollTop(boolean hasFocus, View view){
        viewScrollTop(hasFocus,view,true);
    }

    private float density;

    /**
     * Scroll distance is the view's window y minus 90 dp. Example: density 2 and y 500 scroll by
     * 500 − 180 = 320 px; a negative result scrolls up. With needDelay the scroll runs 100 ms
     * later on the scroll view's queue.
     */
    public void viewScrollTop(boolean hasFocus, final View view,boolean needDelay){
        if(!hasFocus){
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Density is read once and cached; 0 means it has not been read yet.
        if(density == 0){
            density = getResources().getDisplayMetrics().density;
        }
        final int scrollH = (int) (location[1] - 90*density);
        if(needDelay){
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollBy(0,scrollH);
                }
            },100);
        }else{
            mScrollView.smoothScrollBy(0,scrollH);
        }

    }

    /**
     * A null result becomes an empty list, so the field's popup is closed instead of shown.
     */
    private void handleResultDriver(int what,Object mObj){

        listDrivers = (List<DriverModel>) mObj;

        if (listDrivers == null){
            listDrivers = new ArrayList<>();
        }

        switch (what){
            case WHAT_DRIVER1_NAME:

                handleOneDriver(edFirstDriverName);

                break;

            case WHAT_DRIVER1_PHONE:
                handleOneDriver(edFirstDriverPhone);

                break;

            case WHAT_DRIVER2_NAME:
                handleOneDriver(edSecondDriverName);

                break;

            case WHAT_DRIVER2_PHONE:
                handleOneDriver(edSecondDriverPhone);

                break;
        }
    }

    /**
     * Each result gets a fresh adapter, and the popup opens only when the result has at least one
     * driver.
     */
    private void handleOneDriver(DropEditText edOneDrive){
        edOneDrive.setAdapter(new DriverAdapterRec(this, R.layout.layout_popup_dialog_item, listDrivers));

        if (listDrivers != null && listDrivers.size() > 0){
            edOneDrive.showListPopView();
        }else {
            edOneDrive.dismissPopUpView();
        }
    }

    /**
     * A pick from either the name or the phone popup fills both fields of that driver and sets its
     * model. The flags stop both setText calls from starting new searches.
     */
    private void onPopupItemSelect(int what, DriverModel driver) {

        String name = driver.name;
        String phone = driver.phone;

        switch (what){
            case WHAT_DRIVER1_NAME:
            case WHAT_DRIVER1_PHONE:

                needRequestDriverFirstName = false;
                needRequestDriverFirstPhone = false;

                edFirstDriverName.setText(name);
                edFirstDriverPhone.setText(phone);

                mDriver1 = driver;

                needRequestDriverFirstName = true;
                needRequestDriverFirstPhone = true;

                break;

            case WHAT_DRIVER2_NAME:
            case WHAT_DRIVER2_PHONE:


                needRequestDriverSecondName = false;
                needRequestDriverSecondPhone = false;

                edSecondDriverName.setText(name);
                edSecondDriverPhone.setText(phone);

                mDriver2 = driver;

                needRequestDriverSecondName = true;
                needRequestDriverSecondPhone = true;

                break;
        }
    }

    private void apiRequestDriverInfoForKeyword(int what,String keyword, boolean isName){
        AllocateModule.findDriver(what, this, keyword, isName);
    }

    /**************************
     * 请求配置配送到站
     */
    private void requestApiGetArrivedPlace(){
        // The answer comes back through onHandlerResult under request code 10002.
        TrafficStationHelper.getTargets(this, 10002);
    }

    // 去掉自己网点  最近5笔历史 不做处理
    private void loogThroughGetNewTraffics(){

        if(traffics != null){

            int selfId = MainConfig.getInstance().getUserOid();
            for(Iterator<TrafficResponse> iter = traffics.iterator(); iter.hasNext();){
                TrafficResponse resp = iter.next();
                if(resp.targetStationId == selfId){
                    iter.remove();
                }
            }
        }

    }

    /*******************************
     * 缓存 历史到站数据
     */
    private List<TrafficResponse> historyTraffics;
    private String caCheDataname;

    /**
     * Key is "CacheStationList_" plus the user oid. It is built on the first call and reused, so
     * one activity instance keeps a single key.
     */
    private String getCacheDataName(){

        int userId = MainConfig.getInstance().getUserOid();

        if(caCheDataname == null){
            caCheDataname = "CacheStationList_"+String.valueOf(userId);
        }

        return caCheDataname;

    }

    /**
     * Keeps at most five recent stations, newest first, with no repeats by station id, and saves
     * them as JSON. Example: [A,B,C,D,E] with C picked becomes [C,A,B,D,E]; with F picked it
     * becomes [F,A,B,C,D] and E is dropped.
     */
    private void cacheLocalHistory(TrafficResponse mObj){

        if(historyTraffics == null){
            historyTraffics = new ArrayList<>();
        }

        for(Iterator<TrafficResponse> iter = historyTraffics.iterator(); iter.hasNext();){
            TrafficResponse resp = iter.next();
            if(resp.targetStationId == mObj.targetStationId){
                iter.remove();
            }
        }

        historyTraffics.add(0, mObj);

        int index = 0;
        for(Iterator<TrafficResponse> iter = historyTraffics.iterator(); iter.hasNext();){

            iter.next();

            index++;
            // index counts from 1, so every entry after the fifth is removed.
            if(index > 5){
                iter.remove();
            }

        }

        final ACache mCache = ACache.get(this);
        String value = GsonUtil.getGsonInstance().toJson(historyTraffics);
        mCache.put(getCacheDataName(), value);

    }

    private void getHistoryTraffics(){

        final ACache mCache = ACache.get(this);

        String value = mCache.getAsString(getCacheDataName());

        // Gson returns null for a null string, which is the case when nothing is cached, and the
        // check below then turns that into an empty list.
        historyTraffics = GsonUtil.getGsonInstance().fromJson(value, new TypeToken<List<TrafficResponse>>(){}.getType());

        if(historyTraffics == null){
            historyTraffics = new ArrayList<>();
        }
    }

    /*****************************
     *
     * api interface
     */
    private void requestApiChooseCar(String keyword) {
        // Without a chosen station the search is sent with a null station id; request code 7
        // brings the result back to onHandlerResult.
        Integer arriveStationId = null;
        if (mTrafficResponse != null) {
            arriveStationId = mTrafficResponse.targetStationId;
        }
        AllocateModule.getAllotTrucks(7, this, keyword, arriveStationId);
    }

    @Override
    public void onHandlerResult(int what, Object mObj) {
        super.onHandlerResult(what, mObj);

        switch (what) {
            case 7: { // 获取配货到站的车牌

                // Results re-enable plate searches after any suppression.
                needCarRequest = true;

                // Replaces the list, and the popup opens only for a non-empty result.
                listCars = (List<TruckRichResult>) mObj;

                if (carAdapter != null) {
                    carAdapter.notifyAllList(listCars);
                }

                if (listCars != null && listCars.size() > 0) {
                    edCar.showListPopView();
                } else {
                    edCar.dismissPopUpView();
                }

            }
            break;

            case 10002:

                // Reloads stations after the fetch requested at load time. The adapter is rebuilt
                // only for a non-empty list.
                traffics = DeliveryConfig.getConfig().getTargets();

                loogThroughGetNewTraffics();

                if(traffics != null && traffics.size() > 0){
                    arrivedAdapter = new ArrivedAdapterRec(this, R.layout.layout_popup_dialog_item, traffics);
                    edArrivedPlace.setAdapter(arrivedAdapter);
                }
                break;

            case WHAT_DRIVER1_NAME:
            case WHAT_DRIVER1_PHONE:
            case WHAT_DRIVER2_NAME:
            case WHAT_DRIVER2_PHONE:

               handleResultDriver(what,mObj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) { // 任何异常回调处理
        super.onError(what, message, exception);

        switch (what) {
            // After a failed truck search, searches are allowed again and the previous truck list
            // is reopened if there is one.
            case 7:
                needCarRequest = true;
                if (listCars != null && listCars.size() > 0) {
                    edCar.showListPopView();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Closes every popup before the activity is torn down; each field is checked for null in
        // case its view was never bound.
        if(edArrivedPlace != null){
            edArrivedPlace.dismissPopUpView();
        }

        if(edCar != null){
            edCar.dismissPopUpView();
        }

        if(edFirstDriverName != null){
            edFirstDriverName.dismissPopUpView();
        }

        if(edFirstDriverPhone != null){
            edFirstDriverPhone.dismissPopUpView();
        }

        if(edSecondDriverName != null){
            edSecondDriverName.dismissPopUpView();
        }

        if(edSecondDriverPhone != null){
            edSecondDriverPhone.dismissPopUpView();
        }

        super.onDestroy();
    }

    /**
     * Popup rows for stations show only the station name.
     */
    private class ArrivedAdapterRec extends CommonAdapter<TrafficResponse> {

        ArrivedAdapterRec(Context context, int layoutId, List<TrafficResponse> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, TrafficResponse traffic, int position) {
            holder.setText(R.id.popup_item_tv, traffic.targetStationName);
        }
    }

    /**
     * Truck rows show plate, type, status and driver. Status is blank when carItemStatusModify is
     * true; otherwise 1 shows 空载, 2 shows 配载中, 3 shows 在途中, any other code shows 已到达, and no plan
     * shows 空载.
     */
    private class CarAdapterRec extends CommonAdapter<TruckRichResult> {
        CarAdapterRec(Context context, int layoutId, List<TruckRichResult> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, TruckRichResult truckResult, int position) {
            holder.setText(R.id.tv_car_number, truckResult.truck.plateNumber);
            holder.setText(R.id.tv_car_type, truckResult.truckTypeStr);
            TextView tvState = holder.getView(R.id.tv_car_state);
            TextView tvDriverName = holder.getView(R.id.tv_car_driver_name);
            TextView tvDriverPhone = holder.getView(R.id.tv_car_driver_phone);

            if (carItemStatusModify()){
                tvState.setText("");
            }else if (truckResult.allot != null) {
                int state = truckResult.allot.status;
                if (state == 1) {
                    tvState.setText("空载");
                } else if (state == 2) {
                    tvState.setText("配载中");
                } else if (state == 3) {
                    tvState.setText("在途中");
                } else {
                    tvState.setText("已到达");
                }
            } else {
                tvState.setText("空载");
            }

            // A loading plan with both driver1 name and phone takes priority over the truck's own
            // driver1.
            if (truckResult.allot != null && 2 == truckResult.allot.status && !TextUtils.isEmpty(truckResult.allot.driver1Name) && !TextUtils.isEmpty(truckResult.allot.driver1Tel)) {
                tvDriverName.setText(String.valueOf(truckResult.allot.driver1Name));
                tvDriverPhone.setText(String.valueOf(truckResult.allot.driver1Tel));
            } else if (truckResult.driver1 == null) {
                tvDriverName.setText("");
                tvDriverPhone.setText("");
            } else {
                tvDriverName.setText(String.valueOf(truckResult.driver1.name));
                tvDriverPhone.setText(String.valueOf(truckResult.driver1.phone));
            }

        }
    }

    private class DriverAdapterRec extends CommonAdapter<DriverModel> {

        DriverAdapterRec(Context context, int layoutId, List<DriverModel> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, DriverModel model, int position) {

            // Each row shows the model's getItemTxt text.
            holder.setText(R.id.popup_item_tv,model.getItemTxt());
        }
    }

    /**
     * Returns true and shows a tip when the driver input is invalid, and false when it passes.
     * Main driver: a model must be picked, and the field text must equal its name and phone
     * exactly, so editing a picked driver's text fails the check. Second driver: both fields blank
     * drops mDriver2 and passes; text without a picked model fails; a picked model must match both
     * fields.
     */
    public boolean invalidateDriverInfo() {
        if (mDriver1 == null) {
            showTips("您输入的司机不存在");
            return true;
        } else {
            String driver1Name = edFirstDriverName.getText() == null ? "" : edFirstDriverName.getText().toString();
            String driver1Phone = edFirstDriverPhone.getText() == null ? "" : edFirstDriverPhone.getText().toString();
            if (!driver1Name.equals(mDriver1.name) || !driver1Phone.equals(mDriver1.phone)) {
                showTips("主驾驶员信息不正确");
                return true;
            }
            String driver2Name = edSecondDriverName.getText() == null ? "" : edSecondDriverName.getText().toString();
            String driver2Phone = edSecondDriverPhone.getText() == null ? "" : edSecondDriverPhone.getText().toString();
            if (TextUtils.isEmpty(driver2Name) && TextUtils.isEmpty(driver2Phone)) {
                mDriver2 = null;
            }
            if (mDriver2 == null && !TextUtils.isEmpty(driver2Name)) {
                showTips("副驾驶员名字信息不正确");
                return true;
            }
            if (mDriver2 == null && !TextUtils.isEmpty(driver2Phone)) {
                showTips("副驾驶员电话信息不正确");
                return true;
            }
            if (mDriver2 != null && (!driver2Name.equals(mDriver2.name) || !driver2Phone.equals(mDriver2.phone))) {
                showTips("副驾驶员信息不正确");
                return true;
            }
        }
        return false;
    }

}
