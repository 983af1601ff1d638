/*
 * Lists reported exceptions under three filters (report status, exception type and time range),
 * and ErrorListFragment draws the list itself. The status and type choices are copied from
 * ErrorConfig during setup. Each popup pick updates its label and one of reqStatus,
 * reqAbnormalType or reqDateType, then refreshFirstView sends all three to the fragment. A header
 * button opens ErrorSearchActivity. A bottom button, shown only when PermissionConfig allows
 * editing, opens ErrorAddSearchActivity.
 */
package com.alsalio.nktms.ui.activity.abnormal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.abnormal.ErrorListFragment;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常列表
 */
public class ErrorListActivity extends HeaderActivity implements View.OnClickListener {
    private RelativeLayout relayStatus;
    private RelativeLayout relayType;
    private RelativeLayout relayTime;

    private TextView tvStatus;
    private TextView tvType;
    private TextView tvTime;
    private ErrorListFragment mFragment;

    /**
     * These starting values, 0, 0 and WEEKDAY, are what the first refresh sends before the user
     * picks anything.
     */
    private int reqStatus = 0;
    private int reqAbnormalType = 0;
    private SBDateType reqDateType = SBDateType.WEEKDAY;

    //上报状态列表
    private List<ErrorConfig.AlterSelectBean> statusErrorList = new ArrayList<>();
    //异常类型列表
    private List<ErrorTypeBean> typeErrorList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_list);
        initView();
    }

    private void initView() {
        setTitle("异常上报");
        // The fragment is built in code, and the transaction below places it in fralayout_content.
        mFragment = new ErrorListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, mFragment);
        transaction.commit();
        //设置右键
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ErrorListActivity.this, ErrorSearchActivity.class));
            }
        });

        // initFindView must run first, because initClick registers listeners on the layouts it
        // finds.
        initFindView();
        initClick();
        // commit only schedules the fragment transaction, so the first refresh is posted to run
        // after onCreate returns instead of being called during it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //刷新列表
                refreshFirstView();
            }
        });
    }

    private void initFindView() {
        //第一排 用于异常状态选择
        tvStatus = (TextView) findViewById(R.id.tv_status);
        //第二排 用于异常类型选择
        tvType = (TextView) findViewById(R.id.tv_style);
        //第三排 用于时间筛选
        tvTime = (TextView) findViewById(R.id.tv_time);

        //第一排 用于异常状态选择
        relayStatus = (RelativeLayout) findViewById(R.id.select_left_from);
        //第二排 用于异常类型选择
        relayType = (RelativeLayout) findViewById(R.id.select_mid_type);
        //第三排 用于时间筛选
        relayTime = (RelativeLayout) findViewById(R.id.select_right);


    }

    private void initClick() {
        //第一排 用于异常状态选择
        relayStatus.setOnClickListener(this);
        //第二排 用于异常类型选择
        relayType.setOnClickListener(this);
        //第三排 用于时间筛选
        relayTime.setOnClickListener(this);

        //异常上报按钮
        findViewById(R.id.bottom_error_report).setVisibility(
                PermissionConfig.getInstance().isErrorEditEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottom_error_report).setOnClickListener(this);

        //初始化上报状态列表
        initStatusList();

        //初始化异常类型列表
        initTypeList();
    }

    @Override
    public void onClick(View v) {
        // All filter rows and the report button share this listener, which picks the action by
        // view id.
        switch (v.getId()) {
            case R.id.select_left_from:
                //上报状态
                onStatusSelectClick();
                break;
            case R.id.select_mid_type:
                //异常类型 选择
                onTypeSelectClick();
                break;
            case R.id.select_right:
                //时间 筛选
                onDateSelectClick();
                break;
            case R.id.bottom_error_report:
                //上报异常
                Intent intent = new Intent(this, ErrorAddSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化上报状态列表
     */
    private void initStatusList() {
        // The entries are copied into the local list, so later changes to the config list do not
        // show up here. If the config is null, the list stays empty and the popup offers nothing.
        List<ErrorConfig.AlterSelectBean> ls_TempErrorStatus = ErrorConfig.getInstance().errorStatusList;
        if (ls_TempErrorStatus == null) return;
        statusErrorList.clear();
        statusErrorList.addAll(ls_TempErrorStatus);
    }

    /**
     * 初始化异常类型列表
     */
    private void initTypeList() {
        List<ErrorTypeBean> ls_TempErrorType = ErrorConfig.getInstance().errorTypeParentList4Main;

        // Same null rule as the status list: a null source leaves typeErrorList empty.
        if (ls_TempErrorType == null) return;
        typeErrorList.clear();
        typeErrorList.addAll(ls_TempErrorType);
    }

    /**
     *  按当前筛选条件刷新列表
     */
    private void refreshFirstView() {
        // All three filters are always sent together, so changing one keeps the other two. For
        // example, picking a new date range reuses the current reqStatus and reqAbnormalType.
        if (mFragment != null) mFragment.refreshFirst(reqStatus,reqAbnormalType,reqDateType);
    }

    /**
     * 时间 筛选点击
     */
    private void onDateSelectClick() {
        PopupWindowUtil.showFullWindow(this,
                SBDateType.getDateTypes(),
                relayTime,
                new IPopupSelectorListener<SBDateType>() {
                    @Override
                    public void onPopupItemSelect(int index, final SBDateType item) {
                        // The label shows getItemTxt, and the SBDateType object itself becomes the
                        // date filter.
                        tvTime.setText(item.getItemTxt());
                        reqDateType = item;
                        refreshFirstView();
                    }
                }, Gravity.CENTER);
    }

    /**
     * 上报状态点击
     */
    private void onStatusSelectClick() {
        PopupWindowUtil.showFullWindow(this, statusErrorList,
                relayStatus, new IPopupSelectorListener<ErrorConfig.AlterSelectBean>() {
                    @Override
                    public void onPopupItemSelect(int index, ErrorConfig.AlterSelectBean item) {
                        tvStatus.setText(item.getItemValue());
                        // The label shows getItemValue, but the request uses the numeric getType.
                        reqStatus = item.getType();
                        refreshFirstView();
                    }
                }, Gravity.CENTER);
    }

    /**
     * 异常类型点击
     */
    private void onTypeSelectClick() {
        PopupWindowUtil.showFullWindow(this, typeErrorList, relayType, new IPopupSelectorListener<ErrorTypeBean>() {

            @Override
            public void onPopupItemSelect(int index, ErrorTypeBean item) {
                // The label shows the type's name, while its id becomes the filter value.
                tvType.setText(item.name);
                reqAbnormalType = item.id;
                refreshFirstView();
            }
        }, Gravity.CENTER);
    }
}
