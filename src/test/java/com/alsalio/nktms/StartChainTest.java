/*
 * Drives the app from its launcher under Robolectric through start, login, home, logout, token
 * checks and the home's waybill search. Each test starts from AppHost.launch or AppHost.login and
 * follows the screens with AppHost.next, in the order the app starts them. The logged-in user and
 * the menu permissions live in the MainConfig and PermissionConfig singletons. Two tests rewrite
 * the stored token there so that the stub refuses it.
 */
package com.alsalio.nktms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.ui.activity.LoginActivity;
import com.alsalio.nktms.ui.activity.MainViewActivity;
import com.alsalio.nktms.ui.activity.order.manager.SearchActivity;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, log in, home (with its waybill search), log out, token checks and the version check, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** Waits until the home grid shows this many entries (the user's permissions have arrived). */
    private static void homeEntries(Activity home, int count) throws Exception {
        final RecyclerView grid = home.findViewById(R.id.recycler_view);
        // The adapter may still be null at this point, so it is checked before its count is read.
        AppHost.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
    }

    @Test
    public void firstLaunchOpensLogin() throws Exception {
        AppHost.launch(false);
        assertTrue(AppHost.next() instanceof LoginActivity);
    }

    @Test
    public void loginShowsTheEntriesTheUserMayUse() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        assertTrue(home instanceof MainViewActivity);
        homeEntries(home, 16);
        // A second login as clerk gets 2 entries against admin's 16, so the grid follows each
        // user's permissions and not a fixed list.
        homeEntries(AppHost.login("clerk", "clerk123"), 2);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppHost.launch(false);
        Activity login = AppHost.next();
        AppHost.typeLogin(login, "admin", "nope");
        // The server's answer comes back later, so the toast is awaited. After the refusal no
        // activity may have been started.
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyCall() throws Exception {
        AppHost.launch(false);
        Activity login = AppHost.next();
        AppHost.typeLogin(login, "", "admin123");
        // An empty name is refused on the screen at once, with no wait. The error sits on the
        // name's input layout and the login button stays enabled.
        assertEquals("用户名不能为空", String.valueOf(((TextInputLayout) login.findViewById(R.id.activity_login_input_username)).getError()));
        assertTrue(login.findViewById(R.id.activity_login_btn_login).isEnabled());
    }

    @Test
    public void relaunchChecksTheToken() throws Exception {
        AppHost.login("admin", "admin123");
        // launch(true) starts again with the saved session. While the stub accepts the token, the
        // launcher goes straight to home.
        AppHost.launch(true);
        assertTrue(AppHost.next() instanceof MainViewActivity);
        UserEntity refused = MainConfig.getInstance().getUser();
        refused.token = "refused";
        // Saving the user with the token "refused" through login() makes the next relaunch's token
        // check fail, so the launcher opens login.
        MainConfig.getInstance().login(refused);
        AppHost.launch(true);
        assertTrue(AppHost.next() instanceof LoginActivity);
        AppHost.await(() -> true);
        // A refused token may start only one login screen.
        assertNull("one login screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedTokenDuringWorkLeadsToLogin() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        homeEntries(home, 16);
        UserEntity refused = MainConfig.getInstance().getUser();
        refused.token = "refused";
        MainConfig.getInstance().login(refused);
        // Recreating home repeats its calls with the refused token. Other screens may start first,
        // so the loop skips ahead to the login screen, which must clear the task.
        home.recreate();
        Activity next = AppHost.next();
        while (!(next instanceof LoginActivity)) next = AppHost.next();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void logoutFromProfileLeadsToLogin() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        homeEntries(home, 16);
        ((android.support.design.widget.TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // Tab 3 is the profile page; its logout view exists only once that tab has been built.
        AppHost.await(() -> home.findViewById(R.id.logout_tv) != null);
        home.findViewById(R.id.logout_tv).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The logout is confirmed with the dialog's right button.
        dialog.findViewById(R.id.right_button).performClick();
        Activity login = AppHost.next();
        assertTrue(login instanceof LoginActivity);
        // Logout clears the session and the permission flags but leaves the user name typed in for
        // the next login.
        assertTrue(!MainConfig.getInstance().isLogin());
        assertTrue(!PermissionConfig.getInstance().isMakeOrderMainEnable()); // the next user does not start with this one's menu
        assertEquals("admin", ((TextInputLayout) login.findViewById(R.id.activity_login_input_username)).getEditText().getText().toString());
    }

    @Test
    public void homeSearchBarAndScanButtonOpenTheWaybillSearch() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        home.findViewById(R.id.search_action_bar).performClick();
        assertTrue(AppHost.next() instanceof SearchActivity);
        home.findViewById(R.id.actionbar_scan_btn).performClick();
        // a phone on silent: the scanner plays no beep (the beep's file can't be opened under Robolectric)
        ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Activity scan = AppHost.next();
        ((SurfaceHolder.Callback) scan).surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        // surfaceCreated is called by hand to start the scanner, and decode feeds it YD0001 as if
        // that code had been scanned.
        assertTrue(CaptureActivityHandler.decode("YD0001"));
        // The scanner's result is passed back to home by hand. Home then opens the search with the
        // code as its key extra.
        shadowOf(home).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Activity search = AppHost.next();
        assertTrue(search instanceof SearchActivity);
        assertEquals("YD0001", search.getIntent().getStringExtra("key"));
    }
}
