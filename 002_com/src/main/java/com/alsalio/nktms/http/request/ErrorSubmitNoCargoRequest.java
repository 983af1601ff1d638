/*
 * Registers goods through unrelated.create with no order id, described by packing, weight, volume,
 * quantity, name, description, find place and pictures; the result is read as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;

import java.util.List;

/**
 * 无货差错登记
 */
@TMSApi(clazz = Boolean.class, service="unrelated.create")
public class ErrorSubmitNoCargoRequest implements TMSRequest {
    public String overpack;
    public double weight;
    public int quantity;
    public String cargoName;
    public String cargoDesc;
    public int findPlaceType;
    public String findArea;
    public double volume;
    public List<ImageBean> pictureList;
}
