package com.alsalio.nktms.misc;

import android.app.Activity;

import com.alsalio.nktms.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private static void dump(String e, Activity a) throws Exception {
        Thread.sleep(800);
        AppHost.await(() -> true);
        System.out.println("EXPLORE " + e + ": " + AppHost.screen(a));
    }

    @Test
    public void explore() throws Exception {
        Object[][] entries = {{0, "上缴打款"}, {1, "异常货"}, {1, "无主货"}};
        for (Object[] e : entries) {
            try {
                dump((String) e[1], Misc.open((Integer) e[0], (String) e[1]));
            } catch (Throwable t) {
                System.out.println("EXPLORE " + e[1] + " FAILED: " + t);
                t.printStackTrace(System.out);
            }
        }
        try {
            Activity home = AppHost.login("admin", "admin123");
            ((android.support.design.widget.TabLayout) home.findViewById(com.alsalio.nktms.R.id.main_tabs)).getTabAt(2).select();
            AppHost.await(() -> home.findViewById(com.alsalio.nktms.R.id.revenue_collect_tv) != null);
            home.findViewById(com.alsalio.nktms.R.id.revenue_collect_tv).performClick();
            dump("statistics", AppHost.next());
        } catch (Throwable t) {
            System.out.println("EXPLORE stat FAILED: " + t);
            t.printStackTrace(System.out);
        }
        String[] screens = {"carlabel.CarLabelManagerActivity", "message.MessageCenterActivity", "SortEditActivity",
                "setting.PrintSettingActivity", "setting.BarLoadSettingActivity", "setting.MakeSettingActivity", "setting.BlueToothBondActivity"};
        for (String s : screens) {
            try {
                AppHost.login("admin", "admin123");
                Class<? extends Activity> c = Class.forName("com.alsalio.nktms.ui.activity." + s).asSubclass(Activity.class);
                dump(s, Robolectric.buildActivity(c).setup().get());
            } catch (Throwable t) {
                System.out.println("EXPLORE " + s + " FAILED: " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
