/*
 * Base screen for alteration lists: it binds a header search button, a bottom add button and two
 * filter labels, and hands the current status and date filters to a list fragment. Subclasses
 * supply initFragment, startAlterAdd and onRightButtonClick. Picking an item in either filter
 * popup updates reqStatus or reqDateType and calls refreshFirstView, which passes both filters
 * together to the fragment's refreshFirst.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.order.alter.AlterListFragment;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.DrawableLeftCenterTextView;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

/**
 * 异动
 */
public class AlterListActivity extends HeaderActivity implements View.OnClickListener {
    protected DrawableLeftCenterTextView bottom_error_report;

    /**
     * Status filter sent on each refresh; starts at 0 and takes the type of the entry picked in
     * the status popup.
     */
    protected int reqStatus = 0;
    protected SBDateType reqDateType = SBDateType.WEEKDAY;

    /**
     * Stays null in this class; a subclass assigns it in initFragment, and refreshFirstView skips
     * the refresh while it is null.
     */
    public AlterListFragment mFragment;

    private TextView tvStatus, tvTime;
    private PopupWindow statusPopup, timePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_modify_money_list);

        // initView must come first, because subclasses' initData writes to bottom_error_report,
        // which is only bound there.
        initView();
        initData();
    }

    protected void initView() {
        ActionBarButton rightButton = getRightButton();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.ic_search_black_36dp);
        rightButton.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });


        bottom_error_report = (DrawableLeftCenterTextView) findViewById(R.id.bottom_error_report);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvTime = (TextView) findViewById(R.id.tv_time);

        bottom_error_report.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }

    protected void initData() {
        initFragment();
        // The posted Runnable runs on a later turn of the main thread, after onCreate returns, so
        // the fragment transaction queued in initFragment gets a chance to run before refreshFirst
        // reaches the fragment.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshFirstView();
            }
        });
    }

    public void refreshFirstView() {
        if (mFragment != null) {
            mFragment.refreshFirst(reqStatus, reqDateType);
        }
    }

    /**
     * Empty hook; a subclass creates mFragment here and attaches it.
     */
    public void initFragment() {

    }

    /**
     * Builds both filter popups in one call; each selection handler sets the label text, stores
     * the new filter, refreshes the list and closes its popup.
     */
    protected void initPopWindowListData() {
        statusPopup = PopupWindowUtil.showFullWindow(this, ErrorConfig.getInstance().errorStatusReviewList,
                tvStatus, new IPopupSelectorListener<ErrorConfig.AlterSelectBean>() {
                    @Override
                    public void onPopupItemSelect(int position, ErrorConfig.AlterSelectBean alterSelectBean) {
                        tvStatus.setText(alterSelectBean.getItemValue());
                        reqStatus = alterSelectBean.getType();
                        refreshFirstView();
                        statusPopup.dismiss();
                    }
                }, Gravity.CENTER);

        // Each popup is dismissed as soon as it is built, so neither is left open here; onClick
        // then shows only the one that was tapped.
        statusPopup.dismiss();

        timePopup = PopupWindowUtil.showFullWindow(this, SBDateType.getDateTypes(), tvTime, new IPopupSelectorListener<SBDateType>() {
            @Override
            public void onPopupItemSelect(int position, SBDateType sbDateType) {
                tvTime.setText(sbDateType.getItemTxt());
                reqDateType = sbDateType;
                refreshFirstView();
                timePopup.dismiss();
            }
        }, Gravity.CENTER);

        timePopup.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_error_report://添加异动
                startAlterAdd();
                break;
            case R.id.tv_status://进行筛选
                // The first tap on either label builds both popups, so a later tap on the other
                // label skips this branch.
                if (statusPopup == null) {
                    initPopWindowListData();
                }
                statusPopup.showAsDropDown(tvStatus);
                break;
            case R.id.tv_time: //时间筛选
                if (timePopup == null) {
                    initPopWindowListData();
                }
                timePopup.showAsDropDown(tvTime);
                break;
        }
    }

    /**
     * 添加异动
     */
    protected void startAlterAdd() {

    }

    /**
     * Empty hook for the header search button; a subclass decides what it opens.
     */
    protected void onRightButtonClick() {

    }

}
