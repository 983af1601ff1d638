/*
 * Maps each permission check that the older screens use onto one PermissionConfig getter, which is
 * read again on every call, so nothing is cached here. Several names share one answer: each
 * is...Enabled method that calls a has...Permission method returns the same value as that method.
 * Net orders, the three print tickets and the three fee kinds have no has...Permission form and
 * read PermissionConfig directly.
 */
package com.alsalio.nktms.config;

/**
 * The older screens' names for the user's permissions: each answers from PermissionConfig.
 * The has...Permission names serve the home grid, the is...Enabled names the menu editor.
 */
public class AppConfig {

    /**
     * Eager singleton built when the class loads; the private constructor keeps other code from
     * making a second one.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Asks PermissionConfig.getInstance on every call instead of keeping a reference, so each
     * check uses whatever that method returns at that moment.
     */
    private static PermissionConfig p() {
        return PermissionConfig.getInstance();
    }

    public boolean hasMakeOrderPermission() { return p().isMakeOrderMainEnable(); }
    public boolean hasBillManagerPermission() { return p().isOrderManagerMainEnable(); }
    public boolean hasModifyOrderPermission() { return p().isOrderChangeActive(); }
    public boolean hasDeparturePermission() { return p().isAllotDepartMainQueryEnable(); }
    public boolean hasArrivalPermission() { return p().isArrivalMainEnable(); }
    /**
     * Two names that look alike check different permissions: hasDeliverPermission reads
     * isDeliveryMainEnable, while hasDeliveryPermission below reads isCheckReleaseCargoEdit.
     */
    public boolean hasDeliverPermission() { return p().isDeliveryMainEnable(); }
    public boolean hasDeliveryPermission() { return p().isCheckReleaseCargoEdit(); }
    public boolean hasSignPermission() { return p().isOrderSignoffMainEnable(); }
    public boolean hasSignQueryPermission() { return p().isOrderSignoffQueryEnable(); }
    public boolean hasScanLoadPermission() { return p().isAllotBarScanActive(); }
    public boolean hasScanUnloadPermission() { return p().isUnloadBarScanActive(); }
    public boolean hasInventoryPermission() { return p().isCheckBarScanActive(); }
    /**
     * Release cargo reads isCheckDeliveryManagement, not the delivery permission above;
     * isCargoManagerEnabled depends on it.
     */
    public boolean hasReleaseCargoPermission() { return p().isCheckDeliveryManagement(); }
    public boolean hasFinancePayPermission() { return p().isFinancePayActive(); }
    public boolean hasExceptionCargoPermission() { return p().isErrorMainEnable(); }
    public boolean hasFundChangePermission() { return p().isOrderFeeChangeActive(); }
    public boolean hasNoOwnerCargoPermission() { return p().isErrorNoMainCargoEnable(); }
    public boolean hasStatisticPermission() { return p().isStatisticMainEnable(); }
    /**
     * canCancelSign and canPrintSign have no is...Enabled form.
     */
    public boolean canCancelSign() { return p().isCancelOrderSignOffEdit(); }
    public boolean canPrintSign() { return p().isCheckSignoffPrintBtnShow(); }

    public boolean isBillEnabled() { return hasMakeOrderPermission(); }
    public boolean isNetOrderEnabled() { return p().netorderEnable(); }
    /**
     * The order list and order management entries both follow isOrderManagerMainEnable, so they
     * are always shown or hidden together.
     */
    public boolean isOrderListEnabled() { return hasBillManagerPermission(); }
    public boolean isOrderManageEnabled() { return hasBillManagerPermission(); }
    public boolean isDepartureEnabled() { return hasDeparturePermission(); }
    public boolean isArrivalEnabled() { return hasArrivalPermission(); }
    public boolean isDeliverEnabled() { return hasDeliverPermission(); }
    /**
     * The cargo manager entry follows hasReleaseCargoPermission, which means
     * isCheckDeliveryManagement.
     */
    public boolean isCargoManagerEnabled() { return hasReleaseCargoPermission(); }
    public boolean isSignListEnabled() { return hasSignPermission(); }
    public boolean isSignQueryEnabled() { return hasSignQueryPermission(); }
    public boolean isScanDepartureEnabled() { return hasScanLoadPermission(); }
    public boolean isScanArrivalEnabled() { return hasScanUnloadPermission(); }
    public boolean isStockTakingEnabled() { return hasInventoryPermission(); }
    public boolean isPaymentEnabled() { return hasFinancePayPermission(); }
    public boolean isAbnormalEnabled() { return hasExceptionCargoPermission(); }
    public boolean isModifyOrderEnabled() { return hasModifyOrderPermission(); }
    public boolean isFundMovementEnabled() { return hasFundChangePermission(); }
    public boolean isNoMainCargoEnabled() { return hasNoOwnerCargoPermission(); }
    public boolean isRevenueEnabled() { return hasStatisticPermission(); }
    /**
     * The print ticket checks read PermissionConfig directly because they have no has...Permission
     * counterpart.
     */
    public boolean isLabelPrintEnabled() { return p().isPrintLabelActive(); }
    public boolean isOrderTicketEnabled() { return p().isPrintOrderActive(); }
    public boolean isRefundTicketEnabled() { return p().isPrintProofActive(); }
    public boolean isRebateTicketEnabled() { return p().isPrintRebateActive(); }

    /**
     * 1 order ticket, 2 refund (proof) ticket, 3 rebate ticket.
     */
    public String getTicketName(int type) {
        // Passes the type straight to PermissionConfig.getPermissionName; the answer for any type
        // other than 1 to 3 depends on that method.
        return p().getPermissionName(type);
    }

    /**
     * Looks the ticket type up by name through PermissionConfig.getPermissionType. It is the
     * lookup in the other direction from getTicketName.
     */
    public int getTicketType(String name) {
        return p().getPermissionType(name);
    }

    /**
     * The three fee application checks (freight, collection on delivery, organization expense)
     * read PermissionConfig directly.
     */
    public boolean isFreightPayEnabled() { return p().freightApplyFeeEnable(); }
    public boolean isCodPayEnabled() { return p().collectApplyFeeEnable(); }
    public boolean isOrgExpenseEnabled() { return p().operatorApplyFeeEnable(); }
}
