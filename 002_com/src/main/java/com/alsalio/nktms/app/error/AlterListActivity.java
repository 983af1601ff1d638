/*
 * Base screen for a filtered error list. It has a search button in the header, a bottom report
 * button, and two filter labels, status and time, that each open a drop-down. The filter state
 * pageIndex and dateType is held here, and refreshFragment pushes it to listFragment.applyFilter.
 * The drop-downs are built once after the first layout and immediately hidden, so clicks only
 * re-show them. The hooks refreshContent, onRefreshData and onErrorReportClick do nothing in this
 * class.
 */
package com.alsalio.nktms.app.error;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.view.widght.DrawableLeftCenterTextView;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;

public class AlterListActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Assigned outside this class; refreshFragment does nothing while it is null.
     */
    public AlterListFragment listFragment;

    protected DrawableLeftCenterTextView errorReportButton; // 异常反馈

    TextView statusTextView;
    TextView timeTextView;
    PopupWindow statusPopup;
    PopupWindow timePopup;

    /**
     * Default filter: index 0 and WEEKDAY, until something changes these fields.
     */
    protected int pageIndex = 0;
    protected SBDateType dateType = SBDateType.WEEKDAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_error_modify_money_list);

        initHeader();
        initData();
    }

    protected void initHeader() {
        // The header's right button shows a search icon scaled to fit inside. Its clicks go to
        // SearchClickListener.
        ActionBarButton btn = getRightButton();
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.mipmap.ic_search_black_36dp);
        btn.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn.setOnClickListener(new SearchClickListener(this));

        errorReportButton = (DrawableLeftCenterTextView) findViewById(R.id.bottom_error_report);
        statusTextView = (TextView) findViewById(R.id.tv_status);
        timeTextView = (TextView) findViewById(R.id.tv_time);

        // All three views share this activity's onClick, which dispatches by view id.
        errorReportButton.setOnClickListener(this);
        statusTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
    }

    protected void onRefreshData() {
    }

    protected void initData() {
        // Runs synchronously, before the drop-downs exist.
        refreshContent();
        // 界面布局完成后再创建下拉框
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                initPopups();
            }
        });
    }

    public void refreshContent() {
    }

    /**
     * Forwards the current filter; the fragment then reloads from page 1.
     */
    public void refreshFragment() {
        if(listFragment != null) {
            listFragment.applyFilter(pageIndex, dateType);
        }
    }

    /**
     *  初始化popup
     */
    protected void initPopups() {

        // DropDownPopupHelper.show builds and displays the popup, so it is dismissed right away to
        // create it hidden. The status choices come from ErrorConfig, the time choices from
        // SBDateType.
        statusPopup = DropDownPopupHelper.show(this, ErrorConfig.getInstance().errorStatusReviewList, statusTextView, new StatusSelectListener(this), Gravity.CENTER);
        statusPopup.dismiss();

        timePopup = DropDownPopupHelper.show(this, SBDateType.getDateTypes(), timeTextView, new TimeSelectListener(this), Gravity.CENTER);
        timePopup.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bottom_error_report) {
            onErrorReportClick();
        } else if(v.getId() == R.id.tv_status) {
            // A tap that arrives before the deferred creation has run builds both popups on
            // demand.
            if(statusPopup == null) {
                initPopups();
            }
            statusPopup.showAsDropDown(statusTextView);
        } else if(v.getId() == R.id.tv_time) {
            if(timePopup == null) {
                initPopups();
            }
            timePopup.showAsDropDown(timeTextView);
        }
    }

    protected void onErrorReportClick() {
    }

}
