/*
 * Generic callback interface that receives one value of type T through handel.
 */
package com.alsalio.normandie.message;

public interface MessageHandler<T extends Object>{
    void handel(T t);
}
