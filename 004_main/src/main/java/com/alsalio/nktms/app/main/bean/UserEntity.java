package com.alsalio.nktms.app.main.bean;

/**
 * 用户登录实体类
 *
 */
public class UserEntity {

    public String token; // 返回的token
    public String name; // 用户名称
    public int eid; // 用户id
    public String username; // 登录的用户名
    public boolean defaultPassword; // 是否是默认密码
    public int oid; //组织id
    public int cid; //城市编号
}
