/*
 * Shows a full-screen guide of four images in a pager that does not loop, then leaves for the main
 * screen or the login screen. onCreate records with UserConfig that the guide was shown, then
 * looks up the two text views, then builds the pager. onClick reacts only to the two text-view
 * ids. Both lead to enterMainOrLogin, which picks the next screen by login state and finishes this
 * activity.
 */
package com.alsalio.nktms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.utils.DensityUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.alsalio.nktms.ui.activity.LoginActivity;
import com.alsalio.nktms.ui.activity.MainViewActivity;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.normandie.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeadActivity extends BaseActivity{

    /**
     * Looked up in initViews; neither is read elsewhere in this class.
     */
    TextView skipTextView;
    TextView experienceTextView;


    // 轮播图图片数组
    List<Integer> bannerImages = new ArrayList<>(Arrays.asList(R.mipmap.lead_image1, R.mipmap.lead_image2,
            R.mipmap.lead_image3, R.mipmap.lead_image4));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示

        setContentView(R.layout.activity_lead);

        // The guide is marked as shown as soon as the activity is created, not when the user
        // leaves it.
        UserConfig.getInstance().onLeadShown();

        initViews();
        initBanner();
    }

    private void initBanner(){

        // The cast is unchecked; the page data type Integer matches the drawable ids in
        // bannerImages.
        ConvenientBanner<Integer> banner = (ConvenientBanner<Integer>) findViewById(R.id.lead_banner);

        // 轮播图小圆点位置调整
        adjustIndicatorMargin(banner);

        // Pages are built by LeadHolderCreator from bannerImages in list order. The indicator
        // array is ordered unselected first, then selected.
        banner.setPages(new LeadHolderCreator(this), bannerImages)
                .setPageIndicator(new int[]{R.drawable.lead_dot_unselect, R.drawable.lead_dot_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // 切换监听
        banner.setOnPageChangeListener(new LeadPageChangeListener(this));

        // With looping off, swiping stops at the first and the last image. setcurrentitem(0) opens
        // on the first one.
        banner.setCanLoop(false); // 禁止循环
        banner.setcurrentitem(0);
    }

    /**
     * Looks up the banner library's own indicator container by id. If found, sets its bottom
     * margin to 35 dp converted to pixels.
     */
    private void adjustIndicatorMargin(ConvenientBanner<Integer> banner) {
        // 滚动小圆点位置调整
        ViewGroup loPageTurningPoint = (ViewGroup) banner.findViewById(R.id.loPageTurningPoint);
        // If the library layout has no view with that id, the indicator keeps its default
        // position.
        if(loPageTurningPoint != null) {
            // The cast assumes the container sits in a RelativeLayout; any other parent type would
            // throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
            params.bottomMargin = DensityUtil.dp2px(this, 35f);
            loPageTurningPoint.postInvalidate();
        }
    }

    private void initViews(){
        skipTextView = (TextView)findViewById(R.id.lead_skip_tv);
        experienceTextView = (TextView)findViewById(R.id.lead_experience_tv);
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lead_skip_tv:
            case R.id.lead_experience_tv:
                enterMainOrLogin();
                break;
            default:
                break;
        }
    }

    private void enterMainOrLogin(){

        // A logged-in user goes straight to the main screen; anyone else goes to login.
        Intent intent = UserConfig.getInstance().isLogin() ? new Intent(this, MainViewActivity.class)
                : new Intent(this,LoginActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back does not return to it.
        this.finish();
    }

}
