/*
 * Detail of an unclaimed parcel: the order with its stations, plus the picture list.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;
import java.util.List;

public class NoMainCargoEntityDetail implements Serializable {
    public OrderDetailForNoMainDetail orderDetail;
    public List<ImageBean> picModelList;
}
