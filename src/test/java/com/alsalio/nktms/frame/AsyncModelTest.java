/*
 * Runs the app's HTTP models against the stub server and checks what a listener hears. For a wrong
 * password it hears the server's message with code 400. For a refused token it hears code 401 and
 * a kick-off intent is broadcast. Once the listener is removed from HttpListenerStack, it hears
 * nothing at all. The older okhttp 2 layer is checked too: a request named by api and method and
 * one named by service both send the same service field, and executeSync either returns the
 * reply's object or throws AsynEventException.
 */
package com.alsalio.nktms.frame;

import android.content.Intent;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.app.main.bean.UserEntity;
import com.alsalio.nktms.app.main.http.LoginRequest;
import com.alsalio.nktms.bridge.HttpListenerStack;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.normandie.network.KTMSAsynModelmpl;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.util.MD5;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The async models the parts' calls run on: results, server errors, a refused token,
 * a listener that is gone; and the older (okhttp 2) layer's service key and envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncModelTest {

    /**
     * After a launch with no login, a call to this service is answered with 401.
     */
    @TMSApi(service = "employee.getPermits")
    public static class PermitsRequest implements TMSRequest {
    }

    /**
     * The older layer joins api and method into the service key, so this request sends
     * service=employee.loginAuth and gets back a UserEntity.
     */
    @TMSApi(api = "employee", method = "loginAuth", clazz = UserEntity.class)
    public static class OlderLoginRequest implements TMSRequest {
        public String username = "admin";
        public String password = MD5.encode("admin123");
    }

    /** Records what the listener hears. */
    static class Heard implements IUmbraListener<Object> {
        /**
         * A result adds "result" and an error adds its message, so the list's text shows both kind
         * and order, e.g. [密码错误] for a single error.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The code of the last error, 0 until an error arrives.
         */
        int code;

        public String getUmbraKey() { return "heard"; }
        public void beforeHandlerMessage(int what) { }
        public void onHandlerResult(int what, Object data) { events.add("result"); }
        public void onError(int what, String message, AsynEventException e) { code = e.getExcpCode(); events.add(message); }
        public void onLoading(int what) { }
    }

    /**
     * Builds the newer LoginRequest with the password hashed by MD5, the way the app sends it.
     */
    private static com.alsalio.nktms.http.request.LoginRequest login(String password) {
        com.alsalio.nktms.http.request.LoginRequest request = new com.alsalio.nktms.http.request.LoginRequest();
        request.username = "admin";
        request.password = MD5.encode(password);
        return request;
    }

    @Test
    public void serverErrorReachesOnErrorWithTheServersMessage() throws Exception {
        AppHost.server();
        Heard heard = new Heard();
        new OKHttpAsynModel<Object>(heard).setParameter(login("wrong")).submit(1);
        AppHost.await(() -> !heard.events.isEmpty());
        assertEquals("[密码错误]", heard.events.toString());
        assertEquals(400, heard.code);
    }

    @Test
    public void refusedTokenBroadcastsKickOff() throws Exception {
        AppHost.launch(false);
        Heard heard = new Heard();
        new OKHttpAsynModel<Object>(heard).setParameter(new PermitsRequest()).submit(2);
        AppHost.await(() -> !heard.events.isEmpty());
        assertEquals(401, heard.code);
        boolean kicked = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // kicked stays true once any sent broadcast carries the kick-off action.
            kicked |= "com.alsalio.ntms.KICK_OFF".equals(sent.getAction());
        }
        assertTrue(kicked);
    }

    @Test
    public void removedListenerHearsNothing() throws Exception {
        AppHost.server();
        Heard gone = new Heard();
        Heard stays = new Heard();
        new OKHttpAsynModel<Object>(gone).setParameter(login("admin123")).submit(3);
        // gone is removed right after its request is sent. The wait for stays and the extra 300 ms
        // give gone's answer time to arrive if it were still delivered.
        HttpListenerStack.remove(gone);
        new OKHttpAsynModel<Object>(stays).setParameter(login("admin123")).submit(4);
        AppHost.await(() -> !stays.events.isEmpty());
        Thread.sleep(300);
        AppHost.await(() -> true);
        assertEquals("[result]", stays.events.toString());
        assertTrue(gone.events.isEmpty());
    }

    @Test
    public void olderLayerSendsTheServiceKeyAndUnwrapsTheEnvelope() throws Throwable {
        AppHost.server();
        String url = HttpUrlManager.getNKTMSURL();
        NKTMSAsynModeImpl byApi = new NKTMSAsynModeImpl(new Heard(), url);
        byApi.setParameter(new OlderLoginRequest());
        // Only the first form field is compared, so the service key must lead the body.
        assertEquals("service=employee.loginAuth", form(byApi.getCondition()).split("&")[0]);
        LoginRequest named = new LoginRequest();
        named.username = "admin";
        named.password = MD5.encode("nope");
        KTMSAsynModelmpl byService = new KTMSAsynModelmpl(new Heard(), url);
        byService.setParameter(named);
        assertEquals("service=employee.loginAuth", form(byService.getCondition()).split("&")[0]);

        // executeSync hands back the unwrapped user, not the envelope.
        UserEntity user = (UserEntity) new NKTMSAsynModeImpl(new Heard(), url).setParameter(new OlderLoginRequest()).executeSync();
        assertNotNull(user.token);
        try {
            new NKTMSAsynModeImpl(new Heard(), url).setParameter(named).executeSync();
            throw new AssertionError("a refused login must fail");
        } catch (AsynEventException e) {
            assertEquals(400, e.getExcpCode());
            assertEquals("密码错误", e.getMessage());
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    /**
     * Writes the okhttp 2 body into an okio Buffer and reads it back as UTF-8, giving the form
     * text, e.g. service=employee.loginAuth&....
     */
    private static String form(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
