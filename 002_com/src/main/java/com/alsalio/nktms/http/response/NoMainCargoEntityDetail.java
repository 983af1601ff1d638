/*
 * Pairs a list of ImageBean pictures with the related order detail; both stay null until assigned.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.app.error.cargo.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class NoMainCargoEntityDetail implements Serializable {
    public List<ImageBean> picModelList;
    public OrderDetailForNoMainDetail orderDetail;
}
