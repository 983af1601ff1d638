/*
 * Keeps the current user's permission codes as a static list of strings and answers each feature
 * check by exact, case-sensitive membership in that list. The list is loaded by either
 * setPermissions overload; before any load, or for a missing code, every check is false. Some
 * page-level checks combine two codes with OR, and several delegate to private query checks.
 * Separately, a static map links three integer print permission types to text labels. Only the
 * private constructor fills that map, so the name and type lookups see entries only after
 * getInstance has run once. Neither the list nor the map is synchronized.
 */
package com.alsalio.nktms.config;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionConfig {
    /**
     * volatile backs the double-checked locking in getInstance, so a non-null read also sees the
     * constructor's map entries.
     */
    private volatile static PermissionConfig mInstance;

    /**
     * These ids are the keys of PERMISSION_MAP. getPermissionType uses 0 to mean no match, so
     * these values must stay non-zero.
     */
    public static final int PERMISSION_PRINT_ORDER = 1;
    public static final int PERMISSION_PRINT_PROOF = 2;
    public static final int PERMISSION_PRINT_REBATE = 3;

    /**
     * Although static, this map is filled in the constructor. Because the constructor runs at most
     * once, each key is put only once.
     */
    private static final ArrayMap<Integer, String> PERMISSION_MAP = new ArrayMap<>();

    /**
     * Static, so every caller shares one list. The JSON setter may replace the list object, while
     * the list setter edits the current object in place.
     */
    private static List<String> mPermissions = new ArrayList<>();

    private PermissionConfig() {
        PERMISSION_MAP.put(PERMISSION_PRINT_ORDER, "打印小票");
        PERMISSION_MAP.put(PERMISSION_PRINT_PROOF, "打印返款");
        PERMISSION_MAP.put(PERMISSION_PRINT_REBATE, "打印回扣");
    }

    /**
     * The first successful call also populates PERMISSION_MAP through the constructor.
     */
    public static PermissionConfig getInstance() {
        if (mInstance == null) {
            synchronized (PermissionConfig.class) {
                if (mInstance == null)
                    mInstance = new PermissionConfig();
            }
        }
        return mInstance;
    }

    /**
     * Null JSON leaves the permissions unchanged. Otherwise the list is cleared before parsing. If
     * the parse returns null, the cleared list remains; if it throws, the exception reaches the
     * caller and the user is left with no permissions. On success, the parsed list object itself
     * becomes the stored list.
     */
    public void setPermissions(String json) {
        if (json == null) {
            return;
        }
        mPermissions.clear();
        List<String> parsed = GsonUtil.getGsonInstance().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // 空 JSON 解析结果为 null 时保留空列表
        if (parsed != null) {
            mPermissions = parsed;
        }
    }

    /**
     * Null is ignored. Otherwise the contents are copied into the stored list, so later changes to
     * the argument do not alter the stored permissions.
     */
    public void setPermissions(List<String> permissions) {
        if (permissions != null) {
            mPermissions.clear();
            mPermissions.addAll(permissions);
        }
    }

    /**
     * 统计查询-运量统计-主页查询权限
     */
    public boolean isStatisticMainEnable() {
        // This if/return form is equivalent to returning contains directly; the match is exact, so
        // a code that differs only in case does not grant access.
        if (mPermissions.contains("reportOperation.query"))
            return true;
        return false;
    }

    /**
     * 异常处理-主页查询权限
     */
    public boolean isErrorMainEnable() {
        if (mPermissions.contains("abnormal.query"))
            return true;
        return false;
    }

    /**
     * 异常处理-编辑权限
     */
    public boolean isErrorEditEnable() {
        if (mPermissions.contains("abnormal.edit"))
            return true;
        return false;
    }

    /**
     * 异常处理-异常关联
     */
    public boolean isErrorNoMainCargoEnable() {
        if (mPermissions.contains("unrelated.query"))
            return true;
        return false;
    }

    /**
     * 异常处理-异常关联-编辑
     */
    public boolean isErrorNoMainCargoEditEnable() {
        if (mPermissions.contains("unrelated.edit"))
            return true;
        return false;
    }

    /**
     * 开单处理-主页权限
     */
    public boolean isMakeOrderMainEnable() {
        if (mPermissions.contains("order.edit"))
            return true;
        return false;
    }

    /**
     * 运单-主页权限
     */
    public boolean isOrderManagerMainEnable() {
        // The main page is visible exactly when the order query code is held.
        return isOrderManagerQueryEnable();
    }

    /**
     * 运单-查询权限
     */
    private boolean isOrderManagerQueryEnable() {
        if (mPermissions.contains("order.query"))
            return true;
        return false;
    }

    /**
     * 运单管理-更新或者取消收件权限
     */
    public boolean isOrderManagerModifyOrCancelEnable() {
        // Holding either the modify code or the cancel code is enough.
        return isOrderManagerModifyEnable() || isOrderManagerCancelEnable();
    }

    /**
     * 运单管理-更新收件权限
     */
    public boolean isOrderManagerModifyEnable() {
        if (mPermissions.contains("order.modify"))
            return true;
        return false;
    }

    /**
     * 运单管理-取消收件权限
     */
    public boolean isOrderManagerCancelEnable() {
        if (mPermissions.contains("order.cancel"))
            return true;
        return false;
    }

    /**
     * 打印-分拨-出发权限可见
     */
    public boolean isAllotDepartMainQueryEnable() {
        // The page opens with either the allot query code or the depart query code.
        return isAllotQueryEnable() || isDepartQueryEnable();
    }

    /**
     * 打印-分拨-查询权限
     */
    private boolean isAllotQueryEnable() {
        if (mPermissions.contains("allot.query"))
            return true;
        return false;
    }

    /**
     * 打印-分拨-编辑权限
     */
    public boolean isAllotEditEnable() {
        if (mPermissions.contains("allot.edit"))
            return true;
        return false;
    }

    /**
     * 打印-出发-查询权限
     */
    private boolean isDepartQueryEnable() {
        if (mPermissions.contains("depart.query"))
            return true;
        return false;
    }

    /**
     * 打印-出发-编辑权限
     */
    public boolean isDepartEditEnable() {
        if (mPermissions.contains("depart.edit"))
            return true;
        return false;
    }

    /**
     * The code uses a hyphen, "depart.cancel-depart", and must match that spelling exactly.
     */
    public boolean isDepartCancleDepartEnable() {
        if (mPermissions.contains("depart.cancel-depart"))
            return true;
        return false;
    }

    /**
     * 打印-到达-取消到达权限
     */
    public boolean isArrivalCancelArrivedEnable() {
        if (mPermissions.contains("arrival.cancel-arrived"))
            return true;
        return false;
    }

    /**
     * 打印-到达-主页权限
     */
    public boolean isArrivalMainEnable() {
        // The arrival main page depends only on the arrival query code.
        return isArrivalQueryEnable();
    }

    /**
     * 打印-到达-查询权限
     */
    private boolean isArrivalQueryEnable() {
        if (mPermissions.contains("arrival.query"))
            return true;
        return false;
    }

    /**
     * 打印-到达-编辑权限
     */
    public boolean isArrivalEditEnable() {
        if (mPermissions.contains("arrival.edit"))
            return true;
        return false;
    }

    /**
     * 配送主页权限
     */
    public boolean isDeliveryMainEnable() {
        return isDeliveryQueryEnable();
    }

    /**
     * 配送查询权限
     */
    private boolean isDeliveryQueryEnable() {
        if (mPermissions.contains("delivery.query"))
            return true;
        return false;
    }

    /**
     * 配送编辑权限
     */
    public boolean isDeliveryEditEnable() {
        if (mPermissions.contains("delivery.edit"))
            return true;
        return false;
    }


    /**
     * 提货签收-主页权限
     */
    public boolean isOrderSignoffMainEnable() {
        // Either the sign-off query code or the pickup query code opens the page.
        return isOrderSignoffQueryEnable() || isOderPickUpQueryEnable();
    }

    /**
     * 签收查询权限
     */
    public boolean isOrderSignoffQueryEnable() {
        if (mPermissions.contains("orderSignoff.query"))
            return true;
        return false;
    }

    /**
     * 签收编辑权限
     */
    public boolean isOrderSignoffEditEnable() {
        if (mPermissions.contains("orderSignoff.edit"))
            return true;
        return false;
    }

    /**
     * 上门提货查询权限
     */
    private boolean isOderPickUpQueryEnable() {
        if (mPermissions.contains("orderPickup.query"))
            return true;
        return false;
    }

    /**
     * 上门提货编辑权限
     */
    public boolean isOrderPickUpEditEnable() {
        if (mPermissions.contains("orderPickup.edit"))
            return true;
        return false;
    }

    /**
     * 开单-打印标签
     */

    public boolean isPrintLabelActive() {
        // These "print.*" codes are checked in the list and are not related to the numeric
        // PERMISSION_* constants or their labels.
        return mPermissions.contains("print.printLabel");
    }

    /**
     * 开单-打印回扣
     */
    public boolean isPrintRebateActive() {
        return mPermissions.contains("print.printRebate");
    }

    /**
     * 开单-打印返款
     */
    public boolean isPrintProofActive() {
        return mPermissions.contains("print.printProof");
    }

    /**
     * 开单-打印单票
     */
    public boolean isPrintOrderActive() {
        return mPermissions.contains("print.printOrder");
    }

    /**
     * 根据名称获取权限类型
     */
    public int getPermissionType(String name) {
        // Performs a linear scan over the stored labels and calls equals on each stored value, so
        // a null name simply finds no match. Returns 0 when nothing matches, including before the
        // map is filled. Example: passing the label stored for key 2 returns 2.
        for (int i = 0; i < PERMISSION_MAP.size(); i++) {
            if (PERMISSION_MAP.valueAt(i).equals(name)) {
                return PERMISSION_MAP.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * 获取权限名称
     */
    public String getPermissionName(int type) {
        // The int is boxed for the lookup; an unknown type, or a call before the map is filled,
        // returns null.
        return PERMISSION_MAP.get(type);
    }

    /**
     * 运单改址-查询权限
     */
    public boolean isOrderChangeActive() {
        // The order_change and order_fee_change codes use underscores, unlike the dotted
        // camel-case codes above.
        return mPermissions.contains("order_change.query");
    }


    /**
     * 运单改址-编辑权限
     */
    public boolean isOrderChangeActiveEdit() {
        return mPermissions.contains("order_change.edit");
    }

    /**
     * 改费-查询权限
     */
    public boolean isOrderFeeChangeActive() {
        return mPermissions.contains("order_fee_change.query");
    }

    /**
     * 改费-编辑权限
     */
    public boolean isOrderFeeChangeActiveEdit() {
        return mPermissions.contains("order_fee_change.edit");
    }

    /**
     * 装货-扫描-权限
     */
    public boolean isAllotBarScanActive() {
        return mPermissions.contains("barcodeScan.allot");
    }

    /**
     * 卸货-扫描-权限
     */
    public boolean isUnloadBarScanActive() {
        return mPermissions.contains("barcodeScan.unload");
    }

    /**
     * 卸货-核对-权限
     */
    public boolean isCheckBarScanActive() {
        return mPermissions.contains("barcodeScan.check");
    }

    /**
     * 签收放货-查询权限
     */
    public boolean isCheckDeliveryManagement() {
        return mPermissions.contains("releaseCargo.query");
    }

    /**
     * 签收放货-编辑权限
     */
    public boolean isCheckReleaseCargoEdit() {
        return mPermissions.contains("releaseCargo.edit");
    }

    /**
     * 签收取消权限
     */
    public boolean isCancelOrderSignOffEdit() {
        return mPermissions.contains("orderSignoffCancel.edit");
    }

    /**
     * 签收-打印签收单权限
     */
    private boolean isCheckOrderSignOffPrint() {
        return mPermissions.contains("orderSignoff.printOrderSignoff");
    }

    /**
     * 签收-打印电子回单权限
     */
    private boolean isCheckOrderSignOffPrintPod() {
        return mPermissions.contains("orderSignoff.printPod");
    }

    /**
     * 签收-打印按钮是否显示
     */
    public boolean isCheckSignoffPrintBtnShow() {
        // The print button shows when either of the two private sign-off print codes is held.
        return isCheckOrderSignOffPrint() || isCheckOrderSignOffPrintPod();
    }


    /**
     * 财务操作-作业员申请权限
     */
    public boolean isFinancePayActive() {
        return mPermissions.contains("financeOperation.query");
    }

    /**
     * 财务申请打包权限
     */
    public boolean freightApplyFeeEnable() {
        // Each financeOperation code gates one fee type independently of the general query code
        // checked above.
        return mPermissions.contains("financeOperation.freight-applyFee");
    }
    /**
     * 代收款打包权限
     */
    public boolean collectApplyFeeEnable() {
        return mPermissions.contains("financeOperation.collect-applyFee");
    }
    /**
     * 作业费打包权限
     */
    public boolean operatorApplyFeeEnable() {
        return mPermissions.contains("financeOperation.operator-applyFee");
    }
    /**
     * 保险费打包权限
     */
    public boolean insureApplyFeeEnable() {
        return mPermissions.contains("financeOperation.insureFee-applyFee");
    }



    /**
     * 新单页面开单权限
     */
    public boolean netorderEnable() {
        // Either the edit code or the query code is enough to enable the page.
        return mPermissions.contains("intent_order.edit") || mPermissions.contains("intent_order.query");
    }

    /**
     * 返货揽件查询
     */
    public boolean returnOrderRecycleEnable() {
        return mPermissions.contains("podTake.query");
    }

    /**
     * 返货揽件编辑
     */
    public boolean returnOrderRecycleEditEnable() {
        return mPermissions.contains("podTake.edit");
    }

    /**
     * 返货揽件取消
     */
    public boolean returnOrderRecycleCancle() {
        return mPermissions.contains("podTake.cancel");
    }

    /**
     * 返货发放查询
     */
    public boolean returnOrderGrantEnable() {
        return mPermissions.contains("podPut.query");
    }

    /**
     * 返货发放编辑
     */
    public boolean returnOrderGrantEditEnable() {
        return mPermissions.contains("podPut.edit");
    }

    /**
     * 返货发放取消
     */
    public boolean returnOrderGrantCancle() {
        return mPermissions.contains("podPut.cancel");
    }

    /**
     * 班次开启查询
     */
    public boolean carLabelQueryable(){
        // Both shift checks read the transitPlan codes and are independent of MakeConfig's
        // transitPlanFlag setting.
        return mPermissions.contains("transitPlan.query");
    }

    /**
     * 班次开启编辑权限
     */
    public boolean carLabelEditable(){
        return mPermissions.contains("transitPlan.edit");
    }
}
