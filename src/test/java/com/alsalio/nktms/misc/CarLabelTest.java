/*
 * Drives the car label screens from the home grid against the stub. addScreen opens the manager,
 * starts an add and picks a target station from the popup. The tests then either add and print two
 * labels and view, reprint and delete one, or try a label to the same station. labels() reads the
 * stub's unused labels so each step can be checked against the server.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PrintConfig;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Car labels (车标管理, 113): add with print, list, view, print again, delete. Printing goes
 * to the print plug-in the app fetched and installed itself after login.
 */
@RunWith(RobolectricTestRunner.class)
public class CarLabelTest {

    private static JsonArray labels() throws Exception {
        // Only labels with usedStatus 0 are asked for, and the items of the returned page are
        // given back.
        return Misc.call("transitPlan.queryPage", "{\"usedStatus\":0}").getAsJsonObject().getAsJsonArray("items");
    }

    /** Logs in, 车标管理, 新增: the add screen with the target station typed and picked. */
    private static Activity[] addScreen(String target, String pick) throws Exception {
        Activity manager = Misc.open(0, "车标管理");
        // The organization is awaited before the add screen is opened.
        AppHost.await(() -> com.alsalio.nktms.config.MainConfig.mOrganization != null);
        manager.findViewById(R.id.add_car_label_tv).performClick();
        Activity add = AppHost.next();
        ((EditText) add.findViewById(R.id.car_label_add_target_et)).setText(target);
        // Running 300 ms of main-looper time lets the work started by the typed text finish before
        // the popup entry is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Misc.popup(pick);
        return new Activity[]{manager, add};
    }

    @Test
    public void addAndPrintTwoLabelsThenViewPrintAndDeleteOne() throws Exception {
        // The printer address is set first, and the print job must then name label-printer.local.
        PrintConfig.getInstance().setIPAddress("label-printer.local", 1);
        Activity[] screens = addScreen("上海", "上海浦东网点");
        Misc.printPlugin();
        Activity manager = screens[0], add = screens[1];
        ((EditText) add.findViewById(R.id.count_et)).setText("2");
        // With the count at 2 one add makes two labels; the stub's first two unused labels are
        // taken as those two.
        add.findViewById(R.id.label_add_tv).performClick();
        String job = Misc.printed();
        JsonArray made = labels();
        String first = made.get(0).getAsJsonObject().get("planNum").getAsString();
        String second = made.get(1).getAsJsonObject().get("planNum").getAsString();
        assertTrue(job, job.contains("\"printType\":\"car_label\"") && job.contains(first) && job.contains(second) && job.contains("label-printer.local"));
        Misc.toast("打印完成");
        Misc.returnTo(manager, add);

        RecyclerView rows = manager.findViewById(R.id.car_label_rv);
        AppHost.await(() -> Misc.texts(rows, R.id.car_label_num_tv).contains("车标号 " + first));
        assertEquals("上海浦东网点", Misc.texts(rows, R.id.car_label_target_tv).get(0));
        Misc.row(rows, 0).performClick();
        Activity detail = AppHost.next();
        assertEquals(first, ((TextView) detail.findViewById(R.id.car_label_detail_num_tv)).getText().toString());
        detail.findViewById(R.id.print_car_label_tv).performClick();
        assertTrue(Misc.printed().contains(first));
        // The head's right button deletes after a confirmation; afterwards only the first label is
        // gone and the second remains.
        detail.findViewById(R.id.head_right_button).performClick();
        Misc.dialog("确定");
        Misc.toast("删除成功");
        assertFalse(labels().toString().contains(first));
        assertTrue(labels().toString().contains(second));
    }

    @Test
    public void labelFromAStationToItselfIsRefused() throws Exception {
        Activity add = addScreen("北京", "北京朝阳网点")[1];
        int before = labels().size();
        // The target is the station the label starts from, so the add is refused with a toast and
        // no label is made.
        add.findViewById(R.id.label_add_tv).performClick();
        assertEquals("发站到站不能相同", ShadowToast.getTextOfLatestToast());
        assertEquals(before, labels().size());
    }
}
