/*
 * Names the server environments and fixes at build time which one is used. Any environment other
 * than TYPE_ONLINE counts as debug.
 */
package com.alsalio.normandie.network;

/**
 * 服务器环境常量
 */
public class HttpConfig {

    public final static int TYPE_DEV = 0;
    public final static int TYPE_ONLINE = 1;
    public final static int TYPE_TEST = 2;
    public final static int TYPE_TEST_ONLINE = 3;

    // 打包控制变量
    public final static int enviroment_type = TYPE_ONLINE;

    public static boolean isDebugEnvironment(){
        return enviroment_type != TYPE_ONLINE;
    }

}
