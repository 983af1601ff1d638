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
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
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
        if (!list.isAttachedToWindow()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        list.requestLayout();
        AppHost.await(() -> true);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) return list.getChildAt(i);
        throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount() + ", " + list.getChildCount() + " shown");
    }

    /** Waits until the list shows rows, then returns the first. */
    static View firstRow(final RecyclerView list) throws Exception {
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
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

    /** Taps the confirming button of the dialog now shown. */
    static void confirm() throws Exception {
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.right_button).performClick();
        AppHost.await(() -> true);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws Exception {
        try {
            AppHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Calls a service of the stub server as the logged-in user; the data part of the answer. */
    static JsonElement call(String service, String params) throws Exception {
        TmsStubServer server = AppHost.server();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/ktms/service/call").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty(TmsStubServer.TOKEN_HEADER, MainConfig.getInstance().getUser().token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("service=" + URLEncoder.encode(service, "UTF-8") + "&params=" + URLEncoder.encode(params, "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        }
        JsonObject answer = new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
        if (answer.get("status").getAsInt() != 200) throw new AssertionError(service + ": " + answer.get("message"));
        return answer.get("data");
    }

    /** A waybill made as the waybill job makes it (order.create), from this station to another; its number. */
    static String waybill(int targetStationId) throws Exception {
        return call("order.create", "{\"order\":{\"targetStationId\":" + targetStationId + ",\"consignerName\":\"周先生\",\"consignerPhone\":\"13900000001\","
                + "\"consigneeName\":\"吴女士\",\"consigneePhone\":\"13900000002\"},\"orderFee\":{\"paymentType\":2,\"freight\":50},"
                + "\"cargos\":[{\"name\":\"服装\",\"quantity\":3}]}").getAsString();
    }

    /** The plans of the user's station as the stub holds them (allot.query). */
    static com.google.gson.JsonArray plans() throws Exception {
        return call("allot.query", "{}").getAsJsonObject().getAsJsonArray("items");
    }

    /** A waybill as the stub holds it (order.queryByNumber). */
    static JsonObject order(String number) throws Exception {
        return call("order.queryByNumber", "{\"orderNumber\":\"" + number + "\"}").getAsJsonObject().getAsJsonObject("order");
    }
}
