/*
 * Drives the revenue summary through the UI under Robolectric. reportAndSearch logs in, opens the
 * third tab and the summary entry, then the report's search screen, and returns both screens.
 * loaded reads the URL last loaded into the report's WebView, and fetch downloads a URL so the
 * page served for it can be checked. One test narrows the range to yesterday through today and the
 * organization to one station, then checks the query string and the served page. The other checks
 * that an unknown organization is refused with a toast while the search screen stays open.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.ui.activity.statistics.RevenueCollectActivity;
import com.alsalio.nktms.widget.picker.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Revenue statistics (统计 tab, 营收汇总): the H5 report, organization and dates picked. */
@RunWith(RobolectricTestRunner.class)
public class RevenueStatisticsTest {

    /** Logs in, 统计, 营收汇总: the report; then its search screen. */
    private static Activity[] reportAndSearch() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // The entry is looked up on the home screen after a tab change, so the test waits until it
        // both exists and is shown before clicking it.
        AppHost.await(() -> home.findViewById(R.id.revenue_collect_tv) != null && home.findViewById(R.id.revenue_collect_tv).isShown());
        home.findViewById(R.id.revenue_collect_tv).performClick();
        // AppHost.next gives the activity started by the preceding click. The report's right head
        // button then starts the search screen, which is returned second.
        Activity report = AppHost.next();
        assertTrue(report instanceof RevenueCollectActivity);
        report.findViewById(R.id.head_right_button).performClick();
        return new Activity[]{report, AppHost.next()};
    }

    private static String loaded(Activity report) {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the report's
        // query parameters are read from that URL rather than from the page.
        return shadowOf((WebView) report.findViewById(R.id.revenue_collect_wv)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        // The whole response is read as UTF-8. try-with-resources closes the stream even when
        // reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void reportOfAnotherStationForTheLastTwoDays() throws Exception {
        Activity[] screens = reportAndSearch();
        Activity report = screens[0], search = screens[1];
        String token = MainConfig.getInstance().getUserToken();
        // Even before any search, the session token must be the last parameter, as tkey.
        assertTrue(loaded(report).endsWith("&tkey=" + token));

        search.findViewById(R.id.date_choice_tv).performClick();
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.start_optionspicker) != null);
        // Runs 300 ms of the main looper's posted work so the date dialog's wheels hold their
        // items before one of them is moved.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView startDay = picker.findViewById(R.id.start_optionspicker).findViewById(R.id.options3);
        // Moving the start wheel's day one item back makes the range start a day earlier. If today
        // is the 10th, the start becomes the 9th.
        startDay.setCurrentItem(startDay.getCurrentItem() - 1);
        picker.findViewById(R.id.match_right_button).performClick();
        Calendar day = Calendar.getInstance();
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        // The expected label is built the same way: end is today and start is one day earlier.
        // Adding -1 to DAY_OF_YEAR also crosses month and year ends. Both dates are shown with
        // dots in place of dashes.
        day.add(Calendar.DAY_OF_YEAR, -1);
        String start = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        assertEquals(start.replace('-', '.') + " —— " + end.replace('-', '.'), ((TextView) search.findViewById(R.id.date_choice_tv)).getText().toString());

        ((EditText) search.findViewById(R.id.organization_et)).setText("上海");
        // Typing part of a name opens a suggestion popup, and the full station name is picked
        // there. The query later carries queryOid=3.
        Misc.popup("上海浦东网点");
        search.findViewById(R.id.search_submit_tv).performClick();
        Misc.returnTo(report, search);
        // The report reloads after the search screen returns, so the new URL is awaited by its
        // queryOid before its whole prefix is checked.
        AppHost.await(() -> loaded(report).contains("queryOid=3"));
        String url = loaded(report);
        // The picked dates go as startTime and endTime in yyyy-MM-dd form, then queryOid, then
        // further parameters, with the token still last.
        assertTrue(url, url.startsWith(AppHost.server().baseUrl() + "/tms/mobile/income-total.html?startTime=" + start + "&endTime=" + end + "&queryOid=3&"));
        assertTrue(url.endsWith("&tkey=" + token));
        // The URL is fetched from the stub server, and the page it serves must carry the report
        // title and echo the queried organization.
        String page = fetch(url);
        assertTrue(page, page.contains("营收统计") && page.contains("queryOid: 3"));
    }

    @Test
    public void unknownOrganizationGivesNoReport() throws Exception {
        Activity search = reportAndSearch()[1];
        ((EditText) search.findViewById(R.id.organization_et)).setText("不存在的网点");
        AppHost.await(() -> true);
        search.findViewById(R.id.search_submit_tv).performClick();
        // An organization that matches nothing gives a no-result toast, and the search screen is
        // not finished.
        assertEquals("查询无结果", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }
}
