/*
 * Keeps one MQTT client per process, tied to the current user eid. connect builds the client on
 * first use. It reconnects the client when the eid in its client id still matches, and otherwise
 * tears it down and builds a new one. Subscribing is not done here: PushCallback.connectComplete
 * calls doSubscribe, which records currLinkEid, and disconnect and PushCallback read that field to
 * know which topics are live. Client exceptions are printed and swallowed, so callers get no
 * failure signal.
 */
package com.alsalio.nktms.push;

import android.app.Application;
import android.content.Context;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.normandie.NormandieHelper;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 实时推送管理者
 */
public class PushManager {

    private volatile static PushManager mInstance;
    private MqttAsyncClient mPushClient;
    private String currLinkEid = "";
    /**
     * One options object is reused for every connect; the username and password are overwritten
     * before each connect call.
     */
    private MqttConnectOptions options = new MqttConnectOptions();

    private PushManager() {
        // With automatic reconnect the client restores a dropped link by itself and
        // connectComplete fires again.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        // MQTT行为参数配置
        options.setKeepAliveInterval(180);
    }

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static PushManager getInstance() {
        if (null == mInstance) {
            synchronized (PushManager.class) {
                if (null == mInstance) {
                    mInstance = new PushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 连接mqtt
     */
    public void connect() {
        String user = String.valueOf(MainConfig.getInstance().getUserEid());
        String pass = MainConfig.getInstance().getUserToken();
        Application application = NormandieHelper.getInstance().getApplication();
        if (mPushClient == null) {
            // 配置消息通道
            initMqttPushClient(user, pass, application);
        } else {
            String clientId = mPushClient.getClientId();
            String currEid = "";
            if (clientId != null) {
                // The eid is recovered by stripping the prefix from the client id, e.g. client id
                // "A_1024" gives "1024".
                currEid = clientId.replace(PushConstant.CLIENT_ID_PREV, "");
            }
            // user comes from String.valueOf, so it is never null; a match means the existing
            // client can be reused.
            if (user.equals(currEid)) {
                // 公司身份一致
                if (!mPushClient.isConnected()) {
                    try {
                        options.setUserName(user);
                        options.setPassword(pass.toCharArray());
                        // connect is asynchronous, and subscription follows later in
                        // PushCallback.connectComplete.
                        mPushClient.connect(options);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 公司身份变化，重新生成客户端
                if (mPushClient.isConnected()) {
                    try {
                        // Here the eid comes from the old client id, not from currLinkEid.
                        String prevTopic = PushConstant.MESSAGE_TOPIC_PREV + currEid;
                        mPushClient.unsubscribe(prevTopic);
                        mPushClient.disconnect();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Passing zero quiesce and disconnect timeouts and false for sending a
                        // disconnect packet is used because the link is already down.
                        mPushClient.disconnectForcibly(0, 0, false);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A closed client cannot be reused, so a new one is built right after.
                    mPushClient.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                initMqttPushClient(user, pass, application);
            }
        }
    }

    /**
     * 取消连接
     */
    public void disconnect() {
        try {
            if (null != mPushClient){
                if (mPushClient.isConnected()) {
                    // 取消主题，断开连接
                    String msgTopic = PushConstant.MESSAGE_TOPIC_PREV + currLinkEid;
                    String commTopic = PushConstant.COMMON_TOPIC_PREV + currLinkEid;
                    mPushClient.unsubscribe(msgTopic);
                    mPushClient.unsubscribe(commTopic);
                    mPushClient.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化客户端
     */
    private void initMqttPushClient(String user, String pass, Context context) {
        options.setUserName(user);
        options.setPassword(pass.toCharArray());
        try {
            // The broker address can be pointed elsewhere with the system property nktms.push.url.
            mPushClient = new MqttAsyncClient(System.getProperty("nktms.push.url", "tcp://push-server.example:8091"),
                    String.format("%s%s", PushConstant.CLIENT_ID_PREV, user), new MemoryPersistence());
            // 回调
            mPushClient.setCallback(new PushCallback());
            // Asynchronous connect: once the link is up, the PushCallback set above subscribes.
            mPushClient.connect(options);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    String getCurrLinkEid() {
        return currLinkEid;
    }

    /**
     * 订阅主题
     */
    void doSubscribe() {
        // The eid is read again from MainConfig when subscribing. It is stored so that disconnect
        // and PushCallback match the same topics.
        currLinkEid = String.valueOf(MainConfig.getInstance().getUserEid());
        try {
            // QoS 0 gives at-most-once delivery, with no redelivery of missed pushes.
            mPushClient.subscribe(PushConstant.MESSAGE_TOPIC_PREV + currLinkEid, 0);
            mPushClient.subscribe(PushConstant.COMMON_TOPIC_PREV + currLinkEid, 0);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

}
