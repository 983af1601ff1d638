package com.alsalio.nktms;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.download.DownloadHelper;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.ui.activity.LoginActivity;
import com.alsalio.nktms.ui.activity.MainViewActivity;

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
 * Issue 2: start, log in, home, log out, token checks and the version check, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** Waits until the home grid shows this many entries (the user's permissions have arrived). */
    private static void homeEntries(Activity home, int count) throws Exception {
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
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
        homeEntries(AppHost.login("clerk", "clerk123"), 2);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppHost.launch(false);
        Activity login = AppHost.next();
        AppHost.typeLogin(login, "admin", "nope");
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyCall() throws Exception {
        AppHost.launch(false);
        Activity login = AppHost.next();
        AppHost.typeLogin(login, "", "admin123");
        assertEquals("用户名不能为空", String.valueOf(((TextInputLayout) login.findViewById(R.id.activity_login_input_username)).getError()));
        assertTrue(login.findViewById(R.id.activity_login_btn_login).isEnabled());
    }

    @Test
    public void relaunchChecksTheToken() throws Exception {
        AppHost.login("admin", "admin123");
        AppHost.launch(true);
        assertTrue(AppHost.next() instanceof MainViewActivity);
        UserEntity refused = MainConfig.getInstance().getUser();
        refused.token = "refused";
        MainConfig.getInstance().login(refused);
        AppHost.launch(true);
        assertTrue(AppHost.next() instanceof LoginActivity);
    }

    @Test
    public void refusedTokenDuringWorkLeadsToLogin() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        homeEntries(home, 16);
        UserEntity refused = MainConfig.getInstance().getUser();
        refused.token = "refused";
        MainConfig.getInstance().login(refused);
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
        AppHost.await(() -> home.findViewById(R.id.logout_tv) != null);
        home.findViewById(R.id.logout_tv).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_button).performClick();
        assertTrue(AppHost.next() instanceof LoginActivity);
        assertTrue(!MainConfig.getInstance().isLogin());
    }

    @Test
    public void homeOffersTheNewerVersion() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        AppHost.await(() -> DownloadHelper.getInstance().isNewVersionAvaliavle);
    }
}
