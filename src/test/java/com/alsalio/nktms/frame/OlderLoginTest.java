/*
 * Sets only the older parts' token to a value the stub refuses and makes one organization lookup
 * with it. It then checks the listener's message, the route of the login screen that opens, and
 * that home finishes. Logging in there must finish that screen, store a new token equal to the
 * main config's user token, and start no other screen.
 */
package com.alsalio.nktms.frame;

import android.app.Activity;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.app.main.activity.LoginActivity;
import com.alsalio.nktms.app.main.biz.UserModule;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.normandie.NormandieHelper;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.router.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call of the older parts refused by the server (401) opens the older login screen
 * by the route "main?from=relogin"; logging in there renews the older parts' session and goes
 * back to the screen the user was on.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {

    @Test
    public void refusedOlderCallLeadsToReloginAndBack() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        // The refused token is set after the login, so only the calls that follow use it.
        NormandieHelper.getInstance().setToken("refused");
        final String[] error = new String[1];
        // The lookup's what is 1; only onError records anything.
        UserModule.getInstance().getOrganization(MainConfig.getInstance().getUserOid(), new IUmbraListener<Object>() {
            public String getUmbraKey() { return "older-call"; }
            public void beforeHandlerMessage(int what) { }
            public void onHandlerResult(int what, Object data) { }
            public void onError(int what, String message, AsynEventException e) { error[0] = message; }
            public void onLoading(int what) { }
        }, 1);
        Activity relogin = AppHost.next();
        assertTrue(relogin instanceof LoginActivity);
        assertEquals("relogin", RouterManager.getUri(relogin).getQueryParameter("from"));
        assertEquals("登录已失效，请重新登录", error[0]);
        assertTrue(home.isFinishing());

        AppHost.typeLogin(relogin, "admin", "admin123");
        // The screen finishes on a successful login. Nothing more is started, because the user
        // goes back to the screen below.
        AppHost.await(relogin::isFinishing);
        assertNotEquals("refused", NormandieHelper.getInstance().getToken());
        assertEquals(com.alsalio.nktms.app.main.MainConfig.mUser.token, NormandieHelper.getInstance().getToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
