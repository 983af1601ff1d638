/*
 * Pairs a scan status code with a summary of the order it refers to.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class QueryOrderStatusEntity implements Serializable {
    public int scanStatus;
    public QueryOrderStatusEntityChild orderListDetail;
}
