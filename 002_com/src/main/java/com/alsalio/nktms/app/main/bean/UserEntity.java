/*
 * Plain field record of user data with no logic: the cid, eid and oid ids, a token, username,
 * name, companyAlias and a defaultPassword flag, plus a set of String constants.
 */
package com.alsalio.nktms.app.main.bean;

public class UserEntity {

    /**
     * The class itself never reads these constants or compares them with companyAlias.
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

    public int cid;
    public int eid;
    public int oid;
    public String token;
    public String username;
    public boolean defaultPassword;
    public String companyAlias;
    public String name;
}
