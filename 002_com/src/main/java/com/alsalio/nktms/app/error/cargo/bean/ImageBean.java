/*
 * Serializable picture entry, used in ErrorListBean.pictures and
 * NoMainCargoEntityDetail.picModelList.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public int _id;
    public String originalFilename;
    public String url;
    public String filePath;
    public int size;
}
