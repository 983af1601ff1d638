/*
 * Holds the string constants for callbacks raised from web pages: the fixed head value, the action
 * names a callback can be turned into, the keys that name the page or event a callback refers to,
 * and the keys used to pass data along with them.
 */
package com.alsalio.normandie.listener.js.constant;

/**
 * 网页回调常量
 */
public class JSCallbackConstant {

    /**
     * CallbackUrlParser copies this value into the head of every parsed callback, whatever the URL
     * itself starts with.
     */
    public static final String HEAD = "kcapp";

    public static class CallbackActions {
        public static final String ORDER_PUBLISH_ACTION = "com.alsalio.freight.PublishOrder";
        public static final String SOCIAL_SHARE_ACTION = "com.alsalio.freight.activity.intercity.CouponShare";
        public static final String COUPON_ACTION = "com.alsalio.freight.activity.intercity.Coupon";
        public static final String CREAT_SHOP_COUPON_ACTION = "com.alsalio.freight.activity.action.COUPON_MANAGE";
    }

    public static class CallbackActionKeys {
        public static final String ORDER_PUBLISH_PAGE = "orderPage";
        public static final String COUPON_PAGE = "couponPage";
        public static final String SHARE_EVENT = "share";
        public static final String CALL_EVENT = "callEvent";
        public static final String CREAT_SHOP_COUPON_PAGE = "creatShopCoupon";
    }

    public static class CallbackKeys {
        public static final String KEY_INTENT = "intent";
        public static final String KEY_CALL_EVENT = "call_event";
    }
}
