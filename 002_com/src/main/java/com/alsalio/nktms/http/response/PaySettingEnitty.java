/*
 * Serializable holder of one flag telling whether a pay setting is enabled.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class PaySettingEnitty  implements Serializable{

    public boolean enable;
}
