/*
 * Sends custom analytics events through Umeng's MobclickAgent, with one public method per tracked
 * user action. Every method fetches the Application from NormandieHelper's singleton and passes it
 * with a fixed event ID string. Some methods also attach a String-to-String attribute map, built
 * from the caller's argument or from a fixed label chosen by a code. The class holds no state of
 * its own, and callers reach it through getInstance(), which hands out one lazily created
 * instance. Each call reads the Application at the moment of sending, so NormandieHelper must be
 * able to supply it whenever any event method runs.
 */
package com.alsalio.nktms.utils;

import com.alsalio.normandie.NormandieHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * description:umeng自己定义事件
 */

public class UmengEventUtils {

    /**
     * Private so that the only instance is the one SingletonLoader creates. There are no fields,
     * so the instance exists only to let callers chain getInstance().eventX().
     */
    private UmengEventUtils() {
    }

    /**
     * Reading SingletonLoader.INSTANCE triggers the nested class's initialization on the first
     * call. The JVM runs that initialization once, under its class-init lock, so concurrent first
     * calls all receive the same object without explicit synchronization.
     */
    public static UmengEventUtils getInstance(){
        return SingletonLoader.INSTANCE;
    }

    /**
     * Holder for the lazy singleton. It is not loaded until getInstance() first touches it, so
     * merely loading UmengEventUtils creates no instance.
     */
    private static class SingletonLoader{
        private static final UmengEventUtils INSTANCE=new UmengEventUtils();
    }
    /**
     * 下单上传
     * @param linkedTreeMap
     */
    public void eventOperationMakeOrder(Map<String, String> linkedTreeMap){
        // A null map selects the onEvent overload without attributes, so the same
        // operation_make_order ID is reported either bare or with attributes. A non-null but empty
        // map still goes through the attribute overload.
        if(linkedTreeMap == null){
            MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_make_order");
        }else {
            // The caller's map is passed on as it is, so its keys and values become the event's
            // attributes exactly as the caller built them.
            MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_make_order", linkedTreeMap);
        }
    }

    /**
     * 网点下单上传
     */
    public void eventOperationNetworkOrder() {
        // Like the other no-argument methods, this sends only the event ID. The ID string, not the
        // method name, is what appears in the analytics data. Renaming the method changes nothing
        // that is reported, while editing the string reports under a different ID.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_network_order");
    }

    /**
     * 订单管理上传
     */
    public void eventOperationOrderManage() {
        // The reported ID ends in manager while the method name says Manage; lookups in the
        // analytics data must use the string as written.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_order_manager");
    }

