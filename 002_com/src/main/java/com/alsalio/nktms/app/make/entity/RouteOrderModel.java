/*
 * A Serializable holder for the one id field the server returns.
 */
package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

/**
 * 路单生成后返回的
 */
public class RouteOrderModel implements Serializable{
    public int id;// 路单ID
}
