/*
 * Keeps the four page fragments in one array and swaps them into main_container by tab position,
 * so each page keeps its instance across tab changes. onHandlerResult handles three request codes:
 * permissions are stored and the first three pages refreshed, the organization is kept in
 * MainConfig and copied into two public fields, and the unread count is written into the badge.
 * The unread request is sent from onCreate, onRestart and onPushArrived, and every answer reaches
 * the same branch.
 */
package com.alsalio.nktms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.fragment.ErrorHomeFragment;
import com.alsalio.nktms.app.main.fragment.HomeFragment;
import com.alsalio.nktms.app.main.fragment.StatisticFragment;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.download.DownloadHelper;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.UnreadMsgRequest;
import com.alsalio.nktms.http.response.MessageCountBean;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.module.UserModule;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.activity.message.MessageCenterActivity;
import com.alsalio.nktms.ui.activity.order.manager.SearchActivity;
import com.alsalio.nktms.ui.fragment.setting.MeHomeFragment;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 主页：hosts the home, exception, statistic and profile pages, opens the waybill search (typed or
 * scanned), the message centre and the menu editor, and makes the start-up calls (permissions,
 * organization, configs, version, unread messages); a pushed message renews the unread count.
 */
public class MainViewActivity extends BaseActivity {

    /**
     * These codes tell the three start-up answers apart in onHandlerResult.
     */
    private static final int REQUEST_PERMITS = 1;
    private static final int REQUEST_ORGANIZATION = 2;
    private static final int REQUEST_UNREAD = 3;

    /** Read by HomeFragment when it opens the make-order screen. */
    public String name;
    /**
     * Both are copied from the organization answer; until it arrives, name is null and this is 0.
     */
    public int limitCollectMoney;

    /**
     * Created once per activity, and showPage reuses these instances. The casts in onRestart and
     * onHandlerResult rely on this order.
     */
    private final Fragment[] pages = {new HomeFragment(), new ErrorHomeFragment(), new StatisticFragment(), new MeHomeFragment()};
    private TextView unreadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        registerPushEvent();
        findViewById(R.id.search_action_bar).setOnClickListener(v -> IntentUtil.redirectActivity(this, SearchActivity.class));
        // the scanned code comes back to HomeFragment's handler of request 4097 (onActivityResult below)
        findViewById(R.id.actionbar_scan_btn).setOnClickListener(v -> BarcodeScanActivity.startScan(this, 4097));
        unreadView = (TextView) findViewById(R.id.message_count);
        unreadView.setOnClickListener(v -> IntentUtil.redirectActivity(this, MessageCenterActivity.class));
        findViewById(R.id.sort_edit).setOnClickListener(v -> IntentUtil.redirectActivity(this, SortEditActivity.class));
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        // The tab order matches the pages array, because a tab's position is used directly as the
        // index into pages.
        for (String title : new String[]{"首页", "异常", "统计", "我的"}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            // Leaving or reselecting a tab needs no work; only a newly selected tab changes the
            // page.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Puts the first page in place directly instead of waiting for a tab selection event.
        showPage(0);

        // The configs are set up before the requests below, one of which reads the user's oid from
        // MainConfig.
        MainConfig.getInstance().init();
        MakeConfig.init();
        DeliveryConfig.init();
        UserModule.getInstance().getUserPermissions(this, REQUEST_PERMITS);
        UserModule.getInstance().getOrganization(MainConfig.getInstance().getUserOid(), this, REQUEST_ORGANIZATION);
        // Sent straight through HttpRequestHelper; the answer is handled in the REQUEST_UNREAD
        // branch.
        HttpRequestHelper.request(new UnreadMsgRequest(), REQUEST_UNREAD, this);
        DownloadHelper.getInstance().getAppVersion(true);
    }

    /** Back from the menu editor or the message centre: the grid and the count may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        ((HomeFragment) pages[0]).refresh();
        ((ErrorHomeFragment) pages[1]).refresh();
        ((StatisticFragment) pages[2]).refresh();
        // Same request and code as in onCreate, so the badge is updated by the same branch.
        HttpRequestHelper.request(new UnreadMsgRequest(), REQUEST_UNREAD, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is passed only to the home page; the other three
        // pages never receive one.
        pages[0].onActivityResult(requestCode, resultCode, data);
    }

    /** A pushed message (or a changed unread count) renews the count the home shows. */
    @Override
    public void onPushArrived(String action, String message) {
        // action and message are ignored; any push simply fetches the count from the server again.
        HttpRequestHelper.request(new UnreadMsgRequest(), REQUEST_UNREAD, this);
    }

    private void showPage(int position) {
        // commitAllowingStateLoss lets a tab change commit even after state is saved, at the cost
        // that this change may be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, pages[position]).commitAllowingStateLoss();
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        if (what == REQUEST_PERMITS) {
            // String.valueOf stores the answer as text, and a null answer becomes the text "null".
            // The first three pages are then refreshed, while the profile page is not.
            PermissionConfig.getInstance().setPermissions(String.valueOf(val));
            ((HomeFragment) pages[0]).refresh();
            ((ErrorHomeFragment) pages[1]).refresh();
            ((StatisticFragment) pages[2]).refresh();
        } else if (what == REQUEST_ORGANIZATION && val instanceof OrganizationModel) {
            // Stored in a static field, so screens reading MainConfig.mOrganization see it; the
            // name and the collect limit are also copied into this activity's public fields.
            MainConfig.mOrganization = (OrganizationModel) val;
            name = MainConfig.mOrganization.name;
            limitCollectMoney = MainConfig.mOrganization.limitCollectMoney;
        } else if (what == REQUEST_UNREAD && val instanceof MessageCountBean) {
            // The count is shown as text, 0 included; nothing here hides the badge.
            unreadView.setText(String.valueOf(((MessageCountBean) val).getUnreadCount()));
        }
    }
}
