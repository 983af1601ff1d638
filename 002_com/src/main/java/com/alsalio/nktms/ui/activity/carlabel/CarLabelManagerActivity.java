/*
 * Shows a paged, filterable list of car labels for the current user and opens the add and detail
 * screens from it. The status and date popups set currStatus and currDateType. Each filter change,
 * pull-to-refresh, retry or RESULT_OK return from a child screen calls reload, which sets page to
 * 1 before requestData queries AllocateModule. The response comes back through onHandlerResult
 * under WHAT_REQUEST_LIST, and dispatchResponse either replaces or appends the rows in TaskAdapter
 * depending on page, then advances page. Load-more calls requestData directly, so it fetches the
 * page left by the last non-empty response.
 */
package com.alsalio.nktms.ui.activity.carlabel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * desc   : 车标管理
 */

public class CarLabelManagerActivity extends HeaderActivity implements View.OnClickListener {

    static {
        // Runs once when the class loads and turns on AppCompat's support for vector drawables
        // from resources for the whole process, so it is already in effect before this screen's
        // layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private TextView statusTv, dateTv;
    private ViewStateController mViewStateController;
    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private TaskAdapter mBaseAdapter;

    /**
     * Choices for the status popup; each value is sent as the status argument of the query.
     */
    private List<SelectModel> statusList = Arrays.asList(
            new SelectModel("全部", 0),
            new SelectModel("未使用", 1),
            new SelectModel("已使用", 2)
    );
    /**
     * Starts at 1, the value of the second entry, so the first load uses that status until the
     * user picks another.
     */
    private int currStatus = 1;

    private List<SBDateType> dateTypeList = SBDateType.getDateTypes();
    /**
     * Starts at TODAY; its getDate supplies the two date bounds of every query.
     */
    private SBDateType currDateType = SBDateType.TODAY;

    /**
     * Next page to request, counted from 1. It is reset only by reload and increased only after a
     * non-empty response, so an empty or failed load-more leaves it on the same page for the next
     * attempt.
     */
    private int page = 1;

    /**
     * Request codes for the two child screens; onActivityResult handles both the same way.
     */
    private static final int REQUEST_CODE_ADD = 0x1001;
    private static final int REQUEST_CODE_DETAIL = 0x1002;
    private static final int WHAT_REQUEST_LIST = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_label_manager);
        setTitle("车标管理");
        initView();
        reload();
    }

    private void initView() {
        statusTv = (TextView) findViewById(R.id.car_label_status_select_tv);
        dateTv = (TextView) findViewById(R.id.car_label_date_select_tv);
        TextView addTv = (TextView) findViewById(R.id.add_car_label_tv);
        // The add entry is hidden unless the permission config allows editing car labels, so users
        // without that right get no way to reach toAdd.
        addTv.setVisibility(PermissionConfig.getInstance().carLabelEditable() ? View.VISIBLE : View.GONE);

        mSwipeRefreshLayout = (UISwipeRefreshLayout) findViewById(R.id.car_label_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.make_ui_blue, R.color.make_ui_blue_light);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.car_label_rv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mBaseAdapter = new TaskAdapter(this);
        mRecyclerView.setAdapter(mBaseAdapter);
        // Row taps go through toDetail, which reads the bound model from the row view's tag.
        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, long id) {
                toDetail(itemView);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Load-more leaves page as it is and requests the page left by the last non-empty
        // response.
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        //初始化ViewStateController
        View state_view = findViewById(R.id.state_view);
        TextView reload_button = (TextView) findViewById(R.id.reload_button);
        TextView btn_retry_request = (TextView) findViewById(R.id.btn_retry_request);
        UIMaterialProgressDrawableImageView loading_view = (UIMaterialProgressDrawableImageView) findViewById(R.id.loading_view);
        // The controller gets the refresh layout and the list together with the state view,
        // buttons and loading view, and its retry callback restarts the list from page 1.
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(state_view, state_view, reload_button, btn_retry_request, loading_view);
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                reload();
            }
        });
    }

    private void toDetail(View itemView) {
        // The row view carries its RVItemHolder as its tag; a row without one is ignored, so no
        // detail screen opens.
        RVItemHolder holder = (RVItemHolder) itemView.getTag();
        if (holder == null) return;
        TransitPlanModel data = (TransitPlanModel) holder.getData();
        CarLabelDetailActivity.startCarLabelDetailForResult(this, data, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids other than these three do nothing.
        switch (view.getId()) {
            case R.id.add_car_label_tv:
                toAdd();
                break;
            case R.id.car_label_date_select_tv:
                showDateSelectWindow(view);
                break;
            case R.id.car_label_status_select_tv:
                showStatusSelectWindow(view);
                break;
        }
    }

    private void toAdd() {
        CarLabelAddActivity.startLabelAddForResult(this, REQUEST_CODE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_ADD:
            case REQUEST_CODE_DETAIL:
                // Only a RESULT_OK return reloads from page 1, so backing out of the add or detail
                // screen keeps the current list and page.
                if (resultCode == RESULT_OK) reload();
                break;
        }
    }

    private void showDateSelectWindow(View view) {
        PopupWindowUtil.showFullWindow(this, dateTypeList, view, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType data) {
                // The label, the stored filter and the reload are updated together, so the header
                // text always matches the filter of the next query.
                dateTv.setText(data.getItemTxt());
                currDateType = data;
                reload();
            }
        }, Gravity.CENTER);
    }

    private void showStatusSelectWindow(View view) {
        PopupWindowUtil.showFullWindow(this, statusList, view, new IPopupSelectorListener<SelectModel>() {
            @Override
            public void onPopupItemSelect(int position, SelectModel data) {
                statusTv.setText(data.name);
                currStatus = data.value;
                reload();
            }
        }, Gravity.CENTER);
    }

    /**
     * Every refresh and filter change goes through here, so the list restarts at page 1 and
     * dispatchResponse replaces the rows instead of appending.
     */
    private void reload() {
        page = 1;
        requestData();
    }

    private void requestData() {
        // The first two entries of the date array are used as the range bounds. The user oid from
        // MainConfig limits the query to the current user.
        String[] date = currDateType.getDate();
        AllocateModule.queryCarLabelsByPage(WHAT_REQUEST_LIST, this, MainConfig.getInstance().getUserOid(), currStatus, date[0], date[1], page);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Stops the refresh spinner whatever the value of what, before any result is handled.
        super.beforeHandlerMessage(what);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        // Results under other tags get only the superclass handling.
        if (what != WHAT_REQUEST_LIST) return;

        dispatchResponse(result);
    }

    private void dispatchResponse(Object object) {
        // Example: a first load that returns 20 rows replaces the adapter and sets page to 2. A
        // load-more then asks for page 2; if that comes back empty the rows stay, page stays 2 and
        // the controller is told that 0 items arrived.
        if (object instanceof List) {
            List list = (List) object;
            if(!list.isEmpty()){
                if (page == 1) {
                    mBaseAdapter.replace(list);
                } else {
                    mBaseAdapter.addAll(list);
                }
                page++;
                mViewStateController.onDataEnd(list.size());
            }else {
                // An empty first page clears the rows left from the previous filter; an empty
                // later page keeps what is already shown.
                if (page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        } else {
            // Any result that is not a List, null included, is treated the same as an empty list.
            if (page == 1) {
                mBaseAdapter.clear();
            }
            mViewStateController.onDataEnd(0);
        }
    }

    public static class TaskAdapter extends BaseRecyclerViewAdapter<TransitPlanModel> {
        /**
         * One formatter for each adapter; times are shown as month/day hour:minute in the device
         * locale.
         */
        private SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());

        TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TransitPlanModel data = (TransitPlanModel) holder.getData();
            if(data != null) {
                holder.setText(R.id.car_label_num_tv, String.format("车标号 %s", data.planNum));
                boolean used = data.isUsedPlanNum();
                // Used labels get the gray background and unused ones the green one, chosen by
                // isUsedPlanNum.
                holder.setBackgroundResource(R.id.car_label_status_tv,
                        used ? R.drawable.shape_gray_left_right_bottom_corners_bg
                                : R.drawable.shape_green_left_right_bottom_corners_bg);
                holder.setText(R.id.car_label_status_tv, data.usedStatusName);
                holder.setText(R.id.car_label_source_tv, data.departStationName);
                holder.setText(R.id.car_label_target_tv, data.arriveStationName);
                // created and usedTime go into Date(long), so they must be epoch milliseconds.
                holder.setText(R.id.label_create_time_tv, String.format("创建时间：%s", format.format(new Date(data.created))));
                // The use-time text is set to empty for unused labels, so a recycled row does not
                // keep an earlier row's time.
                holder.setText(R.id.label_use_time_tv, used ? String.format("使用时间：%s", format.format(new Date(data.usedTime))) : "");
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_car_label;
        }
    }

    /**
     * Entry of the status popup: a display name plus the numeric code copied into currStatus when
     * selected.
     */
    private static class SelectModel{
        private String name;
        private int value;

        SelectModel(String name, int value) {
            this.name = name;
            this.value = value;
        }

        int getValue() {
            return value;
        }

        @DialogData
        @PopupData
        String getName() {
            return name;
        }
    }
}
