/*
 * Gathers the string keys and integer codes shared across screens: Intent and Bundle extra keys,
 * stored entry names, Wi-Fi setting kinds, and activity request and result codes. SEARCH_ORDER_URL
 * is fixed once at class load from the configured H5 base, and its %s slot takes a waybill number
 * through String.format.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.http.HttpUrlManager;

/**
 * TMS常量
 */
public class Constants {

    /**
     * 用到的Intent、Bundle常量
     */
    public class IntentBundle {
        public static final String BUNDLE_ORDER_DETAIL_GONE_PRINT = "gonePrint";
    }

    /**
     * 用于User-Agent数据传送
     */
    public static final String USER_LOG_NAME = "uln";

    /**
     * 搜索运单在线链接
     */
    public static final String SEARCH_ORDER_URL = HttpUrlManager.getH5Url() + "/mobile/bill-track.html?number=%s";

    /**
     * SharedPreferences 文件名
     */
    public static final String NAME_SHAREPREFERENCCE = "nktms_alsalio";

    /**
     * Changing any key value below orphans data or extras written under the old string.
     */
    public static final String MSG_READ_TAG = "msg_read_tag";

    public static final String SP_SIGN_OFF_MESSAGE = "sp_sign_off_message";

    public static final String SP_SIGN_OFF_PRINT = "sp_sign_off_print";

    public static final String SP_SIGN_OFF_PRINT_LABEL = "sp_sign_off_print_receipt_label";
    /**
     * Three distinct codes select which Wi-Fi setting kind is being configured: label, order or
     * pickup.
     */
    public static class WIFISETTING_TYPE {
        public static final int TYPE_LABEL = 1;
        public static final int TYPE_ORDER = 2;
        public static final int TYPE_PICKUP = 3;
    }
    /**
     * 通讯
     */
    public static class ACTIVITY_REQUEST {
        /**
         * Request code 0x1001 (4097) starts order editing; the result EDIT_ORDER_SUCCESS is a
         * separate value, 0x10001 (65537), so handlers must compare each against its own constant.
         */
        public static final int EDIT_ORDER = 0x1001;
    }

    public static class ACTIVITY_RESULT {
        /**运单编辑成功*/
        public static final int EDIT_ORDER_SUCCESS = 0x10001;
    }

    /**传递KEY*/
    public static final String ACTIVITY_KEY_ORDER_STATE = "orderstate";//运单状态
    public static final String ACTIVITY_KEY_ORDERID = "orderId";//运单ID
    public static final String ACTIVITY_KEY_CREATED = "created";//开单时间
    public static final String ACTIVITY_KEY_ORDER_NUMBER = "ordernumber";//运单号码
    public static final String ACTIVITY_KEY_SHOW_MESSAGE_NUMBER = "messagenumber";//消息通知条数
    public static final String ACTIVITY_KEY_SOURCE_STATION = "sourceStation";//开单开单网点ID和NAME
    public static final String ACTIVITY_KEY_STATUS_NAME = "statusName";//开单当前状态

    /**已读通知的ID */
    public static final String NOTICE_HAS_READ_IDS = "saved_spdatas_has_read";
}
