/*
 * Shows the revenue summary page in a WebView with JavaScript enabled. It first loads today's
 * figures for the user's organization. The search button opens CollectSearchActivity for a result.
 * A URL that comes back is loaded only after UserModule confirms the token; its tkey value is then
 * replaced with the current token. jointUrl is static so the search screen builds URLs in the same
 * form.
 */
package com.alsalio.nktms.ui.activity.statistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpUrlManager;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.module.UserModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.normandie.widget.ActionBarButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 营收汇总统计
 */
public class RevenueCollectActivity extends HeaderActivity{

    /**
     * Intent extra key that CollectSearchActivity uses to return the built URL.
     */
    public static final String SEARCH_RESULT_URL="url";

    private WebView mWebView;
    private String url;

    private static final int REQUEST_COLLECT_SEARCH=0x10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_collect);
        setTitle("营收汇总");
        initView();
    }

    /**
     * Tags the token check so onHandlerResult can recognize its answer.
     */
    private static final int WHAT_CHECK_TOKEN = 1234;
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){
        ActionBarButton rightButton=getRightButton();
        rightButton.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightButton.setImageResource(R.mipmap.ic_search_black_36dp);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RevenueCollectActivity.this, CollectSearchActivity.class), REQUEST_COLLECT_SEARCH);
                UmengEventUtils.getInstance().eventStatisticsTopSearch();
            }
        });

        mWebView= (WebView) findViewById(R.id.revenue_collect_wv);
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings=mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog opened just before each loadUrl.
                dismissLoadingDialog();
            }
        });

        int oid= MainConfig.getInstance().getUserOid();
        Calendar calendar=Calendar.getInstance();
        // Both ends are now; the date format drops the time, so both become today's date.
        url = jointUrl(calendar.getTime(), calendar.getTime(), oid);

        showLoadingDialog("加载中...");
        mWebView.loadUrl(url);
    }

    /**
     * 检测token是否有效
     */
    private void checkToken() {
        UserModule.getInstance().checkTokenValid(this,WHAT_CHECK_TOKEN,false);
    }

    /**
     * The oid argument is sent as queryOid, while the logged-in user's oid, eid, cid and token
     * fill the other parameters. tkey is deliberately last so refreshUrl can replace the token by
     * cutting off the tail.
     */
    public static String jointUrl(Date startTime, Date endTime, int oid){
        int mOid = MainConfig.getInstance().getUserOid();
        int mEid = MainConfig.getInstance().getUserEid();
        int mCid = MainConfig.getInstance().getUserCid();
        String mToken = MainConfig.getInstance().getUserToken();
        String end=format.format(endTime);
        String start=format.format(startTime);
        String timeFormat="startTime=%s&endTime=%s";
        String pattern="%s"+"/mobile/income-total.html?"+timeFormat+"&queryOid=%s&cid=%s&oid=%s&eid=%s&tkey=%s";
        return String.format(pattern, HttpUrlManager.getH5Url(), start, end, oid, mCid, mOid, mEid, mToken );
    }

    /**
     * Dates are sent as yyyy-MM-dd in the URL, while the search screen shows yyyy.MM.dd.
     */
    private static SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled searches are ignored, and an empty URL triggers nothing.
        if (requestCode==REQUEST_COLLECT_SEARCH && resultCode==RESULT_OK){
            url=data.getStringExtra(SEARCH_RESULT_URL);
            if (!TextUtils.isEmpty(url)){
                checkToken();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what){
            case WHAT_CHECK_TOKEN:{
                // Only a UserEntity result reloads the page; other results leave the current page
                // unchanged.
                if (data != null && data instanceof UserEntity){
                    refreshUrl();
                }
                break;
            }
        }
    }

    private void refreshUrl(){
        // The index points just past "tkey=", and everything from there on is replaced with the
        // current token, which works because tkey is the final parameter.
        int index=url.indexOf("tkey=")+5;
        url=url.substring(0, index)+MainConfig.getInstance().getUserToken();
        showLoadingDialog("加载中...");
        mWebView.loadUrl(url);
    }

    @Override
    public void onError(int code, String msg, AsynEventException ex) {
        super.onError(code, msg, ex);
    }
}
