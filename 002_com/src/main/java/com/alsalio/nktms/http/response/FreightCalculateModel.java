package com.alsalio.nktms.http.response;

/**
 * The answer of orderFee.guideFreight: the suggested freight for the waybill being made.
 */
public class FreightCalculateModel {
    private double freight;

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }
}
