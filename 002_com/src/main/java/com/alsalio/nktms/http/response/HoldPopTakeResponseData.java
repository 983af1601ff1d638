package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * Answer of podTake.saveTake: whether the receipts were taken back.
 */
public class HoldPopTakeResponseData implements Serializable {

    public boolean flag;
}
