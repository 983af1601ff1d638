/*
 * Shows a revenue summary web page in a WebView, first for today and the UserConfig organization.
 * The header button is wired to RevenueSearchClickListener. When an activity started for request
 * code 16 returns a "url", that address is stored and a token check runs as operation 1234. Only a
 * UserEntity result reloads the page, with the tkey value replaced by the current token. buildUrl
 * is static and is also called from CollectSearchActivity.
 */
package com.alsalio.nktms.app.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.HttpUrlManager;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.module.UserModule;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RevenueCollectActivity extends HeaderActivity {

    /**
     * Shared by every buildUrl call, including those from CollectSearchActivity; only the day part
     * of each date reaches the URL.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private WebView webView;

    /**
     * The address last loaded or about to be loaded; appendToken rewrites its tail.
     */
    private String url;

    /**************************************************************************
     * ---------------------------------- override -------------------------
     *************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_collect);

        setCenterTitle("营收汇总");
        initWebView();
    }

    /**************************************************************************
     * -------------------------------- events -----------------------------
     *************************************************************************/
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // title header
        ActionBarButton actionButton = getRightButton();
        actionButton.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        actionButton.setImageResource(R.mipmap.ic_search_black_36dp);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new RevenueSearchClickListener(this));

        webView = (WebView) findViewById(R.id.revenue_collect_wv);
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new RevenueWebViewClient(this));

        // Start and end are the same instant, so the first page covers only today.
        int queryOid = UserConfig.getInstance().getOrgId();
        Calendar calendar = Calendar.getInstance();
        url = buildUrl(calendar.getTime(), calendar.getTime(), queryOid);

        showProgress("加载中...");
        webView.loadUrl(url);
    }

    private void requestLogin() {
        // 1234 is the operation id that onHandlerResult checks for.
        UserModule.getInstance().checkTokenValid(this, 1234, false);
    }

    /**
     * orgId fills queryOid, while oid is read from UserConfig on every call, so the queried
     * organization can differ from the configured one. tkey must stay the last parameter because
     * appendToken cuts the string right after "tkey=".
     */
    public static String buildUrl(Date startTime, Date endTime, int orgId) {
        int oid = UserConfig.getInstance().getOrgId();
        int eid = UserConfig.getInstance().getEmployeeId();
        int cid = UserConfig.getInstance().getCompanyId();
        String tkey = UserConfig.getInstance().getToken();
        String endStr = dateFormat.format(endTime);
        String startStr = dateFormat.format(startTime);

        return String.format("%s/mobile/income-total.html?startTime=%s&endTime=%s&queryOid=%s&cid=%s&oid=%s&eid=%s&tkey=%s",
                HttpUrlManager.getH5Url(), startStr, endStr, orgId, cid, oid, eid, tkey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // The new address is not loaded here; it waits for the token check result in
            // onHandlerResult.
            url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                requestLogin();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**************************************************************************
     * ----------------------------------- callback ---------------------------
     *************************************************************************/
    @Override
    public void onHandlerResult(int operation, Object data) {
        super.onHandlerResult(operation, data);

        switch (operation) {
            case 1234:
                // The instanceof test already excludes null, and any other result type leaves the
                // page as it is.
                if (data != null && data instanceof UserEntity) {
                    appendToken();
                }
                break;

        }
    }

    // 用当前 tkey 替换链接中 "tkey=" 之后的内容
    private void appendToken() {
        // Keeps everything up to and including "tkey=" (the index plus its 5 characters) and
        // appends the current token, so "...&eid=3&tkey=old" becomes "...&eid=3&tkey=" followed by
        // the new token.
        int offset = url.indexOf("tkey=") + 5;
        url = url.substring(0, offset);
        url += UserConfig.getInstance().getToken();

        showProgress("加载中...");
        webView.loadUrl(url);
    }

    @Override
    public void onError(int operation, String message, AsynEventException exception) {
        super.onError(operation, message, exception);
    }

}
