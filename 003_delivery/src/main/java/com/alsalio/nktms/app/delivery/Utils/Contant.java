/*
 * Shared int codes and string keys for the delivery screens. REQUEST_* and RESULT_* values are
 * request and result codes. HTTP_* values are the what codes that tell request replies apart in
 * handler callbacks. KEY_* and ALLOT_KEY_* strings name extras passed between screens.
 */
package com.alsalio.nktms.app.delivery.Utils;

public interface Contant {

    /**
     * Most request codes here sit in 0x0301–0x0305 and the result codes in 0x0201–0x0205, but
     * REQUEST_DELIVERY_FREIGHT is 0x10.
     */
    int REQUEST_DELIVERY_ADD = 0x0301;
    int RESULT_DELIVERY_ADD_SUCEESSFULL = 0x0202;
    int HTTP_DELIVERY_CANCEL_WHAT = 0x05;
    String KEY_DELIVERY_ID = "ID";
    String KEY_DELIVERY_MODEL = "DeliveryResponse";


    int REQUEST_DELIVERY_DRIVER = 0x0302;

    String KEY_DELIVERY_DRIVER = "DriverModel";
    String KEY_DELIVERY_CHOOSE_TRUCK = "truck";
    int REQUEST_DELIVERY_SELECT_TRUCK = 0x0303;
    int RESULT_DELIVERY_SELECT_TRUCK = 0x0203;
    /**
     * ChooseCarActivity passes this to loadData on every search edit. Its onHandlerResult matches
     * it to replace the list rows.
     */
    int HTTP_DELIVERY_CHOOSE_CAR = 0x07;
    int HTTP_DELIVERY_CHOOSE_PUSHER = 0x10;


    String KEY_DELIVERY_ORDERLIST = "orderList";
    String KEY_DELIVERY_ADD = "addList";
    String KEY_DELIVERY_ALLOTNUM = "allotNum";
    String KEY_DELIVERY_DELIVERYFEE = "deliveryFee";
    int REQUEST_DELIVERY_SELECT_DRIVER = 0x0304;
    int RESULT_DELIVERY_SELECT_DRIVER = 0x0205;


    int RESULT_DELIVERY_FEE = 0x0204;
    int HTTP_DELIVERY_MODIFI_ADD = 0x09;
    int HTTP_DELIVERY_DETAIL_WHAT = 0x03;
    int REQUEST_DELIVERY_FREIGHT = 0X10;


    int REQUEST_MODIFY_BTACH = 0x0305;
    int RESULT_DELIVERY_MODIFY_ADD_SUCCESSFULL = 0x201;

    //allot 使用的key
    String ALLOT_KEY_TARGET_ID = "allot_target_id";
    String ALLOT_KEY_INVENTORY_LIST = "allot_invy_list";
    String ALLOT_KEY_REDIRECT = "allot_redirect";
    /**
     * MainActivity reads this as a boolean result extra with a default of false. Only true
     * triggers a list reload.
     */
    String ALLOT_KEY_MAKEALLOT = "allot_make";
    String ALLOT_KEY_DRIVER1 = "allot_driver1";
    String ALLOT_KEY_DRIVER2 = "allot_driver2";
    String ALLOT_KEY_ALLOTNUM = "allot_num";
    String ALLOT_KEY_DETAL_FLAG = "allot_detail_flag";
    String ALLOT_KEY_SEARCH_LIST = "allot_search_list";
    String ALLOT_KEY_COLLECTFEE = "allot_collectfee";
    String ALLOT_KEY_PAIDFEE = "allot_paidfee";
    String ALLOT_KEY_BUNDLE = "allot_bundle";
}
