/*
 * Supplies the text each popup row shows for its item.
 */
package com.alsalio.nktms.lib.xbase.widget;

/**
 * 列表项 观察者
 */
public interface IPopupDataObserver {

    String getItemTxt();

}
