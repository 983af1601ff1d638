package com.ralretia.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsalio.normandie.NormandieHelper;

/**
 * Opens the parts' screens by path. "make/activity/Search?key=1" opens
 * com.alsalio.nktms.app.make.activity.SearchActivity; a bare part ("delivery?from=main") opens
 * that part's entry screen. The part names the package: make, delivery and main under
 * com.alsalio.nktms.app, xbase under com.alsalio.nktms.lib. The opened screen reads the whole
 * route, query included, through getUri.
 */
public final class RouterManager {
    public static final String EXTRA_URI = "router-uri";
    public static final String ARG_QUERY = "router-query";
    public static final String TYPE_FRAGMENT_V4 = "fragment-v4";

    private RouterManager() {
    }

    /** The application the routes start from. */
    public static Context getContext() {
        return NormandieHelper.getInstance().getApplication();
    }

    /** Package of a part: make -> com.alsalio.nktms.app.make. */
    static String packageOf(String part) {
        return ("xbase".equals(part) ? "com.alsalio.nktms.lib." : "com.alsalio.nktms.app.") + part;
    }

    /**
     * Class name a route path names: "make/activity/bill/BillManager" ->
     * com.alsalio.nktms.app.make.activity.bill.BillManagerActivity; a bare part names its entry.
     */
    public static String activityClassOf(String path) {
        int slash = path.indexOf('/');
        if (slash < 0) {
            return packageOf(path) + ("main".equals(path) ? ".activity.LoginActivity" : ".activity.MainActivity");
        }
        return packageOf(path.substring(0, slash)) + "." + path.substring(slash + 1).replace('/', '.') + "Activity";
    }

    /** Opens the screen the route names; false when the part has no such screen. */
    public static boolean openUri(String uri, Context context) {
        int q = uri.indexOf('?');
        String path = q < 0 ? uri : uri.substring(0, q);
        Class<?> clazz;
        try {
            clazz = Class.forName(activityClassOf(path));
        } catch (ClassNotFoundException e) {
            return false;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_URI, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The route the activity was opened with, or null when it was not opened by a route. */
    public static Uri getUri(Activity activity) {
        Intent intent = activity.getIntent();
        String uri = intent == null ? null : intent.getStringExtra(EXTRA_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    /** A Uri of a route or of a bare query ("from=main&oid=1"), to read its parameters. */
    public static Uri makeUri(String params) {
        return Uri.parse(params.indexOf('?') >= 0 ? params : "?" + params);
    }

    /**
     * Creates what a spec names: for "fragment-v4", "make.Entrance?from=main" gives a new
     * com.alsalio.nktms.app.make.Entrance whose arguments hold the query under "router-query".
     */
    public static Object createObject(String type, String spec, Context context) {
        if (!TYPE_FRAGMENT_V4.equals(type)) {
            throw new IllegalArgumentException("unknown type " + type);
        }
        int q = spec.indexOf('?');
        String name = q < 0 ? spec : spec.substring(0, q);
        int dot = name.indexOf('.');
        String className = packageOf(name.substring(0, dot)) + name.substring(dot);
        Bundle args = new Bundle();
        if (q >= 0) {
            args.putString(ARG_QUERY, spec.substring(q + 1));
        }
        return Fragment.instantiate(context, className, args);
    }
}
