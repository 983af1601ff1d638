package com.alsalio.nktms;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpUrlManager;
import com.alsalio.nktms.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import stub.tms.TmsStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would under Robolectric: the stub server on loopback, the server setting
 * pointed at it, the launcher activity first, then each activity the app starts.
 */
public final class AppHost {

    private static TmsStubServer server;

    private AppHost() {
    }

    public static synchronized TmsStubServer server() throws Exception {
        if (server == null) {
            server = TmsStubServer.start(0);
            System.setProperty(HttpUrlManager.SERVER_SETTING, server.baseUrl());
        }
        return server;
    }

    /** Starts the program from its launcher, logged out unless keepSession. */
    public static Activity launch(boolean keepSession) throws Exception {
        server();
        if (!keepSession && MainConfig.getInstance().isLogin()) {
            MainConfig.getInstance().logout();
        }
        // screens a previous step started and nobody brought up are left behind
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Lets the main thread run until the condition holds (server calls answer on pool threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            downloads();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * The device's part of DownloadManager, which Robolectric leaves out: each request the app
     * enqueued is fetched from its address into its destination, then the download-complete
     * broadcast goes out (as the device sends it for a failed download too).
     */
    private static void downloads() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; manager.getRequest(id) != null; id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == DownloadManager.STATUS_FAILED) continue;
            File to = new File(request.getDestination().getPath());
            to.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.setTotalSize(to.length());
                request.setBytesSoFar(to.length());
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Waits for the next activity the app starts and brings it up. */
    public static Activity next() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Types the user and password on the login screen and taps the button. */
    public static void typeLogin(Activity login, String user, String password) {
        ((android.support.design.widget.TextInputLayout) login.findViewById(R.id.activity_login_input_username)).getEditText().setText(user);
        ((android.support.design.widget.TextInputLayout) login.findViewById(R.id.activity_login_input_pwd)).getEditText().setText(password);
        login.findViewById(R.id.activity_login_btn_login).performClick();
    }

    /** From a logged-out start: the login screen, then the home screen of this user. */
    public static Activity login(String user, String password) throws Exception {
        launch(false);
        Activity login = next();
        typeLogin(login, user, password);
        return next();
    }

    /** The activity's name and the texts it shows. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append(" | ").append(text);
            else if (hint != null && hint.length() > 0) out.append(" | [").append(hint).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