    /**
     * 分单出发上传
     */
    public void eventOperationAllocateDepart() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_allocate_depart");
    }

    /**
     * 车辆确认出发上传
     */
    public void eventOperationCarConfirmation() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_car_confirmation");
    }

    /**
     * 送货上门上传
     */
    public void eventOperationDeliveryVisit() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_delivery_visit");
    }

    /**
     * 点击签收上传
     */
    public void eventOperationSignOrder() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_sign_order");
    }

    /**
     * 签收查询上传
     */
    public void eventOperationSignSearch() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_sign_search");
    }

    /**
     * 分单扫描上传
     */
    public void eventOperationAllocateScan() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_allocate_scan");
    }

    /**
     * 卸车扫描上传
     */
    public void eventOperationUnloadScan() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_unload_scan");
    }

    /**
     * 库存盘点上传
     */
    public void eventOperationInventoryCheck() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_inventory_check");
    }

    /**
     * 收放管理上传
     */
    public void eventOperationReleaseCargoManage() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_release_cargo_manage");
    }

    /**
     * 财务付款上传
     */
    public void eventOperationFinancePay() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "operation_finance_pay");
    }

    /**
     * 错货详情上传
     */
    public void eventErrorErrorCargo() {
        // The four error_ IDs form their own prefix group, separate from the operation_ IDs above;
        // the method names follow the same prefix.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "error_error_cargo");
    }

    /**
     * 修改申请上传
     */
    public void eventErrorModifyOrderApply() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "error_modify_order_apply");
    }

    /**
     * 款项变更详情上传
     */
    public void eventErrorMoneyChanges() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "error_money_changes");
    }

    /**
     * 无主货件上传
     */
    public void eventErrorNoMainCargo() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "error_no_main_cargo");
    }

    /**
     * 数据统计上传
     */
    public void eventStatisticsAllOperation() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "statistics_all_operation");
    }

    /**
     * 点击我的打印设置上传
     */
    public void eventMePrintSet() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "me_print_set");
    }

    /**
     * 点击我的条码装载设置上传
     */
    public void eventMeBarLoadSet() {
        // The ID is me_barload_set, with barload as one word, unlike the method name's BarLoad;
        // only the string matters for reporting.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "me_barload_set");
    }

    /**
     * 点击我的下单设置上传
     */
    public void eventMeMakeOrderSet() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "me_make_order_set");
    }

    /**
     * 点击分单扫描-列表-右上角查询按钮
     */
    public void eventAllocateScanListSearch() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_list_search");
    }

    /**
     * 点击分单扫描-新增分单上传
     */
    public void eventAllocateScanNewAddAllocate() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_new_add_allocate");
    }

    /**
     * 点击分单扫描-点击右上角进行扫描意向码上传
     */
    public void eventAllocateScanToIntentBarcode() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_to_intent_barcode");
    }

    /**
     * 点击分单扫描-筛选出的列表中点击进入批次详情
     */
    public void eventAllocateScanIntoBatchDetail() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_into_batch_detail");
    }

    /**
     * 点击分单扫描--进入批次详情--批次下单个分单item点击扫描分单
     */
    public void eventAllocateScanItemScanAllocate() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_item_scan_allocate");
    }

    /**
     * 点击分单扫描--进入批次详情--批次下单个分单item点开始装车
     */
    public void eventAllocateScanItemStartCar() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_item_start_car");
    }

    /**
     * 点击分单扫描--新增分单--意向码扫描完成并拦截
     */
    public void eventAllocateScanBarcodeHold() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_barcode_hold");
    }

    /**
     * 点击分单扫描--新增分单--意向码扫描完成并拦截并开始出发
     */
    public void eventAllocateScanBarcodeHoldAndStartCar() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_barcode_hold_and_start_car");
    }

    /**
     * 点击分单扫描--新增分单--意向码扫描完成并撤销分单
     */
    public void eventAllocateScanBarcodeRemoveAllocate() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "allocate_scan_barcode_remove_allocate");
    }

    /**
     * 点击卸车扫描--卸车扫描列表--右上角查询按钮
     */
    public void eventUnloadScanListSearch() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "unload_scan_list_search");
    }

    /**
     * 点击卸车扫描--卸车扫描列表--进入批次详情
     */
    public void eventUnloadScanIntoBatchDetail() {
        // The reported ID is spelled unload_scan_into_barch_detail, and any query for this event
        // has to use that exact spelling.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "unload_scan_into_barch_detail");
    }

    /**
     * 点击卸车扫描--卸车扫描--进入批次详情--批次下单个分单item点击扫描卸车
     */
    public void eventUnloadScanItemScanUnload() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "unload_scan_item_scan_unload");
    }

    /**
     * 点击卸车扫描--意向码扫描--拦截
     */
    public void eventUnloadScanBarcodeHold() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "unload_scan_barcode_hold");
    }

    /**
     * 点击卸车扫描--意向码扫描--卸车完成并拦截
     */
    public void eventUnloadScanBarcodeHoldAndOver() {
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "unload_scan_barcode_hold_and_over");
    }

    /**
     * 根据planNumber分配按钮--列表
     */
    public void eventAllotListPlanNumToNewPc(){
        // This method and the next share one doc comment, and only the ID differs (new_pc versus
        // continue_pc). The two choices are told apart solely by which method the caller invokes.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_allot_list_new_pc");
    }

    /**
     * 根据planNumber分配按钮--列表
     */
    public void eventAllotListPlanNumToContinuePc(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_allot_list_continue_pc");
    }

    /**
     * 根据planNumber分配按钮--新增分配列表
     */
    public void eventAllotScanPlanNumToNewPc(){
        // Same pairing as the list pair above, but under plannum_allot_scan_ IDs, so list and scan
        // screens are counted separately.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_allot_scan_new_pc");
    }
    /**
     * 根据planNumber分配按钮--新增分配列表
     */
    public void eventAllotScanPlanNumToContinuePc(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_allot_scan_continue_pc");
    }

    /**
     * 根据planNumber到货--列表--最新计划号
     */
    public void eventUnloadListPlanNumRunning(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_unload_list_status_running");
    }

    /**
     * 根据planNumber到货--列表--已到计划号
     */
    public void eventUnloadListPlanNumArrived(){
        // This ID contains a double underscore after unload, unlike its scan counterpart below; it
        // must be matched as written.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_unload__list_status_arrived");
    }

    /**
     * 根据planNumber到货--新增分配卸车--最新计划号
     */
    public void eventUnloadScanPlanNumRunning(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_unload_scan_status_running");
    }

    /**
     * 根据planNumber到货--新增分配卸车--已到计划号
     */
    public void eventUnloadScanPlanNumArrived(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "plannum_unload_scan_status_arrived");
    }

    /**
     * From here on the methods have no doc comments, so each ID string is the only description of
     * what it reports.
     */
    public void eventDeliveryVisitTopSearch(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_top_search");
    }

    public void eventDeliveryVisitAddMake(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_add_make");
    }

    public void eventDeliveryVisitClickDetail(){
        // The ID says info_detail while the method says ClickDetail; reporting depends only on the
        // string.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_info_detail");
    }

    public void eventDeliveryVisitClickModify(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_detail_click_modify");
    }

    public void eventDeliveryVisitModifyHold(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_detail_click_modify_hold");
    }

    public void eventDeliveryVisitClickContinueAllot(){
        // continue in the ID corresponds to ContinueAllot in the method name. The _hold variant
        // below is a distinct event ID, not an attribute of this one.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_detail_click_continue");
    }

    public void eventDeliveryVisitContinueAllotHold(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "delivery_visit_detail_click_continue_hold");
    }

    public void eventSignListTopSearch(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_top_search");
    }

    /**
     * Maps the tab index to a fixed Chinese type label, one label each for 0, 1 and 2. For
     * example, which = 1 records type = 送货上门.
     */
    public void eventSignListTopClick(int which) {
        Map<String,String> linkedTreeMap = new HashMap<String,String>();
        switch (which) {
            case 0:
                linkedTreeMap.put("type", "客户自提");
                break;
            case 1:
                linkedTreeMap.put("type", "送货上门");
                break;
            case 2:
                linkedTreeMap.put("type", "外转");
                break;
        }
        // For any other index, such as 3 or -1, no case matches and the event is still sent,
        // carrying an empty attribute map.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_top_click_which", linkedTreeMap);
    }

    public void eventSignListClickSignBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_bottom_click_to_sign");
    }

    public void eventSignInfoClickSignBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_info_sign_btn");
    }

    public void eventSignInfoClickDetailBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_info_click_see_detail");
    }

    public void eventSignInfoClickMoneyTypeBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_info_money_type");
    }

    public void eventSignInfoClickPhotoBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_list_info_make_photo");
    }

    public void eventSignSearchTopSearch(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_top_search");
    }

    public void eventSignSearchTopClickFrom(String signFrom){
        Map<String,String> hashmap = new HashMap<String,String>();
        // The caller's string is stored unchanged under signFrom, so each distinct value passed
        // shows up as a separate attribute value.
        hashmap.put("signFrom",signFrom);
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_top_click_from",hashmap);
    }

    public void eventSignSearchTopClickTime(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_top_click_time");
    }

    public void eventSignSearchIntoDetail(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_into_detail");
    }

    /**
     * The method name says Cancle and the ID says cancel; the ID is what gets reported.
     */
    public void eventSignSearchDetailClickCancleSignBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_detail_cancel_sign");
    }

    public void eventSignSearchDetailClickPrintBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_detail_sign_print");
    }

    public void eventSignSearchCancleSignClickSubmitBtn(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "sign_search_cancel_sign_submit");
    }

    public void eventInventoryCheckTopClickStasus(String status){
        Map<String,String> hashmap = new HashMap<String,String>();
        // This method and the two that follow share one shape: a single attribute keyed status,
        // type or time, holding the caller's string as given.
        hashmap.put("status",status);
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "inventory_check_top_click_status",hashmap);
    }

    public void eventInventoryCheckTopClickType(String type){
        Map<String,String> hashmap = new HashMap<String,String>();
        hashmap.put("type",type);
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "inventory_check_top_click_type",hashmap);
    }

    public void eventInventoryCheckTopClickTime(String time){
        Map<String,String> hashmap = new HashMap<String,String>();
        hashmap.put("time",time);
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "inventory_check_top_click_time",hashmap);
    }

    public void eventInventoryCheckAddMake(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "inventory_check_add_make");
    }

    public void eventInventoryCheckContinue(boolean inList){
        Map<String,String> hashMap = new HashMap<String,String>();
        // The boolean picks one of two fixed labels under type: true for a tap on a list item,
        // false for a tap in the detail view. Both are reported under the single
        // inventory_check_continue ID.
        if (inList) {
            hashMap.put("type","列表item中点击");
        } else {
            hashMap.put("type","详情中点击");
        }
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "inventory_check_continue",hashMap);
    }

    public void eventInventoryCheckIntoDetail(){
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "inventory_check_into_detail");
    }

    public void eventFinancePayAddMake(String type) {
        Map<String,String> hashmap = new HashMap<String,String>();
        // Unlike eventFinancePaySubmitMake, the type attribute here is the caller's free string
        // rather than a label chosen from a code.
        hashmap.put("type",type);
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "finance_pay_add_make",hashmap);
    }

    public void eventFinancePaySubmitMake(int which) {
        Map<String,String> hashmap = new HashMap<String,String>();
        // Codes start at 1 here, unlike the 0-based index in eventSignListTopClick. For example,
        // which = 3 records whichType = 代收货款, while 0 or 4 match no case and send the event with
        // an empty map.
        switch (which) {
            case 1:
                hashmap.put("whichType","运费缴款");
                break;
            case 2:
                hashmap.put("whichType","营业支出报销");
                break;
            case 3:
                hashmap.put("whichType","代收货款");
                break;
        }
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "finance_pay_submit_make", hashmap);
    }

    public void eventStatisticsTopSearch(){
        // Sent with no attributes each time it is called, so repeated searches are counted
        // separately.
        MobclickAgent.onEvent(NormandieHelper.getInstance().getApplication(), "statistics_top_search");
    }

}
