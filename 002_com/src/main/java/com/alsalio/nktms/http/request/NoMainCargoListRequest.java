/*
 * Paged, Serializable filter for unrelated.queryPage, with items set to "items" and
 * NoMainCargoEntity as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NoMainCargoEntity;

import java.io.Serializable;

/**
 * 报备无主货
 */
@TMSApi(service = "unrelated.queryPage", items = "items", clazz = NoMainCargoEntity.class)
public class NoMainCargoListRequest implements TMSRequest, Serializable {

    public int status;
    public String createdStartTime;
    public String createdEndTime;
    /**
     * A new instance starts on page 1 with 20 rows per page, so callers need no paging setup.
     */
    public int page = 1;
    public int size = 20;
}
