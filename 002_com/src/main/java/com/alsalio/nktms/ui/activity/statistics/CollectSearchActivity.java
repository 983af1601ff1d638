/*
 * Lets the user choose an organization and a date range, then returns a revenue report URL to the
 * activity that started it. Typing in the organization field starts a keyword search in
 * CollectModule, and the results arrive in onHandlerResult. There the first match becomes currOid
 * and a suggestion popup opens. Picking a suggestion sets the field text, and the
 * isAssociationSelect flag makes the text watcher skip that one change. Dates from the picker are
 * checked before they are stored, and submit builds the URL with RevenueCollectActivity.jointUrl
 * and finishes with RESULT_OK.
 */
package com.alsalio.nktms.ui.activity.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.module.CollectModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.widget.picker.TimePickerDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 汇总查询
 */

public class CollectSearchActivity extends HeaderActivity implements IPopupSelectorListener<OrganizationModel> {

    /**
     * Passed with each keyword search and matched in onHandlerResult to recognize its results.
     */
    private static final int CODE_ASSOCIATION_INPUT=0x10;

    private View submitView;
    private EditText orgEt;
    private TextView dateChoiceTv;

    /**
     * startDate is kept at 00:00:00 of its day and endDate at 23:59:59 of its day.
     */
    private Date startDate;
    private Date endDate;
    private SimpleDateFormat format=new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    private TimePickerDialog timeWindow;
    private PopupWindow associationWindow;

    /**
     * Set by onPopupItemSelect just before it calls setText, so afterTextChanged uses it once and
     * clears it.
     */
    private boolean isAssociationSelect;
    /**
     * -1 means no valid organization; checkEid tests for it.
     */
    private int currOid=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_search);
        setTitle("汇总查询");

        initView();
        initData();
        addListener();
    }

    private void addListener(){
        orgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A manual edit discards the chosen organization and closes the popup, and
                // searches only when text remains, so clearing the field leaves currOid at -1.
                if (!isAssociationSelect){
                    currOid=-1;
                    dismissWindow();
                    if (s.length()!=0){
                        CollectModule.getInstance().searchOrgByKeyword(s.toString(),CODE_ASSOCIATION_INPUT,CollectSearchActivity.this);
                    }
                }else{
                    isAssociationSelect=false;
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelect();
            }
        });

        dateChoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateSelectWindow(view);
            }
        });
    }

    private void dismissWindow(){
        if (associationWindow!=null){
            associationWindow.dismiss();
        }
    }

    private void submitSelect(){
        // For example, typing a name that matches nothing makes the search return an empty list,
        // currOid becomes -1, and the tip is shown instead of returning.
        if(checkEid()){
            String url=RevenueCollectActivity.jointUrl(startDate,endDate,currOid);
            setResult(RESULT_OK,new Intent().putExtra(RevenueCollectActivity.SEARCH_RESULT_URL,url));
            finish();
        }else{
            showTips("查询无结果");
        }
    }

    /**
     * 检测选择账号有效性
     *
     * @return true 有效
     */
    private boolean checkEid() {
        return currOid!=-1;
    }

    private void showDateSelectWindow(View view){
        boolean isFirstShow=false;
        // The picker is created once; only its first show is delayed by 300ms, and later shows
        // happen at once.
        if (timeWindow==null){
            isFirstShow=true;
            timeWindow=new TimePickerDialog(CollectSearchActivity.this);
            timeWindow.setCyclic(true);
            timeWindow.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDateAndShow(timeWindow.getStartDate(),timeWindow.getEndDate());
                }
            });
        }
        if (isFirstShow){
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetTimeAndShow();
                }
            }, 300);
        }else{
            resetTimeAndShow();
        }
    }

    /**
     * The start must not be earlier than exactly 90 days before now, counted to the current time
     * of day. The end is pushed to 23:59:59 of its day, so a start on the same day as the end
     * still passes.
     */
    private void checkDateAndShow(Date startDate,Date endTime){
        Calendar temp = Calendar.getInstance();
        temp.add(Calendar.DAY_OF_YEAR, -90);
        if (startDate.before(temp.getTime())) {
            showTips("最多只能查询最近90天内的数据");
            return;
        }
        temp.setTime(endTime);
        temp.set(Calendar.HOUR_OF_DAY,23);
        temp.set(Calendar.MINUTE,59);
        temp.set(Calendar.SECOND,59);
        if (startDate.after(temp.getTime())){
            showTips("起始时间不得晚于终止时间");
            return;
        }
        this.startDate=startDate;
        // Stores the extended end, not the picker's raw value.
        this.endDate=temp.getTime();
        resetDate(this.startDate,this.endDate);
        timeWindow.dismiss();
    }

    private void resetTimeAndShow(){
        timeWindow.show();
        timeWindow.setStartDate(startDate);
        timeWindow.setEndDate(endDate);
    }

    /**
     * Defaults to the whole of today and prefills the user's own organization and oid, so submit
     * works without any typing.
     */
    private void initData(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        startDate=calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);

        endDate=calendar.getTime();
        resetDate(startDate,endDate);

        if (MainConfig.mOrganization != null){
            orgEt.setText(MainConfig.mOrganization.name);
            orgEt.setSelection(orgEt.length());
        }
        currOid = MainConfig.getInstance().getUserOid();
    }

    /**
     * One formatted day is shown alone; a range is shown as start —— end.
     */
    private void resetDate(Date startDate, Date endDate){
        String start=format.format(startDate);
        String end=format.format(endDate);
        if (start.equalsIgnoreCase(end)){
            dateChoiceTv.setText(start);
        }else{
            dateChoiceTv.setText(String.format("%s —— %s",start,end));
        }
    }

    private void initView(){
        submitView=findViewById(R.id.search_submit_tv);
        orgEt= (EditText) findViewById(R.id.organization_et);
        dateChoiceTv= (TextView) findViewById(R.id.date_choice_tv);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);

        switch (what){
            case CODE_ASSOCIATION_INPUT:{
                // A null result leaves currOid and the popup as they are.
                if (data==null){
                    break;
                }

                List<OrganizationModel> list= (List<OrganizationModel>) data;
                if (!list.isEmpty()){
                    // The first match is chosen at once, so submit works even if the user never
                    // taps a suggestion.
                    currOid=list.get(0).id;
                }else{
                    currOid=-1;
                }
                showAssociationWindow(list);
                break;
            }
        }
    }

    /**
     * 显示联想窗
     */
    private void showAssociationWindow(List<OrganizationModel> list){
        // The window is created even for an empty list and then closed at once.
        associationWindow=PopupWindowUtil.showFullWindow(this,list,orgEt,this, Gravity.START|Gravity.CENTER_VERTICAL,4);
        if (list.isEmpty()){
            dismissWindow();
        }
    }

    @Override
    public void onError(int code, String msg, AsynEventException ex) {
        super.onError(code, msg, ex);
        // Any error closes the loading dialog and shows the message when one is present.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)){
            showTips(msg);
        }
    }

    @Override
    public void onPopupItemSelect(int position, OrganizationModel organization) {
        // Set before setText because setText fires afterTextChanged at once.
        isAssociationSelect=true;
        currOid=organization.id;
        orgEt.setText(organization.name);
        orgEt.setSelection(orgEt.length());
    }
}
