package com.alsalio.normandie.listener;

/**
 * 绑定联系人监听
 */
public interface IBindContactListener {

    /**
     * 联系人信息变化
     *
     * @param type        绑定类型
     * @param status      绑定状态
     * @param bindMobiles 绑定的手机号
     * @param remark      备注名
     */
    void onBindContactChanged(String type, int status, String bindMobiles, String remark);

}
