package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

/**
 * 日志
 */
public class DetailsOrderLogsInfoEntity implements Serializable {

    public int orderId;  //  运单
    public String content;   // 运单日志内容


    public long created;

    public long updated;

    // 日志类型: 1 自己的操作 2系统交互 3APP操作
    public int type;

}
