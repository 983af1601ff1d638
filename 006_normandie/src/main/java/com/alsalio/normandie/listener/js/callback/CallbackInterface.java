/*
 * Turns strings returned from page JavaScript into navigation intents or events delivered to a
 * CallbackListener. dealCallbackJs routes each string. A "kcapp" string is parsed into an action
 * and params, then either mapped through actionMap to an intent action for dealIntentSkip, or sent
 * to handleEvent when no mapping exists. Any other non-"http" string is read as JSON share data.
 * The boolean result tells the caller whether the string was consumed. One lazily created instance
 * holds the action map.
 */
package com.alsalio.normandie.listener.js.callback;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alsalio.normandie.listener.js.params.JSCallbackParams;
import com.alsalio.normandie.listener.js.parser.CallbackUrlParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @categroy: 回调跳转处理
 */

public class CallbackInterface {

    private static CallbackInterface mInstance;
    /**
     * Maps a callback action name to an intent action string; a key mapped to null marks an event
     * handled without navigation.
     */
    private ArrayMap<String, String> actionMap;

    private CallbackInterface() {
        initActionMap();
    }

    /**
     * 初始化操作
     */
    private void initActionMap() {
        actionMap = new ArrayMap<>();
        actionMap.put("orderPage", "com.alsalio.freight.PublishOrder");                                       //正向发布单
        actionMap.put("couponPage", "com.alsalio.freight.activity.intercity.Coupon");                         //优惠券列表
        actionMap.put("share", "com.alsalio.freight.activity.intercity.CouponShare");                         //优惠券分享
        actionMap.put("creatShopCoupon", "com.alsalio.freight.activity.action.COUPON_MANAGE");               //创建店铺优惠券
        // Stored as null, so getIntentAction returns null for it and dealCallbackJs sends this
        // action to handleEvent instead of dealIntentSkip.
        actionMap.put("callEvent", null);                                                                         //拨打电话
    }

    /**
     * @categroy : 单例
     */
    public static CallbackInterface getInstance() {
        // The instance is created on the first call and then reused, so the action map is built
        // only once.
        if (mInstance == null) {
            mInstance = new CallbackInterface();
        }
        return mInstance;
    }


    /**
     * 处理回调
     *
     * @param javascriptReturn 回调
     */
    public boolean dealCallbackJs(String javascriptReturn, CallbackListener listener) {
        boolean isCoverd = false;
        // Null input and strings starting with "http" (including "https") fall through both
        // branches and return false.
        if (javascriptReturn != null && javascriptReturn.startsWith("kcapp")) {
            JSCallbackParams param = CallbackUrlParser.parseJSCallback(javascriptReturn);
            String action = getIntentAction(param.action);
            // For example, action "couponPage" maps to a non-empty action and goes to
            // dealIntentSkip, while "callEvent" maps to null and goes to handleEvent.
            if (!TextUtils.isEmpty(action)) {
                isCoverd = dealIntentSkip(listener, param, action);
            } else {
                isCoverd = handleEvent(listener, param);
            }
        } else if (javascriptReturn != null && !javascriptReturn.startsWith("http")) {
            // Any other string is treated as a JSON share object; if parsing fails, the exception
            // is printed and false is returned, so the caller handles the string itself.
            try {
                JSONObject param = new JSONObject(javascriptReturn);
                // The listener receives the intent under the "intent" key; isCoverd only becomes
                // true if both the parse and the callback return normally.
                listener.callback("intent", dealShareIntent(param));
                isCoverd = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isCoverd;
    }

    /**
     * 处理分享的跳转
     *
     * @param param json
     * @return intent
     */
    public Intent dealShareIntent(JSONObject param) {
        // Uses the same extra keys that SocialShareActivity reads. optString gives an empty
        // string, not null, for any field missing from the JSON.
        Intent intent = new Intent("com.alsalio.freight.activity.intercity.CouponShare");
        intent.putExtra("title", param.optString("title"));
        intent.putExtra("content", param.optString("content"));
        intent.putExtra("longTitle", param.optString("longTitle"));
        intent.putExtra("pic", param.optString("pic"));
        intent.putExtra("link", param.optString("link"));
        return intent;
    }

    /**
     * 处理页面的跳转
     *
     * @param listener listener
     * @param param    param
     * @param action   跳转
     * @return isCoverd 是否覆盖
     */
    private boolean dealIntentSkip(CallbackListener listener, JSCallbackParams param, String action) {
        boolean isCoverd = false;
        // Switches on the raw action name, not the mapped action. A mapped name without a case
        // here leaves the result false.
        switch (param.action) {
            case "orderPage":
                Intent intent = new Intent(action);
                // Only the order page gets this fixed "from" extra; the parsed params are added
                // after it and can override it if they include a "from" key.
                intent.putExtra("from", "part");
                // Copies each parsed param into the intent in map order as a string extra.
                if (param.params != null) {
                    int count = param.params.size();
                    for (int i = 0; i < count; i++) {
                        intent.putExtra(param.params.keyAt(i), param.params.valueAt(i));
                    }
                }
                listener.callback("intent", intent);
                isCoverd = true;
                break;
            case "couponPage":
                Intent intentCoupon = new Intent(action);
                listener.callback("intent", intentCoupon);
                isCoverd = true;
                break;
            case "share":
                Intent intentShare = new Intent(action);
                if (param.params != null) {
                    int count = param.params.size();
                    for (int i = 0; i < count; i++) {
                        intentShare.putExtra(param.params.keyAt(i), param.params.valueAt(i));
                    }
                }
                listener.callback("intent", intentShare);
                isCoverd = true;
                break;
            case "creatShopCoupon":
                Intent intentShopCoupon = new Intent(action);
                listener.callback("intent", intentShopCoupon);
                isCoverd = true;
                break;
        }
        return isCoverd;
    }


    /**
     * 处理事件
     *
     * @param listener listener
     * @param param param
     * @return isCoverd 是否覆盖
     */
    private boolean handleEvent(CallbackListener listener, JSCallbackParams param) {
        boolean isCoverd = false;
        switch (param.action) {
            // The number is the value of the first parsed param, whatever its key; with no params
            // the listener gets a null number.
            case "callEvent":    //拨打电话
                String number = null;
                if (param.params != null) {
                    number = param.params.valueAt(0);
                }
                listener.callback("call_event", number);
                isCoverd = true;
                break;
        }
        return isCoverd;
    }


    /**
     * 获取 intent
     *
     * @param key 名字
     * @return action, 跳转
     */
    private String getIntentAction(String key) {
        // Returns null both for unknown names and for names mapped to null, and the caller treats
        // both as "no intent".
        return actionMap.get(key);
    }

}
