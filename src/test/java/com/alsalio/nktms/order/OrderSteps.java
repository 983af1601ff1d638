package com.alsalio.nktms.order;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the waybill screens: open a home entry, type into a labelled field, read texts. */
final class OrderSteps {

    private OrderSteps() {
    }

    static List<View> all(View v, String text, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).equals(text)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), text, out);
        return out;
    }

    static View find(View root, String text) {
        List<View> found = all(root, text, new ArrayList<View>());
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean shows(Activity a, String text) {
        return AppHost.screen(a).contains(text);
    }

    /** Logs in as admin and taps the home grid entry. */
    static Activity open(String entry) throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        final RecyclerView grid = home.findViewById(R.id.recycler_view);
        AppHost.await(() -> find(grid, entry) != null);
        View cell = find(grid, entry);
        while (cell.getParent() != grid) cell = (View) cell.getParent();
        cell.performClick();
        return AppHost.next();
    }

    /** Like AppHost.await, but lets the main looper's clock run on, so posted and delayed work runs too. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        await(null, condition);
    }

    /** As await; on a timeout the message holds what the activity shows. */
    static void await(Activity on, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        try {
            awaitIdle(condition);
        } catch (AssertionError e) {
            throw on == null ? e : new AssertionError("timed out on " + AppHost.screen(on));
        }
    }

    private static void awaitIdle(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppHost.await(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** True when a popup window shows the text. */
    static boolean popupShows(String text) {
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) if (find(root, text) != null) return true;
        return false;
    }

    /** Taps the row showing the text in the popup window shown last. */
    static void tapPopup(String text) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View row = find(roots.get(i), text);
            if (row == null) continue;
            while (!row.hasOnClickListeners() && !(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                list.performItemClick(row, list.getPositionForView(row), 0);
            } else row.performClick();
            return;
        }
        throw new AssertionError("no popup row " + text);
    }

    /** Makes a waybill on the make screen (as MakeOrderTest does) and returns its number from the server. */
    static String makeWaybill(String consignee) throws Exception {
        Activity make = open("开单");
        MakeOrderTest.fill(make, "13900000002", consignee);
        make.findViewById(R.id.make_save).performClick();
        AppHost.await(() -> stub.tms.StubOrders.order(AppHost.server(), "consigneeName", consignee) != null);
        return stub.tms.StubOrders.order(AppHost.server(), "consigneeName", consignee).get("number").getAsString();
    }

    /** Makes a waybill, opens 运单管理 and taps its row: the detail screen. */
    static Activity openDetail(String consignee) throws Exception {
        String number = makeWaybill(consignee);
        Activity bills = open("运单管理");
        await(() -> shows(bills, "运单号 " + number));
        View row = find(bills.getWindow().getDecorView(), "运单号 " + number);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity detail = AppHost.next();
        await(() -> shows(detail, consignee + " 13900000002"));
        return detail;
    }

    /** Taps the detail screen's top-right menu entry (修改运单 / 取消运单). */
    static void menu(Activity detail, String entry) {
        ((com.alsalio.normandie.activity.HeaderActivity) detail).getRightButton().performClick();
        tapPopup(entry);
    }

    /** Types into the nth (0-based) form row whose label is the title. */
    static void type(Activity a, String title, int nth, String value) {
        View label = all(a.getWindow().getDecorView(), title, new ArrayList<View>()).get(nth);
        EditText edit = (EditText) ((View) label.getParent()).findViewById(R.id.opt_value);
        edit.requestFocus();
        edit.setText(value);
    }

    /** The texts of the dialog shown last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return "";
        return texts(d.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
