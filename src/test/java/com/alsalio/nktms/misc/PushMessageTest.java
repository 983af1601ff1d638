package com.alsalio.nktms.misc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.message.MessageCenterActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Properties;

import io.moquette.broker.Server;

/** A message pushed through an MQTT broker (moquette on loopback) reaches the message centre and the home's count. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushedMessageShowsFirstInTheMessageCentre() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(config);
        String url = "tcp://127.0.0.1:" + port;
        System.setProperty("nktms.push.url", url);
        MqttClient server = new MqttClient(url, "tms-server", new MemoryPersistence());
        try {
            // a login of another user first: the push client is made anew for the next user, at this broker
            AppHost.login("clerk", "clerk123");
            Activity home = AppHost.login("admin", "admin123");
            TextView unread = home.findViewById(R.id.message_count);
            AppHost.await(() -> "2".equals(unread.getText().toString()));
            Activity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
            RecyclerView rows = MessageCenterTest.list(centre, 0);
            server.connect();
            String content = "运单已到达上海浦东网点";
            byte[] message = ("{\"id\":9001,\"msgType\":\"SYSTEM\",\"msgSubType\":\"NOTICE\",\"senderName\":\"系统\",\"status\":1,\"created\":"
                    + System.currentTimeMillis() + ",\"content\":\"" + content + "\"}").getBytes("UTF-8");
            // the app subscribes once its connection is up: the server pushes until the message shows
            AppHost.await(() -> {
                server.publish("T_NOTIFY_1", message, 0, false);
                Thread.sleep(200);
                AppHost.await(() -> true);
                return content.equals(Misc.texts(rows, R.id.message_content_tv).get(0));
            });
            // the home renews its unread count at the next push: the server's count (the stub keeps no
            // pushed message; one seeded message was read meanwhile on another device)
            Misc.call("msgbox.read", "{\"ids\":[1]}");
            server.publish("T_NOTIFY_1", message, 0, false);
            AppHost.await(() -> "1".equals(unread.getText().toString()));
        } finally {
            if (server.isConnected()) server.disconnect();
            broker.stopServer();
            System.clearProperty("nktms.push.url");
        }
    }
}
