/*
 * Serializable holder of one picture's URL as text.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class PicModel implements Serializable {

    public String url;
}
