/*
 * Nested What holds integer codes that tag two trip requests so their results can be told apart.
 */
package com.alsalio.nktms.constants;

public class ConsHttp {
    /**
     *请求消息
     */
    public class What {
        /**
         * 当前车次接车列表
         */
        public static final int WHAT_TRAFFICRELATION_ARRIVED = 10002;
        /**
         * 根据开单时间和目的地获取车次信息
         */
        public static final int WHAT_TRAFFICRELATION_SOURCE = 10003;
    }
}
