package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;

/**
 * 文件上传
 */
@TMSApi(service = "", clazz = ImageBean.class)
public class FileUploadRequest implements TMSRequest {
    /*文件名*/
    public String fileName;
    /*文件路径*/
    public String filePath;
}
