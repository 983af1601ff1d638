package com.alsalio.nktms.constants;

/**
 * Description：运单状态
 *
 */
public class OrderState {
    /**
     * 已签收
     */
    public static final int SIGNED = 2;
}
