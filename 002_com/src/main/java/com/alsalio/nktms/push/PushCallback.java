/*
 * Handles MQTT events for the client that PushManager builds. After each connection it asks
 * PushManager to subscribe, and it passes each arriving message to the activity stack as a push
 * event chosen by topic. Topics are matched against the prefixes plus the eid that PushManager
 * last subscribed with, and messages on any other topic are dropped.
 */
package com.alsalio.nktms.push;

import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.NormandieHelper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 消息回调
 */
public class PushCallback implements MqttCallbackExtended {

    @Override
    public void connectionLost(Throwable cause) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String currLinkEid = PushManager.getInstance().getCurrLinkEid();
        String msgTopic = PushConstant.MESSAGE_TOPIC_PREV + currLinkEid;
        String commTopic = PushConstant.COMMON_TOPIC_PREV + currLinkEid;
        // Message-topic pushes also clear the msg_read_tag flag before dispatch. Payload bytes are
        // decoded with the platform default charset.
        if (topic.equals(msgTopic)){
            // 消息推送
            SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(), "msg_read_tag", false);
            ActivityStack.dispatchPushEvent(PushConstant.ACTION_MESSAGE_ARRIVE, new String(message.getPayload()));
        }else if (topic.equals(commTopic)){
            // 通用推送
            ActivityStack.dispatchPushEvent(PushConstant.ACTION_COMMON_ARRIVE, new String(message.getPayload()));
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    /**
     * This runs on the first connect and on every automatic reconnect. With a clean session the
     * broker keeps no subscriptions, so they must be renewed each time.
     */
    @Override
    public void connectComplete(boolean b, String s) {
        // 连接成功后，订阅主题
        PushManager.getInstance().doSubscribe();
    }
}
