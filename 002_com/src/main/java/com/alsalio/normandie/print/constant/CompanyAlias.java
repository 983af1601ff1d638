/*
 * Groups string constants, one short lowercase key per company, in an interface whose fields are
 * implicitly public static final, so they are compile-time constants usable as switch case labels.
 */
package com.alsalio.normandie.print.constant;

public interface CompanyAlias {
    /**
     * The constant names and their values are spelled differently, so match incoming aliases by
     * value; keep values distinct, since two equal values used as case labels in one switch would
     * not compile.
     */
    String KUAIHUODA ="khdcp";
    String BAISITE ="bst";
    String HEIBAO ="heibao";
    String TIANFENG ="tianfeng";
    String PRINT_TEST ="print_test";
    String SHUANGHENG ="shhy";
    String LUQIAOYIDA ="lqyd";
    String ANNENG ="anjc";
    String CHENGXIN ="cangzhouwuliu";
    String JIUZHOU ="xgx";
    String HONGMAYI ="hmywl";
    String XINQIANG ="xinqiang";
    String NINGXIAXINHUA ="nxxh";
    String YIQISONG ="yqs";
    String CHINAPOSTNN ="zynn";
    String YUANFENG ="yfsd";
    String JINMING ="yzjm";
    String BOLU ="shbl";
    String ZHENCHENG ="zjzc";
    String DADAO ="ddwl";
    String XUNDAZHILIAN ="xdzl";
    String XIBUFENG ="xbf";
    String ZHOUDAO ="hbzd";
    String DELONG ="delong";
    String DONGFEI ="dfwl";
    String TENGDA ="tengda";
    String YOUPEI ="yptc";
    String LIANLIDA ="lldky";
    String ZHONGTIEDSD ="dsdky";
    String KUAIJIE ="kjky";
    String YUANTAILONG ="ytl";
    String GYSHANGQIAO ="gzsq";
    String JINGGANG ="jgwl";
    String AKESU ="qqtky";
    String TIANTIANFA ="ttfwl";
    String DAMEI ="hndm";
    String YUNNANJUXIAN ="ynjx";
    String BAILUYUAN ="bailuyuan";
    String JINANJUNJIE ="jnjj";
    String DISHUN ="cqds";
    String JYJUNLONG ="jlwl";
    String JIECHENG ="jcsf";
    String ZHUGEJIKUAI ="zgjk";
    String SHENGSHI ="zzssjd";
    String JIETONG ="jtjy";
    String LAOHONGYUN ="laohongyun";
    String XINCHANGZHENG ="cz";
    String CHANGDING = "cdwl";
    String LVDONG = "lvdong";
}
