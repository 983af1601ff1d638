/*
 * Shared integer codes and string keys for the delivery and allot screens. The small numbers tag
 * delivery HTTP requests, the hex values are activity request and result codes, and the strings
 * name extras passed between screens.
 */
package com.alsalio.nktms.constants;

public interface Contant {
    int HTTP_DELIVERY_DETAIL_WHAT = 3;
    int HTTP_DELIVERY_CANCEL_WHAT = 5;
    int HTTP_DELIVERY_CHOOSE_CAR = 7;
    int HTTP_DELIVERY_MODIFI_ADD = 9;
    int REQUEST_DELIVERY_ADD = 0x301;
    int REQUEST_DELIVERY_MODIFY = 0x306;
    int REQUEST_MODIFY_BTACH = 0x305;
    int RESULT_DELIVERY_ADD_SUCEESSFULL = 0x202;
    int RESULT_DELIVERY_MODIFY_ADD_SUCCESSFULL = 0x201;

    String KEY_DELIVERY_ID = "ID";
    String KEY_DELIVERY_ALLOTNUM = "allotNum";
    String KEY_DELIVERY_ORDERLIST = "orderList";
    String KEY_DELIVERY_ADD = "addList";
    String ALLOT_KEY_DETAL_FLAG = "allot_detail_flag";
    String ALLOT_KEY_ALLOTNUM = "allot_num";
    String ALLOT_KEY_INVENTORY_LIST = "allot_invy_list";
}
