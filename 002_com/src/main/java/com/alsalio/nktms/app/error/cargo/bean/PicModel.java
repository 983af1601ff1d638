/*
 * Serializable holder of a single picture url, used by NoMainCargoEntity.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

public class PicModel implements Serializable{

    public String url;

}
