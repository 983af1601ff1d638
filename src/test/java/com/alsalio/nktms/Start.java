package com.alsalio.nktms;

import android.app.Activity;

import com.alsalio.nktms.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (Robolectric is its host here): boots the app from its manifest with the
 * stub server on loopback and prints each screen it reaches. With -Dlogin.user=... -Dlogin.password=... it
 * logs in as a user would and prints the home screen too. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = AppHost.launch(false);
        System.out.println("screen: " + AppHost.screen(splash));
        Activity login = AppHost.next();
        System.out.println("screen: " + AppHost.screen(login));
        String user = System.getProperty("login.user");
        if (user != null && login instanceof LoginActivity) {
            AppHost.typeLogin(login, user, System.getProperty("login.password", ""));
            Activity home = AppHost.next();
            AppHost.await(() -> true);
            Thread.sleep(500);
            AppHost.await(() -> true);
            System.out.println("screen: " + AppHost.screen(home));
        }
    }
}
