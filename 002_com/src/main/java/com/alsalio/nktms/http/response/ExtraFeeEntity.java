package com.alsalio.nktms.http.response;

/**
 * The answer of order.calculatePoundage: the poundage (collect fee) for a collect-on-delivery sum.
 */
public class ExtraFeeEntity {
    private double collectFee;

    public double getCollectFee() {
        return collectFee;
    }

    public void setCollectFee(double collectFee) {
        this.collectFee = collectFee;
    }
}
