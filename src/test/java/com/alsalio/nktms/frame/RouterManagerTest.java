/*
 * Checks RouterManager on its own. It covers the class name a route path gives, openUri starting
 * that class with the query kept on the intent, refusal of an unknown path, and createObject
 * building a part's Entrance fragment from a name and query. Screens opened this way read the
 * query back through getUri.
 */
package com.alsalio.nktms.frame;

import android.app.Activity;
import android.content.Intent;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.main.activity.LoginActivity;
import com.alsalio.nktms.lib.xbase.IBundleBridge;
import com.ralretia.router.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router of the plug-in era parts (paths to activities, entrances by name).
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    @Test
    public void pathNamesTheActivityInItsPartsPackage() {
        // The path is prefixed with com.alsalio.nktms.app. and its last segment gets Activity
        // added. For example, make/activity/bill/BillManager gives
        // ...make.activity.bill.BillManagerActivity. A bare part name gives that part's default
        // screen.
        assertEquals("com.alsalio.nktms.app.make.activity.SearchActivity", RouterManager.activityClassOf("make/activity/Search"));
        assertEquals("com.alsalio.nktms.app.make.activity.bill.BillManagerActivity", RouterManager.activityClassOf("make/activity/bill/BillManager"));
        assertEquals("com.alsalio.nktms.app.delivery.activity.MainActivity", RouterManager.activityClassOf("delivery"));
        assertEquals("com.alsalio.nktms.app.main.activity.LoginActivity", RouterManager.activityClassOf("main"));
    }

    @Test
    public void openUriStartsTheScreenThatReadsTheQuery() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        // openUri returns true once it has started the screen.
        assertTrue(RouterManager.openUri("delivery/activity/sign/SignList?from=main&key=YD0001", home));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alsalio.nktms.app.delivery.activity.sign.SignListActivity", started.getComponent().getClassName());
        // Robolectric only records the intent, so the activity is built from it by hand to read
        // the query back.
        Activity opened = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).get();
        assertEquals("YD0001", RouterManager.getUri(opened).getQueryParameter("key"));
        assertEquals("main", RouterManager.getUri(opened).getQueryParameter("from"));
    }

    @Test
    public void unknownPathOpensNothing() throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        // An unknown path returns false and starts nothing.
        assertFalse(RouterManager.openUri("make/activity/Nowhere?key=1", home));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // getUri returns null for an activity that the router did not open.
        assertNull(RouterManager.getUri(Robolectric.buildActivity(LoginActivity.class).get()));
    }

    @Test
    public void createObjectMakesThePartsEntranceWithTheQuery() throws Exception {
        AppHost.login("admin", "admin123");
        android.support.v4.app.Fragment delivery = (android.support.v4.app.Fragment) RouterManager.createObject(
                "fragment-v4", "delivery.Entrance?from=main&oid=1&nick=Admin&cid=1&eid=9", RuntimeEnvironment.getApplication());
        assertTrue(delivery instanceof com.alsalio.nktms.app.delivery.Entrance);
        // onViewCreated is called by hand with nulls; afterwards DeliveryConfig holds the query's
        // eid 9 and nick Admin.
        delivery.onViewCreated(null, null);
        assertEquals(9, DeliveryConfig.getConfig().eid);
        assertEquals("Admin", DeliveryConfig.getConfig().mNickName);
        Object make = RouterManager.createObject("fragment-v4", "make.Entrance?from=main", RuntimeEnvironment.getApplication());
        // The make part's entrance must also be an IBundleBridge.
        assertTrue(make instanceof com.alsalio.nktms.app.make.Entrance && make instanceof IBundleBridge);
    }
}
