/*
 * Checks the message centre against the stub server's msgbox services: the unread count, reading,
 * deleting, refusing an empty delete, refreshing after a push event, and the notices tab. Each
 * test reaches the centre through centre(), which logs in, waits until the home badge matches the
 * server's unread count and taps it. list() then selects a tab and waits for its page and rows.
 * unread, messages and byId read the server's state directly so that the screens can be compared
 * with it.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Message centre (the home's unread count opens it): list, read, delete, notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Read fresh on every call, so tests can poll it while the app's read request is in flight.
     */
    static int unread() throws Exception {
        return Misc.call("msgbox.queryUnreadCount", "{}").getAsJsonObject().get("unreadCount").getAsInt();
    }

    /**
     * The server's first page of messages; row 0 of the centre is compared with item 0 here.
     */
    static JsonArray messages() throws Exception {
        return Misc.call("msgbox.queryPage", "{}").getAsJsonObject().getAsJsonArray("items");
    }

    /** The list of the centre's tab at index tab, once it shows rows. */
    static RecyclerView list(Activity centre, int tab) throws Exception {
        ViewPager pages = centre.findViewById(R.id.fragment_vp);
        ((TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Pages are built after the tab is selected, so this waits until the page at index tab
        // exists and holds its list; getChildAt(tab) assumes that child order follows tab order.
        AppHost.await(() -> pages.getChildCount() > tab && pages.getChildAt(tab).findViewById(R.id.msg_recyclerView) != null);
        View page = pages.getChildAt(tab);
        RecyclerView rows = page.findViewById(R.id.msg_recyclerView);
        // Waits for at least one row, so callers may read row 0 at once.
        AppHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    static Activity centre() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        int count = unread();
        // count is captured first so that the lambda compares against a fixed value; the badge is
        // tapped only once it shows the server's number.
        AppHost.await(() -> String.valueOf(count).equals(((TextView) home.findViewById(R.id.message_count)).getText().toString()));
        home.findViewById(R.id.message_count).performClick();
        return AppHost.next();
    }

    @Test
    public void unreadCountOnHomeThenReadingAMessageLowersIt() throws Exception {
        Activity centre = centre();
        int before = unread();
        assertTrue(before > 0);
        TextView dot = centre.findViewById(R.id.msg_dot);
        AppHost.await(() -> String.valueOf(before).equals(dot.getText().toString()));
        RecyclerView rows = list(centre, 0);
        JsonObject first = messages().get(0).getAsJsonObject();
        assertEquals(first.get("content").getAsString(), Misc.texts(rows, R.id.message_content_tv).get(0));
        int index = 0;
        while (messages().get(index).getAsJsonObject().get("status").getAsInt() != 1) index++;
        int id = messages().get(index).getAsJsonObject().get("id").getAsInt();
        Misc.row(rows, index).performClick();
        // Opening the message makes the server's count fall by exactly one and its status turn to
        // 2.
        AppHost.await(() -> unread() == before - 1);
        assertEquals(2, byId(id).get("status").getAsInt());
        // The wait also passes when the count reaches zero, whatever the badge then shows.
        AppHost.await(() -> String.valueOf(before - 1).equals(dot.getText().toString()) || before - 1 == 0);
        assertEquals(View.GONE, Misc.row(rows, index).findViewById(R.id.un_read_tag).getVisibility());
    }

    private static JsonObject byId(int id) throws Exception {
        // Searches the first page only; null means the message is gone or is not on that page.
        for (com.google.gson.JsonElement e : messages()) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void deleteTheSelectedMessage() throws Exception {
        Activity centre = centre();
        RecyclerView rows = list(centre, 0);
        int id = messages().get(0).getAsJsonObject().get("id").getAsInt();
        // Tapped before row 0's checkbox is ticked; the tick is set directly rather than by a
        // click.
        centre.findViewById(R.id.head_right_button).performClick();
        ((CheckBox) Misc.row(rows, 0).findViewById(R.id.message_select_cb)).setChecked(true);
        centre.findViewById(R.id.delete_btn).performClick();
        Misc.toast("删除成功");
        assertEquals(null, byId(id));
    }

    @Test
    public void aMessageWithoutContentShowsNoneInARowThatShowedAnother() throws Exception {
        // The stub's live message store; entries added before the centre opens are served with its
        // first load.
        java.util.List<JsonObject> stored = stub.tms.StubOrders.messages(AppHost.server());
        JsonObject arrived = new JsonObject();
        arrived.addProperty("id", 901);
        arrived.addProperty("msgType", "SYSTEM");
        arrived.addProperty("msgSubType", "NOTICE");
        arrived.addProperty("senderName", "系统");
        arrived.addProperty("content", "货物已到站");
        arrived.addProperty("status", 2);
        arrived.addProperty("created", System.currentTimeMillis());
        // Added at the end of the store yet expected in row 0, so the list order does not follow
        // the store order.
        stored.add(arrived);
        Activity centre = centre();
        RecyclerView rows = list(centre, 0);
        assertEquals("货物已到站", Misc.texts(rows, R.id.message_content_tv).get(0));
        // on the server that message is replaced by one without content, the oldest: the list's last row
        JsonObject blank = arrived.deepCopy();
        blank.addProperty("id", 902);
        blank.addProperty("content", "");
        stored.remove(arrived);
        stored.add(0, blank);
        // The push event, not a reopen, is what must refresh the already open list.
        com.alsalio.nktms.ui.activity.base.ActivityStack.dispatchPushEvent("common_arrive", "{\"commonType\":\"UNREAD_COUNT_CHANGE\"}");
        String first = messages().get(0).getAsJsonObject().get("content").getAsString();
        // Waits until row 0 matches the server's new first message, so that the reload has
        // finished before the rows are read again.
        AppHost.await(() -> first.equals(Misc.texts(rows, R.id.message_content_tv).get(0)));
        java.util.List<String> shown = Misc.texts(rows, R.id.message_content_tv);
        // The blank message's row must show an empty string, not text kept from a message that row
        // showed before.
        assertEquals("", shown.get(shown.size() - 1));
    }

    @Test
    public void deleteWithNothingSelectedIsRefused() throws Exception {
        Activity centre = centre();
        list(centre, 0);
        int before = messages().size();
        centre.findViewById(R.id.head_right_button).performClick();
        centre.findViewById(R.id.delete_btn).performClick();
        // The refusal comes as a toast, and the server's message count stays the same.
        assertEquals("您没有选中任何消息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, messages().size());
    }

    @Test
    public void noticesTabShowsTheNotices() throws Exception {
        Activity centre = centre();
        RecyclerView rows = list(centre, 1);
        // The notices tab must hold exactly one row, with its summary shown in the first row.
        assertEquals(java.util.Collections.singletonList("春节放假安排"), Misc.texts(rows, R.id.tv_msg_item_publish_title));
        assertEquals("营业时间调整", Misc.texts(rows, R.id.tv_msg_item_publish_summary).get(0));
    }
}
