package com.alsalio.nktms.ops;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stub.tms.TmsStubServer;

/** Steps the operation tests share: home entries, lists, popups, dialogs, and calls to the stub server. */
final class Ops {

    private Ops() {
    }

    /** Logs in and taps the home entry named so; returns the screen it opens. */
    static Activity open(String user, String password, String entry) throws Exception {
        Activity home = AppHost.login(user, password);
        final RecyclerView grid = home.findViewById(R.id.recycler_view);
        AppHost.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = row(grid, i);
            if (entry.equals(((TextView) row.findViewById(R.id.tv_home_item_id)).getText().toString())) {
                row.performClick();
                return AppHost.next();
            }
        }
        throw new AssertionError("no home entry " + entry);
    }

    static Activity open(String entry) throws Exception {
        return open("admin", "admin123", entry);
    }

    /** The laid-out row of a list at a position. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppHost.await(() -> true);
        if (!list.isAttachedToWindow() || list.getWidth() == 0 || list.getHeight() == 0) {
            // a list in a page or popup the host has not sized: give it a screen's size
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) return list.getChildAt(i);
        throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount() + ", " + list.getChildCount() + " shown, " + list.getWidth() + "x" + list.getHeight() + " vis " + list.getVisibility() + " lm " + list.getLayoutManager() + " frozen " + list.isLayoutFrozen() + " parent " + list.getParent());
    }

    /** Waits until a list (of that id) of the screen shows a row with the text; that row. */
    static View rowWith(Activity screen, int listId, String text) throws Exception {
        final View[] found = new View[1];
        AppHost.await(() -> {
            tick();
            java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
            collect(screen.getWindow().getDecorView(), listId, lists);
            for (RecyclerView list : lists)
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    View row = row(list, i);
                    if (texts(row).contains(text)) return (found[0] = row) != null;
                }
            return false;
        });
        return found[0];
    }

    private static void collect(View v, int id, java.util.List<RecyclerView> out) {
        if (v.getId() == id && v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }

    /** Waits until the text view shows the text. */
    static void shows(TextView view, String text) throws Exception {
        try {
            AppHost.await(() -> {
                tick();
                return text.equals(view.getText().toString());
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected " + text + ", shown: " + view.getText() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Lets 100 ms pass on the main thread (screens post their first load a little later). */
    static void tick() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Waits until the list shows rows, then returns the first. */
    static View firstRow(final RecyclerView list) throws Exception {
        AppHost.await(() -> {
            tick();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return row(list, 0);
    }

    /** Taps the row of the drop-down list now shown whose text contains the given one. */
    static void pick(String text) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        AppHost.await(() -> {
            android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (w == null || !w.isShowing()) return false;
            list[0] = (RecyclerView) w.getContentView().findViewById(R.id.popup_recyclerview);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            View row = row(list[0], i);
            if (texts(row).contains(text)) {
                row.performClick();
                AppHost.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /** The texts a view shows, joined. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Taps the confirming button (确定) of the dialog now shown. */
    static void confirm() throws Exception {
        final Dialog[] d = new Dialog[1];
        try {
            AppHost.await(() -> {
                java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0; i--)
                    if (shown.get(i).isShowing() && button(shown.get(i)) != null) return (d[0] = shown.get(i)) != null;
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        button(d[0]).performClick();
        AppHost.await(() -> true);
    }

    /** The confirming button of a dialog: the home dialogs' or the alert's (widget.dialog.CustomDialog). */
    private static View button(Dialog d) {
        View b = d.findViewById(R.id.right_button);
        return b != null ? b : d.findViewById(R.id.match_right_button);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws Exception {
        try {
            AppHost.await(() -> {
                tick();
                return text.equals(ShadowToast.getTextOfLatestToast());
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Calls a service of the stub server as the logged-in user; the data part of the answer. */
    static JsonElement call(String service, String params) throws Exception {
        return com.alsalio.nktms.misc.Misc.call(service, params);
    }

    /** A waybill made as the make screen makes it (order.create), from this station to another; its number. */
    static String waybill(int targetStationId) throws Exception {
        return waybill(targetStationId, 0);
    }

    /** The same with the order's waitDelivery (1: the consigner's word is awaited before release). */
    static String waybill(int targetStationId, int waitDelivery) throws Exception {
        return waybill(targetStationId, waitDelivery, 0);
    }

    /** The same with a delivery fee (送货费). */
    static String waybill(int targetStationId, int waitDelivery, int deliveryFee) throws Exception {
        return call("order.create", "{\"order\":{\"waitDelivery\":" + waitDelivery + ",\"targetStationId\":" + targetStationId + ",\"consignerName\":\"周先生\",\"consignerPhone\":\"13900000001\","
                + "\"consigneeName\":\"吴女士\",\"consigneePhone\":\"13900000002\",\"receiptNumber\":1},\"orderFee\":{\"paymentType\":2,\"deliveryType\":1,\"freight\":50,\"deliveryFee\":" + deliveryFee + ",\"paidFee\":0,\"paymentCollect\":0},"
                + "\"cargos\":[{\"name\":\"服装\",\"quantity\":3,\"weight\":10,\"volume\":1,\"unitPrice\":0,\"unitValue\":1,\"overpack\":\"纸箱\"}]}").getAsString();
    }

    /** As the logged-in user (at 北京朝阳网点): a waybill to 上海浦东网点 on a plan made and departed; its number. */
    static String departedTo3() throws Exception {
        String number = waybill(3);
        int id = order(number).get("id").getAsInt();
        call("allot.create_depart", "{\"orderIds\":[" + id + "],\"allotInfo\":{\"arriveStation\":3,\"truckId\":1,\"driver1Id\":1}}");
        return number;
    }

    /** A waybill made at 北京朝阳网点 (admin), departed and arrived at 上海浦东网点; shanghai is logged in after. */
    static String arrivedAt3() throws Exception {
        AppHost.login("admin", "admin123");
        String number = departedTo3();
        AppHost.login("shanghai", "shanghai123");
        arriveAll();
        return number;
    }

    /** As 上海浦东网点 (shanghai, logged in): the plans coming here that are on the way arrive (allot.arrived). */
    static void arriveAll() throws Exception {
        for (JsonElement p : call("allot.query_arrival", "{\"status\":3}").getAsJsonObject().getAsJsonArray("items"))
            call("allot.arrived", "{\"id\":" + p.getAsJsonObject().get("id").getAsInt() + "}");
    }

    /** As shanghai: the arrived waybill goes on a delivery batch with the station's truck (delivery.add). */
    static void deliver(String number) throws Exception {
        call("delivery.add", "{\"orderInfos\":[{\"orderId\":" + order(number).get("id").getAsInt() + "}],\"plateNum\":\"沪C24680\",\"truckId\":3,\"driver1Id\":3}");
    }

    /** The plans of the user's station as the stub holds them (allot.query). */
    static com.google.gson.JsonArray plans() throws Exception {
        return call("allot.query", "{}").getAsJsonObject().getAsJsonArray("items");
    }

    /** A plan of the user's station by its number, as the stub holds it. */
    static JsonObject plan(String allotNum) throws Exception {
        for (JsonElement p : plans())
            if (allotNum.equals(p.getAsJsonObject().get("allotNum").getAsString())) return p.getAsJsonObject();
        return null;
    }

    /** A waybill as the stub holds it (order.queryByNumber). */
    static JsonObject order(String number) throws Exception {
        return call("order.queryByNumber", "{\"orderNumber\":\"" + number + "\"}").getAsJsonObject().getAsJsonObject("order");
    }

    /**
     * A PDA (iData) reads a code: the scanner stand-in broadcasts it the way the device does, to the
     * screens' own scan receivers (a screen registers them only on a PDA: set the device model first).
     */
    static void scan(String code) throws Exception {
        com.example.iscandemo.ScannerInerface pda = new com.example.iscandemo.ScannerInerface(org.robolectric.RuntimeEnvironment.getApplication());
        pda.open();
        pda.setOutputMode(1);
        pda.scan(code);
        tick();
    }

    /** Closes a screen the user has left (pause to destroy), so that it no longer takes scans. */
    static void close(Activity screen) {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnDestroy(screen);
    }
}
