package com.alsalio.nktms.misc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stub.tms.TmsStubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the misc tests share: log in, pick a home tab, tap a grid entry by its name. */
public final class Misc {

    private Misc() {
    }

    /** Logs in as admin, selects the home tab at tab and taps the entry named so. */
    static Activity open(int tab, String entry) throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        return tap(home, entry);
    }

    /** Taps the grid entry named so on the visible home page; returns the screen it opens. */
    static Activity tap(Activity home, String entry) throws Exception {
        AppHost.await(() -> {
            RecyclerView g = home.findViewById(R.id.recycler_view);
            return g != null && g.getAdapter() != null && g.getAdapter().getItemCount() > 0;
        });
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            layout(grid);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            if (holder != null && entry.equals(((TextView) holder.itemView.findViewById(R.id.tv_home_item_id)).getText().toString())) {
                holder.itemView.performClick();
                return AppHost.next();
            }
        }
        throw new AssertionError("no home entry " + entry);
    }

    /** Lays a list out so that its rows exist. */
    static void layout(View view) throws Exception {
        AppHost.await(() -> true);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Row i of a laid-out list. */
    static View row(RecyclerView list, int i) throws Exception {
        list.scrollToPosition(i);
        layout(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The text of view id in each row of a list, once it has rows. */
    static java.util.List<String> texts(RecyclerView list, int id) throws Exception {
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : (TextView) holder.itemView.findViewById(id);
            if (holder != null) out.add(text == null ? "" : text.getText().toString());
        }
        return out;
    }

    /** Taps the view showing this text (or its clickable parent) under root. */
    static void click(View root, String text) throws Exception {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view showing " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.await(() -> true);
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The texts the dialog now shown holds. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : allTexts(d.getWindow().getDecorView());
    }

    private static String allTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(allTexts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Taps the item showing this text in the dialog now shown. */
    public static void dialog(String text) throws Exception {
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), text);
    }

    /** Taps the row showing this text in the drop-down now shown. */
    static void popup(String text) throws Exception {
        AppHost.await(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing();
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(content);
        click(content, text);
    }

    /** Hands what a finished screen set as its result back to the screen that started it for one. */
    static void returnTo(Activity caller, Activity done) throws Exception {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppHost.await(() -> true);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws Exception {
        AppHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture on the device, picked from the album: add tapped, album chosen, the file handed back. */
    static void pickPhoto(Activity screen, View add) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(album, gallery);
        File photo = File.createTempFile("photo", ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", photo);
        add.performClick();
        dialog("从相册选择");
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppHost.await(() -> true);
    }

    /** The print plug-in as the app gets it after login (version service, download, plug-in manager): waits until it is there. */
    static void printPlugin() throws Exception {
        AppHost.await(() -> com.alsalio.nktms.config.PluginConfig.INSTANCE.getPluginManager().getPackageInfo("com.alsalio.print") != null);
    }

    /** The print job the app handed to the print plug-in; the plug-in then reports it done. */
    static String printed() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppHost.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent job = shadowOf(app).getNextStartedService();
        if (!"com.alsalio.print.main.PrintService".equals(job.getComponent().getClassName())) throw new AssertionError(job.toString());
        app.sendBroadcast(new Intent("com.alsalio.print.PRINT_CALLBACK").putExtra("print_result", "{\"complete\":true,\"resultMsg\":\"打印完成\"}"));
        AppHost.await(() -> true);
        return job.getStringExtra("print_service_entity");
    }

    /** Calls a service of the stub server as the logged-in user; the data part of the answer. */
    public static JsonElement call(String service, String params) throws Exception {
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

    /** A waybill of this station to station 3, made as the make screen makes it; its number. */
    static String waybill() throws Exception {
        return call("order.create", "{\"order\":{\"targetStationId\":3,\"consignerName\":\"周先生\",\"consignerPhone\":\"13900000001\","
                + "\"consigneeName\":\"吴女士\",\"consigneePhone\":\"13900000002\"},\"orderFee\":{\"paymentType\":2,\"freight\":50},"
                + "\"cargos\":[{\"name\":\"服装\",\"quantity\":3,\"weight\":12,\"volume\":0.5}]}").getAsString();
    }
}
