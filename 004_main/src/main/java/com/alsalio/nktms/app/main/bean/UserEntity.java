/*
 * Plain data holder for a login result. LoginRequest names this class as its result type. It has
 * public mutable fields with no behaviour, plus fixed company alias strings.
 */
package com.alsalio.nktms.app.main.bean;

/**
 * 用户登录实体类
 *
 */
public class UserEntity {
    /**
     * Fixed alias values. Nothing in this class compares them with companyAlias, and some of them
     * are empty.
     */
    public static final String DELONG = "delong";
    public static final String XINQIANG = "xinqiang";
    public static final String LVSHUN = "lvshun";
    public static final String TEST = "devtest";
    public static final String LAOHONGYUN = "laohongyun";
    public static final String XIAO_KUAI = "";
    public static final String YUANFENG = "";
    public static final String DONGMENG = "";
    public static final String XIBUFENG = "";
    public static final String YOUPEI = "";
    public static final String CHENXIN = "";
    public static final String HEIBAO = "";
    public static final String JIUZHOU ="";
    public static final String LUQIAOYIDA ="";
    public String companyAlias; // 公司别名

    public String token; // 返回的token
    public String name; // 用户名称
    public int eid; // 用户id
    public String username; // 登录的用户名
    public boolean defaultPassword; // 是否是默认密码
    public int oid; //组织id
    public int cid; //城市编号
}
